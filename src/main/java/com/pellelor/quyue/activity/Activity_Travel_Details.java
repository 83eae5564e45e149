/*
 * Shows one travel invitation, built entirely from Intent extras, with an owner view or a visitor
 * view chosen by the "isMyself" extra. initData fills the screen through initParams and starts
 * ResponseTask. Its result either fills the responder list (owner, zhiding true) or, for a visitor
 * who already responded, swaps the action buttons for a chat button. A visitor's interest tap
 * spends one unit of the ujoin counter and posts through InterestTask; on success goChat sends a
 * chat message, and with no units left the purchase dialog opens instead. Owners can pin the
 * invitation through Activity_Top, or delete it on a background thread whose result returns
 * through mHandler.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.pellelor.quyue.adapter.SignAdapter;
import com.pellelor.quyue.adapter.Travel_Details_Gridview;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Data_Response;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.FileHelper;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.DynamicTagFlowLayout;
import com.pellelor.quyue.view.MyDialog26;
import com.pellelor.quyue.view.MyDialog4;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Travel_Details extends BaseActivity implements View.OnClickListener {
private static final String TAG = "Activity_Travel_Details";
	private ImageView back;//返回
	private CircleImageView head;//头像
	private TextView name,age,distance1,location,content,
					 style,all,condition,time,time_yujj,
	                 gift_name,meilizhi,gmeilizhi,voice_duaration,tv_zhiding,
	                 persons;
	private ImageView sex,way_img,beau_img,iv_rz;
	private String user_id,user_icon,user_name;
	private String verify;
	private RelativeLayout rl_interest,//感兴趣
	rl_take_gift,//送礼物
	grl,//送的礼物
	grl2,//获得的魅力值
	rl7,rl14,rl15,rl3,rl4,rl5,rl8,
	rl9,rl10,rl11,rl0,
	rl_chat,//发消息
	//我发布的动态，置顶功能区
	rl_zhiding,//置顶邀请
	rl_leanMsg,//回应信息
	rl_num,//统计数量区
	rl_listview,//列表区
	rl16,
	rl_chufa;//预计出发时间
	private ImageView gift,animation,iv_bg;
	private Travel_Details_Gridview imgAdapter;
	private GridView img_grid;
	private View view;
	private List<String> imgList;
	private ListView sign_list;
	private TextView sprz;//视频认证
	private TextView tv_chat;//发消息
	private ImageView mDel;//删除按钮

	private SignAdapter mAdapter;
	private DynamicTagFlowLayout dtf_hobby;//兴趣标签图层
	private List<String> likeList=new ArrayList<String>();
	private Context mContext;
	private MediaPlayer play;
	
	/**邀约对象标签文字**/
	private String  tuhao="土豪男",
			        qzv="秀外慧中气质女",
					zc="霸道总裁",
					sbt="傻白甜",
					gfs="高富帅",
					bfm="白富美",
					dsk="大叔控",
					mmz="萌妹纸",
					ygxn="阳光型男",
					wynqn="文艺女青年",	
					gss="怪蜀黍",
					plmz="泼辣妹子",
					xxr="小鲜肉",
					bqnw="霸气女王",
					nvtc="男女通吃";

	private DBService db;
	private MyDialog26 dialog26;
	private MyDialog4 dialog4;
	private String myId = "";

	/**
	 * Request list shared by the interest call and the delete call; each of those cases clears it
	 * before filling it, so neither sends leftover pairs from the other.
	 */
	private ArrayList<NameValuePair> params = new ArrayList<>();
	/**
	 * Response-list query; initResponse appends yid and sex to this same list on every call.
	 */
	private ArrayList<NameValuePair> paramsResponse = new ArrayList<>();
	private String isTop;
    /**
     * Set in initData from isMyself; ResponseTask reads it to choose between filling the responder
     * list and checking whether the current user already responded.
     */
    private boolean zhiding = true;

	/**
	 * Remaining interest taps. It is loaded from SharedPreDataBase, replaced on a successful
	 * purchase, decremented per tap, pushed to the server by updateUjoin and saved again in
	 * onDestroy.
	 */
	private int ujoin = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
					showToast("删除失败！！！");
                    break;
                case 1:
                    showToast("删除成功！！！");
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_travel_details;
	}
    @Override
	protected void initView() {
		// Set first because initData, the adapters, Glide and the AsyncTasks all use mContext.
		mContext=this;
		back = (ImageView) findViewById(R.id.back);
		img_grid=(GridView) findViewById(R.id.img_grid);
		head = (CircleImageView) findViewById(R.id.head);
		rl0 = (RelativeLayout) findViewById(R.id.rl0);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		animation = (ImageView) findViewById(R.id.animation);
		rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
		rl_take_gift = (RelativeLayout) findViewById(R.id.rl_take_gift);
		name = (TextView) findViewById(R.id.name);
		age = (TextView) findViewById(R.id.age);
		distance1 = (TextView) findViewById(R.id.distance);
		location = (TextView) findViewById(R.id.location);
		content = (TextView) findViewById(R.id.content);
		condition = (TextView) findViewById(R.id.condition);
		style = (TextView) findViewById(R.id.style);
		all = (TextView) findViewById(R.id.all);
		time = (TextView) findViewById(R.id.time);
		rl7 = (RelativeLayout) findViewById(R.id.rl7);
		rl14 = (RelativeLayout) findViewById(R.id.rl14);
		rl15 = (RelativeLayout) findViewById(R.id.rl15);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		sex = (ImageView) findViewById(R.id.sex);
		way_img = (ImageView) findViewById(R.id.way_img);
		beau_img = (ImageView) findViewById(R.id.beau_img);
		rl10 = (RelativeLayout) findViewById(R.id.rl10);
		rl8 = (RelativeLayout) findViewById(R.id.rl8);
		sprz = (TextView) findViewById(R.id.sprz);
		voice_duaration = (TextView) findViewById(R.id.voice_duaration);
		rl5 = (RelativeLayout) findViewById(R.id.rl5);
		grl = (RelativeLayout) findViewById(R.id.grl);
		grl2 = (RelativeLayout) findViewById(R.id.grl2);
		gift = (ImageView) findViewById(R.id.gift);
		meilizhi = (TextView) findViewById(R.id.meilizhi);
		gmeilizhi = (TextView) findViewById(R.id.g_meilizhi);
		gift_name = (TextView) findViewById(R.id.gift_name);
		view=findViewById(R.id.view);
		rl_zhiding = (RelativeLayout) findViewById(R.id.rl_zhiding);
		sign_list=(ListView) findViewById(R.id.sign_list);
		rl_leanMsg = (RelativeLayout) findViewById(R.id.rl_leanMsg);
		rl_num = (RelativeLayout) findViewById(R.id.rl_num);
		persons = (TextView) findViewById(R.id.persons);
		rl_listview = (RelativeLayout) findViewById(R.id.rl_listview);
		rl16 = (RelativeLayout) findViewById(R.id.rl16);
		rl_chufa = (RelativeLayout) findViewById(R.id.rl_chufa);
		time_yujj = (TextView) findViewById(R.id.time_yujj);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		rl9 = (RelativeLayout) findViewById(R.id.rl9);
		rl11 = (RelativeLayout) findViewById(R.id.rl11);
		dtf_hobby = (DynamicTagFlowLayout) findViewById(R.id.dtf_hobby);
		rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		iv_rz = (ImageView) findViewById(R.id.iv_rz);
		tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
		mDel = (ImageView) findViewById(R.id.iv_afd_del);
		// onClick's tv_md5_cancel and tv_md5_save cases are not bound in this activity's views;
		// they belong to dialog4's two buttons, and dialog4 is built with this activity passed in.
		dialog26 = new MyDialog26();
		dialog4 = new MyDialog4(Activity_Travel_Details.this,R.style.Dialog,this,"是否删除","删除");
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		rl_interest.setOnClickListener(this);
		rl_take_gift.setOnClickListener(this);
		rl0.setOnClickListener(this);
		head.setOnClickListener(this);
		rl_zhiding.setOnClickListener(this);
		rl_chat.setOnClickListener(this);
		mDel.setOnClickListener(this);
	}
    @Override
	protected void initData() {
		// db must exist before initParams runs, because the gift lookup there reads from it.
		db = DBService.getInstance(mContext);
		initParams();
		// Owner view: delete and pin controls plus the responder list replace the interest and
		// gift buttons.
		if (getIntent().getBooleanExtra("isMyself",false)){
			mDel.setVisibility(View.VISIBLE);
			Log.i("TAG", "置顶");
			zhiding=true;
			rl_interest.setVisibility(View.GONE);
			rl_take_gift.setVisibility(View.GONE);
			view.setVisibility(View.GONE);

			rl_leanMsg.setVisibility(View.VISIBLE);
			rl_num.setVisibility(View.VISIBLE);
			rl_zhiding.setVisibility(View.VISIBLE);
			rl_zhiding.setOnClickListener(this);

			rl16.setVisibility(View.GONE);
			rl_listview.setVisibility(View.VISIBLE);
			initResponse();
			Log.i("TAG", "top==" + getIntent().getStringExtra("top"));
			// The owner branch requires a "top" extra. "1" shows the pinned state with a gray,
			// disabled button; any other value leaves pinning available.
			isTop = getIntent().getStringExtra("top");
			if (getIntent().getStringExtra("top").equals("1")){
				rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
				rl_zhiding.setEnabled(false);
				rl_zhiding.setFocusableInTouchMode(false);
				tv_zhiding.setText("已置顶");
			}else {
				rl_zhiding.setBackgroundColor(getResources().getColor(R.color.invitation_base));
				rl_zhiding.setEnabled(true);
				rl_zhiding.setFocusableInTouchMode(true);
			}
		}else{
			// Visitor view. The response query still runs so that isResponse can replace the
			// interest and gift buttons with the chat button if this user already responded.
			zhiding=false;
			Log.i("TAG", "不置顶");
			rl_leanMsg.setVisibility(View.GONE);
			rl_num.setVisibility(View.GONE);
			rl_zhiding.setVisibility(View.GONE);
			rl_interest.setVisibility(View.VISIBLE);
			rl_take_gift.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			rl_listview.setVisibility(View.GONE);
			initResponse();
		}
	}

	/**
	 * 请求响应我的人名单
	 */
	private void initResponse() {
		// Called from initData and again from every onResume; ResumeTask's result arrives on the
		// main thread in onPostExecute.
		paramsResponse.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
		paramsResponse.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
		new ResponseTask().execute(paramsResponse);
	}

	/**
	 * 初始化用户数据
	 */
	private void initParams() {
		Intent intent=getIntent();
		myId = getIntent().getStringExtra("my_id");
		yid = getIntent().getIntExtra("yid",1);
		user_icon=intent.getStringExtra("icon");
		user_id=intent.getStringExtra("uid");
		verify=intent.getStringExtra("verify");
		// "0" shows the unverified badge and the sprz notice, "1" and "2" set verified badges with
		// different texts, and any other value keeps the layout's defaults.
		if (verify.equals("0")){
			sprz.setVisibility(View.VISIBLE);
			iv_rz.setImageResource(R.drawable.bdzy_wrz);
		}else if (verify.equals("1")){
			sprz.setText("该用户已通过视频认证");
			iv_rz.setImageResource(R.drawable.bdzy_rz);
		}else if (verify.equals("2")){
			sprz.setText("该用户可信度很高");
			iv_rz.setImageResource(R.drawable.bdzy_rz);
		}
		String s=intent.getStringExtra("sex");
		// "1" gives the blue header with the boy icon and "2" the pink one with the girl icon;
		// other values leave both unchanged.
		if (s.equals("1")) {
			rl3.setBackgroundColor(0xffA5C8FC);
			sex.setImageResource(R.drawable.boy);
		} else if (s.equals("2")) {
			rl3.setBackgroundColor(0xffFCA6CF);
			sex.setImageResource(R.drawable.girl);
		}
		user_name=intent.getStringExtra("nickname");
		// The nickname goes through the same EmojiUtil byte round trip as the content text below
		// before it is shown.
		name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)),""));
		String ag=intent.getStringExtra("age");
		age.setText(ag);
		String img=intent.getStringExtra("icon");
		Glide.with(mContext).load(img).into(head);

		String distance=intent.getStringExtra("distance");
		Log.i("TAG", "distance=="+distance);
		// StringUtils.isNotNull returning false means there is no distance, so the label is hidden
		// rather than left blank.
		if (!StringUtils.isNotNull(distance)){
			distance1.setVisibility(View.GONE);
			Log.i("TAG", "distance==1");
		}else{
			distance1.setText(distance);
			Log.i("TAG", "distance==2");
		}
		// The location row shows what LableUtils.lab1 extracts from the label extra and is hidden
		// when that is empty.
		String lab1= LableUtils.lab1(getIntent().getStringExtra("label"));
		if (!StringUtils.isNotNull(lab1)){
			rl4.setVisibility(View.GONE);
		}else{
			location.setText(lab1);
		}
		String cont1=intent.getStringExtra("content");
		if (!StringUtils.isNotNull(cont1)){
			rl5.setVisibility(View.GONE);
		}else{
			content.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(cont1)),""));
		}
		String etime = getIntent().getStringExtra("etime");
		if (StringUtils.isNotNull(etime)){
			time_yujj.setText(etime);
		}else{
			rl_chufa.setVisibility(View.GONE);
		}
		// A voice URL starts DownVoice. Until it finishes, play stays null, so taps on rl0 do
		// nothing.
		String voi=intent.getStringExtra("voice");
		if (!StringUtils.isNotNull(voi.toString())){
				rl0.setVisibility(View.GONE);
		}else{
			DownVoice mDownVoice=new DownVoice();
			mDownVoice.execute(voi);
			Log.i("TAG", "voi=="+voi);
		}
		String img1=intent.getStringExtra("img");
		if (!StringUtils.isNotNull(img1)){
			rl7.setVisibility(View.GONE);
		}else{
			rl7.setVisibility(View.VISIBLE);
			Log.i("TAG", "img==="+img1);
			// The grid holds only this one image, so the size test below always passes. The width
			// becomes three quarters of the screen, e.g. 1080 px gives 1080 / 4 × 3 = 810 px.
			imgList=new ArrayList<String>();
			imgList.add(img1);
			imgAdapter=new Travel_Details_Gridview(mContext, imgList);
			img_grid.setAdapter(imgAdapter);
			Utility.setGridViewHeightBasedOnChildren(img_grid);

			// 重置Grid Item宽度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid
					.getLayoutParams(); // 获取LayoutParams
			if (imgList.size()<=3) {
				params.width = (getWindowManager().getDefaultDisplay()
						.getWidth() / 4) * 3; // 重置GridView宽度
			}
			// The click listener needs imgList already filled, because it passes the list to the
			// viewer.
			initImgData();
			Log.i("TAG", "imglist===" + imgList.toString());
		}
		String oth=intent.getStringExtra("target");
		if (!StringUtils.isNotNull(oth)){
			rl8.setVisibility(View.GONE);
		}else{
			Log.i("TAG", "target");
			condition.setText(oth);
			// Picks the icon for the invited type; the short form "气质女" maps to the same icon as
			// the full qzv text.
			if (oth.equals(tuhao)) {//土豪男
				beau_img.setImageResource(R.drawable.thn);
			} else if (oth.equals(qzv)||oth.equals("气质女")) {//气质女
				beau_img.setImageResource(R.drawable.qzn);
			} else if (oth.equals(zc)) {//霸道总裁
				beau_img.setImageResource(R.drawable.zongcai);
			} else if (oth.equals(sbt)) {//傻白甜
				beau_img.setImageResource(R.drawable.sbt);
			} else if (oth.equals(gfs)) {//高富帅
				beau_img.setImageResource(R.drawable.gfs);
			} else if (oth.equals(bfm)) {//白富美
				beau_img.setImageResource(R.drawable.bfm);
			} else if (oth.equals(dsk)) {//大叔控
				beau_img.setImageResource(R.drawable.dsk);
			} else if (oth.equals(mmz)) {//萌妹纸
				beau_img.setImageResource(R.drawable.mmz);
			} else if (oth.equals(ygxn)) {//阳光型男
				beau_img.setImageResource(R.drawable.ygxn);
			} else if (oth.equals(wynqn)) {//文艺女青年
				beau_img.setImageResource(R.drawable.wynqn);
			} else if (oth.equals(gss)) {//怪蜀黍
				beau_img.setImageResource(R.drawable.gss);
			} else if (oth.equals(plmz)) {//泼辣妹子
				beau_img.setImageResource(R.drawable.plmz);
			} else if (oth.equals(xxr)) {//小鲜肉
				beau_img.setImageResource(R.drawable.xxr);
			} else if (oth.equals(bqnw)) {//霸气女王
				beau_img.setImageResource(R.drawable.bqnw);
			} else if (oth.equals(nvtc)) {//男女通吃
				beau_img.setImageResource(R.drawable.nvtc);
			}
		}
		String t=intent.getStringExtra("time");
		if (!StringUtils.isNotNull(t)){
			rl9.setVisibility(View.GONE);
		}else{
			time.setText(t);
		}
		String st=intent.getStringExtra("style");
		if (!StringUtils.isNotNull(st)){
			rl10.setVisibility(View.GONE);
		}else{
			style.setText(st);
			// Transport mode text picks its icon; an unknown mode keeps the text but leaves
			// way_img unchanged.
			if (st.equals("往返双飞")){
				way_img.setImageResource(R.drawable.airplane);
			}else if (st.equals("动车高铁")){
				way_img.setImageResource(R.drawable.train);
			}else if (st.equals("游轮")){
				way_img.setImageResource(R.drawable.cruise);
			}else if (st.equals("自驾")){
				way_img.setImageResource(R.drawable.car);
			}else if (st.equals("大巴")){
				way_img.setImageResource(R.drawable.bus);
			}else if (st.equals("骑行")){
				way_img.setImageResource(R.drawable.bike);
			}
		}
		String fee=intent.getStringExtra("fee");
		// Fee codes map "0" to AA, "1" to 我买单 and "2" to 来回机票; anything else hides the fee row.
		if (fee.equals("0")){
			all.setText("AA");
		}else if (fee.equals("1")){
			all.setText("我买单");
		}else if (fee.equals("2")){
			all.setText("来回机票");
		}else{
			rl11.setVisibility(View.GONE);
		}
		// Interests follow the first " ·  " separator (a space, a middle dot, then two spaces).
		// For example "X ·  a&b" becomes "X ·  a,b", then s1 = "a,b" and likeList gets "a" and
		// "b". Text after a second separator is ignored.
		String label = intent.getStringExtra("label");
		Log.i("TAG", "label==" + label);
		if (!StringUtils.isNotNull(label)){
			rl14.setVisibility(View.GONE);
			rl15.setVisibility(View.GONE);
			dtf_hobby.setVisibility(View.GONE);
		}else if (label.contains("&")){
			// Both "&" and "," act as interest separators because "&" is turned into "," first.
			String lab = label.replace("&",",");
			if (lab.contains(" ·  ")){
				String s1 = lab.split(" ·  ")[1];
				if (s1.contains(",")){
					String strs[] = s1.split(",");
					for (int i = 0; i <strs.length; i++) {
						likeList.add(strs[i]);
					}
				}else{
					likeList.add(s1);
				}
			}
		}else if (label.contains( " ·  ")){
			String s1 = label.split(" ·  ")[1];
			if (s1.contains(",")){
				String strs[] = s1.split(",");
				for (int i = 0; i <strs.length; i++) {
					likeList.add(strs[i]);
				}
			}else{
				likeList.add(s1);
			}
		}

		// Each interest is wrapped as #name# for dtf_hobby, and a fixed trailing entry is added
		// after them. With no interests, both rows and the tag layout are hidden.
		if (likeList.size()>0){
			ArrayList<String> strings = new ArrayList<>();
			for (int i = 0; i <likeList.size(); i++) {

				strings.add("#"+likeList.get(i)+"#");
			}
			if (strings.size()>0){
				strings.add("43759395379934934759375937593");
				dtf_hobby.setTags(strings);
			}else{
				rl14.setVisibility(View.GONE);
			}

		}else{
			rl14.setVisibility(View.GONE);
			rl15.setVisibility(View.GONE);
			dtf_hobby.setVisibility(View.GONE);
		}

		// "0" means no gift and hides both gift rows. Any other value must parse as an integer
		// gift id, which is looked up in the local database for image, name and value; half of
		// that value is shown as charm on both rows.
		String gift1 = getIntent().getStringExtra("igift");
		Log.i("TAG", "gift===" + gift1);
		if (!gift1.equals("0")) {
			Glide.with(mContext).load(db.getGiftImg(Integer.parseInt(gift1))).into(gift);
			gift_name.setText(db.getGiftName(Integer.parseInt(gift1)) + "x1");
			meilizhi.setText("+" + db.getGiftValue(Integer.parseInt(gift1)) / 2);
			gmeilizhi.setText("+" + db.getGiftValue(Integer.parseInt(gift1)) / 2 + "魅力");
		} else {
			grl.setVisibility(View.GONE);
			grl2.setVisibility(View.GONE);
		}

		// TAG is registered with the dialog so that onResume can tell whether a pending WeChat pay
		// result belongs to this screen.
		dialog26.getReady(myId, getSupportFragmentManager(), mContext, 4, TAG);
		ujoin = SharedPreDataBase.getIntData("ujoin");
		dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {
			@Override
			public void paySuccess(int ujoin) {
				// A successful purchase replaces the counter with the purchased total and saves it
				// at once, so the next interest tap can proceed.
				Activity_Travel_Details.this.ujoin = ujoin;
				SharedPreDataBase.saveIntData("ujoin",Activity_Travel_Details.this.ujoin);
				Logg.e(TAG,"购买成功,次数 = " + Activity_Travel_Details.this.ujoin);
			}

			@Override
			public void payFail() {

			}

			@Override
			public void updateIfoFail(int ujoin, boolean isBuy) {
				// When an account update fails without a purchase, the current counter is pushed
				// to the server again.
				if (!isBuy){
					updateUjoin();
				}
			}

			@Override
			public void onDismiss(boolean type) {
			}
		});
	}

	/**
	 * 判断当前用户是否已响应
	 */
	private void isResponse(List<Data_Response> result) {
		// Compares each responder's uid with my_id. A match switches the screen to chat-only: the
		// chat button shows and every interest, gift, pin and list area is hidden. Repeated
		// matches just apply the same changes again.
		for (int i = 0; i < result.size(); i++) {
			if (result.get(i).getUid().equals(getIntent().getStringExtra("my_id"))){
				tv_chat.setVisibility(View.VISIBLE);
				rl_chat.setVisibility(View.VISIBLE);
				rl_leanMsg.setVisibility(View.GONE);
				rl_num.setVisibility(View.GONE);
				rl_zhiding.setVisibility(View.GONE);
				rl_interest.setVisibility(View.GONE);
				rl_take_gift.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				rl_listview.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化响应人列表
	 */
	private void initList(final List<Data_Response> result) {
		// Owner side: shows the responder count (an empty list shows "(共计0人)"), binds SignAdapter
		// and adjusts the list's size.
		Log.i("TAG","result=="+result.size());
		if (result==null||result.equals("")||result.size()==0){
			persons.setText("(共计0人)");
			Log.i("TAG", "0");
		}else{
			Log.i("TAG", ">0");
			persons.setText("(共计"+result.size()+"人)");
			mAdapter=new SignAdapter(mContext, result);
			sign_list.setAdapter(mAdapter);
			Utility.setGridViewHeightBasedOnChildren4(sign_list);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sign_list
					.getLayoutParams(); // 获取LayoutParams
			if (result.size() <= 10) {
				params.width = (getWindowManager().getDefaultDisplay()
						.getWidth() / 4) * 10; // 重置GridView宽度
			}
		}
		// Tapping a responder opens that user's SpaceActivity, with the current user's identity
		// passed along from this screen's extras.
		sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(mContext,SpaceActivity.class);
				intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
				intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
				intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
				intent.putExtra("user_id", result.get(position).getUid());
				intent.putExtra("isMyself", "false");
				startActivity(intent);
			}
		});
	}

	/** 
     * 点击图片查看大图
     */ 
    private void initImgData() {  
  
		// Opens AlbumShowActivity at the tapped position with the whole image list, so the viewer
		// can page through it.
		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
		    	Intent intent=new Intent(mContext,AlbumShowActivity.class);
		    	intent.putExtra("position", position);
		    	intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
		    	startActivity(intent);

            }
		 });
			
    }
	
	//dip2px
	private int dip2px(Context context, float dipValue) {
		// Converts dp to pixels using the screen density and truncates the result, e.g. 10 dp at
		// density 3.0 gives 30 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, context.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.head:// 跳二级目录
			Intent intent=new Intent(mContext,SpaceActivity.class);
			intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
			intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
			intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
			intent.putExtra("user_id", user_id);
			intent.putExtra("isMyself", "false");
			startActivity(intent);
			break;
		case R.id.iv_bg:
			initVoice();
			break;
		case R.id.rl0://声音播放
			Log.i("TAG", "rl0被点击了");
			// play is null until DownVoice has built a player, so a tap before that, or after a
			// failed download, is ignored.
			if (play == null) {
				break;
			}
			// The speaking animation runs while audio plays. On completion the background resource
			// is set again, so the next tap gets a fresh AnimationDrawable, and the duration label
			// returns. Each tap replaces the completion listener.
			final AnimationDrawable ani=(AnimationDrawable) animation.getBackground();
			ani.start();
			voice_duaration.setVisibility(View.GONE);
			play.start();
			play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					ani.stop();
					animation.setBackgroundResource(R.drawable.animation_voice);
					voice_duaration.setVisibility(View.VISIBLE);
				}
			});
			break; 
		case R.id.rl_interest://感兴趣
			MobclickAgent.onEvent(mContext,"yue_join");
			// With units left, one tap sends the response request and spends a unit. The count
			// drops as soon as the request is started, independent of InterestTask's result, and
			// the new value is pushed by updateUjoin. With none left, the purchase dialog opens.
			if (ujoin>0){
				params.clear();
				params.add(new BasicNameValuePair("yid",getIntent().getStringExtra("yid")));
				params.add(new BasicNameValuePair("uid",user_id));
            	params.add(new BasicNameValuePair("xuid",myId));
            	params.add(new BasicNameValuePair("agift","0"));
				params.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
            	new InterestTask().execute(params);
				ujoin--;
				updateUjoin();
			}else {
				dialog26.showDialog();
			}

			break;
		case 	R.id.rl_take_gift://赠送礼物
			// Passes both the current user's and the invitation owner's details so the gift screen
			// can address the gift; age is taken from the displayed text.
			Intent intent_take=new Intent(this,ActivityGift_Explanation.class);
			intent_take.putExtra("my_id", getIntent().getStringExtra("my_id"));
			intent_take.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
			intent_take.putExtra("my_name", getIntent().getStringExtra("my_name"));
			intent_take.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
			intent_take.putExtra("my_city", getIntent().getStringExtra("my_city"));
			intent_take.putExtra("isrobot",getIntent().getIntExtra("ro",0));

			intent_take.putExtra("user_id", user_id);
			intent_take.putExtra("user_name", user_name);
			intent_take.putExtra("user_icon", user_icon);
			intent_take.putExtra("age",age.getText().toString());

			intent_take.putExtra("yid", getIntent().getStringExtra("yid"));
			intent_take.putExtra("label", getIntent().getStringExtra("label"));
			intent_take.putExtra("time", getIntent().getStringExtra("time"));
			intent_take.putExtra("location", getIntent().getStringExtra("location"));
			intent_take.putExtra("type", getIntent().getStringExtra("type"));
			startActivity(intent_take);
			break;
		case R.id.rl_chat://去聊天
			startChat();

			break;
		case R.id.rl_zhiding://置顶
			// Request code 100 is matched in onActivityResult, which shows the pinned state when
			// Activity_Top returns RESULT_OK.
			Intent intent_zhiding=new Intent(mContext,Activity_Top.class);
			intent_zhiding.putExtra("yid", getIntent().getStringExtra("yid"));
			intent_zhiding.putExtra("my_id", getIntent().getStringExtra("my_id"));
			intent_zhiding.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
			intent_zhiding.putExtra("my_name", getIntent().getStringExtra("my_name"));
			intent_zhiding.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
			startActivityForResult(intent_zhiding,100);
			break;
		case R.id.iv_afd_del:// 删除
				dialog4.show();
			break;
		case R.id.tv_md5_cancel://取消
			dialog4.dismiss();
			break;
		case R.id.tv_md5_save://删除
			// Type "2" plus the invitation id makes up the delete request. It runs off the main
			// thread, and its integer result is posted to mHandler as the message code.
			params.clear();
			params.add(new BasicNameValuePair("type", "2"));
			params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
			new Thread(new Runnable() {
				@Override
				public void run() {
					int delDyIn = Util.delDyIn(params);
					mHandler.sendEmptyMessage(delDyIn);
				}
			}).start();
			dialog4.dismiss();
			break;
		}
	}

	/**
	 * 开启聊天界面
	 */
	private void startChat(){
		// Opens the chat screen with the invitation owner directly, without creating or sending
		// any message.
		Intent intent1 = new Intent(mContext,ChatActivity.class);
		intent1.putExtra("user_id", user_id);//id
		intent1.putExtra("user_icon",user_icon);///头像
		intent1.putExtra("user_name",user_name);//昵称
		intent1.putExtra("isrobot",getIntent().getIntExtra("ro",0));
		intent1.putExtra("my_id", getIntent().getStringExtra("my_id"));
		intent1.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
		intent1.putExtra("my_name", getIntent().getStringExtra("my_name"));
		this.startActivity(intent1);
	}

	/**
	 * 发送气泡文字消息
	 */
	private void goChat() {
		// Bubble text in a JSON-like form with unquoted keys, carrying the invitation label, type,
		// the sender's name and a fixed interest line; it is stored and sent as the chat text.
		String text_send = "{title:" + "\"" + getIntent().getStringExtra("label") + "\"" + ",type:" + "\""
				+ getIntent().getStringExtra("type") + "\",name:"
				+ "\"" + getIntent().getStringExtra("my_name") + "\",text:" + "\"我对这个邀约感兴趣\"}";
		// The same Chat object is written to the local log, used for the conversation entry and
		// wrapped by getSendChat, so all three carry the same text, type and timestamp.
		Chat chat = new Chat(user_id, user_icon, user_name, text_send, 8, System.currentTimeMillis()+"",0);
		db.addMessageLog(chat, getIntent().getStringExtra("my_id"));// 本地添加一条聊天记录
		// Adds or refreshes the conversation entry for the owner under the current user's id so it
		// appears in the local chat list.
		db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat
						.getName(), chat.getTime(), chat.getText(), chat.getIssend(),
						chat.getType(), 1), true, getIntent().getStringExtra("my_id"));
		// Sends the message to the owner through JMessage, with a custom notification naming the
		// sender, before the chat screen opens.
		cn.jpush.im.android.api.model.Message msg = JMessageClient
				.createSingleTextMessage(user_id, getSendChat(chat));
		MessageSendingOptions options1 = new MessageSendingOptions();
		options1.setNotificationText(getIntent().getStringExtra("my_name") + ":[邀约信息]");
		options1.setNotificationTitle("来自" + getIntent().getStringExtra("my_name") + "的消息！");
		options1.setCustomNotificationEnabled(true);
		JMessageClient.sendMessage(msg, options1);//极光发送消息

        Intent intent_chat = new Intent(mContext,ChatActivity.class);
		intent_chat.putExtra("my_id", getIntent().getStringExtra("my_id"));
		intent_chat.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
		intent_chat.putExtra("my_name", getIntent().getStringExtra("my_name"));
		intent_chat.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
		intent_chat.putExtra("my_city", getIntent().getStringExtra("my_city"));
		intent_chat.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
		intent_chat.putExtra("user_id", user_id);
		intent_chat.putExtra("user_name", user_name);
		intent_chat.putExtra("user_icon", user_icon);
		startActivity(intent_chat);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initResponse();
		// A pending payment is handled once: the flag is cleared first, and only a pay tag equal
		// to TAG reaches dialog26. Code 0 counts as success, any other code as failure, and the
		// stored code is reset to -1 afterwards.
		if (App.getApp().isOnPay()){
			App.getApp().setOnPay(false);
			if (TextUtils.equals(TAG,App.getApp().getPayTag())){
				if (App.getApp().getPayWxResultCode() == 0){
					dialog26.wxsuccess();
				}else {
					dialog26.wxfailure();
				}
			}
			App.getApp().setPayWxResultCode(-1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// Same pinned look as the "top" = "1" case in initData, applied when Activity_Top reports
		// success.
		if (resultCode==RESULT_OK&&requestCode==100){
			rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
			rl_zhiding.setEnabled(false);
			rl_zhiding.setFocusableInTouchMode(false);
			tv_zhiding.setText("已置顶");
		}
	}

	private int yid;

	/**
	 * Posts a response to the invitation. "1" confirms it and sends the interest message through
	 * goChat, "0" asks the user to retry, and any other result shows nothing.
	 */
	class InterestTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String>{

		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			return Util.applyInvitation(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("0")) {
				showToast("响应失败,请重试");
			}else if (result.equals("1")) {
				showToast("响应成功");
				goChat();
			}
		}
	}

	/**
	 * Builds the JMessage payload from the current user's identity plus the Chat's text, type and
	 * time, with issend fixed at 1. If a put fails, the stack trace is printed and the object is
	 * returned with the fields added so far.
	 */
	private String getSendChat(Chat chat) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("user_id",getIntent().getStringExtra("my_id"));
			obj.put("icon",getIntent().getStringExtra("my_icon"));
			obj.put("name",getIntent().getStringExtra("my_name"));
			obj.put("text", chat.getText());
			obj.put("type", chat.getType());
			obj.put("time", chat.getTime());
			obj.put("issend", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 下载邀约语音并读取时长
	 */
	class DownVoice extends AsyncTask<String, Integer, File> {
		@Override
		protected File doInBackground(String... params) 
		{	
			FileHelper fh = new FileHelper();
			String url="";
			// All arguments are joined into one URL and trimmed before download; initParams passes
			// a single one.
			for (int i = 0; i < params.length; i++) {
				url+=params[i];
			}
			File f =fh.DownLoad(url.trim());
			return f;
		}
		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			// A failed download or a file MediaPlayer cannot open leaves play null, so the voice
			// tap stays inert.
			if (result == null) {
				return;
			}
			Uri firstUri = Uri.fromFile(result);
			// Releases any earlier player before replacing it, so only one player holds resources.
			if (play != null) {
				play.release();
			}
			play = MediaPlayer.create(mContext, firstUri);
			if (play == null) {
				return;
			}
			Integer integer = Integer.valueOf(play.getDuration());
			// Milliseconds to seconds rounded half up, e.g. 3499 ms gives 3.499 and shows 3'',
			// while 3500 ms gives 3.5 and shows 4''.
			BigDecimal db = new BigDecimal(integer/1000.0);  
		    int voice_duara = db.setScale(0, BigDecimal.ROUND_HALF_UP).intValue(); 
			voice_duaration.setText(voice_duara+"''");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The counter is saved on every destroy, so local taps made since the last purchase
		// survive a restart.
		SharedPreDataBase.saveIntData("ujoin",ujoin);
		if (play != null) {
			play.release();
			play = null;
		}
	}

	/**
	 * Sends the current counter with type "5" on a worker thread. ujoin is read when the thread
	 * runs, not when it is started.
	 */
	private void updateUjoin() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair("uid",myId));
				params.add(new BasicNameValuePair("ujoin",""+ujoin));
				params.add(new BasicNameValuePair("type","5"));
				Util.updateAccount(params);
			}
		}).start();
	}

	private void initVoice() {
	}

	//初始化响应列表
	private class ResponseTask extends AsyncTask<ArrayList<NameValuePair>,Integer,List<Data_Response>> {
		@Override
		protected List<Data_Response> doInBackground(ArrayList<NameValuePair>... params) {
			return Util.getApplyInUsers(params[0]);
		}

		@Override
		protected void onPostExecute(final List<Data_Response> result) {
			super.onPostExecute(result);
			if (zhiding){
				initList(result);
			}else {
				isResponse(result);
			}

		}
	}
}
