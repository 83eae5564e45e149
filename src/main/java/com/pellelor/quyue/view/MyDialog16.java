/*
 * Full-screen menu over a blurred background with video, picture and voice entries that animate in
 * and out. mHandler sequences the timing. Message 1, sent 200 ms after the views are built, shows
 * the entries and scales them in over 1200 ms. It then queues message 5, which bounces them.
 * Tapping cancel shrinks the entries, and 200 ms later message 2 runs the container's exit
 * animation and dismisses when that ends. Picture and voice start activities with my_id, video
 * goes to the caller's listener, and tapping the blurred area closes at once.
 */
package com.pellelor.quyue.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellelor.quyue.activity.DyVoiceActivity;
import com.pellelor.quyue.activity.LocalPicChoiceActivity;
import com.pellelor.yuemo.R;

public class MyDialog16 extends Dialog implements View.OnClickListener {

	private Context mContext;
	private LinearLayout iv_d4_video,iv_d4_pic, iv_d4_voice,mLl;
	private BlurringView mBlurringView;
	private ImageView iv_d4_cancel;
	private Intent intent;
	private String my_id;
	/**
	 * Receives clicks on the video entry only; the other views report to this dialog's own
	 * onClick.
	 */
	private View.OnClickListener mListener;
	public MyDialog16(Context context) {
		super(context);
	}

	public MyDialog16(Context context, int theme, String my_id,
			View.OnClickListener mListener) {
		super(context, theme);
		this.mContext = context;
		this.my_id = my_id;
		this.mListener =mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog4);
		// 弹框宽高满屏
		Window dialogWindow = getWindow();
		// Set after setContentView so the window fills the whole screen instead of the default
		// dialog size.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initView();
	}

	private void initView() {
		mBlurringView = (BlurringView) findViewById(R.id.blurring_view);
		View mView = findViewById(R.id.blurred_view);
		mBlurringView.setBlurredView(mView);
		
		mBlurringView.setOnClickListener(this);
		
		iv_d4_video = (LinearLayout) findViewById(R.id.tv_md4_video);
		iv_d4_video.setOnClickListener(mListener);
		iv_d4_pic = (LinearLayout) findViewById(R.id.tv_md4_pic);
		iv_d4_pic.setOnClickListener(this);
		iv_d4_voice = (LinearLayout) findViewById(R.id.tv_md4_voice);
		iv_d4_voice.setOnClickListener(this);
		iv_d4_cancel = (ImageView) findViewById(R.id.iv_d4_cancel);
		iv_d4_cancel.setOnClickListener(this);
		mLl = (LinearLayout) findViewById(R.id.ll_md4);
		Animation scaleAnimation = AnimationUtils.loadAnimation(this.mContext,
				R.anim.pop_dyenter_anim);
		// setAnimation with a freshly loaded animation makes it run when the view is next drawn,
		// so the container and cancel icon animate as the dialog appears.
		mLl.setAnimation(scaleAnimation);
		Animation rotateAnimation = AnimationUtils.loadAnimation(this.mContext,
				R.anim.dyro);
		iv_d4_cancel.setAnimation(rotateAnimation);
		mHandler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog, so all
	 * the animation steps and dismiss run on that thread.
	 */
	private Handler mHandler = new Handler(){
		// 1=显示 2=退出动画 3=关闭 5=弹跳
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				iv_d4_video.setVisibility(View.VISIBLE);
				iv_d4_pic.setVisibility(View.VISIBLE);
				iv_d4_voice.setVisibility(View.VISIBLE);
				ImgAnimation(iv_d4_video);
				ImgAnimation(iv_d4_pic);
				ImgAnimation(iv_d4_voice);
				// The 1200 ms delay equals the fly-in duration, so the bounce begins when the
				// entries have settled.
				mHandler.sendEmptyMessageDelayed(5, 1200);
				break;
			case 2:
				Animation scaleAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.pop_dyexit_anim);
				mLl.setAnimation(scaleAnimation2);
				Animation rotateAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.dyro2);
				iv_d4_cancel.setAnimation(rotateAnimation2);
				
				mLl.startAnimation(scaleAnimation2);
				iv_d4_cancel.startAnimation(rotateAnimation2);
				// The listener is attached right after starting, but onAnimationEnd fires on a
				// later frame, so dismiss still runs once the exit animation finishes.
				scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						Log.i("lyc", "11111111111111111111");
						dismiss();
					}
				});
				break;
			case 3:
				dismiss();
				break;
			case 5:
				DDAnimation(iv_d4_video);
				DDAnimation(iv_d4_pic);
				DDAnimation(iv_d4_voice);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 飞进来
	 */
	private void ImgAnimation(View view) {
		ObjectAnimator animationx = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.0f);
		ObjectAnimator animationy = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.0f);
		// Each entry starts 150 dp below its place at zero size and rises while growing to full
		// size; at density 2.0 that is a 300 px start offset.
		ObjectAnimator animationy2 = ObjectAnimator.ofFloat(view, "translationY",
				dip2px(mContext, 150), 0);
		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.playTogether(animationx, animationy, animationy2);
		animatorSet1.setDuration(1200);
		animatorSet1.start();
	}
	/**
	 * 飞出去
	 */
	private void exitAnimation(View view) {

		ObjectAnimator animationx = ObjectAnimator.ofFloat(view, "scaleX", 1.0f,
				0);
		ObjectAnimator animationy = ObjectAnimator.ofFloat(view, "scaleY", 1.0f,
				0);
		// Mirrors the fly-in: each entry shrinks to zero while dropping 150 dp, over 1000 ms.
		ObjectAnimator animationy2 = ObjectAnimator.ofFloat(view, "translationY",
				0, dip2px(mContext, 150));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animationx, animationy, animationy2);
		animatorSet.setDuration(1000);
		animatorSet.start();
	}
	
	private void DDAnimation(View view){
		// Keyframes are raw pixels, not dp: the view dips 40, returns, dips 30, then settles
		// between 10 and 20 over 1000 ms, ending 20 px below its place.
		ObjectAnimator animationy2 = ObjectAnimator.ofFloat(view, "translationY", 0,40,0,30,10,20);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animationy2);
		animatorSet.setDuration(1000);
		animatorSet.start();
	}
	
	private int dip2px(Context context, float dpValue) {
		// applyDimension returns a float that the cast truncates; 150 dp at density 1.5 gives 225
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blurring_view:
			dismiss();
			break;
		case R.id.tv_md4_pic:
			intent = new Intent(mContext, LocalPicChoiceActivity.class);
			intent.putExtra("my_id", my_id);
			intent.putExtra("type", 3);
			mContext.startActivity(intent);
			// The dialog closes right after starting the activity, so it is gone when the user
			// returns.
			dismiss();
			break;
		case R.id.tv_md4_voice:
			intent = new Intent(mContext, DyVoiceActivity.class);
			intent.putExtra("my_id", my_id);
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.iv_d4_cancel:
			exitAnimation(iv_d4_pic);
			exitAnimation(iv_d4_video);
			exitAnimation(iv_d4_voice);
			// The 200 ms delay lets the entries start shrinking before the container exit begins;
			// dismiss then waits for the container animation, not for the entries.
			mHandler.sendEmptyMessageDelayed(2, 200);
			break;
		default:
			break;
		}
	}
}
