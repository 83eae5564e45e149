package com.pellelor.quyue.util;

import android.content.Context;
import android.os.Handler;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.bean.Home_Bean2;
import com.pellelor.quyue.bean.Home_VoiceBean;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.bean.Upps;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /** Publishes a moment (uid, subject, type, text, file, topic, place, sex, verify): what 8 done, 7 not. */
    public static void ReleaseDynamic(List<NameValuePair> params, Handler handler) {
        try {
            int state = new JSONObject(post("ReleaseDynamic", params)).getInt("state");
            handler.sendEmptyMessage(state == 1 ? 8 : 7);
        } catch (Exception e) {
            Logg.e(TAG, "ReleaseDynamic: " + e);
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * One page of the moments feed (uid, sex, next, page, pro, city), measured from the viewer's place. When the
     * moments nearby (next "1") have run out, posts what 3 and gives the first page of the others instead.
     */
    public static List<Data_Dynamic> getDynamicList(List<NameValuePair> params, Context context, Handler handler,
                                                    double longitude, double latitude, int adState) {
        List<NameValuePair> form = new ArrayList<>(params);
        form.add(new BasicNameValuePair("longitude", longitude + ""));
        form.add(new BasicNameValuePair("latitude", latitude + ""));
        try {
            List<Data_Dynamic> list = new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getDynamicList", form), Data_Dynamic[].class)));
            boolean local = false;
            for (NameValuePair p : params) {
                if (p.getName().equals("next")) {
                    local = "1".equals(p.getValue());
                }
            }
            if (list.isEmpty() && local) {
                handler.sendEmptyMessage(3);
                for (int i = 0; i < form.size(); i++) {
                    if (form.get(i).getName().equals("next")) {
                        form.set(i, new BasicNameValuePair("next", "-1"));
                    } else if (form.get(i).getName().equals("page")) {
                        form.set(i, new BasicNameValuePair("page", "1"));
                    }
                }
                list = new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getDynamicList", form), Data_Dynamic[].class)));
            }
            return list;
        } catch (Exception e) {
            Logg.e(TAG, "getDynamicList: " + e);
            return new ArrayList<>();
        }
    }

    /** Deletes an invitation (type "2", yid): 1 done, 0 not. */
    public static int delDyIn(List<NameValuePair> params) {
        try {
            return new JSONObject(post("delDyIn", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "delDyIn: " + e);
            return 0;
        }
    }

    /** One page of the users of a sex in a province; null when the server can't be reached. */
    public static List<Home_Bean2> getNewList(int page, String sex, String pro) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("pro", pro));
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getNewList", params), Home_Bean2[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getNewList: " + e);
            return null;
        }
    }

    /** One page of the voice list for a viewer of this sex; null when the server can't be reached. */
    public static List<Home_VoiceBean> getVoiceList(int page, String sex) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("sex", sex));
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getVoiceList", params), Home_VoiceBean[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getVoiceList: " + e);
            return null;
        }
    }

    /** Stores the server's topics (title, explanation, imgbg, type) in the local topic table. */
    public static void getTopic(Context context, List<NameValuePair> params) {
        try {
            JSONArray topics = new JSONArray(post("getTopic", params));
            DBService db = DBService.getInstance(context);
            for (int i = 0; i < topics.length(); i++) {
                JSONObject t = topics.getJSONObject(i);
                db.addTopic(t.optString("title"), t.optString("explanation"), t.optString("imgbg"), t.optInt("type"));
            }
        } catch (Exception e) {
            Logg.e(TAG, "getTopic: " + e);
        }
    }

    /** Reports user suid for uid (type 1..8): 1 done, 0 not. */
    public static int ReportUser(List<NameValuePair> params) {
        try {
            return new JSONObject(post("ReportUser", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "ReportUser: " + e);
            return 0;
        }
    }

    /** Sends a complaint (uid, content, img): 1 done, 0 not. */
    public static int userReports(List<NameValuePair> params) {
        try {
            return new JSONObject(post("userReports", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "userReports: " + e);
            return 0;
        }
    }

    /** Saves uploaded pictures (type "2" avatar, "1" album; file a JSON array of URLs): what 8 done, 7 not. */
    public static void uploadFile(List<NameValuePair> params, Handler handler) {
        try {
            int state = new JSONObject(post("uploadFile", params)).getInt("state");
            handler.sendEmptyMessage(state == 1 ? 8 : 7);
        } catch (Exception e) {
            Logg.e(TAG, "uploadFile: " + e);
            handler.sendEmptyMessage(7);
        }
    }

    /** The number of faces in the picture of {"type":1,"content":"<base64>"}; below 0 when there is none to count. */
    public static int getFaceNum(String json) throws Exception {
        return new JSONObject(post("getFaceNum", Collections.<NameValuePair>singletonList(new BasicNameValuePair("json", json)))).getInt("num");
    }

    /** Saves the verification video (uid, verify, video): what 8 done, 7 not. */
    public static void upVideo(List<NameValuePair> params, Handler handler) {
        try {
            int state = new JSONObject(post("upVideo", params)).getInt("state");
            handler.sendEmptyMessage(state == 1 ? 8 : 7);
        } catch (Exception e) {
            Logg.e(TAG, "upVideo: " + e);
            handler.sendEmptyMessage(7);
        }
    }
}
