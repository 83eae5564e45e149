/*
 * Shows a destination picker for a travel post. A row of region tabs swaps the title list given to
 * a Travel_TitleAdapter, and tapping a city opens ActivityReleaseTravel with that city and the
 * user's profile extras. initTitle builds both the title list and the shared city list. Every
 * other tab clears and refills only title_data and reuses city_data, so initTitle must run before
 * any tab click. Each tab click resets all tab backgrounds with cleanAll, highlights its own tab,
 * and installs a new adapter with a tab code from 0 to 6.
 */
package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.Travel_TitleAdapter;
import com.pellelor.quyue.adapter.Travel_cityAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Title;
import com.pellelor.quyue.bean.Data_Travel_City;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布旅行界面
 */
public class ActivityTravel extends BaseActivity implements View.OnClickListener, Travel_TitleAdapter.ItemClick,Travel_cityAdapter.itmeListener {
    private Context mContext;
    private TextView ok;//确定
    private static final String TAG="ActivityTravel";
    private ImageView back;//返回
    private RecyclerView.LayoutManager tLayoutManager;//标题列表的布局管理器
    private Travel_TitleAdapter titleAdapter;//国内的适配器
    private TextView onCountry;//国内
    private TextView Country_onthers;//热门
    private TextView onAsia;//亚洲
    private TextView onEurope;//欧洲
    private TextView onAmerica;//美洲
    private TextView others;//其他
    private TextView onPeriphry;//周边
    /**
     * Region-title list; its adapter is replaced on every tab change rather than updated in place.
     */
    private ListView recycler_title;
    private List<Data_Title> title_data;
    /**
     * City entries handed to every tab's adapter; only initTitle fills this list.
     */
    private List<Data_Travel_City> city_data;
    private Dialog dialog;
    /**
     * Position of the last tapped row, set by the list's item click listener.
     */
    private int pos;

