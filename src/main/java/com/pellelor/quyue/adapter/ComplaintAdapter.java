/*
 * Shows complaint images from ItemImageBean entries, each loaded from a resource id or else from a
 * string address. A tap on an item reports its current adapter position to
 * OnListItemClickListener. A tap on the delete icon reports the bound position to
 * OnPicDeleteListener. Each listener is called only when it has been set. Position 0 never shows
 * the delete icon, and setList replaces the whole list and rebinds it.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellelor.quyue.bean.ItemImageBean;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ComplaintAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemImageBean> mList;

    public ComplaintAdapter(Context context, List<ItemImageBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<ItemImageBean> list) {
        mList = list;
        notifyDataSetChanged();
        // getItemCount accepts a null list, but this log calls size() on it, so callers must pass
        // a non-null list here.
        Logg.e(TAG, "传入进来的图片集合的大小 = " + list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_complaint, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Set once per created holder; getAdapterPosition is read at tap time, so the position
        // stays current after items move, and it is -1 if the item was removed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onClick(view, holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // A resource id of 0 is taken to mean no resource, so the string address is loaded
            // instead.
            if(mList.get(position).getUrlInt() == 0) {
                Logg.e(TAG, "string类型的地址");
                Glide.with(mContext).load(mList.get(position).getUrlStr()).into(((ViewHolder) holder).mImageView);
            }else {
                Logg.e(TAG, "int类型的地址");
                Glide.with(mContext).load(mList.get(position).getUrlInt()).into(((ViewHolder) holder).mImageView);
            }
            ViewHolder temp=(ViewHolder)holder;
            // Reset to visible first, because a recycled holder may have been hidden at position 0
            // before.
            temp.ivDel.setVisibility(View.VISIBLE);
            if(position==0){
                temp.ivDel.setVisibility(View.GONE);
            }
            // Rebound on every bind, so the position passed to onDel is the one from this bind.
            temp.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnPicDeleteListener!=null){
                        mOnPicDeleteListener.onDel(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private OnListItemClickListener mOnListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        mOnListItemClickListener = onListItemClickListener;
    }

    private OnPicDeleteListener mOnPicDeleteListener;
    public void setOnPicDeleteListener(OnPicDeleteListener onPicDeleteListener){
         mOnPicDeleteListener=onPicDeleteListener;
    }

    public interface OnPicDeleteListener{
        void onDel(int pos);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private ImageView ivDel;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.iv_as_item);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);

        }
    }


}
