package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static com.pellelor.quyue.activity.WalletJobsTest.lastOrder;
import static com.pellelor.quyue.activity.WalletJobsTest.open;
import static com.pellelor.quyue.activity.WalletJobsTest.text;
import static com.pellelor.quyue.activity.WalletJobsTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid features: who visited me, speed match, the good-voice list. */
@RunWith(RobolectricTestRunner.class)
public class PaidFeaturesJobsTest {

    private static void visit(String uid, String vuid) {
        // as a space records a visit
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("vuid", vuid));
        params.add(new BasicNameValuePair("vtime", String.valueOf(System.currentTimeMillis())));
        Util.Visit(params);
    }

    static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** WeChat answers while the main screen is away; it shows again. */
    private static void weChatAnswersMain(MainActivity main, int errCode) {
        getInstrumentation().callActivityOnPause(main);
        weChatAnswers(errCode);
        getInstrumentation().callActivityOnResume(main);
        frame();
    }

    private static DialogFragment ulikeDialog(final MainActivity main) throws Exception {
        click(main, R.id.tv_mf_visitor);
        frame();
        final DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("my_dialog26");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void visitorsOpenOnceSeeingThemIsBought() throws Exception {
        server();
        user("1400001", "13800140011", "pw").name = "来访者";
        final MainActivity main = register("13800140003", "123456", "小访", false, "重庆 渝中");
        final String id = main.getIntent().getStringExtra("my_id");
        visit("1400001", id);
        click(main, R.id.tv_main_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tab loads 600 ms after it shows

        // not bought: the purchase dialog instead of the list; cancelled in WeChat, it stays locked
        final DialogFragment dialog = ulikeDialog(main);
        dialog.getDialog().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> "3个月查看访客".equals(lastOrder(id).optString("body")));
        weChatAnswersMain(main, -2);
        toast("支付失败");
        waitFor(() -> !dialog.isAdded());
        assertEquals(1, SharedPreDataBase.getIntData("ulike", 1));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // bought: the visitors from the server
        final int orders = Store.orders.size();
        ulikeDialog(main).getDialog().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> Store.orders.size() > orders);
        weChatAnswersMain(main, 0);
        waitFor(() -> SharedPreDataBase.getIntData("ulike", 1) == 3 && !dialog.isAdded());
        click(main, R.id.tv_mf_visitor);
        RecentVisitActivity visitors = next(main, RecentVisitActivity.class);
        final ListView list = visitors.findViewById(R.id.visitorListView);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("1400001", ((Visitor) rows(list).getItem(0)).getUid());
    }

    @Test
    public void speedMatchOpensAChatUntilTheFreeMatchesAreUsedUp() throws Exception {
        server();
        user("1400011", "13800140031", "pw");
        user("1400012", "13800140032", "pw");
        MainActivity main = register("13800140004", "123456", "小配", true, "重庆 渝中");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tab loads 600 ms after it shows
        assertEquals("3", text(main, R.id.tv_home_allnum));

        // a free match: one of the other sex, and a chat with them
        click(main, R.id.fg_parif);
        final ActivityController<ParifActivity> parif = open(main, ParifActivity.class);
        waitFor(() -> "速配成功".equals(text(parif.get(), R.id.tv_parif)));
        click(parif.get(), R.id.iv_parif_suc);
        Intent chat = shadowOf(parif.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("user_id").startsWith("140001"));
        parif.pause().stop().destroy();

        // each search spends one of the day's three; then the VIP dialog offers more
        for (int i = 0; i < 2; i++) {
            click(main, R.id.fg_parif);
            open(main, ParifActivity.class).pause().stop().destroy();
        }
        click(main, R.id.fg_parif);
        ParifActivity usedUp = open(main, ParifActivity.class).get();
        assertEquals("今天速配次数已用光", text(usedUp, R.id.tv_parif));
        click(usedUp, R.id.parif_continue);
        frame();
        DialogFragment vip = (DialogFragment) usedUp.getSupportFragmentManager().findFragmentByTag("my_dialog25");
        waitFor(() -> vip.getDialog() != null && vip.getDialog().isShowing());
        assertEquals(2, ((ViewPager) vip.getDialog().findViewById(R.id.dialog25_viewpager)).getCurrentItem());
    }
}
