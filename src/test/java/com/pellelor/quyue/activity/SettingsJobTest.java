package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.yuemo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import start.Screens;
import stubserver.Accounts;
import stubserver.StubServer;
import stubserver.Store;
import stubserver.Wallet;

import static android.os.Looper.getMainLooper;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.frame;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the me tab: password, help, complaint, the text pages, logout and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private SettingActivity settings(String id) throws Exception {
        MainActivity main = login(id, "secret1");
        click(main, R.id.tv_main_my);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        click(main, R.id.rl_setting);
        return next(main, SettingActivity.class);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordHelpComplaintPagesAndLogout() throws Exception {
        server();
        Accounts.User me = user("1500001", "13800150001", "secret1");
        SettingActivity settings = settings("1500001");

        click(settings, R.id.rl_change_password);
        ChangePasswordActivity password = next(settings, ChangePasswordActivity.class);
        type(password, R.id.et_cp_old_password, "secret9");
        type(password, R.id.et_cp_new_password, "secret2");
        type(password, R.id.et_cp_confir_password, "secret2");
        click(password, R.id.rl_submit);
        toast("账户密码不正确");
        type(password, R.id.et_cp_old_password, "secret1");
        click(password, R.id.rl_submit);
        toast("密码修改成功");
        assertTrue(password.isFinishing());
        assertEquals("secret2", me.password);
        assertEquals("secret2", me.imPassword);

        click(settings, R.id.rl_help);
        HelpActivity help = next(settings, HelpActivity.class);
        assertEquals(4, ((ListView) help.findViewById(R.id.lv_que)).getAdapter().getCount());
        click(help, R.id.rl_help_customer);
        assertEquals("960968", next(help, ChatActivity.class).getIntent().getStringExtra("user_id"));

        click(settings, R.id.rl_complaint);
        ActivityComplaint complaint = next(settings, ActivityComplaint.class);
        click(complaint, R.id.iv_submit);
        toast("请填写您要投诉的内容");
        final RecyclerView pictures = complaint.findViewById(R.id.rv_img);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        Intent picker = shadowOf(complaint).getNextStartedActivity();
        assertEquals(LocalPicChoiceActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(complaint).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(photo.getPath()))));
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        type(complaint, R.id.et_content, "有人发广告");
        click(complaint, R.id.iv_submit);
        waitFor(complaint::isFinishing);
        JSONObject report = Store.reports.get(Store.reports.size() - 1);
        assertEquals("1500001", report.getString("uid"));
        assertEquals("有人发广告", report.getString("content"));
        assertTrue(report.getString("img").startsWith("http://img.example/report/"));

        click(settings, R.id.rl_about);
        assertEquals("约么 1.0", text(next(settings, WeActivity.class), R.id.tv_we_version));
        click(settings, R.id.xieyi);
        assertTrue(text(next(settings, PactActivity.class), R.id.xieyi_tv).length() > 0);
        click(settings, R.id.yinsi);
        assertTrue(text(next(settings, SecrecyActivity.class), R.id.yinsi_tv).startsWith("约么隐私政策"));

        click(settings, R.id.tv_exit);
        LoginAndReg landing = next(next(settings, SplashActivity.class), LoginAndReg.class);
        click(landing, R.id.tv_lgrge_login);
        LoginActivity again = next(landing, LoginActivity.class);
        assertEquals("", again.getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", null));
        type(again, R.id.et_login_account, "1500001");
        type(again, R.id.et_login_password, "secret1");
        click(again, R.id.tv_login_but);
        toast("密码错误");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updateCheck() throws Exception {
        StubServer server = server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        user("1500002", "13800150002", "secret1");
        Wallet.releases.clear();
        SettingActivity settings = settings("1500002");
        Screens.show(settings, "settings");
        click(settings, R.id.rl_privary_set);
        toast("已经是最新版本");

        byte[] apk = new byte[300_000];
        Arrays.fill(apk, (byte) 7);
        String url = "http://files.update.example/yuemo-2.apk";
        server.putFile(url, apk);
        Wallet.releases.add(new JSONObject().put("ver_no", 2).put("ver", "2.0").put("date", "2026-12-01")
                .put("tiltle", "新版本").put("size", "0.3M").put("des", "更新内容：").put("content", "更快&更稳").put("url", url));
        click(settings, R.id.rl_privary_set);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本：2.0", ((TextView) dialog.findViewById(R.id.tv_md13_ver)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_md13_info)).getAdapter().getCount());
        dialog.findViewById(R.id.tv_md13_nawup).performClick();

        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ac/upyueme.apk").getPath(), install.getData().getPath());

        // no storage card: "update now" says so instead of downloading
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(settings, R.id.rl_privary_set);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_md13_nawup).performClick();
        toast("存储卡不可用");
    }
}
