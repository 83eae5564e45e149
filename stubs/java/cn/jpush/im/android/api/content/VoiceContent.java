/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public class VoiceContent extends MessageContent {
    private final File file;
    private final int duration;

    public VoiceContent(File file, int duration) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        this.file = file;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }
}
