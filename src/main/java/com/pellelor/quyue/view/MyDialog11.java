/*
 * Shows a question read from a JSON object, collects a typed answer, writes that answer and its
 * status fields back into the same JSON object, and hands the serialized text to md11CallBack
 * along with the chat id and list position. Only the full constructor supplies the data, callback
 * and time. onCreate then builds and wires the views. A confirm tap with a non-empty answer
 * mutates the object, reports it and closes the dialog.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.yuemo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialog11 extends Dialog implements View.OnClickListener{
	private Context mContext;
	private md11CallBack mCallBack;
	private ImageView mCancel;
	private TextView mQue,mComfir;
	/**
	 * The caller's own object is held by reference, so the fields that onClick puts into it are
	 * also visible to whoever created the dialog.
	 */
	private JSONObject JSONObject;
	private EditText mAnwser;
	private int position;
	private int chat_id;
	private String time;
	/**
	 * Holds the last serialized object sent to the callback; it stays null if building the JSON
	 * fails on the first confirm.
	 */
	private String con;
	public MyDialog11(Context context) {
		super(context);
	}

	public MyDialog11(Context context,int theme,md11CallBack mCallBack,JSONObject JSONObject,int position,int chat_id,String time) {
		super(context, theme);
		this.mContext = context;
		this.mCallBack = mCallBack;
		this.JSONObject = JSONObject;
		this.position = position;
		this.chat_id = chat_id;
		this.time = time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog11);
		initView();
		initClick();
	}

	private void initView() {
		mCancel = (ImageView) findViewById(R.id.iv_md11_cancel);
		mQue = (TextView) findViewById(R.id.tv_md11_que);
		try {
			// When the object has no "que" key, getString throws, the exception is only logged and
			// the question view keeps its layout text.
			mQue.setText(JSONObject.getString("que"));
		} catch (org.json.JSONException e1) {
			e1.printStackTrace();
		}
		mAnwser = (EditText) findViewById(R.id.et_md11_anwser);
		mComfir = (TextView) findViewById(R.id.tv_md11_comfir);
	}

	private void initClick() {
		mCancel.setOnClickListener(this);
		mComfir.setOnClickListener(this);
	}

	public interface md11CallBack{
		public  void tureAnswer(int chat_id,String cn,int position);
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_md11_cancel:
			dismiss();
			break;
		case R.id.tv_md11_comfir:
			if(mAnwser.getText().toString().equals("") || mAnwser.getText()==null){
					ToastUtil.showToast("请先填写答案");
					break;
			}else{
				try {
					// For an answer "abc", the object gains answer "abc", isanswer as the string
					// "0", issatisfy as the number 2, and time as passed to the constructor.
					JSONObject.put("answer",mAnwser.getText().toString());
					JSONObject.put("isanswer", "0");
					JSONObject.put("issatisfy",2);
					JSONObject.put("time", time);
					con = JSONObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// chat_id and position are returned exactly as the constructor received them, so
				// the caller can match the answer to its chat row.
				mCallBack.tureAnswer(chat_id, con, position);
			}
			// Only a filled-in answer reaches this line, so an empty answer shows the toast and
			// the dialog stays open.
			dismiss();
			break;
		default:
			break;
		}
	}


}
