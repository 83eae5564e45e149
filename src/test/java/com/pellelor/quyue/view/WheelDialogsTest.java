package com.pellelor.quyue.view;

import android.app.Activity;
import android.app.Dialog;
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

/** The wheel pickers: the user turns the wheels and confirms; the choice lands in the field. */
@RunWith(RobolectricTestRunner.class)
public class WheelDialogsTest {

    private Activity activity;
    private TextView field;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new TextView(activity);
    }

    private void show(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel by that many items (up is negative), slowly enough that it does not fling, and lets it settle. */
    private void turn(Dialog dialog, int wheelId, int items) {
        WheelView wheel = (WheelView) dialog.findViewById(wheelId);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void turningTheWheelPicksThePurpose() {
        MyDialog6 dialog = new MyDialog6(activity, 0, field);
        show(dialog);
        turn(dialog, R.id.wv_p3, -2);
        dialog.findViewById(R.id.tv_p3_comfir).performClick();
        assertEquals("结婚", field.getText().toString());
    }

    @Test
    public void thePurposeWheelGoesRoundFromTheFirstToTheLast() {
        MyDialog6 dialog = new MyDialog6(activity, 0, field);
        show(dialog);
        turn(dialog, R.id.wv_p3, 1);
        dialog.findViewById(R.id.tv_p3_comfir).performClick();
        assertEquals("打发无聊", field.getText().toString());
    }

    /** A new province's list may be shorter than the city index: the city wheel starts again from its first city. */
    @Test
    public void aNewProvinceBringsItsCities() {
        MyDialog7 dialog = new MyDialog7(activity, 0, field);
        show(dialog);
        turn(dialog, R.id.wv_p4_city, -4);
        turn(dialog, R.id.wv_p4_city_item, -10);
        turn(dialog, R.id.wv_p4_city, -4);
        turn(dialog, R.id.wv_p4_city_item, -1);
        dialog.findViewById(R.id.tv_p4_comfir).performClick();
        assertEquals("吉林 吉林", field.getText().toString());
    }
}
