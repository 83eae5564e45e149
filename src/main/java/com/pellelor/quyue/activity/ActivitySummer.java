/*
 * Lets the user compose and publish a post with text, emoji, location and up to nine pictures.
 * Picture paths come from the launching intent, the camera screen and a local picker, and are all
 * kept in selList. selList is shown in a one-row grid whose width is recomputed after every
 * change. On confirm, a post with no pictures is sent at once on a worker thread; otherwise each
 * picture is compressed and uploaded, and mHandler gathers the upload results and sends the post
 * when the last one arrives. mHandler also handles publish failure and success; success can add
 * daily activity points, a level check and a one-time gold bonus before the screen closes.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.FaceAdapter;
import com.pellelor.quyue.adapter.SummerSelAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.ClickEffect;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.MyDialog18;
import com.pellelor.quyue.view.MyDialog28;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates ActivitySummerPermissionsDispatcher from these annotations, and
 * all camera access goes through it.
 */
@RuntimePermissions
public class ActivitySummer extends BaseActivity implements View.OnClickListener,SummerSelAdapter.CallBack {

	private static final String TAG = "ActivitySummer";
	private ImageView ok, back;
	private GridView gv_sa_select;
	/**
	 * getIntentDatas replaces this initial list with the intent's "pics" list and then calls
	 * size() on it, so the launcher must pass that extra.
	 */
	private List<String> selList = new ArrayList<String>();
	private SummerSelAdapter selAdapter;
	private Context mContext;
	private LinearLayout mRootView;// 用于显示pop的父布局
	private TextView mAdd;
	private EditText et_sunmmer;
	private String my_id;
	private SharedPreferences spinfo, mSpFirst;
	private DBService db;
	private SharedPreferences.Editor mInfoEditor;
	private MyDialog28 dialog28;
	private MyPopWin6 mPopWin6;
	private RelativeLayout mTakePhoto, mOpenPhotos, mEmojiBut;
	private ImageView mAddPic;
	private GridView mEmojiGridVIew;
	private FaceAdapter mFaceAdapter;
	/**
	 * The camera flow does not use TAKE_PHOTO: onCameraNeed starts it with request code 100, and
	 * onActivityResult recognises its result by result code 101.
	 */
	private final int TAKE_PHOTO = 0;
	private final int CHOCE_PHOTO = 1;
	private String imgname, mAdr, longitude, latitude, pro, scity;
	/**
	 * Starts at the number of pictures passed in and goes up once per camera picture; the
	 * TAKE_PHOTO branch builds a file name from it.
	 */
	private int takenum = 0;// 拍照的数量，取照片的时候只取生成的照片
	private List<String> takephoto = new ArrayList<String>();// 存储拍照的图片
	/**
	 * Filled in by the adapter through deleteCache and emptied in onDestroy.
	 */
	LruCache<String, Bitmap> mMemoryCache = null;
	private String topic = "",mWordPic;
	/**
	 * picNum is fixed when the upload starts, and comfirPicNum counts finished uploads; the post
	 * is sent only when the two are equal.
	 */
	private int picNum;// 图片总数
	private int comfirPicNum;// 现在上传的图片数
	/**
	 * Collects the uploaded picture URLs as quoted, comma-separated strings and is wrapped in
	 * brackets once complete, so two uploads give ["url1","url2"].
	 */
	private String mUrlsj;
	private ArrayList<NameValuePair> params;
	private String subject = "发布了图片动态";
	private Html.ImageGetter mImageGetter;
	private Spanned mSpanned;
	/**
	 * Drawable resource names for the emoji grid: a grid position picks a name, and mImageGetter
	 * resolves that name by reflection.
	 */
	private String[] mFace = { "f000", "f001", "f002", "f003", "f004", "f005",
			"f006", "f007", "f008", "f009", "f010", "f011", "f012", "f013",
			"f014", "f015", "f016", "f017", "f018", "f019", "f020", "f021",
			"f022", "f023", "f024", "f025", "f026", "f027", "f028", "f029",
			"f030", "f031", "f032", "f033", "f034", "f035", "f036", "f037",
			"f038", "f039", "f040", "f041", "f042", "f043", "f044", "f045",
			"f046", "f047", "f048", "f049", "f050" };

