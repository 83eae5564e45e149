/*
 * Shows eight report reasons as a single-choice list and sends the chosen reason about another
 * user to the server. Tapping a row stores its number, 1 to 8, in mType and redraws the check
 * marks through clear(). The report button refuses to send while mType is still 0. Otherwise a new
 * thread builds the parameters from my_id, user_id and mType, and posts the integer the upload
 * returns to mHandler, which shows the outcome on the main thread and closes the screen on
 * success. initEvents uses the views found in initView, so initView must run first.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 举报
 */
public class Report_Activity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "Report_Activity";
	/**
	 * Holds 1 to 8 after a row is tapped, and 0 blocks the report button. The upload thread reads
	 * it when it builds the request, so the request uses its value at that moment.
	 */
	private int mType = 0;//选中的举报类型，0为未选择

	private ImageView mBack;//返回键
	private RelativeLayout mSelect1;//第一个选项
	private RelativeLayout mSelect2;//第二个选项
	private RelativeLayout mSelect3;//第三个选项
	private RelativeLayout mSelect4;//第四个选项
	private RelativeLayout mSelect5;//第五个选项
	private RelativeLayout mSelect6;//第六个选项
	private RelativeLayout mSelect7;//第七个选项
	private RelativeLayout mSelect8;//第八个选项
	private TextView mReport;//举报按钮
	
	
	/**
	 * Check-mark icons, one per option row: icon n belongs to mSelectn and to type value n.
	 */
	private ImageView mIvSelect1;
	private ImageView mIvSelect2;
	private ImageView mIvSelect3;
	private ImageView mIvSelect4;
	private ImageView mIvSelect5;
	private ImageView mIvSelect6;
	private ImageView mIvSelect7;
	private ImageView mIvSelect8;
	
	private String my_id;//唯一标识符
	private String user_id;//被举报的userId
	/**
	 * Request parameters, rebuilt on the worker thread for each press of the report button.
	 */
	private ArrayList<NameValuePair> params;
	
	/**
	 * Receives the upload result as msg.what: 0 means failure and 1 means success. Any other value
	 * matches neither case and shows nothing.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				showToast("\u4e3e\u62a5\u5931\u8d25");//举报失败
				break;
			case 1:
				showToast("\u4e3e\u62a5\u6210\u529f");//举报成功
				// Only a successful report closes the screen. After a failure the user stays here
				// and can press the button again.
				finish();
				break;
			}
		};
	};
	@Override
	protected int getLayoutId() {
		return R.layout.activity_report;
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.iv_report_back);
		mSelect1 = (RelativeLayout) findViewById(R.id.rl_report_se1);
		mSelect2 = (RelativeLayout) findViewById(R.id.rl_report_se2);
		mSelect3 = (RelativeLayout) findViewById(R.id.rl_report_se3);
		mSelect4 = (RelativeLayout) findViewById(R.id.rl_report_se4);
		mSelect5 = (RelativeLayout) findViewById(R.id.rl_report_se5);
		mSelect6 = (RelativeLayout) findViewById(R.id.rl_report_se6);
		mSelect7 = (RelativeLayout) findViewById(R.id.rl_report_se7);
		mSelect8 = (RelativeLayout) findViewById(R.id.rl_report_se8);
		mReport = (TextView) findViewById(R.id.tv_report_but);
		
		mIvSelect1 = (ImageView) findViewById(R.id.iv_report_se1);
		mIvSelect2 = (ImageView) findViewById(R.id.iv_report_se2);
		mIvSelect3 = (ImageView) findViewById(R.id.iv_report_se3);
		mIvSelect4 = (ImageView) findViewById(R.id.iv_report_se4);
		mIvSelect5 = (ImageView) findViewById(R.id.iv_report_se5);
		mIvSelect6 = (ImageView) findViewById(R.id.iv_report_se6);
		mIvSelect7 = (ImageView) findViewById(R.id.iv_report_se7);
		mIvSelect8 = (ImageView) findViewById(R.id.iv_report_se8);
	}

	@Override
	protected void initData() {
		// getStringExtra returns null when the caller did not supply the extra, and the value is
		// sent to the server as it is.
		my_id = getIntent().getStringExtra("my_id");//通过Intent。得到my_id
		user_id = getIntent().getStringExtra("user_id");//通过Intent。得到user_id
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mSelect1.setOnClickListener(this);
		mSelect2.setOnClickListener(this);
		mSelect3.setOnClickListener(this);
		mSelect4.setOnClickListener(this);
		mSelect5.setOnClickListener(this);
		mSelect6.setOnClickListener(this);
		mSelect7.setOnClickListener(this);
		mSelect8.setOnClickListener(this);
		mReport.setOnClickListener(this);
	}
	
    /**
     * Resets all eight icons to the unselected picture. Each option case then sets its own icon,
     * so only one option shows as selected.
     */
    private void clear(){
    	mIvSelect1.setImageResource(R.drawable.disselectpic);
    	mIvSelect2.setImageResource(R.drawable.disselectpic);
    	mIvSelect3.setImageResource(R.drawable.disselectpic);
    	mIvSelect4.setImageResource(R.drawable.disselectpic);
    	mIvSelect5.setImageResource(R.drawable.disselectpic);
    	mIvSelect6.setImageResource(R.drawable.disselectpic);
    	mIvSelect7.setImageResource(R.drawable.disselectpic);
    	mIvSelect8.setImageResource(R.drawable.disselectpic);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_report_back://返回
			finish();
			break;
		case R.id.rl_report_se1:
			// Each option case sets mType before redrawing. For example, tapping the third row
			// sets mType to 3, clears every icon, then marks mIvSelect3.
			mType = 1;
			clear();
			mIvSelect1.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se2:
			mType = 2;
			clear();
			mIvSelect2.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se3:
			mType = 3;
			clear();
			mIvSelect3.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se4:
			mType = 4;
			clear();
			mIvSelect4.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se5:
			mType = 5;
			clear();
			mIvSelect5.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se6:
			mType = 6;
			clear();
			mIvSelect6.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se7:
			mType = 7;
			clear();
			mIvSelect7.setImageResource(R.drawable.selectpic);
			break;
		case R.id.rl_report_se8:
			mType = 8;
			clear();
			mIvSelect8.setImageResource(R.drawable.selectpic);
			break;
		case R.id.tv_report_but://举报
			// With no reason chosen, this shows a prompt and skips the request.
			if (mType == 0) {
				showToast("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7c7b\u578b");//请选择举报类型
				break;
			}
			// The network call runs off the main thread. Its result comes back through mHandler
			// because the toast and finish() have to run on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("uid",my_id));
					params.add(new BasicNameValuePair("suid",user_id));
					// mType is sent as decimal text, so 5 becomes "5".
					params.add(new BasicNameValuePair("type",mType+""));
					// ReportUser's return value is used directly as the message code. It has to be
					// 0 or 1 to match a case in mHandler.
					mHandler.sendEmptyMessage(Util.ReportUser(params));
				}
			}).start();
			break;
		}
		
	}
}
