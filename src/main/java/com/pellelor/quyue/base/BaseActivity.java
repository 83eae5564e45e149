package com.pellelor.quyue.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

/**
 * Base of the app's screens: onCreate sets getLayoutId(), then runs initView(), initData() and
 * initEvents() in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initEvents();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvents();

    public Context getContext() {
        return this;
    }

    /** The extras this screen was started with. */
    protected Bundle getIntentData() {
        return getIntent().getExtras();
    }

    /** A tap outside the focused input closes the keyboard. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isShouldHideInput(getCurrentFocus(), ev)) {
            closeKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the touch falls outside the focused input. */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return event.getX() < location[0] || event.getX() > location[0] + v.getWidth()
                    || event.getY() < location[1] || event.getY() > location[1] + v.getHeight();
        }
        return false;
    }

    protected void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void clearList(List... lists) {
        for (List l : lists) {
            if (l != null) {
                l.clear();
            }
        }
    }

    /** Shows a toast; callable from any thread. */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void finishCurrentActivity() {
        App.getApp().getActivityManager().finishActivity();
    }

    /** Tells why a permission is needed and offers the app's settings page ("去设置"). */
    public void showPermissionDialog(String title, String msg, final boolean finishOnCancel) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel) {
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * 连接客服: opens the chat with the customer service account (as HelpActivity does), with the
     * my_id, my_icon and my_name this screen was started with.
     */
    public void connection_service(Context context) {
        Intent i = new Intent();
        i.setClassName(context, "com.pellelor.quyue.activity.ChatActivity");
        i.putExtra("user_id", "960968");
        i.putExtra("user_icon", "http://img.chatapp.example/icon/img/2018/02/23/65qotjj0um8oi2pv3ydawuxew5o8lbyb.jpg");
        i.putExtra("user_name", "小mo客服");
        i.putExtra("isrobot", 0);
        i.putExtra("my_id", getIntent().getStringExtra("my_id"));
        i.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        i.putExtra("my_name", getIntent().getStringExtra("my_name"));
        context.startActivity(i);
    }
}
