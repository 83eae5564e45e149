package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;

import com.pellelor.quyue.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Buying VIP from the main screen's dialog: the WeChat result reaches it only under its own pay tag. */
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
}
