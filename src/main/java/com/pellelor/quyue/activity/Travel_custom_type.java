/*
 * Lets the user pick one of twelve preset texts or type a custom one, and returns it to the caller
 * as the "type" result extra. A preset tap resets every highlight through clearAll, darkens the
 * tapped view and writes that view's preset text into et_input. The TextWatcher then clears all
 * highlights as soon as the text stops matching one of the same twelve strings, so a highlight
 * only stays while its exact text is in the box. On "ok", SensitivewordFilter checks the text:
 * flagged text is masked in place and the screen stays open, clean text is returned with
 * RESULT_OK, and empty text opens a notice dialog instead.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.yuemo.R;

public class Travel_custom_type extends BaseActivity implements View.OnClickListener {
	/**
	 * Each preset view is paired with one fixed text in onClick, and clearAll resets these same
	 * twelve views.
	 */
	private TextView fitness,badminton,tennis,swimming,bowling;
	private TextView golf,yoga,snooker,dance,pingpong;
	private TextView archery,ried,ok;
	private EditText et_input;
	private Context mContext;
	private ImageView delete;
	private ImageView back;
	@Override
	protected void initView() {
		mContext=Travel_custom_type.this;
		// Keeps the soft keyboard hidden when the screen opens, until the user taps the input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		et_input=(EditText) findViewById(R.id.et_input);
		fitness=(TextView) findViewById(R.id.fitness);
		badminton=(TextView) findViewById(R.id.badminton);
		tennis=(TextView) findViewById(R.id.tennis);
		swimming=(TextView) findViewById(R.id.swimming);
		bowling=(TextView) findViewById(R.id.bowling);
		golf=(TextView) findViewById(R.id.golf);
		yoga=(TextView) findViewById(R.id.yoga);
		snooker=(TextView) findViewById(R.id.snooker);
		dance=(TextView) findViewById(R.id.dance);
		pingpong=(TextView) findViewById(R.id.pingpong);
		archery=(TextView) findViewById(R.id.archery);
		ried=(TextView) findViewById(R.id.ried);
		back=(ImageView) findViewById(R.id.back);		
		ok=(TextView) findViewById(R.id.ok);
		// Draws the "ok" label underlined.
		ok.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		delete=(ImageView) findViewById(R.id.delete);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_custom_type;
	}

	@Override
	protected void initEvents() {	
		fitness.setOnClickListener(this);
		badminton.setOnClickListener(this);
		tennis.setOnClickListener(this);
		swimming.setOnClickListener(this);
		bowling.setOnClickListener(this);
		golf.setOnClickListener(this);
		yoga.setOnClickListener(this);
		snooker.setOnClickListener(this);
		dance.setOnClickListener(this);
		pingpong.setOnClickListener(this);
		archery.setOnClickListener(this);
		ried.setOnClickListener(this);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The input's own click listener only clears its hint; see the et_input case in onClick.
		et_input.setOnClickListener(this);
		delete.setOnClickListener(this);
		et_input.addTextChangedListener(new TextWatcher(){  
			  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            	// Fires for any change, including setText from a preset tap or from the delete
            	// button. That is why the delete case hides the button only after clearing the
            	// text.
            	delete.setVisibility(View.VISIBLE);
            }  
  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                  
            }  
  
            @Override  
            public void afterTextChanged(Editable s) {  
                // The comparison is exact, so a single extra character or a trailing space counts
                // as a custom type and removes the highlight. When a preset tap sets its own text,
                // the text matches, so the highlight set just before setText survives.
                if(!et_input.getText().toString().equals("逛街购物")&&!et_input.getText().toString().equals("摄影")&&!et_input.getText().toString().equals("看海")&&!et_input.getText().toString().equals("钓鱼")&&
        		!et_input.getText().toString().equals("开车兜风")&&!et_input.getText().toString().equals("看车展")&&!et_input.getText().toString().equals("聊人生理想")&&!et_input.getText().toString().equals("看日出日落")&&
        		!et_input.getText().toString().equals("互诉秘密")&&!et_input.getText().toString().equals("拍创意照片")&&!et_input.getText().toString().equals("探讨某一话题")&&!et_input.getText().toString().equals("草地上看书")){
                	clearAll();
                }
            }  
        });  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fitness:
			// Every preset case follows the same order: clear all highlights, darken the tapped
			// view, then set its text so the watcher sees a matching preset.
			clearAll();
			fitness.setBackgroundResource(R.drawable.state_black);
			et_input.setText("逛街购物");
			break;
		case R.id.badminton:
			clearAll();
			badminton.setBackgroundResource(R.drawable.state_black);
			et_input.setText("摄影");
			break;
		case R.id.tennis:
			clearAll();
			tennis.setBackgroundResource(R.drawable.state_black);
			et_input.setText("看海");
			break;
		case R.id.swimming:
			clearAll();
			swimming.setBackgroundResource(R.drawable.state_black);
			et_input.setText("钓鱼");
			break;
		case R.id.bowling:
			clearAll();
			bowling.setBackgroundResource(R.drawable.state_black);
			et_input.setText("开车兜风");
			break;
		case R.id.golf:
			clearAll();
			golf.setBackgroundResource(R.drawable.state_black);
			et_input.setText("看车展");
			break;
		case R.id.yoga:
			clearAll();
			yoga.setBackgroundResource(R.drawable.state_black);
			et_input.setText("聊人生理想");
			break;
		case R.id.snooker:
			clearAll();
			snooker.setBackgroundResource(R.drawable.state_black);
			et_input.setText("看日出日落");
			break;
		case R.id.dance:
			clearAll();
			dance.setBackgroundResource(R.drawable.state_black);
			et_input.setText("互诉秘密");
			break;
		case R.id.pingpong:
			clearAll();
			pingpong.setBackgroundResource(R.drawable.state_black);
			et_input.setText("拍创意照片");
			break;	
		case R.id.archery:
			clearAll();
			archery.setBackgroundResource(R.drawable.state_black);
			et_input.setText("探讨某一话题");
			break;
		case R.id.ried:
			clearAll();
			ried.setBackgroundResource(R.drawable.state_black);
			et_input.setText("草地上看书");
			break;
		case R.id.back:
			finish();
			break;
		case R.id.ok:			
			// Only a truly empty string is rejected here; whitespace-only text goes on to the
			// filter.
			if(!et_input.getText().toString().equals("")){
			// A new filter is built on each tap, and the same arguments are passed to both the
			// check and the replace call.
			SensitivewordFilter f=new SensitivewordFilter(this);
			if(f.isContaintSensitiveWord(et_input.getText().toString(), 1)){
				showToast("你的言论包涵敏感词句");
				// The masked text replaces the input and the screen stays open, so the user must
				// tap "ok" again. This setText also runs the watcher, which clears highlights if
				// the masked text no longer matches a preset.
				et_input.setText(f.replaceSensitiveWord(et_input.getText().toString(), 1, "*"));
			}else{
			// This intent is never started; it only carries the "type" extra back to the caller
			// through setResult.
			Intent in=new Intent(mContext,ActivityOther.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", et_input.getText().toString());
			Log.i("TAG","1="+et_input.getText());
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			}
			}else{
				// The dialog cannot be cancelled by back or outside taps, so belike is the only
				// way to close it.
				final Dialog dialog=new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_item_ok);
				dialog.setCancelable(false);
				RelativeLayout belike = (RelativeLayout) dialog.findViewById(R.id.belike);
				belike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
			break;
		case R.id.et_input:
			et_input.setFocusable(true);
			et_input.setHint("");
			break;
		case R.id.delete:
			// Clearing the text makes the watcher show delete again, so hiding it must come after
			// setText.
			et_input.setText("");
			delete.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Paints all twelve preset views with state_white. Every preset tap calls it before darkening
	 * one view, so at most one view is highlighted at a time.
	 */
	private void clearAll() {
		fitness.setBackgroundResource(R.drawable.state_white);
		badminton.setBackgroundResource(R.drawable.state_white);
		tennis.setBackgroundResource(R.drawable.state_white);
		swimming.setBackgroundResource(R.drawable.state_white);
		bowling.setBackgroundResource(R.drawable.state_white);
		golf.setBackgroundResource(R.drawable.state_white);
		yoga.setBackgroundResource(R.drawable.state_white);
		snooker.setBackgroundResource(R.drawable.state_white);
		dance.setBackgroundResource(R.drawable.state_white);
		pingpong.setBackgroundResource(R.drawable.state_white);
		archery.setBackgroundResource(R.drawable.state_white);
		ried.setBackgroundResource(R.drawable.state_white);
	}

}
