package com.pellelor.yuemo.wxapi;

import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.MyAccountActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.fragment.VoiceControlActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat calls this screen back with a payment's result (error code 0 = paid). It keeps the result in App
 * (isOnPay, the code), which the paying screen reads when it shows again; the screens that take the result
 * through a static paycom get it by their pay tag.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            App.getApp().setPayWxResultCode(resp.errCode);
            App.getApp().setOnPay(true);
            String tag = String.valueOf(App.getApp().getPayTag());
            if (tag.startsWith("MyAccountActivity")) {
                MyAccountActivity.paycom(resp.errCode);
            } else if (tag.equals(SpaceActivity.PAY_TAG_VIP)) {
                SpaceActivity.paycom(resp.errCode);
            } else if (tag.equals(ChatActivity.PAY_TAG_VIP)) {
                ChatActivity.wx_onResp(resp.errCode);
            } else if (tag.equals(VoiceControlActivity.PAY_TAG_VIP)) {
                VoiceControlActivity.paycom(resp.errCode);
            }
        }
        super.onResp(resp);
    }
}
