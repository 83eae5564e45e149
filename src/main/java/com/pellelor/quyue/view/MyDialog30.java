/*
 * Centered, frameless date-picker dialog that writes the chosen birth date into a caller's
 * TextView. Callers pass the context, FragmentManager and target TextView to getDialog30, may
 * register an OnDialog30CallBack, then call showDialog. On confirm, the date is formatted as
 * year-month-day, turned into an age by UpdaAgeActivity.calculateDatePoor, and accepted only from
 * 12 to 100. An accepted date updates the TextView, reaches the callback and closes the dialog;
 * any other date shows a toast and leaves the dialog open.
 */
package com.pellelor.quyue.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pellelor.quyue.activity.UpdaAgeActivity;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.yuemo.R;

/**
 * 选择日期
 */
public class MyDialog30 extends DialogFragment {

    private static final String TAG = "MyDialog30";

    private Context mContext;
    private FragmentManager manager;

    private TextView tv;
    private DatePicker datePicker;
    private TextView tvConfirm;

    private String tv_text="";

    private OnDialog30CallBack mOnDialog30CallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the no-frame flag
        // and ThemeDialog to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG,"onCreateView 启动");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view= inflater.inflate(R.layout.my_dialog30,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logg.d(TAG,"onStart 启动");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp=getDialog().getWindow().getAttributes();
        lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    private void initView(View view){
        datePicker=(DatePicker)view.findViewById(R.id.my_dialog30_picker);
        tvConfirm=(TextView)view.findViewById(R.id.my_dialog30_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months are zero-based, so one is added, and no zero padding is
                // applied: year 2000, month index 4 and day 9 give "2000-5-9".
                tv_text=datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
                Logg.e(TAG,"选中的日期 tv_text = "+tv_text);
                // The helper returns a string that is parsed as an integer; a non-numeric result
                // would throw NumberFormatException here.
                int age=Integer.parseInt(UpdaAgeActivity.calculateDatePoor(tv_text));
                // Both bounds are inclusive: 12 and 100 pass, while 11 and 101 are rejected.
                if (age>=12 && age<=100){
                    // tv is set only by getDialog30, so getDialog30 must run before the confirm
                    // click.
                    tv.setText(tv_text);
                    if (mOnDialog30CallBack!=null){
                        // The callback receives the same one-based month that appears in the text.
                        mOnDialog30CallBack.onDate(datePicker.getYear(),
                                datePicker.getMonth()+1, datePicker.getDayOfMonth());
                    }
                    dismiss();
                }else{
                    ToastUtil.showToast("年龄应该在12到100岁之间");
                }
            }
        });
    }

    /**
     * Context context
     * FragmentManager manager
     * TextView tv //显示选中日期的控件
     */
    public void getDialog30(Context mContext, FragmentManager manager, TextView tv) {
        this.mContext=mContext;
        this.manager=manager;
        this.tv=tv;
    }

    public void showDialog(){
        if(isAdded()){
            manager.beginTransaction().remove(this).commit();
        }
        show(manager,"dialog30");
    }

    public void setOnDialog30CallBack(OnDialog30CallBack mOnDialog30CallBack) {
        this.mOnDialog30CallBack = mOnDialog30CallBack;
    }

    public interface OnDialog30CallBack{
        void onDate(int year, int month, int day);
    }
}
