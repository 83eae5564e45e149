/*
 * Edits a contact phone number and returns it as the "phonenum" extra. The incoming value is shown
 * with the cursor at its end. Save returns the text with RESULT_OK only when it is not empty;
 * otherwise it shows a toast and the screen stays open. The cancel icon clears the field, and back
 * closes without setting a result.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpdatePhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_upa_back;
    private TextView tv_upa_save;
    private EditText et_upa_phonenum;
    private ImageView iv_upa_phonenum_cancel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phonenum;
    }

    @Override
    protected void initView() {
        iv_upa_back = (ImageView) findViewById(R.id.iv_upa_back);
        tv_upa_save = (TextView) findViewById(R.id.tv_upa_save);
        et_upa_phonenum = (EditText) findViewById(R.id.et_upa_phonenum);
        iv_upa_phonenum_cancel = (ImageView) findViewById(R.id.iv_upa_phonenum_cancel);
    }

    @Override
    protected void initData() {
        et_upa_phonenum.setText(getIntent().getStringExtra("phonenum"));
        et_upa_phonenum.setSelection(et_upa_phonenum.getText().toString().length());
    }

    @Override
    protected void initEvents() {
        iv_upa_back.setOnClickListener(this);
        tv_upa_save.setOnClickListener(this);
        iv_upa_phonenum_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upa_back:
                finish();
                break;
            case R.id.tv_upa_save:
                if (!et_upa_phonenum.getText().toString().equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("phonenum", et_upa_phonenum.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                } else {
                    showToast("请先填写联系方式");
                }
                break;
            case R.id.iv_upa_phonenum_cancel:
                et_upa_phonenum.setText("");
                break;
        }
    }

    /**
     * Returns false for null or empty input. Otherwise the whole string must be 11 digits: a 1,
     * then 3, 5 or 8, then nine more digits. Example: "13812345678" matches, while "12812345678"
     * and any 10-digit number do not.
     */
    public static boolean isMobileNO(String phonenum) {
        if (TextUtils.isEmpty(phonenum)) {
            return false;
        } else {
            return phonenum.matches("[1][358]\\d{9}");//验证手机号
        }
    }
}