    @Override
    protected void initView() {
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ok = (TextView) findViewById(R.id.ok);
        // The confirm label starts hidden, so the dialog branch in onClick is reached only if this
        // label is made visible.
        ok.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        onCountry = (TextView) findViewById(R.id.onCountry);
        recycler_title = (ListView) findViewById(R.id.recycler_title_item);
        Country_onthers = (TextView) findViewById(R.id.Country_onthers);
        onAsia = (TextView) findViewById(R.id.onAsia);
        onEurope = (TextView) findViewById(R.id.onEurope);
        onAmerica = (TextView) findViewById(R.id.onAmerica);
        others = (TextView) findViewById(R.id.others);
        onPeriphry = (TextView) findViewById(R.id.onPeriphry);
        LayoutInflater.from(mContext).inflate(R.layout.travel_recycler_title, null);
        ok.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initEvents() {
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        Country_onthers.setOnClickListener(this);
        onAsia.setOnClickListener(this);
        onEurope.setOnClickListener(this);
        onAmerica.setOnClickListener(this);
        others.setOnClickListener(this);
        onPeriphry.setOnClickListener(this);
        onCountry.setOnClickListener(this);


        // This listener only records the position and logs it; city selection arrives through the
        // adapter callback item.
        recycler_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               pos=position;
                Log.i("TAG","点击了OnItemClickListener");
            }
        });

    }
    @Override
    protected void initData() {
        initTitle();
    }
    /**
     * Builds the default domestic tab with 8 titles, starting with 热门, and 10 cities. Each call
     * allocates fresh lists, so lists held by an earlier adapter are left unchanged.
     */
    private void initTitle() {
        title_data = new ArrayList<>();
        Data_Title data_title = new Data_Title();
        data_title.setTitle("热门");
        title_data.add(data_title);

        city_data = new ArrayList<>();
        Data_Travel_City city=new Data_Travel_City();
        city.setCity("三亚");
        city_data.add(city);
        Data_Travel_City city2=new Data_Travel_City();
        city2.setCity("九寨沟");
        city_data.add(city2);
        Data_Travel_City city3=new Data_Travel_City();
        city3.setCity("丽江");
        city_data.add(city3);
        Data_Travel_City city4=new Data_Travel_City();
        city4.setCity("大理");
        city_data.add(city4);
        Data_Travel_City city5=new Data_Travel_City();
        city5.setCity("厦门");
        city_data.add(city5);
        Data_Travel_City city6=new Data_Travel_City();
        city6.setCity("桂林");
        city_data.add(city6);
        Data_Travel_City city7=new Data_Travel_City();
        city7.setCity("张家界");
        city_data.add(city7);
        Data_Travel_City city8=new Data_Travel_City();
        city8.setCity("西湖");
        city_data.add(city8);
        Data_Travel_City city9=new Data_Travel_City();
        city9.setCity("黄山");
        city_data.add(city9);
        Data_Travel_City city10=new Data_Travel_City();
        city10.setCity("故宫");
        city_data.add(city10);

        data_title = new Data_Title();
        data_title.setTitle("华东");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("华南&华中");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("华北&东北");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("西部&其他");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("海南 ");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("北京");
        title_data.add(data_title);
        data_title = new Data_Title();
        data_title.setTitle("上海");
        title_data.add(data_title);
        tLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The activity is passed twice, as the ItemClick and the itmeListener callbacks; the final
        // 0 is the domestic tab code.
        titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,0);
        recycler_title.setAdapter(titleAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each region tab follows the same steps: cleanAll, highlight itself, refill title_data,
        // then install a new adapter with its own code (国内 0, 热门 1, 亚洲 2, 欧洲 3, 美洲 4, 其他 5, 周边 6).
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                dialog=new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.travel_dialog);
                dialog.show();
                    // The dialog's views are looked up only after show, once the content view is
                    // in place.
                    TextView stay = (TextView) dialog.findViewById(R.id.stay);
                    stay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final TextView finish = (TextView) dialog.findViewById(R.id.finish);
                    finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, ActivityReleaseTravel.class);
                            Bundle b = new Bundle();
                            // The city sent on is the text of the dialog's finish label.
                            b.putString("city", finish.getText().toString());
                            i.putExtras(b);
                            i.putExtra("cantoChat",getIntent().getIntExtra("cantoChat",0));
                            // A negative request code means Android delivers no result back, so
                            // this acts like a plain start.
                            startActivityForResult(i, -1);
                            dialog.dismiss();
                        }
                    });
                    break;
            case R.id.onCountry://国内
                cleanAll();
                onCountry.setBackgroundResource(R.color.travle_bg);
                // initTitle recreates both lists, so this clear affects only the list the old
                // adapter still holds.
                cleanList();
                initTitle();
                break;
            case R.id.Country_onthers://热门
                cleanAll();
                Country_onthers.setBackgroundColor(getResources().getColor(R.color.travle_bg));
                // Clears titles directly, which has the same effect as cleanList. This tab keeps a
                // single 热门 title.
                title_data.clear();
                Data_Title data_title = new Data_Title();
                data_title.setTitle("热门");
                title_data.add(data_title);

                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,1);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;
            case R.id.onAsia://亚洲
                cleanAll();
                onAsia.setBackgroundResource(R.color.travle_bg);
                cleanList();
                Data_Title data_title2 = new Data_Title();
                data_title2.setTitle("热门");
                title_data.add(data_title2);
                Data_Title data_title3 = new Data_Title();
                data_title3.setTitle("日本");
                title_data.add(data_title3);
                Data_Title data_title4 = new Data_Title();
                data_title4.setTitle("韩国");
                title_data.add(data_title4);
                Data_Title data_title5 = new Data_Title();
                data_title5.setTitle("泰国");
                title_data.add(data_title5);
                // Asia is the only overseas tab with more than one title: 热门, 日本, 韩国 and 泰国.
                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,2);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;
            case R.id.onEurope://欧洲
                cleanAll();
                onEurope.setBackgroundResource(R.color.travle_bg);
                cleanList();
                Data_Title data_title6 = new Data_Title();
                data_title6.setTitle("热门");
                title_data.add(data_title6);
                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,3);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;
            case R.id.onAmerica://美洲
                cleanAll();
                onAmerica.setBackgroundResource(R.color.travle_bg);
                cleanList();
                Data_Title data_title7 = new Data_Title();
                data_title7.setTitle("热门");
                title_data.add(data_title7);
                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,4);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;
            case R.id.others://其他
                cleanAll();
                others.setBackgroundResource(R.color.travle_bg);
                cleanList();
                Data_Title data_title8 = new Data_Title();
                data_title8.setTitle("热门");
                title_data.add(data_title8);
                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,5);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;

            case R.id.onPeriphry://周边
                cleanAll();
                onPeriphry.setBackgroundResource(R.color.travle_bg);
                cleanList();
                Data_Title data_title9 = new Data_Title();
                data_title9.setTitle("周边游");
                title_data.add(data_title9);
                // The 周边 tab has a single 周边游 title and none named 热门.
                titleAdapter = new Travel_TitleAdapter(mContext,title_data,city_data,this,this,6);
                recycler_title.setAdapter(titleAdapter);
                titleAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Empties titles in place; city_data is left untouched for the next adapter.
     */
    private void cleanList() {
        title_data.clear();
    }

    /**
     * Resets every tab to white so only the tab chosen next shows the highlight colour.
     */
    private void cleanAll() {
        onCountry.setBackgroundResource(R.color.white);
        Country_onthers.setBackgroundResource(R.color.white);
        onAsia.setBackgroundResource(R.color.white);
        onEurope.setBackgroundResource(R.color.white);
        onAmerica.setBackgroundResource(R.color.white);
        others.setBackgroundResource(R.color.white);
        onPeriphry.setBackgroundResource(R.color.white);
    }

    @Override
    public void itemClick(View v) {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel;
    }

    /**
     * Reads the chosen city from the row's tv_city text; the pos argument is not used. The string
     * extras are forwarded as they are, and the int extras fall back to 0 when they are absent.
     */
    @Override
    public void item(View v,int pos) {
        String city=((TextView)v.findViewById(R.id.tv_city)).getText().toString();
        Intent i = new Intent(this, ActivityReleaseTravel.class);
        Bundle b = new Bundle();
        b.putString("city", city);
        i.putExtras(b);
        i.putExtra("my_id", getIntent().getStringExtra("my_id"));
        i.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        i.putExtra("my_name", getIntent().getStringExtra("my_name"));
        i.putExtra("my_city", getIntent().getStringExtra("my_city"));
        i.putExtra("verify", getIntent().getIntExtra("verify",0));
        i.putExtra("my_age", getIntent().getIntExtra("my_age",0));
        i.putExtra("my_sex", getIntent().getIntExtra("my_sex",0));
        i.putExtra("cantoChat",getIntent().getIntExtra("cantoChat",0));
        // finish only schedules teardown, so the launch below still runs and the picker is not
        // kept in the back stack.
        finish();
        startActivityForResult(i, -1);
        Log.i("TAG","item接口被点击");
        Log.i("TAG","点击的条目的内容是="+city);
                }
}
