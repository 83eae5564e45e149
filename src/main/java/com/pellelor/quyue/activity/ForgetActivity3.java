/*
 * Final step of password recovery. It takes a new password, requires it to be non-empty and at
 * least six characters, and runs ForgetPsTask to send type "1", the "number" extra and the
 * password through Util.updataPs. When the returned Upps has type 1, it logs into JMessageClient
 * with the returned uid and password, changes that password to the new one, logs out and closes
 * the screen. An eye icon toggles the field's input type, and seePos records which of the two
 * states is showing.
 */
package com.pellelor.quyue.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ForgetActivity3 extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ForgetActivity3";
    private ImageView back;
    private EditText new_password;
    private LinearLayout ll_ok;
    private ImageView iv_see;
    /**
     * 0 while the lsee icon is shown, 1 while the rsee icon is shown. Each tap on iv_see flips it.
     */
    private int seePos=0;
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    @Override
    protected void initView() {
        JMessageClient.setNotificationFlag(0);
        back=(ImageView) findViewById(R.id.back);
        new_password= (EditText) findViewById(R.id.new_password);
        ll_ok= (LinearLayout) findViewById(R.id.ll_ok);
        iv_see= (ImageView) findViewById(R.id.iv_see);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        ll_ok.setOnClickListener(this);
        iv_see.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_see:
                if(seePos==0){
                    iv_see.setImageResource(R.drawable.rsee);
                    seePos=1;
                    new_password.setInputType(145);
                }else{
                    iv_see.setImageResource(R.drawable.lsee);
                    new_password.setInputType(129);
                    seePos=0;
                }
                break;
            case R.id.ll_ok:
                if(StringUtils.isNotNull(new_password.getText().toString())){
                        // Only the six-character minimum is enforced here. Shorter input just
                        // shows the hint toast and sends nothing.
                        if(new_password.getText().toString().length()<6){
                            showToast("密码为6-12位的字母和数字");
                        }else{
                            // params is a reused field, so it is cleared before refilling to leave
                            // exactly three pairs in the request.
                            params.clear();
                            params.add(new BasicNameValuePair("type","1"));
                            params.add(new BasicNameValuePair("tel",getIntent().getStringExtra("number")));
                            params.add(new BasicNameValuePair("np",new_password.getText().toString()));
                            Log.i("TAG","点击了");
                            params.clear();
                            params.add(new BasicNameValuePair("type","1"));
                            params.add(new BasicNameValuePair("tel", getIntent().getStringExtra("number")));
                            params.add(new BasicNameValuePair("np", new_password.getText().toString()));
                            // The list goes in as the task's varargs parameter, and doInBackground
                            // reads it as arrayLists[0].
                            new ForgetPsTask().execute(params);
                        }
                }else{
                    showToast("密码不能为空");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget3;
    }
    /**
     * Calls Util.updataPs off the UI thread and handles the Upps result in onPostExecute on the UI
     * thread.
     */
    class ForgetPsTask extends AsyncTask<ArrayList<NameValuePair>,Integer,Upps>{

        @Override
        protected Upps doInBackground(ArrayList<NameValuePair>... arrayLists) {

            return Util.updataPs(arrayLists[0]);
        }

        @Override
        protected void onPostExecute(final Upps result) {
            super.onPostExecute(result);
            // The server's info text is shown for every outcome, before the type check.
            showToast(result.getInfo());
            if(result.getType()==1){

                // The calls are chained: login, then a password change from the returned old
                // password, then logout. A non-zero code at any step stops the chain and leaves
                // the screen open.
                JMessageClient.login(result.getUid(), result.getPsd(), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if(i==0){
                            // Reads the new password from the field again at callback time, so it
                            // must still hold what was submitted.
                            JMessageClient.updateUserPassword(result.getPsd(), new_password.getText().toString(), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    if(i==0){
                                        JMessageClient.logout();
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
