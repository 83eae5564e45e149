/*
 * Screen where the user picks one personality label from two grid pages in a ViewPager and returns
 * it to the calling activity. initView builds both pages with adapters over mList1 and mList2,
 * initData fills those lists, and initEvents wires the clicks. A click in one grid clears the
 * selection in the other, so at most one of selectPosition and selectPosition2 is non-negative. On
 * OK, the label from the selected grid goes back as the "beau" extra with RESULT_OK.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.adapter.Travel_beauAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_beau;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityBeau extends BaseActivity implements
		View.OnClickListener {

	private ImageView ok, back;
	private GridView grid1, grid2;
	private ImageView iv1, iv2;
	private Travel_beauAdapter adapter1, adapter2;
	private Context mContext;
	private List<Data_beau> mList1 = new ArrayList<Data_beau>();
	private List<Data_beau> mList2 = new ArrayList<Data_beau>();
	private ViewPager beau_pager;
	/**
	 * -1 means nothing is chosen in grid1; it takes the clicked position and goes back to -1 when
	 * grid2 is clicked.
	 */
	private int selectPosition = -1;
	private int selectPosition2 = -1;
	/**
	 * Starts as the first grid1 label and is overwritten with the text of the clicked cell.
	 */
	private String beau = "土豪男";
	private DynamicPage pagerAdapter;
	private List<View> pagerList = new ArrayList<View>();
	/**
	 * Same role as beau for grid2, starting as grid2's first label.
	 */
	private String beau2 = "文艺女青年";

	protected void initView() {
		mContext = this;
		ok = (ImageView) findViewById(R.id.ok);
		back = (ImageView) findViewById(R.id.back);
		beau_pager = (ViewPager) findViewById(R.id.beau_pager);
		// Pages are inflated with no parent, and each grid is looked up inside its own page view.
		View v1 = LayoutInflater.from(mContext).inflate(
				R.layout.beau_pager1, null);
		View v2 = LayoutInflater.from(mContext).inflate(
				R.layout.beau_pager2, null);
		grid1 = (GridView) v1.findViewById(R.id.grid1);
		grid2 = (GridView) v2.findViewById(R.id.grid2);
		// iv1 and iv2 come from the activity layout and act as page indicators, swapped in
		// onPageSelected.
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		adapter1 = new Travel_beauAdapter(mContext, mList1);
		adapter2 = new Travel_beauAdapter(mContext, mList2);
		grid1.setAdapter(adapter1);
		grid2.setAdapter(adapter2);
		pagerList.add(v1); // 添加两页容器
		pagerList.add(v2);
		pagerAdapter = new DynamicPage(pagerList);
		beau_pager.setAdapter(pagerAdapter);
	}

	protected void initEvents() {
		ok.setOnClickListener(this);
		back.setOnClickListener(this);
		beau_pager.setOnPageChangeListener(new MyPagerListener());
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears grid2's highlight first so only one grid shows a selection; changeState
				// receives the reset value -1.
				if (selectPosition2 >= 0) {
					selectPosition2 = -1;
					adapter2.changeState(selectPosition2);
					adapter2.notifyDataSetChanged();
				}
				selectPosition = position;
				// 刷新选中状态的显示
				adapter1.changeState(selectPosition);
				adapter1.notifyDataSetChanged();
				// The label is read from the clicked cell's text view, not from mList1.
				TextView beau2 = (TextView) view
						.findViewById(R.id.beau);
				beau = beau2.getText().toString();
				Log.i("TAG", "beau="+beau);
			}
		});

		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selectPosition >= 0) {
					selectPosition = -1;
					adapter1.changeState(selectPosition);
					adapter1.notifyDataSetChanged();
				}
				selectPosition2 = position;
				// 刷新选中状态的显示
				adapter2.changeState(selectPosition2);
				adapter2.notifyDataSetChanged();
				// The label goes into beau2, the value sent when grid2 holds the selection.
				TextView beau3 = (TextView) view
						.findViewById(R.id.beau);
				beau2 = beau3.getText().toString();
				Log.i("TAG", "beau="+beau);
			}
		});
	}

	@Override
	protected void initData() {
		initGrid1();
		initGrid2();
	}

	private void initGrid1() {
		Data_beau data = new Data_beau();
		data.setBeau("土豪男");
		data.setImg(R.drawable.thn);
		mList1.add(data);

		Data_beau data2 = new Data_beau();
		data2.setBeau("秀外慧中气质女");
		data2.setImg(R.drawable.qzn);
		mList1.add(data2);

		Data_beau data3 = new Data_beau();
		data3.setBeau("霸道总裁");
		data3.setImg(R.drawable.zongcai);
		mList1.add(data3);

		Data_beau data4 = new Data_beau();
		data4.setBeau("傻白甜");
		data4.setImg(R.drawable.sbt);
		mList1.add(data4);

		Data_beau data5 = new Data_beau();
		data5.setBeau("高富帅");
		data5.setImg(R.drawable.gfs);
		mList1.add(data5);

		Data_beau data6 = new Data_beau();
		data6.setBeau("白富美");
		data6.setImg(R.drawable.bfm);
		mList1.add(data6);

		Data_beau data7 = new Data_beau();
		data7.setBeau("大叔控");
		data7.setImg(R.drawable.dsk);
		mList1.add(data7);

		Data_beau data8 = new Data_beau();
		data8.setBeau("萌妹纸");
		data8.setImg(R.drawable.mmz);
		mList1.add(data8);

		Data_beau data9 = new Data_beau();
		data9.setBeau("阳光型男");
		data9.setImg(R.drawable.ygxn);
		mList1.add(data9);
		// Uses adapter1, so initView must have run before this.
		adapter1.notifyDataSetChanged();
	}

	private void initGrid2() {
		Data_beau data = new Data_beau();
		data.setBeau("文艺女青年");
		data.setImg(R.drawable.wynqn);
		mList2.add(data);

		Data_beau data2 = new Data_beau();
		data2.setBeau("怪蜀黍");
		data2.setImg(R.drawable.gss);
		mList2.add(data2);

		Data_beau data3 = new Data_beau();
		data3.setBeau("泼辣妹子");
		data3.setImg(R.drawable.plmz);
		mList2.add(data3);

		Data_beau data4 = new Data_beau();
		data4.setBeau("小鲜肉");
		data4.setImg(R.drawable.xxr);
		mList2.add(data4);

		Data_beau data5 = new Data_beau();
		data5.setBeau("霸气女王");
		data5.setImg(R.drawable.bqnw);
		mList2.add(data5);

		Data_beau data6 = new Data_beau();
		data6.setBeau("男女通吃");
		data6.setImg(R.drawable.nvtc);
		mList2.add(data6);
		// Uses adapter2, which also comes from initView.
		adapter2.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The listeners keep only one index set, so at most one branch applies. With neither
			// set, no result is set before finish, and the caller gets the default canceled
			// result.
			if (selectPosition >= 0) {
				Intent intent = new Intent();
				intent.putExtra("beau", beau);
				ActivityBeau.this.setResult(RESULT_OK, intent);
			} else if (selectPosition2 >= 0) {
				Intent intent = new Intent();
				intent.putExtra("beau", beau2);
				ActivityBeau.this.setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_travel_beau;
	}

	/**
	 * Swaps the indicator drawables. Page 0 puts beau1 on iv1 and beau2 on iv2; page 1 reverses
	 * them. There are only two pages, so other positions need no handling.
	 */
	class MyPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				iv2.setImageResource(R.drawable.bdzy_beau2);
				iv1.setImageResource(R.drawable.bdzy_beau1);
			} else if (arg0 == 1) {
				iv2.setImageResource(R.drawable.bdzy_beau1);
				iv1.setImageResource(R.drawable.bdzy_beau2);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
}
