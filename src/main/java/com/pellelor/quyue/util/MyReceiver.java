package com.pellelor.quyue.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.LoginAndReg;
import com.pellelor.quyue.activity.RegisterActivtiy;

/**
 * Hands the WeChat sign-in result ("com.pellelor.queyue.login": result 1 = ok, code) to the
 * screen that registered this receiver; a chat ("com.pellelor.queyue.newMessage") reloads.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("result", 0);
        String code = intent.getStringExtra("code");
        if (context instanceof LoginAndReg) {
            ((LoginAndReg) context).wxLogin(result, code);
        } else if (context instanceof LoginActivity) {
            ((LoginActivity) context).wxLogin(result, code);
        } else if (context instanceof RegisterActivtiy) {
            ((RegisterActivtiy) context).wxLogin(result, code);
        } else if (context instanceof ChatActivity) {
            ((ChatActivity) context).updataData();
        }
    }
}
