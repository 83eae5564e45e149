package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.payment.sdk.json.JsonConverter;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.ui.PayWebActivity;
import dxtx.dj.pay.ui.WxPaySyntonyActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayStartTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static ResultModel order(PayType payType, String detail) {
        ResultModel result = new JsonConverter().fromJson("{\"errorCode\":100,\"bizcode\":\"B7\",\"appId\":\"id1\",\"appKey\":\"key1\","
                + "\"extraData\":\"" + detail.replace("\"", "\\\"") + "\"}", ResultModel.class);
        result.setPayType(payType);
        return result;
    }

    /** A phone with WeChat: the pay page opens only when the pay app of the order is there. */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Opens the screen the flow started, shows it, leaves it for the pay app and comes back. */
    private ActivityController<PayWebActivity> openAndReturn(String url) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PayWebActivity> page = Robolectric.buildActivity(PayWebActivity.class, started).setup();
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        return page.pause().resume();
    }

    @Test
    public void anH5OrderOpensThePayPageWhichReportsTheOrderUnpaid() throws Exception {
        StubServer.start();
        installWeChat();
        Waits.Back back = new Waits.Back();
        String url = "http://pay.payservice.example/h5/B7";
        new PayManager(activity, null).startPay(order(PayType.PAY_WX,
                "{\"isH5\":1,\"payMentType\":\"2\",\"subType\":\"4\",\"data\":\"" + url + "\"}"), back);
        ActivityController<PayWebActivity> page = openAndReturn(url);
        Waits.until(() -> page.get().isFinishing());
        assertEquals("-1 " + LanguageHint.CHINA.PayFail.getErrorMsg(), back.result);
    }

    @Test
    public void aWeChatOrderGoesThroughPayDispatcherAndFailsWithoutWeChat() throws Exception {
        Waits.Back back = new Waits.Back();
        new PayManager(activity, null).startPay(order(PayType.PAY_WX_APP, "{\"payMentType\":\"5\",\"subType\":\"1\"}"), back);
        Waits.until(() -> back.result != null);
        assertEquals("-1 " + LanguageHint.CHINA.NoWxApk_Null.getErrorMsg(), back.result);
    }

    @Test
    public void aHeepayWapOrderQueriesHeepayWhichThisMachineCannotReach() throws Exception {
        StubServer.start();
        installWeChat();
        Waits.Back back = new Waits.Back();
        String url = "http://pay.payservice.example/wap/B7";
        new PayDispatcher(activity, o -> { }).startPay(new JsonConverter().fromJson(
                "{\"payMentType\":\"2\",\"subType\":\"4\",\"data\":\"" + url + "\"}", PayDetailBean.class), back);
        ActivityController<PayWebActivity> page = openAndReturn(url);
        Waits.until(() -> page.get().isFinishing());
        assertTrue(back.result, back.result.startsWith("-1 " + LanguageHint.CHINA.Unknown_Exception.getErrorMsg()));
    }

    /** PayDispatcher opens the WeChat transfer screen for the provider's sub type; the screen shows its wait dialog. */
    private ActivityController<WxPaySyntonyActivity> openTransfer(String subType, Waits.Back back) {
        StubServer.start();
        installWeChat();
        new PayDispatcher(activity, o -> { }).startPay(new JsonConverter().fromJson("{\"payMentType\":\"2\",\"subType\":\""
                + subType + "\",\"data\":\"http://api.payservice.example/pay/yl?id=5\",\"prepay_id\":\"p5\"}", PayDetailBean.class), back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxPaySyntonyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WxPaySyntonyActivity.class, started).setup();
    }

    @Test
    public void aYouluoOrderOpensTheTransferScreenWhichReportsTheOrderNotPaidOnReturn() throws Exception {
        Waits.Back back = new Waits.Back();
        ActivityController<WxPaySyntonyActivity> screen = openTransfer("3", back).pause().resume();
        Waits.until(() -> screen.get().isFinishing());
        assertEquals("-1 " + LanguageHint.CHINA.NoPay.getErrorMsg(), back.result);
    }

    @Test
    public void theHeepayPluginsAnswerIsHandedBack() throws Exception {
        Waits.Back back = new Waits.Back();
        ActivityController<WxPaySyntonyActivity> screen = openTransfer("2", back);
        shadowOf(screen.get()).callOnActivityResult(0, 4128, new Intent().putExtra("respCode", "00").putExtra("respMessage", "unpaid"));
        assertEquals("0 unpaid", back.result);
        assertTrue(screen.get().isFinishing());
    }
}
