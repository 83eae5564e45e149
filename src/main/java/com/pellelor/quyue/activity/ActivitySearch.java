/*
 * Lets the user pick search filters: sort order, sex, a gift switch, a verification switch and a
 * province. Each choice is kept in the "search" SharedPreferences file, so the screen reopens with
 * it. initView finds the views, initEvents routes their clicks to onClick, and initData restores
 * the saved values into fields and views; onClick writes every change back at once. The province
 * comes from a wheel dialog filled from LocalUtil. Tapping ll_search returns all the filters to
 * the caller as extras of a RESULT_OK intent before finishing.
 */
package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.fragment.FragMentInvitation;
import com.pellelor.quyue.util.LocalUtil;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.view.SwitchButton;
import com.pellelor.yuemo.R;
import com.qy.timeselector.OnWheelScrollListener2;
import com.qy.timeselector.WheelAdapter;
import com.qy.timeselector.WheelView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */

public class ActivitySearch extends BaseActivity implements View.OnClickListener{
    //时间
    private TextView zuixin, zuijin, jinqi;
    //性别
    private TextView all, girl, boy;
    //城市
    private RelativeLayout rl_city;
    private TextView city;
    private ImageView back, boy_img, girl_img;
    private LinearLayout ll_search;
    private RelativeLayout rl_all, rl_boy, rl_girl;
    private SwitchButton gift;
    private Context mContext;
    private String pr;
    private SwitchButton rz;
    /**
     * Saved under "sorting" and returned as the "order" extra; the value 2 also hides the city
     * row.
     */
    private int sorting = 1; // 1 最新, 2 最近
    private int selectSex = -1; // 1 男  2 女  -1 全部
    /**
     * checkGift and checkRz are the int forms of giftChecked and rzChecked; they are saved to
     * preferences and returned as the "igift" and "verify" extras.
     */
    private int checkGift = 0; //1 选中  0 未选中
    private int checkRz = 0; // 1 选中 0 未选中

    /**
     * Both are set in initView, so initData and onClick need initView to have run first.
     */
    private SharedPreferences searchStatus;
    private SharedPreferences.Editor mEditor;


    /**
     * dialog
     */
    private Dialog dialog;
    private WheelView2 wv_p4_city;
    private TextView tv_p4_comfir;


    /**
     * Flipped by each switch click and then pushed to the switch, so they must match the restored
     * state or the first click would invert the wrong way.
     */
    private boolean rzChecked = false; //默认未选中
    private boolean giftChecked = false;

    private ImageView iv_close;

