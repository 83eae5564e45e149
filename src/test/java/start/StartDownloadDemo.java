package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.demo.MainActivity;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the download library's demo screen: mvn -B -q test -Dtest=StartDownloadDemo
 * Row 1.apk is downloaded to the end, row 5.apk is paused on the way; the screen goes to target/screens/download.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDownloadDemo {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        byte[] first = new byte[3_000_000], fifth = new byte[20_000_000];
        new Random(1).nextBytes(first);
        new Random(5).nextBytes(fifth);
        server.putFile("http://cdn.example/oversea/apk/DU-Battery-Saver.apk", first);
        server.putFile("http://dl3.files.example/upload/ad/apk/24eb837f-1495-4062-9076-72fb5cf70b7a.apk", fifth);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        button(activity, 0, 0).performClick();
        waitFor(() -> "下载完成！key=0".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStorageDirectory(), "1.apk");
        System.out.println("downloaded " + file + ": " + file.length() + " bytes, same as served: "
                + Arrays.equals(first, Files.readAllBytes(file.toPath())));

        button(activity, 4, 0).performClick();
        TextView progress = activity.findViewById(4).findViewById(R.bool.abc_config_actionMenuItemAllCaps);
        waitFor(() -> !"0".equals(progress.getText().toString()));
        button(activity, 4, 1).performClick();
        waitFor(() -> "下载已被暂停!".equals(ShadowToast.getTextOfLatestToast())
                || "下载完成！key=4".equals(ShadowToast.getTextOfLatestToast()));

        Screens.show(activity, "download");
    }

    /** A row's buttons: 0 start, 1 pause, 2 stop. */
    private static android.view.View button(MainActivity activity, int row, int which) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(row)).getChildAt(0)).getChildAt(2 + which);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(2);
            idle();
        }
    }
}
