/*
 * Shows a paged list of push messages loaded in the background, opening a tapped item's URL in
 * WebActivity. Pull-to-refresh reloads page 1 and replaces the list, while scrolling to the footer
 * requests the next page and appends it. Each PushTask records the refresh counter when it is
 * created, so a result from before the latest refresh only closes the footer loader and is not
 * shown.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pellelor.quyue.adapter.Push_Adapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Push;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推送消息页面
 */
public class PushActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PushActivity";
    private Context mContext;
    private ImageView iv_mc_back;
    private SwipeRefreshLayout swipe;
    private RefreshListView push_list;
    private int page = 1;
    /**
     * Request parameters, rebuilt as a new list with uid and page before each later request, so a
     * running task keeps reading its own list.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private List<Data_Push> mList = new ArrayList<Data_Push>();
    private Push_Adapter mAdapter;
    /**
     * Turns false after a load-more returns an empty page, which stops further requests; a refresh
     * sets it true again.
     */
    private boolean isNext = true;
    /**
     * Set by the swipe refresh and cleared in initList, so only that response replaces the list.
     */
    private boolean isRefresh = false;
    /**
     * Counts pull-to-refresh requests, so results of requests started before the latest one are dropped.
     */
    private int refreshCount = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_push;
    }

    @Override
    protected void initView() {
        mContext = this;
        iv_mc_back = findViewById(R.id.iv_mc_back);
        push_list = findViewById(R.id.push_list);
        iv_mc_back.setOnClickListener(this);
        mAdapter = new Push_Adapter(mContext, mList);
        push_list.setAdapter(mAdapter);
        push_list.setOnVisibleListener(new vOnVisibleListener());

        swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipOnRefresh());
    }

    @Override
    protected void initData() {
        swipe.measure(0, 0);
        swipe.setRefreshing(true);
        params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
        params.add(new BasicNameValuePair("page", "" + page));
        new PushTask().execute(params);
    }

    @Override
    protected void initEvents() {
        push_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String url = mList.get(position).getUrl();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        push_list.setOnRefreshListener(new MyOnRefresh());
    }

    /**
     * 初始化mList、并根据isRefresh判断是替换mList还是追加mList
     */
    private void initList(List<Data_Push> list) {
        // A refresh result replaces mList, and a new adapter is built around it; a load-more
        // result is appended to the current list instead.
        if (isRefresh) {
            mList = list;
            isNext = true;
            isRefresh = false;
            mAdapter = new Push_Adapter(mContext, mList);
            push_list.setAdapter(mAdapter);
        } else {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    mList.add(list.get(i));
                }
                isNext = true;
            } else {
                // An empty page means there are no more items, so later load-more calls only show
                // a toast.
                isNext = false;
            }
        }
        // Both the footer loader and the swipe spinner are ended on every accepted result.
        mAdapter.notifyDataSetChanged();
        push_list.completeRefresh();
        swipe.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mc_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 列表滑动监听
     */
    private class vOnVisibleListener implements com.pellelor.quyue.view.RefreshListView.OnVisibleListener {

        @Override
        public void onScroll() {
        }

        @Override
        public void OnhideAni() {

        }

        @Override
        public void onToritght() {

        }

        @Override
        public void onFling() {
        }

        @Override
        public void onPressFling() {
        }

        @Override
        public void OnTop() {
        }
    }

    /**
     * 刷新
     */
    private class SwipOnRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            isRefresh = true;
            // Incremented before the task is built, so this task records the new value and any
            // older running task no longer matches.
            refreshCount++;
            page = 1;
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
            params.add(new BasicNameValuePair("page", "" + page));
            new PushTask().execute(params);
        }
    }

    /**
     * 底部加载更多
     */
    private class MyOnRefresh implements RefreshListView.OnRefreshListener {

        @Override
        public void onPullRefresh() {

        }

        @Override
        public void onLoadingMore() {
            if (isNext) {
                params = new ArrayList<NameValuePair>();
                // The page is raised before the request; an empty response leaves it raised, but
                // isNext then blocks further requests.
                page++;
                params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
                params.add(new BasicNameValuePair("page", "" + page));
                new PushTask().execute(params);
            } else {
                push_list.completeRefresh();
                showToast("没有更多数据了");
            }
        }
    }

    class PushTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Push>> {
        /**
         * Recorded when the task object is created on the main thread, not when its result
         * arrives.
         */
        private final int count = refreshCount;

        @Override
        protected List<Data_Push> doInBackground(ArrayList<NameValuePair>[] param) {
            return Util.getPushMsg(param[0]);
        }

        @Override
        protected void onPostExecute(List<Data_Push> result) {
            super.onPostExecute(result);
            // Example: a task created with count 2 finishes after a refresh has raised the counter
            // to 3, so its result is dropped.
            if (count != refreshCount) {
                // Started before a later refresh, so its result is stale; only end the footer loader.
                push_list.completeRefresh();
                return;
            }
            initList(result);
        }
    }
}
