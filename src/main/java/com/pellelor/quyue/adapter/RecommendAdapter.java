/*
 * Binds the home recommend row of a RecyclerView: the row count comes from mTopUserList, whose
 * entries supply each row's name, while row 0 may instead run an animated carousel over the new
 * users in mList. An entry number derived from the position picks what each row shows: entry 0 is
 * the carousel and entries 1 to 6 load fixed drawables. The carousel lives in the shared animator
 * fields and newUserPosition, plays one cycle per new user and is restarted from its end callback
 * until it is cancelled. Taps on the avatar report the entry number to an optional
 * OnItemClickListener.
 */
package com.pellelor.quyue.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TopUser> mList; //新用户列表，专门给第一位用户使用
    private List<TopUser> mTopUserList;
    private static final String TAG = "FragMentHome_RecommendAdapter";

    public RecommendAdapter(Context context, List<TopUser> list, List<TopUser> topUsers) {
        this.mContext = context;
        this.mList = list;
        this.mTopUserList = topUsers;
    }

    public interface OnItemClickListener{
        void onClick(int pos);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Index in mList of the new user the carousel currently shows; it drops back to 0 when the
     * animation is cancelled.
     */
    public int getNewUserPosition() {
        return newUserPosition;
    }

    private int newUserPosition = 0; //新用户列表里的position

    /**
     * Swaps both lists and rebinds every row; newUserPosition is kept and is only clamped when row
     * 0 binds again.
     */
    public void setList(List<TopUser> list,List<TopUser> topUsers) {
        this.mList = list;
        this.mTopUserList = topUsers;
        notifyDataSetChanged();
    }

    /**
     * Cancelling lets the set's cancel callback clear animatorSet and reset newUserPosition to 0,
     * which also stops the restart in the end callback.
     */
    public void stopAnimation() {
		if (animatorSet != null){
			animatorSet.cancel();
		}
	}

    private ObjectAnimator animator1, animator11;// 变大
    private ObjectAnimator animator2, animator22;// 动画1
    private ObjectAnimator animator3, animator33;// 变小消失
    /**
     * Shared across binds: only one carousel exists, and it targets whichever holder last bound
     * entry 0.
     */
    private AnimatorSet animatorSet;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only produces this type, so the check always passes.
        if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;
            //首先把提示去掉
            viewHolder.quan.setVisibility(View.INVISIBLE);
            viewHolder.hg.setVisibility(View.INVISIBLE);

            // Entry 0 overwrites this name with the current new user's nickname further down.
            viewHolder.name.setText(EmojiUtil.toEmojiFromByte(mTopUserList.get(position).getNickname()));
            // Without a new user (mList empty) the fixed entries start at row 0, so the entry
            // number is one past the row.
            final int entry = mList.size() > 0 ? position : position + 1;
            // Entry 0 only occurs when mList has at least one user, so the mList lookups below
            // have an element to read.
            if (entry == 0) {
				viewHolder.ivOnline.setVisibility(View.VISIBLE);

                // 丢弃之前的动画引用，重新创建
                if (animator1 != null || animator11 != null || animator2 != null || animator22 != null || animator3 != null || animator33 != null || animatorSet != null) {
                    // Listeners are removed before cancel so the old set's cancel callback does
                    // not fire and reset newUserPosition; the rebuilt carousel resumes at the same
                    // user.
                    if (animatorSet != null) {
                        animatorSet.removeAllListeners();
                        animatorSet.cancel();
                    }
                    animator1 = null;
                    animator11 = null;
                    animator2 = null;
                    animator22 = null;
                    animator3 = null;
                    animator33 = null;
                    animatorSet = null;
                }
                // Clamps the index when setList has shortened mList since the last cycle; with
                // three users an index of 5 becomes 0.
                if (newUserPosition >= mList.size()) {
                    newUserPosition = 0;
                }
                Glide.with(mContext).load(mList.get(newUserPosition).getIcon()).into(viewHolder.head);
                viewHolder.name.setText(EmojiUtil.toEmojiFromByte(mList.get(newUserPosition).getNickname()));

                animator1 = ObjectAnimator.ofFloat(viewHolder.head, "scaleX", 0, 1);// 变大
                animator1.setRepeatCount(0);
                animator11 = ObjectAnimator.ofFloat(viewHolder.head, "scaleY", 0, 1);
                animator11.setRepeatCount(0);

                animator2 = ObjectAnimator.ofFloat(viewHolder.head, "scaleX", 1, 0.7F, 1); // 动画1
                animator2.setRepeatCount(2);
                animator2.setRepeatMode(ValueAnimator.REVERSE);
                animator22 = ObjectAnimator.ofFloat(viewHolder.head, "scaleY", 1, 0.7F, 1);
                animator22.setRepeatCount(2);
                animator22.setRepeatMode(ValueAnimator.REVERSE);

                animator3 = ObjectAnimator.ofFloat(viewHolder.head, "scaleX", 1, 0); // 变小消失
                animator3.setRepeatCount(0);
                animator33 = ObjectAnimator.ofFloat(viewHolder.head, "scaleY", 1, 0);
                animator33.setRepeatCount(0);

                animatorSet = new AnimatorSet();
                // The duration applies to each child animation, and animator2 repeats twice, so it
                // runs three times: 1.2 s growing, 3.6 s pulsing down to 0.7 and back, and 1.2 s
                // shrinking, which makes 6 s per user.
                animatorSet.setDuration(1200);
                animatorSet.play(animator1).with(animator11);
                // after() chains the stages: the pulse pair waits for the grow pair, and the
                // shrink pair waits for the pulse.
                animatorSet.play(animator2).with(animator22).after(animator1);
                animatorSet.play(animator3).with(animator33).after(animator2);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {//动画开始
                        // The preload fetches the avatar that onAnimationEnd will swap in; with
                        // three users, index 2 preloads index 0.
                        Logg.d(TAG, "动画开始");
                        //每次开始前，预加载下一位的头像
                        if (newUserPosition + 1 >= mList.size()){
                            //说明已经到最后一位，下一位应该是第一位
                            Glide.with(mContext).load(mList.get(0).getIcon()).preload();
                        } else {
                            Glide.with(mContext).load(mList.get(newUserPosition+1).getIcon()).preload();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {//动画结束
                        Logg.d(TAG, "动画结束");
                        // Advances to the next new user with wrapping; with three users the index
                        // runs 0, 1, 2, 0.
                        newUserPosition++;
                        if (newUserPosition >= mList.size()) {
                            newUserPosition = 0;
                        }
                        // A cancel clears animatorSet, so this check ends the loop; otherwise the
                        // captured holder's head and name show the next user, and the same set
                        // restarts with the head growing again from scale 0.
                        if (animatorSet != null && newUserPosition < mList.size()){

                            Glide.with(mContext).load(mList.get(newUserPosition).getIcon()).into(((ViewHolder) holder).head);
                            ((ViewHolder) holder).name.setText(EmojiUtil.toEmojiFromByte(mList.get(newUserPosition).getNickname()));
                            animatorSet.start();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {//动画取消
                        Logg.d(TAG, "动画取消");
						// Detaches itself and drops the set so nothing restarts it; the next bind
						// of entry 0 builds a fresh set starting from the first new user.
						animatorSet.removeListener(this);
						animatorSet = null;
						newUserPosition = 0;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {//动画重复
                        Logg.d(TAG, "动画重复");
                    }
                });
                animatorSet.start();
            }

            // A holder recycled from entry 0 to another entry still carries the running carousel,
            // so it is cancelled silently, keeping newUserPosition. The head's scale is reset
            // because the animation may have left it anywhere between 0 and 1.
            if (entry != 0 && animatorSet != null && animator1 != null && animator1.getTarget() == viewHolder.head) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                animatorSet = null;
                viewHolder.head.setScaleX(1);
                viewHolder.head.setScaleY(1);
            }
            // Entries 1 to 6 show fixed drawables with no online mark; with an empty mList,
            // position 0 is entry 1. Disk caching is switched off for these images.
            if (entry == 1) {
                viewHolder.ivOnline.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.icon_home_super_bao_guang).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.head);

            } else if (entry == 2) {
                viewHolder.ivOnline.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.icon_home_parif).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.head);
            } else if (entry == 3) {
                viewHolder.ivOnline.setVisibility(View.GONE);
				Glide.with(mContext).load(R.mipmap.voice)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.head);
			} else if (entry == 4) {
                viewHolder.ivOnline.setVisibility(View.GONE);
				Glide.with(mContext).load(R.drawable.icon_home_recommend).diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(viewHolder.head);
			} else if (entry == 5) {
                viewHolder.ivOnline.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.icon_home_truth).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.head);
            } else if (entry == 6) {
                viewHolder.ivOnline.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.icon_home_clockin).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.head);
            }

            viewHolder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // Reports the entry number captured at bind time; the listener is
                        // optional.
                        onItemClickListener.onClick(entry);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The row count follows mTopUserList alone; mList only feeds the carousel in row 0.
        return mTopUserList == null ? 0 : mTopUserList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_reci_head);
            name = itemView.findViewById(R.id.tv_reci_name);
            quan = itemView.findViewById(R.id.iv_reci_q);
            hg = itemView.findViewById(R.id.iv_reci_hg);
			ivOnline = itemView.findViewById(R.id.iv_online);
        }

        ImageView head;
        TextView name;
        ImageView quan;
        ImageView hg;
		/**
		 * 是否在线
		 */
		ImageView ivOnline;
    }


}
