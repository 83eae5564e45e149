/*
 * Lets the user pick one of seven activity rows and send the choice. Each row tap greys all seven
 * icons with clear(), colours the tapped row's icon and records its type code from 1 to 7. The
 * send text passes the current code to MD20CallBack and closes the dialog. The view fields are
 * usable only after onCreate, which binds them before attaching the listeners.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.yuemo.R;

public class MyDialog20 extends Dialog implements View.OnClickListener {

    private ImageView mCancel;
    private TextView mSend;
    private LinearLayout mSing;
    private LinearLayout mFood;
    private LinearLayout mMovie;
    private LinearLayout mBar;
    private LinearLayout mTravel;
    private LinearLayout mSprot;
    private LinearLayout mOther;
    private ImageView mIVSing;
    private ImageView mIVFood;
    private ImageView mIVMovie;
    private ImageView mIVBar;
    private ImageView mIVTravel;
    private ImageView mIVSprot;
    private ImageView mIVOther;
    /**
     * Starts at 1, the sing row's code, so sending without tapping any row reports 1.
     */
    private int type = 1;
    private MD20CallBack mBack;


    public interface MD20CallBack {
        void ReleaseInvitation(int type);
    }

    /**
     * Besides storing the callback, the constructor writes context into the static
     * MainActivity.mContext, which replaces the value seen by all code that reads that field.
     */
    public MyDialog20(Context context, int themeResId,MD20CallBack mBack) {
        super(context, themeResId);
        this.mBack =mBack;
        MainActivity.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_20);
        initView();
        initClick();
    }

    private void initView() {
        mCancel = (ImageView)findViewById(R.id.iv_d20_cancel);
        mSend = (TextView) findViewById(R.id.tv_d20_send);
        mSing = (LinearLayout) findViewById(R.id.ll_d20_sing);
        mFood = (LinearLayout) findViewById(R.id.ll_d20_food);
        mMovie = (LinearLayout) findViewById(R.id.ll_d20_movie);
        mBar = (LinearLayout) findViewById(R.id.ll_d20_bar);
        mTravel = (LinearLayout) findViewById(R.id.ll_d20_travel);
        mSprot = (LinearLayout) findViewById(R.id.ll_d20_sprot);
        mOther = (LinearLayout) findViewById(R.id.ll_d20_other);
        mIVSing = (ImageView) findViewById(R.id.iv_d20_sing);
        mIVFood = (ImageView) findViewById(R.id.iv_d20_food);
        mIVMovie = (ImageView) findViewById(R.id.iv_d20_movie);
        mIVBar = (ImageView) findViewById(R.id.iv_d20_bar);
        mIVTravel = (ImageView) findViewById(R.id.iv_d20_travel);
        mIVSprot = (ImageView) findViewById(R.id.iv_d20_sprot);
        mIVOther = (ImageView) findViewById(R.id.iv_d20_other);
    }

    /**
     * The listeners go on the rows rather than the icon ImageViews, so onClick receives the row
     * ids; cancel and send complete the nine registrations.
     */
    private void initClick(){
        mCancel.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mSing.setOnClickListener(this);
        mFood.setOnClickListener(this);
        mMovie.setOnClickListener(this);
        mBar.setOnClickListener(this);
        mTravel.setOnClickListener(this);
        mSprot.setOnClickListener(this);
        mOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row codes are sing 1, food 2, movie 3, bar 4, travel 5, the sprot row 6 and other 7; for
        // example, tapping food and then send calls ReleaseInvitation(2).
        switch (v.getId()){
            case R.id.iv_d20_cancel:
                // Cancel closes without calling the callback, so the chosen type is not reported.
                dismiss();
                break;
            case R.id.tv_d20_send:
                // The callback runs before dismiss, while the dialog is still showing.
                mBack.ReleaseInvitation(type);
                dismiss();
                break;
            case R.id.ll_d20_sing:
                // Clearing first keeps at most one coloured icon, the one for the row tapped last.
                clear();
                mIVSing.setImageResource(R.drawable.menu_sing);
                type = 1;
                break;
            case R.id.ll_d20_food:
                clear();
                mIVFood.setImageResource(R.drawable.menu_food);
                type = 2;
                break;
            case R.id.ll_d20_movie:
                clear();
                mIVMovie.setImageResource(R.drawable.menu_movie);
                type = 3;
                break;
            case R.id.ll_d20_bar:
                clear();
                mIVBar.setImageResource(R.drawable.menu_bar);
                type = 4;
                break;
            case R.id.ll_d20_travel:
                clear();
                mIVTravel.setImageResource(R.drawable.menu_travel);
                type = 5;
                break;
            case R.id.ll_d20_sprot:
                clear();
                mIVSprot.setImageResource(R.drawable.menu_sprot);
                type = 6;
                break;
            case R.id.ll_d20_other:
                clear();
                mIVOther.setImageResource(R.drawable.menu_other);
                type = 7;
                break;
        }
    }

    /**
     * Sets each of the seven icons to its grey drawable; every row case calls this before
     * colouring its own icon.
     */
    private void clear(){
        mIVSing.setImageResource(R.drawable.menu_sing_gray);
        mIVFood.setImageResource(R.drawable.menu_food_gray);
        mIVMovie.setImageResource(R.drawable.menu_movie_gray);
        mIVBar.setImageResource(R.drawable.menu_bar_gray);
        mIVTravel.setImageResource(R.drawable.menu_travel_gray);
        mIVSprot.setImageResource(R.drawable.menu_sprot_gray);
        mIVOther.setImageResource(R.drawable.menu_other_gray);
    }
}
