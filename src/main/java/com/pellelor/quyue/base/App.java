/*
 * Sets up process-wide services when the application starts and holds state that every screen
 * shares. The static block registers SmartRefreshLayout defaults when the class loads.
 * attachBaseContext installs MultiDex. onCreate stores the singleton, initialises the JMessage
 * client, preferences and toasts, then registers a lifecycle listener that passes each activity to
 * ActivityManager. Other code reaches the shared fields through App.getApp(): payment flags, the
 * user's MyInfo (cached in memory and saved as JSON in preferences), coordinates, and a video
 * cache proxy built on first request.
 */
package com.pellelor.quyue.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;

import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.JsonUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.yuemo.R;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class App extends MultiDexApplication {
    private static final String TAG = "App";
    /**
     * Assigned at the start of onCreate; getApp returns null before that.
     */
    private static App app;                  //app实例
    private String payTag = "";              //支付标记
    private boolean isOnPay = false;         //是否正在支付
    /**
     * Starts at -1 until setPayWxResultCode stores a result.
     */
    private int payWxResultCode = -1;        //微信支付结果Code
    private ActivityManager activityManager = null;
    private HttpProxyCacheServer proxy;       //视频缓存代理
    private MyInfo myInfo = null;             //用户信息
    /**
     * Both coordinates start at 1.0, not 0, until their setters run.
     */
    private double longitude = 1d;
    private double latitude = 1d;

    /**
     * Passes the lifecycle to ActivityManager: created and destroyed maintain the alive records,
     * and resumed and paused maintain the front records. Started and stopped adjust a count of
     * started activities.
     */
    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts started minus stopped activities, so one start followed by one stop brings it
         * back to 0, meaning no activity of the process is started.
         */
        private int refCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logg.d(TAG, "onActivityCreated__" + activity.getClass().getSimpleName());
            activityManager.addAliveActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logg.d(TAG, "onActivityStarted__" + activity.getClass().getSimpleName());
            refCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logg.d(TAG, "onActivityResumed__" + activity.getClass().getSimpleName());
            activityManager.addFrontActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logg.d(TAG, "onActivityPaused__" + activity.getClass().getSimpleName());
            activityManager.removeFrontActivity(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logg.d(TAG, "onActivityStopped__" + activity.getClass().getSimpleName());
            refCount--;
            // When the last started activity stops, the notification flag is set back to 0, the
            // same value onCreate sets.
            if (refCount == 0) {
                JMessageClient.setNotificationFlag(0);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logg.d(TAG, "onActivitySaveInstanceState__" + activity.getClass().getSimpleName());

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logg.d(TAG, "onActivityDestroyed__" + activity.getClass().getSimpleName());
            activityManager.removeAliveActivity(activity);
        }
    }


    static {
        // Runs once when the class loads, before onCreate, so every SmartRefreshLayout created
        // later picks up these defaults and the header and footer below.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setEnableRefresh(true);
                layout.setEnableLoadMore(true);
                layout.setEnableNestedScroll(false);
                layout.setEnableOverScrollBounce(true);  //是否启用越界回弹
                layout.setEnableOverScrollDrag(true);    //是否启用越界拖动（仿苹果效果）
                layout.setDisableContentWhenRefresh(false);
                layout.setDisableContentWhenLoading(false);
            }
        });

        // Called for each layout that has no header of its own; it applies colours and content
        // behaviour to that layout before returning a Material spinner header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {  //设置下拉刷新布局
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorAccent, R.color.white);  //全局设置（优先级最低）
                layout.setNoMoreData(false);
                layout.setEnableHeaderTranslationContent(false);  //刷新时内容布局是否跟随头部下移
                return new MaterialHeader(context).setColorSchemeResources(R.color.color_000000);
            }
        });


        // Called for each layout without a footer; content keeps scrolling after a load completes,
        // and the footer icon is sized at 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {   //设置上拉加载更多布局
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableScrollContentWhenLoaded(true);
                return new ClassicsFooter(context).setDrawableSize(20f);
            }
        });


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed before any class from them loads, so this runs
        // here, ahead of onCreate.
        MultiDex.install(App.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getApp() works for anything init() triggers.
        app = this;
        JMessageClient.setNotificationFlag(0);

        Log.e(TAG, "onCreate() APP");
        init();
    }

    private void init() {
        // The IM client is initialised before the lifecycle listener is registered, so it is ready
        // before the first activity callback.
        JMessageClient.setDebugMode(true);
        JMessageClient.init(this);

        // Opens preferences so that getMyInfo and later preference reads have a store to use.
        SharedPreDataBase.getPreferences(this);    //初始化本地缓存
        ToastUtil.init(this);
        // Must be assigned before registerActivityLifecycleCallbacks, because the created,
        // resumed, paused and destroyed callbacks all dereference it.
        activityManager = ActivityManager.getInstance();    //添加全局Activity监听

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    public static App getApp() {
        return app;
    }

    public String getPayTag() {
        return payTag;
    }

    public void setPayTag(String payTag) {
        this.payTag = payTag;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public void exitApp() {
        // Asks ActivityManager to finish its activities first, then ends the process.
        activityManager.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public int getPayWxResultCode() {
        return payWxResultCode;
    }

    public void setPayWxResultCode(int payWxResultCode) {
        this.payWxResultCode = payWxResultCode;
    }

    public boolean isOnPay() {
        return isOnPay;
    }

    public void setOnPay(boolean onPay) {
        isOnPay = onPay;
    }

    //获取App端个人信息
    public MyInfo getMyInfo() {
        // The first call with nothing cached parses the JSON stored under "myInfo". An empty or
        // missing entry leaves the result null, and a null result is retried on the next call.
        if (myInfo == null) {
            String myInfoJson = SharedPreDataBase.getStringData("myInfo");
            if (!TextUtils.isEmpty(myInfoJson)) {
                myInfo = JsonUtil.parseJson(myInfoJson, MyInfo.class);
            }
        }
        return myInfo;
    }

    //设置App端个人信息
    public void setMyInfo(MyInfo myInfo) {
        // Updates the in-memory copy and saves it as JSON under the same key that getMyInfo reads,
        // so the value survives a restart.
        this.myInfo = myInfo;
        SharedPreDataBase.saveStringData("myInfo", JsonUtil.toJson(this.myInfo));
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // Uses the application context, so any Context, including an activity, reaches the one App
        // instance and its single proxy.
        App app = (App) context.getApplicationContext();
        // Builds the proxy only on the first call and returns that same instance afterwards.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Stores cached video in the library's default video cache directory for this app.
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(Utils.getVideoCacheDir(this))
                .build();
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
