/*
 * Home screen with two swipeable pages, FaceControlFgt and NearFgt, under a custom tab strip, plus
 * a camera button and a button that opens ParifActivity. onCreate reads the user's details from
 * the hosting activity's intent and opens a preferences file for that user. Each resume reads that
 * file again to choose between a count badge and a red dot. The tab labels grow to 24 for the
 * selected page and shrink to 16 for the other, and they are interpolated while a finger drags the
 * pager. The camera button goes through FragMentHomePermissionsDispatcher, which calls needPers
 * only once camera and audio are granted, and the camera's result code then picks the photo or the
 * video posting screen.
 */
package com.pellelor.quyue.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.activity.ActivitySummer;
import com.pellelor.quyue.activity.LocalPicChoiceActivity;
import com.pellelor.quyue.activity.ParifActivity;
import com.pellelor.quyue.activity.VideoDynamicSend;
import com.pellelor.quyue.adapter.MyFgtPagerAdapter;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.view.MyDialog28;
import com.pellelor.quyue.view.MyViewPager;
import com.pellelor.yuemo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Lets the permissions.dispatcher annotations below tie needPers, onPerDenied and onNever to the
 * camera and audio request that FragMentHomePermissionsDispatcher drives.
 */
@RuntimePermissions
public class FragMentHome extends BaseFragment implements View.OnClickListener {
    public static final String TAG="FragMentHome";

    // 存放Tab名称
    private String[] tabTitles = { "附近动态", "附近的人" };
    // 存放Fragment
    private List<Fragment> mFragmentList = new ArrayList<>();

    private TabLayout mTabLayout;
    private MyViewPager viewpager;
    private MyFgtPagerAdapter mPagerAdapter;
    /**
     * First page, at index 0; it is also told of every pager scroll state change and receives
     * initPHB calls.
     */
    private FaceControlFgt mFaceControlFgt;
    /**
     * Second page, at index 1; selecting it reports the "home_voice" analytics event.
     */
    private NearFgt mVoiceControlFgt;

    private ImageView mCamare;

    /**
     * Red dot shown in place of the count badge when the count is 0 or my_vip is not 1.
     */
    private View mViewOval;

    private Context mContext;
    private String my_id;
    private String my_icon;
    private String my_name;
    /**
     * Held as text built from an int extra and parsed back to an int in onClick.
     */
    private String my_sex;
    /**
     * pro and scity are the first and second space-separated parts of my_city, set only when it
     * has at least two parts.
     */
    private String pro;
    private String scity;
    private String my_city;
    private int my_age;
    private int verify;
    /**
     * Preferences file named after the user id plus "info", so id "42" reads "42info" and each
     * user has a separate file.
     */
    private SharedPreferences spinfo;

    /**
     * Scratch reference that is reassigned to each tab's underline view in turn, so it only holds
     * the last one looked up.
     */
    private View  tabLine;
    /**
     * Page index kept by both the page and the tab listeners; onPageScrolled reads it.
     */
    private int currentPage = 0;

    // 存放tab中的文字控件
    private List<TextView> mTextViewList = new ArrayList<>();

    /**
     * Picks the branch needPers takes; onClick sets it to 1 before the permission check.
     */
    private int selectedWhich = 1;

    private Intent intent;
    private ImageView mParif;
    private int my_vip=1;

    /**
     * Topic forwarded to the picture picker and to the video post; it is reset to "" after a video
     * post uses it, so it is sent only once.
     */
    private String mTopic;

