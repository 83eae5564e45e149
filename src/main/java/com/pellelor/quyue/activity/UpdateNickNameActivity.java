/*
 * Edits the user's nickname and returns it to the caller as the "name" extra. initData loads the
 * incoming name, puts the cursor at its end, and then installs a weighted length filter. Because
 * the filter is attached after setText, the incoming name itself is not trimmed. Save returns the
 * field's text with RESULT_OK, the cancel icon empties the field, and back closes without setting
 * a result.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_una_back;
    private TextView tv_una_save;
    private EditText et_una_name;
    private ImageView iv_una_name_cancel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nickname;
    }

    @Override
    protected void initView() {
        iv_una_back = (ImageView) findViewById(R.id.iv_una_back);
        tv_una_save = (TextView) findViewById(R.id.tv_una_save);
        et_una_name = (EditText) findViewById(R.id.et_una_name);
        iv_una_name_cancel = (ImageView) findViewById(R.id.iv_una_name_cancel);
    }

    @Override
    protected void initData() {
        et_una_name.setText(getIntent().getStringExtra("name"));
        et_una_name.setSelection(et_una_name.getText().toString().length());
        initEditView();
    }

    @Override
    protected void initEvents() {
        iv_una_back.setOnClickListener(this);
        tv_una_save.setOnClickListener(this);
        iv_una_name_cancel.setOnClickListener(this);
    }

    private void initEditView() {
        // Limits the name to 16 units: ASCII chars count 1, other chars count 2
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned
                    dest, int dstart, int dend) {
                int count = 0;
                int sum = 0;
                // All of dest is measured, including any range dstart..dend that the edit would
                // replace. The loop stops as soon as the total passes 16, and a total above 16
                // rejects the whole insertion.
                while (sum <= 16 && count < dest.length()) {
                    char c = dest.charAt(count++);
                    if (c < 128) {
                        sum = sum + 1;
                    } else {
                        sum = sum + 2;
                    }
                }
                if (sum > 16) {
                    return "";
                }
                count = 0;
                // Source characters are added on top of the dest total until it passes 16, and the
                // character that crossed the limit is dropped. Example: with 14 units in dest,
                // typing "abc" gives 15, 16, 17 at count 3, so "ab" is kept. With 15 units in
                // dest, a single non-ASCII character makes 17 at count 1, so nothing is inserted.
                while (sum <= 16 && count < source.length()) {
                    char c = source.charAt(count++);
                    if (c < 128) {
                        sum = sum + 1;
                    } else {
                        sum = sum + 2;
                    }
                }
                if (sum > 16) {
                    return source.subSequence(0, count - 1);
                }
                return source.subSequence(0, count);
            }
        };
        et_una_name.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_una_back:
                finish();
                break;
            case R.id.tv_una_save:
                Intent intent = new Intent();
                intent.putExtra("name", et_una_name.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_una_name_cancel:
                et_una_name.setText("");
                break;
        }
    }
}
