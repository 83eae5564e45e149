/*
 * Hosts a payment flow in a WebView built in code, with a centred "完成 / 返回" button stacked behind
 * it and hidden at first. onCreate checks the order data from the intent extras. For jump type 1
 * it shows a dialog and opens the order's data URI through an ACTION_VIEW intent; for any other
 * jump type it loads httpUrl into the WebView. A PayHandler delivers messages to onMessage: 1
 * shows the WebView, 2 swaps it for the button, and 0 dismisses the dialog. Once the activity has
 * been paused, onResume either queries the payment result (when isH5 is set) or requests it from
 * httpRequestUrl.
 */
package dxtx.dj.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.ui.IBaseActivity;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.payment.sdk.json.JsonConverter;
import paysdk.lib.core.util.DensityUtil;
import paysdk.lib.core.util.DialogBuilder;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayHandler;
import paysdk.lib.core.util.WebLoader;
import paysdk.lib.core.helper.PayWebHelper;

public class PayWebActivity extends IBaseActivity implements PayHandler.HandlerCallback{
	
	/**
	 * Static, so it is set through setPayBack before the activity starts; every instance shares it
	 * and hands it to each helper call.
	 */
	private static PayBack payBack;
	RelativeLayout.LayoutParams buttonparams;
	RelativeLayout layout;
	WebView webView;
	RelativeLayout.LayoutParams layoutParams;
	PayHandler handlerHelper;
	private PayDetailBean payDetailBean;
	private String isH5;
	private String httpUrl;						//H5地址
	private String httpRequestUrl;		//客戶端請求地址
	/**
	 * Set in onPause, so the first onResume after onCreate skips both result branches.
	 */
	private boolean paused = false;	//表示app是否曾暫停過
	private boolean requested = false;
	/**
	 * Incremented on each resume handled by the H5 branch and passed to queryPayResult, from
	 * onResume and from the button.
	 */
	private int resumeCount = 0;
	private Integer payRequestType;
	private PayWebHelper payWebHelper;
	private Bundle bundle;
	private Dialog dialog;
	private DialogBuilder dialogUtil ;				//Dialog生成類
	private Button successBtn;
	
	
	public static void setPayBack(PayBack pay){
		payBack = pay;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Title
		this.bundle = getIntent().getExtras();
	
		webView = new WebView(mContext);
		successBtn = new Button(mContext);
		layout = new RelativeLayout(this);													//WebView在layout中
		
		handlerHelper = new PayHandler(mContext);
		handlerHelper.setMessageCallback(this);
		
		// -1 is MATCH_PARENT for both width and height.
		layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		
		// 设置按钮样式：圆角、边框、透明背景
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(10);//设置圆角
		bg.setStroke(1, Color.parseColor("#33cc33"));//设置边框
		bg.setColor(Color.parseColor("#00000000"));
		successBtn.setBackgroundDrawable(bg);//为Button设置背景
		successBtn.setText("完成 / 返回");
		successBtn.setTextColor(Color.parseColor("#33cc33"));
		successBtn.setTextSize(22);
		successBtn.setClickable(true);
		
		addContentView(layout, layoutParams);												//添加布局view
		webView.setLayoutParams(layoutParams);
		layout.addView(webView);
		layout.addView(successBtn);
		// The button is half the screen wide and 50dp high in pixels; for example, a 1080 px wide
		// screen gives a 540 px wide button.
		buttonparams = new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(mContext)/2,DensityUtil.dip2px(mContext, 50));
		buttonparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		successBtn.setLayoutParams(buttonparams);
		successBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		successBtn.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// Goes through the handler so that the first state (WebView shown, button hidden) is
		// applied by onMessage like later switches.
		Message message = handlerHelper.obtainMessage(1);
		handlerHelper.sendMessageDelayed(message, 0);
		dialogUtil = new DialogBuilder(mContext);
		if(bundle != null){
			payWebHelper = new PayWebHelper(mContext);
			this.httpUrl = bundle.getString("httpUrl");
			this.httpRequestUrl = bundle.getString("httpRequestUrl");
			this.payRequestType = ((PayRequestType) bundle.getSerializable("payType")).value();
			this.isH5 = bundle.getString("isH5");
			payDetailBean = new JsonConverter().fromJson(bundle.getString("jsonData"), PayDetailBean.class);
			webView.setClickable(true);
			// If the data is rejected the activity finishes without loading anything or attaching
			// listeners.
			if(!payWebHelper.checkPayData(payDetailBean, payBack)){
	    		this.finish();
    		}else{
    			// Jump type 1 hands the order data URI to whichever app handles ACTION_VIEW; the
    			// WebView loads nothing here.
    			if(payWebHelper.getJumpType(payDetailBean) == 1){
    				dialog = dialogUtil.showDialog(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
    				Intent intent = new Intent();
    				intent.setAction("android.intent.action.VIEW");
    				Uri uri = Uri.parse(payDetailBean.getData());
    		        intent.setData(uri);
    		        startActivity(intent);
    			}else{
    				WebLoader.loadUrl(webView, httpUrl);
    			}
    			// Listeners are attached only after the data passes the check, so payWebHelper and
    			// payDetailBean are set whenever they run.
    			viewClick();
    		}
		}
	}
	
