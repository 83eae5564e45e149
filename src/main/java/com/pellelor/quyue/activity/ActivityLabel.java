/*
 * Lets the user pick up to three travel-purpose labels and up to three preference labels from two
 * grids, then returns the chosen texts to the caller. Selection state lives in public static
 * lists: positions as strings (labelSelect, likeSelct) next to the matching texts (datalabel,
 * dataList), and each handler adds or removes a position and its text together. The tv1 text acts
 * as an extra preference, tracked by isSelect and by an "is" marker in likeSelct, so it takes one
 * of the three preference slots. The more buttons open pickers whose returned text is appended to
 * the matching grid, and onDestroy empties the static lists.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.TravelLikeAdapter;
import com.pellelor.quyue.adapter.Travel_labelaAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Label;
import com.pellelor.quyue.bean.Data_like;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能詳細描述：选择出行的意义标签。以及更多可选标签
 */
public class ActivityLabel extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private GridView label_gride;

    private List<Data_Label> list;
    private Travel_labelaAdapter adapter;

    /**
     * Positions are stored as strings so that remove("" + position) calls List.remove(Object) and
     * deletes that entry, rather than the element at that index.
     */
    public static List<String> labelSelect = new ArrayList<>(); //存放被选中项目的位置position
    /**
     * Texts of the selected travel labels in the order they were picked; returned to the caller
     * under "label".
     */
    public static List<String> datalabel = new ArrayList<>();

    private ImageView more;
    private ImageView more_like; //更多

    private Context mContext;
    private GridView label_like; //喜好标签
    private List<Data_like> lList; //喜好标签list
    /**
     * Holds grid positions as strings plus the "is" marker for tv1. Its size is what the cap of
     * three counts.
     */
    public static List<String> likeSelct = new ArrayList<>(); // 喜欢的标签标记选择
    /**
     * Either "is" while tv1 is selected or "no".
     */
    public static String isSelect = "no"; // 喜欢的标签标记选择

    private String result1; //获取第一个标签的更多返回值
    private String resultLike; //更多喜好标签返回值
    private TextView tv1;
    private ImageView ok;
    /**
     * Texts of the selected preferences, including tv1's fixed sentence while it is selected;
     * returned to the caller under "like".
     */
    public static List<String> dataList = new ArrayList<>(); //已选中的喜好标签
    public static List<String> dataLike = new ArrayList<>();
    private TravelLikeAdapter ladapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_label;
    }

    @Override
    protected void initView() {
        mContext = this;
        back = findViewById(R.id.back);
        more = findViewById(R.id.more);
        label_gride = findViewById(R.id.label_gride);
        label_like = findViewById(R.id.label_like);
        more_like = findViewById(R.id.more_like);
        ok = findViewById(R.id.ok);
        tv1 = findViewById(R.id.tv1);

    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        more_like.setOnClickListener(this);
        tv1.setOnClickListener(this); //第一个喜欢选项
        ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        Data_Label data1 = new Data_Label();
        data1.setIcon("说走就走的旅行");
        list.add(data1);

        Data_Label data11 = new Data_Label();
        data11.setIcon("亲近自然");
        list.add(data11);

        Data_Label data2 = new Data_Label();
        data2.setIcon("徒步旅行");
        list.add(data2);

        Data_Label data3 = new Data_Label();
        data3.setIcon("快乐骑行");
        list.add(data3);

        Data_Label data4 = new Data_Label();
        data4.setIcon("欢乐自驾游");
        list.add(data4);

        Data_Label data5 = new Data_Label();
        data5.setIcon("周末结伴游");
        list.add(data5);

        Data_Label data7 = new Data_Label();
        data7.setIcon("有行程找驴友");
        list.add(data7);

        Data_Label data8 = new Data_Label();
        data8.setIcon("去购物血拼");
        list.add(data8);

        Data_Label data9 = new Data_Label();
        data9.setIcon("醉翁之意不在酒");
        list.add(data9);

        adapter = new Travel_labelaAdapter(mContext, list);


        label_gride.setAdapter(adapter);
        label_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap toggles the item: a selected position is removed together with its text,
                // and an unselected one is added only while fewer than three are held. Example:
                // with "0", "2" and "5" selected, tapping 7 shows the toast and changes nothing,
                // while tapping 2 frees a slot.
                if (labelSelect.contains("" + position)) {
                    labelSelect.remove("" + position);
                    // Removal is by text, so it deletes the first matching string in datalabel.
                    datalabel.remove(list.get(position).getIcon());
                } else {
                    if (labelSelect.size() < 3) {
                        labelSelect.add("" + position);
                        list.get(position).getIcon().toString();
                        datalabel.add(list.get(position).getIcon());
                    } else {
                        showToast("最多只能选择3个旅行的意义标签");
                    }
                }
                // The grid is refreshed after every tap, including a tap refused by the cap.
                adapter.notifyDataSetChanged();
            }

        });


        initLike();


        //默认第一个标签选中
        labelSelect.add("0");
        datalabel.add("说走就走的旅行");

        // tv1 starts selected. Its "is" marker takes one preference slot, so the grid accepts only
        // two more until tv1 is deselected.
        isSelect = "is";
        tv1.setTextColor(getResources().getColor(R.color.travel2));
        likeSelct.add(isSelect);
        dataList.add("找个超5星级的酒店/私人沙滩,趟在沙发上喝喝红酒看看书");

        if (isSelect.equals("is")){
            tv1.setTextColor(getResources().getColor(R.color.travel2));
        }else {
            tv1.setTextColor(getResources().getColor(R.color.invitation));
        }

    }


    private void initLike() {
        lList = new ArrayList<>();
        Data_like data1 = new Data_like();
        data1.setIcon("少玩景点");
        lList.add(data1);

        Data_like data2 = new Data_like();
        data2.setIcon("享受慵懒假期");
        lList.add(data2);

        Data_like data3 = new Data_like();
        data3.setIcon("随心旅行");
        lList.add(data3);

        Data_like data4 = new Data_like();
        data4.setIcon("逛热门景点");
        lList.add(data4);

        Data_like data5 = new Data_like();
        data5.setIcon("我带着你你带着钱");
        lList.add(data5);

        Data_like data6 = new Data_like();
        data6.setIcon("沿途拍不停");
        lList.add(data6);

        Data_like data7 = new Data_like();
        data7.setIcon("啦啦啦啦");
        lList.add(data7);

        ladapter = new TravelLikeAdapter(mContext, lList);
        label_like.setAdapter(ladapter);
        label_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the travel grid, but the cap also counts tv1's "is" marker. That
                // marker never equals a position string, so taps on the grid cannot remove it.
                if (likeSelct.contains("" + position)) {
                    likeSelct.remove("" + position);
                    dataList.remove(lList.get(position).getIcon());
                } else {
                    if (likeSelct.size() < 3) {
                        likeSelct.add("" + position);
                        dataList.add(lList.get(position).getIcon());
                    } else {
                        showToast("最多只能选择3个希望与偏好的标签");
                    }
                }

                ladapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // The casts succeed because both static fields are created as ArrayList. The caller
            // receives the label texts, not their positions.
            case R.id.ok: //确定按钮
                Intent data2 = new Intent();
                //把返回数据存入Intent
                data2.putStringArrayListExtra("like", (ArrayList<String>) dataList);
                data2.putStringArrayListExtra("label", (ArrayList<String>) datalabel);

                //设置返回数据
                setResult(RESULT_OK, data2);

                //关闭Activity
                finish();
                break;

            // Request codes 100 and 200 tell onActivityResult which grid receives the returned
            // text.
            case R.id.more: //更多旅行标签
                Intent intent = new Intent(ActivityLabel.this, ActivityOhterLabel.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.more_like: //更多偏好标签
                Intent intent2 = new Intent(ActivityLabel.this, ActivityLikeLabel.class);
                startActivityForResult(intent2, 200);
                break;

            case R.id.tv1:
                // This returns before the toggle when three preferences are held and tv1 is not
                // selected. At the cap, tv1 can still be deselected.
                if(isSelect.equals("no") && likeSelct.size() >= 3){
                    return;
                }
                // Selecting adds the "is" marker and tv1's sentence; deselecting removes both, so
                // likeSelct and dataList stay in step.
                if (isSelect.equals("no")){
                    tv1.setTextColor(getResources().getColor(R.color.travel2));
                    isSelect = "is";
                    likeSelct.add(isSelect);
                    dataList.add("找个超5星级的酒店/私人沙滩,趟在沙发上喝喝红酒看看书");

                }else {
                    tv1.setTextColor(getResources().getColor(R.color.invitation));
                    // The marker is removed while isSelect still holds "is". Resetting isSelect
                    // first would make this remove("no"), leaving the marker to count against the
                    // cap.
                    likeSelct.remove(isSelect);
                    dataList.remove("找个超5星级的酒店/私人沙滩,趟在沙发上喝喝红酒看看书");
                    isSelect = "no";
                }
                break;
        }
    }

    /**
     * 获取更多旅行标签界面或更多偏好标签界面返回的数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or any other result leaves both grids unchanged.
        switch (resultCode) {
            case RESULT_OK:
                /*
                 * 只有resultCode为RESULT_OK时才处理子界面返回的数据
                 * requestCode即我们启动子界面时传入的数字
                 * */

                if (requestCode == 100) {
                    // Expects a non-null result intent with a "data" string extra. The new label
                    // is appended at the end, so positions already stored in labelSelect still
                    // point to the same items, and the new label is not selected automatically.
                    result1 = data.getStringExtra("data").toString();
                    Data_Label data1 = new Data_Label();
                    data1.setIcon(result1);
                    list.add(data1);
                    adapter.notifyDataSetChanged();
                }

                if (requestCode == 200) {
                    // Same handling for the preference grid: the returned text is appended as a
                    // new item and left unselected.
                    resultLike = data.getStringExtra("data").toString();
                    Data_like data1 = new Data_like();
                    data1.setIcon(resultLike);
                    lList.add(data1);
                    ladapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }



    /**
     * The selection lists are static and outlive this activity, so they are emptied here. isSelect
     * is not reset, but initData sets it to "is" again on the next creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        likeSelct.clear();
        labelSelect.clear();
        dataList.clear();
        datalabel.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
