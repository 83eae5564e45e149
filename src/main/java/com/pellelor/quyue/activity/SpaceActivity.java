/*
 * Shows one user's personal space page: the viewer's own page when the ids match, or another
 * user's page, chosen from the launch intent in getIntentInfo. initData fetches the page through
 * the background getDataTask, whose onPostExecute hands the result to setViewData to fill the
 * header, album, dynamics, invites, gifts, info list, level, VIP and verification video.
 * Background threads and helper calls report back through mHandler by message code, which updates
 * the follow button, level, video upload state, and sends a pending invite. Click handling is
 * centralised in onClick, including the popup menu's button ids. Sub-screens return through
 * onActivityResult, and isChange packs changed cover, icon and name into this activity's own
 * result.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.pellelor.quyue.adapter.AlbumAdapter;
import com.pellelor.quyue.adapter.InfoItemAdapter;
import com.pellelor.quyue.adapter.InviteAdapter;
import com.pellelor.quyue.adapter.SpDynamicAdapter;
import com.pellelor.quyue.adapter.SpGiftAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.bean.InfoItem;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.bean.Level;
import com.pellelor.quyue.bean.PersonSpace;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.AsyncImageLoader;
import com.pellelor.quyue.util.DensityUtil;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.DropZoomScrollView;
import com.pellelor.quyue.view.MyDialog19;
import com.pellelor.quyue.view.MyDialog2;
import com.pellelor.quyue.view.MyDialog20;
import com.pellelor.quyue.view.MyDialog23;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.quyue.view.MyPopWin;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.quyue.view.MyRelativeLayout;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/*
 * 个人空间
 */
@RuntimePermissions
public class SpaceActivity extends BaseActivity implements View.OnClickListener{

	
	private CircleImageView civ_sp_icon;//图标
	private TextView tv_sp_username;//昵称
	private ImageView iv_sp_back, mTure;//返回按钮
	private ImageView iv_sp_update;//更新按钮
	private ImageView iv_sp_sex;//性别按钮
	private ImageView iv_space_bg;//背景按钮
	private ImageView iv_space_fen;//符分开
	private RelativeLayout rl_sp_dynamic;//动态按钮
	private RelativeLayout rl_sp_gift;//礼物按钮
	private RelativeLayout rl_sp_chat;//聊天按钮
	private RelativeLayout rl_space_cellvideo;//视频约按钮
	private RelativeLayout rl_space_cellvoice;//语音约按钮
	private RelativeLayout rl_space_signtext;//签名条目
	private RelativeLayout rl_in_no,rl_gift_no,mMyinvno;//显示无邀约
	private RelativeLayout mRlLevel, mRlVip;
	private MyRelativeLayout mRootView;
	private LinearLayout ll_sage,ll_sp_addfollow;//底色标签
	private LinearLayout ll_sp_bottom_tab;//底部选项卡
	private LinearLayout ll_space_videocomfir;
	private View mBottomLine;// 放在底部分割线
	private TextView tv_sp_age;//年龄
	private TextView tv_sp_constellation;//星座
	private TextView tv_sp_add;//地址
	private TextView tv_sp_yaoyue;//邀约
	private TextView mCComf;
	private TextView mIsVip,mLevel;
	private TextView tv_space_giftsend;
	private TextView mFollowText;
	private TextView tv_sp_distance;//距离
	private TextView tv_sp_signtext;//个性签名
	private TextView tv_sp_personinfo;//详细资料
	private TextView tv_sp_comfir;
	private ImageView mLVIP;
	private TextView tv_sp_comf;//自己的认证
	private TextView tv_sp_photonum;//相册数目
	private TextView tv_sp_invitnum;//邀约数目
	private TextView tv_sp_dynamicnum;//动态数目
	private TextView tv_sp_infonum;//资料完整度
	private TextView tv_sp_gifnum;//礼物数目 
	private RelativeLayout rl_space_comvideo;//个人认证视频选项
	private RelativeLayout rlTitleBar;
	private GridView mGridView;//相册
	private GridView gv_sp_dynamic;//动态
	private GridView gv_sp_gift;//礼物
	private ListView mListView;//约约
	private ListView lv_sp_info;//详细信息
	private DropZoomScrollView sv_sp;
	
	/**
	 * Preferences file named after my_id plus "info"; it supplies the viewer's VIP level,
	 * coordinates, profile fields and local verify flag, and is written to when the verification
	 * upload succeeds.
	 */
	private SharedPreferences spinfo;
	/**
	 * Preferences file whose "gochat" flag, checked in onResume, triggers sending the viewer's
	 * first invite to this user.
	 */
	private SharedPreferences sptochat;
	private Intent intent;
	private String my_id;
	private String user_id;
	private String my_icon;
	private String my_name;
	private String user_name;
	private AsyncImageLoader loader;
	private List<Gift> gifts;//礼物数据对象
	private AlbumAdapter gridAdapter;//相册适配器
	private SpDynamicAdapter dyAdapter;//动态适配器
	private SpGiftAdapter giftAdapter;//礼物适配器
	private InviteAdapter inviteAdapter;//邀约适配器
	private InfoItemAdapter infosAdapter;//详细信息适配器
	
	private String user_icon;
	/**
	 * Request parameters for the space fetch (uid and sex), filled in initData; the upload thread
	 * in mHandler reassigns this field with its own list.
	 */
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private String sex;//性别
	private MyDialog2 dialog2;//邀约对话框
	private MyDialog2.InviteDiaCallback inviteDiaCallback;
	/**
	 * Static so that the static paycom can reach the purchase dialog; each initData call replaces
	 * it with a new instance.
	 */
	private static MyDialog25 dialog25;//购买对话框
	public static final String PAY_TAG_VIP = "SpaceActivity_vip";
	private static final String TAG = "SpaceActivity";
	private Html.ImageGetter mImageGetter;
	private Spanned mSpanned;
	
	private String upUrl;
	private String videoUrl;// 保存视频的路径和封面的路径
	/**
	 * Verification video views: the first-frame preview, the play overlay and the item icon, shown
	 * once a video is verified or uploaded.
	 */
	private ImageView iv_sp_comfir, iv_sp_iconitem, iv_sp_play;

	private DBService db;//本地数据库
	private MyPopWin mPopupWindow;
	/**
	 * True for the viewer's own page; getIntentInfo also forces it on when my_id equals user_id
	 * even if the extra said otherwise.
	 */
	private boolean isMyself;//是否为本人

	/**
	 * Robot flag for the shown user, replaced by the server value in setViewData and forwarded to
	 * chat, gift and invite screens.
	 */
	private int isrobot = 1;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and 5 and 100
	 * are used as plain literals for the invite detail and camera screens.
	 */
	private final int UPDATE_INFO = 1;
	private final int CHANGE_CONVER = 2;
	private final int CHANGE_ICON = 3;
	private final int CHANGE_PHOTOS = 4;

	/**
	 * Album entries; setViewData appends one trailing sentinel, "add" on the own page or "invit"
	 * otherwise, and the grid click handler branches on it.
	 */
	private List<String> gridList = new ArrayList<String>();
	/**
	 * Dynamic image entries, shown without a sentinel.
	 */
	private List<String> gridList1 = new ArrayList<String>();
	private List<Invite> inviteList = new ArrayList<Invite>();
	private List<InfoItem> infos = new ArrayList<InfoItem>();
	/**
	 * Invites created by the viewer, loaded on a background thread in initData and reloaded in
	 * onResume; it may still be null when a click reads it.
	 */
	private List<Invite> myInvite;
	
