/*
 * Two linked cyclic wheels for choosing a province and then a city within it, plus a confirm
 * button. getData loads the provinces of "中国" from LocalUtil and maps each one to its city list;
 * the city wheel starts on the first province's cities. When the province wheel settles,
 * item_mList is swapped and the city adapter is rebuilt; when the city wheel settles, its index is
 * recorded. Both update tv_text as "province city". Confirm copies tv_text into the constructor's
 * TextView and dismisses the dialog.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.quyue.util.LocalUtil;
import com.pellelor.yuemo.R;
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelAdapter;
import com.qy.timeselector.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 择偶地点选择
 */

public class MyDialog7 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WheelView city;
    private WheelView city_item;
    private TextView tv_p4_comfir;
    private List<String> mList = new ArrayList<>();
    /**
     * Maps each province name to its cities; it is filled once in getData and read whenever the
     * province wheel settles.
     */
    private Map<String, ArrayList<String>> mMap = new HashMap<>();
    private ArrayList<String> list;
    /**
     * Holds the cities of the current province. It is replaced, not modified, when the province
     * changes, and both city adapters read it.
     */
    private List<String> item_mList = new ArrayList<>();
    private TextView tv;

    public MyDialog7(Context context) {
        super(context);
        mContext = context;
    }

    public MyDialog7(Context context, int themeResId, TextView textView) {
        super(context, themeResId);
        this.mContext = context;
        tv = textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popuwindow4);
        initView();
    }

    private void initView() {
        city = (WheelView) findViewById(R.id.wv_p4_city);
        city_item = (WheelView) findViewById(R.id.wv_p4_city_item);
        tv_p4_comfir = (TextView) findViewById(R.id.tv_p4_comfir);
        tv_p4_comfir.setOnClickListener(this);
        getData();
        initCity(city);
        initCity2(city_item);
    }

    private void getData() {
        LocalUtil localUtil = LocalUtil.getInstance(mContext);
        mList = localUtil.getProvinces("中国");
        for (int i = 0; i < mList.size(); i++) {
            list = (ArrayList<String>) localUtil.doCities("中国", mList.get(i));
            mMap.put(mList.get(i), list);
        }
        // At least one province is required, since index 0 is read without a check.
        item_mList = mMap.get(mList.get(0));
    }

    private void initCity(WheelView wheel) {
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return mList.size();
            }

            @Override
            public int getItemsCount() {
                return mList.size();
            }

            @Override
            public String getItem(int index) {
                return mList.get(index);
            }
        });
        wheel.setCyclic(true); //可以设置是否循环滚动
        wheel.addScrollingListener(scrollListener1);
    }

    private void initCity2(WheelView wheel) {
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return item_mList.size();
            }

            @Override
            public int getItemsCount() {
                return item_mList.size();
            }

            @Override
            public String getItem(int index) {
                return item_mList.get(index);
            }
        });
        wheel.setCyclic(true); //可以设置是否循环滚动
        wheel.addScrollingListener(scrollListener);
    }

    /**
     * Index last chosen on the city wheel; it is kept when the province changes.
     */
    private int position;
    /**
     * Fixed starting values used until a wheel first finishes scrolling; str holds the province
     * part of tv_text.
     */
    private String tv_text = "北京 东城";
    private String str = "北京";

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            //当滑动结束将回调该方法
            position = wheel.getCurrentItem();
            // For example, with str "A" and cities ["x","y"], settling on index 1 gives "A y".
            tv_text = str + " " + item_mList.get(position);
        }
    };

    OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            //当滑动结束将回调该方法
            str = mList.get(wheel.getCurrentItem());
            // The new province's cities become the current list before tv_text is rebuilt from it.
            item_mList = mMap.get(mList.get(wheel.getCurrentItem()));
            // The previous city index is kept when the new list is long enough. For example,
            // position 5 with only 3 cities throws IndexOutOfBoundsException, and the first city
            // is used instead.
            try {
                tv_text = str + " " + item_mList.get(position);
            } catch (Exception e) {
                tv_text = str + " " + item_mList.get(0);
            }
            // A new adapter over the new list replaces the city wheel's adapter; its getItem falls
            // back to the first city for an out-of-range index.
            city_item.setAdapter(new WheelAdapter() {
                @Override
                public int getMaximumLength() {
                    return item_mList.size();
                }

                @Override
                public int getItemsCount() {
                    return item_mList.size();
                }

                @Override
                public String getItem(int index) {
                    try {
                        return item_mList.get(index);
                    } catch (Exception e) {
                        return item_mList.get(0);
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_p4_comfir:
                // tv is null when the one-argument constructor was used.
                tv.setText(tv_text);
                dismiss();
                break;
        }
    }
}
