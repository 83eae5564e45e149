/*
 * Shows the signed-in user's profile page inside MainActivity: avatar, name with inline emoji
 * images, id, VIP badge, background, a sign-in reminder dot, and up to five recent visitor
 * avatars. Profile values come from the host activity's launch intent in onCreate, while the VIP
 * level and last sign-in date come from per-user SharedPreferences files named after the user id.
 * initView binds views from those fields, so it needs onCreate to have run first; initData starts
 * a background fetch whose result lays out the visitor grid. Clicks open other screens carrying
 * the profile values as extras, and the space screen is started for a result so a new background,
 * icon or name can be applied on return.
 */
package com.pellelor.quyue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.CouponActivity;
import com.pellelor.quyue.activity.FollowActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.MyAccountActivity;
import com.pellelor.quyue.activity.OrderListActivity;
import com.pellelor.quyue.activity.PushActivity;
import com.pellelor.quyue.activity.RecentVisitActivity;
import com.pellelor.quyue.activity.SettingActivity;
import com.pellelor.quyue.activity.SignActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.adapter.VisitorAdapter1;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyGridView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFragment extends BaseFragment implements View.OnClickListener, SimpleImmersionOwner {

    public static final String TAG = "MyFragment";
    /**
     * Holds the user name after HTML parsing, with img tags turned into drawables by mImageGetter.
     */
    private Spanned mSpanned;
    private Context mContext;
    /**
     * Maps an img tag's source name to a drawable resource of the same name, falling back to f000.
     */
    private Html.ImageGetter mImageGetter;
    /**
     * Request code for the space screen; onActivityResult only reacts to results carrying it.
     */
    private final int CHANGE_CONVER =2;
	private ImageView iv_portrait,iv_my_bg;;
	private TextView tv_name, tv_uid;
	private ImageView iv_myfragment_vip;
	private RelativeLayout rl_my_account ,rl_attent,rl_setting,mSign,mCoupon;
	private LinearLayout ll_space,ll_message,ll_order;
	private TextView tv_mf_visitor;//我的访客
	private MyGridView gv_mf_visitor;//访客的gridview
	private VisitorAdapter1 mAdapter1;
	/**
	 * Icon URLs of the visitors shown in the grid; setViewData appends to it and the adapter reads
	 * it.
	 */
	private List<String> visitorList = new ArrayList<String>();
	
	/**
	 * POST fields for the visitor request, filled by initData with the user id and page 1.
	 */
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();//访客需要post的数据
	
	private MainActivity activity;
	private Intent intent;	
	public static final String PAY_TAG_ULIKE = "MyFragment_ulike";//查看谁喜欢我
	private int my_sex;
	private String my_id;
	private String my_name;
	private String my_icon;
	private int my_vip;
	private int my_gold;
	private int my_key;
	/**
	 * Per-user preferences file named my_id + "info", read for the "my_vip" level.
	 */
	private SharedPreferences mSpinfo;
    //签到红点提醒
    private SharedPreferences spSign;
    /**
     * Red dot on the sign-in row, shown until today's date is stored as the last sign-in.
     */
    private ImageView ivSignDot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = getActivity();
		activity = (MainActivity) getActivity();
        mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // Default image used when the source is null or names no drawable field.
                int id = R.drawable.f000;
                if (source != null) {
                    try {
                        // Reflection finds the R.drawable field whose name equals the source;
                        // getInt ignores its argument because the field is static.
                        Field field = R.drawable.class.getDeclaredField(source);
                        id = field.getInt(source);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                drawable = mContext.getResources().getDrawable(id);
                // Emoji are drawn as 14dp squares, e.g. 28px at density 2.0, so they sit inline
                // with the name text.
                drawable.setBounds(0, 0,  dip2px( mContext,14), dip2px(mContext,14));
                return drawable;
            }
        };
		// All profile values come from the host activity's intent; the id also builds the
		// preferences file names, so a missing id gives files prefixed with "null".
		my_id = getActivity().getIntent().getStringExtra("my_id");
		mSpinfo = getActivity().getSharedPreferences(my_id+ "info", getActivity().MODE_PRIVATE);
		my_icon = getActivity().getIntent().getStringExtra("my_icon");
		my_name = getActivity().getIntent().getStringExtra("my_name");
		// Defaults to 1 when unset, a level that maps to no badge image.
		my_vip = mSpinfo.getInt("my_vip", 1);
		my_sex = getActivity().getIntent().getIntExtra("my_sex", 1);
		my_gold = getActivity().getIntent().getIntExtra("my_gold", 1);
		my_key = getActivity().getIntent().getIntExtra("my_key", 1);
        // Per-user preferences holding "latelysign", the last sign-in date in yyyy-MM-dd form.
        spSign = getActivity().getSharedPreferences(my_id+ "sign", getActivity().MODE_PRIVATE);
	}

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so the badge follows the stored level rather than the value
        // loaded in onCreate; an unmatched level leaves the current image unchanged.
        my_vip = mSpinfo.getInt("my_vip", 1);
        if (my_vip == 2 || my_vip == 99) {
            iv_myfragment_vip.setImageResource(R.drawable.vip3);
        } else if (my_vip == 3) {
            iv_myfragment_vip.setImageResource(R.drawable.vip4);
        } else if (my_vip == 4) {
            iv_myfragment_vip.setImageResource(R.drawable.vip5);
        }

        // The dot hides only when the stored date equals today's yyyy-MM-dd string; the default
        // "0" never matches, so it shows until a sign-in date is stored.
        String data = getTime(System.currentTimeMillis());
        String latelysign = spSign.getString("latelysign", "0");
        if (TextUtils.equals(data, latelysign)) {
            ivSignDot.setVisibility(View.GONE);
        } else {
            ivSignDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
	protected void initView(View mContentView) {
		iv_portrait = (ImageView) mContentView.findViewById(R.id.iv_portrait);
		// An empty icon skips loading; the extra must be non-null for equals to be called.
		if(!my_icon.equals(""))
		Glide.with(mContext).load(my_icon).into(iv_portrait);
		tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
        // EmojiUtil converts the stored name first, then Html.fromHtml resolves any img tags
        // through mImageGetter.
        mSpanned = Html.fromHtml(EmojiUtil.toEmojiFromByte(my_name), mImageGetter, null);
		tv_name.setText(mSpanned);
		tv_uid = (TextView) mContentView.findViewById(R.id.tv_uid);
		tv_uid.setText(my_id);
		iv_myfragment_vip = (ImageView) mContentView.findViewById(R.id.iv_myfragment_vip);
		iv_my_bg = (ImageView) mContentView.findViewById(R.id.iv_my_bg);
        ivSignDot = (ImageView) mContentView.findViewById(R.id.iv_sign_red_dot);
		String my_bg = getActivity().getIntent().getStringExtra("my_bg");
		Glide.with(this).load(my_bg).into(iv_my_bg);
        // Levels 2 and 99 show vip3, 3 shows vip4 and 4 shows vip5; any other level keeps the
        // layout's default image.
        if (my_vip == 2 || my_vip == 99) {
            iv_myfragment_vip.setImageResource(R.drawable.vip3);
        } else if (my_vip == 3) {
            iv_myfragment_vip.setImageResource(R.drawable.vip4);
        } else if (my_vip == 4) {
            iv_myfragment_vip.setImageResource(R.drawable.vip5);
        }
		rl_my_account = (RelativeLayout) mContentView.findViewById(R.id.rl_my_account);
		ll_space = (LinearLayout) mContentView.findViewById(R.id.ll_space);
		tv_mf_visitor = (TextView) mContentView.findViewById(R.id.tv_mf_visitor);
		rl_attent = (RelativeLayout) mContentView.findViewById(R.id.rl_attent);
		rl_setting = (RelativeLayout) mContentView.findViewById(R.id.rl_setting);
        mSign = (RelativeLayout) mContentView.findViewById(R.id.rl_sign);
        mCoupon = (RelativeLayout) mContentView.findViewById(R.id.rl_coupon);
		gv_mf_visitor = (MyGridView) mContentView.findViewById(R.id.gv_mf_visitor);
		ll_message = (LinearLayout) mContentView.findViewById(R.id.ll_message);
		ll_order = (LinearLayout) mContentView.findViewById(R.id.ll_order);

		iv_portrait.setOnClickListener(this);
		rl_my_account.setOnClickListener(this);
		ll_space.setOnClickListener(this);
		tv_mf_visitor.setOnClickListener(this);
		rl_attent.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_message.setOnClickListener(this);
        mSign.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		//访客
		params.add(new BasicNameValuePair("uid", my_id));
		params.add(new BasicNameValuePair("page", "1"));
		// The visitor request runs off the main thread; the task receives the shared params list
		// as its only argument.
		getDataTask getTask = new getDataTask();
		getTask.execute(params);
	}
	
	//异步用来获取并设置用户头像数据
	private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Visitor>>{

		@Override
		protected List<Visitor> doInBackground(ArrayList<NameValuePair>... arg0) {
			// Util.getVisitorCome does the request with the given fields and returns the visitor
			// list passed to onPostExecute.
			List<Visitor> visitorComeList = Util.getVisitorCome(arg0[0], 0);
			return visitorComeList;
		}
		
		@Override
		protected void onPostExecute(List<Visitor> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so setViewData can change views here.
			setViewData(result);
		}
		
	}
	
	/**
	 * dp 转 px
	 * @param context
	 * @param dpValue: dp
	 * @return
	 */
	private int dip2px(Context context, float dpValue) {
		// Scales by screen density and truncates, e.g. 40dp at density 3.0 gives 120px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
	
	private void setViewData(List<Visitor> visitorImageList){
		
		// Only the first five visitors' icons are kept; shorter lists are copied whole.
		if(visitorImageList.size() > 5){
			for(int i=0;i<5;i++)
			visitorList.add(visitorImageList.get(i).getIcon());
		}else{
			for(int i=0;i<visitorImageList.size();i++)
				visitorList.add(visitorImageList.get(i).getIcon());
		}
		//按访客数量动态调整gridview宽度
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) gv_mf_visitor.getLayoutParams();
		// Width is 40dp per icon and the column count equals the icon count, so all icons fit on
		// one row, e.g. 3 icons give a 120dp grid with 3 columns; an empty list gives zero width.
		linearParams.width= dip2px(mContext, visitorList.size() * 40);
		gv_mf_visitor.setLayoutParams(linearParams);
		gv_mf_visitor.setNumColumns(visitorList.size());
		//访客的GridView初始化
		mAdapter1 = new VisitorAdapter1(mContext, visitorList);
		gv_mf_visitor.setAdapter(mAdapter1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_portrait:
			// The avatar and the space row open the same space screen with the same request code.
			MobclickAgent.onEvent(getActivity(), "mine_space");
			intent = new Intent(mContext, SpaceActivity.class);
			intent.putExtra("isMyself", true);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			intent.putExtra("my_sex", my_sex);
			startActivityForResult(intent, CHANGE_CONVER);
			break;
		case R.id.rl_my_account:
			MobclickAgent.onEvent(getActivity(), "mine_account");
			intent = new Intent(mContext, MyAccountActivity.class);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			intent.putExtra("my_sex", my_sex);
			intent.putExtra("my_key", my_key);
			intent.putExtra("my_gold", my_gold);
			startActivity(intent);
			break;
		case R.id.ll_space:
			MobclickAgent.onEvent(getActivity(), "mine_space");
			intent = new Intent(mContext, SpaceActivity.class);
			intent.putExtra("isMyself", true);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			intent.putExtra("my_sex", my_sex);
			startActivityForResult(intent, CHANGE_CONVER);
			break;
		case R.id.tv_mf_visitor:
			// The visitor list opens only when the stored "ulike" value is above 1 (default 1);
			// otherwise MainActivity shows its dialog with the "MainActivity_ulike" tag.
			if(SharedPreDataBase.getIntData("ulike",1)>1){
				MobclickAgent.onEvent(getActivity(), "mine_visitor");
				intent = new Intent(mContext, RecentVisitActivity.class);
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_icon", my_icon);
				intent.putExtra("my_name", my_name);
				intent.putExtra("my_sex", my_sex);
				startActivity(intent);
			}else{
				activity.showDiaLog26("MainActivity_ulike");
			}
			break;
		case R.id.rl_attent:
			MobclickAgent.onEvent(getActivity(), "mine_follower");
			intent = new Intent(mContext,FollowActivity.class);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			MobclickAgent.onEvent(getActivity(), "mine_set");
			intent = new Intent(mContext,SettingActivity.class);
			intent.putExtra("my_id", my_id);
			intent.putExtra("my_icon", my_icon);
			intent.putExtra("my_name", my_name);
			startActivity(intent);
			break;
		case R.id.ll_order:
			MobclickAgent.onEvent(getActivity(), "mine_order");
			// The order and message screens receive the id under the key "uid" rather than
			// "my_id".
			intent = new Intent(mContext,OrderListActivity.class);
			intent.putExtra("uid", my_id);
			startActivity(intent);
			break;
		case R.id.ll_message:
			MobclickAgent.onEvent(getActivity(), "mine_msg");
			intent = new Intent(mContext,PushActivity.class);
			intent.putExtra("uid", my_id);
			startActivity(intent);
			break;
        case R.id.rl_sign:
            //跳转到签到页面
            intent = new Intent(getActivity(),SignActivity.class);
            intent.putExtra("my_id", my_id);
            startActivity(intent);
            break;
        case R.id.rl_coupon:
            //优惠券界面
            intent = new Intent(getActivity(),CouponActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("my_icon", my_icon);
            intent.putExtra("my_name", my_name);
            startActivity(intent);
            break;
		default:
			break;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.myfragment;
	}

	@Override
	protected void initEvents() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, and their data intent must be non-null.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case CHANGE_CONVER:
				// The background is reloaded only when a non-empty "bg_img" URL comes back.
				if(data.getStringExtra("bg_img")!=null&&!data.getStringExtra("bg_img").equals(""))
					Glide.with(this).load(data.getStringExtra("bg_img")).into(iv_my_bg);
				// A non-empty returned icon goes through setIcon so my_icon is updated for later
				// intents.
				if(data.getStringExtra("my_icon")!=null&&!data.getStringExtra("my_icon").equals("")){
					setIcon(data.getStringExtra("my_icon"));
				}
				// The name is always replaced and set as EmojiUtil-converted text, without the
				// Html.fromHtml step initView uses.
				my_name = data.getStringExtra("my_name");
				tv_name.setText(EmojiUtil.toEmojiFromByte(my_name));
				break;

			default:
				break;
			}
		}
	}

    @Override
    public void initImmersionBar() {
        // Makes the system bars transparent and turns off the library's keyboard adjustment for
        // this page.
        ImmersionBar.with(getActivity()).keyboardEnable(false).transparentBar().init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning true lets the immersion owner apply initImmersionBar for this fragment.
        return true;
    }

    /**
	 * 更新头像并重新加载
	 * @param source
	 */
	public void setIcon(String source){
		// Storing the icon first means later screens opened from onClick receive the new URL.
		this.my_icon = source;
		if(!my_icon.equals(""))
		Glide.with(mContext).load(my_icon).into(iv_portrait);
	}

    private String getTime(Long time){
        Date date = new Date(time);
        // Date-only pattern in the default time zone, the same form compared with "latelysign" in
        // onResume.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String data = format.format(date);
        return data;
    }
}
