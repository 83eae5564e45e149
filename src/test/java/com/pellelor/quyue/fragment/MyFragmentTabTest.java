package com.pellelor.quyue.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.activity.CouponActivity;
import com.pellelor.quyue.activity.FollowActivity;
import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.MyAccountActivity;
import com.pellelor.quyue.activity.OrderListActivity;
import com.pellelor.quyue.activity.PushActivity;
import com.pellelor.quyue.activity.RecentVisitActivity;
import com.pellelor.quyue.activity.SettingActivity;
import com.pellelor.quyue.activity.SignActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Store;

import static com.pellelor.quyue.AppFlow.located;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab after a login: the user, the latest visitors, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTabTest {

    private MainActivity openMyTab(String id) throws Exception {
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, id);
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.tv_login_but);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.tv_main_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tab loads 600 ms after it shows
        final GridView visitors = main.findViewById(R.id.gv_mf_visitor);
        waitFor(() -> visitors.getAdapter() != null);
        return main;
    }

    @Test
    public void showsTheUserAndNoVisitorsOnAFreshServer() throws Exception {
        server();
        user("200101", "13900000101", "secret1");
        MainActivity main = openMyTab("200101");

        assertEquals("用户200101", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("200101", ((TextView) main.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals(0, ((GridView) main.findViewById(R.id.gv_mf_visitor)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sign_red_dot).getVisibility());
    }

    @Test
    public void showsTheFiveLatestVisitorsInOneRow() throws Exception {
        server();
        user("200111", "13900000111", "secret1");
        for (int i = 0; i < 6; i++) {
            user("20012" + i, "1390000012" + i, "pw").icon = "http://img.test.example/v" + i + ".png";
            Store.visits.add(new JSONObject().put("uid", "20012" + i).put("vuid", "200111"));
        }
        MainActivity main = openMyTab("200111");

        final GridView visitors = main.findViewById(R.id.gv_mf_visitor);
        waitFor(() -> visitors.getChildCount() == 5); // the columns are counted when the grid is laid out
        assertEquals(5, visitors.getNumColumns());
        assertEquals(5, visitors.getAdapter().getCount());
        assertEquals("http://img.test.example/v5.png", visitors.getAdapter().getItem(0));
        assertEquals("http://img.test.example/v1.png", visitors.getAdapter().getItem(4));
    }

    @Test
    public void eachEntryOpensItsScreenWithTheExtrasItReads() throws Exception {
        server();
        user("1200101", "13800120101", "secret1").vip = 3;
        final MainActivity main = openMyTab("1200101");
        assertEquals(R.drawable.vip4, shadowOf(((ImageView) main.findViewById(R.id.iv_myfragment_vip)).getDrawable())
                .getCreatedFromResId());

        Object[][] entries = {{R.id.iv_portrait, SpaceActivity.class}, {R.id.ll_space, SpaceActivity.class},
                {R.id.rl_my_account, MyAccountActivity.class}, {R.id.rl_attent, FollowActivity.class},
                {R.id.rl_setting, SettingActivity.class}, {R.id.ll_order, OrderListActivity.class},
                {R.id.ll_message, PushActivity.class}, {R.id.rl_sign, SignActivity.class}, {R.id.rl_coupon, CouponActivity.class}};
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            String key = entry[1] == OrderListActivity.class || entry[1] == PushActivity.class ? "uid" : "my_id";
            assertEquals("1200101", next.getStringExtra(key));
            if (!key.equals("uid") && entry[1] != SignActivity.class) {
                assertEquals("用户1200101", next.getStringExtra("my_name"));
            }
        }

        // the visitors screen needs "ulike" above 1; until then its purchase dialog shows
        click(main, R.id.tv_mf_visitor);
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my_dialog26") != null);
        SharedPreDataBase.saveIntData("ulike", 2);
        click(main, R.id.tv_mf_visitor);
        Intent visitors = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentVisitActivity.class.getName(), visitors.getComponent().getClassName());
        assertEquals("1200101", visitors.getStringExtra("my_id"));
    }
}
