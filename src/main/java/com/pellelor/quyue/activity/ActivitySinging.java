/*
 * Collects an invitation (place, time, wanted sex, who pays, pickup and companion toggles,
 * description, an optional voice clip and an optional picture) and publishes it, then opens the
 * gift screen. Tapping ok validates the form and picks one of four paths: upload audio, upload a
 * picture, upload both, or post text only. Each upload reports its remote path to mHandler as
 * message 9. The handler then fills the shared invitParams list on a worker thread and calls
 * Util.invitationPic, and the handler's cases 2 and 3 deal with success and failure. Voice is
 * recorded while bt is held down, after a RECORD_AUDIO check routed through the generated
 * PermissionsDispatcher class.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.SummerSelAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.TimeUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.PopupWindowFactory;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation generates ActivitySingingPermissionsDispatcher, which the
 * touch listener and onRequestPermissionsResult call to reach onAudioNeed or onAudioNever.
 */
@RuntimePermissions
public class ActivitySinging extends BaseActivity implements View.OnClickListener, SummerSelAdapter.CallBack{
	private static final String TAG = "ActivitySinging";
	private ImageView back, ok, boy_img, girl_img, img_pick, img_girl, voice, movie, animation;
	private TextView location,time, title,type1,boy,girl,none, AA, toMyself,speak,milli;
	private EditText et_input;
	private Dialog dialog,dlTime;
	private RelativeLayout shijian, didian, rl_boy, rl_girl, rl_none, rl2, rl_girls, ll_pic, ll_voice, rl_date,rl_time,rl_weekend;
	private PopupWindowFactory mPop;
	private TextView mTextView;
	private ImageView mImageView, delete;
	private Button bt;
	private LinearLayout ll;
	private AudioRecoderUtils mAudioRecoderUtils;
	/**
	 * These are toggle counters. When ok is tapped, me equal to 1 gives iscar "1" and any other
	 * value gives "0"; to equal to 0 gives isf "1" and any other value gives "0".
	 */
	private int to = 0, me = 1;
	/**
	 * VoicePath stays null until a recording stops and goes back to null when the clip is deleted.
	 * split holds the duration text shown in milli.
	 */
	private String VoicePath, split;
	