	/**
	 * Back does nothing, so the user leaves through the button or the result flow.
	 */
	@Override
	public void onBackPressed() {
		// 废弃原来的退出方法
	}
	
	private void viewClick() {																								//WebView客戶端視圖的刷新和捕捉
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边 
				if(dialogUtil != null){
					dialogUtil.dismissDialog(dialog);
				}
				if(!payWebHelper.isExternalUrl(url)){																			//不需要開啓其他APP，直接在WebView中加載
					webView.loadUrl(url);
				}else{
					if(payWebHelper.getJumpType(payDetailBean)== 1){
						return true;
					}
				}
				return payWebHelper.handleUrl(url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		successBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual result query that passes the current resume count.
				payWebHelper.queryPayResult(payDetailBean,payBack,resumeCount);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null && dialogUtil != null){
			dialogUtil.dismissDialog(dialog);
		}
		this.paused = false;
		if(payWebHelper != null){
			payWebHelper.attach(null);
		}
		new PayCleaner().release(mContext,new Object[]{webView,bundle,httpUrl,httpRequestUrl,layoutParams,payWebHelper,payBack,dialogUtil,dialog});
	}
	
	@Override
	public void onMessage(Message msg, Context context) {
		// Message codes are posted from onCreate and onResume: 0 dismisses the dialog, 1 shows the
		// page, 2 shows the button.
		switch (msg.what) {
		case 0:
			if(dialog != null && dialogUtil != null){
				dialogUtil.dismissDialog(dialog);
			}
			break;
		case 1:
			webView.setVisibility(View.VISIBLE);
			successBtn.setVisibility(View.GONE);
			break;
		case 2:
			webView.setVisibility(View.GONE);
			successBtn.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The H5 branch needs isH5, payBack and the order bean; the request branch below needs
		// httpRequestUrl and payRequestType instead.
		if(paused && isH5 != null && payBack != null && payDetailBean != null&& this.payDetailBean != null){
			this.resumeCount++;
			// paused stays true, so every later resume re-enters this branch and raises
			// resumeCount again.
			paused = true;
			requested = true;
			
			// For jump type 1 the dialog is replaced, the button is shown at once and the dialog
			// is closed 2000 ms later. The method returns without querying, so the button triggers
			// the query.
			if(paused && payWebHelper.getJumpType(payDetailBean) == 1){
				if(dialog != null && dialogUtil != null){
					dialogUtil.dismissDialog(dialog);
				}
				dialog = dialogUtil.showDialog(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
				Message message = handlerHelper.obtainMessage(2);
				handlerHelper.sendMessageDelayed(message, 0);
				Message message2 = handlerHelper.obtainMessage(0);
				handlerHelper.sendMessageDelayed(message2, 2000);
				return ;
			}
			payWebHelper.queryPayResult(this.payDetailBean,payBack,resumeCount);
			
		}else if(paused && httpRequestUrl != null && payBack != null && payRequestType != null && this.payDetailBean != null){
			// Requests the result once; clearing paused means it repeats only after another pause.
			payWebHelper.requestPayResult(payRequestType, httpRequestUrl, payDetailBean, payBack);
			paused = false;
			requested = true;
		}
	}
}
