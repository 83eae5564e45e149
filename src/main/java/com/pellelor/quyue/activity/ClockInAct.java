/*
 * Shows topics for a check-in post and starts picture picking or video capture for the one the
 * user taps. initTopic waits two seconds on a worker thread and reads topics from DBService. If
 * the table is empty it fetches them through Util.getTopic, then hands the adapter to the main
 * thread via mHandler. Tapping a topic's picture or video icon sets mTopic and selectedWhich. The
 * permission dispatcher then checks camera, audio and storage before needPers opens the picker or
 * CameraActivity. CameraActivity's result under request 100 leads to ActivitySummer for a photo,
 * VideoDynamicSend for a video, or a toast for code 103.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellelor.quyue.adapter.TopicAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Topic;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog28;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 梦想打卡（添加动态）
 */
@RuntimePermissions
public class ClockInAct extends BaseActivity {

    private static final String TAG = "ClockInAct";
    private ImageView ivBack,participate_top;
    private Dialog dialog;
    private MyDialog28 dialog28;
    private ArrayList<NameValuePair> params = new ArrayList<>();
    private TopicAdapter tAdapter;

    private List<Data_Topic> tList;

    private DBService db;


    /**
     * Chooses which flow needPers starts: 1 opens CameraActivity in photo mode, 2 opens it with no
     * extras, 3 opens the local picture picker. The topic callback only ever sets 2 or 3.
     */
    private int selectedWhich = 1;

    private AlertDialog mPermissionDialog;
    private String my_id = "";
    /**
     * Topic of the last tapped item. It is given to the picture picker, and to the video sender
     * only when non-empty, after which it is reset to an empty string.
     */
    private String mTopic;//话题

