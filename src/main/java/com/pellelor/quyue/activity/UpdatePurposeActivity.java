/*
 * Lets the user choose one of six purpose buttons and returns the chosen button's label as the
 * "purpose" extra. The purpose field holds the current choice: it starts as the incoming extra,
 * and each button tap replaces it with that button's text. Backgrounds mark the choice, with
 * round3 on the selected button and round2 on the rest. Save returns purpose with RESULT_OK even
 * when no button was tapped, so the incoming value comes back as it was. Back closes without
 * setting a result.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpdatePurposeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_upa_back;
    private TextView tv_upa_save;
    private Button bt_upa_bt1;
    private Button bt_upa_bt2;
    private Button bt_upa_bt3;
    private Button bt_upa_bt4;
    private Button bt_upa_bt5;
    private Button bt_upa_bt6;
    /**
     * Holds the current selection. It is compared against button labels, so it must match a label
     * exactly for that button to be highlighted.
     */
    private String purpose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upadate_purpose;
    }

    @Override
    protected void initView() {
        iv_upa_back = (ImageView) findViewById(R.id.iv_upa_back);
        tv_upa_save = (TextView) findViewById(R.id.tv_upa_save);
        bt_upa_bt1 = (Button) findViewById(R.id.bt_upa_bt1);
        bt_upa_bt2 = (Button) findViewById(R.id.bt_upa_bt2);
        bt_upa_bt3 = (Button) findViewById(R.id.bt_upa_bt3);
        bt_upa_bt4 = (Button) findViewById(R.id.bt_upa_bt4);
        bt_upa_bt5 = (Button) findViewById(R.id.bt_upa_bt5);
        bt_upa_bt6 = (Button) findViewById(R.id.bt_upa_bt6);
    }

    @Override
    protected void initData() {
        // The "purpose" extra must be present, since equals is called on it. A value that matches
        // no label leaves every button with its layout background.
        purpose = getIntent().getStringExtra("purpose");
        // The chain stops at the first match, so at most one button is highlighted on entry.
        if (purpose.equals(bt_upa_bt1.getText().toString())) {
            bt_upa_bt1.setBackgroundResource(R.drawable.round3);
        } else if (purpose.equals(bt_upa_bt2.getText().toString())) {
            bt_upa_bt2.setBackgroundResource(R.drawable.round3);
        } else if (purpose.equals(bt_upa_bt3.getText().toString())) {
            bt_upa_bt3.setBackgroundResource(R.drawable.round3);
        } else if (purpose.equals(bt_upa_bt4.getText().toString())) {
            bt_upa_bt4.setBackgroundResource(R.drawable.round3);
        } else if (purpose.equals(bt_upa_bt5.getText().toString())) {
            bt_upa_bt5.setBackgroundResource(R.drawable.round3);
        } else if (purpose.equals(bt_upa_bt6.getText().toString())) {
            bt_upa_bt6.setBackgroundResource(R.drawable.round3);
        }
    }

    @Override
    protected void initEvents() {
        iv_upa_back.setOnClickListener(this);
        tv_upa_save.setOnClickListener(this);
        bt_upa_bt1.setOnClickListener(this);
        bt_upa_bt2.setOnClickListener(this);
        bt_upa_bt3.setOnClickListener(this);
        bt_upa_bt4.setOnClickListener(this);
        bt_upa_bt5.setOnClickListener(this);
        bt_upa_bt6.setOnClickListener(this);
    }

    /**
     * Resets all six buttons to round2, so that once a tap sets round3 on one of them, exactly one
     * button looks selected.
     */
    private void clear() {
        bt_upa_bt1.setBackgroundResource(R.drawable.round2);
        bt_upa_bt2.setBackgroundResource(R.drawable.round2);
        bt_upa_bt3.setBackgroundResource(R.drawable.round2);
        bt_upa_bt4.setBackgroundResource(R.drawable.round2);
        bt_upa_bt5.setBackgroundResource(R.drawable.round2);
        bt_upa_bt6.setBackgroundResource(R.drawable.round2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upa_back:
                finish();
                break;
            case R.id.tv_upa_save:
                Intent intent = new Intent();
                intent.putExtra("purpose", purpose);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_upa_bt1:
                // Each button case runs the same three steps: clear all, mark the tapped button,
                // store its label. Highlight and stored value come from the same button, so they
                // stay in step. A new button needs a field, a lookup in initView, a listener in
                // initEvents, a check in initData, a line in clear and a case here.
                clear();
                bt_upa_bt1.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt1.getText().toString();
                break;
            case R.id.bt_upa_bt2:
                clear();
                bt_upa_bt2.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt2.getText().toString();
                break;
            case R.id.bt_upa_bt3:
                clear();
                bt_upa_bt3.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt3.getText().toString();
                break;
            case R.id.bt_upa_bt4:
                clear();
                bt_upa_bt4.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt4.getText().toString();
                break;
            case R.id.bt_upa_bt5:
                clear();
                bt_upa_bt5.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt5.getText().toString();
                break;
            case R.id.bt_upa_bt6:
                clear();
                bt_upa_bt6.setBackgroundResource(R.drawable.round3);
                purpose = bt_upa_bt6.getText().toString();
                break;
        }
    }
}
