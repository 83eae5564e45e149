/*
 * Hosts the settings list. Most rows open another screen and pass along the my_id, my_icon or
 * my_name extras this screen received. The exit row blanks the saved account and password and
 * restarts at SplashActivity in a fresh task. The rl_privary_set row instead starts UpdateTask,
 * which fetches the server's latest version in the background and offers MyDialog13 when that
 * version number is higher than the installed versionCode. Choosing to update builds a progress
 * notification, registers a DI callback on the WApplication instance and starts a DownloadService
 * download; the callbacks then update the notification and open the finished file. url, manager
 * and myNotification are set along this chain and read by the later callbacks.
 */
package com.pellelor.quyue.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Updata;
import com.pellelor.quyue.util.ClickEffect;
import com.pellelor.quyue.util.DI;
import com.pellelor.quyue.util.DownloadService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.WApplication;
import com.pellelor.quyue.view.MyDialog13;
import com.pellelor.yuemo.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置界面
 *
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SettingActivity";
	private ImageView iv_set_back;//返回按钮
	private RelativeLayout rl_change_password;//更改密码
	private RelativeLayout rl_privary_set;//隐私设置
	private RelativeLayout rl_help;//帮助
	private RelativeLayout rl_about;//关于我们
	private RelativeLayout rl_kefu;//客服
	private RelativeLayout rl_complaint;//投诉和举报
	private TextView tv_exit;//退出登录
	/**
	 * Holds the preferences file "user", opened in initData. The exit row overwrites the login
	 * saved in it.
	 */
	private SharedPreferences sp;
	private MyDialog13 dialog13;
	/**
	 * Download address from the most recent server reply, read when the user chooses to update
	 * now.
	 */
	private String url;
	private RemoteViews rv;
	private Notification myNotification;
	private NotificationManager manager;
	/**
	 * One Intent field is reused for navigation, and each click replaces it.
	 */
	private Intent intent;//通过Intent一切的界面跳转
	private RelativeLayout xieyi;//协议
	private RelativeLayout yinsi;//隐私保护

	@Override
	protected int getLayoutId() {
		return R.layout.setting_activity;
	}

	@Override
	protected void initView() {
		iv_set_back = (ImageView) findViewById(R.id.iv_set_back);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_privary_set = (RelativeLayout) findViewById(R.id.rl_privary_set);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_kefu = (RelativeLayout) findViewById(R.id.rl_kefu);
		rl_complaint = (RelativeLayout) findViewById(R.id.rl_complaint);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		xieyi = (RelativeLayout) findViewById(R.id.xieyi);
		yinsi = (RelativeLayout) findViewById(R.id.yinsi);
	}

	@Override
	protected void initData() {
		sp = getSharedPreferences("user", MODE_PRIVATE);
	}

	@Override
	protected void initEvents() {
		iv_set_back.setOnClickListener(this);
		rl_change_password.setOnClickListener(this);
		rl_privary_set.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_kefu.setOnClickListener(this);
		rl_complaint.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		yinsi.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		
		// The click effect goes on the same ten views that received the click listener above.
		ClickEffect.setEffect(iv_set_back);
		ClickEffect.setEffect(rl_change_password);
		ClickEffect.setEffect(rl_privary_set);
		ClickEffect.setEffect(rl_help);
		ClickEffect.setEffect(rl_about);
		ClickEffect.setEffect(rl_kefu);
		ClickEffect.setEffect(tv_exit);
		ClickEffect.setEffect(rl_complaint);
		ClickEffect.setEffect(yinsi);
		ClickEffect.setEffect(xieyi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_set_back://返回键
			finish();
			break;
		case R.id.rl_change_password://更改密码
			intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
			// Forwards the current user's id from this screen's own extras. It is null if this
			// screen was started without it.
			intent.putExtra("my_id",getIntent().getStringExtra("my_id"));
			startActivity(intent);
			break;
		case R.id.rl_privary_set://隐私设置
			// A click on this row runs the version check rather than opening a screen, and sends
			// the user id as "uid".
			ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid",getIntent().getStringExtra("my_id")));
			new UpdateTask().execute(params);//检查更新
			break;
		case R.id.rl_help://帮助
			intent=new Intent(SettingActivity.this,HelpActivity.class);
			intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
			intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
			intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
			startActivity(intent);
			break;
		case R.id.rl_about://关于我们
			intent=new Intent(SettingActivity.this,WeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_kefu://客服
			
			connection_service(getContext());
			
			break;
			
		case R.id.rl_complaint://投诉
			
			intent=new Intent(SettingActivity.this,ActivityComplaint.class);
			intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
			startActivity(intent);
			
			break;
		case R.id.tv_exit://退出登陆
			// commit() writes synchronously, so the blank account and password are stored before
			// the new task starts.
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("account", "");
			edit.putString("password", "");
			edit.commit();
			intent = new Intent(SettingActivity.this, SplashActivity.class);
			// NEW_TASK combined with CLEAR_TASK removes every activity in the current task, this
			// one included, so Back cannot return to the logged-in screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		case R.id.xieyi:
			intent = new Intent(this, PactActivity.class);
			startActivity(intent);
			break;
		case R.id.yinsi:
			intent = new Intent(this, SecrecyActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 获取服务器上最新版本的实体
	private class UpdateTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Updata> {

		// 获取服务器上最新版本的实体
		@Override
		protected Updata doInBackground(ArrayList<NameValuePair>... params) {
			// Runs off the main thread. A null Updata is handled in onPostExecute the same way as
			// being up to date.
			Updata updata = Util.Update(MainActivity.mContext, params[0]);
			return updata;
		}

		@Override
		protected void onPostExecute(Updata updata) {
			super.onPostExecute(updata);
			if (updata != null) {
				url = updata.getUrl();
				//判断是否有最新版本，前往下载
				try {
					// Compares the server version number with the installed versionCode. A server
					// value of 12 against an installed 12 shows the up-to-date toast, while 13
					// opens the dialog. An exception from the package lookup is only printed.
					if (updata.getVer_no() <= getVersionCode()) {
						showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");//最新版本
					} else {
						updata(updata);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");//最新版本
			}
		}

		/**
		 * Builds the update dialog. "Leter" only dismisses it, while "now" starts the download
		 * from the stored url and then dismisses it. A touch outside does not close it, so the
		 * user has to pick one of the two.
		 */
		private void updata(Updata updata) {
			dialog13 = new MyDialog13(SettingActivity.this, R.style.Dialog, updata, new MyDialog13.CallBack() {
				@Override
				public void Leter() {		
					dialog13.dismiss();
				}

				@Override
				public void now() {
					isUpdate(url);
					dialog13.dismiss();
				}
			});
			dialog13.setCanceledOnTouchOutside(false);
			dialog13.show();
		}

		/**
		 * Returns the installed versionName; the update check compares versionCode instead.
		 */
		private String getVersionName() throws Exception {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			return version;
		}

		/**
		 * Reads the installed package's integer versionCode, which the server's ver_no is compared
		 * against.
		 */
		private int getVersionCode() throws PackageManager.NameNotFoundException {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			int version = packInfo.versionCode;
			return version;
		}

		/**
		 * Needs mounted external storage; without it the user sees a toast and nothing downloads.
		 * The notification is built before the callback is registered, because the progress
		 * callback writes into myNotification and manager.
		 */
		private void isUpdate(String url) {
			// 在方法中新建一个检查更新类，把当前activity和文件名传递进去
			String path = getPath();
			if (path == null) {
				showToast("\u5b58\u50a8\u5361\u4e0d\u53ef\u7528");//存储卡不可用
				return;
			}
			initNotification();
			initDown();
			// Saves the file as upyueme.apk in the folder from getPath. The "1" and 3 arguments
			// are passed to DownloadService as they are.
			new DownloadService(SettingActivity.this).adDownload("1", url, path, "upyueme.apk", 3);
		}

		/**
		 * Returns the external storage root plus "/ac" when the state is MEDIA_MOUNTED, and null
		 * otherwise. For example, a root of /sdcard gives /sdcard/ac.
		 */
		private String getPath() {
			String sdStatus = Environment.getExternalStorageState();
			File path = sdStatus.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : null;
			return path == null ? null : path.toString() + "/" + "ac";
		}

		/**
		 * Both callbacks work on notification id 1, the id used for every progress post.
		 */
		private void initDown() {
			setDownInterface(getApplicationContext(), new DI() {

				@Override
				public void progress(int i) {
					// i is a percentage of a 100 maximum, so 42 fills the bar to 42 and shows
					// "42%". Notifying again with id 1 replaces the earlier notification instead
					// of adding a new one.
					myNotification.contentView.setProgressBar(R.id.upnotifi_progress, 100, i, false);
					myNotification.contentView.setTextViewText(R.id.up_num, i + "%");
					manager.notify(1, myNotification);
				}

				@Override
				public void downSuccess(File file) {
					// Removes the progress notification, then opens the file with the
					// package-archive MIME type so the system installer can handle it.
					manager.cancel(1);
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setAction(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(i);
				}
			});
		}

		private void setDownInterface(Context context, DI downInterfaces) {
			// Stores the callback in the application-wide downInterfaces field, replacing any
			// earlier one.
			WApplication.getInstance().downInterfaces = downInterfaces;
		}

		@SuppressWarnings("deprecation")
		private void initNotification() {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			myNotification = new Notification();
			myNotification.icon = R.drawable.ic_launcher;
			myNotification.tickerText = "\u66f4\u65b0";
			myNotification.when = System.currentTimeMillis();
			rv = new RemoteViews(getPackageName(), R.layout.upnatification);
			rv.setProgressBar(R.id.upnotifi_progress, 100, 0, false);
			rv.setTextViewText(R.id.up_num, "0%");
			myNotification.contentView = rv;
			Intent i = new Intent(Intent.ACTION_MAIN);
			// The notification's tap action is a bare ACTION_MAIN intent with request code 1 and
			// flags 0.
			PendingIntent contentIntent = PendingIntent.getActivity(SettingActivity.this, 1, i, 0);
			myNotification.contentIntent = contentIntent;
		}
	}

}
