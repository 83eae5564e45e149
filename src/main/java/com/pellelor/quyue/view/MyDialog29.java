/*
 * Bottom-anchored, full-width sheet that shows a name, a round avatar loaded with Glide, and a
 * pick action. Callers first pass the context, FragmentManager, name, icon address and callback to
 * getDialog29, then call showDialog. showDialog shows the fragment under the tag "dialog29" and
 * posts message 0 to the handler. The handler fills in the name and avatar on a later pass of the
 * looper, not during view creation. Tapping pick dismisses the sheet and then calls goPick if a
 * callback was set.
 */
package com.pellelor.quyue.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

public class MyDialog29 extends DialogFragment {

    private static final String TAG = "MyDialog29";

    private Context mContext;
    private FragmentManager manager;

    private TextView tvName;
    private CircleImageView ivIcon;
    private TextView tvPick;

    private String name="";
    private String icon="";

    private OnMyDialog29CallBack onMyDialog29CallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG,"onCreateView 启动");
        // The no-title window feature must be requested before the dialog receives its content, so
        // it is requested here, ahead of inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view= inflater.inflate(R.layout.my_dialog29,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logg.d(TAG,"onStart 启动");
        // An alpha-zero color makes the window background transparent, so only the inflated layout
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp=getDialog().getWindow().getAttributes();
        // The window takes the full screen width and a height that fits its content; together with
        // bottom gravity, this pins the sheet to the bottom edge.
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                tvName.setText(name);
                Glide.with(mContext).load(icon).into(ivIcon);
            }
        }
    };

    private void initView(View view){
        tvName=(TextView)view.findViewById(R.id.name);
        ivIcon=(CircleImageView) view.findViewById(R.id.head);
        tvPick=(TextView)view.findViewById(R.id.tv_pick);

        tvPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onMyDialog29CallBack!=null){
                    onMyDialog29CallBack.goPick();
                }
            }
        });
    }

    /**
     * Context context
     * FragmentManager manager
     * String name //显示的名字
     * String icon //头像地址
     * OnMyDialog29CallBack onMyDialog29CallBack //点击后的操作
     */
    public void getDialog29(Context mContext, FragmentManager manager,
                            String name,String icon,OnMyDialog29CallBack onMyDialog29CallBack) {
        this.mContext=mContext;
        this.manager=manager;
        this.name=name;
        this.icon=icon;

        this.onMyDialog29CallBack=onMyDialog29CallBack;
    }

    public void showDialog(){
        // When this instance is still attached, it is removed in a transaction before show is
        // called again with the same manager.
        if(isAdded()){
            manager.beginTransaction().remove(this).commit();
        }
        show(manager,"dialog29");
        handler.sendEmptyMessage(0);
    }

    public interface OnMyDialog29CallBack{

        void goPick();
    }
}
