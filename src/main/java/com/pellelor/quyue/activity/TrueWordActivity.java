/*
 * Collects a question and a paid gift choice and hands them back to the calling screen as an
 * activity result. Gifts from GetGiftList fill a GridView. A tap is accepted only when the "gold"
 * extra covers the gift's value, and it then moves the single visible select marker and stores the
 * gift's id, image and value. Submitting needs a non-empty question and a chosen gift, and returns
 * them with the passed-through chat_id, position and time plus the remaining gold. The static
 * mPosition holds the chosen grid index and is set back to 20 on back, on any key press and on a
 * successful submit.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.TwGiftAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.util.GetGiftList;
import com.pellelor.yuemo.R;

import java.util.List;

public class TrueWordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBack;
	private EditText mQue;
	private TextView mPutQue;
	private GridView mGifts;
	private List<Gift> mList;
	private TwGiftAdapter mGiftAdapter;
	/**
	 * Select marker of the current choice, kept so the previous marker can be hidden when another
	 * gift is chosen.
	 */
	private ImageView mSel;
	private String que;
	/**
	 * Stays 0 until an affordable gift is tapped, and onClick treats 0 as "no gift chosen".
	 */
	private int mGiftId;
	private String mGiftimg;
	private int value;
	private int position;
	private String time;
	private int gold;

	/**
	 * Static, so its value outlives this activity instance and can be read outside this class.
	 */
	public static int mPosition = 20;
	private int chat_id;

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.iv_tw_back);
		mQue = (EditText) findViewById(R.id.et_tw_que);
		mPutQue = (TextView) findViewById(R.id.tv_tw_putque);
		mGifts = (GridView) findViewById(R.id.gv_tw_gift);
	}

	@Override
	protected void initData() {
		// Missing extras default to 0 or null. chat_id, position and time are not used here; they
		// are only returned unchanged.
		chat_id = getIntent().getIntExtra("chat_id", 0);
		position = getIntent().getIntExtra("position", 0);
		time = getIntent().getStringExtra("time");
		gold = getIntent().getIntExtra("gold", 0);
		mList = GetGiftList.getGifts(TrueWordActivity.this);
		mGiftAdapter = new TwGiftAdapter(TrueWordActivity.this, mList);
		mGifts.setAdapter(mGiftAdapter);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mPutQue.setOnClickListener(this);
		mGifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on the adapter having stored a TwGiftAdapter.ViewHolder as each item
				// view's tag.
				TwGiftAdapter.ViewHolder holder = (TwGiftAdapter.ViewHolder) view.getTag();
				// With gold 50, a gift of value 30 is selected, while a gift of value 80 only
				// shows a toast and leaves the previous choice as it was.
				if (gold >= mList.get(position).getValue()) {
					if (mSel != null) {
						mSel.setVisibility(View.GONE);
					}
					holder.select.setVisibility(View.VISIBLE);
					mSel = holder.select;
					mPosition = position;
					mGiftId = mList.get(position).getGif_id();
					mGiftimg = mList.get(position).getGift_img();
					value = mList.get(position).getValue();
				} else {
					showToast("金币不够！！");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets the shared index for any key, not only back, then leaves normal key handling to
		// the superclass.
		mPosition = 20;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tw_back:
			mPosition = 20;
			finish();
			break;
		case R.id.tv_tw_putque:
			que = mQue.getText().toString();
			if (que.equals("") || que == null) {
				showToast("请输入问题");
			} else {
				if (mGiftId != 0) {
					mPosition = 20;
					Intent intent = new Intent();
					intent.putExtra("que", que);
					intent.putExtra("giftid", mGiftId);
					intent.putExtra("giftimg", mGiftimg);
					intent.putExtra("value", value);
					intent.putExtra("chat_id", chat_id);
					intent.putExtra("position", position);
					intent.putExtra("time", time);
					// Affordability was checked when the gift was picked, so gold 50 and value 30
					// return 20 here.
					intent.putExtra("gold", gold - value);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showToast("请选择礼物");
				}
			}
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_truewords;
	}

}
