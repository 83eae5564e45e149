/*
 * Shows a paged, pull-to-refresh list of voice clips and plays one clip at a time through a single
 * MediaPlayer that this fragment owns. The refresh and load-more callbacks move pageVoice and call
 * getVoiceData, which fetches on a worker thread and posts the result back through mHandler into
 * mVoiceBeanList, the list the adapter displays. Play clicks from the adapter reach playAudio,
 * which keeps positonLy, ivLy, ivLyBtn and mAnimationDrawable in step with the player and limits
 * non-members to a persisted play count. initView must run before initEvents and initData, because
 * both use the adapter and the refresh layout that it creates.
 */
package com.pellelor.quyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.adapter.HomeVoiceAdapter;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Home_VoiceBean;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.SpacesItemDecoration;
import com.pellelor.yuemo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceControlFgt extends BaseFragment {

    public static final String TAG = "VoiceControlFgt";
    public static final String PAY_TAG_VIP = "VoiceControlFgt_vip";

    /**
     * One-based page number. A refresh resets it to 1, load-more increments it, and a failed fetch
     * steps it back.
     */
    private int pageVoice = 1;// 语音列表的页码

    private SmartRefreshLayout mSmartRefreshLayout; // 列表刷新
    private RecyclerView mRecyclerView;
    private HomeVoiceAdapter mVoiceAdapter;
    private List<Home_VoiceBean> mVoiceBeanList = new ArrayList<>();
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private ImageView ivLy, ivLyBtn;
    /**
     * Index in mVoiceBeanList of the clip that owns the player. -1 means nothing is playing or
     * paused.
     */
    private int positonLy = -1;// 播放的音频位置
    private AnimationDrawable mAnimationDrawable;
    private SharedPreferences spinfo;
    /**
     * Uids that a non-member has already played in this fragment instance. Replaying one of them
     * does not use up a play. The list lives only in memory, while playCount is persisted.
     */
    private List<String> playAudio_Uids = new ArrayList<>();
    private int playCount = 0;// 播放次数，用于判断会员

    private String my_id = "", my_name = "", my_icon = "", my_sex = "1";
    private int my_vip = 1;

    private MainActivity mMainActivity;

    private OnDataRefresh mOnDataRefresh;

    /**
     * Can be called before or after the views exist. It needs getActivity() to be non-null. The
     * preferences file is named from my_id plus "info", and it reaches the adapter at once only if
     * initView has already created it; otherwise initData passes it on.
     */
    public void setUserData(String my_id, String my_name, String my_icon, String my_sex, int my_vip) {
        this.my_id = my_id;
        this.my_name = my_name;
        this.my_icon = my_icon;
        this.my_sex = my_sex;
        this.my_vip = my_vip;
        spinfo = getActivity().getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        if (mVoiceAdapter != null) {
            mVoiceAdapter.setMy_vip(my_vip);
            mVoiceAdapter.setSpinfo(spinfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws. The reference is used later by
        // showVipDialog.
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_refresh;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.srl);

        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 添加分隔
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 25, 0, 0));
        mVoiceAdapter = new HomeVoiceAdapter(getActivity(), mVoiceBeanList);
        mRecyclerView.setAdapter(mVoiceAdapter);

        // Restores the persisted count under the same key that playAudio saves to, so the
        // free-play limit survives a restart.
        playCount = SharedPreDataBase.getIntData("play_voice_count", 0);// 从本地获取播放次数，用于判断会员
    }

    @Override
    protected void initEvents() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageVoice++;
                getVoiceData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh stops playback and clears all row state before it fetches. Page 1 is
                // then appended to an empty list instead of being added after stale rows.
                pageVoice = 1;
                mMediaPlayer.reset();
                if (ivLy != null && ivLyBtn != null) {
                    mAnimationDrawable.stop();
                    ivLyBtn.setSelected(false);
                    ivLy = null;
                    ivLyBtn = null;
                }
                positonLy = -1;
                mVoiceAdapter.setPlayPosition(positonLy);
                mVoiceBeanList.clear();
                getVoiceData();
            }
        });

        mVoiceAdapter.setOnPlayClickListener(new HomeVoiceAdapter.OnPlayClickListener() {
            @Override
            public void playAudio(final int position, ImageView view, ImageView btn) {
                // Membership is re-read from preferences on every click, and the default of 1
                // counts as non-member. spinfo must therefore be set by setUserData or initData
                // before the first click.
                my_vip = spinfo.getInt("my_vip", 1);

                // 如果点击到同一个位置
                if (positonLy == mVoiceAdapter.getPlayPosition() && positonLy >= 0) {
                    if (mVoiceAdapter.getList().get(positonLy).isPlayAudio()) {
                        // 播放按钮点击后
                        Logg.e(TAG, "同一位置：继续播放");
                        mMediaPlayer.start();
                        mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
                        mAnimationDrawable.start();
                    } else {
                        // 暂停点击后
                        Logg.e(TAG, "同一位置：暂停");
                        mMediaPlayer.pause();
                        mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
                        mAnimationDrawable.stop();
                    }
                } else {
                    // 不同一个位置，判断会员
                    Logg.e(TAG, "点击播放后 my_vip = " + my_vip);
                    if (my_vip == 1) {// 非会员
                        boolean isPlayed = false;// 是否已经播放过这个数据
                        // A linear scan over the uids played so far. It marks a match but keeps
                        // looping, so the result does not depend on duplicates.
                        if (playAudio_Uids.size() > 0) {
                            for (String uid : playAudio_Uids) {
                                if (TextUtils.equals(uid, mVoiceBeanList.get(position).getUid() + "")) {
                                    isPlayed = true;// 播放过
                                }
                            }
                            Logg.e(TAG, "非会员,有缓存的播放数据");
                        }

                        if (!isPlayed) {// 没有播放过
                            // Only new clips count against the limit. Example: playCount 2 and an
                            // unseen uid raises the count to 3 and saves it; the next unseen uid
                            // finds 3 >= 3, shows the dialog and returns before touching the
                            // player.
                            if (playCount >= 3) {// 超过播放次数
                                Logg.e(TAG, "超过播放次数");
                                mVoiceAdapter.showDialog();
                                return;
                            }
                            positonLy = position;
                            playCount++;
                            playAudio_Uids.add(mVoiceBeanList.get(positonLy).getUid() + "");
                            mVoiceAdapter.setPlayCount(playCount);
                            // 判断可以播放后，存储播放次数
                            SharedPreDataBase.saveIntData("play_voice_count", playCount);
                            Logg.e(TAG, "非会员,播放次数 = " + playCount);
                        } else {
                            Logg.e(TAG, "非会员,已经播放过");
                            positonLy = position;
                        }
                    } else {
                        // 会员，可以播放
                        Logg.e(TAG, "是会员");
                        positonLy = position;
                    }

                    Logg.e(TAG, "播放位置 positonLy = " + positonLy);
                    // reset() takes the player back to idle, which is required before
                    // setDataSource can load a different clip.
                    mMediaPlayer.reset();
                    // 先把所有isPlayAudio设为false并且跟新列表
                    if (ivLy != null && ivLyBtn != null) {
                        mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
                        mAnimationDrawable.stop();
                        for (Home_VoiceBean bean : mVoiceAdapter.getList()) {
                            bean.setPlayAudio(false);
                        }
                        ivLy = null;
                        ivLyBtn = null;
                        mVoiceAdapter.notifyDataSetChanged();
                    }
                    // 播放
                    mVoiceAdapter.getList().get(positonLy).setPlayAudio(true);
                    ivLy = view;
                    ivLyBtn = btn;
                    ivLyBtn.setSelected(true);
                    mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
                    try {
                        mMediaPlayer.setDataSource(mVoiceBeanList.get(positonLy).getAudio());
                        // prepareAsync() returns at once; start() runs in onPrepared once the
                        // source is ready.
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mAnimationDrawable.start();
                            }
                        });
                        mMediaPlayer.prepareAsync();

                        // 播放完毕后
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Logg.e(TAG, "播放音频完毕");
                                mAnimationDrawable.stop();
                                // The bounds check guards against the list having been cleared or
                                // shortened by a refresh since this clip started.
                                if (mVoiceBeanList.size() > positonLy) {
                                    mVoiceAdapter.getList().get(positonLy).setPlayAudio(false);
                                }
                                if (ivLyBtn != null) {
                                    ivLyBtn.setSelected(false);
                                }
                                ivLy = null;
                                ivLyBtn = null;
                                positonLy = -1;
                                mVoiceAdapter.setPlayPosition(positonLy);
                                mVoiceAdapter.notifyDataSetChanged();
                                // Returns the player to idle so that the next click on any row can
                                // set a new data source.
                                mMediaPlayer.reset();
                            }
                        });
                    } catch (IOException e) {
                        // If the source cannot be set, the row state is rolled back the same way
                        // completion does it. The player is not reset here, but the next play
                        // click resets it before loading.
                        e.printStackTrace();
                        mAnimationDrawable.stop();
                        mVoiceAdapter.getList().get(positonLy).setPlayAudio(false);
                        ivLyBtn.setSelected(false);
                        ivLy = null;
                        ivLyBtn = null;
                        positonLy = -1;
                        mVoiceAdapter.setPlayPosition(positonLy);
                        mVoiceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onClickIcon(int position) {
                // Opens the tapped user's space page. The uid is made a String by concatenation,
                // and the viewer's own id, icon and name go along as extras.
                Logg.e(TAG, "my_id = " + my_id + ",user_id = " + mVoiceBeanList.get(position).getUid());
                // 点击头像的判断
                Intent intent = new Intent(getActivity(), SpaceActivity.class);
                intent.putExtra("user_id", mVoiceBeanList.get(position).getUid() + "");// 他人id
                intent.putExtra("isMyself", false);
                intent.putExtra("my_id", my_id);// 自己的ID
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
            }

            @Override
            public void showVipDialog() {
                // The dialog cannot be dismissed by back or by an outside tap, so the user must
                // choose one of the two buttons.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage("普通用户只能免费收听3次")
                        .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hands the upgrade flow to the host activity, with 0 and a tag
                                // naming MainActivity as the caller.
                                mMainActivity.showDialog25(0, "MainActivity_vip");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("默默离开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                // The negative button is recoloured only after show(), because AlertDialog creates
                // its buttons when the dialog is shown.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        });
    }

    @Override
    protected void initData() {
        // Rebuilds the preferences handle from the current my_id. If setUserData has not run yet,
        // my_id is still empty and the file name is just "info".
        spinfo = getActivity().getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        mVoiceAdapter.setMy_vip(my_vip);
        mVoiceAdapter.setSpinfo(spinfo);
        // autoRefresh fires onRefresh, so the first page loads through the same path as a manual
        // pull.
        mSmartRefreshLayout.autoRefresh();
        if (mOnDataRefresh != null) {
            mOnDataRefresh.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created once with the fragment and freed only here. After this call, no
        // playback method may be called on it.
        mMediaPlayer.release();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 获取语音数据
     */
    private void getVoiceData() {
        // Captures the page this request is for. Results posted later compare it with pageVoice to
        // tell whether they are still current.
        final int page = pageVoice;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. A non-empty page is appended. An empty page marks no
                // more data. A null result finishes the spinners and steps the page back.
                final List<Home_VoiceBean> beanList = Util.getVoiceList(page, my_sex);
                if (beanList != null) {
                    if (beanList.size() > 0) {
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                // Drops a stale page. Example: a load-more for page 3 is still
                                // running when the user refreshes and pageVoice becomes 1, so the
                                // page-3 rows are not appended to the fresh list.
                                if (page != pageVoice) {
                                    return;
                                }
                                mVoiceBeanList.addAll(beanList);
                                mSmartRefreshLayout.finishLoadMore();
                                mSmartRefreshLayout.finishRefresh();
                                // Marks the playing row in the merged list again, so the active
                                // clip keeps its playing state after the adapter receives the
                                // list.
                                if (positonLy >= 0 && mVoiceBeanList.size() > positonLy) {
                                    mVoiceBeanList.get(positonLy).setPlayAudio(true);
                                }
                                mVoiceAdapter.setList(mVoiceBeanList);
                            }
                        });
                    } else {
                        // An empty page disables further load-more, and both spinners stop.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 没有更多数据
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
                            // A failed current page is stepped back so that the next load-more
                            // asks for it again. Example: pageVoice 3 fails and becomes 2, then
                            // load-more requests 3 again. Page 1 is never stepped below 1, and a
                            // stale failure leaves the page unchanged.
                            if (page == pageVoice && pageVoice > 1) {
                                pageVoice--;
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
     * Optional listener. initData calls it right after it starts the first refresh, and does
     * nothing if it was never set.
     */
    public void setOnDataRefresh(OnDataRefresh onDataRefresh) {
        mOnDataRefresh = onDataRefresh;
    }

    public interface OnDataRefresh {
        void refresh();
    }
}
