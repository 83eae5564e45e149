package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.SpDynamicAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.PersonSpace;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's moments (extras user_id, sex, isMyself), read from the same space answer the space
 * screen reads; a picture opens the album viewer.
 */
public class DynamicActivity3 extends BaseActivity implements View.OnClickListener {

    private ImageView iv_dynamic3_back;
    private TextView tv_dynamic3_title;
    private GridView gv_dynamic3;
    private TextView tv_dynamic3_empty;
    private List<String> mList = new ArrayList<>();
    private SpDynamicAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic3;
    }

    @Override
    protected void initView() {
        iv_dynamic3_back = (ImageView) findViewById(R.id.iv_dynamic3_back);
        tv_dynamic3_title = (TextView) findViewById(R.id.tv_dynamic3_title);
        gv_dynamic3 = (GridView) findViewById(R.id.gv_dynamic3);
        tv_dynamic3_empty = (TextView) findViewById(R.id.tv_dynamic3_empty);
    }

    @Override
    protected void initData() {
        tv_dynamic3_title.setText(getIntent().getBooleanExtra("isMyself", false) ? "我的动态" : "TA的动态");
        mAdapter = new SpDynamicAdapter(this, mList);
        gv_dynamic3.setAdapter(mAdapter);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("user_id")));
        params.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
        new getDataTask().execute(params);
    }

    @Override
    protected void initEvents() {
        iv_dynamic3_back.setOnClickListener(this);
        gv_dynamic3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DynamicActivity3.this, AlbumShowActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) mList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dynamic3_back) {
            finish();
        }
    }

    private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, PersonSpace> {
        @Override
        protected PersonSpace doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getSpace(params[0], DynamicActivity3.this, App.getApp().getLongitude(),
                    App.getApp().getLatitude());
        }

        @Override
        protected void onPostExecute(PersonSpace back) {
            mList.clear();
            if (back != null && back.getDynamics() != null) {
                mList.addAll(back.getDynamics());
            }
            mAdapter.notifyDataSetChanged();
            tv_dynamic3_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
