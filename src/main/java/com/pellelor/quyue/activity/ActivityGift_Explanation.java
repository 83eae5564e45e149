/*
 * Shows another user's name and avatar from the incoming intent and, when the pick button is
 * tapped, opens GiftActivity with that user's fields plus the caller's own extras passed along.
 * initData writes to the name and head views, so it relies on initView having found them first.
 * user_id, user_name, user_icon and age are kept in fields so onClick can forward them.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

/**
 * 功能詳細描述：詳情送禮
 */
public class ActivityGift_Explanation extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_pick;
    private TextView name;
    private CircleImageView head;
    private String user_id;
    private String user_name;
    private String user_icon;
    private String age;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        tv_pick = findViewById(R.id.tv_pick);
        name = findViewById(R.id.name);
        head = findViewById(R.id.head);

        back.setOnClickListener(this);
        tv_pick.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        user_id = getIntent().getStringExtra("user_id");
        user_icon = getIntent().getStringExtra("user_icon");
        user_name = getIntent().getStringExtra("user_name");
        age = getIntent().getStringExtra("age");

        // The name goes through EmojiUtil's byte conversion and replace calls before it is
        // displayed. onClick forwards the unconverted user_name.
        name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)), ""));
        // Glide loads the avatar asynchronously into the circular view, and the load is tied to
        // this activity's lifecycle.
        Glide.with(this).load(user_icon).into(head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_pick:
                // Most extras are copied straight from the intent that opened this screen, so
                // missing ones arrive as null strings, or as 0 for my_sex and isrobot. The
                // incoming "type" is renamed "type2" because "type" itself is fixed at "1". "sex"
                // is always sent as "2".
                Intent intent = new Intent(this, GiftActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
                intent.putExtra("my_city", getIntent().getStringExtra("my_city"));
                intent.putExtra("isrobot", getIntent().getIntExtra("isrobot", 0));
                intent.putExtra("user_id", user_id);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_icon", user_icon);
                intent.putExtra("sex", "2");
                intent.putExtra("age", age);
                intent.putExtra("yid", getIntent().getStringExtra("yid"));
                intent.putExtra("type2", getIntent().getStringExtra("type"));

                intent.putExtra("label", getIntent().getStringExtra("label"));
                intent.putExtra("time", getIntent().getStringExtra("time"));
                intent.putExtra("location", getIntent().getStringExtra("location"));

                startActivity(intent);
                break;
        }
    }
}
