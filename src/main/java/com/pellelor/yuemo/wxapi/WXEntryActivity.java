package com.pellelor.yuemo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back with the sign-in result; it hands the result on to the login
 * screens as the broadcast "com.pellelor.queyue.login" (result 1 = ok, code = the auth code).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent intent = new Intent("com.pellelor.queyue.login");
            intent.putExtra("result", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
    }
}
