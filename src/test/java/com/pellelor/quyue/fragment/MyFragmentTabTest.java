package com.pellelor.quyue.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.MainActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab after a login on a fresh server. */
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
}
