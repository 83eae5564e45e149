/*
 * Binds NewUserBean candidates into selectable RecyclerView cards showing nickname, avatar, age,
 * sex icon and the gou mark. The selection lives in each bean's choose flag, so a rebind redraws
 * it. A tap both flips the flag and passes the bean to the CallBackListener given at construction.
 * setList swaps the list and rebinds every card.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.ViewHolder> {

    private Context mContext;
    private List<NewUserBean> mList;
    private CallBackListener mBackListener;

    public RecommendItemAdapter(Context context, List<NewUserBean> list, CallBackListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mBackListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            holder.name.setText(mList.get(position).getNickname());
            Glide.with(mContext).load(mList.get(position).getIcon()).into(holder.icon);
            holder.age.setText(mList.get(position).getAge() + "");

            // Only sex 1 changes the icon; otherwise the image from the layout is restored.
            if (mList.get(position).getSex() == 1){
                holder.sex.setImageResource(R.mipmap.manicon);
            } else {
                holder.sex.setImageDrawable(holder.defaultSex);
            }

            // Every bind draws the mark matching the bean's choose flag. The click handler then switches
            // between select and select2 based on the bean's choose flag.
            holder.gou.setImageResource(mList.get(position).getChoose() ? R.mipmap.select : R.mipmap.select2);

            // Logs each bind's choose flag at error level.
            Logg.e("choose",mList.get(position).getChoose()+"");

            // The listener reads the bean at click time through the position captured at bind,
            // then calls mBackListener with no null check, so a listener must be supplied.
            holder.recommenditem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and the mark together, keeping the two in step until the next
                    // bind redraws from the flag.
                    if (mList.get(position).getChoose()){
                        mList.get(position).setChoose(false);
                        holder.gou.setImageResource(R.mipmap.select2);
                    }else {
                        mList.get(position).setChoose(true);
                        holder.gou.setImageResource(R.mipmap.select);
                    }
                    //将数据回调给监听者
                    mBackListener.OnCallBack(mList.get(position));
                }
            });

        }
    }

    /**
     * Holds the card's views, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;//用户的昵称
        private CircleImageView icon; //用户的头像
        private ImageView gou;
        private ImageView sex; //性别
        /**
         * The sex image from the layout, captured before any bind replaces it, so rows whose sex
         * is not 1 can get it back after recycling.
         */
        private Drawable defaultSex;
        private TextView age; //年龄
        private RelativeLayout recommenditem;//点击切换选中状态

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            gou = itemView.findViewById(R.id.gou);
            sex = itemView.findViewById(R.id.sex);
            defaultSex = sex.getDrawable();
            age = itemView.findViewById(R.id.age);
            recommenditem = itemView.findViewById(R.id.recommend_item);
        }
    }

    @Override
    public int getItemCount() {
        // Always six cards whatever the list size; each bind indexes mList by position, so the
        // list needs at least six beans.
        return 6;
    }

    public interface CallBackListener {
        public void OnCallBack(NewUserBean bean);
    }

    /**
     * Cards rebind from the new list, and their selection comes from the new beans' choose flags.
     */
    public void setList(List<NewUserBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

}
