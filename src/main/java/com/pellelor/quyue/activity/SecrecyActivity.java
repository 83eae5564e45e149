/*
 * Shows a fixed text bundled with the app. initData reads the asset yinsi.xml into a string and
 * puts it in a TextView, and the back icon closes the screen.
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

//隐私保护
public class SecrecyActivity extends BaseActivity {
	private TextView yinsi;
	private ImageView back;
	
	@Override
	protected int getLayoutId() {
		return R.layout.yinsi_layout;
	}

	@Override
	protected void initView() {
		yinsi = (TextView) findViewById(R.id.yinsi_tv);
		back = (ImageView) findViewById(R.id.iv_yinsi_back);
	}

	@Override
	protected void initData() {
		String result = "";  
        try {  
        	// If the asset cannot be opened or read, the exception is printed and the text view
        	// gets an empty string.
        	InputStream in =  getAssets().open("yinsi.xml");
            try {
                result = inputStream2String(in);  
            } finally {
                in.close();
            }
        } catch (IOException e) {  
            e.printStackTrace();  
        }
        yinsi.setText(result);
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
	 * Copies the stream one byte at a time until read() returns -1.
	 * ByteArrayOutputStream.toString() then decodes the bytes with the platform default charset.
	 */
	private String inputStream2String(InputStream in) throws IOException {  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        for (int i = -1; (i = in.read()) != -1;) {  
            out.write(i);  
        }  
        return out.toString();  
    }  
}
