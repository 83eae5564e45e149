/*
 * Lets the user pick images from the device's JPEG and PNG media, take one with the camera screen,
 * or crop one, and then acts on the choice according to the integer "type" extra. Types 0 and 5
 * crop a single image to a square img.jpg and run a face check; type 0 then uploads and registers
 * it as an avatar. Type 1 compresses and uploads every selected image, collects the returned paths
 * and registers them in one request. Types 2 and 4 hand the local paths back to the caller, and
 * type 3 forwards them to ActivitySummer. A Baidu location client fills the address and
 * coordinates sent with those requests. Background threads report to the main-thread mHandler
 * through message codes.
 */
package com.pellelor.quyue.activity;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.pellelor.quyue.adapter.LocalPicChoiceAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.corp.ClipImageActivity;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog28;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates LocalPicChoiceActivityPermissionsDispatcher from this
 * annotation, and the camera permission checks below go through that class.
 */
@RuntimePermissions
public class LocalPicChoiceActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_lpd;
    private LocalPicChoiceAdapter mAdapter;
    private TextView tv_lpd_comfir;
    private ImageView iv_lpd_back;
    private SharedPreferences spinfo;
    private int type;
    /**
     * Message code sent once the media scan has filled mList and the grid can be built.
     */
    private static final int SCAN_OK = 1;
    private List<String> mList = new ArrayList<String>();
    private static final String TAG = "LocalPicChoiceActivity";
    /**
     * Grid positions of the selected cells, kept as strings in selection order. The field is
     * static, so onDestroy nulls it to keep one screen's selection from reaching the next.
     */
    public static List<String> strList;
    /**
     * Number labels of the selected cells, in the same order as strList, so they can be renumbered
     * after a deselection.
     */
    private List<TextView> viewList = new ArrayList<TextView>();
    /**
     * Request code checked in onActivityResult for a taken photo.
     */
    private final int TAKE_PHOTO = 0;
    /**
     * Request code passed to ClipImageActivity; its result starts the face check and the upload.
     */
    private final int CROP_PHOTO = 2;
    private Uri img_uri;
    private String icon;
    /**
     * Accumulates the quoted uploaded URLs for a type 1 batch and is wrapped in brackets once the
     * whole batch has reported.
     */
    private String urljs;
    private ArrayList<NameValuePair> params;
    private String my_id;
    /**
     * Local file paths the user chose or captured, in order; this is the list that gets uploaded
     * or returned.
     */
    private List<String> upList = new ArrayList<String>();
    /**
     * Prefix of the captured file name; it grows after each capture so a new shot is looked up
     * under a new name.
     */
    private int takenum = 0;
    /**
     * Size of the type 1 batch, fixed when confirm is pressed and compared with comfirPicNum to
     * know when every upload has answered.
     */
    private int picNum = 0;
    /**
     * Count of uploaded paths received through message 9 for the current batch.
     */
    private int comfirPicNum = 0;
    private String imgname;
    private String pro, scity;
    private Dialog dialog;
    private List<String> mPhotos = new ArrayList<String>();
    /**
     * Taken from the "isch" extra for type 4 only; it lowers the selection cap of 9 by that
     * amount.
     */
    private int isCh = 0;
    private AlertDialog mAlertDialog;

    /**
     * Progress popup shown during uploads; each handler branch dismisses it and drops the
     * reference.
     */
    private MyPopWin6 mMyPopWin6;
    private LinearLayout mRootView;

    // 获取地址及经纬度
    private String mAdr = "";
    /**
     * Defaults that are sent until a location fix replaces them. They must stay numeric text
     * because the listener parses them with Double.parseDouble.
     */
    private String longitude = "1.0";
    private String latitude = "1.0";
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClient mLocationClient = null;

    /**
     * Created during construction on the main thread, so every message and posted Runnable runs on
     * the UI thread, where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_OK:
                    // 显示图片列表
                    mList.add(0, "takephoto");// 添加拍照按钮
                    mAdapter = new LocalPicChoiceAdapter(LocalPicChoiceActivity.this, mList, gv_lpd, type);
                    gv_lpd.setAdapter(mAdapter);

                    break;
                // Negative face-check result: the popup is closed and a modal dialog asks for a
                // clear frontal photo.
                case 2:
                    MobclickAgent.onEvent(LocalPicChoiceActivity.this, "icon_failed");
                    if (mMyPopWin6 != null && mMyPopWin6.isShowing()) {
                        mMyPopWin6.dismiss();
                        mMyPopWin6 = null;
                    }
                    // Any previous dialog reference is dropped before a new one is built;
                    // onDismiss below clears the field again.
                    if (mAlertDialog != null) {
                        mAlertDialog = null;
                    }
                    mAlertDialog = new AlertDialog.Builder(LocalPicChoiceActivity.this)
                            .setCancelable(false)
                            .setMessage("请上传清晰的正面头像照片")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlertDialog.dismiss();
                                    mAlertDialog.cancel();
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mAlertDialog = null;
                                }
                            })
                            .create();
                    mAlertDialog.show();
                    break;
                // Upload failure: the popup is closed, a failure toast is shown and the screen is
                // left without a result.
                case 7:
                    if (mMyPopWin6 != null && mMyPopWin6.isShowing()) {
                        mMyPopWin6.dismiss();
                        mMyPopWin6 = null;
                    }
                    showToast("上传失败");
                    finish();
                    break;
                // Success: the result carries the avatar URL for type 0 or the uploaded URL list
                // for type 1, and is returned as RESULT_OK.
                case 8:
                    if (mMyPopWin6 != null && mMyPopWin6.isShowing()) {
                        mMyPopWin6.dismiss();
                        mMyPopWin6 = null;
                    }
                    Intent i = new Intent();
                    if (type == 0) {
                        i.putExtra("icon", icon);
                    } else if (type == 1) {
                        i.putStringArrayListExtra("photos", (ArrayList<String>) mPhotos);
                    }
                    Logg.e(TAG, "mHandler8: 返回到注册的头像地址 icon = " + icon);
                    setResult(RESULT_OK, i);
                    showToast("上传成功");
                    finish();
                    break;
                case 9:
                    if (type == 0) {// 返回的是头像地址
                        // The returned path is prefixed with the fixed image host. The result is
                        // then wrapped as a one-element quoted array, so a path "/a.jpg" gives the
                        // text ["<host>/a.jpg"].
                        icon = "http://img.photos.example" + msg.obj.toString();
                        Logg.e(TAG, "mHandler9: 图片地址 icon = " + icon);
                        final String url = "[\"" + icon + "\"]";
                        Logg.e(TAG, "mHandler9: 图片封装地址 url = " + url);
                        // The request goes out on a worker thread; mHandler is handed to
                        // Util.uploadFile, and messages 7 and 8 above handle failure and success.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("uid", my_id));
                                // The avatar request is marked "2", while the album request below
                                // uses "1".
                                params.add(new BasicNameValuePair("type", "2"));
                                params.add(new BasicNameValuePair("file", url));
                                params.add(new BasicNameValuePair("pro", pro));
                                params.add(new BasicNameValuePair("city", scity));
                                params.add(new BasicNameValuePair("address", mAdr));
                                params.add(new BasicNameValuePair("longitude", longitude));
                                params.add(new BasicNameValuePair("latitude", latitude));
                                Util.uploadFile(params, mHandler);
                            }
                        }).start();
                    } else if (type == 1) {// 返回的是图集
                        // Example with picNum 2: the first path gives "h/a" in quotes, the second
                        // appends ,"h/b", and the match at the check below wraps the text in [ ]
                        // and sends it.
                        comfirPicNum++;
                        mPhotos.add("http://img.photos.example" + msg.obj.toString());
                        if (comfirPicNum == 1) {
                            urljs = "\"http://img.photos.example" + msg.obj.toString() + "\"";
                        } else {
                            urljs += ",\"http://img.photos.example" + msg.obj.toString() + "\"";
                        }
                        // One request is sent only when the received count equals the batch size;
                        // if fewer paths arrive, nothing is registered.
                        if (comfirPicNum == picNum) {
                            urljs = "[" + urljs + "]";
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("uid", my_id));
                                    params.add(new BasicNameValuePair("type", "1"));
                                    params.add(new BasicNameValuePair("file", urljs));
                                    params.add(new BasicNameValuePair("pro", pro));
                                    params.add(new BasicNameValuePair("city", scity));
                                    params.add(new BasicNameValuePair("address", mAdr));
                                    params.add(new BasicNameValuePair("longitude", longitude));
                                    params.add(new BasicNameValuePair("latitude", latitude));
                                    Util.uploadFile(params, mHandler);
                                }
                            }).start();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        //更改状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .init();

        // Location starts before the loading dialog is created. The dialog is dismissed from the
        // location callback, not when the media scan ends.
        initGetLocation();
        dialog = Dialog_Utils.createLoadDialog(this, "加载中");
        dialog.show();
        gv_lpd = (GridView) findViewById(R.id.gv_lpd);
        tv_lpd_comfir = (TextView) findViewById(R.id.tv_lpd_comfir);
        iv_lpd_back = (ImageView) findViewById(R.id.iv_lpd_back);
        mRootView = (LinearLayout) findViewById(R.id.ll_lpc_rootview);
    }

    @Override
    protected void initData() {
        // Defaults to 1 (album upload) when the caller passes no type.
        type = getIntent().getIntExtra("type", 1);
        my_id = getIntent().getStringExtra("my_id");
        // Preferences are stored per user, in a file named after my_id plus "info".
        spinfo = getSharedPreferences(my_id + "info", MODE_PRIVATE);
        String mAddress = spinfo.getString("city", "");
        if (!mAddress.equals("")) {
            // The stored city is "province city", split on one space; "A B" gives pro A and scity
            // B, and text with fewer than two parts leaves both unset.
            String[] addresses = mAddress.split(" ");
            if (addresses.length > 1) {
                pro = addresses[0];
                scity = addresses[1];
            }
        }
        if (type == 4) {
            isCh = getIntent().getIntExtra("isch", 0);
        }
        // Single-image modes go straight to cropping on a tap, so the confirm button is hidden.
        if (type == 0 || type == 5) {
            tv_lpd_comfir.setVisibility(View.GONE);
        }
        // Multi-select modes get a fresh selection list. For type 0 strList is not reset, which is
        // fine because the single-image path never reads it.
        if (type != 0) {
            strList = new ArrayList<String>();
        } else {
            showToast("上传真实头像，更容易获得美女帅哥的关注");
        }
        // Runs after type is set, because the SCAN_OK handler passes type to the adapter.
        getImages();
    }

    @Override
    protected void initEvents() {
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.localpicturedisplay;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * @return void
     * @Description:初始化事件
     */
    private void initEvent() {
        tv_lpd_comfir.setOnClickListener(this);
        iv_lpd_back.setOnClickListener(this);
        gv_lpd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Types 0 and 5 pick one image: a tap crops it at once instead of toggling a
                // selection.
                if (type == 0 || type == 5) {
                    if (position == 0) {
                        LocalPicChoiceActivityPermissionsDispatcher.onCameraNeedWithPermissionCheck(LocalPicChoiceActivity.this);//打开拍照
                    } else {
                        // mList is indexed by grid position directly, which holds because the
                        // camera entry occupies index 0.
                        img_uri = Uri.fromFile(new File(mList.get(position)));
                        CropPhoto();
                    }
                } else {
                    if (position == 0) {
                        LocalPicChoiceActivityPermissionsDispatcher.onCameraNeedWithPermissionCheck(LocalPicChoiceActivity.this);//打开拍照
                    } else {
                        LocalPicChoiceAdapter.ViewHolder holder = (LocalPicChoiceAdapter.ViewHolder) view
                                .getTag();
                        // A stored position marks the cell as selected, so this tap deselects it;
                        // otherwise the else branch selects it.
                        if (strList.contains(position + "")) {// 状态1————选中
                            holder.isselect
                                    .setImageResource(R.drawable.disselectpic);
                            holder.view.setVisibility(View.GONE);
                            strList.remove(position + "");
                            // The remaining labels are renumbered by list order. With positions 3,
                            // 7 and 9 labelled 1, 2 and 3, deselecting 7 relabels 3 and 9 as 1 and
                            // 2.
                            viewList.remove(holder.num);
                            holder.num.setText("");
                            for (int i = 0; i < viewList.size(); i++) {
                                viewList.get(i).setText((i + 1) + "");
                            }
                            // Removes the path by value, which drops its first occurrence in
                            // upList.
                            upList.remove(mList.get(position));
                            if (upList.size() == 0) {
                                tv_lpd_comfir.setText("确认");
                                tv_lpd_comfir.setTextColor(Color
                                        .parseColor("#FFFFFF"));
                            } else {
                                tv_lpd_comfir.setText("确认(" + upList.size()
                                        + ")");
                            }
                        } else {// 状态2————没选中
                            // The cap is 9 minus isCh; for example isCh 2 allows 7 images. Images
                            // added from the camera also count toward it.
                            if (upList.size() >= 9 - isCh) {
                                showToast("最多只能9张图片");
                            } else {
                                // For type 2 a selection is allowed only while upList.size() is
                                // below 1 minus the "size" extra, so size 0 allows one image and
                                // size 1 or more allows none. Types 1, 3 and 4 are bound only by
                                // the cap above.
                                if ((type == 2 && upList.size() < 1
                                        - getIntent().getIntExtra("size", 0))
                                        || type == 1 || type == 3 || type == 4) {
                                    holder.isselect
                                            .setImageResource(R.drawable.selectpic);
                                    holder.view.setVisibility(View.VISIBLE);
                                    strList.add(position + "");
                                    viewList.add(holder.num);
                                    // The new position was just appended, so its index plus one is
                                    // its display number.
                                    holder.num.setText(strList.indexOf(position + "")
                                            + 1 + "");
                                    upList.add(mList.get(position));
                                    tv_lpd_comfir.setText("确认(" + upList.size()
                                            + ")");
                                    tv_lpd_comfir.setTextColor(Color
                                            .parseColor("#6490FE"));
                                } else {
                                    showToast("最多发布1张图片");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @return void
     * @Description:获取sd卡图片
     */
    private void getImages() {
        // The media query runs off the UI thread; the results reach the UI only through the
        // SCAN_OK message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = LocalPicChoiceActivity.this
                        .getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                // With no cursor no SCAN_OK is sent, so the grid stays without an adapter.
                if (mCursor == null) {
                    return;
                }

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    mList.add(path);
                }
                // The list is reversed before the camera entry is inserted, so the handler adds
                // "takephoto" at the front of the newest-first order.
                Collections.reverse(mList);
                // 告诉Handler扫描图片完成
                mHandler.sendEmptyMessage(SCAN_OK);
                // 关闭游标
                mCursor.close();
            }
        }).start();
    }

    /**
     * Needs img_uri to be set first. The crop output always goes to img.jpg at the external
     * storage root, the file the CROP_PHOTO branch reads back.
     */
    private void CropPhoto() {
        // 裁剪后保存到文件中
        File tempFile = new File(Environment.getExternalStorageDirectory(),
                "img.jpg");

        // Equal aspect values give a square crop.
        ClipImageActivity.prepare().aspectX(2).aspectY(2)
                .inputPath(img_uri.getPath())
                .outputPath(tempFile.getAbsolutePath()).startForResult(this, CROP_PHOTO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_lpd_back:
                finish();
                break;
            case R.id.tv_lpd_comfir:
                // Type 2 returns the local paths unchanged under "imgs", without uploading.
                if (type == 2) {// 把图片集返回
                    Intent i = new Intent();
                    i.putStringArrayListExtra("imgs", (ArrayList<String>) upList);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (type == 1) {
                    // The batch size is fixed here, before any upload, so message 9 can tell when
                    // the last path has arrived.
                    picNum = upList.size();
                    if (picNum > 0) {
                        if (mMyPopWin6 != null && mMyPopWin6.isShowing()) {
                            mMyPopWin6.dismiss();
                            mMyPopWin6 = null;
                        }
                        mMyPopWin6 = new MyPopWin6(this, "正在上传...");
                        mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Images are compressed and uploaded one after another on a single
                                // thread. Each gets its own name img<i>.jpg, so one file in a
                                // batch does not overwrite another.
                                for (int i = 0; i < upList.size(); i++) {
                                    Compress.compressImage1(upList.get(i), "img" + i + ".jpg");
                                    UpFile.upFile(new File(Environment
                                                    .getExternalStorageDirectory(), "img" + i
                                                    + ".jpg"),
                                            "/dynamic/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                                }
                            }
                        }).start();
                    } else {
                        showToast("至少选择一张图片");
                    }
                } else if (type == 3) {
                    // Type 3 forwards the local paths and the current location to ActivitySummer,
                    // passing on the optional "topic", and closes this screen.
                    if (upList.size() > 0) {
                        Intent intent = new Intent(this, ActivitySummer.class);
                        intent.putStringArrayListExtra("pics",
                                (ArrayList<String>) upList);
                        intent.putExtra("my_id", my_id);
                        intent.putExtra("add", mAdr);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("latitude", latitude);
                        if (getIntent().getStringExtra("topic") != null) {
                            intent.putExtra("topic", getIntent().getStringExtra("topic"));
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("至少选择一张图片");
                    }
                } else if (type == 4) {
                    // Type 4 returns the local paths under "pics" without uploading.
                    Intent i = new Intent();
                    i.putStringArrayListExtra("pics", (ArrayList<String>) upList);
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener registration and client start happen in initView, so this undo step is paired
        // with it.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();

        // The static selection list is cleared so a later instance starts empty.
        if (strList != null) {
            strList = null;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the same img.jpg used for cropping. An
     * IOException is only printed, and the File is returned either way.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "img.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 定位SDk初始化
     */
    private void initGetLocation() {
        // The application context is used so the location client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        initLocation();
        mLocationClient.start();
    }

    /**
     * 定位sdk配置
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // Asks for a one-shot fix (scan span 0) in bd09ll coordinates, with address, location
        // description and POI list, and without turning on GPS.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Called by the generated dispatcher once CAMERA is granted. The camera screen is opened with
     * request code 100, and its result is handled by the resultCode 101 branch of
     * onActivityResult.
     */
    @NeedsPermission(Manifest.permission.CAMERA)//设置要申请的权限
    void onCameraNeed() {//申请权限成功后要做的方法
        //打开自定义的Camera控件
        Intent i = new Intent(LocalPicChoiceActivity.this,
                CameraActivity.class);
        i.putExtra("isgraph", 2);
        startActivityForResult(i, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the generated dispatcher, which then calls onCameraNeed,
        // onCameraDenied or onCameraNever.
        LocalPicChoiceActivityPermissionsDispatcher.onRequestPermissionsResult(LocalPicChoiceActivity.this, requestCode, grantResults);//转发权限回调
    }

    private MyDialog28 dialog28;

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        if (dialog28 != null) {
            dialog28 = null;
        }

        // The "go to settings" callback simply runs the permission check again; close does
        // nothing.
        dialog28 = new MyDialog28(this, R.style.Dialog, "必要权限",
                "请允许开启必要权限去更好的体验app", new MyDialog28.CallBack() {
            @Override
            public void goSetting() {
                LocalPicChoiceActivityPermissionsDispatcher.onCameraNeedWithPermissionCheck(LocalPicChoiceActivity.this);
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * 当用户点击了“拒绝后不在询问”后，该回调将被调用
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNever() {
        // Permanent denial cannot be asked again from here, so the user is pointed to the system
        // settings through BaseActivity's permission dialog.
        showPermissionDialog("缺少摄像头权限", "请点击“去设置”前往设置开启摄像头权限去更好的体验app\n\n"
                + "请在设置-应用-约mo-权限中开启权限", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and the custom code 101 are handled; any other result, including a
        // cancel, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    if (type == 0 || type == 5) {
                        CropPhoto();
                    } else {
                        // The captured file is looked up as takenum followed by imgname at the
                        // external storage root; if the file is absent, nothing is added.
                        File pictureFile = new File(Environment.getExternalStorageDirectory(), takenum + imgname);
                        if (pictureFile.exists()) {
                            upList.add(pictureFile.getAbsolutePath());
                            // Type 3 forwards to the editor straight after a capture instead of
                            // waiting for confirm.
                            if (type == 3) {
                                if (upList.size() > 0) {
                                    Intent intent = new Intent(this, ActivitySummer.class);
                                    intent.putStringArrayListExtra("pics",
                                            (ArrayList<String>) upList);
                                    intent.putExtra("my_id", my_id);
                                    intent.putExtra("add", mAdr);
                                    intent.putExtra("longitude", longitude);
                                    intent.putExtra("latitude", latitude);
                                    if (getIntent().getStringExtra("topic") != null) {
                                        intent.putExtra("topic", getIntent().getStringExtra("topic"));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                tv_lpd_comfir.setTextColor(Color.parseColor("#6490FE"));
                                tv_lpd_comfir.setText("确认(" + upList.size() + ")");
                                // Advancing the counter points the next capture at a different
                                // file name.
                                takenum++;
                            }
                        }
                    }

                    break;
                // The cropped img.jpg goes through the face check and then, for type 0, an upload.
                case CROP_PHOTO:
                    if (mMyPopWin6 != null && mMyPopWin6.isShowing()) {
                        mMyPopWin6.dismiss();
                        mMyPopWin6 = null;
                    }
                    mMyPopWin6 = new MyPopWin6(this, "正在上传...");
                    // Posting queues the popup display on the main thread after this callback
                    // returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                        }
                    });
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts at 0, so an exception while encoding or calling still counts
                            // as a pass (0 is at least 0) and the upload goes ahead.
                            int faceNum = 0;
                            File f = new File(
                                    Environment.getExternalStorageDirectory(),
                                    "img.jpg");
                            try {
                                // The request body is JSON with type 1 and the Base64 text of the
                                // whole cropped file.
                                faceNum = Util.getFaceNum("{\"type\":1,\"content\":\"" + encodeBase64File(f) + "\"}");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (faceNum >= 0) {
                                // For type 0 the uploaded path comes back through message 9, which
                                // then registers it as the avatar.
                                if (type == 0) {
                                    UpFile.upFile(f, "/icon/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                                } else if (type == 5) {
                                    // Type 5 does no upload: the popup is closed on the main
                                    // thread and RESULT_OK is returned with no data, leaving the
                                    // crop in img.jpg.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMyPopWin6.dismiss();
                                            mMyPopWin6 = null;
                                        }
                                    });
                                    Intent i = new Intent();
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            } else {
                                // A negative count triggers the "clear frontal photo" dialog after
                                // a 700 ms delay.
                                mHandler.sendEmptyMessageDelayed(2, 700);
                            }
                        }
                    }).start();
                    break;
                default:

                    break;
            }
        } else if (resultCode == 101) {
            // The path becomes the crop input for single-image modes; other modes append it to
            // upList instead.
            img_uri = Uri.fromFile(new File(data.getStringExtra("path")));
            if (type == 0 || type == 5) {
                CropPhoto();
            } else {
                upList.add(data.getStringExtra("path"));
                if (type == 3) {
                    if (upList.size() > 0) {
                        Intent intent = new Intent(this, ActivitySummer.class);
                        intent.putStringArrayListExtra("pics",
                                (ArrayList<String>) upList);
                        intent.putExtra("my_id", my_id);
                        intent.putExtra("add", mAdr);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("latitude", latitude);
                        if (getIntent().getStringExtra("topic") != null) {
                            intent.putExtra("topic", getIntent().getStringExtra("topic"));
                        }
                        startActivity(intent);
                        finish();
                    }
                } else {
                    tv_lpd_comfir.setTextColor(Color.parseColor("#6490FE"));
                    tv_lpd_comfir.setText("确认(" + upList.size() + ")");
                    takenum++;
                }
            }
        }
    }

    // 读取文件内容并转为Base64
    private String encodeBase64File(File f) throws Exception {
        // The buffer is sized to the whole file and filled in one read before encoding.
        FileInputStream fin = new FileInputStream(f);
        byte[] buffer = new byte[(int) f.length()];
        fin.read(buffer);
        fin.close();
        return new BASE64Encoder().encode(buffer);
    }

    /**
     * 实现实位回调监听
     *
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Builds a diagnostic text that is logged at the end. Only successful GPS, network or
         * offline fixes change mAdr and the coordinates; error types keep the earlier values.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append("\nlontitude : ");
            sb.append("\nradius : ");
            // The first callback closes the loading dialog whatever the result, so the grid is
            // revealed once location answers.
            dialog.dismiss();
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                List<Poi> list = location.getPoiList();// POI数据
                if (list != null && !list.isEmpty()) {
                    // The name of the first POI becomes the address sent with uploads and
                    // forwarded to ActivitySummer.
                    if (list.get(0) != null) {
                        mAdr = list.get(0).getName();
                    }
                }
                // Coordinates are kept as text because they are passed as request parameters and
                // intent extras.
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                List<Poi> list = location.getPoiList();// POI数据
                if (list != null && !list.isEmpty()) {
                    if (list.get(0) != null) {
                        mAdr = list.get(0).getName();
                    }
                }
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                List<Poi> list = location.getPoiList();// POI数据
                if (list != null && !list.isEmpty()) {
                    if (list.get(0) != null) {
                        mAdr = list.get(0).getName();
                    }
                }
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // Every POI's id, name and rank is appended for the log only; this loop changes no
            // state.
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank() + " ");
                }
            }
            // The app-wide coordinates are updated on each callback; with no successful fix, the
            // 1.0 defaults are stored.
            App.getApp().setLatitude(Double.parseDouble(latitude));
            App.getApp().setLongitude(Double.parseDouble(longitude));


            Log.i("BaiduLocationApiDem", sb.toString());
        }

    }
}
