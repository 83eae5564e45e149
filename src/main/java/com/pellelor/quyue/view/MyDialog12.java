/*
 * Shows the text of one of two bundled asset files in a scrolling text view, with a confirm button
 * that only closes the dialog. The constructor's type picks the file: 1 reads xieyi22.xml, 2 reads
 * xieyi2.xml, and any other value shows empty text.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyDialog12 extends Dialog implements View.OnClickListener{
	private Context mContext;
	private TextView mComfir;
	private TextView mXieyi;
	private int type;
	public MyDialog12(Context context) {
		super(context);
	}

	public MyDialog12(Context context,int theme,int type) {
		super(context, theme);
		this.mContext = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog12);
		initView();
		initClick();
	}

	private void initView() {
		mComfir = (TextView) findViewById(R.id.tv_md12_comfir);
		mXieyi = (TextView) findViewById(R.id.xieyi);
		// Stays empty for a type other than 1 or 2, or when the asset cannot be opened or read.
		String content ="";
		try {
			if(type==1){
				content = inputStream2String(mContext.getAssets().open("xieyi22.xml"));
			}else if(type==2){
				content = inputStream2String(mContext.getAssets().open("xieyi2.xml"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mXieyi.setText(content);
	}

	private void initClick() {
		mComfir.setOnClickListener(this);
	}
	  private String inputStream2String(InputStream is)
		      throws IOException {
		    // Copies the stream one byte at a time until read returns -1; toString then decodes
		    // the bytes with the platform default charset.
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    try {
		      int i = -1;
		      while ((i = is.read()) != -1) {
		        bos.write(i);
		      }
		    } finally {
		      // Closing in finally releases the asset even when a read fails; the IOException
		      // still propagates to the catch in initView.
		      is.close();
		    }
		    return bos.toString();
		  }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_md12_comfir:
			dismiss();
			break;
		default:
			break;
		}
	}

}