    private TextView mPNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preferences file name depends on my_id, so the extras must be read before spinfo is
        // opened.
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        my_id=getActivity().getIntent().getStringExtra("my_id");
        Logg.e(TAG,"my_id = "+my_id);
        my_icon=getActivity().getIntent().getStringExtra("my_icon");
        my_name=getActivity().getIntent().getStringExtra("my_name");
        // A missing extra gives 0, which becomes the text "0".
        my_sex=getActivity().getIntent().getIntExtra("my_sex",0)+"";
        my_city=getActivity().getIntent().getStringExtra("my_city");
        my_age=getActivity().getIntent().getIntExtra("my_age",0);
        verify=getActivity().getIntent().getIntExtra("verify",0);
        // "A B" gives pro "A" and scity "B"; a single word leaves both null.
        String[] split = my_city.split(" ");
        if (split.length>1){
            pro=split[0];
            scity=split[1];
        }
        spinfo=mContext.getSharedPreferences(my_id+"info",Context.MODE_PRIVATE);
        my_vip=spinfo.getInt("my_vip",1);
        Logg.e(TAG,"onCreate:my_vip = "+my_vip);
    }

    @Override
    public void onResume() {
        // Rereads my_vip on every resume so that changes made while another screen was in front
        // show up on return.
        super.onResume();
        my_vip=spinfo.getInt("my_vip",1);
        // With my_vip 1, a stored parif of 5 shows "5" on the badge and 0 shows the red dot; an
        // absent key falls back to 3 and shows "3".
        if (spinfo.getInt("my_vip", 1)==1){
            if (spinfo.getInt("parif",3)==0){
                mPNum.setVisibility(View.GONE);
                mViewOval.setVisibility(View.VISIBLE);
            }else {
                mPNum.setVisibility(View.VISIBLE);
                mViewOval.setVisibility(View.GONE);
                // Appending "" turns the count into text, so setText displays the number instead
                // of treating the int as a resource id.
                mPNum.setText(spinfo.getInt("parif",3)+"");
            }
        }else {
            mPNum.setVisibility(View.GONE);
            mViewOval.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_home;
    }

    @Override
    protected void initView(View v) {
        mTabLayout = (TabLayout) v.findViewById(R.id.tablayout);
        viewpager = (MyViewPager) v.findViewById(R.id.viewpager);
        mCamare=(ImageView)v.findViewById(R.id.fg_camare);
        mParif= (ImageView) v.findViewById(R.id.fg_parif);
        mPNum=(TextView)v.findViewById(R.id.tv_home_allnum);
        mViewOval=v.findViewById(R.id.red_oval);
        // Runs after the pager and tab layout are found, because initFragments binds the two.
        initFragments();
}

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        mCamare.setOnClickListener(this);
        mParif.setOnClickListener(this);
        //在viewpager中添加页面切换的监听事件
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面在滑动中，并且百分比 和移动像素
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Only finger drags resize the labels; with offset 0.25, tab 0 gets 16+8*0.75=22
                // and tab 1 gets 16+8*0.25=18, so the two sizes always add up to 40.
                if(isPageScroll){
                    if (currentPage == 0) {
                        mTextViewList.get(0).setTextSize(16+8*(1-positionOffset));
                        mTextViewList.get(1).setTextSize(16+8*positionOffset);
                    } else {
                        mTextViewList.get(1).setTextSize(16+8*positionOffset);
                        mTextViewList.get(0).setTextSize(16+8*(1-positionOffset));
                    }
                }

            }
            //某个页面处于选中状态下
            @Override
            public void onPageSelected(int position) {
                Logg.e(TAG, "onPageSelected：选中位置 = " + position);
                currentPage = position;
                // Stops the interpolation once a page is chosen, so the settling animation leaves
                // the final 24 and 16 sizes that clearTabSelected sets alone.
                isPageScroll = false;
                if (position==1){
                    MobclickAgent.onEvent(getActivity(),"home_voice");
                }

            }
            /*
             * 这里是对当前viewpager所处状态的观察
             *
             * state:当前所处的状态，值为0,1,2 ;
             * 0：viewpager处于静止的状态
             * 1：viewpager处于滑动的状态
             * 2：viewpager处于滑动完毕的状态
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the dragging state sets the flag; the idle and settling states leave it
                // unchanged.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isPageScroll = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;

                }
                Logg.e(TAG,"onPageScrollStateChanged: isPageScroll = "+isPageScroll);
                // Forwarded on every state change, whichever page is showing.
                mFaceControlFgt.pageStateChanged();

            }
        });

        //在TabLayout中添加Tab选中状态改变的监听事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps and pager swipes both end here, because the tab layout is bound to the
                // pager; the labels and underline are then restyled and the pager is moved to
                // match.
                currentPage = tab.getPosition();
                clearTabSelected(currentPage);
                viewpager.setCurrentItem(currentPage);
                if (currentPage==1){
                    MobclickAgent.onEvent(getActivity(),"home_voice");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // 页面是否由手指拖动而滚动，用于滚动中渐变tab文字大小
    private boolean isPageScroll = false;

    //创建fragment
    private void initFragments() {
        // The order in which pages are added sets their indexes, and it must match the order of
        // tabTitles, the "home_voice" checks and mTextViewList.
        mFaceControlFgt = new FaceControlFgt();
        mVoiceControlFgt = new NearFgt();

        mFragmentList.add(mFaceControlFgt);
        mFragmentList.add(mVoiceControlFgt);

        // 设置适配器
        mPagerAdapter = new MyFgtPagerAdapter(getChildFragmentManager(), mFragmentList);
        viewpager.setAdapter(mPagerAdapter);
        // Starts on page 0, which agrees with the initial styling of tab 0 in the loop below.
        viewpager.setCurrentItem(0);
        // 绑定
        mTabLayout.setupWithViewPager(viewpager);

        // Runs after binding, because the binding creates the tabs from the adapter. Each page
        // needs an entry in tabTitles, and mTextViewList is filled in tab order so that index i is
        // tab i's label.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_home_tab);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.item_tab_text);
            tabLine = tab.getCustomView().findViewById(R.id.item_tab_line);
            textView.setTextSize(16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            tabLine.setVisibility(View.INVISIBLE);
            // Tab 0 starts out selected, with a 24 label and a visible underline; the rest start
            // at 16 with the underline hidden.
            if (i == 0) {
                textView.setTextSize(24);
                tabLine.setVisibility(View.VISIBLE);
            }
            textView.setText(tabTitles[i]);
            mTextViewList.add(textView);
        }
    }

    /**
     * Resets every tab to 16 with its underline hidden, then marks the given position; for
     * position 1, tab 0 ends at 16 and tab 1 at 24 with its underline shown.
     */
    private void clearTabSelected(int position) {
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tabLine = null;
            tabLine = tab.getCustomView().findViewById(R.id.item_tab_line);
            mTextViewList.get(i).setTextSize(16);
            tabLine.setVisibility(View.INVISIBLE);
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        tabLine = tab.getCustomView().findViewById(R.id.item_tab_line);
        mTextViewList.get(position).setTextSize(24);
        tabLine.setVisibility(View.VISIBLE);
    }

    private int screenWidth = 0;
    public void initPHB() {
        // Forwards the call only once the first page exists and has a view; calls made before that
        // are dropped.
        if (mFaceControlFgt != null && mFaceControlFgt.getView() != null) {
            mFaceControlFgt.initPHB();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Scales by screen density; at density 2.0, 10dp gives 20px, and the int cast drops any
        // fraction.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return px;
    }

    @NeedsPermission({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    })
    void needPers(){
        // Photo mode sends isgraph=1 and request code 100, so onActivityResult handles the
        // camera's reply; branch 3 opens the local picker with type 3 and does not wait for a
        // result.
        if (selectedWhich == 1) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("isgraph", 1);//拍照
            intent.putExtra("my_id", my_id);
            startActivityForResult(intent, 100);
        } else if (selectedWhich == 2) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivityForResult(intent, 100);
        } else if (selectedWhich == 3) {
            intent = new Intent(getActivity(), LocalPicChoiceActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("topic", mTopic);
            intent.putExtra("type", 3);
            startActivity(intent);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on after the base handling; the dispatcher ignores request
        // codes other than its own.
        FragMentHomePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private AlertDialog mPermissionDialog;

    @OnPermissionDenied({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    })
    void onPerDenied() {
        // The previous reference is dropped first, so each denial builds a new MyDialog28.
        if (dialog28 != null) {
            dialog28 = null;
        }
        dialog28 = new MyDialog28(getActivity(), R.style.Dialog, "必要权限", "请允许开启必要权限去更好的体验app", new MyDialog28.CallBack() {
            @Override
            public void goSetting() {
              // "go to settings" in this dialog runs the permission check again, which either
              // opens the camera or asks for the permissions once more.
              FragMentHomePermissionsDispatcher.needPersWithPermissionCheck(FragMentHome.this);
            }

            @Override
            public void close() {

            }
        });
    }
    /**
     * Only builds the dialog; onNever shows it. Because it cannot be cancelled, the two buttons
     * are the only ways to close it.
     */
    private void showPermissionDialog() {
        mPermissionDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle("缺少必要权限")
                .setMessage("请点击“去开启”前往设置开启必要权限去更好的体验app\n" + "\n请在设置-应用-约mo-权限中开启权限")
                .setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logg.e(TAG, "showPermissionDialog点击去设置");
                                // A "package:" URI with this app's package name opens the system
                                // detail page for this app, where the permissions can be switched
                                // on.
                                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                                mPermissionDialog.dismiss();
                                mPermissionDialog.cancel();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                            }
                        }).create();
    }

    @OnNeverAskAgain({
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    })

    void onNever() {
        // Built on first use and then reused, so repeated refusals show the same dialog.
        if (mPermissionDialog==null){
            showPermissionDialog();
        }
        mPermissionDialog.show();
    }

    private MyDialog28 dialog28;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fg_camare:
                MobclickAgent.onEvent(getActivity(),"home_photo");
                selectedWhich =1 ;
                FragMentHomePermissionsDispatcher.needPersWithPermissionCheck(this);
                break;
            case R.id.fg_parif:
                MobclickAgent.onEvent(getActivity(),"home_mate");
                intent=new Intent(getActivity(), ParifActivity.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon",my_icon);
                intent.putExtra("my_name",my_name);
                // Turns my_sex back into an int; with no sex extra given this is 0.
                intent.putExtra("sex",Integer.parseInt(my_sex));
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 100 from CameraActivity are handled, and result codes other than
        // 101 to 103 are ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // A photo is wrapped in a single-item "pics" list for ActivitySummer, and the
                    // location extras are copied across.
                    case 101:
                        Intent intent1 = new Intent(getActivity(), ActivitySummer.class);
                        String path = data.getStringExtra("path");
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        intent1.putStringArrayListExtra("pics", list);
                        intent1.putExtra("my_id", my_id);
                        intent1.putExtra("add", data.getStringExtra("add"));
                        intent1.putExtra("longitude", data.getStringExtra("longitude"));
                        intent1.putExtra("latitude", data.getStringExtra("latitude"));
                        startActivity(intent1);
                        break;
                    case 102:
                        Intent intent2 = new Intent(getActivity(), VideoDynamicSend.class);
                        intent2.putExtra("type", 3);
                        intent2.putExtra("my_id", my_id);
                        intent2.putExtra("add", data.getStringExtra("add"));
                        intent2.putExtra("videourl", data.getStringExtra("path"));
                        intent2.putExtra("longitude", data.getStringExtra("longitude"));
                        intent2.putExtra("latitude", data.getStringExtra("latitude"));
                        // The topic is added only when it is non-empty, then reset to "" so that a
                        // later video does not repeat it.
                        if (mTopic != null && !mTopic.equals("")) {
                            intent2.putExtra("topic", mTopic);
                            mTopic = "";
                        }
                        startActivity(intent2);
                        break;
                    case 103:
                        ToastUtil.showToast("请检查相机权限");
                        break;
                }

                break;

        }
    }
}
