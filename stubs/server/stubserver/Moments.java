/*
 * Part of the backend stand-in (stubs/server): moments (dynamics), the nearby and voice lists drawn from them and
 * from the users, a user's own moments, deleting moments and invitations, reports and complaints, uploaded avatars,
 * albums and verification videos, and the face check on avatars.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Moments {

    /** Rows in one page of every list here. */
    static final int PAGE = 10;

    static void register(StubServer server) {
        server.apis.put("ReleaseDynamic", Moments::release);
        server.apis.put("getDynamicList", Moments::dynamics);
        server.apis.put("delDyIn", Moments::delete);
        server.apis.put("getNewList", Moments::newList);
        server.apis.put("getVoiceList", Moments::voiceList);
        server.apis.put("ReportUser", f -> report(f, "user", Accounts.users.containsKey(String.valueOf(f.get("suid")))));
        server.apis.put("userReports", f -> report(f, "complaint", f.get("content") != null && !f.get("content").isEmpty()));
        server.apis.put("uploadFile", Moments::upload);
        server.apis.put("upVideo", Moments::video);
        server.apis.put("getFaceNum", Moments::faces);
        server.apis.put("getUserDynamic", Moments::userDynamics);
    }

    private static String state(int state) throws Exception {
        return new JSONObject().put("state", state).toString();
    }

    /** Stores a moment of a known user with "did" and "time" (ms). */
    private static String release(Map<String, String> f) throws Exception {
        if (!Accounts.users.containsKey(String.valueOf(f.get("uid")))) {
            return state(0);
        }
        JSONObject d = Store.record(f);
        d.put("did", Store.nextId());
        d.put("time", System.currentTimeMillis());
        Store.dynamics.add(d);
        return state(1);
    }

    /**
     * One page of moments by users of the other sex and the viewer's own (the app stops inviting oneself), newest
     * first, picture, video and text ones (voice ones have their own list). next "1": those posted in the viewer's
     * city; "-1": those posted anywhere else.
     */
    private static String dynamics(Map<String, String> f) throws Exception {
        String sex = String.valueOf(f.get("sex"));
        String city = f.get("city") == null ? "" : f.get("city");
        boolean local = "1".equals(f.get("next"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Store.dynamics.size() - 1; i >= 0; i--) {
            JSONObject d = Store.dynamics.get(i);
            boolean here = !city.isEmpty() && city.equals(d.optString("city")) && d.optString("pro").equals(f.get("pro"));
            boolean shown = !sex.equals(d.optString("sex")) || d.optString("uid").equals(f.get("uid"));
            if (shown && !"2".equals(d.optString("type")) && here == local) {
                rows.add(d);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject d : page(rows, f.get("page"))) {
            Accounts.User u = Accounts.users.get(d.getString("uid"));
            out.put(new JSONObject().put("did", d.getString("did")).put("uid", d.getString("uid"))
                    .put("name", u == null ? "" : u.name).put("head", u == null ? "" : u.icon)
                    .put("signature", d.optString("text")).put("pic", new JSONArray(d.optString("file", "[]")))
                    .put("type", d.optInt("type")).put("verify", u == null ? 0 : u.verify).put("zan", 0).put("see", 0)
                    .put("distance", distance(f, d)).put("time", ago(d.getLong("time"))));
        }
        return out.toString();
    }

    static <T> List<T> page(List<T> rows, String page) {
        int p = page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min(rows.size(), (p - 1) * PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    /** Kilometres between the viewer and where the moment was posted, "0" when either place is unknown. */
    private static String distance(Map<String, String> f, JSONObject d) {
        try {
            double lon1 = Math.toRadians(Double.parseDouble(f.get("longitude")));
            double lat1 = Math.toRadians(Double.parseDouble(f.get("latitude")));
            double lon2 = Math.toRadians(Double.parseDouble(d.getString("longitude")));
            double lat2 = Math.toRadians(Double.parseDouble(d.getString("latitude")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return String.format(Locale.US, "%.2fkm", 2 * 6378.137 * Math.asin(Math.sqrt(a)));
        } catch (Exception e) {
            return "0";
        }
    }

    private static String ago(long time) {
        long min = (System.currentTimeMillis() - time) / 60000;
        if (min < 1) {
            return "刚刚";
        }
        return min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    }

    /** type "1": deletes the moment "did" of the user "uid"; type "2": deletes the invitation "yid"; 1 when it was there. */
    private static String delete(Map<String, String> f) throws Exception {
        if ("1".equals(f.get("type"))) {
            for (JSONObject d : Store.dynamics) {
                if (d.optString("did").equals(f.get("did")) && d.optString("uid").equals(f.get("uid"))) {
                    return state(Store.dynamics.remove(d) ? 1 : 0);
                }
            }
        }
        if ("2".equals(f.get("type"))) {
            for (JSONObject o : Store.invitations) {
                if (o.optString("yid").equals(f.get("yid"))) {
                    return state(Store.invitations.remove(o) ? 1 : 0);
                }
            }
        }
        return state(0);
    }

    /** The latest moment of a user, or null. */
    private static JSONObject latest(String uid) {
        for (int i = Store.dynamics.size() - 1; i >= 0; i--) {
            if (uid.equals(Store.dynamics.get(i).optString("uid"))) {
                return Store.dynamics.get(i);
            }
        }
        return null;
    }

    /** Users of the asked sex (in the province, when one is given), newest first; place and time of their last moment. */
    private static String newList(Map<String, String> f) throws Exception {
        String pro = f.get("pro") == null ? "" : f.get("pro");
        List<Accounts.User> rows = new ArrayList<>();
        for (Accounts.User u : Accounts.users.values()) {
            if (String.valueOf(u.sex).equals(f.get("sex"))
                    && (pro.isEmpty() || String.valueOf(u.city).split(" ")[0].equals(pro))) {
                rows.add(u);
            }
        }
        rows.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        JSONArray out = new JSONArray();
        for (Accounts.User u : page(rows, f.get("page"))) {
            JSONObject p = Store.profiles.containsKey(u.id) ? Store.profiles.get(u.id) : new JSONObject();
            JSONObject d = latest(u.id);
            String lon = d == null ? "" : d.optString("longitude");
            String lat = d == null ? "" : d.optString("latitude");
            out.put(new JSONObject().put("uid", u.id).put("name", u.name).put("icon", u.icon).put("age", u.age)
                    .put("sex", u.sex).put("city", u.city).put("zodiac", p.optString("zodiac"))
                    .put("longitude", lon.matches("-?[0-9.]+") ? lon : "0").put("latitude", lat.matches("-?[0-9.]+") ? lat : "0")
                    .put("time", d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.getLong("time")))));
        }
        return out.toString();
    }

    /** Voice moments by users of the other sex, newest first. */
    private static String voiceList(Map<String, String> f) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Store.dynamics.size() - 1; i >= 0; i--) {
            JSONObject d = Store.dynamics.get(i);
            if ("2".equals(d.optString("type")) && !d.optString("sex").equals(f.get("sex"))
                    && Accounts.users.containsKey(d.optString("uid"))) {
                rows.add(d);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject d : page(rows, f.get("page"))) {
            Accounts.User u = Accounts.users.get(d.getString("uid"));
            JSONObject p = Store.profiles.containsKey(u.id) ? Store.profiles.get(u.id) : new JSONObject();
            out.put(new JSONObject().put("uid", u.id).put("nickname", u.name).put("icon", u.icon).put("sex", u.sex)
                    .put("age", u.age).put("signtext", p.optString("signtext"))
                    .put("audio", new JSONArray(d.optString("file", "[]")).optString(0)));
        }
        return out.toString();
    }

    /** A report on a user or a complaint, kept with "kind", "rid" and "time"; 1 when its sender is known and ok holds. */
    private static String report(Map<String, String> f, String kind, boolean ok) throws Exception {
        if (!ok || !Accounts.users.containsKey(String.valueOf(f.get("uid")))) {
            return state(0);
        }
        Store.reports.add(Store.record(f).put("kind", kind).put("rid", Store.nextId()).put("time", System.currentTimeMillis()));
        return state(1);
    }

    /** type "2": the first file becomes the user's avatar; type "1": the files join the user's album ("photos"). */
    private static String upload(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        JSONArray files = new JSONArray(f.get("file") == null ? "[]" : f.get("file"));
        if (u == null || files.length() == 0) {
            return state(0);
        }
        if ("2".equals(f.get("type"))) {
            u.icon = files.getString(0);
        } else if ("1".equals(f.get("type"))) {
            JSONObject p = Store.profiles.computeIfAbsent(u.id, k -> new JSONObject());
            JSONArray photos = p.optJSONArray("photos") == null ? new JSONArray() : p.optJSONArray("photos");
            for (int i = 0; i < files.length(); i++) {
                photos.put(files.getString(i));
            }
            p.put("photos", photos);
        } else {
            return state(0);
        }
        return state(1);
    }

    /** The verification video: kept as the user's "video"; the user counts as verified. */
    private static String video(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        if (u == null || f.get("video") == null || f.get("video").isEmpty()) {
            return state(0);
        }
        Store.profiles.computeIfAbsent(u.id, k -> new JSONObject()).put("video", f.get("video"));
        u.verify = 1;
        return state(1);
    }

    /**
     * The face check. This stand-in has no face detector: a JPEG or PNG picture counts 0 faces, which the app lets
     * through; anything that is not a picture answers -1.
     */
    private static String faces(Map<String, String> f) throws Exception {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(new JSONObject(f.get("json")).getString("content"));
        } catch (Exception e) {
            return new JSONObject().put("num", -1).toString();
        }
        boolean picture = img.length > 3 && (img[0] == (byte) 0xFF && img[1] == (byte) 0xD8
                || img[0] == (byte) 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G');
        return new JSONObject().put("num", picture ? 0 : -1).toString();
    }

    /** A user's moments, newest first: what was posted (subject as the title, text, files, address) and when. */
    private static String userDynamics(Map<String, String> f) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Store.dynamics.size() - 1; i >= 0; i--) {
            JSONObject d = Store.dynamics.get(i);
            if (d.optString("uid").equals(f.get("uid"))) {
                out.put(new JSONObject().put("did", d.getString("did")).put("type", d.optInt("type"))
                        .put("title", d.optString("subject")).put("content", d.optString("text"))
                        .put("add", d.optString("address")).put("images", new JSONArray(d.optString("file", "[]")))
                        .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.getLong("time")))));
            }
        }
        return out.toString();
    }
}
