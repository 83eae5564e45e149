package com.pellelor.quyue.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.pellelor.quyue.AppFlow;
import com.pellelor.yuemo.R;
import com.qy.timeselector.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private void turn(Dialog dialog, int wheelId, int items) {
        AppFlow.turn((WheelView) dialog.findViewById(wheelId), items);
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
