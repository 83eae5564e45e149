package com.pellelor.quyue.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.bean.Data_Movies;
import com.pellelor.quyue.bean.Data_Order;
import com.pellelor.quyue.bean.Data_Push;
import com.pellelor.quyue.bean.Data_Response;
import com.pellelor.quyue.bean.Data_invitation_list;
import com.pellelor.quyue.bean.Dynamic;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.Home_Bean2;
import com.pellelor.quyue.bean.Home_VoiceBean;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.bean.Level;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.quyue.bean.PersonInfo;
import com.pellelor.quyue.bean.PersonSpace;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.bean.Updata;
import com.pellelor.quyue.bean.Upps;
import com.pellelor.quyue.bean.Visitor;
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

    /** Sets a new password (np): type 1 for the phone number tel, type 2 for the user uid with the old one (op). */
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

    /** The space of the user uid, with its distance from the given place; null when the server can't be reached. */
    public static PersonSpace getSpace(List<NameValuePair> params, Context context, double longitude, double latitude) {
        try {
            return JsonUtil.parseJson(post("getSpace", at(params, longitude, latitude)), PersonSpace.class);
        } catch (Exception e) {
            Logg.e(TAG, "getSpace: " + e);
            return null;
        }
    }

    /** The profile of uid as the edit screen shows it; null when the server can't be reached. */
    public static PersonInfo getPersonInfo(List<NameValuePair> params) {
        try {
            return JsonUtil.parseJson(post("getPersonInfo", params), PersonInfo.class);
        } catch (Exception e) {
            Logg.e(TAG, "getPersonInfo: " + e);
            return null;
        }
    }

    /** Saves the edited profile: 1 done, 0 not. */
    public static int updateUserInfo(List<NameValuePair> params) {
        try {
            return new JSONObject(post("updateUserInfo", params)).getInt("state");
        } catch (Exception e) {
            Logg.e(TAG, "updateUserInfo: " + e);
            return 0;
        }
    }

    /** Records that uid visited vuid's space at vtime. */
    public static void Visit(List<NameValuePair> params) {
        try {
            post("Visit", params);
        } catch (Exception e) {
            Logg.e(TAG, "Visit: " + e);
        }
    }

    /** A page of the people who visited uid (type 0) or whom uid visited (type 1); empty when the server can't be reached. */
    public static List<Visitor> getVisitorCome(List<NameValuePair> params, int type) {
        List<NameValuePair> form = new ArrayList<NameValuePair>(params);
        form.add(new BasicNameValuePair("type", String.valueOf(type)));
        return fetch("getVisitorCome", form, Visitor[].class);
    }

    /** A page (10) of the ranking; what 3 with {rank, rindex} when uid is on it, else what 4. */
    public static List<TopUser> getRanklist(List<NameValuePair> params, Handler handler) {
        try {
            JSONObject answer = new JSONObject(post("getRanklist", params));
            if (answer.has("rank")) {
                handler.obtainMessage(3, answer.getJSONObject("rank")).sendToTarget();
            } else {
                handler.sendEmptyMessage(4);
            }
            return list(answer.getJSONArray("list").toString(), TopUser[].class);
        } catch (Exception e) {
            Logg.e(TAG, "getRanklist: " + e);
            handler.sendEmptyMessage(4);
            return new ArrayList<TopUser>();
        }
    }

    /** A page of uid's fans (next 1) or of people of the other sex in the province (next -1); empty when the server can't be reached. */
    public static List<Data_Dynamic> getUserList(Context context, List<NameValuePair> params, double longitude, double latitude) {
        return fetch("getUserList", at(params, longitude, latitude), Data_Dynamic[].class);
    }

    /** A page of people of the other sex to match, those in the city first; empty when the server can't be reached. */
    public static List<TopUser> getDateUserList(List<NameValuePair> params, double longitude, double latitude) {
        return fetch("getDateUserList", at(params, longitude, latitude), TopUser[].class);
    }

    /** A page of the newest users of the other sex; empty when the server can't be reached. */
    public static List<NewUserBean> getNewUsers(String sex, String page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("page", page));
        return fetch("getNewUsers", params, NewUserBean[].class);
    }

    /** The newest users of the other sex, for the home page's top row; empty when the server can't be reached. */
    public static List<TopUser> getRecommendUsers(String sex) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sex", sex));
        return fetch("getRecommendUsers", params, TopUser[].class);
    }

    /** Fills the local follow table with uid's follows and fans from the server; leaves it as it was when the server can't be reached. */
    public static void SaveFollows(Context context, List<NameValuePair> params) {
        try {
            JSONObject answer = new JSONObject(post("SaveFollows", params));
            String uid = null;
            for (NameValuePair p : params) {
                if (p.getName().equals("uid")) {
                    uid = p.getValue();
                }
            }
            DBService db = DBService.getInstance(context);
            db.delFollow();
            for (Follow fan : list(answer.getJSONArray("fans").toString(), Follow[].class)) {
                db.addFollow(uid, fan, 0, null);
            }
            // A follow goes into the table through the server, which already has it; its answer needs no handling.
            Handler none = new Handler(Looper.getMainLooper());
            for (Follow follow : list(answer.getJSONArray("follows").toString(), Follow[].class)) {
                db.addFollow(uid, follow, 1, none);
            }
        } catch (Exception e) {
            Logg.e(TAG, "SaveFollows: " + e);
        }
    }

    /** uid's fans (type 0), follows (1) or mutual follows (2) from the local follow table that SaveFollows fills. */
    public static List<Follow> getFollows(Context context, List<NameValuePair> params, int type) {
        String uid = null;
        for (NameValuePair p : params) {
            if (p.getName().equals("uid")) {
                uid = p.getValue();
            }
        }
        return DBService.getInstance(context).getFollow(uid, type);
    }

    /** The pairs with the asker's place added. */
    private static List<NameValuePair> at(List<NameValuePair> params, double longitude, double latitude) {
        List<NameValuePair> form = new ArrayList<NameValuePair>(params);
        form.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        form.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        return form;
    }

    /** A JSON array of beans as a list the callers may add to. */
    private static <T> List<T> list(String json, Class<T[]> type) {
        return new ArrayList<T>(Arrays.asList(JsonUtil.parseJson(json, type)));
    }

    /** The server's list answer to api as beans; empty (and logged) when the server can't be reached. */
    private static <T> List<T> fetch(String api, List<NameValuePair> params, Class<T[]> type) {
        try {
            return list(post(api, params), type);
        } catch (Exception e) {
            Logg.e(TAG, api + ": " + e);
            return new ArrayList<T>();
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

    /** Deletes a moment of uid (type "1", did) or an invitation (type "2", yid): 1 done, 0 not. */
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

    /** Another user's level and scores: Handler what 4 with the Level. */
    public static void getAccount2(Context context, List<NameValuePair> params, Handler handler) {
        try {
            Level level = JsonUtil.parseJson(post("getAccount2", params), Level.class);
            handler.sendMessage(handler.obtainMessage(4, level));
        } catch (Exception e) {
            Logg.e(TAG, "getAccount2: " + e);
        }
    }

    /** The gifts one can send (name, gif_id, value, charm_value, gift_img), which the app caches; empty when the server can't be reached. */
    public static List<Gift> getGifts() {
        return fetch("getGifts", new ArrayList<NameValuePair>(), Gift[].class);
    }

    /** The level bands (level, min, max; both ends included), which the app caches; empty when the server can't be reached. */
    public static List<Level> getLevels() {
        return fetch("getLevels", new ArrayList<NameValuePair>(), Level[].class);
    }

    /** A user's moments (uid), newest first; empty when the server can't be reached. */
    public static List<Dynamic> getUserDynamic(List<NameValuePair> params) {
        return fetch("getUserDynamic", params, Dynamic[].class);
    }

    /** The goods on sale (id, type, content, money, img), which the app caches; empty when the server can't be reached. */
    public static List<Good> getGoods() {
        return fetch("getGoods", new ArrayList<NameValuePair>(), Good[].class);
    }

    /** The user's coupons (uid), which the app caches; empty when the server can't be reached. */
    public static List<Coupon> getConpon(List<NameValuePair> params) {
        return fetch("getConpon", params, Coupon[].class);
    }
}
