package com.pellelor.quyue.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Accounts;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.located;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab after a login on a fresh server: no moments, no other users. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void freshServerShowsTheFixedEntriesAndAnEmptyFeed() throws Exception {
        server();
        // a fresh server: no users or moments left by other tests in this JVM
        Accounts.users.clear();
        Store.dynamics.clear();
        user("200101", "13900000101", "home01");
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, "200101");
        type(login, R.id.et_login_password, "home01");
        click(login, R.id.tv_login_but);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.tv_main_home);
        // the feed loads 600 ms after the page shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        toast("没有更多数据");
        final RecyclerView top = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> top.getAdapter().getItemCount() == 6 && top.getChildCount() > 0);
        // with no recommended user the fixed entries start at the first place
        assertEquals("超级曝光", ((TextView) top.getChildAt(0).findViewById(R.id.tv_reci_name)).getText().toString());
        // a user who isn't VIP has three free matches
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_home_allnum)).getText().toString());
    }
}