    /**
     * pop
     */
    private List<String> sList = new ArrayList();
    /**
     * Maps a province name to its city list and is filled by getData; opening the dialog again
     * replaces the entries under the same keys.
     */
    private Map<String, ArrayList<String>> mMap = new HashMap();
    private ArrayList<String> list = new ArrayList();
    private List<String> item_mList = new ArrayList();
    private String selectedProvince = "北京";
    private String tv_text = "北京";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mContext = this;
        // Every filter lives in the private "search" file; this one editor is reused for every
        // write.
        searchStatus = getSharedPreferences("search", MODE_PRIVATE);
        mEditor = searchStatus.edit();
        zuixin = (TextView) findViewById(R.id.zuixin);
        zuijin = (TextView) findViewById(R.id.zuijin);
        jinqi = (TextView) findViewById(R.id.jinqi);
        all = (TextView) findViewById(R.id.all);
        girl = (TextView) findViewById(R.id.girl);
        boy = (TextView) findViewById(R.id.boy);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        rz = (SwitchButton) findViewById(R.id.rz);
        gift = (SwitchButton) findViewById(R.id.gift);
        back = (ImageView) findViewById(R.id.back);
        city = (TextView) findViewById(R.id.city);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        // Shows the caller's "pro" extra first; initData replaces it with a saved province when
        // one exists.
        city.setText(getIntent().getStringExtra("pro"));
        city.setTextColor(Color.BLACK);
    }

    @Override
    protected void initEvents() {
        zuixin.setOnClickListener(this);
        zuijin.setOnClickListener(this);
        jinqi.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        back.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_boy.setOnClickListener(this);
        rl_girl.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        gift.setOnClickListener(this);
        rz.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only 1 and 2 recolour the header; any other saved value leaves the labels as the layout
        // set them.
        sorting = searchStatus.getInt("sorting", 1);
        if (sorting == 1) {
            // clean is used here instead of cleanAll because it resets only colours and keeps the
            // sorting value just loaded.
            clean();
            zuixin.setTextColor(getResources().getColor(R.color.search_fabu));
            if(rl_city.getVisibility() == View.GONE)
                rl_city.setVisibility(View.VISIBLE);
        } else if (sorting == 2) {
            clean();
            zuijin.setTextColor(getResources().getColor(R.color.search_fabu));
            // With sort 2 the province row is hidden, so a search then returns the caller's
            // province instead of the shown one.
            rl_city.setVisibility(View.GONE);
        }

        selectSex = searchStatus.getInt("selectSex", -1);
        if (selectSex == -1) {
            // clsex, unlike cleanSex, leaves the just-restored selectSex unchanged.
            clsex();
            all.setTextColor(getResources().getColor(R.color.search_fabu));
        } else if (selectSex == 1) {
            clsex();
            boy.setTextColor(getResources().getColor(R.color.search_fabu));
            boy_img.setImageResource(R.drawable.boysel);
        } else if (selectSex == 2) {
            clsex();
            girl.setTextColor(getResources().getColor(R.color.travel1));
            girl_img.setImageResource(R.drawable.grilsel);
        }
        checkGift = searchStatus.getInt("checkGift", 0);
        // keep the toggle flag in step with the restored state
        giftChecked = checkGift == 1;
        if (checkGift == 0) {
            gift.setChecked(false);
        } else if(checkGift == 1){
            gift.setChecked(true);
        }
        checkRz = searchStatus.getInt("checkRz", 0);
        // Example: a saved checkRz of 1 makes rzChecked true and the switch on, so the next click
        // turns both off and saves 0.
        rzChecked = checkRz == 1;
        if (checkRz == 0) {
            rz.setChecked(false);
        } else if(checkRz == 1){
            rz.setChecked(true);
        }

        pr = searchStatus.getString("pro", "");
        // A saved province takes priority; if StringUtils.isNotNull rejects the stored value, the
        // launching intent's "pro" extra is shown instead.
        if (StringUtils.isNotNull(pr)) {
            city.setText(pr);
        } else {
            city.setText(getIntent().getStringExtra("pro"));
        }
        city.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        // Each filter case saves and commits at once, so the choice persists even if the user
        // leaves without searching.
        switch (v.getId()) {
            case R.id.zuixin:
                // cleanAll greys all three sort labels and resets sorting to 1 before the chosen
                // label is coloured and its value set.
                cleanAll();
                sorting= 1;
                mEditor.putInt("sorting", sorting);
                zuixin.setTextColor(getResources().getColor(R.color.search_fabu));
                if(rl_city.getVisibility() == View.GONE)
                    rl_city.setVisibility(View.VISIBLE);
                mEditor.commit();
                break;
            case R.id.zuijin:
                cleanAll();
                sorting= 2;
                mEditor.putInt("sorting", sorting);
                zuijin.setTextColor(getResources().getColor(R.color.search_fabu));
                rl_city.setVisibility(View.GONE);
                mEditor.commit();
                break;
            case R.id.rl_all:
                // cleanSex shows both sex icons as unselected and resets selectSex to -1, which
                // each case then overrides.
                cleanSex();
                selectSex = -1;
                mEditor.putInt("selectSex", selectSex);
                mEditor.commit();
                all.setTextColor(getResources().getColor(R.color.search_fabu));
                break;
            case R.id.rl_boy:
                cleanSex();
                selectSex = 1;
                mEditor.putInt("selectSex", selectSex);
                mEditor.commit();
                boy.setTextColor(getResources().getColor(R.color.search_fabu));
                boy_img.setImageResource(R.drawable.boysel);
                break;
            case R.id.rl_girl:
                cleanSex();
                selectSex = 2;
                mEditor.putInt("selectSex", selectSex);
                mEditor.commit();
                girl.setTextColor(getResources().getColor(R.color.travel1));
                girl_img.setImageResource(R.drawable.grilsel);
                break;
            case R.id.rl_city:
                initDialog();
                break;
            case R.id.back:
                finish();
                break;
            case  R.id.ll_search:
                // setResult hands this intent to the activity that started this one for a result;
                // the component named in it is not launched here.
                Intent intent = new Intent(ActivitySearch.this, FragMentInvitation.class);
                intent.putExtra("order", sorting);
                intent.putExtra("sex", selectSex);
                intent.putExtra("igift", checkGift);
                intent.putExtra("verify", checkRz);
                // Example: with sort 2 the city row is hidden, so a caller that sent "pro" 上海 gets
                // 上海 back even if 北京 was chosen earlier.
                if(rl_city.getVisibility() == View.GONE)
                    pr = getIntent().getStringExtra("pro");
                else
                    pr = city.getText().toString();
                    // This line runs after both branches despite its indentation, so "pro" is
                    // always set.
                    intent.putExtra("pro", pr);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rz:
                // The new state is taken from rzChecked, not read from the switch, and is then
                // pushed to the switch with setChecked.
                if(rzChecked){
                    rzChecked= false;
                    checkRz = 0;
                    Log.i("TAG","rz未选中="+checkRz);
                }else{
                    rzChecked= true;
                    checkRz = 1;
                    Log.i("TAG","rz选中=="+checkRz);

                }
                mEditor.putInt("checkRz", checkRz);
                mEditor.commit();
                rz.setChecked(rzChecked);
                break;
            case R.id.gift:
                // This is the same flip as for rz: giftChecked is inverted, its 0/1 form is saved
                // under "checkGift", and the switch is set to match.
                if(giftChecked){
                    giftChecked= false;
                    checkGift = 0;
                    mEditor.putInt("checkGift", checkGift);
                    Log.i("TAG","gift未选中");
                }else{
                    giftChecked= true;
                    checkGift = 1;
                    mEditor.putInt("checkGift", checkGift);
                    Log.i("TAG","gift选中");
                }
                mEditor.commit();
                gift.setChecked(giftChecked);
                break;

        }
    }

    /**
     * A new Dialog is built on every tap of the city row; setCancelable(false) blocks dismissal by
     * back press or an outside touch, so it closes only through the close icon or confirm.
     */
    private void initDialog() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popuwindowsear);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        dialog.setCancelable(false);
        wv_p4_city = (WheelView2) dialog.findViewById(R.id.wv_p4_city);
        tv_p4_comfir = (TextView) dialog.findViewById(R.id.tv_p4_comfir);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // getData must run before initCity, because the wheel adapter reads sList for its count
        // and items.
        getData();
        initCity(wv_p4_city);
        dialog.show();
        tv_p4_comfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province is read from the wheel's current item when confirming.
                selectedProvince = sList.get(wv_p4_city.getCurrentItem());
                city.setText(selectedProvince);
                // The confirmed province is saved under "pro". initData shows it on the next
                // visit, and ll_search returns it while the city row is visible.
                mEditor.putString("pro", city.getText().toString());
                mEditor.commit();
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds sList from LocalUtil's provinces for 中国 and maps each province to its cities;
     * because item_mList starts at sList.get(0), an empty province list throws
     * IndexOutOfBoundsException.
     */
    private void getData() {
        LocalUtil localUtil =  LocalUtil.getInstance(mContext);
        sList = localUtil.getProvinces("中国");
        for (int i = 0; i < sList.size(); i++) {
            list = (ArrayList<String>) localUtil.doCities("中国", sList.get(i));
            mMap.put(sList.get(i), list);
        }
        item_mList = mMap.get(sList.get(0));
    }

    private void initCity(WheelView2 wheel) {
        // The adapter reads the sList field each time instead of holding its own list, so the
        // wheel follows whatever getData last assigned.
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return sList.size();
            }

            @Override
            public int getItemsCount() {
                return sList.size();
            }

            @Override
            public String getItem(int index) {
                return sList.get(index);
            }
        });
        // Cyclic, so scrolling past the last province wraps back to the first.
        wheel.setCyclic(true);
        wheel.addScrollingListener(scrollListener1);
    }

    OnWheelScrollListener2 scrollListener1 = new OnWheelScrollListener2() {

        @Override
        public void onScrollingStarted(WheelView2 wheel) {

        }

        // Records the province under the wheel when a scroll stops, together with its city list.
        // The confirm button reads the wheel directly, so tapping it before any scroll still picks
        // the shown item.
        @Override
        public void onScrollingFinished(WheelView2 wheel) {
            selectedProvince = sList.get(wheel.getCurrentItem());
            item_mList = mMap.get(sList.get(wheel.getCurrentItem()));
            tv_text = selectedProvince;
        }
    };

    /**
     * Used by the sort clicks; besides resetting the colours it sets sorting to 1, which each
     * caller then overwrites.
     */
    private void cleanAll() {
        sorting = 1;
        zuixin.setTextColor(getResources().getColor(R.color.invitation));
        jinqi.setTextColor(getResources().getColor(R.color.invitation));
        zuijin.setTextColor(getResources().getColor(R.color.invitation));
    }


    /**
     * A colour-only reset used when restoring, so the loaded sorting value survives.
     */
    private void clean() {
        zuixin.setTextColor(getResources().getColor(R.color.invitation));
        jinqi.setTextColor(getResources().getColor(R.color.invitation));
        zuijin.setTextColor(getResources().getColor(R.color.invitation));
    }

    private void cleanSex() {
        selectSex = -1;
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
        all.setTextColor(getResources().getColor(R.color.invitation));
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
    }

    /**
     * A variant of cleanSex for restoring, without the reset of selectSex.
     */
    private void clsex() {
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
        all.setTextColor(getResources().getColor(R.color.invitation));
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
    }
}
