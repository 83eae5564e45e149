package com.pellelor.quyue.util;

import android.content.Context;
import android.os.Handler;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Data_invitation_list;
import com.pellelor.quyue.bean.Data_Movies;
import com.pellelor.quyue.bean.Data_Order;
import com.pellelor.quyue.bean.Data_Push;
import com.pellelor.quyue.bean.Data_Response;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.bean.Updata;
import com.pellelor.quyue.bean.Upps;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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

    /** The user's coins (gold), keys, level and join count; null when the server can't be reached. */
    public static Account getAccount(List<NameValuePair> params) {
        try {
            return JsonUtil.parseJson(post("getAccount", params), Account.class);
        } catch (Exception e) {
            Logg.e(TAG, "getAccount: " + e);
            return null;
        }
    }

    /** Sets the account's values by type (1 gold+keys, 2 VIP, 4 gold, 5 joins, 6 visitor views): 1 done, 0 not. */
    public static int updateAccount(List<NameValuePair> params) {
        try {
            return new JSONObject(post("updateAccount", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "updateAccount: " + e);
            return 0;
        }
    }

    /** Counts a gift the user sent (uid, gid, count). */
    public static int updateGifts(List<NameValuePair> params) {
        try {
            return new JSONObject(post("updateGifts", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "updateGifts: " + e);
            return 0;
        }
    }

    /** Places an Alipay order; the answer is the order text in quotes, as the pay screens strip them. */
    public static String zfb(List<NameValuePair> params) {
        try {
            return post("zfb", params);
        } catch (Exception e) {
            Logg.e(TAG, "zfb: " + e);
            return "";
        }
    }

    /** Places a WeChat order: Handler what 2 with the answer's text ({"msg":{appid, partnerid, ...}}), "" on failure. */
    public static void WXPay(List<NameValuePair> params, Handler handler) {
        String answer;
        try {
            answer = post("WXPay", params);
        } catch (Exception e) {
            Logg.e(TAG, "WXPay: " + e);
            answer = "";
        }
        handler.sendMessage(handler.obtainMessage(2, answer));
    }

    /** Records a paid order (uid, type, goid, money, time, status). */
    public static String getOrder(List<NameValuePair> params) {
        try {
            return post("getOrder", params);
        } catch (Exception e) {
            Logg.e(TAG, "getOrder: " + e);
            return "";
        }
    }

    /** One page of the user's orders of a type ("1" VIP, "2" coins); null when the server can't be reached. */
    public static List<Data_Order> getorderlist(List<NameValuePair> params) {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getorderlist", params), Data_Order[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getorderlist: " + e);
            return null;
        }
    }

    /** One page of the user's push messages; empty when there are no more or the server can't be reached. */
    public static List<Data_Push> getPushMsg(List<NameValuePair> params) {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getPushMsg", params), Data_Push[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getPushMsg: " + e);
            return new ArrayList<>();
        }
    }

    /** The newest release of the app, or null when there is none or the server can't be reached. */
    public static Updata Update(Context context, List<NameValuePair> params) {
        try {
            Updata updata = JsonUtil.parseJson(post("Update", params), Updata.class);
            return updata.getUrl() == null ? null : updata;
        } catch (Exception e) {
            Logg.e(TAG, "Update: " + e);
            return null;
        }
    }

    /** Publishes an invitation: what 2 with the new invitation's id as obj, 3 when it failed. */
    public static void invitationPic(List<NameValuePair> params, Handler handler) {
        try {
            JSONObject answer = new JSONObject(post("invitationPic", params));
            if (answer.getInt("state") == 1) {
                handler.obtainMessage(2, answer.getString("yid")).sendToTarget();
                return;
            }
        } catch (Exception e) {
            Logg.e(TAG, "invitationPic: " + e);
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * One page of the invitation list (page, city, pro, sex, type, next). When the city's invitations ("next" 1) have
     * run out, the handler gets what -1 and the answer is the first page of the rest of the country ("next" -1).
     * adState: the caller places its ad rows itself. An empty list when the server can't be reached.
     */
    public static List<Data_invitation_list> getInvitations(List<NameValuePair> params, Handler handler, int adState) {
        try {
            List<Data_invitation_list> list = invitations("getInvitations", params);
            if (list.isEmpty() && "1".equals(value(params, "next"))) {
                handler.sendEmptyMessage(-1);
                List<NameValuePair> rest = new ArrayList<>();
                for (NameValuePair p : params) {
                    if (!p.getName().equals("page") && !p.getName().equals("next")) {
                        rest.add(p);
                    }
                }
                rest.add(new BasicNameValuePair("page", "1"));
                rest.add(new BasicNameValuePair("next", "-1"));
                list = invitations("getInvitations", rest);
            }
            return list;
        } catch (Exception e) {
            Logg.e(TAG, "getInvitations: " + e);
            return new ArrayList<>();
        }
    }

    /** One page of the searched invitations (order, sex, igift, verify, pro, city, page, type); empty on failure. */
    public static List<Data_invitation_list> queryInvitations(List<NameValuePair> params) {
        try {
            return invitations("queryInvitations", params);
        } catch (Exception e) {
            Logg.e(TAG, "queryInvitations: " + e);
            return new ArrayList<>();
        }
    }

    private static List<Data_invitation_list> invitations(String name, List<NameValuePair> params) throws IOException {
        return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post(name, params), Data_invitation_list[].class)));
    }

    private static String value(List<NameValuePair> params, String name) {
        for (NameValuePair p : params) {
            if (p.getName().equals(name)) {
                return p.getValue();
            }
        }
        return null;
    }

    /** Pins invitation yid to the top (top "1"): "1" done, "0" not. */
    public static String topInvitation(List<NameValuePair> params) {
        try {
            return String.valueOf(new JSONObject(post("topInvitation", params)).getInt("state"));
        } catch (Exception e) {
            Logg.e(TAG, "topInvitation: " + e);
            return "0";
        }
    }

    /** xuid answers invitation yid of uid, with gift agift ("0" none): "1" done, "0" not. */
    public static String applyInvitation(List<NameValuePair> params) {
        try {
            return String.valueOf(new JSONObject(post("applyInvitation", params)).getInt("state"));
        } catch (Exception e) {
            Logg.e(TAG, "applyInvitation: " + e);
            return "0";
        }
    }

    /** Adds gift igift to invitation yid: "1" done, "0" not. */
    public static String giftInvitaion(List<NameValuePair> params) {
        try {
            return String.valueOf(new JSONObject(post("giftInvitaion", params)).getInt("state"));
        } catch (Exception e) {
            Logg.e(TAG, "giftInvitaion: " + e);
            return "0";
        }
    }

    /** The invitations user uid published, newest first; null when the server can't be reached. */
    public static List<Invite> getMyInvite(List<NameValuePair> params) {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getMyInvite", params), Invite[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getMyInvite: " + e);
            return null;
        }
    }

    /** The users who answered invitation yid; empty on failure. */
    public static List<Data_Response> getApplyInUsers(List<NameValuePair> params) {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(post("getApplyInUsers", params), Data_Response[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getApplyInUsers: " + e);
            return new ArrayList<>();
        }
    }

    /** The film list; empty on failure. */
    public static List<Data_Movies> getDetailsMovies() {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.parseJson(
                    post("getDetailsMovies", new ArrayList<NameValuePair>()), Data_Movies[].class)));
        } catch (Exception e) {
            Logg.e(TAG, "getDetailsMovies: " + e);
            return new ArrayList<>();
        }
    }
}