	private String bg_img;//背景图
	/**
	 * Position of the last clicked invite, kept so onActivityResult can remove that row when the
	 * detail screen returns RESULT_OK.
	 */
	private int inviteposition;
	/**
	 * Set when the cover or icon is changed here, so isChange includes the new value in the
	 * result.
	 */
	private boolean mIsChangeConver = false;
	private boolean mIsChangeIcon = false;
	/**
	 * Viewer's VIP level read from spinfo, defaulting to 1; 1 is treated as non-member, and 2, 3
	 * and 4 map to the three VIP labels.
	 */
	private int my_vip;
	/**
	 * Viewer coordinates parsed from spinfo strings and passed to Util.getSpace; a missing value
	 * parses as 1.0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Set when a non-member is shown the purchase dialog on tapping the video; onResume then plays
	 * the video once my_vip is no longer 1.
	 */
	private boolean isPlayVideo = false;
	private String wechat;
	private TextView mWxNum;
	private CircleImageView mWxPic;
	private Follow mFollow;
	private TextView mPleass;
	private TextView mWxck;
	private MyPopWin6 mMyPopWin6;

	/**
	 * Runs on the main thread and dispatches on msg.what: 0 to 4 are follow results, 5 carries a
	 * Level, 6 is posted by onResume, 7 and 8 end a verification upload, and 9 carries the
	 * uploaded file path. Apart from 6, these come from the helpers this class passes mHandler to:
	 * the database follow and level calls, UpFile.upFile and Util.upVideo.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Follow states switch the follow button between bg_follow2 with grey text (following)
			// and bg_follow with blue text (not following).
			switch (msg.what) {
			case 0:
				// 关注失败
				showToast("关注失败");
				break;

			case 1:
				// 关注成功
				ll_sp_addfollow.setBackgroundResource(R.drawable.bg_follow2);
				mFollowText.setTextColor(0xffe4e4e4);
				showToast("关注成功");
				break;

			case 2:
				// 已经关注
				ll_sp_addfollow.setBackgroundResource(R.drawable.bg_follow2);
				mFollowText.setTextColor(0xffe4e4e4);
				break;

			case 3:
				// 取消失败
				showToast("取消失败");
				break;

			case 4:
				// 取消成功
				ll_sp_addfollow.setBackgroundResource(R.drawable.bg_follow);
				mFollowText.setTextColor(0xff73d5ff);
				showToast("取消成功");
				break;

			case 5:
				// 设置个人等级
				Level level = (Level) msg.obj;
				mLevel.setText("LV." + level.getLevel());
				break;

			case 6:
				// 发送约约
				if (myInvite != null && myInvite.size() > 0) {
					goChat(myInvite.get(0));
				}
				break;
			// Upload failure: close the progress popup and clear videoUrl, so the video tap finds
			// no URL to play.
			case 7:
				mMyPopWin6.dismiss();
				showToast("上传认证视频失败");
				videoUrl = "";
				break;
			case 8:
				mMyPopWin6.dismiss();
				// 上传服务器数据库成功后，本地表示为已认证
				SharedPreferences.Editor editor = spinfo.edit();
				editor.putInt("verify", 1);
				editor.commit();
				showToast("上传认证视频成功");
				tv_sp_comfir.setText("形象视频已认证");
				ll_space_videocomfir.setVisibility(View.VISIBLE);
				iv_sp_play.setVisibility(View.VISIBLE);
				iv_sp_iconitem.setVisibility(View.VISIBLE);
				break;
			case 9:
				// 上传服务器数据库
				upUrl = "http://img.yuemoim.com" + msg.obj.toString();
				videoUrl = "http://img.yuemoim.com" + msg.obj.toString();
				
				// The database update is a network call, so it runs off the main thread;
				// Util.upVideo gets mHandler to post the final 7 or 8.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// 上传数据库
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("uid", my_id));
						params.add(new BasicNameValuePair("verify", "1"));
						params.add(new BasicNameValuePair("video", upUrl));
						Util.upVideo(params, mHandler);
					}
				}).start();
		
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_space;
	}

	@Override
	protected void initView() {
		rlTitleBar = findViewById(R.id.titleBar);
		iv_sp_back = (ImageView) findViewById(R.id.iv_sp_back);
		mTure = findViewById(R.id.iv_myf_true);
		iv_sp_update = (ImageView) findViewById(R.id.iv_sp_update);
		iv_sp_sex = (ImageView) findViewById(R.id.iv_sp_sex);
		iv_space_bg = (ImageView) findViewById(R.id.iv_space_bg);
		iv_sp_comfir = (ImageView) findViewById(R.id.civ_sp_comfir);
		iv_sp_play = (ImageView) findViewById(R.id.iv_sp_play);
		iv_sp_iconitem = (ImageView) findViewById(R.id.iv_sp_iconitem);
		iv_space_fen = (ImageView) findViewById(R.id.iv_space_fen);
		tv_space_giftsend = (TextView) findViewById(R.id.tv_space_giftsend);
		mLevel = (TextView) findViewById(R.id.tv_space_showlevel);
		mIsVip = (TextView) findViewById(R.id.tv_space_isvip);
		mRlLevel = (RelativeLayout) findViewById(R.id.rl_space_level);
		mRlVip = (RelativeLayout) findViewById(R.id.rl_space_vip);
		mLVIP = (ImageView) findViewById(R.id.iv_splevel_vip);
		mRootView = (MyRelativeLayout) findViewById(R.id.mrl_space_rootview);
		rl_sp_gift = (RelativeLayout) findViewById(R.id.rl_sp_gift);
		rl_sp_chat = (RelativeLayout) findViewById(R.id.rl_sp_chat);
		rl_space_cellvoice = (RelativeLayout) findViewById(R.id.rl_space_cellvoice);
		rl_space_cellvideo = (RelativeLayout) findViewById(R.id.rl_space_cellvideo);
		mBottomLine = findViewById(R.id.v_space_bottomlin);
		rl_in_no = (RelativeLayout)findViewById(R.id.rl_inv_no);
		rl_gift_no = (RelativeLayout)findViewById(R.id.rl_gift_no);
		rl_space_signtext = (RelativeLayout)findViewById(R.id.rl_space_signtext);
		mMyinvno = (RelativeLayout)findViewById(R.id.rl_inv_myno);
		civ_sp_icon = (CircleImageView) findViewById(R.id.civ_sp_icon);
		tv_sp_username = (TextView) findViewById(R.id.tv_sp_username);
		tv_sp_age = (TextView) findViewById(R.id.tv_sp_age);
		tv_sp_constellation = (TextView) findViewById(R.id.tv_sp_constellation);
		tv_sp_add = (TextView) findViewById(R.id.tv_sp_add);
		tv_sp_yaoyue = (TextView) findViewById(R.id.tv_sp_yaoyue);
		tv_sp_comf = (TextView) findViewById(R.id.tv_sp_comf);
		tv_sp_distance = (TextView) findViewById(R.id.tv_sp_distance);
		tv_sp_signtext = (TextView) findViewById(R.id.tv_sp_signtext);
		tv_sp_personinfo = (TextView) findViewById(R.id.tv_sp_personinfo);
		tv_sp_comfir = (TextView) findViewById(R.id.tv_sp_comfir);
		ll_sage = (LinearLayout) findViewById(R.id.ll_sage);
		ll_sp_addfollow = (LinearLayout)findViewById(R.id.ll_sp_addfollow);
		mFollowText = findViewById(R.id.tv_sp_follow);
		ll_sp_bottom_tab = (LinearLayout)findViewById(R.id.ll_sp_bottom_tab);
		ll_space_videocomfir = (LinearLayout) findViewById(R.id.ll_space_videocomfir);
		rl_space_comvideo = (RelativeLayout) findViewById(R.id.rl_sp_comvideo);
		rl_sp_dynamic = (RelativeLayout) findViewById(R.id.rl_sp_dynamic);
		sv_sp = (DropZoomScrollView) findViewById(R.id.sv_sp);
		mGridView = (GridView) findViewById(R.id.gv_sp);
		gv_sp_dynamic = (GridView) findViewById(R.id.gv_sp_dynamic);
		gv_sp_gift = (GridView) findViewById(R.id.gv_sp_gift);
		mListView = (ListView) findViewById(R.id.lv_sp_yaoyue);
		lv_sp_info = (ListView) findViewById(R.id.lv_sp_info);
		tv_sp_photonum = (TextView) findViewById(R.id.tv_sp_photonum);
		tv_sp_invitnum = (TextView) findViewById(R.id.tv_sp_invitnum);
		tv_sp_dynamicnum = (TextView) findViewById(R.id.tv_sp_dynamicnum);
		tv_sp_infonum = (TextView) findViewById(R.id.tv_sp_infonum);
		tv_sp_gifnum = (TextView) findViewById(R.id.tv_sp_gifnum);
		mCComf = (TextView) findViewById(R.id.tv_sp_ccomff);
		mWxPic = (CircleImageView) findViewById(R.id.civ_sp_weixin);
		mWxNum = (TextView) findViewById(R.id.tv_sp_weixin);
		mWxck = (TextView) findViewById(R.id.tv_sp_ck);
		mPleass = (TextView) findViewById(R.id.tv_space_pleass);
		
		// Resets the immersion bar and pads the title bar below the status bar, starting in its
		// transparent, over-cover state.
		ImmersionBar.with(this)
		.reset()
		.fullScreen(false)
		.titleBar(rlTitleBar, false)
		.addViewSupportTransformColor(rlTitleBar, R.color.white)
		.init();
		
		// Resolves image tags inside HTML-formatted names by looking up an R.drawable field whose
		// name equals the tag source, so a name can render inline emoji drawables.
		mImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String s) {
				int iconId = R.drawable.f000;
				// A null or unknown name leaves iconId at f000; a failed reflective lookup is only
				// printed.
				if (s != null) {//drawable格式名称：f + 表情id(三位数)
					try {
						Class r = R.drawable.class;
						Field f;
						f = r.getDeclaredField(s);
						iconId = f.getInt(s);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				Drawable drawable = getResources().getDrawable(iconId);
				// Every emoji is drawn as a 14dp square, so it lines up with the text size of the
				// name.
				drawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 14));
				return drawable;
			}
		};
	}

	@Override
	protected void initData() {
		// getIntentInfo must run before anything below, because it sets my_id, user_id, isMyself,
		// sex and spinfo, which every later step reads.
		db = DBService.getInstance(this);
		getIntentInfo();

		// Visits are recorded only for other users' pages, on a worker thread because Util.Visit
		// makes a request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//添加到访问数据库表
				if(!isMyself){
					ArrayList<NameValuePair> visitList = new ArrayList<NameValuePair>();
					visitList.add(new BasicNameValuePair("uid", my_id));
					visitList.add(new BasicNameValuePair("vuid", user_id));
					visitList.add(new BasicNameValuePair("vtime", time()));
					Util.Visit(visitList);
				}
				}
		}).start();

		if (isMyself) {
			tv_space_giftsend.setText("向好友索取礼物");
			mTure.setVisibility(View.VISIBLE);
		}

		// Posts 2 to mHandler when the viewer already follows this user, so the button starts in
		// the followed style.
		db.isFollow(my_id, user_id, mHandler);
		
		if(isMyself){//本人设置
			//本人页
			iv_sp_update.setImageResource(R.drawable.channel_pencil);//右边变更图标
			tv_sp_yaoyue.setText("我的邀约");
			tv_sp_comf.setText("我的认证");
			tv_sp_personinfo.setText("关于我");
			ll_sp_addfollow.setVisibility(View.GONE);
			ll_sp_bottom_tab.setVisibility(View.GONE);//底部选项卡消失
			mBottomLine.setVisibility(View.GONE);//分割线消失
			// With the bottom tab and divider hidden, the scroll view's margins are zeroed so it
			// reaches the bottom edge.
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) sv_sp.getLayoutParams();
			layout.setMargins(0, 0, 0, 0);
			sv_sp.setLayoutParams(layout);
		}else {//不是本人设置
			mCComf.setText("邀请TA上传");
		}
		
		// sex here is the value getIntentInfo chose, either the viewer's own or the opposite of
		// the viewer's sex.
		params.add(new BasicNameValuePair("uid", user_id));
		params.add(new BasicNameValuePair("sex", sex));
		loader = new AsyncImageLoader(this);

		// Loads the page data off the main thread; nothing under setViewData is filled until it
		// completes.
		getDataTask getDataTask = new getDataTask();
		getDataTask.execute(params);
		
		// Pre-loads the viewer's own invites so the invite dialog and pending sends have them
		// ready.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", my_id));
				myInvite = Util.getMyInvite(params);
			}
		}).start();
		// initEvents registers a pay listener on dialog25, so it relies on this method having
		// already created it.
		dialog25 = new MyDialog25();
		dialog25.getReady(my_id, getSupportFragmentManager(), this, TAG);
	}

	@Override
	protected void initEvents() {
		iv_sp_back.setOnClickListener(this);
		mTure.setOnClickListener(this);
		iv_space_bg.setOnClickListener(this);
		rl_sp_dynamic.setOnClickListener(this);
		iv_sp_update.setOnClickListener(this);
		rl_sp_gift.setOnClickListener(this);
		rl_sp_chat.setOnClickListener(this);
		civ_sp_icon.setOnClickListener(this);
		rl_space_cellvoice.setOnClickListener(this);
		rl_space_cellvideo.setOnClickListener(this);
		rl_space_comvideo.setOnClickListener(this);
		tv_space_giftsend.setOnClickListener(this);
		ll_sp_addfollow.setOnClickListener(this);
		mCComf.setOnClickListener(this);
		mRlLevel.setOnClickListener(this);
		mRlVip.setOnClickListener(this);
		mPleass.setOnClickListener(this);
		mWxck.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				inviteposition = position;
				toInviteDeitel(position);
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on the trailing sentinel differ: "add" opens the photo picker for
				// results, and "invit" sends this user an invitation to upload photos.
				if (gridList.get(position).equals("add")) {
					intent = new Intent(SpaceActivity.this,LocalPicChoiceActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("my_id", my_id);
					startActivityForResult(intent, CHANGE_PHOTOS);
				} else if(gridList.get(position).equals("invit")) {
					//本地记录
					Chat chat = new Chat(user_id, user_icon, user_name, "邀请你上传照片", 1, System.currentTimeMillis() + "", 0);
					db.addMessageLog(chat, my_id);
					db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(),0), true, my_id);

					//网络发送
					chat.setType(22);//设置发送消息中的type为22(请求上传照片和形象视频)
					cn.jpush.im.android.api.model.Message message1 = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
					MessageSendingOptions options = new MessageSendingOptions();
					options.setNotificationText(my_name + ":[邀请信息]");
					options.setNotificationTitle("来自" + my_name + "的消息！");
					options.setCustomNotificationEnabled(true);
					JMessageClient.sendMessage(message1, options);
					showToast("邀请成功");
				} else {
					// Any real photo opens the viewer on the whole list, which includes the
					// trailing sentinel string.
					intent = new Intent(SpaceActivity.this,
							AlbumShowActivity.class);
					intent.putStringArrayListExtra("list",(ArrayList<String>) gridList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}
		});
		// Alpha 0 means the cover is fully visible: a transparent status bar and white name. Any
		// other alpha switches to a white bar with dark text.
		sv_sp.setOnScrollChangeListener(new DropZoomScrollView.OnScrollChangeListener() {
			@Override
			public void alphaChanged(int alpha) {
				if (alpha == 0) {
					ImmersionBar.with(SpaceActivity.this)
							.transparentStatusBar()
							.statusBarDarkFont(false)
							.statusBarAlpha(alpha)
							.init();
					tv_sp_username.setTextColor(getResources().getColor(R.color.white));
					rlTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
					rlTitleBar.setAlpha(1);
				} else {
					ImmersionBar.with(SpaceActivity.this)
							.statusBarColor(R.color.white)
							.statusBarDarkFont(true, 0.2f)
							.statusBarAlpha(alpha)
							.init();
					tv_sp_username.setTextColor(getResources().getColor(R.color.color_000000));
					rlTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
					rlTitleBar.setAlpha(1);
				}
				Logg.e(TAG, "整个的alpha = " + rlTitleBar.getAlpha()
                        + "，昵称的alpha = " + tv_sp_username.getAlpha()
                        + "，返回的alpha = " + iv_sp_back.getAlpha()
				        + "，右边图标的alpha = " + iv_sp_update.getAlpha());
			}
		});
		// After a successful purchase the new level is read from spinfo, which the payment flow is
		// expected to have updated, and only the own page refreshes its VIP badge.
		dialog25.setOnDialog25PayResult(new MyDialog25.OnDialog25PayResult() {
			@Override
			public void paySuccess() {
				// vip充值成功
				my_vip = spinfo.getInt("my_vip", 1);
				Logg.e(TAG, "会员等级 = " + my_vip);
				if (isMyself) {//本人VIP页
					if (my_vip == 2) {
						mIsVip.setText("黄金VIP");
						mLVIP.setImageResource(R.drawable.goldvips);
					} else if (my_vip == 3) {
						mIsVip.setText("铂金VIP");
						mLVIP.setImageResource(R.drawable.wgoldvips);
					} else if (my_vip == 4) {
						mIsVip.setText("钻石VIP");
						mLVIP.setImageResource(R.drawable.diamandvips);
					}
				}
			}

			@Override
			public void payFail() {

			}
		});
	}

	//每次显示时，重新读取数据并设置
	@Override
	protected void onResume() {
		super.onResume();
		// spinfo is null only if getIntentInfo has not run; otherwise the level is re-read each
		// time the page returns to the foreground.
		if (spinfo != null) {
			my_vip = spinfo.getInt("my_vip", 1);
		}
		if (isMyself) {
			if (my_vip == 2) {
				mIsVip.setText("黄金VIP");
				mLVIP.setImageResource(R.drawable.goldvips);
			} else if (my_vip == 3) {
				mIsVip.setText("铂金VIP");
				mLVIP.setImageResource(R.drawable.wgoldvips);
			} else if (my_vip == 4) {
				mIsVip.setText("钻石VIP");
				mLVIP.setImageResource(R.drawable.diamandvips);
			}
		}
		// Completes a play request deferred by the purchase dialog: the flag is cleared first so
		// it fires only once.
		if (isPlayVideo && my_vip != 1) {
			isPlayVideo = false;
			if (videoUrl != null && !videoUrl.equals("")) {
				intent = new Intent(SpaceActivity.this, VideoPlayerActivity.class);
				intent.putExtra("uri", videoUrl);
				startActivity(intent);
			}
		}

		// Runs on a worker thread because it refetches the invites over the network; the flag is
		// cleared before posting 6, so the send happens once per flag set.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (sptochat.getBoolean("gochat", false)) {
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("uid", my_id));
					myInvite = Util.getMyInvite(params);
					SharedPreferences.Editor editor = sptochat.edit();
					editor.putBoolean("gochat", false);
					editor.commit();
					mHandler.sendEmptyMessage(6);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Glide.with on the application context is only used from the main thread, which Glide's
		// own check guards.
		if (com.bumptech.glide.util.Util.isOnMainThread()) {
			Glide.with(this.getApplicationContext()).pauseRequests();
		}

		mImageGetter = null;
		mSpanned = null;
	}

	/**
	 * 当前时间
	 *
	 * @return
	 */
	public String time() {
		Date d = new Date();
		// Local time as year-month-day and 24-hour clock, sent as the visit time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		return sdf.format(d);
	}