	@Override
	protected void initView() {
		// Must run first, because selList, mAdr and topic are read just below.
		getIntentDatas();
		mContext = ActivitySummer.this;
		back = (ImageView) findViewById(R.id.back);
		mRootView = (LinearLayout) findViewById(R.id.ll_asummer_rootview);
		mAdd = (TextView) findViewById(R.id.tv_sum_add);
		mAdd.setText(mAdr);
		ok = (ImageView) findViewById(R.id.ok);
		ClickEffect.setEffect(ok);
		gv_sa_select = (GridView) findViewById(R.id.gv_sa_select);
		// One column per picture, width n*75-5 dp; three pictures give 3*75-5 = 220dp.
		gv_sa_select.setNumColumns(selList.size());
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_sa_select.getLayoutParams();
		layoutParams.width = dip2px(mContext, selList.size() * 75 - 5);
		gv_sa_select.setLayoutParams(layoutParams);
		selAdapter = new SummerSelAdapter(mContext, selList, gv_sa_select,this);
		gv_sa_select.setAdapter(selAdapter);
		et_sunmmer = (EditText) findViewById(R.id.et_sunmmer);

		// When the screen was opened for a topic, the text starts as #topic#.
		if (!topic.equals("") && topic != null)
			et_sunmmer.setText("#" + topic + "#");

		mTakePhoto = (RelativeLayout) findViewById(R.id.rl_picdynamic_recording);
		mOpenPhotos = (RelativeLayout) findViewById(R.id.rl_picdynamic_pic);
		mEmojiBut = (RelativeLayout) findViewById(R.id.rl_picdynamic_face);
		mEmojiGridVIew = (GridView) findViewById(R.id.gv_picdynamic_emoji);
		mFaceAdapter = new FaceAdapter(this);
		mEmojiGridVIew.setAdapter(mFaceAdapter);
		mAddPic = (ImageView) findViewById(R.id.iv_sa_addpic);

	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mOpenPhotos.setOnClickListener(this);
		mEmojiBut.setOnClickListener(this);
		mAddPic.setOnClickListener(this);
		mEmojiGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Wraps the face name in an img tag; Html.fromHtml asks mImageGetter for a 30dp
				// drawable, and the resulting span goes in at the cursor.
				mSpanned = Html.fromHtml("<img src='" + mFace[position]+ "'/>", mImageGetter, null);
				et_sunmmer.getText().insert(et_sunmmer.getSelectionStart(),mSpanned);
			}
		});
		et_sunmmer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Warns only when the length is exactly 100; nothing here trims or blocks further
				// input.
				if (et_sunmmer.getText().toString().length() == 100)
					showToast("最多只能输入100个字符！");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The back key is consumed and opens a confirm dialog; the screen closes only if the user
	 * confirms through MD18.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
			new MyDialog18(ActivitySummer.this,R.style.Dialog, new MD18()).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback for the back-key dialog; confirming closes the screen without publishing.
	 */
	class MD18 implements MyDialog18.MD18CallBack {

		@Override
		public void comfir() {

			ActivitySummer.this.finish();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_summer;
	}

	/**
	 * Reads the launch extras and the per-user preferences named my_id+"info", and builds the
	 * image getter used for emoji spans.
	 */
	private void getIntentDatas() {
		my_id = getIntent().getStringExtra("my_id");
		mAdr = getIntent().getStringExtra("add");
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		spinfo = getSharedPreferences(my_id + "info", MODE_PRIVATE);
		mInfoEditor = spinfo.edit();

		String mCity = spinfo.getString("city", "");
		if (!mCity.equals("")) {
			// A value such as "A B" gives pro=A and scity=B; with fewer than two space-separated
			// parts both stay null.
			String[] strings = mCity.split(" ");
			if (strings.length > 1) {
				pro = strings[0];
				scity = strings[1];
			}
		} 
		if (getIntent().getStringExtra("topic") != null) {
			topic = getIntent().getStringExtra("topic");
			// A topic changes the subject text that the picture-post request sends.
			subject = "参与了话题";
		}

		selList = getIntent().getStringArrayListExtra("pics");
		takenum = selList.size();
		mSpFirst = getSharedPreferences(my_id, MODE_PRIVATE);
		mImageGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {

				int id;
				if (source != null) {
					try {
						Class<R.drawable> cls = R.drawable.class;
						// Looks up the static R.drawable field named by source; because the field
						// is static, getInt ignores its argument. Unknown names fall back to f000.
						Field field = cls.getDeclaredField(source);
						id = field.getInt(source);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
						id = R.drawable.f000;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						id = R.drawable.f000;
					}
				} else {
					id = R.drawable.f000;
				}
				Drawable d = getResources().getDrawable(id);
				// Every emoji is drawn as a 30dp square, whatever the size of its resource.
				d.setBounds(0, 0, dip2px(ActivitySummer.this, 30),
						dip2px(ActivitySummer.this, 30));
				return d;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_picdynamic_recording:
			// The dispatcher calls onCameraNeed once the permission is granted, or onCameraNever
			// if it is permanently denied.
			ActivitySummerPermissionsDispatcher.onCameraNeedWithPermissionCheck(this);
			break;
		case R.id.rl_picdynamic_pic:
			// Opens the picker only below nine pictures, passing the current count as "isch"; its
			// result comes back under CHOCE_PHOTO.
			if (selList.size() < 9) {
				Intent i2 = new Intent(ActivitySummer.this,LocalPicChoiceActivity.class);
				i2.putExtra("type", 4);
				i2.putExtra("my_id", my_id);
				i2.putExtra("isch", selList.size());
				startActivityForResult(i2, CHOCE_PHOTO);
			} else
				showToast("最多只能发布9张图片");
			break;
		case R.id.iv_sa_addpic:
			if (selList.size() < 9) {
				Intent i22 = new Intent(ActivitySummer.this,LocalPicChoiceActivity.class);
				i22.putExtra("type", 4);
				i22.putExtra("my_id", my_id);
				i22.putExtra("isch", selList.size());
				startActivityForResult(i22, CHOCE_PHOTO);
			} else
				showToast("最多只能发布9张图片");
			break;
		case R.id.rl_picdynamic_face:
			if (mEmojiGridVIew.getVisibility() == View.GONE) {
				clear();
				mEmojiGridVIew.setVisibility(View.VISIBLE);
			} else
				clear();

			break;
		case R.id.ok:
			SensitivewordFilter filter = new SensitivewordFilter(ActivitySummer.this);
			// When sensitive words are found nothing is published; they are masked with * in the
			// field and the user has to tap again.
			if (filter.isContaintSensitiveWord(et_sunmmer.getText().toString(), 1)) {
				showToast("你的言论包涵敏感词句");
				et_sunmmer.setText(filter.replaceSensitiveWord(et_sunmmer.getText().toString(), 1, "*"));
			} else {
				// 不包含敏感词汇
				if (selList.size() == 0) {//发送文字动态
					// For a text-only post, a random index from 0 to 3 is sent as a one-element
					// array string; index 2 gives ["2"].
					int position = (int) (Math.random() * 4);
					mWordPic = "[\"" + position + "\"]";
					if (et_sunmmer.getText().length()>0) {
						mPopWin6 = new MyPopWin6(ActivitySummer.this,
								"正在发布...");
						mPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
						// Html.toHtml keeps emoji spans as img tags and filterHtml strips the
						// other tags; this is computed on the UI thread before the worker starts.
						final String s = filterHtml(Html.toHtml(et_sunmmer.getText()));
						new Thread(new Runnable() {
							public void run() {
								params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("uid", my_id));
								params.add(new BasicNameValuePair("subject","发布了文字动态"));
								params.add(new BasicNameValuePair("type", "6"));
								params.add(new BasicNameValuePair("text", s));
								params.add(new BasicNameValuePair("file",mWordPic));
								params.add(new BasicNameValuePair("topic",topic));
								params.add(new BasicNameValuePair("pro", pro));
								params.add(new BasicNameValuePair("city", scity));
								params.add(new BasicNameValuePair("address",mAdr));
								params.add(new BasicNameValuePair("longitude",longitude));
								params.add(new BasicNameValuePair("latitude",latitude));
								params.add(new BasicNameValuePair("sex", spinfo.getInt("sex", 0)+ ""));
								params.add(new BasicNameValuePair("verify",spinfo.getInt("verify", 0) + ""));
								Util.ReleaseDynamic(params, mHandler);
							}
						}).start();
					} else {
						showToast("请先添加动态内容");
					}
				} else {//发送图文动态
					mPopWin6 = new MyPopWin6(ActivitySummer.this, "正在发布...");
					mPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
					picNum = selList.size();// 记录图片总数量
					comfirPicNum = 0;
					// Blocks a second upload run; only a failure message (7) enables the button
					// again.
					ok.setEnabled(false);
					new Thread(new Runnable() {
						public void run() {
							// Each picture i is compressed to "img"+i+".jpg", and that file is
							// then uploaded from the external storage root. Completions reach
							// mHandler, whose case 9 counts them.
							for (int i = 0; i < selList.size(); i++) {
								// 原图
								Compress.compressImage1(selList.get(i), "img" + i+ ".jpg");
								UpFile.upFile(new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg"),
										"/dynamic/img/{year}/{mon}/{day}/{random32}{.suffix}",
										mHandler);
							}
						}
					}).start();
				}

			}
			break;
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code first, so the 101 branch catches the camera result whatever
		// the request code was.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PHOTO:
				// The path is built from takenum and imgname, and the picture is added only if
				// that file exists.
				File f = new File(Environment.getExternalStorageDirectory(),
						takenum + imgname);
				if (f.exists()) {
					selList.add(f.getAbsolutePath());
					gv_sa_select.setNumColumns(selList.size());
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_sa_select.getLayoutParams();
					layoutParams.width = dip2px(mContext,selList.size() * 75 - 5);
					gv_sa_select.setLayoutParams(layoutParams);
					selAdapter.notifyDataSetChanged();
					takenum++;
				}
				break;
			case CHOCE_PHOTO:
				// Appends every returned path, then resizes the grid once for the new count.
				ArrayList<String> paths = data.getStringArrayListExtra("pics");
				for (int i = 0; i < paths.size(); i++) {
					selList.add(paths.get(i));
				}
				gv_sa_select.setNumColumns(selList.size());
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_sa_select.getLayoutParams();
				layoutParams.width = dip2px(mContext, selList.size() * 75 - 5);
				gv_sa_select.setLayoutParams(layoutParams);
				selAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case 101:
			// The camera screen returns the saved picture's path in the "path" extra.
			selList.add(data.getStringExtra("path"));
			gv_sa_select.setNumColumns(selList.size());
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_sa_select.getLayoutParams();
			layoutParams.width = dip2px(mContext, selList.size() * 75 - 5);
			gv_sa_select.setLayoutParams(layoutParams);
			selAdapter.notifyDataSetChanged();
			takenum++;
			break;
		}

	}

	/**
	 * Converts dp to pixels with the display density and truncates the result; at density 2, 30dp
	 * becomes 60px.
	 */
	private int dip2px(Context context, float dip) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip, context.getResources().getDisplayMetrics());
	}

	@Override
	public void click(int position) {
		selList.remove(position);
		gv_sa_select.setNumColumns(selList.size());
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_sa_select.getLayoutParams();
		layoutParams.width = dip2px(mContext, selList.size() * 75 - 5);
		if (selList.size() == 0)
			layoutParams.width = 0;
		selAdapter.notifyDataSetChanged();
	}

	@Override
	public void deleteCache(LruCache<String, Bitmap> mMemoryCache) {
		this.mMemoryCache = mMemoryCache;
	}
	@Override
	protected void onDestroy() {
		selAdapter = null;
		super.onDestroy();
		for (int i = 0; i < takephoto.size(); i++) {
			File f = new File(takephoto.get(i));
			try {
				if (f.exists())
					f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mMemoryCache != null) {
			// A max size of -1 makes trimToSize evict every entry.
			mMemoryCache.trimToSize(-1);
		}
	}

	/**
	 * Turns a millisecond string into a local yyyy-MM-dd date; two posts on the same day give the
	 * same string, and the first-post-of-the-day check depends on that.
	 */
	private String getTime(String time) {
		Date date = new Date(Long.parseLong(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Any touch-down outside the emoji grid hides it, and the event is still passed on as usual.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!(inRangeOfView(mEmojiGridVIew, ev))) {
				clear();
			}
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void clear() {
		mEmojiGridVIew.setVisibility(View.GONE);
	}

	/**
	 * Compares the touch point with the view's screen box, extended 50dp above its top. With the
	 * grid at y=1000 and density 2, a touch at y=900 still counts as inside.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < (y - dip2px(this, 50))
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}


	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:// 等级提升
				// The level-up dialog uses MainActivity's static context, not this screen, because
				// this screen may already be finishing.
				new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo).show();
				break;
			case 7:// 发布失败
				mPopWin6.dismiss();
				ok.setEnabled(true);
				showToast("发布失败");
				break;
			case 8:// 发布成功
				mPopWin6.dismiss();
				String time = mSpFirst.getString("firstDynamic", "");
				String int_time = getTime(System.currentTimeMillis() + "");
				// Only on the first successful post of a calendar day: stores the date, adds 3
				// activity points, then updates the database and checks the level off the UI
				// thread.
				if (time.equals("") || !time.equals(int_time)) {
					SharedPreferences.Editor editor = mSpFirst.edit();
					editor.putString("firstDynamic", int_time);
					editor.commit();
					final int activity = spinfo.getInt("active", 0) + 3;
					mInfoEditor.putInt("active", activity);
					mInfoEditor.commit();
					db = DBService.getInstance(ActivitySummer.this);
					new Thread(new Runnable() {
						public void run() {
							db.upActive(my_id, activity);
							// The level comes from the sum of active, charm and rich; if it is
							// higher than the stored grade, the new grade is saved and message 6
							// shows the dialog.
							int mGrade = spinfo.getInt("active", 0)
									+ spinfo.getInt("charm", 0)
									+ spinfo.getInt("rich", 0);
							int grade = db.getLevel(mGrade);
							if (grade > spinfo.getInt("grade", 0)) {
								mInfoEditor.putInt("grade", grade);
								mInfoEditor.commit();
								mHandler.sendEmptyMessage(6);
							}
						}
					}).start();
				}
				showToast("发布成功");
				SharedPreferences spDY = getSharedPreferences(my_id,MODE_PRIVATE);
				// A one-time bonus. The issenddy flag is saved before the network work, then the
				// gold balance is fetched, raised by 1 and written back with type 4.
				if (!spDY.getBoolean("issenddy", false)) {
					SharedPreferences.Editor edit = spDY.edit();
					edit.putBoolean("issenddy", true);
					edit.commit();
					new Thread(new Runnable() {
						@Override
						public void run() {
							List nameValuePairs = new ArrayList();
							nameValuePairs.add(new BasicNameValuePair("uid", my_id));
							int gold = Util.getAccount(nameValuePairs).getGold() + 1;
							nameValuePairs.add(new BasicNameValuePair("gold", gold + ""));
							nameValuePairs.add(new BasicNameValuePair("type", "4"));
							Util.updateAccount(nameValuePairs);// 更新金币
						}
					}).start();
				}
				finish();
				break;

			case 9:
				// 图片上传完成，拼接图片地址
				comfirPicNum = comfirPicNum + 1;// 每添加图片url比这个数字+1
				// The first URL starts the string and each later one is appended after a comma.
				if (comfirPicNum == 1) {
					mUrlsj = "\"http://img.pictures.example" + msg.obj.toString()+ "\"";
					Logg.e(TAG, "mHandler9: 图片地址 = " + mUrlsj);
				} else {
					mUrlsj = mUrlsj + ",\"http://img.pictures.example"+ msg.obj.toString() + "\"";
				}
				Logg.e(TAG, "mHandler9: 图片最终地址 = " + mUrlsj);
				// Once every picture is in, the list is bracketed and the post goes out as type 1
				// with subject; the text is read on the UI thread before the worker starts.
				if (comfirPicNum == picNum) {
					mUrlsj = "[" + mUrlsj + "]";
					final String s = filterHtml(Html.toHtml(et_sunmmer.getText()));
					// 发布动态
					new Thread(new Runnable() {
						public void run() {
							params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("uid", my_id));
							params.add(new BasicNameValuePair("subject",subject));
							params.add(new BasicNameValuePair("type", "1"));
							params.add(new BasicNameValuePair("text", s));
							params.add(new BasicNameValuePair("file", mUrlsj));
							params.add(new BasicNameValuePair("topic", topic));
							params.add(new BasicNameValuePair("pro", pro));
							params.add(new BasicNameValuePair("city", scity));
							params.add(new BasicNameValuePair("address", mAdr));
							params.add(new BasicNameValuePair("longitude",longitude));
							params.add(new BasicNameValuePair("latitude",latitude));
							params.add(new BasicNameValuePair("sex", spinfo.getInt("sex", 0) + ""));
							params.add(new BasicNameValuePair("verify",spinfo.getInt("verify", 0) + ""));
							Util.ReleaseDynamic(params, mHandler);
						}
					}).start();
				}
				break;
			}
		}
	};
	public String filterHtml(String str) {
		// The negative lookahead removes every tag that does not start with br or img, closing
		// tags included; "<p>hi<img src='f001'></p>" becomes "hi<img src='f001'>".
		String regxpForHtml = "<(?!br|img)[^>]+>";// 过滤除br和img以外的所有标签
		Pattern pattern = Pattern.compile(regxpForHtml);
		Matcher matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		return str.trim();

	}


	@NeedsPermission(Manifest.permission.CAMERA)//要申请的权限
	void onCameraNeed() {
		if (selList.size() < 9) {
			Intent i = new Intent(ActivitySummer.this,
					CameraActivity.class);
			i.putExtra("isgraph", 2);
			startActivityForResult(i, 100);
		} else {
			showToast("最多只能发布9张图片");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the permission result to the dispatcher, which then calls onCameraNeed or
		// onCameraNever.
		ActivitySummerPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@OnNeverAskAgain(Manifest.permission.CAMERA)//权限被拒绝的回调
	void onCameraNever() {
		showPermissionDialog("缺少摄像头权限", "请点击“去设置”前往设置开启必要权限去更好的体验app\n\n" +
				"请在设置-应用-约mo-权限中开启权限", false);
	}
}
