package app.pay;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.payment.sdk.json.JsonConverter;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.WxPayType;
import stubserver.Billing;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayQueryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void start() {
        StubServer.start();
    }

    @After
    public void unpaid() {
        Billing.paid = false;
    }

    private static PayDetailBean detail(String json) {
        return new JsonConverter().fromJson(json, PayDetailBean.class);
    }

    @Test
    public void theOrderStateQueryReportsUnpaidThenPaid() throws Exception {
        PayDetailBean bean = detail("{\"bizcode\":\"B3\",\"appIds\":\"id1\",\"appKeys\":\"key1\"}");
        Waits.Back back = new Waits.Back();
        new PayRouter(activity).schedulePay(bean, back, 0);
        Waits.until(() -> activity.isFinishing());
        assertEquals("-1 " + LanguageHint.CHINA.PayFail.getErrorMsg(), back.result);

        Billing.paid = true;
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        new PayRouter(again).schedulePay(bean, back, 0);
        Waits.until(() -> again.isFinishing());
        assertEquals("success", back.result);
    }

    @Test
    public void theWeChatOrderStateIsPolledAndReportedNotPaid() throws Exception {
        PayDetailBean bean = detail("{\"data\":\"http://api.payservice.example/pay/wx?id=3\",\"prepay_id\":\"p3\"}");
        Waits.Back back = new Waits.Back();
        WxPayHandler handler = new WxPayHandler(activity);
        handler.setCallback(back);
        handler.postPayMessage(new WxPaySyntonyBean(bean, WxPayType.WxPay_YouLuo));
        Waits.until(() -> activity.isFinishing());
        assertEquals("-1 " + LanguageHint.CHINA.NoPay.getErrorMsg(), back.result);
    }
}
