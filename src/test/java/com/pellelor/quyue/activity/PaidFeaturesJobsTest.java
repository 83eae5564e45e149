package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.fragment.VoiceControlActivity;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.Store;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.open;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static com.pellelor.quyue.activity.WalletJobsTest.lastOrder;
import static com.pellelor.quyue.activity.WalletJobsTest.text;
import static com.pellelor.quyue.activity.WalletJobsTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals(1, Accounts.users.get(chat.getStringExtra("user_id")).sex);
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

    @Test
    public void aNonVipHearsThreeVoicesFreeThenIsOfferedVip() throws Exception {
        server();
        for (int i = 1; i <= 4; i++) {
            String uid = "140002" + i, clip = "http://img.test.example/voice/" + uid + ".amr";
            user(uid, "1380014004" + i, "pw").sex = 2;
            Store.dynamics.add(new JSONObject().put("uid", uid).put("sex", "2").put("type", "2").put("file", "[\"" + clip + "\"]"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        MainActivity main = register("13800140005", "123456", "小听", false, "重庆 渝中");
        final RecyclerView row = main.findViewById(R.id.hlv_recommend);
        waitFor(() -> entry(row, "好声音") != null);
        entry(row, "好声音").findViewById(R.id.iv_reci_head).performClick();
        final VoiceControlActivity voices = next(main, VoiceControlActivity.class);
        final RecyclerView list = voices.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() >= 4);

        // three users' clips play; the fourth's opens the VIP offer
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(R.id.item_voice_play_btn).performClick();
            assertTrue(list.getChildAt(i).findViewById(R.id.item_voice_play_btn).isSelected());
        }
        assertEquals(3, SharedPreDataBase.getIntData("play_voice_count", 0));
        list.getChildAt(3).findViewById(R.id.item_voice_play_btn).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(list.getChildAt(3).findViewById(R.id.item_voice_play_btn).isSelected());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> voices.getSupportFragmentManager().findFragmentByTag("my_dialog25") != null);

        // bought there, the VIP is the listener's
        final String id = main.getIntent().getStringExtra("my_id");
        DialogFragment vip = (DialogFragment) voices.getSupportFragmentManager().findFragmentByTag("my_dialog25");
        waitFor(() -> vip.getDialog() != null && vip.getDialog().isShowing());
        vip.getDialog().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> "铂金会员".equals(lastOrder(id).optString("body")));
        weChatAnswers(0);
        waitFor(() -> Store.wallets.get(id).getInt("vip") == 3);
        assertEquals(3, voices.getSharedPreferences(id + "info", 0).getInt("my_vip", 1));
    }

    /** The home row's entry with that name. */
    private static View entry(RecyclerView row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i).findViewById(R.id.tv_reci_name)).getText().toString())) {
                return row.getChildAt(i);
            }
        }
        return null;
    }
}