	/*
	 * 接收前一个界面传递数据
	 */
	private void getIntentInfo() {
		// On the own page user_id is taken from my_id, so both ids are equal.
		isMyself = getIntent().getBooleanExtra("isMyself", false);
		if (isMyself) {// 自己的界面
			my_id = getIntent().getStringExtra("my_id");
			user_id = getIntent().getStringExtra("my_id");
			// Own page: the sex sent with the fetch is the viewer's own sex, with 1 as the
			// default.
			sex = getIntent().getIntExtra("my_sex", 1) + "";
			Logg.e(TAG, "本人:my_id = " + my_id + ",user_id = " + user_id);
		} else {// 别人的界面
			my_id = getIntent().getStringExtra("my_id");
			user_id = getIntent().getStringExtra("user_id");
			my_icon = getIntent().getStringExtra("my_icon");
			my_name = getIntent().getStringExtra("my_name");
			// Other page: the sex is the opposite of the viewer's, for example my_sex 1 gives "2"
			// and any other value gives "1".
			if (getIntent().getIntExtra("my_sex", 1) == 1) {
				sex = "2";
			} else {
				sex = "1";
			}
			Logg.e(TAG, "不是本人:my_id = " + my_id + ",user_id = " + user_id);
		}
		if(my_id.equals(user_id)){
			isMyself = true;
		}
		// Preferences are per viewer, keyed by my_id, so a different account reads its own file.
		spinfo = getSharedPreferences(my_id + "info", 0);
		my_vip = spinfo.getInt("my_vip", 1);
		// Coordinates are stored as strings; a missing key parses as 1.0.
		longitude = Double.parseDouble(spinfo.getString("longitude", "1"));
		latitude = Double.parseDouble(spinfo.getString("latitude", "1"));
		sptochat = getSharedPreferences(my_id + "istochat", MODE_PRIVATE);
	}

