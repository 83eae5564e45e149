package com.pellelor.quyue.util;

import android.content.Context;
import android.os.Handler;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.bean.Upps;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The app's client of its server: each call posts the caller's pairs as a form to
 * {@code <server>/<call name>} and reads the JSON answer. The server's address is the system
 * property "yuemo.server", else the string resource server_url.
 */
public class Util {
    private static final String TAG = "Util";

    static String server() {
        String base = System.getProperty("yuemo.server");
        return base != null ? base : App.getApp().getString(R.string.server_url);
    }

    /** Posts the pairs to the named call; returns the answer's text. */
    static String post(String name, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair p : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server() + name).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        if (conn.getResponseCode() != 200) {
            throw new IOException(name + ": HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /** Logs in (tel/uid + psd, or qqid, or wcid); null when the server can't be reached. */
    public static MyInfo Login(List<NameValuePair> params, Context context) {
        try {
            return JsonUtil.parseJson(post("Login", params), MyInfo.class);
        } catch (Exception e) {
            Logg.e(TAG, "Login: " + e);
            return null;
        }
    }

    /** Creates the account from the registration form; the answer is the new user as a login gives it. */
    public static MyInfo Register(List<NameValuePair> params) {
        try {
            return JsonUtil.parseJson(post("Register", params), MyInfo.class);
        } catch (Exception e) {
            Logg.e(TAG, "Register: " + e);
            return null;
        }
    }

    /** Whether the phone number is taken: what 2 registered, 3 free, 4 the server can't answer. */
    public static void isReg(List<NameValuePair> params, Handler handler) {
        try {
            int state = new JSONObject(post("isReg", params)).getInt("state");
            handler.sendEmptyMessage(state == 1 ? 0x02 : 0x03);
        } catch (Exception e) {
            Logg.e(TAG, "isReg: " + e);
            handler.sendEmptyMessage(0x04);
        }
    }

    /** Sets a new password for the phone number (type, tel, np). */
    public static Upps updataPs(List<NameValuePair> params) {
        try {
            return JsonUtil.parseJson(post("updataPs", params), Upps.class);
        } catch (Exception e) {
            Logg.e(TAG, "updataPs: " + e);
            Upps upps = new Upps();
            upps.setInfo("网络错误");
            return upps;
        }
    }

    /** Follows (status "1") or unfollows (status "-1") cuid for uid: 1 done, 0 not. */
    public static int Follow(List<NameValuePair> params) {
        try {
            return new JSONObject(post("Follow", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "Follow: " + e);
            return 0;
        }
    }
}
