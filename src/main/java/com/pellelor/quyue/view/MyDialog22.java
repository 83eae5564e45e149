/*
 * Shows the current user's avatar and name next to another user's, loads both pictures with Glide,
 * and starts a frame animation on mFail as soon as the dialog is created. Cancel hides mSuccess,
 * shows mFail, restarts the animation and posts a message that closes the dialog 700 ms later.
 * Confirm opens ChatActivity with both users' data and closes at once. initView must run before
 * animationDrawable.start() because it is what assigns animationDrawable.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

public class MyDialog22 extends Dialog implements View.OnClickListener{


    private Context mContext;
    private ImageView mSuccess;
    private ImageView mFail;
    private ImageView mBack;
    private ImageView mMyHead;
    private TextView mMyName;
    private ImageView mHead;
    private TextView mName;
    private TextView mComfir;

    private String my_id;  //我自己的id
    private String my_icon; //我自己的头像
    private String my_name; //我自己的名字
    private int my_vip; //我自己的vip
    private TopUser topUser;


    private AnimationDrawable animationDrawable;

    /**
     * Any message closes the dialog; the what value 1 sent on cancel is not read.
     */
    private Handler mHandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dismiss();
        }

    };

    /**
     * topUser must be non-null, since initView reads its icon and nickname.
     */
    public MyDialog22(Context context, int themeResId,String my_id, String my_icon, String my_name, int my_vip,TopUser topUser) {
        super(context, themeResId);
        this.mContext = context;
        this.my_id = my_id;
        this.my_icon = my_icon;
        this.my_name = my_name;
        this.my_vip = my_vip;
        this.topUser = topUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog22);
        initView();
        initClick();
        animationDrawable.start();
    }

    private void initView() {
        mBack = (ImageView)findViewById(R.id.iv_d22_cancle);
        mSuccess =(ImageView) findViewById(R.id.iv_d22_s);
        mFail = (ImageView) findViewById(R.id.iv_d22_f);
        mMyHead = (ImageView)findViewById(R.id.iv_d22_head);
        mMyName = (TextView)findViewById(R.id.tv_d22_myname);
        mHead = (ImageView)findViewById(R.id.iv_d22_head2);
        mName = (TextView) findViewById(R.id.tv_d22_name2);
        mComfir = (TextView)findViewById(R.id.tv_d22_comfir);

        Glide.with(mContext).load(my_icon).into(mMyHead);
        mMyName.setText(my_name);
        Glide.with(mContext).load(topUser.getIcon()).into(mHead);
        mName.setText(topUser.getNickname());
        //实现帧动画
        mFail.setImageResource(R.anim.parifanima);
        // The cast holds only when the resource set on mFail produces an AnimationDrawable, as a
        // frame animation list does.
        animationDrawable = (AnimationDrawable) mFail.getDrawable();
    }


    private void initClick(){
        mBack.setOnClickListener(this);
        mComfir.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_d22_cancle:
                mSuccess.setVisibility(View.GONE);
                mFail.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // The 700 ms delay lets the animation play before dismiss runs on the looper of
                // the thread that built the dialog.
                mHandler.sendEmptyMessageDelayed(1,700);
                break;
            case R.id.tv_d22_comfir:
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("user_id",topUser.getUid());
                intent.putExtra("user_icon",topUser.getIcon());
                intent.putExtra("user_name",topUser.getNickname());
                intent.putExtra("my_id",my_id);
                intent.putExtra("my_icon",  my_icon);
                intent.putExtra("my_name",my_name);
                intent.putExtra("isrobot",0);
                mContext.startActivity(intent);
                // startActivity only queues the launch, so dismissing the dialog right after does
                // not cancel it.
                dismiss();
                break;
        }
    }
}
