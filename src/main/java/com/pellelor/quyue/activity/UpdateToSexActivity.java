/*
 * Lets the user edit a short text, prefilled from the "tosex" extra, by typing or by picking one
 * of six preset labels, and returns the result under the same key. initView has to run first,
 * since initData and initEvents use the views it looks up. Tapping a preset calls clear to reset
 * all six to round4, highlights the tapped one with round5 and copies its label into the field,
 * and the text watcher then refreshes the counter out of 40. Save finishes with RESULT_OK and the
 * text; back finishes with no data.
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

public class UpdateToSexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Six preset labels follow the save button and the counter; each preset is both tappable and
     * the source of the text it inserts.
     */
    private TextView tv_utsa_save,tv_utsa_textnum,
            tv_utsa_tv1,tv_utsa_tv2,tv_utsa_tv3,tv_utsa_tv4,tv_utsa_tv5,tv_utsa_tv6;
    private ImageView iv_utsa_back;
    private EditText et_utsa_see;


    protected void initView() {
        iv_utsa_back = (ImageView) findViewById(R.id.iv_utsa_back);
        tv_utsa_save = (TextView) findViewById(R.id.tv_utsa_save);
        et_utsa_see = (EditText) findViewById(R.id.et_utsa_see);
        tv_utsa_textnum = (TextView) findViewById(R.id.tv_utsa_textnum);

        tv_utsa_tv1 = (TextView) findViewById(R.id.tv_utsa_tv1);
        tv_utsa_tv2 = (TextView) findViewById(R.id.tv_utsa_tv2);
        tv_utsa_tv3 = (TextView) findViewById(R.id.tv_utsa_tv3);
        tv_utsa_tv4 = (TextView) findViewById(R.id.tv_utsa_tv4);
        tv_utsa_tv5 = (TextView) findViewById(R.id.tv_utsa_tv5);
        tv_utsa_tv6 = (TextView) findViewById(R.id.tv_utsa_tv6);
    }


    protected void initData() {
        // If the "tosex" extra is absent the value is null and the field is left empty, so the
        // counter reads "0/40".
        et_utsa_see.setText(getIntent().getStringExtra("tosex"));
        tv_utsa_textnum.setText(et_utsa_see.getText().toString().length() + "/40");
        // Cursor goes to the end so typing adds to the prefilled text.
        et_utsa_see.setSelection(et_utsa_see.getText().toString().length());

    }


    protected void initEvents() {
        iv_utsa_back.setOnClickListener(this);
        tv_utsa_save.setOnClickListener(this);
        // Every preset shares this activity as listener and is matched by its id in onClick.
        tv_utsa_tv1.setOnClickListener(this);
        tv_utsa_tv2.setOnClickListener(this);
        tv_utsa_tv3.setOnClickListener(this);
        tv_utsa_tv4.setOnClickListener(this);
        tv_utsa_tv5.setOnClickListener(this);
        tv_utsa_tv6.setOnClickListener(this);

        // Runs on every edit, including the setText in each preset branch, which is why those
        // branches leave the counter alone.
        et_utsa_see.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the full field text, so the count is the total length, not the size of the
                // edit.
                String str = et_utsa_see.getText().toString();
                tv_utsa_textnum.setText( str.length() + "/40");
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the highlight from all six presets; calling it first in each preset branch keeps a
     * single highlighted choice.
     */
    private void clear(){
        tv_utsa_tv1.setBackgroundResource(R.drawable.round4);
        tv_utsa_tv2.setBackgroundResource(R.drawable.round4);
        tv_utsa_tv3.setBackgroundResource(R.drawable.round4);
        tv_utsa_tv4.setBackgroundResource(R.drawable.round4);
        tv_utsa_tv5.setBackgroundResource(R.drawable.round4);
        tv_utsa_tv6.setBackgroundResource(R.drawable.round4);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_utsa_back:
                // Finishing with no result leaves the caller with RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_utsa_save:
                Intent intent = new Intent();
                // The returned text is whatever the field holds at the moment save is tapped.
                intent.putExtra("tosex",et_utsa_see.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            // Each preset branch runs the same steps in order: reset, highlight with round5,
            // replace the text, move the cursor to the end.
            case R.id.tv_utsa_tv1:
                clear();
                tv_utsa_tv1.setBackgroundResource(R.drawable.round5);
                // Replaces the whole field, so earlier typing is lost; a five-character label
                // leaves the counter at "5/40".
                et_utsa_see.setText(tv_utsa_tv1.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;

            case R.id.tv_utsa_tv2:
                clear();
                tv_utsa_tv2.setBackgroundResource(R.drawable.round5);
                et_utsa_see.setText(tv_utsa_tv2.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;

            case R.id.tv_utsa_tv3:
                clear();
                tv_utsa_tv3.setBackgroundResource(R.drawable.round5);
                et_utsa_see.setText(tv_utsa_tv3.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;

            case R.id.tv_utsa_tv4:
                clear();
                tv_utsa_tv4.setBackgroundResource(R.drawable.round5);
                et_utsa_see.setText(tv_utsa_tv4.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;

            case R.id.tv_utsa_tv5:
                clear();
                tv_utsa_tv5.setBackgroundResource(R.drawable.round5);
                et_utsa_see.setText(tv_utsa_tv5.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;

            case R.id.tv_utsa_tv6:
                clear();
                tv_utsa_tv6.setBackgroundResource(R.drawable.round5);
                et_utsa_see.setText(tv_utsa_tv6.getText().toString());
                et_utsa_see.setSelection(et_utsa_see.getText().toString().length());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_tosex;
    }
}
