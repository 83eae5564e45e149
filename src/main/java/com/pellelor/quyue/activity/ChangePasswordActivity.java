/*
 * Lets the user change a password in three steps: the three fields are checked locally, the change
 * goes to the chat account through JMessageClient.updateUserPassword, and only after that call
 * reports success is the same old/new pair passed to Util.updataPs on a background thread. onClick
 * picks an action by view id: clear the old password, toggle visibility of the new or confirm
 * field, submit, or go back. The shared params list is rebuilt in the chat callback before
 * UpdataTask runs, and the task's result decides whether the screen closes.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Upps;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView iv_cp_back,iv_see,iv_see2,iv_clean;
    /**
     * Visibility flags for the new and confirm fields. 0 means masked with the lsee icon and 1
     * means shown with the rsee icon. Each field toggles on its own.
     */
    private int seePos = 0,see2Pos = 0;
    private RelativeLayout rl_submit;
    private EditText et_cp_old_password,et_cp_new_password,et_cp_confir_password;
    /**
     * Request parameters reused across submits. They are cleared and refilled on each successful
     * chat callback, then handed to UpdataTask.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();

    @Override
    protected void initView() {

        mContext = this;

        iv_cp_back = (ImageView)findViewById(R.id.iv_cp_back);
        et_cp_old_password = (EditText)findViewById(R.id.et_cp_old_password);
        et_cp_new_password = (EditText)findViewById(R.id.et_cp_new_password);
        et_cp_confir_password = (EditText)findViewById(R.id.et_cp_confir_password);
        rl_submit = (RelativeLayout)findViewById(R.id.rl_submit);
        iv_clean = (ImageView)findViewById(R.id.iv_clean);
        iv_see = (ImageView)findViewById(R.id.iv_see);
        iv_see2 = (ImageView)findViewById(R.id.iv_see2);

    }

    @Override
    protected void initEvents() {

        //清空旧密码
        iv_clean.setOnClickListener(this);
        //查看新密码
        iv_see.setOnClickListener(this);
        //查看确认密码
        iv_see2.setOnClickListener(this);
        //提交,修改密码
        rl_submit.setOnClickListener(this);
        //返回按钮
        iv_cp_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            //清空旧密码
            case R.id.iv_clean:

                et_cp_old_password.setText("");

                break;

            //查看新密码
            case R.id.iv_see:

                // The icon, the flag and the input type change together, so the next tap always
                // takes the other branch.
                if(seePos == 0){

                    iv_see.setImageResource(R.drawable.rsee);
                    seePos = 1;

                    // 0x91 is the text class plus the visible-password variation, so the typed text
                    // shows. 0x81 below is the text class plus the password variation, which masks
                    // the text again.
                    et_cp_new_password.setInputType(0x91);

                }else{

                    iv_see.setImageResource(R.drawable.lsee);

                    et_cp_new_password.setInputType(0x81);
                    seePos = 0;

                }

                break;
            //查看确认密码
            case R.id.iv_see2:

                // Same toggle as the new-password field, kept in its own flag so the two fields
                // can differ.
                if(see2Pos == 0){

                    iv_see2.setImageResource(R.drawable.rsee);

                    see2Pos = 1;

                    et_cp_confir_password.setInputType(0x91);

                }else{
                    iv_see2.setImageResource(R.drawable.lsee);
                    see2Pos = 0;

                    et_cp_confir_password.setInputType(0x81);
                }
                break;

            //提交,修改密码
            case R.id.rl_submit:
                Log.i("TAG", "sumibt");

                //1、检查是否填写完整
                if(StringUtils.isNotNull(et_cp_old_password.getText().toString()) && StringUtils.isNotNull(et_cp_new_password.getText().toString()) && StringUtils.isNotNull(et_cp_confir_password.getText().toString())){
                    // Only the new password's length is checked. For example "12345" (5 chars)
                    // stops here with a toast, while "123456" moves on. A short confirm value
                    // fails the equality test below instead.
                    if (et_cp_new_password.getText().toString().length() < 6){
                        showToast("密码不能小于6位");

                    }else {
                        // A plain equals, so case and spaces count: "abc123 " and "abc123" do not
                        // match.
                        if (et_cp_new_password.getText().toString().equals(et_cp_confir_password.getText().toString())){
                            //两次新密码一致，操作修改
                            final String oldPs = et_cp_old_password.getText().toString();
                            final String newPs = et_cp_new_password.getText().toString();
                            // The update through Util.updataPs is chained inside this callback, so
                            // it only starts once the chat account has accepted the old password.
                            JMessageClient.updateUserPassword(oldPs, newPs, new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {

                                    // The server gets the passwords captured when the request
                                    // was made, not the current field contents. Any non-zero
                                    // code is reported as a wrong password, whatever
                                    // responseMessage says.
                                    if (responseCode == 0){

                                        params.clear();
                                        // uid is the my_id extra that the launching Intent
                                        // carried. type is always the fixed string "2".
                                        params.add(new BasicNameValuePair("uid",getIntent().getStringExtra("my_id")));
                                        Log.i("TAG", getIntent().getStringExtra("my_id"));
                                        params.add(new BasicNameValuePair("type","2"));
                                        params.add(new BasicNameValuePair("op",oldPs));
                                        params.add(new BasicNameValuePair("np",newPs));

                                        // The network call runs off the main thread. Its result
                                        // comes back in UpdataTask.onPostExecute.
                                        new UpdataTask().execute(params);


                                    }else {

                                        Log.d("String",responseMessage);
                                        showToast("账户密码不正确");

                                    }
                                }
                            });
                            Log.i("TAG","请求接口");

                        }else {

                            showToast("2次密码不一致");

                        }
                    }

                }else{

                    showToast("请填写完整");

                }

                break;
            //返回按钮
            case R.id.iv_cp_back:

                finish();

                break;

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepasswrod;
    }

    /**
     * doInBackground posts the parameters through Util.updataPs, and onPostExecute runs on the
     * main thread. The returned info text is always toasted. The activity finishes only when type
     * is 1; any other type leaves the form open for another try.
     */
    private class UpdataTask extends AsyncTask<ArrayList<NameValuePair>, Void, Upps>{

        @Override
        protected Upps doInBackground(ArrayList<NameValuePair>... params) {

            // Only the first varargs element is read, matching the single list passed to execute.
            return Util.updataPs(params[0]);
        }

        @Override
        protected void onPostExecute(Upps upps) {
            super.onPostExecute(upps);

            showToast(upps.getInfo());
            if (upps.getType() == 1){
                finish();
            }

        }
    }

}