	private Context mContext;//上下文
	private GridView gv_eat_select;//选择图片适配器
	private SummerSelAdapter selAdapter;
	private List<String> selList = new ArrayList<String>();
	/**
	 * check holds the wanted-sex code "0", "1" or "2". aa and tomy start as "" so the payment
	 * check fails until a payment option is tapped, and cleanMoney resets both to "-1".
	 */
	private String check ="", aa="", tomy="";
	/**
	 * Defaults sent with every invitation. fee, ysex, isf and iscar are overwritten from the form
	 * on each ok tap.
	 */
	private String type = "3",place = "",demand="", time1 = "", text = "", target="", etime="",
			style="", fee = "0", ysex = "0", isf = "0", iscar = "0", label = "约人K歌";
	private String nickname, my_icon, age,uid, sex,verify, longitude, latitude, pro, ct;
	private SharedPreferences.Editor mInfoEditor;
	/**
	 * Selects the branch of handler case 9: 0 means picture only, 1 means audio only, 2 means
	 * picture plus audio.
	 */
	private int upType = 0;
	/**
	 * In mode 2, counts completed uploads; the request goes out only when both the picture and the
	 * audio have reported.
	 */
	private int comfirPicNum = 0;//同时发送的音频和 图片只能同一失败，所以用个变量记录
	private String resultAudio,resultImg;
	/**
	 * Shared between ok taps and the worker threads started by the handler. It is cleared at the
	 * start of each publish attempt so a retry does not repeat parameters.
	 */
	private ArrayList<NameValuePair> invitParams = new ArrayList<>();
	private DBService db;
	private SharedPreferences spinfo;
	private SharedPreferences mSpFirst;
	/**
	 * Runs on the main thread. Message codes: 2 published, 3 failed, 9 one upload finished, 11
	 * text-only publish, 6 level raised.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				// msg.obj carries the new invitation id, which is passed on to the gift screen as
				// "yid".
				case 2:// 发布成功
					dialog.dismiss();
					String fstFirst = mSpFirst.getString("firstInvi", "");
					String currentTime = String.valueOf(System.currentTimeMillis());
					String currentDate = getTime(currentTime);
					// getTime gives a yyyy-MM-dd day string, so the bonus below is granted at most
					// once per calendar day, and the stored day is replaced before anything else.
					if(fstFirst.equals("") || !fstFirst.equals(currentDate)){// 判断是否为当天第一次发布
						SharedPreferences.Editor editor = mSpFirst.edit();
						editor.putString("firstInvi", currentDate);
						editor.commit();
						// Adds 3 to the "active" score in the per-user prefs opened in initData;
						// the same editor is committed again on the worker thread if the level
						// changes.
						int activity = spinfo.getInt("active", 0);
						activity = activity + 3;
						mInfoEditor.putInt("active", activity);
						mInfoEditor.commit();
						db = DBService.getInstance(ActivitySinging.this);
						final int finalActivity = activity;
						// Database work runs off the main thread. The level is computed from
						// active + charm + rich; for example 10 + 5 + 0 = 15 is passed to
						// getLevel. Only a level higher than the stored grade is saved and
						// announced with message 6.
						new Thread(new Runnable() {
							public void run() {
								db.upActive(getIntent().getStringExtra("my_id"), finalActivity);// 更新本地用户信息
								int currentGrade = spinfo.getInt("active", 0) + spinfo.getInt("charm", 0)+ spinfo.getInt("rich", 0);
								int grade = db.getLevel(currentGrade);// 获取当前等级
								int i = spinfo.getInt("grade", 0);
								if(grade>i){
									mInfoEditor.putInt("grade", grade);
									mInfoEditor.commit();
									mHandler.sendEmptyMessage(6);
								}
							}
						}).start();
					}
					// Runs after every successful publish, whether or not the daily bonus applied,
					// and this screen closes.
					Intent itn = new Intent(mContext, Activity_AddGift.class);
					itn.putExtra("yid", msg.obj.toString());
					itn.putExtra("my_id", uid);
					itn.putExtra("my_icon", my_icon);
					itn.putExtra("my_name", nickname);
					itn.putExtra("my_sex", sex);
					itn.putExtra("my_city", getIntent().getStringExtra("my_city"));
					itn.putExtra("my_age", age);
					itn.putExtra("cantoChat", getIntent().getIntExtra("cantoChat", 0));
					startActivity(itn);
					finish();
					break;
				case 3:
					dialog.dismiss();
					showToast("发布失败");
					break;
				// msg.obj is the remote path returned by the upload, and a fixed host prefix is
				// added to turn it into a full URL.
				case 9:// 文件上传完成
					// Picture only. onActivityResult keeps at most one picture, so one upload
					// completes and one request is sent with the "img" key.
					if (upType == 0) {//单传图片
						final String	icon ="http://img.app.example"+msg.obj.toString() ;//拼接图片地址
						new Thread( new Runnable() {
							@Override
							public void run() {
								invitParams.add(new BasicNameValuePair("img", icon));
								invitParams.add(new BasicNameValuePair("uid", uid ));
								invitParams.add(new BasicNameValuePair("age", age));
								invitParams.add(new BasicNameValuePair("sex", sex));									
								invitParams.add(new BasicNameValuePair("type", type));
								invitParams.add(new BasicNameValuePair("place", place));
								invitParams.add(new BasicNameValuePair("ntime", time1));
								invitParams.add(new BasicNameValuePair("demand", demand));
								invitParams.add(new BasicNameValuePair("fee", fee));
								invitParams.add(new BasicNameValuePair("ysex", ysex));
								invitParams.add(new BasicNameValuePair("isf", isf));
								invitParams.add(new BasicNameValuePair("iscar", iscar));
								invitParams.add(new BasicNameValuePair("label", label));
								invitParams.add(new BasicNameValuePair("target", target));// 目标
								invitParams.add(new BasicNameValuePair("etime", etime));
								invitParams.add(new BasicNameValuePair("style", style));// 风格
								invitParams.add(new BasicNameValuePair("text", text));// 说明
								invitParams.add(new BasicNameValuePair("pro", pro));
								invitParams.add(new BasicNameValuePair("city", ct));
								invitParams.add(new BasicNameValuePair("verify", verify));
								invitParams.add(new BasicNameValuePair("longitude", longitude));
								invitParams.add(new BasicNameValuePair("latitude", latitude));
								Util.invitationPic(invitParams, mHandler);
							}
						}).start();
					} else if(upType == 1){// 音频
						// Audio only: the same parameter set, with the URL sent under "audio"
						// instead of "img".
						final String	icon ="http://img.app.example"+msg.obj.toString() ;//拼接音频地址
						new Thread( new Runnable() {
							@Override
							public void run() {
								invitParams.add(new BasicNameValuePair("audio", icon));
								invitParams.add(new BasicNameValuePair("uid", uid ));
								invitParams.add(new BasicNameValuePair("age", age));
								invitParams.add(new BasicNameValuePair("sex", sex));									
								invitParams.add(new BasicNameValuePair("type", type));
								invitParams.add(new BasicNameValuePair("place", place));
								invitParams.add(new BasicNameValuePair("ntime", time1));
								invitParams.add(new BasicNameValuePair("demand", demand));
								invitParams.add(new BasicNameValuePair("fee", fee));
								invitParams.add(new BasicNameValuePair("ysex", ysex));
								invitParams.add(new BasicNameValuePair("isf", isf));
								invitParams.add(new BasicNameValuePair("iscar", iscar));
								invitParams.add(new BasicNameValuePair("label", label));
								invitParams.add(new BasicNameValuePair("target", target));// 目标
								invitParams.add(new BasicNameValuePair("etime", etime));
								invitParams.add(new BasicNameValuePair("style", style));// 风格
								invitParams.add(new BasicNameValuePair("text", text));// 说明
								invitParams.add(new BasicNameValuePair("pro", pro));
								invitParams.add(new BasicNameValuePair("city", ct));
								invitParams.add(new BasicNameValuePair("verify", verify));
								invitParams.add(new BasicNameValuePair("longitude", longitude));
								invitParams.add(new BasicNameValuePair("latitude", latitude));
								Util.invitationPic(invitParams, mHandler);
							}
						}).start(); 
					}else if(upType ==2){			
						// Picture plus audio. Both uploads land here in whatever order they
						// finish, so the path is used to tell them apart.
						comfirPicNum ++;
						final	String	icon ="http://img.app.example"+msg.obj.toString() ;//拼接文件地址
						// A path containing ".amr" is taken as the audio URL and any other path as
						// the image URL.
						if(icon.contains(".amr")){
							resultAudio = icon;
						}else{
							resultImg = icon;
						}

						// After the second completion both URLs are set, and a single request
						// carries img and audio together.
						if(comfirPicNum==2){
							new Thread( new Runnable() {
								@Override
								public void run() {
									invitParams.add(new BasicNameValuePair("img", resultImg));
									invitParams.add(new BasicNameValuePair("audio", resultAudio));
									invitParams.add(new BasicNameValuePair("uid", uid ));
									invitParams.add(new BasicNameValuePair("age", age));
									invitParams.add(new BasicNameValuePair("sex", sex));									
									invitParams.add(new BasicNameValuePair("type", type));
									invitParams.add(new BasicNameValuePair("place", place));
									invitParams.add(new BasicNameValuePair("ntime", time1));
									invitParams.add(new BasicNameValuePair("demand", demand));
									invitParams.add(new BasicNameValuePair("fee", fee));
									invitParams.add(new BasicNameValuePair("ysex", ysex));
									invitParams.add(new BasicNameValuePair("isf", isf));
									invitParams.add(new BasicNameValuePair("iscar", iscar));
									invitParams.add(new BasicNameValuePair("label", label));
									invitParams.add(new BasicNameValuePair("target", target));// 目标
									invitParams.add(new BasicNameValuePair("etime", etime));
									invitParams.add(new BasicNameValuePair("style", style));// 风格
									invitParams.add(new BasicNameValuePair("text", text));// 说明
									invitParams.add(new BasicNameValuePair("pro", pro));
									invitParams.add(new BasicNameValuePair("city", ct));
									invitParams.add(new BasicNameValuePair("verify", verify));
									invitParams.add(new BasicNameValuePair("longitude", longitude));
									invitParams.add(new BasicNameValuePair("latitude", latitude));
									Util.invitationPic(invitParams, mHandler);
								}
							}).start();
						}
						
					}
					break;	
				// Sent directly from onClick when there is no recording and no picture. This is
				// the only parameter set that includes nickname.
				case 11://不传音频，不传图片
					new Thread( new Runnable() {
						@Override
						public void run() {
							invitParams.add(new BasicNameValuePair("uid", uid ));
							invitParams.add(new BasicNameValuePair("nickname", nickname ));
							invitParams.add(new BasicNameValuePair("age", age));
							invitParams.add(new BasicNameValuePair("sex", sex));									
							invitParams.add(new BasicNameValuePair("type", type));
							invitParams.add(new BasicNameValuePair("place", place));
							invitParams.add(new BasicNameValuePair("text", text));			
							invitParams.add(new BasicNameValuePair("ntime", time1));
							invitParams.add(new BasicNameValuePair("demand", demand));
							invitParams.add(new BasicNameValuePair("fee", fee));
							invitParams.add(new BasicNameValuePair("ysex", ysex));
							invitParams.add(new BasicNameValuePair("isf", isf));
							invitParams.add(new BasicNameValuePair("iscar", iscar));
							invitParams.add(new BasicNameValuePair("label", label));
							invitParams.add(new BasicNameValuePair("target", target));// 目标
							invitParams.add(new BasicNameValuePair("etime", etime));
							invitParams.add(new BasicNameValuePair("style", style));// 风格
							invitParams.add(new BasicNameValuePair("pro", pro));
							invitParams.add(new BasicNameValuePair("city", ct));
							invitParams.add(new BasicNameValuePair("verify", verify));
							invitParams.add(new BasicNameValuePair("latitude", latitude));
							invitParams.add(new BasicNameValuePair("longitude", longitude));
							Util.invitationPic(invitParams, mHandler);
						}
					}).start();
					break;	
				case 6:// 等级提升
					// The level-up dialog is built on MainActivity.mContext rather than this
					// activity and reads the same per-user prefs.
					final com.pellelor.quyue.view.MyDialog10 myDialog = new com.pellelor.quyue.view.MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo);
					myDialog.show();
					break;
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_release_singing;
	}

	@Override
	protected void initView() {
		// Stored before any view setup because the adapter, dialogs and intents below all use
		// mContext.
		mContext = this;
		// Keeps the soft keyboard closed when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		back = (ImageView) findViewById(R.id.back);//返回键
		ok = (ImageView) findViewById(R.id.ok);//确定
		title = (TextView) findViewById(R.id.title);//标题
		type1 = (TextView) findViewById(R.id.type);//类型
		location = (TextView) findViewById(R.id.location);//地点
		// An optional "name" extra preselects the place and turns it black, just as a place picked
		// through onActivityResult would.
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("name");
		if(name!= null && !name.equals("")){
			location.setText(name);
			location.setTextColor(Color.BLACK);
		}
		time= (TextView) findViewById(R.id.time);//时间
		boy = (TextView) findViewById(R.id.boy);//帅哥
		girl = (TextView) findViewById(R.id.girl);//美女
		none = (TextView) findViewById(R.id.none);//不限  
		AA = (TextView) findViewById(R.id.AA);//AA
		toMyself = (TextView) findViewById(R.id.toMyself);//本人买单
		rl2 = (RelativeLayout) findViewById(R.id.rl2);//是否接送
		img_pick = (ImageView) findViewById(R.id.img_pick);
		
		rl_girls = (RelativeLayout) findViewById(R.id.rl_girls);//是否携带你的女伴
		img_girl = (ImageView) findViewById(R.id.img_girl);
		et_input = (EditText) findViewById(R.id.et_input);//输入说明
		movie = (ImageView) findViewById(R.id.movie);//图片按钮
		ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);//图片布局
		ll_voice = (RelativeLayout) findViewById(R.id.ll_voice);//语音布局
		shijian = (RelativeLayout) findViewById(R.id.shijian);//时间
		didian = (RelativeLayout) findViewById(R.id.didian);//地点
		bt = (Button) findViewById(R.id.bt);//录音
		ll = (LinearLayout) findViewById(R.id.ll);
		speak = (TextView) findViewById(R.id.speak);
		milli = (TextView) findViewById(R.id.milli);// 秒数
		delete = (ImageView) findViewById(R.id.iv_delete);//删除
		animation = (ImageView) findViewById(R.id.animation);//播放动画
		voice = (ImageView) findViewById(R.id.voice);//声音
		gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);//数据适配器
		selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select,this);//选择图片适配器
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gv_eat_select.getLayoutParams();
		// A zero width hides the picture grid until a picture is chosen; onActivityResult and
		// click recompute it from the picture count.
		params.width = 0;//设置      根据选取多少图片来确定图片的显示宽度滑动
		gv_eat_select.setAdapter(selAdapter);//设置数据
		rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);//帅哥
		rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);//美女
		rl_none = (RelativeLayout) findViewById(R.id.rl_none);//不限()
		boy_img = (ImageView) findViewById(R.id.boy_img);
		girl_img = (ImageView) findViewById(R.id.girl_img);
		
	}

	@Override
	protected void initEvents() {//点击事件
		back.setOnClickListener(this);
		didian.setOnClickListener(this);
		shijian.setOnClickListener(this);
		rl_boy.setOnClickListener(this);//帅哥
		rl_girl.setOnClickListener(this);//美女
		rl_none.setOnClickListener(this);//不限
		rl_girls.setOnClickListener(this);
		AA.setOnClickListener(this);
		toMyself.setOnClickListener(this);
		rl2.setOnClickListener(this);
		ll_pic.setOnClickListener(this);
		bt.setOnClickListener(this);//录音
		delete.setOnClickListener(this);
		animation.setOnClickListener(this);
		movie.setOnClickListener(this);
		ok.setOnClickListener(this);//确定
	}
	
	@Override
	protected void initData() {
		// Builds the recording popup and recorder and attaches bt's touch listener before any
		// press can arrive.
		initVoice();//语音
		mSpFirst = getSharedPreferences("first", Context.MODE_PRIVATE);
		String my_city = getIntent().getStringExtra("my_city");//所在地
		if(StringUtils.isNotNull(my_city)){
			// my_city is expected as province and city separated by a space, so "A B" gives pro
			// "A" and ct "B". With fewer than two parts, pro and ct stay null and are sent as null
			// values.
			String[] locations = my_city.split(" ");//空格隔开   ----省市
			if(locations.length>=2){
				pro = locations[0];//省
				ct = locations[1];//市
				Log.i(TAG, "pro=="+pro +"city=="+ct);
			}
		}
		
		uid = getIntent().getStringExtra("my_id");
		my_icon = getIntent().getStringExtra("my_icon");
		nickname = getIntent().getStringExtra("my_name");
		// Sex and age arrive as int extras and are sent as strings, defaulting to "0".
		sex = String.valueOf(getIntent().getIntExtra("my_sex", 0));
		age = String.valueOf(getIntent().getIntExtra("my_age", 0));
		
		verify   =  String.valueOf(getIntent().getIntExtra("verify", 0));
		// The per-user prefs file is named from my_id plus "info". The handler reads and updates
		// active, charm, rich and grade in it.
		spinfo = getSharedPreferences(getIntent().getStringExtra("my_id")+"info", Context.MODE_PRIVATE);
		mInfoEditor = spinfo.edit();
		// Without stored coordinates, "1" is sent for both latitude and longitude.
		latitude = spinfo.getString("latitude", "1");
		longitude = spinfo.getString("longitude", "1");
		Logg.e(TAG, "本人性别：my_sex = " + sex);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The three time options live in dlTime. initTimeDialog sets their listeners, so these
			// cases fire only while that dialog exists.
			case R.id.rl_time:// 不限时间
				time.setTextColor(Color.BLACK);
				time.setText("不限时间");
				dlTime.dismiss();
				break;
			case R.id.rl_weekend:// 平常周末
				time.setTextColor(Color.BLACK);
				time.setText("平常周末");
				dlTime.dismiss();
				break;
			// The chosen date comes back in onActivityResult under request 300 and is written into
			// the time field.
			case R.id.rl_date:
				startActivityForResult(new Intent(mContext, DateActivity.class), 300);
				dlTime.dismiss();
				break;
	
			case R.id.back:// 返回键
				finish();
				break;
			case R.id.ok://确定	
				Log.i(TAG, "点击了发布========");
				// Validation below fills place, time1, ysex, fee, iscar, isf and text in order,
				// and any failed check returns before an upload starts.
				invitParams.clear();
				//判断地点是否为空
				
				if(!StringUtils.isNotNull(location.getText().toString()) || location.getText().toString().equals("选择地点")){
					showToast("地点不能为空");
					return;
				}else{
					place = location.getText().toString().trim();
				}
				// 时间
				if(!StringUtils.isNotNull(time.getText().toString())||time.getText().toString().equals("选择时间")){
					showToast("时间不能为空");
					return;
				}else{
					time1 = time.getText().toString().trim();
				}				
				//判断性别是否为空
				if(!StringUtils.isNotNull(check)){
					showToast("请选择性别");
					return;
				}else{
					// ysex takes check's value when it matches one of the three literal codes
					// assigned by the sex rows.
					if(check=="0"){
						ysex = check;
					}
					if(check=="1"){
						ysex = check;
					}
					if(check == "2"){
						ysex = check;
					}
				}	
				// 判断money是否为空
				if(!StringUtils.isNotNull(aa)||!StringUtils.isNotNull(tomy)){
					showToast("请选择费用");
					return;
				}else{
					if(!aa.equals("-1")&& !aa.equals("")){
						fee = aa;
					}
					if(!tomy.equals("-1")&& !tomy.equals(null)){
						fee = tomy;
					}
					Log.i(TAG, "谁买单="+fee);
					if(me==1){//是否可接送
						iscar = "1";
					}else{
						iscar = "0";
					}
					Log.i(TAG,"是否接送="+iscar);
					// Boy and none set to to 1, so isf becomes "0". Girl resets to to 0, so isf is
					// "1" unless the companion row is tapped.
					isf = to != 0 ? "0" : "1";
					Log.i(TAG,"是否携带="+isf);
				}
				
				//判断内容是否为空
				if(!StringUtils.isNotNull(et_input.getText().toString())){
					showToast("请填写说明");
					return;
				}else{
					text = et_input.getText().toString().trim();
					//判断内容是否包涵敏感词汇
					SensitivewordFilter filter = new SensitivewordFilter(ActivitySinging.this);
					if(filter.isContaintSensitiveWord(text, 1)){
						showToast("你的言论包涵敏感词句");
						et_input.setText(filter.replaceSensitiveWord(text,1,"*"));
						return;
						
				}
				}
				
				// 只传语音
				if(StringUtils.isNotNull(VoicePath)&&selList.size()==0){
					Log.i(TAG, "Voicepath=="+VoicePath+"selList"+ selList+"传语音");
					dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
					dialog.show();
					File f = new File(VoicePath);
					upType = 1;
					// The remote path template uses placeholders filled in by UpFile. When the
					// upload finishes it arrives at mHandler as message 9.
					UpFile.upFile(f,
							"/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}",
							mHandler);
				}
				// 判断picPath是否为空
				if(selList.size()>0 && (!StringUtils.isNotNull(VoicePath))){//图片不为空，语音为空
					Log.i(TAG, "单传图片");
					dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
					dialog.show();
					upType = 0;
					Logg.i(TAG,"单传图片：selList.size()="+selList.size());
					for (int i = 0; i < selList.size(); i++) {
						// Each picture is compressed to imgN.jpg (img0.jpg for the first), and the
						// upload reads that file from the root of external storage.
						Compress.compressImage1(selList.get(i), "img"+i+".jpg");
						UpFile.upFile(new File(Environment.getExternalStorageDirectory(),"img"+i+".jpg"),
								"/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}",
								mHandler);
					}
					
				}

				// 没有语音也没有图片，直接发布文字
				 if(VoicePath==null && selList.size()==0){
					 // The message is queued before dialog is assigned, but the handler runs it
					 // only after this click returns, so the dialog exists by the time case 2 or 3
					 // dismisses it.
					 mHandler.sendEmptyMessage(11);
					 dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
					 dialog.show();
				}
				// 语音和图片都有
				 if(StringUtils.isNotNull(VoicePath)&&selList.size()>0){
					dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
					dialog.show();
					upType = 2;
					// Reset before the uploads start, because case 9 sends the request exactly
					// when the count reaches 2. With one picture the loop starts one image upload
					// and one audio upload.
					comfirPicNum = 0;
					Logg.i(TAG,"传语音和图片：selList.size()="+selList.size());
					for (int i = 0; i < selList.size(); i++) {
						Compress.compressImage1(selList.get(i), "img"+i+".jpg");
						File f = new File(Environment.getExternalStorageDirectory(),"img"+i+".jpg");
						File f2 = new File(VoicePath);
						UpFile.upFile(f,
								"/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}",
								mHandler);	
						UpFile.upFile(f2,
									"/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}",
									mHandler);	
					}
					
				}
				Log.i(TAG, "Voicepath=="+VoicePath+",selList="+ selList);
				
				break;
			// Toggles me between 1 and 2 and swaps the check image to match.
			case R.id.rl2:// 是否接送
				if(me==1){
					img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
					me++;
				}else{
					img_pick.setBackgroundResource(R.drawable.tm_small);
					me = 1;
				}
				
				break;
			// Toggles to between 0 and 1. The row is visible only after the girl option is chosen.
			case R.id.rl_girls://是否携带自己的女伴
				if(to==0){
					img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
					to++;
				}else{
					img_girl.setBackgroundResource(R.drawable.tm_small);
					to = 0;
				}
				break;
				
			// Hides the companion row and forces to to 1, so a hidden choice cannot set isf.
			case R.id.rl_boy:// 单身帅哥（男生）
				cleanAll();
				boy.setTextColor(getResources().getColor(R.color.travel2));
				boy_img.setImageResource(R.drawable.boysel);
				rl_girls.setVisibility(View.GONE);
				check = "0";
				to = 1;
				img_girl.setBackgroundResource(R.drawable.tm_small);
				break;
			case R.id.rl_girl:// 清纯美女（女生）
				cleanAll();
				to = 0;
				img_girl.setBackgroundResource(R.drawable.tm_small);
				girl.setTextColor(getResources().getColor(R.color.travel1));
				girl_img.setImageResource(R.drawable.grilsel);
				rl_girls.setVisibility(View.VISIBLE);
				check = "1";
				break;
			case R.id.rl_none:// 不限
				cleanAll();
				none.setTextColor(getResources().getColor(R.color.travel2));
				rl_girls.setVisibility(View.GONE);
				check = "2";
				to = 1;
				img_girl.setBackgroundResource(R.drawable.tm_small);
				break;
			// cleanMoney clears the other option, so only the last tapped payment choice is kept.
			case R.id.AA://AA付款
				cleanMoney();
				AA.setTextColor(getResources().getColor(R.color.travel2));
				aa = "0";
				break;
			case R.id.toMyself://本人付款
				cleanMoney();
				toMyself.setTextColor(getResources().getColor(R.color.travel2));
				tomy = "1";
				break;
			// Restores the record button and deletes the clip, so the next publish takes the
			// picture or text-only path.
			case R.id.iv_delete:// 删除录音
				bt.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				speak.setVisibility(View.VISIBLE);
				voice.setVisibility(View.VISIBLE);
				animation.setVisibility(View.GONE);
				milli.setVisibility(View.GONE);// 刪除语音，将秒数隐藏
				deleteVoice();
				break;
			case R.id.animation:// 播放动画
				startVoice(VoicePath);
				break;
			// Passes the current picture count to the picker; results come back under request 1.
			case R.id.movie://添加图片
				Intent intent1 = new Intent(this, LocalPicChoiceActivity.class);
				intent1.putExtra("type", 2);
				intent1.putExtra("size", selList.size());// 往页面中传入选择图片的数量
				startActivityForResult(intent1, 1);// 1为标记码
				break;
			case R.id.shijian:// 选择时间--下拉框
				initTimeDialog();
					
				break;
			// The picked place comes back under request 100 in the "location" extra.
			case R.id.didian:// 选择地点
				Intent intent = new Intent(mContext, ActivityPlace.class);
				intent.putExtra("type", "singing");
				startActivityForResult(intent, 100);
				break;
	
			default:
				break;
		}
		
	}
	
	/**
	 * Removes the recorded file if it is still there and clears VoicePath. Because VoicePath is
	 * null afterwards, the text-only branch in onClick can match.
	 */
	private void deleteVoice(){
		File file = new File(VoicePath);
		if (file.exists() && file.isFile()) {
			file.delete();
			}
		VoicePath = null;
	}
	/**
	 * Starts the frame animation on the animation view's background together with playback. Both
	 * stop, and the player is released, in the completion callback.
	 */
	private void startVoice(String VoicePath2) {

		AnimationDrawable spinner = (AnimationDrawable) animation.getBackground();
		  Uri uri = Uri.parse(VoicePath2);  
		    MediaPlayer player = MediaPlayer.create(mContext,uri); //实例化  
	        spinner.start();// 播放特效  
	     player.start();// 播放音频  
	     player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
	     @Override  
	         public void onCompletion(MediaPlayer mp) {  
	              spinner.stop(); //播放完毕，关闭特效
	              mp.release();
 
	         }  
	       }); 
		
	}

	//设置录音时弹窗界面
		private void initVoice()
		{
			// The popup shows the microphone level and elapsed time while bt is held down; mPop is
			// shown in onAudioNeed and dismissed on release.
			View view = View.inflate(this, R.layout.layout_microphone, null);
			mPop = new PopupWindowFactory(this, view);

			mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
			mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
			// 录音管理器
			mAudioRecoderUtils = new AudioRecoderUtils();
	
			// 录音回调
			mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener()
			{
				// 录音中....db为声音分贝，time为录音时长
				@Override
				public void onUpdate(double db, long time)
				{
					// 根据分贝值来设置录音时话筒图标的上下波动
					 mImageView.getDrawable().setLevel((int) (3000 + 6000 * (db/100.0)));

					// The same formatted duration fills the popup, and split keeps it from its
					// fourth character on for display in milli after recording stops.
					mTextView.setText(TimeUtils.long2String(time));
					String str = TimeUtils.long2String(time);
					String str2 = new String(str);
					split = str2.substring(3);
				}
				// 录音结束，filePath为保存路径
				@Override
				public void onStop(String filePath)
				{
					// The stopped recording's path becomes VoicePath, which onClick uses to choose
					// the audio or combined upload.
					VoicePath = filePath;//录音获得文件路径
					playVoice();
					mTextView.setText(TimeUtils.long2String(0));
				}
				// Only swaps visibility from the record controls to the playback controls;
				// playback itself starts when the animation view is tapped.
				private void playVoice(){
					bt.setVisibility(View.INVISIBLE);//隐藏
					speak.setVisibility(View.GONE);
					voice.setVisibility(View.GONE);
					milli.setVisibility(View.VISIBLE);//显示秒数
					delete.setVisibility(View.VISIBLE);
					 animation.setVisibility(View.VISIBLE);
					milli.setText(split + "\u201c");
					
				}
			});
	
			// Attaches the press-and-hold recording listener to bt.
			StartListener() ;	
		}

		/**
		 * Set on press and cleared on release, so a permission grant that arrives after the finger
		 * is lifted does not start recording.
		 */
		private boolean isPressing;
		/**
		 * 	按住录音监听事件
		 */
		public void StartListener() {	//录音时监听事件
			// Press starts recording through the permission check, and release or cancel stops it
			// and closes the popup. Returning true consumes every event, so the click listener set
			// on bt in initEvents is not reached.
			bt.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:	// 按住事件发生后执行代码的区域
							// Set before the permission check so onAudioNeed, which may run at
							// once or after the permission dialog, can see whether the button is
							// still held.
							isPressing = true;
							ActivitySingingPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivitySinging.this);//需要权限

							break;
						case MotionEvent.ACTION_UP:		// 松开事件发生后执行代码的区域
						case MotionEvent.ACTION_CANCEL:
							isPressing = false;

							// 结束录音
							mAudioRecoderUtils.stopRecord();
							mPop.dismiss();
							break;
						case MotionEvent.ACTION_MOVE:	//	移动事件发生后执行代码的区域
							break;
							
					}
					return true;
				}
			});
		}
		/**
		 * Creates a new dialog on each tap of the time row and binds its three options to onClick,
		 * which dismisses it.
		 */
		private void initTimeDialog() {//选择时间段
			dlTime = new Dialog(mContext);
			dlTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlTime.setContentView(R.layout.item_dialog_time);
			dlTime.getWindow().setBackgroundDrawableResource(R.drawable.bg_item_dialog);
			rl_time = (RelativeLayout) dlTime.findViewById(R.id.rl_time);// 不限时间-----下拉菜单
			rl_weekend = (RelativeLayout) dlTime.findViewById(R.id.rl_weekend);// 平常周末
			rl_date= (RelativeLayout) dlTime.findViewById(R.id.rl_date);// 日期
			rl_time.setOnClickListener(this);
			rl_weekend.setOnClickListener(this);
			rl_date.setOnClickListener(this);
			dlTime.show();
		}
	
	
	/**
	 * Greys all three sex options; the tapped option then highlights itself.
	 */
	private void cleanAll() {//变灰色
		boy.setTextColor(getResources().getColor(R.color.invitation));
		girl.setTextColor(getResources().getColor(R.color.invitation));
		none.setTextColor(getResources().getColor(R.color.invitation));
		
		boy_img.setImageResource(R.drawable.boydis);
		girl_img.setImageResource(R.drawable.grildis);
		
	}
	/**
	 * Sets both payment codes to "-1" and greys both labels before the tapped option sets its own
	 * code.
	 */
	private void cleanMoney(){
		aa = "-1";
		tomy = "-1";
		AA.setTextColor(getResources().getColor(R.color.invitation));
		toMyself.setTextColor(getResources().getColor(R.color.invitation));
	}
	/**
	 * 接收选图、选地点和选时间页面返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so the form keeps its earlier values.
		if (resultCode == Activity.RESULT_OK)// 如果页面正常返回
		{
			if (requestCode == 1) {
				ArrayList<String> app_list = data.getStringArrayListExtra("imgs");// 选取图片的路径的集合
				selList.clear();
				// Only the first returned picture is kept, replacing any earlier one, so selList
				// never holds more than one item.
				selList.add(app_list.get(0));
				
				gv_eat_select.setNumColumns(selList.size());// 列数相等
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gv_eat_select.getLayoutParams();
				// The width is 75 dp per picture minus 5, so one picture gives 70 dp, converted to
				// pixels by dip2px.
				params.width = dip2px(mContext, selList.size()*75-5);
				selAdapter.notifyDataSetChanged();
				
				// Hides the add-picture row while a picture is selected; click shows it again
				// after removal.
				if(selList.size()==1){
					ll_pic.setVisibility(View.GONE);
				}
				return;
			}
			
			if(requestCode == 100)//onActivityResult()接收地点
			{
				Bundle mybundle=data.getExtras();
				String location1 = mybundle.getString("location");//获取的地点
				location.setText(location1.trim());
				location.setTextColor(Color.BLACK);
			}
			if(requestCode == 200)//onActivityResult()接收地点
			{
					String loc = data.getStringExtra("name");
					location.setText(loc);
					location.setTextColor(Color.BLACK);
			}
			if(requestCode == 300)//onActivityResult()接收时间
			{
				Bundle mybundle = data.getExtras();
				// The date picker returns its text under "key", and it is shown as the chosen
				// time.
				String date = mybundle.getString("key");
				time.setText(date);
				time.setTextColor(Color.BLACK);
				Log.i(TAG, "返回数据是:" + date);
			}
		}

	}
	/**
	 * 删除选中的图片
	 */
	@Override
	public void click(int position) {
		// Called by the adapter when a picture is removed. It shrinks the grid to the remaining
		// count and shows the add-picture row again.
		selList.remove(position);
		gv_eat_select.setNumColumns(selList.size());// 列数相等
		if(selList.size()==0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gv_eat_select.getLayoutParams();
			params.width = 0;
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gv_eat_select.getLayoutParams();
			params.width = dip2px(mContext, selList.size()*75-5);
		}
		selAdapter.notifyDataSetChanged();
		ll_pic.setVisibility(View.VISIBLE);
		
	}
	/** 
	  * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	  */  
	 private int dip2px(Context context, float dpValue) {  
	        // Converts dp to pixels with the screen density; for example 70 dp at density 2 gives
	        // 140 px, truncated to an int.
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());  
	    } 
	 /**
	  * Formats a millisecond timestamp string as yyyy-MM-dd in the default time zone. The handler
	  * uses it to compare days for the daily bonus.
	  */
	 private String getTime(String timeStamp) {// 毫秒时间戳转日期
		 String date = null;
		 Date d = new Date(Long.parseLong(timeStamp));
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 date = sdf.format(d);
		 return date;
 
	 }
	 /**
	  * Reached through the dispatcher once RECORD_AUDIO is granted. It shows the popup centred on
	  * ll and starts recording only if the button is still held.
	  */
	 @NeedsPermission(Manifest.permission.RECORD_AUDIO)
	    void onAudioNeed(){
			if (!isPressing) {
				return;
			}
			mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);

			mAudioRecoderUtils.startRecord();
	    }

	    @Override
	    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        // NOTE: delegate the permission handling to generated method
	        ActivitySingingPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	    }

	    /**
	     * Explains that recording needs the permission and points the user to the app's settings.
	     */
	    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
	    void onAudioNever(){
	        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app" +
					"\n\n请在设置-应用-约mo-权限中开启权限",false);
	    }

	@Override
	public void deleteCache(LruCache<String, Bitmap> ca) {
		
	}



}
