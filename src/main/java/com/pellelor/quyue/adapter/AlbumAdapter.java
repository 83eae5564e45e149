package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Photo album grid. Every entry is a picture address, except the last tile the host adds: "add"
 * (upload to one's own album) or "invit" (ask the owner to upload).
 */
public class AlbumAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public AlbumAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String url = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_adapter, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_album_adapter_img);
            holder.tip = (TextView) convertView.findViewById(R.id.tv_album_adapter_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tip.setVisibility(View.GONE);
        if (url.equals("add")) {
            holder.img.setImageResource(R.drawable.mine_hp_add);
        } else if (url.equals("invit")) {
            holder.img.setImageResource(R.drawable.mine_hp_add);
            holder.tip.setText("邀请上传");
            holder.tip.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(url).into(holder.img);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tip;
    }
}
