/*
 * Runs the sign-in landing screen: a looping background video, links to the user agreement and
 * privacy policy, and four entry points (QQ, WeChat, account login, registration). QQ sign-in
 * returns an openid through BaseUiListener. WeChat sign-in enters through wxLogin with an
 * authorization code; getToken and httpGet exchange it for a JSON body that mHandler parses for
 * the openid on the main thread. Both paths put the login type and openid into params and run
 * LoginTask, and isLogin then routes the result. mMyPopWin6 (the progress popup), anumber, type
 * and the receiver flag isRegst are shared by the click handlers and callbacks. The video only
 * plays after the permission dispatcher confirms the three permissions.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.MyReceiver;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.quyue.view.MyVideoView;
import com.pellelor.yuemo.R;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoginAndReg extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LoginAndReg";

    private TextView mLogin ;
    private TextView mRegst ;
    private TextView mXieyi ;
    private TextView mYinsi ;
    private MyReceiver mReceiver ;
    private  MyPopWin6  mMyPopWin6 ;
    private IWXAPI api ;
    /**
     * Request parameters for the current third-party login; every login path replaces it with a
     * new list, so entries from an earlier attempt are not resent.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    /**
     * True while mReceiver is registered; onResume registers only when it is false, and onDestroy
     * unregisters only when it is true.
     */
    private boolean  isRegst = false ;
    /**
     * Written on the network callback thread (response body or exception message) and read later
     * by mHandler on the main thread after message 3.
     */
    private String  data = "" ;

    private String longitude ;
    private String latitude ;

    private LinearLayout mWeiXinLogin , mQqLogin  ;
    private Tencent mTencent ;
    /**
     * Openid of the current QQ or WeChat login; when the server reports state 0 it is forwarded to
     * the registration page.
     */
    private String  anumber;
    /**
     * Login type sent with the request: 2 for QQ, 3 for WeChat, set in onClick before the
     * third-party login starts.
     */
    private int type ;
    private Intent intent ;
    private RelativeLayout mRootView ;

    private SharedPreferences sp;
    private  MyVideoView  mVideoView;

    /**
     * Name of the app-private file that the raw video resource is copied to, so it is copied only
     * once.
     */
    private static final String VIDEO_NAME = "video.flv";


    /**
     * Created together with the activity, so messages posted from the network callback thread are
     * handled on the activity's thread; 2 means the token request failed, 3 means a response body
     * arrived.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //网络请求失败
                case 2 :
                    if (mMyPopWin6 != null) {
                        mMyPopWin6.dismiss();
                    }
                    showToast("请求失败");
                    break;
                    //网络请求成功
                case 3 :
                    // Cleared first, so a body without "openid" (getString throws) leaves it empty
                    // and only the popup is dismissed.
                    anumber = null;
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            Logg.e(TAG,"data 不为空") ;
                            JSONObject json = new JSONObject(data);
                            //获取用户的openid ，作为登录的唯一识别的凭证
                            anumber = json.getString("openid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(anumber)) {
                        Logg.e(TAG,"anumber 不为空") ;
                        params = new ArrayList<>() ;
                        params.add(new BasicNameValuePair("type",""+type)) ;
                        params.add(new BasicNameValuePair("wcid",anumber));

                        new LoginTask().execute(params);
                    } else if (mMyPopWin6 != null) {
                        mMyPopWin6.dismiss();
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return  R.layout.activity_loginandreg ;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .reset()//重置所有Bar
                //初始化
                .init();
        // Location strings arrive from the launching intent and are only passed on; a missing
        // extra is later sent as the text "null" because of the "" + concatenation.
        longitude  = getIntent().getStringExtra("longitude");
        latitude  = getIntent().getStringExtra("latitude");

        sp = getSharedPreferences("user",Context.MODE_PRIVATE) ;

        mLogin  = (TextView) findViewById(R.id.tv_lgrge_login) ;
        mRegst  = (TextView) findViewById(R.id.tv_lgrge_reg) ;
        mWeiXinLogin = (LinearLayout) findViewById(R.id.ll_lgrge_weixin) ;
        mQqLogin = (LinearLayout) findViewById(R.id.ll_lgrge_qq) ;
        mRootView = (RelativeLayout) findViewById(R.id.rl_login_rootview) ;
        mVideoView = (MyVideoView) findViewById(R.id.videoView);

        mXieyi = (TextView) findViewById(R.id.xieyi) ;
        mYinsi = (TextView) findViewById(R.id.yinsi) ;
    }

    @Override
    protected void initData() {

        //获取QQ的 Tencent实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        //获取微信的实例
        api =  WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        //注册该实例
        api.registerApp("YOUR_WECHAT_APP_ID") ;


        // If the permissions are already granted, requestPers runs at once and starts the video;
        // otherwise the system dialog is shown and the result comes back through
        // onRequestPermissionsResult.
        LoginAndRegPermissionsDispatcher.requestPersWithPermissionCheck(LoginAndReg.this) ;



        SpannableStringBuilder ssb = new SpannableStringBuilder();
        final String str2 = "注册即代表同意用户协议和";
        ssb.append(str2);

        ClickableSpan clickable2 = new ClickableSpan() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginAndReg.this ,PactActivity.class) ;
                startActivity(intent);
            }
        };
        // Offsets 7 to 11 (end exclusive) cover the four characters 用户协议 in str2 (index 7 is 用,
        // index 10 is 议); changing str2 means changing these offsets.
        ssb.setSpan(clickable2,7,11 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置部分文字点击事件
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#44AFE0")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置部分文字颜色为蓝色
        mXieyi.setText(ssb);
        //必须要加上TextView的这个方法才有效果
        mXieyi.setMovementMethod(LinkMovementMethod.getInstance());


        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        final String str1 = "隐私政策";
        ssb1.append(str1);

        ClickableSpan clickable1 = new ClickableSpan() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginAndReg.this ,SecrecyActivity.class) ;
                startActivity(intent);
            }
        };
        // Here the span covers the whole text, so the entire privacy label opens SecrecyActivity.
        ssb1.setSpan(clickable1,0,str1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置部分文字点击事件
        ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#44AFE0")), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置部分文字颜色
        mYinsi.setText(ssb1);
        //必须要加上TextView的这个方法才有效果
        mYinsi.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void initEvents() {

        mWeiXinLogin.setOnClickListener(this);
        mQqLogin.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegst.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计页面

        MobclickAgent.onEvent(this, "start_reg");
        // onResume runs on every return to this screen; the flag keeps the receiver from being
        // registered twice, and the register and login buttons clear it so a fresh receiver is
        // registered on return.
        if (!isRegst) {
            isRegst = true ;
            initReceiver() ;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Playback is stopped whenever the screen is no longer visible; the stop happens before
        // super.onStop.
        mVideoView.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters while the flag says the receiver is registered; the register and login
        // buttons unregister it themselves and clear the flag.
        if (isRegst ) {
            unregisterReceiver(mReceiver);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用于接受QQ 登陆返回的信息
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());

    }
    @NonNull
    private File copyVideoFile() {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            outputStream = openFileOutput(VIDEO_NAME, MODE_PRIVATE);

            inputStream = this.getResources().openRawResource(R.raw.video);
            byte[] buffer = new byte[1024];

            int size = 0;
            // read returns -1 at end of stream, and only size bytes are written, so a final chunk
            // shorter than 1024 bytes is not padded.
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File fileStreamPath = getFileStreamPath(VIDEO_NAME);
        if (!fileStreamPath.exists()) {
            throw new RuntimeException("video file has problem, are you sure you have video.flv in res/raw folder?");
        }
        return fileStreamPath;
    }

    /**
     * Points the view at the copied file and stretches it to fill the parent layout. Looping is
     * switched on in the prepared callback because the MediaPlayer is only handed out once it is
     * prepared.
     */
    private void playVideo(File videofile) {
        Logg.e("videofile=",videofile.getPath()) ;
        mVideoView.setVideoPath(videofile.getPath());

        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoView.setLayoutParams(layoutParams);
        //开始播放
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logg.d("videofile","error");
                Logg.d("videofile what", "" + what);
                Logg.d("videofile", "" + extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; failures are only logged.
                return true;
            }
        });

    }

    /**
     * Registers mReceiver for the "com.pellelor.queyue.login" broadcast; initReceiver must be
     * paired with exactly one unregisterReceiver.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("com.pellelor.queyue.login") ;
        mReceiver = new MyReceiver() ;

        this.registerReceiver(mReceiver,filter) ;
    }

        /**
         * Runs Util.Login on a background thread with the first parameter list and hands the
         * MyInfo result (possibly null) to isLogin on the main thread.
         */
        private class LoginTask extends AsyncTask<ArrayList<NameValuePair>,Integer,MyInfo>{

        @Override
        protected MyInfo doInBackground(ArrayList<NameValuePair>... params) {
            return Util.Login(params[0],LoginAndReg.this);
        }

        @Override
        protected void onPostExecute(MyInfo myInfo) {
            super.onPostExecute(myInfo);

            isLogin(myInfo) ;
        }
    }

    /**
     * Dismisses the popup in every case, then branches on the server state. State 1 stores the
     * profile in App, saves account and password to the "user" preferences, passes the profile
     * fields to MainActivity and finishes this screen. State -1 shows the server message. State 0
     * opens RegisterActivity2 with the openid and type, and this screen stays open. Any other
     * state does nothing more.
     */
    private void isLogin(MyInfo myInfo) {

      if (mMyPopWin6 != null ) {
          mMyPopWin6.dismiss();
      }
        if (myInfo == null) {
            showToast("登录出错错误！！！");
            return;
        }
        if (myInfo.getState() == 1) {
            App.getApp().setMyInfo(myInfo);

            intent = new Intent(this, MainActivity.class);
            intent.putExtra("my_id", myInfo.getMy_id());
            intent.putExtra("password", myInfo.getPassword());
            //保存账号和密码到本地
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("account", myInfo.getMy_id());
            edit.putString("password", myInfo.getPassword());
            // commit writes synchronously, so the saved account is on disk before MainActivity
            // starts.
            edit.commit();
            intent.putExtra("my_name", myInfo.getName());
            intent.putExtra("my_icon", myInfo.getIcon());
            intent.putExtra("my_sex", myInfo.getSex());
            intent.putExtra("my_city", myInfo.getCity());
            intent.putExtra("my_vip", myInfo.getVip());
            intent.putExtra("my_age", myInfo.getAge());
            intent.putExtra("my_bg", myInfo.getBg_img());
            intent.putExtra("verify", myInfo.getVerify());
            intent.putExtra("my_gold", myInfo.getGold());
            intent.putExtra("my_key", myInfo.getKey());

            // With no location extra this sends the string "null", e.g. longitude null becomes
            // "null".
            intent.putExtra("longitude", "" + longitude);
            intent.putExtra("latitude", "" + latitude);

            startActivity(intent);
            finish();
        } else if (myInfo.getState() == -1) {
            showToast(myInfo.getMsg());
            return;
        } else if (myInfo.getState() == 0) {
            intent = new Intent(this,RegisterActivity2.class) ;

            //将anumber和登录类型传给注册页
            intent.putExtra("anumber",anumber) ;
            intent.putExtra("type",type) ;
            startActivity(intent) ;
        }
    }

    //QQ 登录的时候回调这个方法
    private class BaseUiListener implements IUiListener {

        /**
         * Assumes the QQ result is a JSONObject and reads "openid" from it, then sends it as qqid
         * together with the type (2) set when the button was pressed.
         */
        @Override
        public void onComplete(Object o) {
            params = new ArrayList<>() ;
            try {
                //获取到QQ的anumber，作为用户登录的唯一标识
                anumber = ((JSONObject)o).getString("openid") ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.add(new BasicNameValuePair("qqid",anumber)) ;
            params.add(new BasicNameValuePair("type",""+type)) ;
            new LoginTask().execute(params) ;

        }

        @Override
        public void onError(UiError uiError) {
            if (mMyPopWin6 != null) {
                mMyPopWin6.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (mMyPopWin6 != null) {
                mMyPopWin6.dismiss();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // The QQ and WeChat cases set type before opening the popup and starting the SDK login,
        // because the callbacks read type when they build the request. The register and login
        // cases unregister the receiver and clear isRegst before leaving.
        switch (v.getId()){
            //QQ 登录
            case R.id.ll_lgrge_qq :
                type = 2 ;
                mMyPopWin6 = new MyPopWin6(this,"正在打开QQ登录...") ;
                mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER,0,0);
                mTencent.login(this,"all",new BaseUiListener());
                break;
                //微信登录
            case R.id.ll_lgrge_weixin :
                type = 3 ;
                mMyPopWin6 = new MyPopWin6(this,"正在打开微信登录...") ;
                mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER,0,0);
                SendAuth.Req req = new SendAuth.Req() ;
                req.scope = "snsapi_userinfo" ;
                // The state value is echoed back by WeChat with the authorization result.
                req.state = "wechat_sdk_微信登录";
                api.sendReq(req) ;
                break;
                //注册
            case R.id.tv_lgrge_reg :
                Intent intent1 = new Intent(this, RegisterActivtiy.class);
                if (mReceiver != null ) {
                    unregisterReceiver(mReceiver);
                    mReceiver = null ;
                }
                isRegst = false ;
                startActivity(intent1) ;
                break;
                //登录
            case R.id.tv_lgrge_login :
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("longitude",""+longitude) ;
                intent.putExtra("latitude" , ""+latitude) ;
                if (mReceiver != null ) {
                    unregisterReceiver(mReceiver);
                    mReceiver = null ;
                }
                isRegst = false ;
                startActivity(intent) ;
                break;
        }
    }

    //运行时权限，需要哪些权限在这里添加
    @NeedsPermission(
            {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
    )
     void  requestPers(){
        Logg.e(TAG,"权限请求成功") ;
        MobclickAgent.onEvent(this, "start_state");
        MobclickAgent.onEvent(this, "start_tel");
        File videofile = getFileStreamPath(VIDEO_NAME);

        if (!videofile.exists()) {
            videofile = copyVideoFile();
        }
        playVideo(videofile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LoginAndRegPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //权限被拒绝时调用，在此重新请求权限
    @OnPermissionDenied(
            {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE})
     void persDenied() {
        LoginAndRegPermissionsDispatcher.requestPersWithPermissionCheck(LoginAndReg.this) ;
    }

    //用户选择不再询问时调用，提示去设置中开启权限
    @OnNeverAskAgain(
            {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
    )
     void  persNever() {
        showPermissionDialog("缺少必要权限" ,"请点击“去设置”打开app所需必要权限\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    /**
     * A result of 1 carries a usable authorization code, which is exchanged on a new thread; any
     * other result only closes the popup.
     */
    public  void wxLogin(int result , final String code) {
        if (result == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getToken(code) ;
                }
            }).start();
        } else {
            if (mMyPopWin6 != null) {
                mMyPopWin6.dismiss();
            }
        }

    }

    /**
     * Builds the authorization_code exchange request from app id, secret and code, in insertion
     * order; the JSON reply is parsed later by mHandler message 3 for its openid.
     */
    private void getToken(String code) {
        LinkedHashMap<String ,String> linkedHashMap = new LinkedHashMap() ;
        linkedHashMap.put("appid","YOUR_WECHAT_APP_ID") ;
        linkedHashMap.put("secret","YOUR_WECHAT_APP_SECRET") ;
        linkedHashMap.put("code",code) ;
        linkedHashMap.put("grant_type","authorization_code") ;
        String s = "https://api.weixin.qq.com/sns/oauth2/access_token" ;
        s  = attachHttpGetParams(s,linkedHashMap) ;
        httpGet(s) ;
    }

    /**
     * Creates a new client for each call and enqueues the request. Failure stores the exception
     * message in data and posts 2; success stores the body and posts 3. The callbacks run off the
     * main thread, which is why the UI work goes through mHandler.
     */
    private   void httpGet(String s) {
        OkHttpClient client = new OkHttpClient() ;
        Request request = new Request.Builder()
                .url(s)
                .build() ;
        okhttp3.Call call = client.newCall(request) ;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                data = e.getMessage() ;
                mHandler.sendEmptyMessage(2) ;
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                data = response.body().string() ;
                mHandler.sendEmptyMessage(3) ;
            }
        });
    }

    // 将get的参数拼接在url后面
    private  String attachHttpGetParams(String url, LinkedHashMap<String, String> linkedHashMap) {
        // The two iterators stay aligned because keySet and values of a LinkedHashMap both follow
        // insertion order. Only values are encoded, so for {"code":"a b","grant_type":"x"} the
        // result is url + "?code=a+b&grant_type=x"; an empty map yields url + "?".
        Iterator<String> keys = linkedHashMap.keySet().iterator();
        Iterator<String> values = linkedHashMap.values().iterator();
        StringBuffer  stringBuffer = new StringBuffer();
        stringBuffer.append("?") ;
        for (int i=0 ;i < linkedHashMap.size() ;i++) {

            // 对参数值进行编码
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 拼接参数
            stringBuffer.append(keys.next() + "=" + value);
            // 如果不是最后一个参数要加&符合
            if(i != linkedHashMap.size() - 1) {
                stringBuffer.append("&");
            }
        }
        url += stringBuffer.toString();
        return url;
    }

}