	/*
	 * 根据加载来的bean数据设置控件参数
	 */
	private void setViewData(PersonSpace back) {
		// A null result skips all the view filling below, but the info list setup after this block
		// still runs, with whatever infos holds.
		if(back != null){
		if(back.getPhotos()==null){
			gridList = new ArrayList<String>();	
		}else{
			gridList = back.getPhotos();	
		}
		// The photo count is set before the sentinel is appended, so it counts only real photos.
		tv_sp_photonum.setText(""+gridList.size());//设置相册数目
		//动态动画
		if(back.getDynamics() ==null){
			gridList1 = new ArrayList<String>();
		}else{
			gridList1 = back.getDynamics();
		}
		tv_sp_dynamicnum.setText(back.getDynum()+"");//设置动态数目
		if(isMyself){
			gridList.add("add");
		}else {
			gridList.add("invit");
		}
		//邀约数据
		if(back.getInvites() ==null){
			// A null invite list and an empty one both show the placeholder, choosing the own-page
			// or other-page view by isMyself.
			inviteList = new ArrayList<Invite>();
			(isMyself ? mMyinvno : rl_in_no).setVisibility(View.VISIBLE);
		}else {
			if (back.getInvites().size()==0&&!isMyself) {
				rl_in_no.setVisibility(View.VISIBLE);
			} else if (back.getInvites().size() == 0 && isMyself) {
				mMyinvno.setVisibility(View.VISIBLE);
			}
			inviteList = back.getInvites();
		}
		// Counts the list actually shown, which is empty when the server sent none.
		tv_sp_invitnum.setText(""+inviteList.size());//设置邀约数目
		if (back.getPersonInfo() == null) {
			infos = new ArrayList<InfoItem>();
			tv_sp_infonum.setText("0%");
		} else {
			infos = back.getPersonInfo();
			tv_sp_infonum.setText(back.getInfonum());//设置完整度
		}
		//Adapter加载
		gridAdapter = new AlbumAdapter(SpaceActivity.this, gridList);
		mGridView.setAdapter(gridAdapter);
		dyAdapter = new SpDynamicAdapter(SpaceActivity.this, gridList1);
		gv_sp_dynamic.setAdapter(dyAdapter);
		inviteAdapter = new InviteAdapter(SpaceActivity.this, inviteList);
		mListView.setAdapter(inviteAdapter);
		// The list view sits inside a scroll view, so its height is set from its children to show
		// every row.
		Utility.setListViewHeightBasedOnChildren(mListView);
		
		//礼物数据
		if(back.getGifts() ==null){
			gifts = new ArrayList<Gift>();
			rl_gift_no.setVisibility(View.VISIBLE);
		}else {
			if(back.getGifts().size()==0){
				rl_gift_no.setVisibility(View.VISIBLE);
			}
			gifts = back.getGifts();
			tv_sp_gifnum.setText(back.getGiftnum()+"");//设置礼物数目
			
			giftAdapter = new SpGiftAdapter(SpaceActivity.this, gifts);
			gv_sp_gift.setAdapter(giftAdapter);
		}
		//基本信息加载
		if (back.getName() != null) {
			user_name = back.getName();
			// Names are HTML with image tags, so they pass through mImageGetter to draw emoji.
			mSpanned = Html.fromHtml(user_name, mImageGetter, null);
			tv_sp_username.setText(mSpanned);// 设置昵称
		}
		if(back.getIcon() != null && !back.getIcon().equals("")){
			user_icon = back.getIcon();
			try {
				Glide.with(this).load(user_icon).into(civ_sp_icon);// 设置头像
			} catch (java.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (back.getBg_img() != null) {
			try {
				Glide.with(this).load(back.getBg_img()).into(iv_space_bg);// 设置背景图
			} catch (java.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Stores the robot flag used by the chat, gift and invite screens opened from this page.
		isrobot = back.getIsRobot();
		if(back.getSex() != null){
			sex = back.getSex();
			if (sex.equals("2")) {// 女
				ll_sage.setBackgroundResource(R.drawable.round11);
				iv_sp_sex.setImageResource(R.drawable.girl);
			} else {
				ll_sage.setBackgroundResource(R.drawable.round10);
				iv_sp_sex.setImageResource(R.drawable.boy);
			}
		}
		tv_sp_age.setText(back.getAge()+"");//设置年龄
		if(back.getZodiac() != null){
			tv_sp_constellation.setText(back.getZodiac());//设置星座
		}
		if(back.getAdd() != null){
			tv_sp_add.setText(back.getAdd());//设置位置
		}
		if(back.getDistance() != null && !isMyself){
			// Distance strings end in "km"; for example "12.5km" parses to 12.5 and is shown,
			// while anything from 10000 up is blanked.
			if( Double.parseDouble(back.getDistance().replace("km", ""))>=10000){
				tv_sp_distance.setText("");
			}else{
				tv_sp_distance.setText(back.getDistance());//设置距离
			}
		}//基本信息加载
		if(back.getSigntext() != null && !back.getSigntext().equals("")){//有签名
			tv_sp_signtext.setText(back.getSigntext());//设置签名
		}else{//无签名
			rl_space_signtext.setVisibility(View.GONE);
			iv_space_fen.setVisibility(View.GONE);
		}
		
		// mFollow backs the follow button; if sex is not numeric the exception leaves it null, and
		// the follow click then does nothing.
		try {
			mFollow = new Follow(
							user_id, 
							user_icon, 
							user_name, 
							Integer.parseInt(sex), 
							back.getAge(),
							back.getSigntext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The own level comes from the local database and arrives as message 5; another user's
			// level comes from the fetched data.
			if (isMyself) {
				// 获取本地用户等级数据库，获取等级
				db.getMyLevel(user_id, mHandler);
			} else {
				mLevel.setText("LV." + back.getLevel());
			}
		} catch (Exception e) {

		}
		
		try {
			// VIP codes 2, 3 and 4 set the label and badge; 1 or any other value leaves the layout
			// defaults.
			if (back.getVip() == 2) {
				mIsVip.setText("黄金VIP");
				mLVIP.setImageResource(R.drawable.goldvips);
			} else if (back.getVip() == 3) {
				mIsVip.setText("铂金VIP");
				mLVIP.setImageResource(R.drawable.wgoldvips);
			} else if (back.getVip() == 4) {
				mIsVip.setText("钻石VIP");
				mLVIP.setImageResource(R.drawable.diamandvips);
			}
		} catch (Exception e) {

		}

		wechat = back.getWechat();
		if (wechat != null && !wechat.equals("")) {
			mWxPic.setImageResource(R.drawable.tlwx);
			mWxNum.setText("手机＆微信号已填写");
			mWxck.setVisibility(View.VISIBLE);
		}
		
		
		// Verify 1 reveals the video row and loads its preview from the video URL; 0 and 2 only
		// change the label.
		if (back.getVerify() == 0) {
			tv_sp_comfir.setText("未认证");
		} else if (back.getVerify() == 1) {
			tv_sp_comfir.setText("形象视频已认证");
			if (isMyself) {
				mCComf.setText("重新认证");
			}
			ll_space_videocomfir.setVisibility(View.VISIBLE);
			iv_sp_play.setVisibility(View.VISIBLE);
			iv_sp_iconitem.setVisibility(View.VISIBLE);
			videoUrl = back.getVideo();
			Glide.with(getContext()).load(videoUrl).into(iv_sp_comfir);
		} else if (back.getVerify() == 2) {
			tv_sp_comfir.setText("可信度高");
		}
	}
		// The info adapter gets the viewer's VIP level and preferences, and it calls back here
		// when a non-member hits VIP-only content.
		infosAdapter = new InfoItemAdapter(SpaceActivity.this, infos, isMyself, my_vip, my_id, user_icon);
		lv_sp_info.setAdapter(infosAdapter);
		infosAdapter.setSpinfo(spinfo);
		Utility.setListViewHeightBasedOnChildren(lv_sp_info);

		infosAdapter.setOnIsVipListener(new InfoItemAdapter.OnIsVipListener() {
			@Override
			public void isUnVip() {
				// Opens the purchase dialog with mode 3, the same mode the video tap uses.
				dialog25.showDialog(3, PAY_TAG_VIP);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press rebuilds the activity result first, so going back with the back key
		// returns the changed cover, icon and name.
		isChange();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发起一个约
	 */
	private void showDialog20() {
		MyDialog20 dialog20 = new MyDialog20(SpaceActivity.this,
				R.style.Dialog, new MyDialog20.MD20CallBack() {
					@Override
					public void ReleaseInvitation(int type) {
						// Dialog type codes map to the creation screens: 1 singing, 2 dining, 3
						// movies, 4 bar, 5 travel, 6 sports, 7 other. Each one receives the
						// viewer's cached profile extras.
						switch (type) {
							case 2:// 吃饭
								intent = new Intent(SpaceActivity.this, ActivityEat.class);
								startIntent(intent);
								// The name extra is added to the same Intent object after
								// startIntent, before the screen starts.
								intent.putExtra("name", (String) null);
								startActivity(intent);
								break;
							case 7:// 其他
								intent = new Intent(SpaceActivity.this, ActivityOther.class);
								startIntent(intent);
								startActivity(intent);
								break;
							case 1:// K歌
								intent = new Intent(SpaceActivity.this, ActivitySinging.class);
								intent.putExtra("name", (String) null);
								startIntent(intent);
								startActivity(intent);
								break;
							case 3:// 电影
								intent = new Intent(SpaceActivity.this, ActivityChooseMovies.class);
								startIntent(intent);
								startActivity(intent);
								break;
							case 4:// 酒吧
								intent = new Intent(SpaceActivity.this, ActivityBar.class);
								startIntent(intent);
								startActivity(intent);
								break;
							case 5:// 旅行
								intent = new Intent(SpaceActivity.this, ActivityTravel.class);
								startIntent(intent);
								startActivity(intent);
								break;
							case 6:// 运动
								intent = new Intent(SpaceActivity.this, ActivitySports.class);
								startIntent(intent);
								startActivity(intent);
								break;
						}
					}
				});
		dialog20.show();
	}

	/**
	 * With at least one own invite, the viewer picks one to send or chooses to create a new one;
	 * with none, or before they load, the creation dialog opens directly.
	 */
	private void pleassInvite() {
		if (myInvite != null && myInvite.size() > 0) {
			new MyDialog19(this, R.style.Dialog, myInvite, new MyDialog19.MD19CallBack() {
				@Override
				public void sendInvitation(int position) {
					//发邀约
					goChat(myInvite.get(position));
				}

				@Override
				public void sendNew() {
					showDialog20();
				}

			}).show();
		} else {
			showDialog20();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the own page reacts: the picker runs in icon mode (type 0) and returns under
		// CHANGE_ICON.
		case R.id.civ_sp_icon:// 点击图标
			if (isMyself) {
				intent = new Intent(SpaceActivity.this, LocalPicChoiceActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("my_id", my_id);
				startActivityForResult(intent, CHANGE_ICON);
			}
			break;
		case R.id.iv_myf_true:
			intent = new Intent(SpaceActivity.this, Activity_AskGift.class);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_name", my_name);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.iv_sp_back://点击返回
			isChange();
			finish();
			break;

		case R.id.iv_sp_update://点击更多
			showPopupWindow();
			break;

		case R.id.iv_space_bg ://点击背景
			if(isMyself){
				intent = new Intent(SpaceActivity.this, ConverActivity.class);
				intent.putExtra("my_id", my_id);
				startActivityForResult(intent, CHANGE_CONVER);
			}
			break;

		// Following writes through the database helper on a worker thread, which reports 0 or 1
		// through mHandler.
		case R.id.ll_sp_addfollow :
			//关注用户
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (mFollow != null) {
						db.addFollow(my_id, mFollow, 1, mHandler);
					}
				}
			}).start();
			break;

		case R.id.rl_sp_dynamic:
			intent = new Intent(SpaceActivity.this, DynamicActivity3.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("isMyself", isMyself);
			intent.putExtra("sex", sex);
			startActivity(intent);
			break;
		case R.id.rl_sp_gift :
			toGift();
			break;
			
		case R.id.rl_sp_chat:
			intent = new Intent(SpaceActivity.this, ChatActivity.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("user_icon",user_icon);
			intent.putExtra("user_name", user_name);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			intent.putExtra("isrobot", isrobot);
			startActivity(intent);
			break;
			
		case R.id.rl_space_cellvoice:
			pleassInvite();
			break;
			
		case R.id.rl_space_cellvideo://点击视频约
			showToast("该功能尚未开通");
			break;
			
		// Ids from the invite dialog and the popup menu arrive here too, because this activity is
		// passed to them as their click listener.
		case R.id.tv_cpi_send :
			dialog2.dismiss();
			toGift();
			break;

			
		// First popup button: edit one's own info for a result, or report the other user.
		case R.id.tv_pp_bt1:
			if (isMyself) {
				intent = new Intent(SpaceActivity.this, UpdateInfoActivity.class);
				intent.putExtra("user_id", user_id);
				startActivityForResult(intent, UPDATE_INFO);
			} else {
				intent = new Intent(SpaceActivity.this, Report_Activity.class);
				intent.putExtra("my_id", my_id);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
			mPopupWindow.dismiss();
			break;
		// Second popup button: record a verification video on the own page (request 100), or only
		// show a block toast for another user.
		case R.id.tv_pp_bt2:
			if (isMyself) {
				intent = new Intent(SpaceActivity.this, CameraActivity.class);
				intent.putExtra("type", 1);// 认证视频录制
				startActivityForResult(intent, 100);
			} else {
				showToast("拉黑成功");
			}
			mPopupWindow.dismiss();
			break;
		case R.id.tv_space_giftsend :
			if(isMyself){
				Intent intent = new Intent(SpaceActivity.this, Activity_AskGift.class);
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_name", user_name);
				intent.putExtra("my_icon", user_icon);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				toGift();
			}
			break;
		case R.id.tv_sp_ccomff :// 认证视频：本人录制，他人邀请上传

			// Recording goes through the generated permission dispatcher, which calls onNeeds once
			// camera and microphone access are granted.
			if (isMyself) {
				SpaceActivityPermissionsDispatcher.onNeedsWithPermissionCheck(SpaceActivity.this);
			} else {
				Chat chat = new Chat(user_id, user_icon, user_name, "邀请你上传形象视频", 1, System.currentTimeMillis() + "", 0);
				db.addMessageLog(chat, my_id);
				db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(),0), true, my_id);
				// As with the photo invitation, the local log keeps type 1 and only the sent
				// message carries type 22.
				chat.setType(22);
				cn.jpush.im.android.api.model.Message message1 = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
				MessageSendingOptions options = new MessageSendingOptions();
				options.setNotificationText(my_name + ":[邀请信息]");
				options.setNotificationTitle("来自" + my_name + "的消息！");
				options.setCustomNotificationEnabled(true);
				JMessageClient.sendMessage(message1, options);
				showToast("邀请成功");
			}
			break;
		case R.id.tv_sp_ck:	// 查看微信
			// Non-members can't see another user's contact number; the own page and any VIP level
			// open the dialog.
			if (!isMyself 
					&& my_vip == 1) {
				showToast("VIP才能查看微信");
				break;
			}
			new MyDialog23(this, R.style.Dialog, wechat).show();
			break;

		case R.id.rl_space_vip :// 用户VIP
			// Only non-members (level 1) get the purchase dialog; members' taps do nothing.
			if (my_vip == 1) {//1非会员
				dialog25.showDialog(0, PAY_TAG_VIP);
			}
			break;

		case R.id.rl_space_level :
			intent = new Intent(this, LevelActivity.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("isMyself", isMyself);
			intent.putExtra("user_sex", sex);
			intent.putExtra("user_city", tv_sp_add.getText().toString());
			startActivity(intent);
			break;

		case R.id.tv_space_pleass :
			pleassInvite();
			break;

		case R.id.rl_sp_comvideo:
			// A non-member viewing another user is stopped unless the viewer has uploaded a
			// verification video; isPlayVideo lets onResume play once they upgrade.
			if (my_vip == 1 && !isMyself) {
				if (spinfo.getInt("verify", 0) != 1) {
					isPlayVideo = true;
					dialog25.showDialog(3, PAY_TAG_VIP);
					break;
				}
			}
			// Plays only when a verified video URL was loaded or uploaded.
			if (videoUrl != null && !videoUrl.equals("")) {
				intent = new Intent(SpaceActivity.this, VideoPlayerActivity.class);
				intent.putExtra("uri", videoUrl);
				startActivity(intent);
			}
			break;

		}
	}
	
	/**
	 * 去礼物详情页面
	 */
	private void toGift() {
		// Passes both users' details plus the age shown on screen, so this page must have loaded
		// for those fields to be filled.
		intent = new Intent(SpaceActivity.this, GiftActivity.class);
		intent.putExtra("user_id", user_id);
		intent.putExtra("user_icon",user_icon);
		intent.putExtra("user_name", user_name);
		intent.putExtra("age", tv_sp_age.getText().toString());
		intent.putExtra("sex", sex);
		intent.putExtra("my_id", my_id);
		intent.putExtra("my_icon", my_icon);
		intent.putExtra("my_name", my_name);
		intent.putExtra("isrobot", isrobot);
		startActivity(intent);
	}
	
	/**
	 * 通过邀约实体类来启动不同类型的邀约界面
	 * @param position
	 */
	private void toInviteDeitel(int position){
		// Invite type codes choose the detail screen: 1 bar, 2 movie, 3 singing, 4 sports, 5
		// travel, 6 dining, 0 other; types 1, 4 and 6 share the same detail screen with different
		// titles.
		Invite invite = inviteList.get(position);
		if (invite.getType() == 1) {// 酒吧
			intent = new Intent(SpaceActivity.this, Activity_Food_Details.class);
			intent.putExtra("name", "约酒吧");
		} else if (invite.getType() == 2) {// 电影
			intent = new Intent(SpaceActivity.this, Activtiy_Film_Details.class);
			intent.putExtra("name", "约电影");
		} else if (invite.getType() == 3) {// K歌
			intent = new Intent(SpaceActivity.this, Activity_Sing_Details.class);
			intent.putExtra("name", "约唱歌");
		} else if (invite.getType() == 4) {// 运动
			intent = new Intent(SpaceActivity.this, Activity_Food_Details.class);
			intent.putExtra("name", "约运动");
		} else if (invite.getType() == 5) {// 旅行
			intent = new Intent(SpaceActivity.this, Activity_Travel_Details.class);
			intent.putExtra("name", "约旅行");
		} else if (invite.getType() == 6) {// 吃饭
			intent = new Intent(SpaceActivity.this, Activity_Food_Details.class);
			intent.putExtra("name", "约吃饭");
		} else if (invite.getType() == 0) {// 其他
			intent = new Intent(SpaceActivity.this, Activity_Other_Details.class);
			intent.putExtra("name", "约其他");
		}
		// Values are turned into strings by concatenation, so a null field arrives as the text
		// "null".
		intent.putExtra("uid", invite.getUid());
		intent.putExtra("nickname", invite.getNickname()+"");
		intent.putExtra("sex",invite.getSex() + "");
		intent.putExtra("age", invite.getAge() + "");
		intent.putExtra("icon", invite.getIcon() + "");
		intent.putExtra("yid", invite.getInvite_id() + "");
		intent.putExtra("ytime", invite.getYtime() + "");
		intent.putExtra("distance", invite.getDistance() + "");
		intent.putExtra("hot", invite.getHot() + "");
		intent.putExtra("verify", invite.getVerify() + "");
		intent.putExtra("type", invite.getType() + "");
		intent.putExtra("location", invite.getAdd() + "");
		intent.putExtra("content", invite.getTitle() + "");
		intent.putExtra("time", invite.getTime() + "");
		intent.putExtra("demand", invite.getDemand() + "");
		intent.putExtra("fee", invite.getFee() + "");//AA
		intent.putExtra("ysex", invite.getYsex() + "");//找异性
		intent.putExtra("isf", invite.getIsf() + "");//要送花
		intent.putExtra("iscar", invite.getIscar() + "");//门口等
		intent.putExtra("img", invite.getImg());
		intent.putExtra("voice", invite.getAudio());
		intent.putExtra("label", invite.getLabel());
		intent.putExtra("target", invite.getTarget());
		intent.putExtra("etime", invite.getEtime());
		intent.putExtra("style", invite.getStyle());
		//邀约详情是否可以送礼标志(true为本人，不可以,false为其他人，可以)
		intent.putExtra("isMyself", isMyself);
		intent.putExtra("igift", invite.getIgift()+"");
		intent.putExtra("ro", isrobot);
		intent.putExtra("top", invite.getTop()+"");
		// The viewer's cached profile is added as well; the detail screen returns under request
		// code 5, and RESULT_OK removes the row.
		startIntent(intent);
		startActivityForResult(intent, 5);
	}
	
	/**
	 * 从本地缓存取得信息放到intent
	 * @param intent
	 */
	private void startIntent(Intent intent) {
		// Reads the viewer's profile from spinfo rather than the fields, with empty strings and 1
		// as defaults, and cantoChat 1 marks that chat may be started from the launched screen.
		String my_id = spinfo.getString("my_id", "");
		String my_icon = spinfo.getString("my_icon", "");
		int sex = spinfo.getInt("sex", 1);
		String city = spinfo.getString("city", "");
		int my_age = spinfo.getInt("my_age", 1);
		spinfo.getInt("verify", 1);
		String my_name = spinfo.getString("my_name", "");
		intent.putExtra("my_id", my_id);
		intent.putExtra("my_icon", my_icon);
		intent.putExtra("my_name", my_name);
		intent.putExtra("my_sex", sex);
		intent.putExtra("my_city", city);
		intent.putExtra("my_age", my_age);
		intent.putExtra("cantoChat", 1);
	}
	/**
	 * 显示底部弹出框
	 */
	private void showPopupWindow() {
		LayoutInflater inflater = LayoutInflater.from(SpaceActivity.this);
		inflater.inflate(R.layout.popuwindow, null);
		mPopupWindow = new MyPopWin(SpaceActivity.this, this, isMyself);
		View rootview = mRootView;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole window while the menu is open; the dismiss listener restores full
		// opacity.
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);  
		mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();  
				lp.alpha = 1f;  
				getWindow().setAttributes(lp);  
			}
		});
	}
	
	

	/*
	 * 修改本人的信息返回后要更新头像和名称，回传到主界面页面直接刷新本地数据库和界面 背景图回传回来后直接更新到本地
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera screen answers with its own result codes rather than RESULT_OK: 101 shows the
		// returned text, 102 hands the video path to setImg, and 103 reports a camera permission
		// problem.
		if (requestCode == 100) {
			switch (resultCode) {
			case 101:
				showToast(data.getStringExtra("path"));
				break;
			case 102:
				setImg(data.getStringExtra("path"));
				break;
			case 103:
				showToast("请检查相机权限");
				break;
			}
		}
		// Every other request only acts on RESULT_OK; data is assumed to be non-null beyond this
		// point.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
		case UPDATE_INFO:
			mSpanned = Html.fromHtml(data.getStringExtra("nickName"), mImageGetter, null);
			tv_sp_username.setText(mSpanned);
			tv_sp_age.setText(data.getStringExtra("age"));// 设置年龄
			tv_sp_constellation.setText(data.getStringExtra("zodiac"));// 设置星座
			tv_sp_signtext.setText(data.getStringExtra("signtext"));// 设置签名
			wechat = data.getStringExtra("wechat");
			if (wechat != null && !wechat.equals("")) {
				mWxPic.setImageResource(R.drawable.tlwx);
				mWxNum.setText("手机＆微信号已填写");
				mWxck.setVisibility(View.VISIBLE);
			} else {
				mWxPic.setImageResource(R.drawable.weixin_logo);
				mWxNum.setText("手机＆微信号未填写");
				mWxck.setVisibility(View.GONE);
			}
			
			// The contents of infos are replaced in place because infosAdapter holds this same
			// list, so notifying it shows the edited items.
			infos.clear();
			ArrayList<InfoItem> info = (ArrayList<InfoItem>) data
					.getSerializableExtra("info");
			infos.clear();
			for (int i = 0; i < info.size(); i++) {
				infos.add(info.get(i));
			}
			infosAdapter.notifyDataSetChanged();
			Utility.setListViewHeightBasedOnChildren(lv_sp_info);
			break;
		// The new cover is shown at once and flagged, so isChange returns it to the caller.
		case CHANGE_CONVER:
			mIsChangeConver = true;
			bg_img = data.getStringExtra("bg_img");
			Glide.with(this).load(bg_img).into(iv_space_bg);
			break;
		case CHANGE_ICON:
			mIsChangeIcon = true;
			my_icon = data.getStringExtra("icon");
			Glide.with(this).load(my_icon).into(civ_sp_icon);
			break;
		// Returned photo URLs are inserted before the trailing sentinel.
		case CHANGE_PHOTOS:
			List<String> list = data.getStringArrayListExtra("photos");//返回的是URL地址
			for (int i = 0; i < list.size(); i++) {
				// For example, [a, b, "add"] with [c, d] becomes [a, b, c, "add"] and then [a, b,
				// c, d, "add"], since size minus one is always the sentinel's slot.
				gridList.add(gridList.size() - 1, list.get(i));
			}
			gridAdapter.notifyDataSetChanged();
			break;
		// The invite detail returned RESULT_OK, so the clicked row is removed; when the own list
		// becomes empty, the placeholder replaces the list.
		case 5:
			inviteList.remove(inviteposition);
			if(inviteList.size() == 0 && isMyself){
				mMyinvno.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}else{
				inviteAdapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(mListView);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回时回传修改过的背景、头像和昵称
	 */
	private void isChange() {
		// Cover and icon are included only when changed here, while the name is always returned
		// after converting the shown text with EmojiUtil.toByteFromEmoji.
		intent = new Intent();
		if (mIsChangeConver) {
			intent.putExtra("bg_img", bg_img);
		}
		if (mIsChangeIcon) {
			intent.putExtra("my_icon", my_icon);
		}
		intent.putExtra("my_name", EmojiUtil.toByteFromEmoji(tv_sp_username.getText().toString()));
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * 截取视频首帧显示，并上传认证视频
	 * 
	 * @param path
	 */
	private void setImg(String path) {
		// A missing file ends here with no upload and no popup.
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		Bitmap bitmap;
		try {
			// getFrameAtTime with no argument returns a representative frame used as the preview;
			// the retriever is released in finally whether or not this throws.
			media.setDataSource(file.getAbsolutePath());
			bitmap = media.getFrameAtTime();
		} finally {
			try {
				media.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The preview is only drawn on the own page, where the verification row belongs to the
		// viewer.
		if (isMyself) {
			iv_sp_comfir.setImageBitmap(bitmap);
		}
		mMyPopWin6 = new MyPopWin6(SpaceActivity.this, "正在上传...");
		mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
		// The upload path template is filled in by the uploader; its result comes back through
		// mHandler as 9 with the stored path, or as 7 on failure.
		UpFile.upFile(file, "/video/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
	}
	
	private void playm4(String path) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(path);
		it.setDataAndType(uri, "video/mp4");
		startActivity(it);
	}

	/**
	 * The permission library generates the dispatcher that calls this method only after both
	 * permissions are granted.
	 */
	@NeedsPermission({
		Manifest.permission.CAMERA,
		Manifest.permission.RECORD_AUDIO
	})
	void onNeeds() {
		//有权限，跳转拍照界面
		intent = new Intent(SpaceActivity.this, CameraActivity.class);
		intent.putExtra("type", 1);// 认证视频录制
		startActivityForResult(intent, 100);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results must be forwarded to the dispatcher, or onNeeds and onNever are never reached.
		SpaceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Called when either permission has been denied permanently, so the only way forward is the
	 * system settings screen.
	 */
	@OnNeverAskAgain({
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
	})
	void onNever() {
		showPermissionDialog("缺少必要权限","请点击“去设置”前往设置开启必要权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
	}

	/*
	 * 跳转到聊天界面
	 */
	private void goChat(Invite invite) {
		// The invite's string form becomes the message text, stored and sent as chat type 15.
		String text = invite.toString();

		// The message is logged locally and added to the conversation list before sending, then
		// the chat screen opens with both users' details.
		Chat chat = new Chat(user_id, user_icon, user_name, text, 15, System.currentTimeMillis() + "", 0);
		db.addMessageLog(chat, my_id);
		db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(),0), true, my_id);
		cn.jpush.im.android.api.model.Message message1 = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
		MessageSendingOptions options = new MessageSendingOptions();
		options.setNotificationText(my_name + ":[邀约信息]");
		options.setNotificationTitle("来自" + my_name + "的消息！");
		options.setCustomNotificationEnabled(true);
		JMessageClient.sendMessage(message1, options);

		Intent intent = new Intent(SpaceActivity.this, ChatActivity.class);
		intent.putExtra("my_id", my_id);
		intent.putExtra("my_icon", my_icon);
		intent.putExtra("my_name", my_name);
		intent.putExtra("my_sex", spinfo.getInt("sex", 0));
		intent.putExtra("my_city", spinfo.getString("city", ""));
		intent.putExtra("isrobot", isrobot);
		intent.putExtra("user_id", user_id);
		intent.putExtra("user_name", user_name);
		intent.putExtra("user_icon", user_icon);
		startActivity(intent);
	}

	/**
	 * Fetches the space data for the given parameters off the main thread; onPostExecute runs on
	 * the main thread, where setViewData may touch views.
	 */
	private class getDataTask extends
			AsyncTask<ArrayList<NameValuePair>, Integer, PersonSpace> {
		@Override
		protected PersonSpace doInBackground(ArrayList<NameValuePair>... params) {
			ArrayList<NameValuePair> params2 = params[0];
			PersonSpace back;
				// The viewer's coordinates are sent so the server can compute the distance shown
				// on the page.
				back = Util.getSpace(params2, SpaceActivity.this, longitude, latitude);
			return back;
		}

		@Override
		protected void onPostExecute(PersonSpace result) {
			super.onPostExecute(result);
			// setViewData accepts null, so a failed fetch leaves the page mostly unfilled instead
			// of crashing in this callback.
			setViewData(result);
			Log.d(TAG, String.valueOf(result));
		}
	}
	
	/*
	 * 生成发送的消息内容
	 */
	private String getSendChat(Chat chat) {
		// Builds the JSON payload sent over the messaging service: sender fields come from this
		// viewer's my_id, my_icon and my_name, and text, type and time come from the chat.
		JSONObject job = new JSONObject();
		try {
			job.put("user_id", my_id);
			job.put("icon", my_icon);
			job.put("name", my_name);
			job.put("text", chat.getText());
			job.put("type", chat.getType());
			job.put("time", chat.getTime());
			// issend is fixed at 1 in the outgoing payload, whatever the local chat record holds.
			job.put("issend", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}


	/**
	 * Static entry point for a payment result, which clears the app's pending-pay state first; it
	 * uses the static dialog25, so this activity must have run initData at least once.
	 */
	public static void paycom(int errCode) {
		App.getApp().setOnPay(false);
		App.getApp().setPayWxResultCode(-1);
		// An error code of 0 counts as success; any other value is reported to the dialog as a
		// failure.
		if (errCode == 0) {
			dialog25.wxsuccess();
		} else {
			dialog25.wxfailure();
		}
	}
}
