package com.pellelor.quyue.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.pellelor.quyue.AppFlow.located;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab after a login on a fresh server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    private MainActivity login(String id, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, id);
        type(login, R.id.et_login_password, password);
        click(login, R.id.tv_login_but);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.tv_main_message);
        // the tab loads its list 600 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void freshUserSeesTheEmptyMessageList() throws Exception {
        server();
        user("300001", "13700000001", "msgpass");
        MainActivity main = login("300001", "msgpass");

        assertEquals(View.GONE, main.findViewById(R.id.lv_message).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message_bg).getVisibility());
        assertEquals("消息", ((TextView) main.findViewById(R.id.tv_main_message)).getText().toString());
    }
}
