/*
 * Shows a dark full-screen layout and, when the extras carry a "type", shows a dialog and starts
 * payment through WxPayHelper with a bean parsed from the "Data" extra. onActivityResult turns the
 * returned intent into success or failure on the static PayBack, shows a notice through
 * PayNotifier and finishes the activity. With result code 4128 it reads respCode: "01" means
 * success, "00" means failure code 0 and "-1" means failure code -1. Any other result code reads
 * the "resultCode" extra instead. For type "YLPay", a resume after a pause queries the result.
 */
package dxtx.dj.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.IBaseActivity;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.payment.sdk.json.JsonConverter;
import paysdk.lib.core.util.DialogBuilder;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayNotifier;
import paysdk.lib.core.helper.WxPayHelper;

public class WxPaySyntonyActivity extends IBaseActivity{
	
	/**
	 * Static and set before launch; handed to WxPayHelper in onCreate and called directly in
	 * onActivityResult.
	 */
	private static PayBack payBack;
	private RelativeLayout layout ;
	private RelativeLayout.LayoutParams layoutParams ;
	private boolean paused = false;//表示app是否曾暫停過
	private WxPaySyntonyBean mWxPayBean;
	private Bundle build;
	private String types;
	private DialogBuilder dialogUtil ;				//Dialog生成類
	private Dialog dialog;
	private WxPayHelper wxPayHelper;
	
	public static void setPayBack(PayBack pay){
		payBack = pay;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("requestCode:"+requestCode+",resultCode:"+resultCode+"data:"+data);
    	if(resultCode == 4128){
			String commond = data.getExtras().getString("respCode");		//01成功	:00失敗
			String errorMsg = data.getExtras().getString("respMessage");
			if("01".equals(commond)){
				payBack.success();
				PayNotifier.getInstance(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
				Logger.log("汇元微信 "+" 支付成功");
			}else if("00".equals(commond)){
				payBack.failure(0, errorMsg);
				PayNotifier.getInstance(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
				Logger.log("汇元微信 "+" 支付失败");
			}else if("-1".equals(commond)){
				payBack.failure(-1, errorMsg);
				PayNotifier.getInstance(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
				Logger.log("汇元微信 "+" 支付失败");
			}else{
				// An unrecognised respCode returns before finish(), so the activity stays open
				// with nothing reported.
				return;
			}
		}else{
			// Without data, the activity finishes and payBack is not called.
			if(data == null){
				this.finish();
				return;
			}
			String errorMsg = data.getExtras().getString("resultCode");
			// Anything other than "success" (case ignored), including an empty value, is reported
			// as failure -1 with the raw value as the message.
			if (!TextUtils.isEmpty(errorMsg) && errorMsg.equalsIgnoreCase("success")){
				payBack.success();
				Logger.log("支付成功");
				PayNotifier.getInstance(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
			} else {
				payBack.failure(-1, errorMsg);
				Logger.log("支付失败");
				PayNotifier.getInstance(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
			}
		}
    	this.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Title
		dialogUtil = new DialogBuilder(mContext);
		build = getIntent().getExtras();
		
		layout = new RelativeLayout(mContext);
		layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		addContentView(layout, layoutParams);
		layout.setBackgroundColor(Color.parseColor("#333333"));
		
		if(build != null){
			wxPayHelper = new WxPayHelper(mContext);
			mWxPayBean = new JsonConverter().fromJson(build.getString("Data"), WxPaySyntonyBean.class);
			types = build.getString("type");
			wxPayHelper.setPayBack(payBack);
			// Without a type, no dialog is shown and no payment starts; the screen stays empty.
			if(types != null){
				dialog = dialogUtil.showDialog(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
				wxPayHelper.startPay(types,mWxPayBean);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null){
			dialogUtil.dismissDialog(dialog);
		}
		if(wxPayHelper != null){
			wxPayHelper.attach(null);
		}
		new PayCleaner().release(mContext,new Object[]{paused,build,mContext,payBack,dialogUtil,dialog,wxPayHelper,mWxPayBean,types,layoutParams,layout});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the dialog from onCreate closes when the user returns from the
		// payment app.
		if(dialogUtil != null){
			if(dialogUtil  != null){
				dialogUtil.dismissDialog(dialog);
			}
		}
		// Only "YLPay" polls after a pause; clearing paused limits this to one query per pause.
		if(paused && mWxPayBean != null && types != null && types.equals("YLPay")){
			wxPayHelper.queryPayResult(mWxPayBean);
			paused = false;
		}
	}
}
