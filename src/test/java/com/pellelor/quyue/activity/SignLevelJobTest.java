package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import start.Screens;
import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in from the me tab, its level-up notice and the level page it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignLevelJobTest {

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signOnTheThirdDayOfAStreakThenSeeTheLevel() throws Exception {
        server();
        user("1500011", "13800150011", "secret1");
        Store.wallets.remove("1500011");
        // signed in yesterday, the second day running, nine days in all
        SharedPreferences sign = RuntimeEnvironment.getApplication().getSharedPreferences("1500011sign", Context.MODE_PRIVATE);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000));
        sign.edit().putString("latelysign", yesterday).putInt("continuity", 2).putInt("days", 9).commit();

        MainActivity main = login("1500011", "secret1");
        final DBService db = DBService.getInstance(main);
        waitFor(() -> db.hasMyLevel("1500011") && db.getLevel(0) == 1);
        click(main, R.id.tv_main_my);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        click(main, R.id.rl_sign);
        SignActivity screen = next(main, SignActivity.class);
        assertEquals("签到", text(screen, R.id.tv_sign_is));

        click(screen, R.id.tv_sign_is);
        assertEquals("已经连续签到3天", text(screen, R.id.tv_sign_is));
        assertEquals("010", text(screen, R.id.tv_sign_day1) + text(screen, R.id.tv_sign_day2) + text(screen, R.id.tv_sign_day3));
        // the third day running gives 3 activity points, and one coin and one key on the server
        waitFor(() -> Store.wallets.get("1500011").getInt("gold") == 1);
        assertEquals(4, Store.wallets.get("1500011").getInt("key"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("LV. 1", ((TextView) levelUp.findViewById(R.id.tv_md10_level)).getText().toString());
        Screens.show(screen, "sign");

        click(screen, R.id.tv_sign_is);
        toast("今天已经签过到了");
        assertEquals(10, sign.getInt("days", 0));

        levelUp.findViewById(R.id.tv_md10_seeLevel).performClick();
        LevelActivity level = next(screen, LevelActivity.class);
        waitFor(() -> text(level, R.id.tv_level_active).length() > 0);
        assertEquals("Lv. 1", text(level, R.id.tv_level_level));
        assertEquals("当前分值：3分", text(level, R.id.tv_level_allfen));
        assertEquals("超越重庆", text(level, R.id.tv_level_add));
        assertEquals("3", text(level, R.id.tv_level_active));
        assertEquals("Lv.2(99)", text(level, R.id.tv_level_max));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200)); // the ring and the bar animate
        Screens.show(level, "level");
        click(level, R.id.tv_level_up);
        next(level, UpLevelActivity.class);

        click(screen, R.id.tv_sign_rule);
        next(screen, SignRuleActivity.class);
    }
}
