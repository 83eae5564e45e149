/*
 * Shows an update notice built from an Updata bean: version, date, title, size, description, and a
 * list of change items fed to UpinfoAdapter. onCreate calls initView before setData because
 * setData writes into the views it finds. The later and now buttons only forward to CallBack and
 * leave the dialog open, so closing it is up to the callback.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.UpinfoAdapter;
import com.pellelor.quyue.bean.Updata;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

public class MyDialog13 extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView mLeter,mNow,mVer,mTime,mTiltle,mSize,mDes;
	private CallBack mCallBack;
	private ListView mListView;
	private Updata mUpdata;
	private UpinfoAdapter adapter;
	/**
	 * Created with the dialog, so the adapter always receives a list, even an empty one.
	 */
	private ArrayList<String> mList = new ArrayList<String>();

	public MyDialog13(Context context) {
		super(context);
	}

	public MyDialog13(Context context, int theme,Updata mUpdata,CallBack mCallBack) {
		super(context, theme);
		this.mContext = context;
		this.mUpdata = mUpdata;
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog13);
		initView();
		setData();
		initClick();
	}

	private void initView() {
		mLeter = (TextView) findViewById(R.id.tv_md13_leterup);
		mNow = (TextView) findViewById(R.id.tv_md13_nawup);
		mListView = (ListView) findViewById(R.id.lv_md13_info);
		mVer = (TextView) findViewById(R.id.tv_md13_ver);
		mSize = (TextView) findViewById(R.id.tv_md13_size);
		mTime = (TextView) findViewById(R.id.tv_md13_time);
		mTiltle = (TextView) findViewById(R.id.tv_md13_tiltle);
		mDes = (TextView) findViewById(R.id.tv_md13_des);
	}
	private void setData() {
		mVer.setText("版本："+mUpdata.getVer());
		mTime.setText("更新时间："+mUpdata.getDate());
		mTiltle.setText(mUpdata.getTiltle());
		mSize.setText(mUpdata.getSize());
		mDes.setText(mUpdata.getDes());
		String con= mUpdata.getContent();
		// An empty content string leaves the list empty. Otherwise it is split on '&': "a&b&c"
		// gives three rows, while "a&b&" gives two because split drops trailing empty strings.
		if(!con.equals("")){
			String[] codeStr = con.split("&");
			for(int i=0;i<codeStr.length;i++){
				mList.add(codeStr[i]);
			}
		}
		adapter = new UpinfoAdapter(mContext, mList);
		mListView.setAdapter(adapter);
	}
	private void initClick() {
		mLeter.setOnClickListener(this);
		mNow.setOnClickListener(this);
	}

	public interface CallBack{
		public void now();
		public void Leter();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_md12_comfir:
			dismiss();
			break;
		case R.id.tv_md13_leterup:
			// Neither button calls dismiss here; the callback decides whether the dialog closes.
			mCallBack.Leter();
			break;
		case R.id.tv_md13_nawup:
			mCallBack.now();
			break;
		default:
			break;
		}
	}

}
