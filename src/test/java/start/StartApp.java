package start;

import android.content.Intent;

import com.pellelor.quyue.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

import com.pellelor.quyue.AppFlow;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): starts the server stand-in, launches the launcher activity
 * through the real App, follows it to the first screen a user sees, saves target/screens/start.png
 * and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppFlow.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppFlow.frame();
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            screen = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AppFlow.frame();
            next = shadowOf(screen).getNextStartedActivity();
        }
        Screens.show(screen, "start");
    }
}
