package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 发布页 已选图片 的适配器
 * Thumbnails of the picked local pictures, each with a delete mark. The decoded thumbnails are
 * kept in an LruCache that is handed to the host through deleteCache, so the host can clear it.
 */
public class SummerSelAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private GridView mGridView;
	private CallBack mCallBack;
	private LruCache<String, Bitmap> mMemoryCache;

	public SummerSelAdapter(Context mContext, List<String> mList, GridView mGridView, CallBack mCallBack) {
		this.mContext = mContext;
		this.mList = mList;
		this.mGridView = mGridView;
		this.mCallBack = mCallBack;
		// 缓存占可用内存的1/8
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		mCallBack.deleteCache(mMemoryCache);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_summer_sel_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_ssa_img);
			holder.delete = (ImageView) convertView.findViewById(R.id.iv_ssa_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = mList.get(position);
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap == null) {
			bitmap = decodeThumbnail(path);
			if (bitmap != null) {
				mMemoryCache.put(path, bitmap);
			}
		}
		if (bitmap != null) {
			holder.img.setImageBitmap(bitmap);
		} else {
			holder.img.setImageResource(R.drawable.noimg);
		}
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.click(position);
			}
		});
		return convertView;
	}

	/**
	 * 按70dp左右的边长缩小读取本地图片
	 */
	private Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = (int) (70 * mContext.getResources().getDisplayMetrics().density);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= size && options.outHeight / (inSampleSize * 2) >= size) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	class ViewHolder {
		ImageView img;
		ImageView delete;
	}

	public interface CallBack {
		/** 删除position位置的图片 */
		void click(int position);

		void deleteCache(LruCache<String, Bitmap> mMemoryCache);
	}
}
