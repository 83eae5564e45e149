/*
 * Edits a signature text, keeps a live "n/40" character counter, and screens the text for
 * sensitive words before returning it as the "signtext" extra. The counter is set once in initData
 * and then refreshed by the text watcher on each change. Saving builds a SensitivewordFilter.
 * Clean text is returned with RESULT_OK, while text with a hit is rewritten in place and the
 * screen stays open.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.yuemo.R;

public class UpdateSigntextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_usa_back;
    private TextView tv_usa_save;
    private EditText et_usa_signtext;
    private TextView tv_usa_textnum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_signtext;
    }

    @Override
    protected void initView() {
        iv_usa_back = (ImageView) findViewById(R.id.iv_usa_back);
        tv_usa_save = (TextView) findViewById(R.id.tv_usa_save);
        et_usa_signtext = (EditText) findViewById(R.id.et_usa_signtext);
        tv_usa_textnum = (TextView) findViewById(R.id.tv_usa_textnum);
    }

    @Override
    protected void initData() {
        et_usa_signtext.setText(getIntent().getStringExtra("signtext"));
        // The counter compares the plain character count against 40. Nothing in this class trims
        // the text at that length.
        tv_usa_textnum.setText(et_usa_signtext.getText().toString().length() + "/40");
        et_usa_signtext.setSelection(et_usa_signtext.getText().toString().length());
    }

    @Override
    protected void initEvents() {
        iv_usa_back.setOnClickListener(this);
        tv_usa_save.setOnClickListener(this);
        et_usa_signtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs on each edit, including the masked text the save path writes back, so
                // the counter stays current after words are replaced.
                String str = et_usa_signtext.getText().toString();
                tv_usa_textnum.setText(str.length() + "/40");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_usa_back:
                finish();
                break;
            case R.id.tv_usa_save:
                SensitivewordFilter filter = new SensitivewordFilter(this);
                if (filter.isContaintSensitiveWord(et_usa_signtext.getText().toString(),
                        1)) {
                    // On a hit, the matched words are replaced with "*" and nothing is returned.
                    // The user sees the masked text and must tap save again to send it back.
                    showToast("你的言论包涵敏感词句");
                    et_usa_signtext.setText(filter.replaceSensitiveWord(et_usa_signtext.getText()
                            .toString(), 1, "*"));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("signtext", et_usa_signtext.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
