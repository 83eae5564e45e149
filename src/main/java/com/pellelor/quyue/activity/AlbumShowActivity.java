/*
 * Shows a full-screen album entry from intent extras: either photos in a ViewPager, or a text post
 * drawn over one of four backgrounds when "iswrod" is 1. The "message" extra is rendered as HTML,
 * and emoji image tags are resolved to drawables by name through reflection. When type is not 0,
 * the entry belongs to someone else. In that case the like and view counts are shown, and a
 * background thread reads the like state from DBService into mHandler and records the view. Like
 * clicks toggle the count locally and save it to DBService. DisPlay hides or shows the header and
 * bottom bars, and the word image and the adapter callback both trigger it.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.AlbumShowAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.DepthPageTransformer;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.List;

public class AlbumShowActivity extends BaseActivity implements View.OnClickListener, AlbumShowAdapter.CallBack {
	/**
	 * Whether the header and bottom bars are visible; DisPlay changes it only for type 1.
	 */
	private boolean isDisplay = true;
	private RelativeLayout mHead;
	private LinearLayout mBottom;
	private ImageView mZan;
	private TextView mZanNum;
	private TextView mSeeNum;
	private ImageView mBack;
	private ViewPager vp_as;
	private AlbumShowAdapter mAdapter;
	private TextView tv_as_info;
	private List<String> mList;
	private TextView mMessage;
	private TextView mTVWord;
	private ImageView mIVWord;
	private int position;
	private Context mContext;
	private DBService db;
	private String did;
	/**
	 * Local like state, set by mHandler from the stored value and flipped by each like click.
	 */
	private boolean isZan = false;
	private Spanned mSpanned;
	private Html.ImageGetter mImageGetter;
	private String my_id;
	/**
	 * Picks between the user's own entry (0) and someone else's (1).
	 */
	private int type;// 0:是我的	1：别人的

	@Override
	protected int getLayoutId() {
		return R.layout.album_show_activity;
	}

	@Override
	protected void initView() {
		ImmersionBar.with(this)
				.statusBarColor(R.color.color_000000)
				.init();
		mContext = this;
		vp_as = (ViewPager) findViewById(R.id.vp_as);
		tv_as_info = (TextView) findViewById(R.id.tv_as_info);
		mMessage = (TextView) findViewById(R.id.tv_as_messg);
		mBack = (ImageView) findViewById(R.id.iv_asa_back);
		mHead = (RelativeLayout) findViewById(R.id.rl_asa_head);
		mBottom = (LinearLayout) findViewById(R.id.rl_asa_bottom);
		mZan = (ImageView) findViewById(R.id.iv_asa_zan);
		mZanNum = (TextView) findViewById(R.id.tv_asa_zannum);
		mSeeNum = (TextView) findViewById(R.id.tv_asa_seenum);
		mTVWord = (TextView) findViewById(R.id.tv_word);
		mIVWord = (ImageView) findViewById(R.id.iv_word);
	}

	@Override
	protected void initData() {
		db = DBService.getInstance(mContext);

		// Each img source is taken as a field name of R.drawable. A null source, or a name with no
		// matching field, falls back to f000. Every image is sized to 15dp square.
		mImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id;
				if (source != null) {
					try {
						Field field = R.drawable.class.getDeclaredField(source);
						// The field is static, so getInt ignores its argument.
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
				Drawable d = mContext.getResources().getDrawable(id);
				d.setBounds(0, 0, dip2px(mContext, 15), dip2px(mContext, 15));
				return d;
			}
		};
		initView();
		// The extra key is read with this exact spelling. In word mode the first list entry "0" to
		// "3" picks the background, and any other value keeps the layout default.
		if (getIntent().getIntExtra("iswrod", 0) == 1) {
			mList = getIntent().getStringArrayListExtra("list");
			if (mList.get(0).equals("0")) {
				mIVWord.setImageResource(R.drawable.dywordbg);
			} else if (mList.get(0).equals("1")) {
				mIVWord.setImageResource(R.drawable.dywordbg2);
			} else if (mList.get(0).equals("2")) {
				mIVWord.setImageResource(R.drawable.dywordbg3);
			} else if (mList.get(0).equals("3")) {
				mIVWord.setImageResource(R.drawable.dywordbg4);
			}
			vp_as.setVisibility(View.GONE);
			mMessage.setVisibility(View.GONE);
			mIVWord.setVisibility(View.VISIBLE);
			mTVWord.setVisibility(View.VISIBLE);
		} else {
			initVPAdapter();
		}
		// The message is skipped when it is absent or is the literal text "null".
		if (getIntent().getStringExtra("message") != null && !getIntent().getStringExtra("message").equals("null")) {
			mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(getIntent().getStringExtra("message")), mImageGetter, null);
			mMessage.setText(mSpanned);
			mTVWord.setText(mSpanned);
		}

		type = getIntent().getIntExtra("type", 0);
		my_id = getIntent().getStringExtra("my_id");
		did = getIntent().getStringExtra("did");

		// The user's own entries hide the bottom bar and write nothing to the database.
		if (type == 0) {// 0是我的
			mBottom.setVisibility(View.GONE);
		} else {
			// A stored count of 0 shows the word label in place of a number; the like handlers
			// treat that label as zero.
			if (getIntent().getIntExtra("zan", 0) == 0) {
				mZanNum.setText("赞");
			} else {
				mZanNum.setText(getIntent().getIntExtra("zan", 0) + "");
			}
			// The displayed view count adds one for the current view, matching the view that
			// saveData records.
			mSeeNum.setText((getIntent().getIntExtra("see", 0) + 1) + "");

			saveData();
		}
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mZan.setOnClickListener(this);
		mIVWord.setOnClickListener(this);
	}

	/**
	 * The Handler is created on the UI thread, so it updates views there. Message what 1, returned
	 * by db.getZan, marks the entry as already liked and adds one to the shown count.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isZan = true;

				if (mZanNum.getText().toString().equals("赞")) {
					mZanNum.setText("1");
				} else {
					int num = Integer.parseInt(mZanNum.getText().toString());
					num += 1;
					mZanNum.setText(num + "");
				}

				mZan.setBackgroundResource(R.drawable.dy_selzan);
			}
		};
	};

	private void saveData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stored like state is sent as the message code, so only 1 changes the screen.
				// The view is recorded afterwards on the same worker thread.
				mHandler.sendEmptyMessage(db.getZan(did, my_id));
				db.savaSee(did, 0, my_id);
			}
		}).start();
	}

	/**
	 * 初始化VP适配器
	 */
	private void initVPAdapter() {
		mList = getIntent().getStringArrayListExtra("list");
		// A trailing "add" or "invit" entry is dropped before paging so it is not shown or
		// counted. This assumes the list is not empty.
		if (mList.get(mList.size() - 1).equals("add") || (mList.get(mList.size() - 1)).equals("invit")) {
			mList.remove(mList.size() - 1);
		}
		position = getIntent().getIntExtra("position", 0);
		mAdapter = new AlbumShowAdapter(this, mList, this);
		vp_as.setAdapter(mAdapter);
		vp_as.setCurrentItem(position);
		vp_as.setPageTransformer(true, new DepthPageTransformer());
		vp_as.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The counter is 1-based and uses the page reported during scrolling. For example,
				// page index 1 of 5 shows "2/5".
				tv_as_info.setText((position + 1) + "/" + mList.size());
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Converts dp to pixels for the current display. For example, 15dp at density 2.0 gives 30.
	 */
	private int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_asa_back:
			finish();
			break;
		case R.id.iv_asa_zan:
			// Unliking at a count of 1 goes back to the word label rather than "0". Liking from
			// the label shows "1". Either way savaZan is called, so the stored state follows the
			// toggle.
			if (isZan) {
				isZan = false;
				int num;
				num = Integer.parseInt(mZanNum.getText().toString());
				if (num == 1) {
					mZanNum.setText("赞");
				} else {
					num = num - 1;
					mZanNum.setText(num + "");
				}
				mZan.setBackgroundResource(R.drawable.dy_zan);
			} else {
				isZan = true;
				if (mZanNum.getText().toString().equals("赞")) {
					mZanNum.setText("1");
				} else {
					int num;
					num = Integer.parseInt(mZanNum.getText().toString());
					num = num + 1;
					mZanNum.setText(num + "");
				}
				mZan.setBackgroundResource(R.drawable.dy_selzan);
			}

			db.savaZan(did, 0, my_id);

			break;
		case R.id.iv_word:
			DisPlay();
			break;
		default:
			break;
		}
	}

	/**
	 * Called by AlbumShowAdapter through CallBack and by the word image click. Entries of type 0
	 * ignore it, because their bottom bar stays hidden.
	 */
	@Override
	public void DisPlay() {
		if (type == 1) {// 1是别人的
			if (isDisplay) {
				isDisplay = false;
				mHead.setVisibility(View.GONE);
				mBottom.setVisibility(View.GONE);
			} else {
				isDisplay = true;
				mHead.setVisibility(View.VISIBLE);
				mBottom.setVisibility(View.VISIBLE);
			}
		}
	}
}
