package com.pellelor.quyue.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.DynamicAdapter2;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Dynamic;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's moments (extras user_id, sex, isMyself), newest first, each as DynamicAdapter2 shows
 * it; on my own list a moment's delete area deletes it on the server and takes it off the list.
 */
public class DynamicActivity3 extends BaseActivity implements View.OnClickListener, DynamicAdapter2.CallBack {

    private ImageView iv_dynamic3_back;
    private TextView tv_dynamic3_title;
    private ListView lv_dynamic3;
    private TextView tv_dynamic3_empty;
    private List<Dynamic> mList = new ArrayList<>();
    private DynamicAdapter2 mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic3;
    }

    @Override
    protected void initView() {
        iv_dynamic3_back = (ImageView) findViewById(R.id.iv_dynamic3_back);
        tv_dynamic3_title = (TextView) findViewById(R.id.tv_dynamic3_title);
        lv_dynamic3 = (ListView) findViewById(R.id.lv_dynamic3);
        tv_dynamic3_empty = (TextView) findViewById(R.id.tv_dynamic3_empty);
    }

    @Override
    protected void initData() {
        boolean isMyself = getIntent().getBooleanExtra("isMyself", false);
        tv_dynamic3_title.setText(isMyself ? "我的动态" : "TA的动态");
        mAdapter = new DynamicAdapter2(this, mList, isMyself, this);
        lv_dynamic3.setAdapter(mAdapter);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("user_id")));
        params.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
        new getDataTask().execute(params);
    }

    @Override
    protected void initEvents() {
        iv_dynamic3_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dynamic3_back) {
            finish();
        }
    }

    @Override
    public void delete(int position) {
        new deleteTask().execute(mList.get(position));
    }

    private void show(List<Dynamic> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        tv_dynamic3_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Dynamic>> {
        @Override
        protected List<Dynamic> doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getUserDynamic(params[0]);
        }

        @Override
        protected void onPostExecute(List<Dynamic> back) {
            show(back);
        }
    }

    private class deleteTask extends AsyncTask<Dynamic, Integer, Integer> {
        private Dynamic dynamic;

        @Override
        protected Integer doInBackground(Dynamic... dynamics) {
            dynamic = dynamics[0];
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("user_id")));
            params.add(new BasicNameValuePair("type", "1"));
            params.add(new BasicNameValuePair("did", dynamic.getDid()));
            return Util.delDyIn(params);
        }

        @Override
        protected void onPostExecute(Integer state) {
            if (state == 1) {
                mList.remove(dynamic);
                show(new ArrayList<>(mList));
                showToast("删除成功");
            } else {
                showToast("删除失败");
            }
        }
    }
}
