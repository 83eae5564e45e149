/*
 * Base for fragments that inflate a layout from getLayoutId and defer their first data load until
 * they are both visible and have a view. setUserVisibleHint and onViewCreated each call
 * lazyLoadData, because either may come second. Once both conditions hold, initData is posted 600
 * ms later and runs at most once per instance. onViewCreated calls initView and then initEvents
 * for each new view, and helpers cover starting activities, hiding the keyboard, clearing lists
 * and finishing through the shared ActivityManager.
 */
package com.pellelor.quyue.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pellelor.quyue.util.Logg;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    private boolean isVisible = false;        //是否可见
    private boolean isInitView = false;       //是否初始化完Views
    /**
     * Cleared as soon as the load is scheduled and never set back, so initData runs at most once
     * per instance.
     */
    private boolean isFirstLoad = true;       //是否第一次加载
    protected BaseActivity mActivity;     //Activity
    /**
     * Posts to the looper of the thread that constructs the fragment, and initData runs there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    private Dialog loadingDialog;         //加载圈
    private static PermissionListener perListener;  //权限申请监听


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logg.i(TAG, "生命周期_setUserVisibleHint = " + isVisibleToUser);
        // This may arrive before onCreateView; lazyLoadData then does nothing yet, and
        // onViewCreated repeats the check.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoadData();
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other Activity makes this cast fail.
        this.mActivity = (BaseActivity) context;
        Logg.i(TAG, "生命周期_onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logg.i(TAG, "生命周期_onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logg.i(TAG, "生命周期_onCreateView");
        // Keeps the fragment instance, and so its load flags, when the host is recreated for a
        // configuration change; only the view is rebuilt.
        setRetainInstance(true);
        final View contentView = inflater.inflate(getLayoutId(), container, false);
        // Stays true after the view is destroyed; because isFirstLoad is already false by then, it
        // does not trigger another load.
        isInitView = true;
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logg.i(TAG, "生命周期_onViewCreated");
        // initView gets the view before events are wired, so initEvents can use views found in
        // initView.
        initView(view);
        initEvents();
        lazyLoadData();  //setUserVisibleHint可能先于视图创建执行，所以需要再调用一次
    }

    @Override
    public void onStart() {
        super.onStart();
        Logg.i(TAG, "生命周期_onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "生命周期_onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logg.i(TAG, "生命周期_onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logg.i(TAG, "生命周期_onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logg.i(TAG, "生命周期_onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logg.i(TAG, "生命周期_onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logg.i(TAG, "生命周期_onDetach");
    }

    /*延迟加载*/
    private void lazyLoadData() {
        if (isFirstLoad) {
            Logg.i(TAG, "第一次加载" + "  isInitView = " + isInitView + "  isVisible = " + isVisible + "   " + getClass().getSimpleName());
        } else {
            Logg.i(TAG, "不是第一次加载" + " isInitView = " + isInitView + "  isVisible = " + isVisible + "   " + getClass().getSimpleName());
        }

        // All three must hold. For example, a visible hint with no view yet schedules nothing;
        // onViewCreated then finds both flags true and schedules the load.
        if (isFirstLoad && isVisible && isInitView) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 600);
            // Cleared right away rather than inside run(), so a second trigger during the 600 ms
            // delay cannot post a second load.
            isFirstLoad = false;
        } else {
            Logg.i(TAG, "不加载" + "   " + getClass().getSimpleName());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEvents();

    protected abstract void initData();

    /**
     * 页面跳转
     */
    protected void goToPage(Context context, Class<? extends BaseActivity> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    protected void goToPage(Context context, Class<? extends BaseActivity> cls, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // The Bundle is optional; null starts the activity with no extras.
        if (b != null) {
            intent.putExtras(b);
        }
        context.startActivity(intent);
    }

    /**
     * 关闭键盘
     */
    protected void closeKeyboard(final Activity a) {
        // peekDecorView returns null while the window has no decor yet, and in that case nothing
        // is done.
        View view = a.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*清除集合*/
    protected void clearList(final List... lists) {
        // Null lists are skipped, and a call with no arguments does nothing.
        for (List l : lists) {
            if (l != null) {
                l.clear();
            }
        }
    }

    /**
     * app中finish
     */
    protected void finishCurrentActivity() {
        // Goes through the shared ActivityManager instead of calling finish on mActivity.
        App.getApp().getActivityManager().finishActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the fragment is hidden under STATE_SAVE_IS_HIDDEN, alongside the default
        // saved state.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

}
