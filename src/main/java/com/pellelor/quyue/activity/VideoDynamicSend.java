/*
 * Composes and publishes a video post from the user id, address, coordinates, video path and
 * optional topic passed in the starting intent. The video plays as a muted looping preview, and
 * its first frame becomes a thumbnail. Emoji picked from a grid are inserted into the text as
 * images. On release the text passes a sensitive-word check. The video and a compressed cover
 * frame are then uploaded at the same time, and both report back through mHandler. Once two upload
 * results have arrived, the post is sent; a success message then updates the daily activity score,
 * the level and a one-time gold bonus before the screen closes.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import com.pellelor.quyue.adapter.FaceAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.MyDialog18;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * initData fills views looked up in initView and ends by calling setImg, so initView's lookups
 * must already have run when it is called.
 */
public class VideoDynamicSend extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private LinearLayout mRootView;
	private ImageView mRelease;
	private TextView mAdd;
	private EditText mShare;
	private ImageView mVideo;
	private ImageView mDelete;
	private RelativeLayout mRecording;
	private RelativeLayout mEmojiBut;
	private RelativeLayout mAddBut;
	private GridView mEmojiGridVIew;
	private VideoView mVideoView;
	/**
	 * First frame of the video, set by setImg; it is shown as the thumbnail, sizes the preview and
	 * is compressed into the uploaded cover image.
	 */
	private Bitmap bitmap;
	private File mVideoFile;
	/**
	 * Preferences named by the bare user id; they hold the last posting date ("firstDynamic") and
	 * the one-time "issenddy" flag.
	 */
	private SharedPreferences mSpFirst;
	private Spanned mSpanned;
	private FaceAdapter mAdapter;

	private Html.ImageGetter mImageGetter;

	/**
	 * Both URLs are stored already wrapped in double quotes so that mUrlsj can join them into an
	 * array literal.
	 */
	private String mVideoUrl;
	private String mImg;
	private String mUrlsj;
	private String mMyId;
	private String mAdr;
	/**
	 * Preferences named "<id>info"; read for city, sex, verify, active, charm, rich and grade, and
	 * written for active and grade.
	 */
	private SharedPreferences spinfo;
	private SharedPreferences.Editor mInfoEditor;
	private String pro;
	private String scity;
	private String longitude;
	private String latitude;
	private String videourl;
	private MyPopWin6 mMyPopWin6;

	/**
	 * Holds the video to upload at index 0; release refuses to run while it is empty, and delete
	 * or re-recording removes that entry.
	 */
	private List<File> mFileList = new ArrayList<>();

	private ArrayList<NameValuePair> params;
	/**
	 * Stays empty unless a "topic" extra arrives, in which case mSubject is replaced too.
	 */
	private String mTopic = "";
	private String mSubject = "发布了视频动态";
	private DBService db;

	/**
	 * Drawable names for the emoji grid; grid position n inserts an image whose src is mFace[n],
	 * which mImageGetter resolves back to a drawable.
	 */
	private String[] mFace = {"f000","f001","f002","f003","f004","f005","f006"
			, "f007","f008","f009","f010","f011","f012","f013","f014","f015",
			"f016","f017","f018","f019","f020","f021","f022","f023","f024"
			,"f025","f026","f027","f028","f029","f030","f031","f032","f033",
			"f034","f035","f036","f037","f038","f039","f040","f041","f042",
			"f043","f044","f045","f046","f047","f048","f049","f050"};


	@Override
	protected int getLayoutId() {
		return R.layout.videodynamic;
	}

	@Override
	protected void initView() {
		// Sets a translucent pixel format on the window before the VideoView surface is used.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mBack = (ImageView) findViewById(R.id.iv_videodynamic_back);
		mRootView = (LinearLayout) findViewById(R.id.ll_vds_rootview);
		mRelease = (ImageView) findViewById(R.id.tv_videodynamic_release);
		mAdd = (TextView) findViewById(R.id.tv_videodynamic_add);
		mShare = (EditText) findViewById(R.id.et_videodynamic_see);
		mVideo = (ImageView) findViewById(R.id.iv_videodynamic_mideo);
		mDelete = (ImageView) findViewById(R.id.iv_videodynamic_delete);
		mRecording = (RelativeLayout) findViewById(R.id.rl_videodynamic_recording);
		mEmojiBut = (RelativeLayout) findViewById(R.id.rl_videodynamic_face);
		mAddBut = (RelativeLayout) findViewById(R.id.rl_videodynamic_add);
		mEmojiGridVIew = (GridView) findViewById(R.id.gv_videodynamic_emoji);
		mVideoView = (VideoView) findViewById(R.id.vv_vdc_mideo);

	}

	@Override
	protected void initData() {
		mMyId = getIntent().getStringExtra("my_id");
		mSpFirst = getSharedPreferences(mMyId, MODE_PRIVATE);
		mAdr = getIntent().getStringExtra("add");
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		spinfo = getSharedPreferences(mMyId + "info", MODE_PRIVATE);
		mInfoEditor = spinfo.edit();
		// City is stored as "province city" separated by a space, so "A B" gives pro="A" and
		// scity="B"; a value without a space leaves both null.
		String city = spinfo.getString("city", "");
		if (!city.equals("")) {
			String[] cits = city.split(" ");
			if (cits.length > 1) {
				pro = cits[0];
				scity = cits[1];
			}
		}
		// setImg builds a File straight from this path, so the extra has to be present.
		videourl = getIntent().getStringExtra("videourl");

		if (getIntent().getStringExtra("topic") != null) {
			mTopic = getIntent().getStringExtra("topic");
			mSubject = "参与了话题";
		}
		// Maps an img src name to the R.drawable field of the same name by reflection, e.g. "f012"
		// to R.drawable.f012; a null or unknown name falls back to f000, and every emoji is drawn
		// 30dp square.
		mImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String arg0) {
				int rId = 0;
				if (arg0 != null) {
					try {
						Field field = R.drawable.class.getDeclaredField(arg0);
						// The field is static, so the argument passed to getInt is ignored.
						rId = field.getInt(arg0);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
						rId = R.drawable.f000;
					} catch (IllegalAccessException e2) {
						e2.printStackTrace();
						rId = R.drawable.f000;
					}
				} else {
					rId = R.drawable.f000;

				}

				Drawable d = getResources().getDrawable(rId);
				d.setBounds(0, 0, dip2px(VideoDynamicSend.this, 30), dip2px(
						VideoDynamicSend.this, 30));
				return d;
			}
		};
		mAdd.setText(mAdr);
		// Prefills the text with the topic wrapped in hashes, e.g. "#music#".
		if (!mTopic.equals("") && mTopic != null) {
			mShare.setText("#" + mTopic + "#");
		}
		mAdapter = new FaceAdapter(this);
		mEmojiGridVIew.setAdapter(mAdapter);
		setImg();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mRelease.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mRecording.setOnClickListener(this);
		mEmojiBut.setOnClickListener(this);
		mAddBut.setOnClickListener(this);
		mVideoView.setOnClickListener(this);
		mEmojiGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A one-image span is inserted at the cursor; later Html.toHtml turns it back into
				// an img tag, which filterHtml keeps.
				mSpanned = Html.fromHtml("<img src='"
						+ (mFace[position] )
						+ "'/>", mImageGetter, null);
				mShare.getText().insert(mShare.getSelectionStart(), mSpanned);
			}
		});
		mShare.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Fires only when the length is exactly 100, so the toast shows once on reaching
				// the limit.
				if (mShare.getText().toString().length() == 100) {
					showToast("最多只能输入100个字符！");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close directly; it opens a confirm dialog whose MD18 callback finishes the
		// activity.
		if (keyCode == event.KEYCODE_BACK) {
			new MyDialog18(VideoDynamicSend.this, R.style.Dialog,
					new MD18()).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs before any view's click handling, so the face button's onClick sees the grid visibility
	 * after this hide has already happened.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点击空白处消失View
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!inRangeOfView(mEmojiGridVIew, ev)) {
				clear();
			}
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void clear() {
		mEmojiGridVIew.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.iv_videodynamic_back:
				finish();

				break;
			case R.id.tv_videodynamic_release:
				// 判断是否存在敏感词汇
				SensitivewordFilter filter = new SensitivewordFilter(this);
				boolean result = filter.isContaintSensitiveWord(mShare.getText().toString(), 1); // 判断是否包含敏感词汇
				if (result) {
					showToast("你的言论包涵敏感词句");
					// 替换敏感字
					mShare.setText(filter.replaceSensitiveWord(mShare.getText().toString(), 1, "*"));
				} else {
					if (mFileList.size() == 0) {
						showToast("还没有录制视频");
						return;
					}
					// num counts upload results in mHandler; resetting it lets a new attempt wait
					// for two fresh results.
					num = 0;
					mMyPopWin6 = new MyPopWin6(this, "正在发布...");
					mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);

					// The video upload starts here and the cover upload on a worker thread, so
					// results can arrive in either order; case 9 tells them apart by file
					// extension.
					UpFile.upFile(mFileList.get(0),
							"/dynamic/video/{year}/{mon}/{day}/{random32}{.suffix}",
							mHandler);

					new Thread(new Runnable() {
						@Override
						public void run() {
							// The frame is compressed under the name img.jpg, and that file in the
							// external storage root is the one uploaded as the cover.
							Compress.compressImage(bitmap, "img.jpg");
							UpFile.upFile(new File(Environment.getExternalStorageDirectory(), "img.jpg"),
									"/dynamic/img/{year}/{mon}/{day}/{random32}{.suffix}",
									mHandler);
						}
					}).start();

				}

				break;
			case R.id.iv_videodynamic_mideo:

				break;
			case R.id.iv_videodynamic_delete:
				mFileList.remove(0);
				mVideoView.setVisibility(View.GONE);
				mDelete.setVisibility(View.GONE);
				break;
			case R.id.rl_videodynamic_recording:
				// Request code 100 is matched in onActivityResult, where result 102 brings back a
				// new recording.
				Intent intent = new Intent(VideoDynamicSend.this, CameraActivity.class);
				startActivityForResult(intent, 100);
				clear();
				break;
			case R.id.rl_videodynamic_face:
				// Toggles the grid: hidden becomes visible, anything else becomes hidden.
				if (mEmojiGridVIew.getVisibility() == View.GONE) {
					clear();
					mEmojiGridVIew.setVisibility(View.VISIBLE);
				} else {
					clear();
				}
				break;
			case R.id.rl_videodynamic_add:
				clear();
				break;

			case R.id.vv_vdc_mideo:
				Intent intent1 = new Intent(VideoDynamicSend.this,
						VideoPlayerActivity.class);
				// Plays the current file full screen by passing its absolute path as the "uri"
				// extra.
				intent1.putExtra("uri", mVideoFile.getAbsolutePath());
				startActivity(intent1);
				break;
			default:
				break;
		}

	}

	/**
	 * The file is added to mFileList before the exists check, so the list is non-empty even when
	 * the path points to nothing.
	 */
	private void setImg() {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mVideoFile = new File(videourl);
		mFileList.add(mVideoFile);
		if (mVideoFile.exists()) {
			MediaController mController = new MediaController(this);
			mController.setVisibility(View.INVISIBLE);
			mVideoView.setMediaController(mController);
			mVideoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// Restarts playback at the end; with looping set after the first end,
						// later plays loop inside the player.
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							mediaPlayer.start();
							mediaPlayer.setLooping(true);
						}
					});
			mVideoView.setVideoURI(Uri
					.parse(mVideoFile.getAbsolutePath()));
			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer arg0) {
							// Volume 0 on both channels keeps the preview silent.
							arg0.setVolume(0, 0);
							arg0.start();
							mVideoView.start();

						}
					});
			mediaMetadataRetriever.setDataSource(mVideoFile.getAbsolutePath());
			bitmap = mediaMetadataRetriever.getFrameAtTime();
			// Landscape frames get a 100dp height and proportional width, e.g. 1280x720 gives
			// 100*1280/720 = 177 (integer division), so 177dp; portrait frames get an 80dp width,
			// e.g. 720x1280 gives a height of 142dp.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				LayoutParams layoutParams = (LayoutParams) mVideoView
						.getLayoutParams();
				layoutParams.height = dip2px(this, 100);
				layoutParams.width = dip2px(this, 100 * bitmap.getWidth()
						/ bitmap.getHeight());
				mVideoView.setLayoutParams(layoutParams);
			} else {
				LayoutParams layoutParams = (LayoutParams) mVideoView
						.getLayoutParams();
				layoutParams.width = dip2px(this, 80);
				layoutParams.height = dip2px(this, 80 * bitmap.getHeight()
						/ bitmap.getWidth());
				mVideoView.setLayoutParams(layoutParams);
			}

			mVideo.setImageBitmap(bitmap);
			mDelete.setVisibility(View.VISIBLE);

		}
		try {
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setImg2() {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mVideoFile = new File(Environment.getExternalStorageDirectory(), "tempVido.mp4");
		mFileList.add(mVideoFile);
		if (mVideoFile.exists()) {
			mediaMetadataRetriever.setDataSource(mVideoFile.getAbsolutePath());
			Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
			mVideo.setImageBitmap(bitmap);
			mDelete.setVisibility(View.VISIBLE);
		}
	}

	private void playm4(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(path);
		intent.setDataAndType(uri, "video/mp4");
		startActivity(intent);
	}

	/**
	 * Converts dp to pixels with the display density, truncating; at density 2.0, 30dp becomes
	 * 60px.
	 */
	private int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());

	}

	/**
	 * The hit box is the view's on-screen bounds extended 50dp above its top edge; a touch inside
	 * it keeps the emoji grid open.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < (float) x
				|| ev.getX() > (float) (x + view.getWidth())
				|| ev.getY() < y - dip2px(VideoDynamicSend.this, 50)
				|| ev.getY() > y + view.getHeight()) {
			Display disp = getWindowManager().getDefaultDisplay();
			int screenHeight = disp.getWidth();

			return false;
		}
		return true;
	}

	/**
	 * Number of upload results received for the current release; the post is sent when it reaches
	 * 2.
	 */
	int num = 0;
	/**
	 * Created on the main thread, so every case runs on the UI thread even when posted from the
	 * upload and network threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Level-up dialog, sent from the case 8 worker when the computed level exceeds the
				// stored grade.
				case 6:
					MyDialog10 myDialog10 = new MyDialog10(
							MainActivity.mContext, R.style.Dialog, spinfo);
					myDialog10.show();
					break;
				case 7:
					mMyPopWin6.dismiss();
					showToast("发布失败");
					break;
				case 9:
					// obj is the uploaded path; the text after its last dot decides the slot, so
					// ".../abc.mp4" fills mVideoUrl and ".../img.jpg" fills mImg, each prefixed
					// with the CDN host.
					String urls = msg.obj.toString();

					String[] split = urls.split("\\.");
					if (split[split.length - 1].equals("mp4")) {
						mVideoUrl = "\"" + "http://img.cdn.example" + urls + "\"";
					} else {
						mImg = "\"" + "http://img.cdn.example" + urls + "\"";
					}
					num ++;
					// both the video and its cover image have been uploaded
					if (num == 2) {
						// The cover comes first, e.g. ["<host>/…/x.jpg","<host>/…/y.mp4"].
						mUrlsj = "[" + mImg + "," + mVideoUrl + "]";
						// The text is read on the UI thread before the worker starts; emoji
						// survive as img tags and every other tag is removed.
						final String text = filterHtml(Html.toHtml(mShare.getText()));
						new Thread(new Runnable() {
							@Override
							public void run() {
								params = new ArrayList<>();
								params.add(new BasicNameValuePair("uid", mMyId));
								params.add(new BasicNameValuePair("subject", mSubject));
								params.add(new BasicNameValuePair("type", "3"));
								params.add(new BasicNameValuePair("text", text));
								params.add(new BasicNameValuePair("file", mUrlsj));
								params.add(new BasicNameValuePair("topic",
										mTopic));
								params.add(new BasicNameValuePair("pro", pro));
								params.add(new BasicNameValuePair("city", scity));
								params.add(new BasicNameValuePair("address", mAdr));
								params.add(new BasicNameValuePair("longitude", longitude));
								params.add(new BasicNameValuePair("latitude", latitude));
								// Sex and verify are sent as decimal strings, with 0 when missing.
								params.add(new BasicNameValuePair("sex", spinfo.getInt("sex", 0) + ""));
								params.add(new BasicNameValuePair("verify", spinfo.getInt("verify", 0) + ""));
								Util.ReleaseDynamic(params, mHandler);
							}
						}).start();
					}

					break;
				// Publish succeeded: the progress popup closes, rewards are applied and the screen
				// finishes.
				case 8:
					mMyPopWin6.dismiss();
					String firstDynamic = mSpFirst
							.getString("firstDynamic", "");
					String time = getTime(System.currentTimeMillis() + "");
					// The first post on a new local day adds 3 to active, e.g. 10 becomes 13, and
					// records today's "yyyy-MM-dd".
					if (firstDynamic.equals("")
							|| !(firstDynamic.equals(time))) {
						Editor editor = mSpFirst.edit();
						editor.putString("firstDynamic", time);
						editor.commit();
						int active = spinfo.getInt("active", 0);
						active = active + 3;
						mInfoEditor.putInt("active", active);
						mInfoEditor.commit();
						db = DBService
								.getInstance(VideoDynamicSend.this);

						new Thread(new Runnable() {
							@Override
							public void run() {
								db.upActive(
										mMyId,
										spinfo.getInt("active",
												0));
								// Level comes from active plus charm plus rich; only a rise above
								// the stored grade is saved and announced with message 6.
								int level = db.getLevel(
										spinfo.getInt("active",
												0)
												+ spinfo.getInt(
												"charm", 0)
												+ spinfo.getInt(
												"rich", 0));
								int thisgrade = spinfo.getInt(
										"grade", 0);
								if (level > thisgrade) {
									mInfoEditor
											.putInt("grade", level);
									mInfoEditor.commit();
									mHandler.sendEmptyMessage(6);
								}
							}
						}).start();
					}
					showToast("发布成功");
					SharedPreferences sp = getSharedPreferences(mMyId,
							Context.MODE_PRIVATE);
					// The first post ever sets issenddy and raises the account's gold by one, e.g.
					// 5 to 6, reading and updating it on a worker thread with type "4".
					boolean issenddy = sp.getBoolean("issenddy", false);
					if (!issenddy) {
						Editor edit = sp.edit();
						edit.putBoolean("issenddy", true);
						edit.commit();
						new Thread(new Runnable() {
							@Override
							public void run() {
								ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("uid", mMyId));
								int grade = Util.getAccount(params).getGold();
								grade = grade + 1;
								params.add(new BasicNameValuePair("gold", grade
										+ ""));
								params.add(new BasicNameValuePair("type", "4"));
								Util.updateAccount(params);
							}
						}).start();
					}
					finish();
					break;

				default:
					break;
			}
		}
	};

	class MD18 implements MyDialog18.MD18CallBack {

		@Override
		public void comfir() {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 shows the returned path, 103 reports a camera-permission problem, and 102
		// swaps in a newly recorded video.
		if (requestCode == 100) {
			switch (resultCode) {
				case 101:
					String path = data.getStringExtra("path");
					showToast(path);
					break;
				case 102:
					if (mFileList.size() > 0) {
						mFileList.remove(0);
					}
					// The previous recording is deleted from disk before videourl points to the
					// new one; setImg then rebuilds the preview and the list entry.
					new File(videourl).delete();
					videourl = data.getStringExtra("path");
					setImg();
					break;
				case 103:
					showToast("请检查相机权限");
					break;
				default:

					break;
			}
		}
	}

	/**
	 * Takes epoch milliseconds as a decimal string and returns the local date as "yyyy-MM-dd".
	 */
	private String getTime(String string) {
		long date_log = Long.parseLong(string);
		Date date = new Date(date_log);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = simpleDateFormat.format(date);
		return time;
	}
	public String filterHtml(String str) {
		// The lookahead is checked right after "<", so closing tags like "</p>" are removed too;
		// "<p>hi<img src=\"f001\"></p>" becomes "hi<img src=\"f001\">".
		String regxpForHtml = "<(?!br|img)[^>]+>";
		Pattern pattern = Pattern.compile(regxpForHtml);
		Matcher matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		return str.trim(); // 返回文本字符串
	}
}
