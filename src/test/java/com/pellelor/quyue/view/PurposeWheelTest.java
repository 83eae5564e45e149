package com.pellelor.quyue.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pellelor.yuemo.R;
import com.qy.timeselector.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dating-purpose picker (MyDialog6): the user turns the wheel and confirms; the chosen purpose lands in the field. */
@RunWith(RobolectricTestRunner.class)
public class PurposeWheelTest {

    private TextView field;
    private MyDialog6 dialog;
    private WheelView wheel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new TextView(activity);
        dialog = new MyDialog6(activity, 0, field);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        wheel = (WheelView) dialog.findViewById(R.id.wv_p3);
    }

    /** Drags the wheel by dy pixels (up is negative), slowly enough that it does not fling, and lets it settle. */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int itemHeight() {
        return wheel.getHeight() / 5;
    }

    @Test
    public void turningTheWheelPicksThePurpose() {
        drag(-2 * itemHeight());
        dialog.findViewById(R.id.tv_p3_comfir).performClick();
        assertEquals("结婚", field.getText().toString());
    }

    @Test
    public void theWheelGoesRoundFromTheFirstPurposeToTheLast() {
        drag(itemHeight());
        dialog.findViewById(R.id.tv_p3_comfir).performClick();
        assertEquals("打发无聊", field.getText().toString());
    }
}
