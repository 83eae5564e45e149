package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.payment.sdk.view.PayDialog;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anOrderIsSubmittedTheChooserShownAndThePaymentComesBackUnpaid() throws Exception {
        StubServer.start();
        Waits.Back back = new Waits.Back();
        new PayDialogHelper().pay(activity, "key1", "id1", new OrderBean("o1", "", PayType.PAY_WX_APP, "vip", 30, "vip"), back);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Waits.until(() -> back.result != null);
        assertEquals("-1 " + LanguageHint.CHINA.NoWxApk_Null.getErrorMsg(), back.result);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void aPriceUnderOneCentIsRefused() {
        OrderBean order = new OrderBean("o1", "", PayType.PAY_WX, "vip", 0.009, "vip");
        assertEquals(LanguageHint.CHINA.ShoppingPrice_Null.getErrorMsg(), assertThrows(NumberFormatException.class,
                () -> new PayDialogHelper().pay(activity, "key1", "id1", order, new Waits.Back())).getMessage());
    }
}
