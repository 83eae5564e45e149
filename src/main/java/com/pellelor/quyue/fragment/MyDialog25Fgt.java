/*
 * Shows one page of dialog content built from a MyDialog25FgtBean. newInstance turns the bean into
 * JSON in the arguments under "data", onCreate parses it back, and onCreateView inflates the
 * layout and copies the bean's fields into the views. If there are no arguments, bean stays null
 * and the views keep their layout defaults.
 */
package com.pellelor.quyue.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.MyDialog25FgtBean;
import com.pellelor.quyue.util.JsonUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

public class MyDialog25Fgt extends Fragment {
    private static final String TAG = "MyDialog25Fgt";

    private RelativeLayout rl;
    private TextView tv1,tv2,tv3;
    private ImageView iv;

    private MyDialog25FgtBean bean;

    /**
     * Storing the bean as a JSON string lets it travel in the Bundle without the bean having to be
     * Parcelable.
     */
    public static MyDialog25Fgt newInstance(MyDialog25FgtBean bean){
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonUtil.toJson(bean));
        MyDialog25Fgt fragment = new MyDialog25Fgt();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            Logg.d(TAG,"bundle不为空");
            // The bean is parsed in onCreate, so it is ready before onCreateView calls initView.
            bean = JsonUtil.parseJson(bundle.getString("data"),MyDialog25FgtBean.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgt_mydialog25,container,false);
        initView(view);
        return view;
    }

    private void initView(View v){
        rl = (RelativeLayout)v.findViewById(R.id.fgt_mydialog25_container);
        tv1 = (TextView)v.findViewById(R.id.tv1);
        tv2 = (TextView)v.findViewById(R.id.tv2);
        tv3 = (TextView)v.findViewById(R.id.tv3);
        iv = (ImageView)v.findViewById(R.id.iv);
        tv1.setPaintFlags(tv1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG); // 设置加粗
        if(bean != null){
            Logg.d(TAG,"bean不为空");
            // A value of zero or less is treated as "no background", so the layout's own
            // background is kept.
            if(bean.getBackGround() > 0){
                rl.setBackgroundResource(bean.getBackGround());
            }
            tv1.setText(bean.getTitle());
            tv2.setText(bean.getContent_one());
            tv3.setText(bean.getContent_two());
            // The image value is wrapped with Integer.valueOf, so Glide loads it as a drawable
            // resource id.
            Glide.with(getActivity()).load(Integer.valueOf(bean.getImg())).into(iv);
        }
    }
}
