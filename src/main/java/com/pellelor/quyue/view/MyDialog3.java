/*
 * Dialog that shows a single message, passed to the three-argument constructor, and closes when
 * its confirm text is tapped; the message is applied once, during onCreate.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog3 extends Dialog implements View.OnClickListener {

    private String con;
    private TextView tv_md3_con;
    private TextView tv_md3_comfir;

    /**
     * This constructor uses the default theme and leaves con null.
     */
    public MyDialog3(Context context) {
        super(context);
    }

    public MyDialog3(Context context, int themeResId,String con) {
        super(context, themeResId);
        this.con = con;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog3);
        initView();
    }

    private void initView() {
        tv_md3_con = (TextView) findViewById(R.id.tv_md3_con);
        tv_md3_comfir = (TextView) findViewById(R.id.tv_md3_comfir);

        tv_md3_con.setText(con);
        tv_md3_comfir.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm view is registered with this listener, so its case is the only one, and
        // it just dismisses.
        switch (view.getId()){
            case R.id.tv_md3_comfir:
                dismiss();
                break;
        }
    }
}
