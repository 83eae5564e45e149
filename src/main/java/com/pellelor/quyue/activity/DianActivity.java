package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点点: the people passed over in quick matching (ParifActivity stores them with issend 3 and
 * "time&age&distance&signature" in the time field). A row opens the chat with that person.
 */
public class DianActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_dian_back;
    private ListView lv_dian;
    private TextView tv_dian_empty;
    private String my_id, my_icon, my_name;
    private List<Chat_User> mList = new ArrayList<>();
    private DianListAdapter mAdapter;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
            tv_dian_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dian;
    }

    @Override
    protected void initView() {
        iv_dian_back = (ImageView) findViewById(R.id.iv_dian_back);
        lv_dian = (ListView) findViewById(R.id.lv_dian);
        tv_dian_empty = (TextView) findViewById(R.id.tv_dian_empty);
    }

    @Override
    protected void initData() {
        my_id = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        mAdapter = new DianListAdapter(this);
        lv_dian.setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBService db = DBService.getInstance(DianActivity.this);
                // Opening the list reads the 点点 row of the message tab.
                db.cancelUserNum("3", my_id);
                List<Chat_User> users = db.getUser2(my_id);
                mList.clear();
                mList.addAll(users);
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    protected void initEvents() {
        iv_dian_back.setOnClickListener(this);
        lv_dian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Chat_User user = mList.get(position);
                Intent intent = new Intent(DianActivity.this, ChatActivity.class);
                intent.putExtra("user_id", user.getUser_id());
                intent.putExtra("user_icon", user.getUser_icon());
                intent.putExtra("user_name", user.getUser_name());
                intent.putExtra("isrobot", user.getIsrobot());
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dian_back) {
            finish();
        }
    }

    private class DianListAdapter extends BaseAdapter {
        private Context mContext;

        DianListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dian, parent, false);
            }
            Chat_User user = mList.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_dian_icon);
            TextView name = (TextView) convertView.findViewById(R.id.tv_dian_name);
            TextView info = (TextView) convertView.findViewById(R.id.tv_dian_info);
            TextView sign = (TextView) convertView.findViewById(R.id.tv_dian_sign);
            Glide.with(mContext).load(user.getUser_icon()).into(icon);
            name.setText(user.getUser_name());
            String[] parts = user.getTime() == null ? new String[0] : user.getTime().split("&", -1);
            info.setText(parts.length > 2 ? parts[1] + "岁  " + parts[2] : "");
            sign.setText(parts.length > 3 ? parts[3] : "");
            return convertView;
        }
    }
}
