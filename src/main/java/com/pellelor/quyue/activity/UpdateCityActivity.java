/*
 * Two-level province and city picker that returns the chosen pair as one string. initData asks
 * LocalUtil for the provinces of one fixed country name, maps each province to its city list, then
 * adds the picker and shows the caller's "city" extra. When the province wheel stops, its listener
 * stores the province in str, switches item_mList to that province's cities, updates the text and
 * gives the city wheel a new adapter. When the city wheel stops, its listener stores the index in
 * position and shows the province, a space and the city. Save returns the displayed text under
 * "city".
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.LocalUtil;
import com.pellelor.yuemo.R;
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelAdapter;
import com.qy.timeselector.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCityActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_uca_city;
    private TextView tv_uca_city;
    private ImageView iv_uca_back;
    private TextView tv_uca_save;

    private List<String> mList = new ArrayList<>();
    /**
     * Maps each province name to its city list; filled once in initData so scrolling never queries
     * LocalUtil again.
     */
    private Map<String, ArrayList<String>> mMap = new HashMap<>();
    private WheelView city, city_item;
    private List<String> item_mList = new ArrayList<>();
    private ArrayList<String> list;


    /**
     * Province part of the displayed text until the province wheel is first scrolled.
     */
    private String str="北京";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_city;
    }

    @Override
    protected void initView() {
        ll_uca_city = (LinearLayout) findViewById(R.id.ll_uca_city);
        tv_uca_city = (TextView) findViewById(R.id.tv_uca_city);
        iv_uca_back = (ImageView) findViewById(R.id.iv_uca_back);
        tv_uca_save = (TextView) findViewById(R.id.tv_uca_save);
    }

    @Override
    protected void initData() {
        LocalUtil localUtil = LocalUtil.getInstance(this);
        mList = localUtil.getProvinces("中国");
        for (int i = 0; i < mList.size(); i++) {
            list = (ArrayList<String>) localUtil.doCities("中国", mList.get(i));
            mMap.put(mList.get(i), list);
        }
        // The city wheel starts on the first province's cities, so this requires at least one
        // province to have been loaded.
        item_mList = mMap.get(mList.get(0));


        ll_uca_city.addView(getCityPick());
        tv_uca_city.setText(getIntent().getStringExtra("city"));
    }


    @Override
    protected void initEvents() {
        iv_uca_back.setOnClickListener(this);
        tv_uca_save.setOnClickListener(this);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The index is kept in the shared position field so that a later province change can
            // try to keep the same city slot.
            position = wheel.getCurrentItem();

                String s = str + " " + item_mList.get(position);
                tv_uca_city.setText(s);
        }
    };

    OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Both the province name and its city list are switched before the text and the city
            // adapter are updated.
            str=mList.get(wheel.getCurrentItem());
            item_mList = mMap.get(mList.get(wheel.getCurrentItem()));
            // If the new province has fewer cities than the remembered index, get throws and the
            // first city is shown instead; for example, position 10 with a 5-city province
            // displays city 0.
            try {
                tv_uca_city.setText(str+" "+item_mList.get(position));
            } catch (Exception e) {
                tv_uca_city.setText(str+" "+item_mList.get(0));
            }


            // The city wheel gets a new adapter over the switched list, whose getItem falls back
            // to the first city for an index that throws.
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

    /**
     * Index of the last city picked, shared by both listeners; it starts at 0.
     */
    private int position;

    private View getCityPick() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_city_picker, null);

        city = (WheelView) view.findViewById(R.id.wv_uha_city);

        city.setAdapter(new WheelAdapter() {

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
        city.setCyclic(true);
        city.addScrollingListener(scrollListener1);
        city_item = (WheelView) view.findViewById(R.id.wv_uha_city_item);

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
                return item_mList.get(index);
            }
        });
        city_item.setCyclic(true);
        city_item.addScrollingListener(scrollListener);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_uca_back:
                finish();
                break;
            case R.id.tv_uca_save:
                Intent intent = new Intent();
                // Returns the displayed "province city" text, or the caller's original text if no
                // wheel was scrolled.
                intent.putExtra("city", tv_uca_city.getText().toString());
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }
}
