package app.pay;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dxtx.dj.pay.api.PayuPlugin;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import pay.callback.PayCallback;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class PayInitTest {

    @Test
    public void theAppsInitCallRunsTheSdkInitAgainstTheStandIn() throws Exception {
        StubServer.start();
        final String[] answer = new String[1];
        PayuPlugin.getPayPlugin().init(RuntimeEnvironment.getApplication(), "key1", "id1", new PayCallback() {
            @Override
            public void onSuccess(ResultModel resultModel) {
                answer[0] = "ok " + resultModel.getErrorCode();
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        Waits.until(() -> answer[0] != null);
        assertEquals("ok 100", answer[0]);
    }

    @Test
    public void anEmptyKeyOrIdIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LanguageHint.CHINA.AppKey_Null.getErrorMsg(), assertThrows(NullPointerException.class,
                () -> PayuPlugin.getPayPlugin().init(app, "", "id1", null)).getMessage());
        assertEquals(LanguageHint.CHINA.AppId_Null.getErrorMsg(), assertThrows(NullPointerException.class,
                () -> PayuPlugin.getPayPlugin().init(app, "key1", "", null)).getMessage());
    }
}
