/*
 * Shows a text agreement read from the bundled asset "xieyi22.xml" in a TextView, with a back
 * button that closes the screen.
 */
package com.pellelor.quyue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PactActivity extends BaseActivity {

	private TextView xieyi;//协议的视图
	private ImageView back;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.xieyi_layout;
	}


	@Override
	protected void initView() {
		xieyi = (TextView) findViewById(R.id.xieyi_tv);
		back = (ImageView) findViewById(R.id.iv_xieyi_back);
	}

	@Override
	protected void initData() {
		// If the asset cannot be opened or read, the trace is printed and the text view is left
		// empty.
		String xieyiStr = "";
		try {
			xieyiStr = inputStream2String(this.getAssets().open("xieyi22.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		xieyi.setText(xieyiStr);
	}


	@Override
	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	 /**
	  * Copies the stream one byte at a time into memory, closes it even if a read fails, and
	  * decodes the bytes with the platform default charset.
	  */
	 private String inputStream2String(InputStream inputStream ) throws IOException{
	 ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
	 int i = -1 ;
	 try {
	 while((i=inputStream.read())!=-1){
	 baos.write(i); //把字节一个一个地写进缓冲区
	 }
	 } finally {
	 inputStream.close();
	 }
	 return baos.toString();
	 }
	 

}
