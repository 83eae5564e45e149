/*
 * Shows a paged ranking list together with a panel for the current user's rank, score and rank
 * change. The "rank" preferences map each listed uid to the position it had on the last page-1
 * load, plus the user's own rank under my_id. The "ranktime" preferences let a new own rank be
 * drawn at most once an hour. onResume reloads page 1 on a worker thread: each user's rank change
 * is worked out from the stored positions, the store is rewritten, and message 1 builds the
 * adapter. Further pages come from onLoad and are appended through message 2. Messages 3 and 4 set
 * the own rank panel, and isload blocks overlapping fetches.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.ListAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.DropListView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends BaseActivity implements View.OnClickListener,DropListView.ILoadListener{
    private static final String TAG = "ListActivity";
    private ImageView mBack;

    private DropListView mListView;
    private ListAdapter mAdapter;

    private List<TopUser> topUsers;

    /**
     * page is the next page to fetch, starting at 1. myrank is the rank shown for the user. myold
     * is the rank stored before this visit, or -1 if none. myRindex is the score shown beside it.
     */
    private int page = 1,myrank,myold,myRindex;
    /**
     * hasNext turns false once a page returns other than 10 rows. isload is true while a fetch is
     * running. isrush stays true only when the hourly window has passed, and it lets message 4
     * draw one new random rank.
     */
    private boolean hasNext = true, isload = false,isrush = true;

    /**
     * Footer view inflated once and removed from the list after a later page is appended.
     */
    private View v;

    private ImageView mHead,mRankUp,mSf;

    private TextView mRindex,mUpRank,mMyRank,mRankUpNum;

    private String my_id;

    private SharedPreferences mSpRank,mSpinfo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                        // Message 1 replaces the whole list with page 1 and builds a new adapter
                        // whose callbacks open chat or a profile.
                        topUsers = (List<TopUser>) msg.obj;
                        mAdapter = new ListAdapter(ListActivity.this, topUsers, new ListAdapter.CallBack() {
                            @Override
                            public void toChat(TopUser list) {
                                Intent intent = new Intent(ListActivity.this,ChatActivity.class);
                                intent.putExtra("user_id",list.getUid());
                                intent.putExtra("user_icon",list.getIcon());
                                intent.putExtra("user_name",list.getNickname());
                                intent.putExtra("my_id",my_id);
                                intent.putExtra("my_icon",mSpinfo.getString("my_icon",""));
                                intent.putExtra("my_name",mSpinfo.getString("my_name",""));
                                intent.putExtra("isrobot",0);
                                startActivity(intent);
                            }

                            @Override
                            public void toSpace(TopUser list) {
                                Intent intent = new Intent(ListActivity.this,SpaceActivity.class);
                                boolean isMyself ;
                                // The profile opens in self mode when the tapped row is the
                                // current user.
                                if(my_id.equals(list.getUid())){
                                    isMyself= true;
                                }else{
                                    isMyself = false;
                                }
                                intent.putExtra("isMyself",isMyself);
                                intent.putExtra("user_id",list.getUid());
                                intent.putExtra("my_id", my_id);
                                intent.putExtra("my_icon",mSpinfo.getString("my_icon",""));
                                intent.putExtra("my_name",mSpinfo.getString("my_name",""));
                                startActivity(intent);
                            }
                        });
                        mListView.setAdapter(mAdapter);
                        mListView.loadComplete(1);
                        isload = false;

                    break;
                case 2:
                    // Message 2 appends a later page to the current list, then refreshes the
                    // adapter and clears isload so onLoad can fetch again.
                    topUsers.addAll((List<TopUser>) msg.obj);
                    mListView.loadComplete(1);
                    mListView.removeFooterView(v);
                    mAdapter.notifyDataSetChanged();
                    isload = false;
                    break;
                case 3:
                    // Message 3 holds a JSON object with "rank" and "rindex". If parsing fails,
                    // the values are not updated, but the button still switches to the in-progress
                    // state.
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        myrank = object.getInt("rank");
                        myRindex = object.getInt("rindex");
                        setMyRankC();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUpRank.setText("正在冲榜");
                    mUpRank.setBackgroundResource(R.drawable.rankis_btbg);
                    // Making the button unclickable stops onClick from opening UpRankActivity
                    // again.
                    mUpRank.setClickable(false);
                    break;
                case 4:
                    mSf.setVisibility(View.VISIBLE);
                    if(isrush){
                        // Math.random() is in [0,1), so the value runs from 300.0 up to below 500
                        // and truncates to 300..499. It is drawn only once per activity, because
                        // isrush then turns false.
                        myrank = (int) ((200*Math.random())+300);
                        isrush = false;
                    }
                    // The score is 100 plus the stored active, rich and charm values, each 0 if
                    // missing. For example, 10, 5 and 5 give 120.
                    myRindex = 100 + mSpinfo.getInt("active",0) + mSpinfo.getInt("rich",0)+ mSpinfo.getInt("charm",0) ;
                    setMyRankC();
                    break;


            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_list_back);
        mHead = (ImageView)findViewById(R.id.civ_list_head);
        mRindex = (TextView) findViewById(R.id.tv_list_rindex);
        mListView = (DropListView) findViewById(R.id.lv_list);
        v = LayoutInflater.from(this).inflate(R.layout.listfoot,null);

        mListView.setInterface(this);

        mUpRank = (TextView) findViewById(R.id.tv_list_but);
        mMyRank  = (TextView) findViewById(R.id.tv_list_rank);
        mRankUpNum = (TextView) findViewById(R.id.tv_list_ranknum);
        mRankUp = (ImageView) findViewById(R.id.iv_list_rankup);
        mSf = (ImageView) findViewById(R.id.iv_list_sf);

    }

    @Override
    protected void initData() {

        mSpRank = getSharedPreferences("rank",MODE_PRIVATE);
        SharedPreferences spt = getSharedPreferences("ranktime",MODE_PRIVATE);
        my_id = getIntent().getStringExtra("my_id");
        long t = System.currentTimeMillis();
        long t1 = spt.getLong("time",0);
        // a new random rank is only generated once per hour
        if((t-t1)>60*60*1000){
            SharedPreferences.Editor ed = spt.edit();
            ed.putLong("time",System.currentTimeMillis());
            ed.commit();
        }else{
            isrush = false;
            // Within the hour the stored own rank is reused, with 300 as the default.
            myrank = mSpRank.getInt(my_id,300);
        }
        // The previous own rank is read before anything rewrites it, and setMyRankC measures the
        // change against it.
        myold = mSpRank.getInt(my_id,-1);
        // Profile data such as the icon, name and scores is read from preferences named after the
        // user id plus "info".
        mSpinfo = getSharedPreferences(my_id+"info",MODE_PRIVATE);
        Glide.with(this).load(mSpinfo.getString("my_icon","")).into(mHead);

    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mUpRank.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume restarts paging, so the list is rebuilt from page 1 and positions are
        // compared again.
        page = 1;
        hasNext = true;
        getData();
    }

    private void setMyRankC(){

        // Storing myrank under my_id gives the next visit its myold value.
        SharedPreferences.Editor ed = mSpRank.edit();
        ed.putInt(my_id,myrank);
        ed.commit();
        mRindex.setText(myRindex+"");
        mMyRank.setText(myrank+"");
        if(myold==-1){
            mRankUpNum.setText("0");
        }else{
            // A positive difference means the rank number grew and shows the down icon: old 320
            // and new 350 shows 30 with a down arrow. Old 350 and new 320 gives -30, shown as 30
            // with the up icon, and a difference of 0 shows 0 with the up icon.
            int max = myrank - myold ;
            if(max>0){
                mRankUp.setImageResource(R.drawable.list_down);
                mRankUpNum.setText(max+"");
            }else if(max<=0){
                mRankUp.setImageResource(R.drawable.list_up);
                mRankUpNum.setText(max*(-1)+"");
            }
        }
    }

    private void getData(){
        // This is set before the thread starts, so scroll-triggered onLoad calls are ignored until
        // message 1 or 2 clears it.
        isload = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("page",""+page));
                params.add(new BasicNameValuePair("uid",my_id+""));
                if(page == 1){
                    List<TopUser> topUsers = Util.getRanklist(params,mHandler);
                    // the sex field carries the rank change since the last stored ranking
                    for(int i=0;i<topUsers.size();i++){
                        int m = mSpRank.getInt(topUsers.get(i).getUid(),-1);
                        if(m!=-1){
                            // The change is the new 1-based position minus the stored one. A user
                            // stored at 5 who now sits at index 2, position 3, gets -2. -99999
                            // marks a uid not seen in the last load.
                            topUsers.get(i).setSex(i+1-m);
                        }else{
                            topUsers.get(i).setSex(-99999);
                        }
                    }
                    // Clearing first drops users who left page 1. Positions 1..n are then written,
                    // and my_id is written last so it holds myrank even when the user appears in
                    // the list.
                    SharedPreferences.Editor ed = mSpRank.edit();
                    ed.clear();
                    ed.commit();
                    for(int i= 0;i<topUsers.size();i++){
                        ed.putInt(topUsers.get(i).getUid(),i+1);
                    }
                    ed.putInt(my_id,myrank);
                    ed.commit();
                    mHandler.obtainMessage(1, topUsers).sendToTarget();
                }else{
                    List<TopUser> topUsers1 = Util.getRanklist(params,mHandler);
                    // A page with exactly 10 rows is taken to mean more may follow, and any other
                    // size ends paging.
                    if(topUsers1.size()!= 10){
                        hasNext = false;
                    }
                    // appended on the main thread, as the list's adapter reads it there
                    mHandler.obtainMessage(2, topUsers1).sendToTarget();
                }
            }
        }).start();
    }
    /**
     * Returns true only when the last item is visible and its bottom edge fits within the list's
     * height.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_list_back:
                ListActivity.this.finish();
                break;
            case R.id.tv_list_but:
                Intent intent = new Intent(ListActivity.this, UpRankActivity.class);
                intent.putExtra("my_id",my_id);
                intent.putExtra("my_icon", mSpinfo.getString("my_icon",""));
                intent.putExtra("my_name", mSpinfo.getString("my_name",""));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoad() {
        // Only one fetch runs at a time. When paging has ended, the footer gets state 2 and a "no
        // more data" toast is shown instead of a request.
        if(!isload){
            if(hasNext){
                page++;
                getData();
            }else{
                mListView.loadComplete(2);
                showToast("没有更多数据了");
            }
        }

    }
}
