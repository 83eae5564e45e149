package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Bg;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the cover (background) of my space: one of the cached backgrounds, or an own picture
 * cropped by LocalPicChoiceActivity (type 5 leaves it in img.jpg) and uploaded. RESULT_OK carries
 * the cover's address in the extra "bg_img".
 */
public class ConverActivity extends BaseActivity implements View.OnClickListener {

    private static final int CHOOSE_PIC = 1;
    private ImageView iv_conver_back;
    private GridView gv_conver;
    private TextView tv_conver_album;
    private String my_id;
    private List<Bg> mList = new ArrayList<>();
    private BgAdapter mAdapter;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    showToast("上传失败");
                    break;
                case 9:
                    back("http://img.photos.example" + msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conver;
    }

    @Override
    protected void initView() {
        iv_conver_back = (ImageView) findViewById(R.id.iv_conver_back);
        gv_conver = (GridView) findViewById(R.id.gv_conver);
        tv_conver_album = (TextView) findViewById(R.id.tv_conver_album);
    }

    @Override
    protected void initData() {
        my_id = getIntent().getStringExtra("my_id");
        mAdapter = new BgAdapter(this);
        gv_conver.setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bg> bgs = DBService.getInstance(ConverActivity.this).getAllBg();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        mList.addAll(bgs);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initEvents() {
        iv_conver_back.setOnClickListener(this);
        tv_conver_album.setOnClickListener(this);
        gv_conver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(mList.get(position).getBg_img());
            }
        });
    }

    private void back(String bg_img) {
        Intent data = new Intent();
        data.putExtra("bg_img", bg_img);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_conver_back:
                finish();
                break;
            case R.id.tv_conver_album:
                Intent intent = new Intent(this, LocalPicChoiceActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("my_id", my_id);
                startActivityForResult(intent, CHOOSE_PIC);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PIC && resultCode == RESULT_OK) {
            File file = new File(Environment.getExternalStorageDirectory(), "img.jpg");
            UpFile.upFile(file, "/bg/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
        }
    }

    private class BgAdapter extends BaseAdapter {
        private Context mContext;

        BgAdapter(Context context) {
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
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (120 * mContext.getResources().getDisplayMetrics().density)));
            }
            Glide.with(mContext).load(mList.get(position).getBg_img()).into(iv);
            return iv;
        }
    }
}
