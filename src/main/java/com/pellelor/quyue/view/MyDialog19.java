/*
 * Lists the caller's existing invitations through PleassAdapter. Tapping a row passes its position
 * to sendInvitation and closes the dialog. The send button calls sendNew only while fewer than
 * five invitations exist; otherwise it shows a MyDialog24 notice. Either way the dialog closes
 * afterwards.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.PleassAdapter;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.yuemo.R;

import java.util.List;

public class MyDialog19 extends Dialog implements android.view.View.OnClickListener {
	private MD19CallBack mBack;
	private Context mContext;
	private List<Invite> mList;
	private ListView mListView;
	private int id=0;
	private PleassAdapter mAdapter;
	private ImageView iv_chat_dialogcancle;
	private TextView mNewSend;
	public MyDialog19(Context context,int theme,List<Invite> mList,MD19CallBack mBack) {
		super(context,theme);
		this.mBack = mBack;
		this.mContext = context;
		this.mList=mList;
	}

	/**
	 * Matches Dialog.onCreate's signature, so it overrides it even without the annotation.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yqyy_dialog);
		initView();
		getIntentData();
	}
	
	private void initView() {
		iv_chat_dialogcancle=(ImageView) findViewById(R.id.iv_yqyy_cancel);
		iv_chat_dialogcancle.setOnClickListener(this);
		mNewSend=(TextView) findViewById(R.id.tv_yqyy_send);
		mNewSend.setOnClickListener(this);
		mListView=(ListView) findViewById(R.id.lv_yqyy);
		mAdapter=new PleassAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position; with no header views added, it is also the
				// index of that Invite in mList.
				mBack.sendInvitation(arg2);
				dismiss();
				
			}
		});
	}
	
	public interface MD19CallBack{
		public  void sendNew();
		public void sendInvitation(int id);
	}
	private void getIntentData() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_yqyy_cancel:
			dismiss();
			break;
		case R.id.tv_yqyy_send:
			// The limit counts the list as passed in: 4 items lead to sendNew, while 5 or more
			// show the notice instead.
			if(mList.size()>=5){
				// The notice gets a CallBack that does nothing, so it only informs and triggers no
				// further action.
				new MyDialog24(mContext, R.style.Dialog, new MyDialog24.CallBack() {
					@Override
					public void upheadPic() {
					}
				}, "您已经发布满5个邀约了，请删除不需要的邀约后再发布").show();
			}else{
				mBack.sendNew();
			}
			// Runs in both branches, so this list closes even while the notice stays on screen.
			dismiss();
			break;
		default:
			break;
		}
	}
	


}
