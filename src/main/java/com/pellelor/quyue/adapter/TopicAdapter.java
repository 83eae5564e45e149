package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.bean.Data_Topic;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 打卡话题 的适配器
 * Each topic shows its picture, title and explanation. Its icon (the picture or the video
 * drawable) reports the tap as CallBack.click(drawable id, title); a topic with no icon hides it.
 */
public class TopicAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_Topic> mList;
	private CallBack mCallBack;

	public TopicAdapter(Context mContext, List<Data_Topic> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public void setCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_adapter, null);
			holder = new ViewHolder();
			holder.bg = (ImageView) convertView.findViewById(R.id.iv_topic_bg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.explanation = (TextView) convertView.findViewById(R.id.tv_topic_explanation);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_topic_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Data_Topic topic = mList.get(position);
		Glide.with(mContext).load(topic.getImgbg()).into(holder.bg);
		holder.title.setText(topic.getTitle());
		holder.explanation.setText(topic.getExplanation());
		if (topic.getImg() != 0) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setImageResource(topic.getImg());
			holder.type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallBack != null) {
						mCallBack.click(topic.getImg(), topic.getTitle());
					}
				}
			});
		} else {
			holder.type.setVisibility(View.GONE);
			holder.type.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView bg;
		TextView title;
		TextView explanation;
		ImageView type;
	}

	public interface CallBack {
		/** which: 话题图标的图片id（R.drawable.bdzy_pic 或 R.drawable.bdzy_video）; topic: 话题标题 */
		void click(int which, String topic);
	}
}
