/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api.content;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageContent {
    private final Map<String, String> stringExtras = new LinkedHashMap<>();

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public Map<String, String> getStringExtras() {
        return stringExtras;
    }
}
