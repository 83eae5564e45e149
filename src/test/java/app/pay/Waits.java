package app.pay;

import android.os.Looper;

import java.util.concurrent.Callable;

import dxtx.dj.pay.pay_util.ui.PayBack;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the SDK's AsyncTasks work on their threads, and records what reaches a PayBack. */
class Waits {

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Back implements PayBack {
        volatile String result;

        @Override
        public void success() {
            result = "success";
        }

        @Override
        public void failure(int code, String msg) {
            result = code + " " + msg;
        }
    }
}
