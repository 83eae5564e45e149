/*
 * Announces the user's new level, read from the "grade" preference, and offers a shortcut to the
 * level screen built from the same preferences. onCreate inflates the layout, and initView fills
 * the texts and binds both tap targets to onClick.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.activity.LevelActivity;
import com.pellelor.yuemo.R;

public class MyDialog10 extends Dialog implements View.OnClickListener {
    private ImageView iv_md8_cancel;
    private Context mContext;
    private TextView mLevel;
    private TextView mLeup;
    private TextView mSeeLevel;
    private SharedPreferences spinfo;

    /**
     * Leaves spinfo and mContext unset, although initView and onClick both use them, so the
     * three-argument constructor is the one to show.
     */
    public MyDialog10(Context context) {
        super(context);
    }

    public MyDialog10(Context context, int theme, SharedPreferences spinfo) {
        super(context, theme);
        this.mContext = context;
        this.spinfo = spinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog8);
        initView();
    }

    private void initView() {
        iv_md8_cancel = (ImageView) findViewById(R.id.iv_md8_cancel);
        iv_md8_cancel.setOnClickListener(this);
        mLevel = (TextView) findViewById(R.id.tv_md10_level);
        mLeup = (TextView) findViewById(R.id.iv_md10_leup);
        mSeeLevel = (TextView) findViewById(R.id.tv_md10_seeLevel);
        mSeeLevel.setOnClickListener(this);
        // A missing "grade" key shows level 0 in both texts.
        mLevel.setText("LV. "+spinfo.getInt("grade",0));
        mLeup.setText("约MO等级升为"+spinfo.getInt("grade",0)+"级");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_md8_cancel:
                dismiss();
                break;
            case R.id.tv_md10_seeLevel:
                Intent levelIntent = new Intent(mContext, LevelActivity.class);
                // Missing keys fall back to an empty user id and an empty city.
                levelIntent.putExtra("user_id", spinfo.getString("my_id",""));
                levelIntent.putExtra("isMyself",true);
                // The int sex, default 1, is sent as a String, such as "1".
                levelIntent.putExtra("user_sex",spinfo.getInt("sex",1)+"");
                levelIntent.putExtra("user_city",spinfo.getString("city",""));
                mContext.startActivity(levelIntent);
                // The dialog closes once the level screen is launched.
                dismiss();
                break;
        }
    }
}
