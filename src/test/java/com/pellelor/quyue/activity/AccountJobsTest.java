package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelor.quyue.util.Code_Utils;
import com.pellelor.yuemo.R;
import com.pellelor.yuemo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import stubserver.Accounts;
import stubserver.WeChatAuth;

import static com.pellelor.quyue.AppFlow.located;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the landing screen on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        server();
    }

    private MainActivity fillProfile(RegisterActivity2 form, String name) throws Exception {
        type(form, R.id.et_reg2_name, name);
        click(form, R.id.tv_reg2_girl);
        type(form, R.id.et_reg2_age, "24");
        type(form, R.id.et_reg2_city, "重庆");
        click(form, R.id.tv_reg2_ok);
        return next(form, MainActivity.class);
    }

    @Test
    public void registerByPhone() throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        click(landing, R.id.tv_lgrge_reg);
        RegisterActivtiy reg = next(landing, RegisterActivtiy.class);
        type(reg, R.id.et_login_account, "13800000001");
        type(reg, R.id.et_login_password, "12345");
        click(reg, R.id.tv_login_but);
        toast("请输入正确的手机号和密码");
        type(reg, R.id.et_login_password, "123456");
        click(reg, R.id.tv_login_but);
        VerificationActivity verify = next(reg, VerificationActivity.class);

        String code = Accounts.lastCode("13800000001");
        type(verify, R.id.tv_v_vnum1, code.substring(0, 3));
        type(verify, R.id.tv_v_vnum4, code.endsWith("0") ? "1" : "0");
        click(verify, R.id.tv_login_but);
        toast("验证码错误");
        type(verify, R.id.tv_v_vnum1, code.substring(0, 1));
        type(verify, R.id.tv_v_vnum2, code.substring(1, 2));
        type(verify, R.id.tv_v_vnum3, code.substring(2, 3));
        type(verify, R.id.tv_v_vnum4, code.substring(3));
        click(verify, R.id.tv_login_but);
        MainActivity main = fillProfile(next(verify, RegisterActivity2.class), "小红");

        Accounts.User u = Accounts.users.get(main.getIntent().getStringExtra("my_id"));
        assertEquals("13800000001", u.tel);
        assertEquals("123456", u.password);
        assertEquals("小红", main.getIntent().getStringExtra("my_name"));

        RegisterActivtiy again = start(RegisterActivtiy.class, new Intent());
        type(again, R.id.et_login_account, "13800000001");
        type(again, R.id.et_login_password, "654321");
        click(again, R.id.tv_login_but);
        toast("该手机号已经被注册过了");
    }

    @Test
    public void loginWithPassword() throws Exception {
        user("200001", "13900000001", "secret1");
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, "13900000001");
        type(login, R.id.et_login_password, "wrong!");
        click(login, R.id.tv_login_but);
        toast("密码错误");

        type(login, R.id.et_login_account, "200001");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.tv_login_but);
        MainActivity main = next(login, MainActivity.class);
        assertEquals("200001", main.getIntent().getStringExtra("my_id"));
        assertEquals("200001", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("account", ""));
    }

    @Test
    public void forgottenPassword() throws Exception {
        Accounts.User u = user("200002", "13900000002", "oldpass");
        ForgetActivity forget = start(ForgetActivity.class, new Intent());
        type(forget, R.id.et_number, "13900000002");
        type(forget, R.id.et_code, "zzzz".equals(Code_Utils.getInstance().getCode()) ? "yyyy" : "zzzz");
        click(forget, R.id.rl_next);
        toast("请输入正确的验证码");
        type(forget, R.id.et_code, Code_Utils.getInstance().getCode());
        click(forget, R.id.rl_next);
        ForgetActivity2 step2 = next(forget, ForgetActivity2.class);
        String code = Accounts.lastCode("13900000002");
        type(step2, R.id.code1, code.substring(0, 1));
        type(step2, R.id.code2, code.substring(1, 2));
        type(step2, R.id.code3, code.substring(2, 3));
        type(step2, R.id.code4, code.substring(3));
        click(step2, R.id.rl_next);
        ForgetActivity3 step3 = next(step2, ForgetActivity3.class);
        type(step3, R.id.new_password, "newpass");
        click(step3, R.id.ll_ok);
        toast("密码修改成功");
        com.pellelor.quyue.AppFlow.waitFor(() -> "newpass".equals(u.imPassword));

        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, "13900000002");
        type(login, R.id.et_login_password, "oldpass");
        click(login, R.id.tv_login_but);
        toast("密码错误");
        type(login, R.id.et_login_password, "newpass");
        click(login, R.id.tv_login_but);
        next(login, MainActivity.class);
    }

    @Test
    public void qqLoginRegistersOnceThenLogsIn() throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        click(landing, R.id.ll_lgrge_qq);
        RegisterActivity2 form = next(landing, RegisterActivity2.class);
        assertEquals(2, form.getIntent().getIntExtra("type", 0));
        String openid = form.getIntent().getStringExtra("anumber");
        assertNotNull(openid);
        String id = fillProfile(form, "小明").getIntent().getStringExtra("my_id");
        assertEquals(openid, Accounts.users.get(id).qqid);

        LoginActivity login = start(LoginActivity.class, located());
        click(login, R.id.iv_login_qq);
        assertEquals(id, next(login, MainActivity.class).getIntent().getStringExtra("my_id"));
    }

    /** Plays the WeChat app: its answer reaches WXEntryActivity, which hands it on to the screen's receiver. */
    private void weChatAnswers(Activity screen, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        start(WXEntryActivity.class, new Intent()).onResp(resp);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // Android hands a receiver the context that registered it; Robolectric hands it the base context
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.matchAction(last.getAction())) {
                w.broadcastReceiver.onReceive(screen, last);
            }
        }
    }

    @Test
    public void firstWeChatSignInRegisters() throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        click(landing, R.id.ll_lgrge_weixin);
        weChatAnswers(landing, BaseResp.ErrCode.ERR_OK, WeChatAuth.authorize("wx-first"));
        RegisterActivity2 form = next(landing, RegisterActivity2.class);
        assertEquals(3, form.getIntent().getIntExtra("type", 0));
        String openid = form.getIntent().getStringExtra("anumber");
        String id = fillProfile(form, "小微").getIntent().getStringExtra("my_id");
        assertEquals(openid, Accounts.users.get(id).wcid);
    }

    @Test
    public void nextWeChatSignInLogsStraightIn() throws Exception {
        user("200004", "13900000004", "wechat1").wcid = WeChatAuth.openid("wx-again");
        LoginActivity login = start(LoginActivity.class, located());
        click(login, R.id.iv_login_weixin);
        weChatAnswers(login, BaseResp.ErrCode.ERR_OK, WeChatAuth.authorize("wx-again"));
        assertEquals("200004", next(login, MainActivity.class).getIntent().getStringExtra("my_id"));
    }

    @Test
    public void cancelledWeChatSignInStaysOnTheLanding() throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        click(landing, R.id.ll_lgrge_weixin);
        PopupWindow opening = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(opening.isShowing());
        weChatAnswers(landing, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertFalse(opening.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(landing).peekNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyFromTheLanding() throws Exception {
        LoginAndReg landing = start(LoginAndReg.class, located());
        TextView xieyi = landing.findViewById(R.id.xieyi);
        ((Spanned) xieyi.getText()).getSpans(0, xieyi.length(), ClickableSpan.class)[0].onClick(xieyi);
        PactActivity pact = next(landing, PactActivity.class);
        assertTrue(((TextView) pact.findViewById(R.id.xieyi_tv)).getText().toString().contains("用户协议"));
        TextView yinsi = landing.findViewById(R.id.yinsi);
        ((Spanned) yinsi.getText()).getSpans(0, yinsi.length(), ClickableSpan.class)[0].onClick(yinsi);
        SecrecyActivity secrecy = next(landing, SecrecyActivity.class);
        assertTrue(((TextView) secrecy.findViewById(R.id.yinsi_tv)).getText().toString().contains("隐私政策"));
    }

    @Test
    public void savedLoginStartsInTheMainScreen() throws Exception {
        user("200003", "13900000003", "keep1");
        SplashActivity first = start(SplashActivity.class, new Intent());
        next(first, LoginAndReg.class);

        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("account", "200003").putString("password", "keep1").commit();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("200003", main.getIntent().getStringExtra("my_id"));
        // the main screen opens on the home tab
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main_content)).getCurrentItem());
        assertNotNull(main.findViewById(R.id.hlv_recommend));
    }
}
