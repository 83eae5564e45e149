/*
 * Non-cancelable dialog that shows a title and a message and offers two exits: an action button
 * and a close icon. The constructor stores both strings and the CallBack. onCreate inflates the
 * layout, and initView copies the strings into the views and attaches one shared click listener to
 * both controls. Each click first dismisses the dialog and then calls goSetting or close on the
 * callback when one was given.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog28 extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvBtn;
    private ImageView ivClose;

    private String title="";
    private String content="";

    /**
     * This overloads Dialog.setTitle with a String parameter and only stores the field, so the new
     * text appears only if it is set before onCreate runs initView.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private CallBack callBack;

    public MyDialog28(Context context, int themeId, String title, String content,CallBack callBack) {
        super(context, themeId);
        this.title=title;
        this.content=content;
        this.callBack=callBack;
        // Neither the back key nor an outside touch can close the dialog, so it ends only through
        // the button or the close icon, and each of those reaches the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog28);
        initView();
    }

    private void initView() {

        tvTitle=(TextView)findViewById(R.id.my_dialog28_title);
        tvContent=(TextView)findViewById(R.id.my_dialog28_content);
        tvBtn=(TextView)findViewById(R.id.my_dialog28_btn);
        ivClose=(ImageView)findViewById(R.id.my_dialog28_close);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvBtn.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.my_dialog28_btn:
                    dismiss();
                    if(callBack!=null){
                        callBack.goSetting();
                    }
                    break;
                case R.id.my_dialog28_close:
                    dismiss();
                    if(callBack!=null){
                        callBack.close();
                    }
                    break;
            }
        }
    };

    public interface CallBack{
        void goSetting();
        void close();
    }
}
