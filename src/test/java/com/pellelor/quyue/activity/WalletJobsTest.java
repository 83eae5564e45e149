package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;
import com.pellelor.yuemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import start.Screens;
import stubserver.Store;

import static com.pellelor.quyue.AppFlow.back;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.nextForResult;
import static com.pellelor.quyue.AppFlow.open;
import static com.pellelor.quyue.AppFlow.register;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the me tab: the member centre and buying coins (screens in target/screens/wallet_*.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /** Plays the WeChat app: its answer to a payment reaches WXPayEntryActivity. */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        start(WXPayEntryActivity.class, new Intent()).onResp(resp);
    }

    /** WeChat's answer while the paying screen is away; the screen shows again. */
    static void weChatAnswers(ActivityController<?> screen, int errCode) {
        screen.pause();
        weChatAnswers(errCode);
        screen.resume();
        frame();
    }

    /** The newest order of the user on the server (an empty one while there is none). */
    static JSONObject lastOrder(String uid) {
        for (int i = Store.orders.size() - 1; i >= 0; i--) {
            if (uid.equals(Store.orders.get(i).optString("uid"))) {
                return Store.orders.get(i);
            }
        }
        return new JSONObject();
    }

    /** Chooses the coupon of that price in the chooser the pay screen opens; how many coupons it offered. */
    static int chooseCoupon(ActivityPay pay, int price) throws Exception {
        click(pay, R.id.rl_hb);
        ChoeseCouponActivity chooser = nextForResult(pay, ChoeseCouponActivity.class);
        final ListView coupons = chooser.findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getAdapter() != null);
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            if (((Coupon) coupons.getAdapter().getItem(i)).getPrice() == price) {
                coupons.performItemClick(null, i, i);
            }
        }
        back(chooser, pay);
        return coupons.getAdapter().getCount();
    }

    static MyAccountActivity memberCentre(MainActivity main) throws Exception {
        click(main, R.id.tv_main_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tab loads 600 ms after it shows
        click(main, R.id.rl_my_account);
        return next(main, MyAccountActivity.class);
    }

    @Test
    public void buyCoins() throws Exception {
        server();
        final MainActivity main = register("13800140001", "123456", "小钱", false, "重庆 渝中");
        final String id = main.getIntent().getStringExtra("my_id");
        final DBService db = DBService.getInstance(main);
        waitFor(() -> db.getGoods(2).size() == 6 && db.getConpon(id).size() == 2);
        final MyAccountActivity account = memberCentre(main);
        click(account, R.id.ll_gold);
        ActivityController<ActivityPay> screen = open(account, ActivityPay.class);
        final ActivityPay pay = screen.get();
        final RecyclerView packages = pay.findViewById(R.id.recyclerview);
        waitFor(() -> packages.getChildCount() == 6);
        assertEquals("5.70", text(pay, R.id.zhifu_money)); // 60 coins for 6, 5% off by Alipay

        // the coupon of 20 needs a package of 128: only the coupon of 2 is offered
        assertEquals("1个可用", text(pay, R.id.tv_couponvalue));
        // on 1280 both are; the 20 chosen there is dropped when the package changes back to 60
        packages.getChildAt(3).performClick();
        frame();
        assertEquals("2个可用", text(pay, R.id.tv_couponvalue));
        assertEquals(2, chooseCoupon(pay, 20));
        assertEquals("101.60", text(pay, R.id.zhifu_money));
        packages.getChildAt(0).performClick();
        frame();
        assertEquals("5.70", text(pay, R.id.zhifu_money));
        assertEquals("1个可用", text(pay, R.id.tv_couponvalue));
        assertEquals(1, chooseCoupon(pay, 2));
        assertEquals("3.70", text(pay, R.id.zhifu_money));
        Screens.show(pay, "wallet_coins");

        // Alipay: the order is placed on the server, the payment ends unpaid
        click(pay, R.id.rl_queren);
        toast("支付失败");
        assertEquals("alipay", lastOrder(id).getString("pay"));
        assertEquals("0", lastOrder(id).getString("status"));

        // WeChat: placed unpaid, and once WeChat answers paid the coins are added and the order recorded
        click(pay, R.id.rl_wx);
        assertEquals("4.00", text(pay, R.id.zhifu_money));
        click(pay, R.id.rl_queren);
        waitFor(() -> "wechat".equals(lastOrder(id).optString("pay")));
        assertEquals("400", lastOrder(id).getString("total_amount"));
        assertEquals(0, Store.wallets.get(id).getInt("gold"));
        weChatAnswers(screen, 0);
        waitFor(() -> Store.wallets.get(id).getInt("gold") == 60 && "1".equals(lastOrder(id).optString("status")));
        assertEquals("4.00", lastOrder(id).getString("money"));
        assertEquals("2", lastOrder(id).getString("type"));

        // the order in the order list; the member centre shows the coins
        account.finish();
        click(main, R.id.ll_order);
        OrderListActivity orders = next(main, OrderListActivity.class);
        final ListView coinOrders = orders.findViewById(R.id.yuebi_listview);
        waitFor(() -> ((HeaderViewListAdapter) coinOrders.getAdapter()).getWrappedAdapter().getCount() == 1);
        final MyAccountActivity again = memberCentre(main);
        waitFor(() -> "60".equals(text(again, R.id.yuebi_number)));

        // the coupon is used up: listed last, stamped
        click(main, R.id.rl_coupon);
        CouponActivity mine = next(main, CouponActivity.class);
        final ListView list = mine.findViewById(R.id.lv_mycoupon);
        waitFor(() -> list.getAdapter().getCount() == 2 && ((Coupon) list.getAdapter().getItem(1)).getType() == 11);
        assertEquals("新人乐币券", ((Coupon) list.getAdapter().getItem(1)).getVname());
        // the other coupon's use opens the coin screen with the gold the server holds
        list.getChildAt(0).findViewById(R.id.ll_ci2_use).performClick();
        final ActivityPay toUse = next(mine, ActivityPay.class);
        waitFor(() -> "60".equals(text(toUse, R.id.gold)));
    }

    @Test
    public void memberCentreShowsTheAccount() throws Exception {
        server();
        user("1400051", "13800140071", "pass14");
        Store.wallets.put("1400051", new JSONObject().put("gold", 120).put("key", 3).put("level", 2).put("ujoin", 4)
                .put("ulike", 1).put("vip", 1));
        for (int i = 2; i <= 3; i++) {
            user("140005" + i, "1380014007" + i, "pw");
            Store.visits.add(new JSONObject().put("uid", "140005" + i).put("vuid", "1400051"));
        }
        final MyAccountActivity account = memberCentre(login("1400051", "pass14"));
        waitFor(() -> "120".equals(text(account, R.id.yuebi_number)) && "2".equals(text(account, R.id.tv_number)));
        assertEquals("4", text(account, R.id.key_number));
        assertEquals("普通用户", text(account, R.id.tv_vip));
        assertEquals("无权查看", text(account, R.id.tv_ulike));
        assertEquals(11, ((GridView) account.findViewById(R.id.vip_grid)).getAdapter().getCount());
        Screens.show(account, "wallet_member_centre");

        // the visitors are not yet bought: the offer instead of the list
        click(account, R.id.tv_see);
        frame();
        assertNotNull(account.getSupportFragmentManager().findFragmentByTag("my_dialog26"));
        assertNull(shadowOf(account).peekNextStartedActivity());
    }
}
