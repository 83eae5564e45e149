/* Part of the backend stand-in (stubs/server): invitations (date offers), the users who answer them, tops and gifts. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Invitations {
    /** Rows in one page of a list. */
    static final int PAGE = 10;
    /** The films of the film list: none until a run puts some here. */
    public static final List<JSONObject> movies = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        server.apis.put("invitationPic", Invitations::publish);
        server.apis.put("getInvitations", Invitations::list);
        server.apis.put("queryInvitations", Invitations::query);
        server.apis.put("getMyInvite", Invitations::mine);
        server.apis.put("topInvitation", f -> state(set(f.get("yid"), "top", f.get("top"))));
        server.apis.put("giftInvitaion", f -> state(set(f.get("yid"), "igift", f.get("igift"))));
        server.apis.put("applyInvitation", Invitations::apply);
        server.apis.put("getApplyInUsers", Invitations::applicants);
        server.apis.put("getDetailsMovies", f -> new JSONArray(movies).toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String state(boolean ok) throws Exception {
        return new JSONObject().put("state", ok ? 1 : 0).toString();
    }

    static JSONObject byId(String yid) {
        for (JSONObject o : Store.invitations) {
            if (o.optString("yid").equals(yid)) {
                return o;
            }
        }
        return null;
    }

    /** Publishes the posted invitation of a registered user; the answer carries its new id. */
    private static String publish(Map<String, String> f) throws Exception {
        if (!Accounts.users.containsKey(String.valueOf(f.get("uid")))) {
            return state(false);
        }
        JSONObject o = Store.record(f);
        o.put("yid", Store.nextId()).put("time", now()).put("top", "0").put("igift", "0").put("applies", new JSONArray());
        Store.invitations.add(o);
        return new JSONObject().put("state", 1).put("yid", o.getString("yid")).toString();
    }

    private static boolean set(String yid, String field, String value) throws Exception {
        JSONObject o = byId(yid);
        if (o == null || value == null) {
            return false;
        }
        synchronized (o) {
            o.put(field, value);
        }
        return true;
    }

    /** Pinned ones first, then the newest. */
    static List<JSONObject> sorted(java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : Store.invitations) {
            if (keep.test(o)) {
                l.add(o);
            }
        }
        l.sort(Comparator.comparing((JSONObject o) -> !"1".equals(o.optString("top")))
                .thenComparing(o -> -Long.parseLong(o.optString("yid"))));
        return l;
    }

    static boolean ofType(JSONObject o, String type) {
        return type == null || type.equals("-1") || type.equals(o.optString("type"));
    }

    /** The page (from 1) of the list, as the rows of the invitation list. */
    static String page(List<JSONObject> l, String page) throws Exception {
        int from = (Integer.parseInt(page) - 1) * PAGE;
        JSONArray rows = new JSONArray();
        for (int i = Math.max(from, 0); i < l.size() && i < from + PAGE; i++) {
            rows.put(row(l.get(i)));
        }
        return rows.toString();
    }

    /**
     * The list tab: invitations of the type (-1 all) open to the asker's sex (sex 1 man, 2 woman; ysex 0 men only,
     * 1 women only, 2 anyone); next "1" those in the asker's city, "-1" those elsewhere.
     */
    private static String list(Map<String, String> f) throws Exception {
        String city = f.get("city");
        boolean local = "1".equals(f.get("next"));
        String sex = f.get("sex");
        return page(sorted(o -> ofType(o, f.get("type"))
                && local == (city != null && !city.isEmpty() && city.equals(o.optString("city")))
                && ("2".equals(o.optString("ysex")) || "0".equals(o.optString("ysex")) && "1".equals(sex)
                || "1".equals(o.optString("ysex")) && "2".equals(sex))), f.get("page"));
    }

    /**
     * The search: invitations of the type, in the province (when given), by posters of the sex (-1 any), with a gift
     * (igift 1) and by verified posters (verify 1) when asked. Both orders (1 newest, 2 nearby: the screen then sends
     * the asker's own province) list the newest first.
     */
    private static String query(Map<String, String> f) throws Exception {
        String pro = f.get("pro");
        String sex = f.get("sex");
        return page(sorted(o -> ofType(o, f.get("type"))
                && (pro == null || pro.isEmpty() || pro.equals(o.optString("pro")))
                && ("-1".equals(sex) || String.valueOf(sex).equals(o.optString("sex")))
                && (!"1".equals(f.get("igift")) || Integer.parseInt(o.optString("igift", "0")) > 0)
                && (!"1".equals(f.get("verify")) || "1".equals(o.optString("verify")))), f.get("page"));
    }

    /** Titles of the list rows by type, as the list tells the kinds apart. */
    private static final String[] TITLES = {"其他", "约人去酒吧", "约人看电影", "约人K歌", "约人运动", "约人旅行", "约人吃饭"};

    private static JSONObject row(JSONObject o) throws Exception {
        Accounts.User u = Accounts.users.get(o.optString("uid"));
        int type = Integer.parseInt(o.optString("type", "0"));
        return new JSONObject().put("type", o.optString("type", "0")).put("uid", o.optString("uid"))
                .put("name", u != null ? u.name : o.optString("nickname")).put("head", u != null ? u.icon : "")
                .put("age", o.optString("age")).put("sex", o.optString("sex")).put("verify", o.optString("verify", "0"))
                .put("title", type >= 0 && type < TITLES.length ? TITLES[type] : "").put("content", o.optString("text"))
                .put("location", o.optString("place")).put("time", o.optString("ntime"))
                .put("release_time", o.optString("time")).put("ysex", o.optString("ysex"))
                .put("fee", o.optString("fee", "0")).put("iscar", o.optString("iscar", "0"))
                .put("isf", o.optString("isf", "0")).put("igift", o.optString("igift", "0"))
                .put("voice", o.optString("audio")).put("img", o.optString("img"))
                .put("demand", o.optString("demand")).put("yid", o.optString("yid")).put("label", o.optString("label"))
                .put("top", o.optString("top", "0")).put("target", o.optString("target"))
                .put("style", o.optString("style")).put("etime", o.optString("etime")).put("hot", "0")
                .put("longitude", o.optString("longitude")).put("latitude", o.optString("latitude")).put("ro", 0);
    }

    /** The invitations uid published, newest first; title is the text, "null" when there is none. */
    private static String mine(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        JSONArray a = new JSONArray();
        for (JSONObject o : sorted(o -> o.optString("uid").equals(f.get("uid")))) {
            String text = o.optString("text");
            a.put(new JSONObject().put("type", Integer.parseInt(o.optString("type", "0"))).put("uid", o.optString("uid"))
                    .put("nickname", u != null ? u.name : o.optString("nickname")).put("icon", u != null ? u.icon : "")
                    .put("sex", o.optString("sex")).put("age", o.optString("age")).put("invite_id", o.optString("yid"))
                    .put("ytime", o.optString("time")).put("hot", "0").put("verify", o.optString("verify", "0"))
                    .put("add", o.optString("place")).put("title", text.isEmpty() ? "null" : text)
                    .put("time", o.optString("ntime")).put("demand", o.optString("demand"))
                    .put("fee", o.optString("fee", "0")).put("ysex", o.optString("ysex"))
                    .put("isf", o.optString("isf", "0")).put("iscar", o.optString("iscar", "0"))
                    .put("img", o.optString("img", null)).put("audio", o.optString("audio", null))
                    .put("label", o.optString("label")).put("target", o.optString("target"))
                    .put("etime", o.optString("etime")).put("style", o.optString("style"))
                    .put("igift", o.optString("igift", "0")).put("top", o.optString("top", "0")));
        }
        return a.toString();
    }

    /** xuid answers invitation yid (with gift agift, "0" none); a second answer replaces the first. */
    private static String apply(Map<String, String> f) throws Exception {
        JSONObject o = byId(f.get("yid"));
        String xuid = f.get("xuid");
        if (o == null || !Accounts.users.containsKey(String.valueOf(xuid))) {
            return state(false);
        }
        synchronized (o) {
            JSONArray applies = o.getJSONArray("applies");
            for (int i = applies.length() - 1; i >= 0; i--) {
                if (applies.getJSONObject(i).optString("uid").equals(xuid)) {
                    applies.remove(i);
                }
            }
            applies.put(new JSONObject().put("uid", xuid).put("agift", f.containsKey("agift") ? f.get("agift") : "0")
                    .put("time", f.containsKey("time") ? f.get("time") : now()));
        }
        return state(true);
    }

    /** The users who answered invitation yid, first answer first. */
    private static String applicants(Map<String, String> f) throws Exception {
        JSONObject o = byId(f.get("yid"));
        JSONArray a = new JSONArray();
        if (o != null) {
            synchronized (o) {
                JSONArray applies = o.getJSONArray("applies");
                for (int i = 0; i < applies.length(); i++) {
                    JSONObject ap = applies.getJSONObject(i);
                    Accounts.User u = Accounts.users.get(ap.getString("uid"));
                    a.put(new JSONObject(ap.toString()).put("name", u != null ? u.name : "")
                            .put("icon", u != null ? u.icon : "").put("age", u != null ? u.age : 0)
                            .put("sex", u != null ? u.sex : 0));
                }
            }
        }
        return a.toString();
    }
}
