/*
 * Lets the user edit a free-text requirement, prefilled from the launching intent's "require"
 * extra, by typing or by tapping one of seven preset tiles, and hands the final text back to the
 * caller. initView looks up every widget, and initData and initEvents both use those views, so
 * initView has to run before the other two. Tapping a tile resets all seven backgrounds,
 * highlights that tile and replaces the field's text with the tile's title and content joined by a
 * comma. Save returns the text as the "require" extra with RESULT_OK, while back closes with no
 * result.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpdateToHalfActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each preset tile has a title view and a content view with the same number, and onClick joins
     * the pair belonging to the tile that was tapped.
     */
    private TextView tv_utfa_save, tv_utha_textnum, tv_utha_require1_title, tv_utha_require2_title, tv_utha_require3_title, tv_utha_require4_title,
            tv_utha_require5_title, tv_utha_require6_title, tv_utha_require7_title, tv_utha_require1_con, tv_utha_require2_con, tv_utha_require3_con,
            tv_utha_require4_con, tv_utha_require5_con, tv_utha_require6_con, tv_utha_require7_con;
    private ImageView iv_utfa_back;
    /**
     * The seven tappable preset tiles; their backgrounds show which one was picked last.
     */
    private LinearLayout ll_utha_ll1, ll_utha_ll2, ll_utha_ll3, ll_utha_ll4, ll_utha_ll5, ll_utha_ll6, ll_utha_ll7;
    private EditText et_utha_require;

    protected void initView() {
        iv_utfa_back = (ImageView) findViewById(R.id.iv_utfa_back);
        tv_utfa_save = (TextView) findViewById(R.id.tv_utfa_save);
        et_utha_require = (EditText) findViewById(R.id.et_utha_require);
        tv_utha_textnum = (TextView) findViewById(R.id.tv_utha_textnum);

        ll_utha_ll1 = (LinearLayout) findViewById(R.id.ll_utha_ll1);
        ll_utha_ll2 = (LinearLayout) findViewById(R.id.ll_utha_ll2);
        ll_utha_ll3 = (LinearLayout) findViewById(R.id.ll_utha_ll3);
        ll_utha_ll4 = (LinearLayout) findViewById(R.id.ll_utha_ll4);
        ll_utha_ll5 = (LinearLayout) findViewById(R.id.ll_utha_ll5);
        ll_utha_ll6 = (LinearLayout) findViewById(R.id.ll_utha_ll6);
        ll_utha_ll7 = (LinearLayout) findViewById(R.id.ll_utha_ll7);
        tv_utha_require1_title = (TextView) findViewById(R.id.tv_utha_require1_title);
        tv_utha_require2_title = (TextView) findViewById(R.id.tv_utha_require2_title);
        tv_utha_require3_title = (TextView) findViewById(R.id.tv_utha_require3_title);
        tv_utha_require4_title = (TextView) findViewById(R.id.tv_utha_require4_title);
        tv_utha_require5_title = (TextView) findViewById(R.id.tv_utha_require5_title);
        tv_utha_require6_title = (TextView) findViewById(R.id.tv_utha_require6_title);
        tv_utha_require7_title = (TextView) findViewById(R.id.tv_utha_require7_title);

        tv_utha_require1_con = (TextView) findViewById(R.id.tv_utha_require1_con);
        tv_utha_require2_con = (TextView) findViewById(R.id.tv_utha_require2_con);
        tv_utha_require3_con = (TextView) findViewById(R.id.tv_utha_require3_con);
        tv_utha_require4_con = (TextView) findViewById(R.id.tv_utha_require4_con);
        tv_utha_require5_con = (TextView) findViewById(R.id.tv_utha_require5_con);
        tv_utha_require6_con = (TextView) findViewById(R.id.tv_utha_require6_con);
        tv_utha_require7_con = (TextView) findViewById(R.id.tv_utha_require7_con);
    }

    protected void initData() {
        // A missing "require" extra gives null, which TextView treats as empty text, so the
        // counter then reads "0/50".
        et_utha_require.setText(getIntent().getStringExtra("require"));
        // The counter shows the current length against 50; for a 12-character extra it reads
        // "12/50".
        tv_utha_textnum.setText(et_utha_require.getText().toString().length() + "/50");
        // Puts the cursor after the last character so typing continues after the prefilled text.
        et_utha_require.setSelection(et_utha_require.getText().toString().length());
    }

    protected void initEvents() {
        iv_utfa_back.setOnClickListener(this);
        tv_utfa_save.setOnClickListener(this);

        // All seven tiles share this activity as their listener, and onClick tells them apart by
        // view id.
        ll_utha_ll1.setOnClickListener(this);
        ll_utha_ll2.setOnClickListener(this);
        ll_utha_ll3.setOnClickListener(this);
        ll_utha_ll4.setOnClickListener(this);
        ll_utha_ll5.setOnClickListener(this);
        ll_utha_ll6.setOnClickListener(this);
        ll_utha_ll7.setOnClickListener(this);

        // Keeps the counter in step with every change, including the setText calls in onClick, so
        // those branches never update the counter themselves.
        et_utha_require.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the count is always the
                // total length.
                String str = et_utha_require.getText().toString();
                tv_utha_textnum.setText( str.length() + "/50");
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Puts every tile back to the unselected round4 background; onClick calls it before
     * highlighting one, so at most one tile looks selected.
     */
    private void clear(){
        ll_utha_ll1.setBackgroundResource(R.drawable.round4);
        ll_utha_ll2.setBackgroundResource(R.drawable.round4);
        ll_utha_ll3.setBackgroundResource(R.drawable.round4);
        ll_utha_ll4.setBackgroundResource(R.drawable.round4);
        ll_utha_ll5.setBackgroundResource(R.drawable.round4);
        ll_utha_ll6.setBackgroundResource(R.drawable.round4);
        ll_utha_ll7.setBackgroundResource(R.drawable.round4);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_utfa_back:
                // Closes without setting a result, so the caller gets RESULT_CANCELED and no data.
                finish();
                break;
            // Returns whatever the field holds, typed or preset, under the same "require" key it
            // was read from.
            case R.id.tv_utfa_save:
                Intent intent = new Intent();
                intent.putExtra("require", et_utha_require.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            // Each tile branch follows the same four steps in this order: reset all tiles,
            // highlight this one with round5, replace the text, move the cursor to the end.
            case R.id.ll_utha_ll1:
                clear();
                ll_utha_ll1.setBackgroundResource(R.drawable.round5);
                // Replaces rather than appends: with title "A" and content "B" the field becomes
                // "A,B", and the watcher sets the counter to "3/50".
                et_utha_require.setText(tv_utha_require1_title.getText().toString()+","+ tv_utha_require1_con.getText().toString());
                // Moves the cursor to the end of the preset text so further typing continues after
                // it.
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll2:
                clear();
                ll_utha_ll2.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require2_title.getText().toString()+","+ tv_utha_require2_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll3:
                clear();
                ll_utha_ll3.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require3_title.getText().toString()+","+ tv_utha_require3_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll4:
                clear();
                ll_utha_ll4.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require4_title.getText().toString()+","+ tv_utha_require4_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll5:
                clear();
                ll_utha_ll5.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require5_title.getText().toString()+","+ tv_utha_require5_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll6:
                clear();
                ll_utha_ll6.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require6_title.getText().toString()+","+ tv_utha_require6_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;

            case R.id.ll_utha_ll7:
                clear();
                ll_utha_ll7.setBackgroundResource(R.drawable.round5);
                et_utha_require.setText(tv_utha_require7_title.getText().toString()+","+ tv_utha_require7_con.getText().toString());
                et_utha_require.setSelection(et_utha_require.getText().toString().length());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that must contain every id looked up in initView.
        return R.layout.activity_update_tohalf;
    }
}
