/*
 * Builds the rows of a city-picker list, where each row shows a title, a colored strip and a
 * nested three-column staggered grid of city tags. The page index given to the constructor decides
 * which rows are filled: page 0 fills rows 0 to 7, page 2 fills rows 0 to 3, and pages 1 and 3 to
 * 6 fill only row 0. Each filled row gets its own grid size, strip color and city list. Each row's
 * grid gets a new Travel_cityAdapter with this adapter as its click listener. A tapped city comes
 * back through itemClick, which finds the row by walking up from the tapped view to the grid
 * tagged with its row index, then passes both to the ItemClick listener. Grid sizes are computed
 * from the screen size read once in the constructor.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Title;
import com.pellelor.quyue.bean.Data_Travel_City;
import com.pellelor.quyue.data.GetTravelCity;
import com.pellelor.quyue.data.GetTravelCity_America;
import com.pellelor.quyue.data.GetTravelCity_Aound;
import com.pellelor.quyue.data.GetTravelCity_Asia;
import com.pellelor.quyue.data.GetTravelCity_Europe;
import com.pellelor.quyue.data.GetTravelCity_Other;
import com.pellelor.quyue.data.GetTravelCity_country_oth;
import com.pellelor.yuemo.R;

import java.util.List;

//旅游预约城市选择适配器（标题和内容）
public class Travel_TitleAdapter extends BaseAdapter implements Travel_cityAdapter.itmeListener{
	/**
	 * Used to inflate row layouts, look up colors and build each row's inner adapter.
	 */
	private Context mContext;
	private Travel_cityAdapter cAdapter;
	/**
	 * One title per row, so its size sets the row count.
	 */
	private List<Data_Title> mList;
	/**
	 * City list passed in by the caller, used only for row 0 of page 0; every other row loads its
	 * list from a data class while it is being bound.
	 */
	private List<Data_Travel_City> list;
	private List<Data_Travel_City> list1,list2,list3,list4,list5,list6,list7;
	private int index;//页面序号，决定各行取哪组城市数据



	/**
	 * This field is static, so every instance shares it. getView sets it to each row's index as
	 * that row is built, and itemClick forwards it only when the clicked row cannot be found.
	 */
	public static int pos = -1;
	/**
	 * Screen width and height in pixels, captured once; each row's grid width and height are
	 * fractions of these.
	 */
	private int screenWidth;
	private int hei;
	/**
	 * Receives the tapped city view and the row index that rowOf resolves.
	 */
	private ItemClick listener;
	private Travel_cityAdapter.itmeListener lis;

	//定义ＲecyclerView
	private RecyclerView.LayoutManager cLayoutManager;

	int spacingInPixels = 0;

	DisplayMetrics  dm ;

	/**
	 * Reads the display metrics here, so later screen size changes do not alter grid sizes.
	 */
	public Travel_TitleAdapter (Context m, List<Data_Title> l, List<Data_Travel_City> ll, ItemClick il, Travel_cityAdapter.itmeListener lis
			, int index){
		mContext = m;
		mList = l;
		list = ll;
		dm = m.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		hei = dm.heightPixels;

		listener = il;
		this.lis = lis;
		this.index = index;
	}

	/**
	 * Callback to the owner of the list, called once per city tap with the row the tapped city
	 * belongs to.
	 */
	public interface ItemClick {
		void item(View v,int pos);
	}

	/**
	 * Inner adapters are built with this adapter as their listener, so taps reach itemClick
	 * whatever value is set here.
	 */
	public void setOnitmeListener(Travel_cityAdapter.itmeListener lis) {
		this.lis = lis;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position itself rather than the row's Data_Title.
	 */
	@Override
	public Object getItem(int i) {
		return i;
	}


	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Each bind builds a new layout manager and a new inner adapter for the row, so a row's city
	 * grid is rebuilt every time the row is bound, including after recycling.
	 */
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		Data_Title d = mList.get(i);
		pos = i;
		// Inflating against the parent with attach set to false gives the row list-compatible
		// layout params without adding it to the parent early.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_recycler_title,viewGroup,false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.city = (RecyclerView) convertView.findViewById(R.id.recycler_city_item);
			holder.lins = convertView.findViewById(R.id.lins);

			//城市列表各项顶部留出间距
			holder.city.addItemDecoration(new SpacesItemDecoration(20));

			// The spacing decoration is added only when a row is first inflated, so a recycled row
			// does not pick up another 20-pixel gap on every rebind; the holder is kept as the tag
			// so reused rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, including for recycled views, so the grid always carries the row it
		// currently shows; rowOf depends on this tag.
		holder.city.setTag(R.id.recycler_city_item, i);

		//首屏
		if (index == 0){//首页城市数据不同，拿数据集合不同
			// Strip colors go travel1, travel2, travel3 with row index mod 3, which is the same
			// color the inner adapter gives a tapped city, so a tapped tag matches its row's
			// strip.
			switch (i){
			case 0:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));

				ViewGroup.LayoutParams lay = holder.city.getLayoutParams();
				// Row 0 keeps its layout width and takes a quarter of the screen height plus 50
				// pixels; for example, a 1920-pixel screen gives 480 + 50 = 530.
				lay.height = hei / 4 + 50;
				holder.city.setLayoutParams(lay);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				cAdapter = new Travel_cityAdapter(mContext, list, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 1:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel2));

				ViewGroup.LayoutParams la1 = holder.city.getLayoutParams();
				// Three quarters of the screen width with integer division; for example, 1080
				// gives 540 + 270 = 810.
				la1.width = screenWidth / 2 + screenWidth / 4;
				la1.height = hei / 4;
				holder.city.setLayoutParams(la1);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				// A new data object supplies a fresh list on each bind, and list1 is overwritten
				// by whichever row was bound last.
				list1 = new GetTravelCity().getList1();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 2:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel3));

				ViewGroup.LayoutParams la2 = holder.city.getLayoutParams();
				la2.width = screenWidth / 2 + screenWidth / 4;
				la2.height = hei / 2;
				holder.city.setLayoutParams(la2);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList2();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 3:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));

				ViewGroup.LayoutParams l3 = holder.city.getLayoutParams();
				l3.width = screenWidth / 2 + screenWidth / 4;
				l3.height = hei / 3;
				holder.city.setLayoutParams(l3);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList3();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 4:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel2));

				ViewGroup.LayoutParams l4 = holder.city.getLayoutParams();
				l4.width = screenWidth / 2 + screenWidth / 4;
				l4.height = hei / 2;
				holder.city.setLayoutParams(l4);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList4();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 5:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel3));

				ViewGroup.LayoutParams l5 = holder.city.getLayoutParams();
				l5.width = screenWidth / 2 + screenWidth / 4;
				l5.height = hei / 4;
				holder.city.setLayoutParams(l5);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList5();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 6:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));

				ViewGroup.LayoutParams l6 = holder.city.getLayoutParams();
				l6.width = screenWidth / 2 + screenWidth / 4;
				l6.height = hei / 3;
				holder.city.setLayoutParams(l6);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList6();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 7:
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel2));

				ViewGroup.LayoutParams l7 = holder.city.getLayoutParams();
				l7.width = screenWidth / 2 + screenWidth / 4;
				l7.height = hei / 4;
				holder.city.setLayoutParams(l7);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity().getList7();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		} else if (index == 1){
			if (i == 0){
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				ViewGroup.LayoutParams l = holder.city.getLayoutParams();
				l.width = screenWidth / 2 + screenWidth / 4;
				l.height = hei / 4;
				holder.city.setLayoutParams(l);

				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_country_oth().get1();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
			}
		} else if (index == 2){//亚洲
			switch (i){
			case 0://热门
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				ViewGroup.LayoutParams ll = holder.city.getLayoutParams();
				ll.width = screenWidth / 2 + screenWidth / 4;
				// Two integer fractions of the height; for example, 1920 gives 640 + 174 = 814
				// pixels.
				ll.height = hei / 3 + hei /11;
				holder.city.setLayoutParams(ll);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Asia().getHot();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 1://日本
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel2));
				ViewGroup.LayoutParams l1 = holder.city.getLayoutParams();
				l1.width = screenWidth / 2 + screenWidth / 4;
				l1.height = hei / 4;
				holder.city.setLayoutParams(l1);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Asia().getJP();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 2://韩国
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel3));
				ViewGroup.LayoutParams ll2 = holder.city.getLayoutParams();
				ll2.width = screenWidth / 2 + screenWidth / 4;
				ll2.height = hei / 5;
				holder.city.setLayoutParams(ll2);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Asia().getKorea();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			case 3://泰国
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				ViewGroup.LayoutParams l3 = holder.city.getLayoutParams();
				l3.width = screenWidth / 2 + screenWidth / 4;
				l3.height = hei / 5;
				holder.city.setLayoutParams(l3);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Asia().getThailand();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		}else if (index == 3){//欧洲
			switch (i){
			case 0:
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				holder.title.setText(d.getTitle());
				ViewGroup.LayoutParams lll = holder.city.getLayoutParams();
				lll.width = screenWidth / 2 + screenWidth / 4;
				lll.height = hei / 2;
				holder.city.setLayoutParams(lll);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Europe().getHot();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		}else if (index == 4){//美洲
			switch (i){
			case 0://热门
				holder.title.setText(d.getTitle());
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				// This second color call is the one that shows, so the strip ends up
				// invitation_base.
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.invitation_base));
				ViewGroup.LayoutParams l4 = holder.city.getLayoutParams();
				l4.width = screenWidth / 2 + screenWidth / 4;
				l4.height = hei / 4;
				holder.city.setLayoutParams(l4);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_America().getHot();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		}else if (index == 5){
			switch (i){
			case 0://热门
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel_blue));
				// The later call wins, so the strip is travel1.
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				holder.title.setText(d.getTitle());
				ViewGroup.LayoutParams l5 = holder.city.getLayoutParams();
				l5.width = screenWidth / 2 + screenWidth / 4;
				l5.height = hei / 4;
				holder.city.setLayoutParams(l5);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Other().getHot();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		}else if (index == 6){
			switch (i){
			case 0://热门
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travle_yellow));
				// The later call wins, so the strip is travel1.
				holder.lins.setBackgroundColor(mContext.getResources().getColor(R.color.travel1));
				holder.title.setText(d.getTitle());
				ViewGroup.LayoutParams l6 = holder.city.getLayoutParams();
				l6.width = screenWidth / 2 + screenWidth / 4;
				l6.height = hei / 4;
				holder.city.setLayoutParams(l6);
				holder.city.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				list1 = new GetTravelCity_Aound().getHot();
				cAdapter = new Travel_cityAdapter(mContext, list1, this, i);
				holder.city.setAdapter(cAdapter);
				break;
			}
		}


		// Rows with no matching case are returned without a new title, color or city list being
		// set on this call.
		return convertView;
	}

	//增加空白区间
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			outRect.top = space;
		}
	}

	/**
	 * Caches the row's title, nested city grid and colored strip view.
	 */
	class ViewHolder {
		private TextView title;
		private RecyclerView city;
		private View lins;
	}

	@Override
	public void itemClick(View v) {
		listener.item(v,rowOf(v));
	}

	/**
	 * Walks from the tapped view through its ancestors to the first View carrying an Integer under
	 * the grid's id key, which is the row index set in getView; for example, tapped text in a grid
	 * tagged 3 returns 3. The walk stops when a parent is not a View, and it then returns the
	 * shared pos.
	 */
	private int rowOf(View v) {
		ViewParent p = v.getParent();
		while (p instanceof View) {
			Object t = ((View) p).getTag(R.id.recycler_city_item);
			if (t instanceof Integer) return (Integer) t;
			p = p.getParent();
		}
		return pos;
	}



}
