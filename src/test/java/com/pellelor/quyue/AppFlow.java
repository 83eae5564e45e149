package com.pellelor.quyue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.LoginAndReg;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.RegisterActivity2;
import com.pellelor.quyue.activity.RegisterActivtiy;
import com.pellelor.quyue.activity.VerificationActivity;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.db.DBOpenHelper;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.yuemo.R;
import com.qy.timeselector.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import stubserver.Accounts;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app in Robolectric as a user would: starts screens, types, clicks, follows the screens it opens. */
public class AppFlow {
    private static final Duration FRAME = Duration.ofMillis(16);

    public static StubServer server() {
        // Frames run only as the clock moves: the home tab's recommend row animates without end, so a looper that
        // ran every frame at once would never go idle.
        ShadowChoreographer.setPaused(true);
        toastsSeen = 0;
        // each test is a new start of the app: Robolectric closed the last test's database under the singletons
        forget(DBService.class, "dbService");
        forget(DBOpenHelper.class, "instance");
        forget(SharedPreDataBase.class, "sharedPreDataBase");
        SharedPreDataBase.getPreferences(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        return server;
    }

    private static void forget(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper a frame at a time until the condition holds (worker threads go on meanwhile); fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            frame();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Runs what is due on the main looper and the next frame: with frames paused a pending layout holds back the
     * looper's plain messages until its frame runs.
     */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // paused as in server(), also for a test without a server: a worker of an earlier test may still hand the
        // home tab's recommend row its users and start its endless animation in this one
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        frame();
        return activity;
    }

    /** Waits for the screen that the given one starts, checks its class and starts it. */
    public static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        return open(from, cls).get();
    }

    /** Like next, keeping the screen's controller, for a screen that is paused and resumed. */
    public static <T extends Activity> ActivityController<T> open(final Activity from, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        frame();
        return screen;
    }

    private static int toastsSeen;

    /** Waits for a toast with that text, shown since the last one this waited for (a later toast may cover it). */
    public static void toast(final String text) throws Exception {
        waitFor(() -> {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (int i = toastsSeen; i < shown.size(); i++) {
                Field field = ShadowToast.class.getDeclaredField("text");
                field.setAccessible(true);
                if (text.equals(field.get(Shadow.extract(shown.get(i))))) {
                    toastsSeen = i + 1;
                    return true;
                }
            }
            return false;
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Registers by phone through the app's screens (landing, number, SMS code, profile); the main screen it opens. */
    public static MainActivity register(String tel, String password, String name, boolean girl, String city) throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        click(landing, R.id.tv_lgrge_reg);
        RegisterActivtiy reg = next(landing, RegisterActivtiy.class);
        type(reg, R.id.et_login_account, tel);
        type(reg, R.id.et_login_password, password);
        click(reg, R.id.tv_login_but);
        VerificationActivity verify = next(reg, VerificationActivity.class);
        String code = Accounts.lastCode(tel);
        int[] digits = {R.id.tv_v_vnum1, R.id.tv_v_vnum2, R.id.tv_v_vnum3, R.id.tv_v_vnum4};
        for (int i = 0; i < digits.length; i++) {
            type(verify, digits[i], code.substring(i, i + 1));
        }
        click(verify, R.id.tv_login_but);
        RegisterActivity2 form = next(verify, RegisterActivity2.class);
        type(form, R.id.et_reg2_name, name);
        click(form, girl ? R.id.tv_reg2_girl : R.id.tv_reg2_boy);
        type(form, R.id.et_reg2_age, "24");
        type(form, R.id.et_reg2_city, city);
        click(form, R.id.tv_reg2_ok);
        return next(form, MainActivity.class);
    }

    /** What the start screen hands the landing, and the landing the login screens: the place App last had. */
    public static Intent located() {
        return new Intent().putExtra("longitude", "" + App.getApp().getLongitude())
                .putExtra("latitude", "" + App.getApp().getLatitude());
    }

    /** Logs in by id or phone on the login screen; the main screen it opens. */
    public static MainActivity login(String account, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_password, password);
        click(login, R.id.tv_login_but);
        return next(login, MainActivity.class);
    }

    /** A user that the server already knows. */
    public static Accounts.User user(String id, String tel, String password) {
        Accounts.User u = new Accounts.User();
        u.id = id;
        u.tel = tel;
        u.password = password;
        u.imPassword = password;
        u.name = "用户" + id;
        u.icon = "";
        u.city = "重庆";
        u.bg = "";
        u.sex = 1;
        u.age = 25;
        Accounts.users.put(id, u);
        return u;
    }

    /**
     * Taps the entry with that name in the home tab's top row and starts the screen it opens. The row is rebuilt
     * from worker threads as its lists load, and a row bound in between can report another entry: it is tapped
     * again until the named entry opens that screen.
     */
    public static <T extends Activity> T topEntry(final MainActivity main, final String name, final Class<T> cls) throws Exception {
        final android.support.v7.widget.RecyclerView top = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> top.getAdapter() != null && top.getAdapter().getItemCount() >= 6);
        top.scrollToPosition(top.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            shadowOf(main).getNextStartedActivity();
            for (int i = 0; i < top.getChildCount(); i++) {
                if (((TextView) top.getChildAt(i).findViewById(R.id.tv_reci_name)).getText().toString().equals(name)) {
                    top.getChildAt(i).findViewById(R.id.iv_reci_head).performClick();
                    Intent started = shadowOf(main).peekNextStartedActivity();
                    return started != null && cls.getName().equals(started.getComponent().getClassName());
                }
            }
            return false;
        });
        return next(main, cls);
    }

    /** The request codes of the screens started by nextForResult, for back(). */
    private static final Map<Activity, Integer> requests = new WeakHashMap<>();

    /** Like next, for a screen started for a result, which back() hands to its caller. */
    public static <T extends Activity> T nextForResult(final Activity from, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        T screen = start(cls, request.intent);
        requests.put(screen, request.requestCode);
        return screen;
    }

    /** Hands the result the finished screen set to the screen that started it. */
    public static void back(Activity done, Activity caller) {
        shadowOf(caller).callOnActivityResult(requests.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        frame();
    }

    /** Turns the wheel (laid out) by that many items (up is negative), slowly enough that it does not fling, and lets it settle. */
    public static void turn(WheelView wheel, int items) {
        int dy = items * wheel.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // the finger rests before it lifts, so the wheel does not fling on
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // two seconds of frames for it to settle
        for (int i = 0; i < 125; i++) {
            frame();
        }
    }
}
