/*
 * Complaint form where the user types text, optionally adds one picture, and submits both.
 * mImageList starts with a local add-button item at index 0, and uploaded pictures follow it.
 * Tapping that item opens LocalPicChoiceActivity, whose result arrives in onActivityResult and
 * becomes handler message 0, which compresses and uploads on a background thread. UpFile answers
 * through the same handler with 9 (success, the URL is appended to the list) or 7 (failure).
 * Message 1 checks the text and runs postComplaint.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellelor.quyue.adapter.ComplaintAdapter;
import com.pellelor.quyue.adapter.OnListItemClickListener;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.ItemImageBean;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyEditText;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.quyue.view.SpacesItemDecoration;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我--投诉、建议
 * 
 */
public class ActivityComplaint extends BaseActivity {

	private static final String TAG = "ActivityComplaint";

	private ImageView mLayoutBack, ivSubmit;// 返回，提交
	private MyEditText mEditText;
	private RecyclerView mRecyclerView;

	private List<ItemImageBean> mImageList = new ArrayList<ItemImageBean>();
	// 图片适配器
	private ComplaintAdapter mComplaintAdapter;
	private MyPopWin6 mMyPopWin6;
	private LinearLayout mLayoutRootView;

	private String my_id = "";

	private List<String> resultList = new ArrayList<String>();

	/**
	 * Created while the activity is constructed, so it is bound to that thread. Messages and
	 * runnables from the upload and submit threads are handled back on it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 压缩上传所选图片
				mMyPopWin6 = new MyPopWin6(getContext(), "正在上传图片...");
				mMyPopWin6.showAtLocation(mLayoutRootView, Gravity.CENTER, 0, 0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each chosen path is compressed under the name img<i>.jpg and uploaded
						// from the external storage root under that name. For example, two picks
						// give img0.jpg and img1.jpg.
						for (int i = 0; i < resultList.size(); i++) {
							Compress.compressImage1(resultList.get(i), "img"
									+ i + ".jpg");
							UpFile.upFile(new File(Environment
									.getExternalStorageDirectory(), "img" + i
									+ ".jpg"), "/report/{random32}{.suffix}",
									mHandler);
						}
					}
				}).start();
				break;
			case 1: // 提交
				// Blank text stops submission before any progress dialog appears.
				if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
					showToast("请填写您要投诉的内容");
					return;
				}
				mMyPopWin6 = new MyPopWin6(getContext(), "正在投诉中...");
				mMyPopWin6.showAtLocation(mLayoutRootView, Gravity.CENTER, 0, 0);
				postComplaint();
				break;
			case 7:// 图片上传失败
				mMyPopWin6.dismiss();
				mMyPopWin6 = null;
				showToast("图片上传失败,请重新选择并上传");
				break;
			case 9:// 图片上传成功
				mMyPopWin6.dismiss();
				mMyPopWin6 = null;

				// msg.obj carries the path reported by the upload, appended to the image host
				// prefix.
				String path = "http://img.example" + msg.obj.toString();

				ItemImageBean mItemImageBean = new ItemImageBean();
				mItemImageBean.setUrlStr(path);
				mImageList.add(mItemImageBean);// 往集合里添加数据，数据是接口返回的图片路径
				mComplaintAdapter.notifyDataSetChanged();
				// Cleared so a finished batch is not uploaded again.
				resultList.clear();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_complaint;
	}

	@Override
	protected void initView() {
		mLayoutRootView = (LinearLayout) findViewById(R.id.rootview);// 根布局

		mLayoutBack = (ImageView) findViewById(R.id.ll_complaint_back);
		ivSubmit = (ImageView) findViewById(R.id.iv_submit);
		mEditText = (MyEditText) findViewById(R.id.et_content);

		mRecyclerView = (RecyclerView) findViewById(R.id.rv_img);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(10, 5, 10, 5));

		mComplaintAdapter = new ComplaintAdapter(ActivityComplaint.this,
				mImageList);
		mRecyclerView.setAdapter(mComplaintAdapter);
	}

	@Override
	protected void initData() {
		// Null if the caller passed no my_id extra.
		my_id = getIntent().getStringExtra("my_id");

		// 初始化集合，为了显示一张置顶的图片
		ItemImageBean mItemImageBean = new ItemImageBean();
		// A drawable resource rather than a URL marks this item as the add button.
		mItemImageBean.setUrlInt(R.drawable.mine_hp_add);
		mImageList.add(mItemImageBean);// 往集合里添加数据，数据是一张置顶的本地图片
		mComplaintAdapter.setList(mImageList);

		Logg.e(TAG, "图片集合的大小 = " + mImageList.size());
	}

	@Override
	protected void initEvents() {
		mLayoutBack.setOnClickListener(mOnClickListener);
		ivSubmit.setOnClickListener(mOnClickListener);

		// 点击第一项选择图片，删除按钮移除图片
		mComplaintAdapter.setOnListItemClickListener(new OnListItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				if (position == 0) {
					// Index 0 is the add button, so a size of 2 or more means one picture is
					// already there, which is the limit.
					if (mImageList.size() >= 2) {
						showToast("最多只能选择1张图片");
						return;
					}
					Intent i = new Intent(getContext(),
							LocalPicChoiceActivity.class);
					i.putExtra("type", 2);
					i.putExtra("my_id", my_id);
					// Passes the number of pictures already chosen, not counting the add button.
					i.putExtra("size", mImageList.size() - 1);
					startActivityForResult(i, 100);
				}
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		});

		mComplaintAdapter
				.setOnPicDeleteListener(new ComplaintAdapter.OnPicDeleteListener() {
					@Override
					public void onDel(int position) {
						// position indexes mImageList directly, and the add button is included at
						// index 0.
						mImageList.remove(position);
						mComplaintAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				// On RESULT_OK the picker returns the chosen local paths under "imgs", and these
				// replace resultList.
				resultList = data.getStringArrayListExtra("imgs");
				Logg.e(TAG, "resultList数量 = " + resultList.size());
				mHandler.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_complaint_back:
				finishCurrentActivity();
				break;
			case R.id.iv_submit:
				// Submission goes through the handler, so checking and the dialog run on the
				// handler's thread.
				mHandler.sendEmptyMessage(1);
				break;
			default:
				break;

			}
		}
	};

	private void postComplaint() {
		new Thread(new Runnable() {
			@Override
			public void run() {// content,uid
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair("uid", my_id));
				params.add(new BasicNameValuePair("content", EmojiUtil
						.toByteFromEmoji(mEditText.getText().toString().trim())));
				// 此处只传一张图
				if (mImageList.size() >= 2) {
					params.add(new BasicNameValuePair("img", mImageList
							.get(1).getUrlStr()));
				}
				// 0 means failure and keeps the screen open; any other value closes it.
				int isSucc = Util.userReports(params);
				// The dismiss is posted to the handler because the popup was shown on that thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 关闭进度条
						mMyPopWin6.dismiss();
						mMyPopWin6 = null;
					}
				});
				if (isSucc == 0) {
					showToast("投诉内容提交失败，请重新试试");
				} else {
					finishCurrentActivity();// 退出
				}
			}
		}).start();
	}
}
