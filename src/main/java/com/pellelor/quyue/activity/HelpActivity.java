/*
 * Help screen that lists four fixed question-and-answer entries through QueAdapter in a ListView,
 * with a back button and a customer-service row. Tapping that row opens ChatActivity with fixed
 * extras for the service account, plus this activity's own my_id, my_icon and my_name extras
 * passed straight through.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellelor.quyue.adapter.QueAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Que;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HelpActivity";
    private ImageView mBack;
    private RelativeLayout mQue;
    private RelativeLayout mCustomer;
    private ListView mListView;
    private List<Que> mQues;
    private QueAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.iv_help_back);
        mQue = findViewById(R.id.rl_help_que);
        mCustomer = findViewById(R.id.rl_help_customer);

        mListView = findViewById(R.id.lv_que);
        // initData is called here so mQues is filled before the adapter is built from it.
        initData();
        mAdapter = new QueAdapter(this, mQues);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Each call replaces mQues with a new list of the same four entries, numbered Q1 to Q4.
        mQues = new ArrayList<>();
        Que q1 = new Que();
        q1.setNumber("Q1");
        q1.setQue("为什么我的钥匙数量没有增加？");
        q1.setAns("系统每天会赠送您3把钥匙，仅限当日使用，次日不做累积。");
        Que q2 = new Que();
        q2.setNumber("Q2");
        q2.setQue("怎样修改资料？");
        q2.setAns("进入个人空间，点击右上角笔图标，进入编辑资料。");
        Que q3 = new Que();
        q3.setNumber("Q3");
        q3.setQue("为什么要上传视频认证？");
        q3.setAns("上传视频验证后，可以免费查看别人的视频认证，并且系统会优先推荐您给更多的用户。");
        Que q4 = new Que();
        q4.setNumber("Q4");
        q4.setQue("为什么要充值会员？");
        q4.setAns("充值会员后，您会有专属标识、svip表情、动态置顶、等级加速、查看隐私等特权功能。并可以与更多异性用户免费聊天，不需要受钥匙限制。");
        mQues.add(q1);
        mQues.add(q2);
        mQues.add(q3);
        mQues.add(q4);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        // mQue gets no listener, so of the three rows only back and customer service respond to
        // taps.
        mCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help_back:
                finish();
                break;

            case R.id.rl_help_customer:
                Intent i = new Intent(this, ChatActivity.class);
                i.putExtra("user_id", "960968");
                i.putExtra("user_icon", "http://img.chatapp.example/icon/img/2018/02/23/65qotjj0um8oi2pv3ydawuxew5o8lbyb.jpg");
                i.putExtra("user_name", "小mo客服");
                // Passed as an int, so the receiver has to read it with getIntExtra.
                i.putExtra("isrobot", 0);
                // Forwarded unchanged, and null when this activity was started without them.
                i.putExtra("my_id", getIntent().getStringExtra("my_id"));
                i.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                i.putExtra("my_name", getIntent().getStringExtra("my_name"));
                startActivity(i);
                break;

        }
    }
}
