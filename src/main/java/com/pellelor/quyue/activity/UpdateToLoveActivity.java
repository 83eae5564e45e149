/*
 * Lets the user edit a short text, prefilled from the "tolove" extra, by typing or by tapping one
 * of four preset labels, and returns it to the caller under the same key. initView must run before
 * initData and initEvents, which both use the views it finds. A tapped preset resets all four
 * backgrounds to round2, marks itself with round3 and replaces the field with its own label text,
 * while a text watcher keeps a length counter out of 40 current. Save returns RESULT_OK with the
 * text; back closes with no result.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpdateToLoveActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_utla_save,tv_utla_textnum,
            tv_utla_tv1,tv_utla_tv2,tv_utla_tv3,tv_utla_tv4;
    private ImageView iv_utla_back;
    private EditText et_utla_see;


    protected void initView() {
        iv_utla_back = (ImageView) findViewById(R.id.iv_utla_back);
        tv_utla_save = (TextView) findViewById(R.id.tv_utla_save);
        et_utla_see = (EditText) findViewById(R.id.et_utla_see);
        tv_utla_textnum = (TextView) findViewById(R.id.tv_utla_textnum);

        tv_utla_tv1 = (TextView) findViewById(R.id.tv_utla_tv1);
        tv_utla_tv2 = (TextView) findViewById(R.id.tv_utla_tv2);
        tv_utla_tv3 = (TextView) findViewById(R.id.tv_utla_tv3);
        tv_utla_tv4 = (TextView) findViewById(R.id.tv_utla_tv4);
    }


    protected void initData() {
        // A missing "tolove" extra gives null, which TextView shows as empty, so the counter
        // starts at "0/40".
        et_utla_see.setText(getIntent().getStringExtra("tolove"));
        tv_utla_textnum.setText(et_utla_see.getText().toString().length() + "/40");
        // Places the cursor at the end of the prefilled text.
        et_utla_see.setSelection(et_utla_see.getText().toString().length());

    }


    protected void initEvents() {
        iv_utla_back.setOnClickListener(this);
        tv_utla_save.setOnClickListener(this);
        tv_utla_tv1.setOnClickListener(this);
        tv_utla_tv2.setOnClickListener(this);
        tv_utla_tv3.setOnClickListener(this);
        tv_utla_tv4.setOnClickListener(this);

        // Fires for typing and for the preset setText calls alike, so the counter never needs
        // updating elsewhere.
        et_utla_see.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_utla_see.getText().toString();
                tv_utla_textnum.setText( str.length() + "/40");
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Resets all four presets to round2 so that only the one tapped next stays highlighted.
     */
    private void clear(){
        tv_utla_tv1.setBackgroundResource(R.drawable.round2);
        tv_utla_tv2.setBackgroundResource(R.drawable.round2);
        tv_utla_tv3.setBackgroundResource(R.drawable.round2);
        tv_utla_tv4.setBackgroundResource(R.drawable.round2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_utla_back:
                // No result is set, so the caller sees RESULT_CANCELED.
                finish();
            break;
            case R.id.tv_utla_save:
                Intent intent = new Intent();
                // Sends back the field's current text, whether typed or taken from a preset.
                intent.putExtra("tolove",et_utla_see.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_utla_tv1:
                clear();
                tv_utla_tv1.setBackgroundResource(R.drawable.round3);
                // The field gets exactly the label's text; a three-letter label gives a counter of
                // "3/40".
                et_utla_see.setText(tv_utla_tv1.getText().toString());
                et_utla_see.setSelection(et_utla_see.getText().toString().length());
                break;

            case R.id.tv_utla_tv2:
                clear();
                tv_utla_tv2.setBackgroundResource(R.drawable.round3);
                et_utla_see.setText(tv_utla_tv2.getText().toString());
                et_utla_see.setSelection(et_utla_see.getText().toString().length());
                break;

            case R.id.tv_utla_tv3:
                clear();
                tv_utla_tv3.setBackgroundResource(R.drawable.round3);
                et_utla_see.setText(tv_utla_tv3.getText().toString());
                et_utla_see.setSelection(et_utla_see.getText().toString().length());
                break;

            case R.id.tv_utla_tv4:
                clear();
                tv_utla_tv4.setBackgroundResource(R.drawable.round3);
                et_utla_see.setText(tv_utla_tv4.getText().toString());
                et_utla_see.setSelection(et_utla_see.getText().toString().length());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_tolove;
    }
}
