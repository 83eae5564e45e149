/*
 * Shows recommended users six at a time in a three-column grid and returns the selected ones to
 * the caller. initData fills the first page. The "more" tap loads the next six, MyCallBack updates
 * the selection as the adapter reports toggles, and the confirm tap sends the selection with the
 * stored id through CallBack. mReturnlist holds that selection across these paths.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellelor.quyue.adapter.RecommendItemAdapter;
import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends Dialog implements View.OnClickListener  {
    private Button mButton;
    private List<NewUserBean> mList;
    private TextView mMore;
    private TextView mSkip;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private String mId;
    private RecommendItemAdapter adapter;
    private int mNum;
    private List<NewUserBean> mGetList;
    private CallBack mCallBack;
    private MyCallBack mMyCallBack;
    private TextView mContent;

    public MainDialog(Context context, int theme, List<NewUserBean> list,String id,CallBack callBack) {
        super(context, theme);
        this.mList = list;
        this.mContext = context;
        this.mId = id;
        this.mCallBack = callBack;
    }
    /**
     * Users currently selected. It is reset to the whole page on each load, edited by MyCallBack
     * and sent on confirm.
     */
    private List<NewUserBean> mReturnlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_layout);
        mButton = (Button) findViewById(R.id.ok2);
        mSkip = (TextView) findViewById(R.id.skip);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler1);
        mMore = (TextView) findViewById(R.id.more2);
        mContent = (TextView) findViewById(R.id.content);
        initData();
    }

    private void initData() {
        mMyCallBack = new MyCallBack();
        // Only the first user's sex picks the prompt: value 2 swaps in different text, and
        // otherwise the layout's own text stays.
        if(mList.get(0).getSex()==2){
            mContent.setText("为你推荐了这些小姐姐！快来勾搭一下吧");
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.addItemDecoration(new GridSpanDecoration(mContext,3,20,true));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mGetList = getList6(mList);
        adapter = new RecommendItemAdapter(mContext, mGetList,mMyCallBack);
        // A separate copy, so removing deselected users does not change the list the adapter
        // shows.
        mReturnlist = new ArrayList<>();
        for (int i = 0; i < mGetList.size(); i++) {
            mReturnlist.add(mGetList.get(i));
        }
        mRecyclerView.setAdapter(adapter);
        mMore.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more2:
                // The return value is ignored because getList6 also assigns the new page to
                // mGetList, which the next line hands to the adapter.
                getList6(mList);
                adapter.setList(mGetList);
                mReturnlist.clear();
                for (int i = 0; i < mGetList.size(); i++) {
                    mReturnlist.add(mGetList.get(i));
                }
                break;
            case R.id.skip:
                dismiss();
                break;
            case R.id.ok2:
                // With nothing selected the callback is skipped, but the dialog still closes.
                if(mReturnlist.size()!=0){
                    mCallBack.sendMessageList(mReturnlist,mId);
                }
                dismiss();
                break;
        }
    }

    /**
     * Takes six consecutive users starting at mNum, marks each one chosen and advances mNum. When
     * fewer than six remain past mNum, it restarts at zero. With 14 users, the first call gives
     * 0–5 (mNum 6), the second gives 6–11 (mNum 12), and the third sees 12 > 8 and gives 0–5
     * again.
     */
    private List<NewUserBean> getList6(List<NewUserBean> list) {
        mGetList = new ArrayList<>();
        if(mNum>list.size()-6){
            mNum = 0;
        }
        for (int i = mNum; i < mNum + 6; i++) {
            list.get(i).setChoose(true);
            mGetList.add(list.get(i));
        }
        mNum+=6;
        return mGetList;
    }

    /**
     * Keeps mReturnlist in step with the adapter's toggles, matching users by uid. A listed user
     * is removed once it is unchosen, and an unlisted one is appended.
     */
    private class MyCallBack implements RecommendItemAdapter.CallBackListener{

        @Override
        public void OnCallBack(NewUserBean bean) {
            boolean add = true;
            for (int i = 0; i < mReturnlist.size(); i++) {
                if(mReturnlist.get(i).getUid()==bean.getUid()){
                    add = false;
                    if(bean.getChoose()==false){
                        mReturnlist.remove(i);
                    }
                }
            }
            if(add){
                mReturnlist.add(bean);
            }
        }
    }


    public interface CallBack{
        void sendMessageList(List<NewUserBean> list,String id);
    }

}
