/*
 * Binds a list of Home_VoiceBean entries to voice cards in a RecyclerView, showing avatar,
 * nickname, a sex and age badge, a background picked by position, and a play button. Nothing is
 * played here: the play button flips the bean's isPlayAudio flag, mirrors it on the button,
 * records playPosition and passes the row's animation and button views to
 * OnPlayClickListener.playAudio. Avatar clicks go to onClickIcon instead. Each play click reads
 * "my_vip" from the SharedPreferences given to setSpinfo, so setSpinfo must be called before any
 * play button is tapped. When my_vip is 1 and playCount has reached 3, showVipDialog is raised in
 * place of playback.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Home_VoiceBean;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.RoundAngleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeVoiceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HomeVoiceAdapter";

    /**
     * 播放是点击
     */
    public interface OnPlayClickListener {
        /**
         * Receives the row position plus that row's animation ImageView and play button, so the
         * listener can drive the row's visuals while audio plays.
         */
        void playAudio(int position, ImageView mIvAnim, ImageView mIvButton);

        void onClickIcon(int position);//进详细信息

        void showVipDialog();
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Home_VoiceBean> mList;
    private MediaPlayer mMediaPlayer;
    private OnPlayClickListener mOnPlayClickListener;
    /**
     * Row backgrounds cycle through these four drawables by position modulo 4.
     */
    private int[] iconBgs = new int[]{R.drawable.icon_voice_bg1, R.drawable.icon_voice_bg2, R.drawable.icon_voice_bg3, R.drawable.icon_voice_bg4};

    private SharedPreferences spinfo;
    /**
     * Level 1 is the one whose plays are limited; the value is overwritten from spinfo on every
     * play click, so a value from setMy_vip only lasts until the next click.
     */
    private int my_vip = 1;
    /**
     * -1 means no row has been played. A play click sets it to the tapped position without
     * redrawing, whereas setPlayPosition redraws every row.
     */
    private int playPosition = -1;
    private Handler handler = new Handler();
    /**
     * Compared against 3 in the play click; this class only reads it, and its value comes from the
     * constructor or setPlayCount.
     */
    private int playCount = 0;// 播放语音次数

    public HomeVoiceAdapter(Context context, List<Home_VoiceBean> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        mMediaPlayer = new MediaPlayer();
        // Seeds the play counter from the stored "play_voice_count", defaulting to 0 when nothing
        // is stored.
        playCount = SharedPreDataBase.getIntData("play_voice_count",0);
    }

    public void setMy_vip(int my_vip) {
        this.my_vip = my_vip;
        Logg.e(TAG,"我的vip等级 = " + my_vip);
    }

    public void setSpinfo(SharedPreferences spinfo) {
        this.spinfo = spinfo;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.mOnPlayClickListener = listener;
    }

    public List<Home_VoiceBean> getList() {
        return mList;
    }

    /**
     * Replaces the backing list reference and rebinds all rows; a null list shows zero rows
     * because getItemCount checks for it.
     */
    public void setList(List<Home_VoiceBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
    public void setPlayPosition(int playPosition){
        this.playPosition = playPosition;
        notifyDataSetChanged();
    }
    public int getPlayPosition(){
        return playPosition;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void showDialog(){
        if (mOnPlayClickListener != null){
            mOnPlayClickListener.showVipDialog();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_home_voice, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            // Glide loads into the recycled ImageView, replacing the image of whatever row this
            // holder showed before.
            Glide.with(mContext).load(mList.get(position).getIcon()).into(((Holder) holder).mIvHead);
            ((Holder) holder).mIvHead.setOnClickListener(new View.OnClickListener() {//进详细信息
                @Override
                public void onClick(View v) {
                    if (mOnPlayClickListener != null){
                        // position is the value captured when this row was bound, not looked up at
                        // click time.
                        mOnPlayClickListener.onClickIcon(position);
                    }
                }
            });
            ((Holder) holder).tvName.setText(EmojiUtil.toEmojiFromByte(mList.get(position).getNickname()));
            // Sex 1 sets the selected state on both the badge layout and the sex icon, and any
            // other value clears it, so a recycled holder never keeps the previous row's state.
            if (mList.get(position).getSex() == 1) {
                ((Holder) holder).mLayoutSex_Age.setSelected(true);
                ((Holder) holder).ivSex.setSelected(true);
            } else {
                ((Holder) holder).mLayoutSex_Age.setSelected(false);
                ((Holder) holder).ivSex.setSelected(false);
            }
            ((Holder) holder).tvAge.setText(mList.get(position).getAge() + "");

            // For example, position 5 gives 5 % 4 = 1, so both background views load
            // icon_voice_bg2.
            int index = position % iconBgs.length;
            Glide.with(mContext).load(iconBgs[index]).into(((Holder) holder).ivRoundBg);
            Glide.with(mContext).load(iconBgs[index]).into(((Holder) holder).ivCircleBg);

            ((Holder) holder).ivPlayBtn.setSelected(mList.get(position).isPlayAudio());
            ((Holder) holder).ivPlayBtn.setOnClickListener(new View.OnClickListener() {// 语音播放
                @Override
                public void onClick(View v) {
                    // Re-reads the level at click time with a default of 1, so spinfo must already
                    // be set when the button is tapped.
                    my_vip = spinfo.getInt("my_vip",1);
                    Logg.e(TAG,"我的会员等级 = " + my_vip);
                    // With no listener set, the click does nothing at all, not even the analytics
                    // event.
                    if (mOnPlayClickListener != null) {
                        MobclickAgent.onEvent(mContext, "voice_play");
                        // 会员限制了播放
                        if (my_vip == 1){
                            // Level 1 with 3 or more counted plays shows the dialog and leaves the
                            // flag, the button and playPosition untouched.
                            if (playCount >= 3){
                                mOnPlayClickListener.showVipDialog();
                            } else {
                                // Toggles rather than sets the flag. A second tap on the same row
                                // flips isPlayAudio back to false and unselects the button, then
                                // calls playAudio again.
                                mList.get(position).setPlayAudio(!mList.get(position).isPlayAudio());
                                ((Holder) holder).ivPlayBtn.setSelected(mList.get(position).isPlayAudio());
                                playPosition = position;
                                mOnPlayClickListener.playAudio(position, ((Holder) holder).ivLyAnim, ((Holder) holder).ivPlayBtn);
                            }
                        } else {
                            mList.get(position).setPlayAudio(!mList.get(position).isPlayAudio());
                            ((Holder) holder).ivPlayBtn.setSelected(mList.get(position).isPlayAudio());
                            playPosition = position;
                            mOnPlayClickListener.playAudio(position, ((Holder) holder).ivLyAnim, ((Holder) holder).ivPlayBtn);
                        }
                    }
                }
            });
            ((Holder) holder).tvVoiceTime.setText("00:00");
            ((Holder) holder).tvSign.setText(mList.get(position).getSigntext());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the item_home_voice child views once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHead;//头像
        private TextView tvName;//名字
        private LinearLayout mLayoutSex_Age;//名字性别年龄背景
        private ImageView ivSex;//性别
        private ImageView ivLyAnim;//动画
        private TextView tvAge;//年龄
        private RoundAngleImageView ivRoundBg;
        private CircleImageView ivCircleBg;
        private ImageView ivPlayBtn;//播放按钮
        private TextView tvVoiceTime;//声音时长
        private TextView tvSign;//心情签名

        public Holder(View itemView) {
            super(itemView);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.item_voice_icon);
            tvName = (TextView) itemView.findViewById(R.id.item_voice_name);
            mLayoutSex_Age = (LinearLayout) itemView.findViewById(R.id.item_voice_ll);
            ivSex = (ImageView) itemView.findViewById(R.id.item_voice_ll_sex);
            tvAge = (TextView) itemView.findViewById(R.id.item_voice_ll_age);
            ivRoundBg = (RoundAngleImageView) itemView.findViewById(R.id.item_voice_content_bg);
            ivCircleBg = (CircleImageView) itemView.findViewById(R.id.item_voice_content_bg_circle);
            ivPlayBtn = (ImageView) itemView.findViewById(R.id.item_voice_play_btn);
            tvVoiceTime = (TextView) itemView.findViewById(R.id.item_voice_time);
            ivLyAnim = (ImageView) itemView.findViewById(R.id.item_voice_iv_anim);
            tvSign = (TextView) itemView.findViewById(R.id.itme_voice_sign);
        }
    }

    /**
     * Formats whole seconds as mm:ss, padding minutes below 10 with a zero: 5 gives 00:05, 60
     * gives 01:00, 75 gives 01:15 and 600 gives 10:00. Minutes are not capped, so 6000 gives
     * 100:00.
     */
    private String getTime(int value) {
        String time = "";
        if (value < 60) {
            if (value < 10) {
                time = "00:0" + value;
            } else {
                time = "00:" + value;
            }
        }
        // The three conditions do not overlap, so at most one of the assignments runs for any
        // value.
        if (value >= 60 && value % 60 == 0) {
            int minutes = value / 60;
            if (minutes < 10) {
                time = "0" + minutes + ":" + "00";
            } else {
                time = minutes + ":" + "00";
            }
        }
        // seconds is the remainder after whole minutes; 125 gives 2 minutes and 5 seconds,
        // formatted as 02:05.
        if (value > 60 && value % 60 != 0) {
            int minutes = value / 60;
            int seconds = value - minutes * 60;
            if (minutes < 10) {
                if (seconds < 10) {
                    time = "0" + minutes + ":0" + seconds;
                } else {
                    time = "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    time = minutes + ":0" + seconds;
                } else {
                    time = minutes + ":" + seconds;
                }
            }
        }
        return time;
    }
}