    /**
     * Message 0 comes from the initTopic thread once tAdapter is ready. setAdapter therefore runs
     * here on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                listview.setAdapter(tAdapter);
            }
        }

    };

    private ListView listview;


    @Override
    protected void initView() {
        db = DBService.getInstance(getContext());
        my_id = getIntent().getStringExtra("my_id");
        //返回
        ivBack = (ImageView) findViewById(R.id.iv_list_back);

        participate_top = (ImageView) findViewById(R.id.participate_top);

        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        initTopic();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_list_back://返回
                    finishCurrentActivity();
                    break;
                case R.id.participate_top:
                    // A new Dialog is built on every tap to show the participation layout. Its
                    // close icon dismisses it, and back or outside taps can also cancel it.
                    dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pager_participate);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
                    ImageView close = (ImageView)dialog.findViewById(R.id.close);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCancelable(true);

                    dialog.show();
                    break;
            }
        }
    };

    @Override
    protected void initEvents() {

        ivBack.setOnClickListener(mOnClickListener);
        participate_top.setOnClickListener(mOnClickListener);

    }
    /**
     * 初始化话题
     */
    private void initTopic() {


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Waits two seconds before reading topics. An interrupt only prints the trace
                    // and goes on to the read.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tList = db.getTopics();
                // When the local table is empty, topics are requested through Util.getTopic with
                // the user id and the table is read again, still on this worker thread. If it is
                // still empty, the adapter gets the empty list.
                if (tList.size() == 0) {
                    params.clear();
                    params.add(new BasicNameValuePair("uid", my_id));
                    Util.getTopic(getContext(), params);
                    tList = db.getTopics();
                }
                tAdapter = new TopicAdapter(getContext(), tList);

                // The callback is attached before the adapter reaches the ListView, so any tap
                // finds mCallBack set.
                tAdapter.setCallBack(mCallBack);

                mHandler.sendEmptyMessage(0);

            }
        }).start();
    }

    private TopicAdapter.CallBack mCallBack = new TopicAdapter.CallBack() {
        @Override
        public void click(int which, String topic) {

            // which is the drawable id of the tapped icon. The picture icon selects flow 3 and the
            // video icon flow 2; other values do nothing.
            switch (which) {
                case R.drawable.bdzy_pic:
                    mTopic = topic;
                    selectedWhich = 3;
                    ClockInActPermissionsDispatcher.needPersWithPermissionCheck(ClockInAct.this);
                    break;
                case R.drawable.bdzy_video:
                    mTopic = topic;
                    selectedWhich = 2;
                    ClockInActPermissionsDispatcher.needPersWithPermissionCheck(ClockInAct.this);
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, from CameraActivity, is handled. Result codes 101 and 102 bring the
        // captured file in the path extra, along with add, longitude and latitude.
        if (requestCode == 100) {
            switch (resultCode) {
                case 101://跳转图片动态发布
                    Intent intentPic = new Intent(getContext(), ActivitySummer.class);
                    String picUrl = data.getStringExtra("path");
                    // The single captured picture is sent to ActivitySummer as a one-element pics
                    // list.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(picUrl);

                    intentPic.putStringArrayListExtra("pics", urls);

                    intentPic.putExtra("my_id", my_id);
                    intentPic.putExtra("add",data.getStringExtra("add"));
                    intentPic.putExtra("longitude",data.getStringExtra("longitude"));
                    intentPic.putExtra("latitude",data.getStringExtra("latitude"));

                    startActivity(intentPic);
                    break;
                case 102://跳转视频动态发布
                    Intent intentVideo = new Intent(getContext(), VideoDynamicSend.class);
                    intentVideo.putExtra("type",3);
                    intentVideo.putExtra("my_id", my_id);
                    intentVideo.putExtra("add",data.getStringExtra("add"));
                    intentVideo.putExtra("videourl", data.getStringExtra("path"));
                    intentVideo.putExtra("longitude",data.getStringExtra("longitude"));
                    intentVideo.putExtra("latitude",data.getStringExtra("latitude"));
                    // The topic is sent only once. It is cleared after being attached, so a later
                    // video without a new topic tap goes out without one.
                    if (mTopic!=null && !mTopic.equals("")){
                        intentVideo.putExtra("topic",mTopic);
                        mTopic = "";
                    }
                    startActivity(intentVideo);

                    break;
                case 103:
                    ToastUtil.showToast("请检查相机权限");
                    break;
            }


        }
    }

    /**
     * Runs only with all four permissions granted, either straight from the dispatcher check or
     * after the user grants them.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needPers() {
        if (selectedWhich == 1) {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            intent.putExtra("isgraph", 1);//给2个参数camera activity用来确定创建图片还是视频
            intent.putExtra("my_id", my_id);
            startActivityForResult(intent, 100);
        } else if (selectedWhich == 2) {
            // The video flow starts CameraActivity with no extras, unlike the photo flow's isgraph
            // and my_id.
            startActivityForResult(new Intent(getContext(), CameraActivity.class), 100);
        } else if (selectedWhich == 3) {
            // The picker is started with plain startActivity, so no result from it reaches
            // onActivityResult.
            Intent i = new Intent(getContext(), LocalPicChoiceActivity.class);
            i.putExtra("my_id", my_id);
            i.putExtra("topic",mTopic);
            i.putExtra("type", 3);
            startActivity(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call needPers, deniedPers or neverPers.
        ClockInActPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deniedPers() {
        if (dialog28 != null)
            dialog28 = null;
        // goSetting runs the permission check again, and close does nothing.
        dialog28 = new MyDialog28(getContext(), R.style.Dialog, "必要权限", "请允许开启必要权限去更好的体验app", new MyDialog28.CallBack() {
            @Override
            public void goSetting() {
                ClockInActPermissionsDispatcher.needPersWithPermissionCheck(ClockInAct.this);
            }

            @Override
            public void close() {
            }
        });

    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void neverPers() {
        // The never-ask dialog is built once and reused. setCancelable(false) means only its two
        // buttons close it.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle("缺少必要权限")
                    .setMessage("请点击“去开启”前往设置开启必要权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logg.e(TAG, "showPermissionDialog点击去设置");
                            // A package: URI opens this app's system settings page, where
                            // permissions blocked from asking again can still be turned on.
                            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                            mPermissionDialog.dismiss();
                            mPermissionDialog.cancel();

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.topic;
    }

}
