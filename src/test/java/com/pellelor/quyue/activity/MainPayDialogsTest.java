package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;

import com.pellelor.quyue.base.App;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.pellelor.quyue.activity.WalletJobsTest.lastOrder;
import static com.pellelor.quyue.activity.WalletJobsTest.memberCentre;
import static com.pellelor.quyue.activity.WalletJobsTest.text;
import static com.pellelor.quyue.activity.WalletJobsTest.weChatAnswers;

/**
 * The VIP purchase dialogs: the main screen's takes the WeChat result only under its own pay tag; the member
 * centre sells VIP and invitation joins, which an Alipay payment leaves unpaid and a paid WeChat one switches on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPayDialogsTest {

    private void wechatAnswers(ActivityController<MainActivity> main, String payTag, int code) {
        App.getApp().setPayTag(payTag);
        App.getApp().setOnPay(true);
        App.getApp().setPayWxResultCode(code);
        main.pause().resume();
        frame();
    }

    private int vip() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("300001info", Context.MODE_PRIVATE)
                .getInt("my_vip", 1);
    }

    @Test
    public void vipDialogTakesOnlyItsOwnWeChatResult() throws Exception {
        server();
        user("300001", "13900000011", "pay1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("my_id", "300001").putExtra("password", "pay1").putExtra("my_name", "用户300001")
                .putExtra("my_icon", "").putExtra("my_sex", 1).putExtra("my_city", "重庆").putExtra("my_age", 25)
                .putExtra("my_bg", "");
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.get().showDialog25(0, "MainActivity_vip");
        frame();
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("my_dialog25"));

        // another screen's payment is not this dialog's
        wechatAnswers(main, "SpaceActivity_vip", 0);
        assertEquals(1, vip());

        // unpaid (cancelled in WeChat): failure shown, VIP stays off
        wechatAnswers(main, "MainActivity_vip", -2);
        toast("支付失败");
        assertEquals(1, vip());

        // paid: the default plan (铂金) is switched on
        main.get().showDialog25(0, "MainActivity_vip");
        frame();
        wechatAnswers(main, "MainActivity_vip", 0);
        waitFor(() -> vip() == 3);
        waitFor(() -> Store.wallets.containsKey("300001") && Store.wallets.get("300001").getInt("vip") == 3);
        assertEquals(-1, App.getApp().getPayWxResultCode());
    }

    private static DialogFragment shown(MyAccountActivity account, int opener, String tag) throws Exception {
        click(account, opener);
        frame();
        final DialogFragment dialog = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag(tag);
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static String label(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void memberCentreSellsVipAndJoins() throws Exception {
        server();
        MainActivity main = register("13800140002", "123456", "小会", false, "重庆 渝中");
        final String id = main.getIntent().getStringExtra("my_id");
        final DBService db = DBService.getInstance(main);
        waitFor(() -> db.getGoods(4).size() == 3);
        final MyAccountActivity account = memberCentre(main);

        // VIP: the plans' prices from the server; Alipay ends unpaid
        final DialogFragment vip = shown(account, R.id.tv_kaitong, "my_dialog25");
        assertEquals("¥ 108", label(vip, R.id.dialog25_rl2_tv3));
        vip.getDialog().findViewById(R.id.dialog25_zfb_ll).performClick();
        toast("支付宝支付失败");
        waitFor(() -> !vip.isAdded());
        assertEquals(1, account.getSharedPreferences(id + "info", Context.MODE_PRIVATE).getInt("my_vip", 1));

        // WeChat: the order is placed unpaid; WeChat's paid answer makes the user a platinum VIP
        shown(account, R.id.tv_kaitong, "my_dialog25").getDialog().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> "铂金会员".equals(lastOrder(id).optString("body")));
        assertEquals("0", lastOrder(id).getString("status"));
        weChatAnswers(0);
        waitFor(() -> "铂金VIP".equals(text(account, R.id.tv_vip)) && Store.wallets.get(id).getInt("vip") == 3
                && "1".equals(lastOrder(id).optString("status"))); // the paid plan is recorded

        // joins: 5 for 12 by default, added once paid
        DialogFragment joins = shown(account, R.id.rl_buy_ujoin, "my_dialog26");
        assertEquals("¥2.40/次", label(joins, R.id.dialog_rl2_tv3));
        joins.getDialog().findViewById(R.id.dialog25_rl_wx).performClick();
        waitFor(() -> "5次".equals(lastOrder(id).optString("body")));
        weChatAnswers(0);
        waitFor(() -> "5".equals(text(account, R.id.key_number)) && Store.wallets.get(id).getInt("ujoin") == 5);
        assertEquals(5, SharedPreDataBase.getIntData("ujoin", 0));
    }
}
