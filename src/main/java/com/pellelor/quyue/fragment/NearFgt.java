/*
 * Shows a paged, pull-to-refresh list of people and lets the user follow one of them. onCreate
 * copies the location from App and the user's identity from the host activity's intent. initData
 * starts an automatic refresh, and the refresh listener drives getData, which fetches a page on a
 * background thread, marks each row's follow status from DBService and posts the merge into
 * mBeanList through mHandler. A follow tap runs getDataTask to fetch that person's space, then
 * setAddFollow builds a Follow and stores it on another thread, and DBService reports the outcome
 * to mHandler as message codes shown as toasts.
 */
package com.pellelor.quyue.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.adapter.HomeAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.bean.Home_Bean2;
import com.pellelor.quyue.bean.PersonSpace;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.SpacesItemDecoration;
import com.pellelor.yuemo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NearFgt extends BaseFragment {

    private MainActivity mMainActivity;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
 
    /**
     * The adapter is built with this same list instance, and it is changed only on the handler's
     * thread: cleared in onRefresh and appended to in getData's posted runnable.
     */
    private List<Home_Bean2> mBeanList = new ArrayList<>();
    private HomeAdapter mAdapter;

    /**
     * One-based page number: onLoadMore increments it before fetching, onRefresh resets it to 1,
     * and a failed fetch steps it back.
     */
    private int page = 1;

    /**
     * setUserData replaces this with the intent's int extra, so it becomes "0" when that extra is
     * missing; getData maps "1" to "2" and "2" to "1" for you_sex, and any other value leaves
     * you_sex unchanged.
     */
    private String my_sex = "1";
    private String you_sex = "0";

    /**
     * Replaced by the first space-separated token of my_city only when the city has at least two
     * tokens, so "A B" gives "A" and a single word keeps this default.
     */
    private String pro = "重庆";
    private double longitude;//经度
    private double latitude;//纬度

    private String my_id = ""; //我的id
    private String my_icon;//我的头像
    private String my_name;//我的昵称

    /**
     * Built by setAddFollow and read by its writer thread; null when building failed, which skips
     * the database write.
     */
    private Follow mFollow;

    private DBService db;
    private MyCallBacker mMyCallBacker;
    private int pos;
    /**
     * Set in onPostExecute from the task's own row just before setAddFollow reads it.
     */
    private Home_Bean2 mFollowBean;

    private SharedPreferences spinfo;
    private int state = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
        this.longitude = App.getApp().getLongitude();
        this.latitude = App.getApp().getLatitude();
        mMyCallBacker = new MyCallBacker();
        db = DBService.getInstance(getActivity());
        setUserData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_refresh2;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 40, 0, 0));
        mAdapter = new HomeAdapter(getActivity(), mBeanList, this.longitude, this.latitude, mMyCallBacker);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mBeanList.clear();
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        // The preferences file name is built from my_id, so each user id gets its own file; a null
        // id gives "nullinfo".
        spinfo = getActivity().getSharedPreferences(my_id + "info", 0);
        state = spinfo.getInt("isad", 1);
        Logg.e("state",state+"");
        // autoRefresh fires the listener's onRefresh, so the first page loads through the same
        // path as a manual pull.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * The network and database calls run on a new thread; every view change is posted through
     * mHandler so it runs on the thread that created the handler.
     */
    private void getData() {
        new Thread(new Runnable() {
            public void run() {
                if (my_sex.equals("1")) {
                    you_sex = "2";
                } else if (my_sex.equals("2")) {
                    you_sex = "1";
                }

                // Every result ends the refresh or load-more state below; a null one steps the page back.
                final List<Home_Bean2> mList = Util.getNewList(page, you_sex, pro);

                if (mList != null) {
                    // An empty page means the end of the data: setNoMoreData(true) stops further
                    // load-more until the state is reset.
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // An isFollow2 result of 2 (already followed) marks the row as
                            // followed (guanzhu 2); anything else marks it unfollowed (guanzhu 1).
                            if (db.isFollow2(my_id, mList.get(i).getUid() + "") == 2) {
                                mList.get(i).setGuanzhu(2);
                            } else {
                                mList.get(i).setGuanzhu(1);
                            }
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBeanList.addAll(mList);
                                mSmartRefreshLayout.finishLoadMore();
                                mSmartRefreshLayout.finishRefresh();
                                mAdapter.setList(mBeanList);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSmartRefreshLayout.setNoMoreData(true);
                                mSmartRefreshLayout.finishLoadMore();
                                mSmartRefreshLayout.finishRefresh();
                            }
                        });
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a load-more is undone; a failed refresh stays on page 1. For
                            // example, a load-more from page 2 to 3 that returns null leaves page
                            // at 2, so the next load-more asks for 3 again.
                            if (page > 1) {
                                page--;
                            }
                            mSmartRefreshLayout.finishLoadMore();
                            mSmartRefreshLayout.finishRefresh();
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * my_city must be present in the intent, because split is called on it directly and a null
     * value would throw.
     */
    public void setUserData() {
        Intent intent = getActivity().getIntent();
        my_id = intent.getStringExtra("my_id");
        my_sex = "" + intent.getIntExtra("my_sex", 0);
        String my_city = intent.getStringExtra("my_city");
        my_icon = intent.getStringExtra("my_icon");
        my_name = intent.getStringExtra("my_name");
        String[] strs = my_city.split(" ");
        if (strs.length > 1) {
            pro = strs[0];
        }
    }
    /**
     * The adapter calls these with pos as an index into mBeanList.
     */
    private class MyCallBacker implements HomeAdapter.CallBackListener {

        @Override
        public void OnCallBack(View view, int pos) {
            Intent mIntent = new Intent(getActivity(), SpaceActivity.class);
            mIntent.putExtra("my_id", my_id);
            mIntent.putExtra("my_icon", my_icon);
            mIntent.putExtra("my_name", my_name);
            mIntent.putExtra("user_id", "" + mBeanList.get(pos).getUid());
            startActivity(mIntent);
        }

        @Override
        public void OnAddFlow(View view, int pos) {
            // The tapped row is handed to the task, so setAddFollow, run after the background
            // request, uses that row.
            NearFgt.this.pos = pos;
            Home_Bean2 bean = mBeanList.get(pos);
            // The shared params field is replaced by a new list that holds the tapped row's uid
            // and sex, which getSpace sends as the request for that person.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", bean.getUid() + ""));
            params.add(new BasicNameValuePair("sex", bean.getSex() + ""));
            new getDataTask(bean).execute(params);
        }
    }
    /**
     * Keeps its own row, so the follow is built for the row that was tapped even if the list is
     * refreshed while the request runs.
     */
    private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, PersonSpace> {

        private final Home_Bean2 mBean;

        getDataTask(Home_Bean2 bean) {
            mBean = bean;
        }

        @Override
        protected PersonSpace doInBackground(ArrayList<NameValuePair>... paramses) {
            // Runs off the main thread; the result, which may be null, goes to onPostExecute on
            // the main thread.
            return Util.getSpace(paramses[0], getActivity(), longitude, latitude);
        }

        @Override
        protected void onPostExecute(PersonSpace personSpace) {
            super.onPostExecute(personSpace);
            mFollowBean = mBean;
            setAddFollow(personSpace);
        }
    }
    /**
     * The uid, icon, name and sex come from the list row, and the age and signature come from the
     * fetched space. Any exception, including a null personSpace from a failed fetch, leaves
     * mFollow null, and then nothing is written.
     */
    public void setAddFollow(PersonSpace personSpace){
        try{
            mFollow = new Follow(mFollowBean.getUid()+"",
                    mFollowBean.getIcon(),
                    mFollowBean.getName(),
                    mFollowBean.getSex(),
                    personSpace.getAge(),
                    personSpace.getSigntext()
            );
        }catch (Exception e){
            e.printStackTrace();
            mFollow = null;
        }
        new Thread(new Runnable() {
            public void run() {
                if (mFollow != null) {
                    // The insert runs on its own thread, and DBService is given mHandler so it can
                    // report the result as one of the message codes handled below.
                    db.addFollow(my_id, mFollow, 1,mHandler);
                }
            }
        }).start();
    }
    /**
     * Replaced on each follow tap and passed to getDataTask as its request parameters.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    break;
                case 3:
                    Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
}
