/*
 * Part of the backend stand-in (stubs/server): people and their profiles. A user's space and profile, profile edits,
 * visits, the lists of users (fans, new users, recommended users, speed-match users, the ranking) and the follow lists
 * a device caches. Everything is read from the accounts and the stored records.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class People {
    private static final int PAGE = 10;
    /** Emotion codes as the edit screen sends them. */
    private static final String[] EMOTIONS = {"", "单身", "离异", "已婚", "保密"};
    /** The profile fields the edit screen saves, besides the account's name, age and city. */
    private static final String[] DETAILS = {"job", "income", "weight", "bust", "height", "emotion", "tolove", "tosex",
            "tohalf", "ispa", "signtext", "zodiac", "wechat"};

    static void register(StubServer server) {
        server.apis.put("getSpace", People::space);
        server.apis.put("getPersonInfo", People::personInfo);
        server.apis.put("updateUserInfo", People::updateInfo);
        server.apis.put("Visit", People::visit);
        server.apis.put("getVisitorCome", People::visitors);
        server.apis.put("getRanklist", People::ranklist);
        server.apis.put("getUserList", People::userList);
        server.apis.put("getDateUserList", People::dateUsers);
        server.apis.put("getNewUsers", f -> page(newest(other(f.get("sex")), null), f.get("page")).toString());
        server.apis.put("getRecommendUsers", f -> page(newest(other(f.get("sex")), null), "1").toString());
        server.apis.put("SaveFollows", People::follows);
    }

    static JSONObject profile(String uid) {
        JSONObject p = uid == null ? null : Store.profiles.get(uid);
        return p == null ? new JSONObject() : p;
    }

    /** A user as the lists show one. */
    static JSONObject person(Accounts.User u) throws Exception {
        String sign = profile(u.id).optString("signtext");
        return new JSONObject().put("uid", u.id).put("nickname", u.name).put("icon", u.icon).put("sex", u.sex)
                .put("age", u.age).put("signtext", sign).put("verify", u.verify);
    }

    /** The user's space: account, profile, album, moments, invitations and gifts, and the distance from the asker. */
    private static String space(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        if (u == null) {
            return "null";
        }
        JSONObject p = profile(u.id);
        JSONObject wallet = Store.wallets.get(u.id);
        JSONObject s = new JSONObject().put("name", u.name).put("icon", u.icon).put("bg_img", u.bg)
                .put("sex", String.valueOf(u.sex)).put("age", u.age).put("add", u.city).put("verify", u.verify)
                .put("vip", wallet != null && wallet.has("vip") ? wallet.getInt("vip") : u.vip)
                .put("level", wallet == null ? 0 : wallet.optInt("level")).put("isRobot", 0)
                .put("signtext", p.optString("signtext")).put("zodiac", p.optString("zodiac"))
                .put("wechat", p.optString("wechat")).put("video", p.optString("video"))
                .put("photos", new JSONArray(p.optString("photos", "[]")))
                .put("distance", distance(f, u.id));
        JSONArray pics = new JSONArray();
        int dynum = 0;
        for (JSONObject d : newestFirst(Store.dynamics)) {
            if (u.id.equals(d.optString("uid"))) {
                dynum++;
                JSONArray files = new JSONArray(d.optString("file", "[]"));
                for (int i = 0; i < files.length(); i++) {
                    if (files.getString(i).startsWith("http")) {
                        pics.put(files.getString(i));
                    }
                }
            }
        }
        s.put("dynamics", pics).put("dynum", dynum);
        JSONArray invites = new JSONArray();
        for (JSONObject in : newestFirst(Store.invitations)) {
            if (u.id.equals(in.optString("uid"))) {
                invites.put(invite(in, u, f));
            }
        }
        s.put("invites", invites);
        JSONArray items = items(u);
        int filled = u.city == null || u.city.isEmpty() ? 0 : 1;
        for (String k : DETAILS) {
            filled += p.optString(k).isEmpty() ? 0 : 1;
        }
        s.put("personInfo", items).put("infonum", filled * 100 / (DETAILS.length + 1) + "%");
        Map<Integer, Integer> byGift = new LinkedHashMap<>();
        int giftnum = 0;
        for (JSONObject g : Store.gifts) {
            if (u.id.equals(g.optString("uid"))) {
                int n = g.optInt("count", 1);
                byGift.merge(g.optInt("giftid"), n, Integer::sum);
                giftnum += n;
            }
        }
        JSONArray gifts = new JSONArray();
        for (Map.Entry<Integer, Integer> e : byGift.entrySet()) {
            gifts.put(new JSONObject().put("gif_id", e.getKey()).put("num", e.getValue()).put("gift_img", Catalogue.giftImg(e.getKey())));
        }
        return s.put("gifts", gifts).put("giftnum", giftnum).toString();
    }

    /** An invitation as the space lists it: the posted fields, its id and times, its place and text. */
    private static JSONObject invite(JSONObject in, Accounts.User u, Map<String, String> f) throws Exception {
        JSONObject o = new JSONObject(in.toString());
        JSONArray applies = in.optJSONArray("applies");
        return o.put("invite_id", in.optString("yid")).put("ytime", in.optString("time"))
                .put("time", in.optString("ntime")).put("add", in.optString("place"))
                .put("title", in.optString("text", "null")).put("nickname", in.optString("nickname", u.name))
                .put("icon", u.icon).put("hot", String.valueOf(applies == null ? 0 : applies.length()))
                .put("distance", distance(f, u.id));
    }

    /** The profile's items with the labels the edit screen reads. */
    private static JSONArray items(Accounts.User u) throws Exception {
        JSONObject p = profile(u.id);
        JSONArray a = new JSONArray();
        item(a, "约么ID", u.id);
        int emotion = p.optInt("emotion");
        if (emotion > 0 && emotion < EMOTIONS.length) {
            item(a, "感情状况", EMOTIONS[emotion]);
        }
        item(a, "常驻地", u.city == null ? "" : u.city);
        optional(a, "职业", p.optString("job"), "");
        optional(a, "收入", p.optString("income"), "");
        optional(a, "身高", p.optString("height"), "cm");
        optional(a, "体重", p.optString("weight"), "kg");
        if (u.sex == 2) {
            optional(a, "胸围", p.optString("bust"), "");
        }
        item(a, "对爱情的看法", p.optString("tolove"));
        item(a, "对性的看法", p.optString("tosex"));
        item(a, "对另一半的要求", p.optString("tohalf"));
        item(a, "对约炮的看法", p.optString("ispa"));
        return a;
    }

    private static void item(JSONArray a, String name, String value) throws Exception {
        a.put(new JSONObject().put("name", name).put("value", value));
    }

    private static void optional(JSONArray a, String name, String value, String unit) throws Exception {
        if (!value.isEmpty()) {
            item(a, name, value + unit);
        }
    }

    private static String personInfo(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        if (u == null) {
            return "null";
        }
        JSONObject p = profile(u.id);
        return new JSONObject().put("name", u.name).put("age", u.age).put("sex", String.valueOf(u.sex))
                .put("signtext", p.optString("signtext")).put("wechat", p.optString("wechat"))
                .put("zodiac", p.optString("zodiac")).put("personInfo", items(u)).toString();
    }

    /** Saves the edit screen's form: name, age and city on the account, the rest in the profile. state 1 done, 0 unknown user. */
    private static String updateInfo(Map<String, String> f) throws Exception {
        Accounts.User u = Accounts.users.get(String.valueOf(f.get("uid")));
        if (u == null) {
            return new JSONObject().put("state", 0).toString();
        }
        if (f.get("nickname") != null && !f.get("nickname").isEmpty()) {
            u.name = f.get("nickname");
        }
        if (f.get("age") != null && f.get("age").matches("\\d+")) {
            u.age = Integer.parseInt(f.get("age"));
        }
        if (f.get("city") != null && !f.get("city").isEmpty()) {
            u.city = f.get("city");
        }
        JSONObject p = Store.profiles.computeIfAbsent(u.id, k -> new JSONObject());
        synchronized (p) {
            for (String k : DETAILS) {
                if (f.containsKey(k)) {
                    p.put(k, f.get(k));
                }
            }
        }
        return new JSONObject().put("state", 1).toString();
    }

    /** uid visited vuid's space at vtime. */
    private static String visit(Map<String, String> f) throws Exception {
        boolean known = Accounts.users.containsKey(String.valueOf(f.get("uid")))
                && Accounts.users.containsKey(String.valueOf(f.get("vuid")));
        if (known) {
            Store.visits.add(Store.record(f));
        }
        return new JSONObject().put("state", known ? 1 : 0).toString();
    }

    /** Type 0: who visited uid; type 1: whom uid visited. Each person once, latest visit first. */
    private static String visitors(Map<String, String> f) throws Exception {
        boolean mine = "1".equals(f.get("type"));
        String uid = String.valueOf(f.get("uid"));
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject v : newestFirst(Store.visits)) {
            if (uid.equals(v.optString(mine ? "uid" : "vuid"))) {
                seen.add(v.optString(mine ? "vuid" : "uid"));
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (String id : seen) {
            Accounts.User u = Accounts.users.get(id);
            if (u != null) {
                list.add(person(u));
            }
        }
        return page(list, f.get("page")).toString();
    }

    /** Popularity: visits received, fans and gifts received. */
    static int pop(String uid) {
        int n = 0;
        for (JSONObject v : Store.visits) {
            n += uid.equals(v.optString("vuid")) ? 1 : 0;
        }
        n += fans(uid).size();
        for (JSONObject g : Store.gifts) {
            n += uid.equals(g.optString("uid")) ? g.optInt("count", 1) : 0;
        }
        return n;
    }

    static List<String> fans(String uid) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : Follows.following.entrySet()) {
            if (e.getValue().contains(uid)) {
                ids.add(e.getKey());
            }
        }
        Collections.sort(ids);
        return ids;
    }

    /** The board: users with any popularity, most popular first; "rank" (position and score) when uid is on it. */
    private static String ranklist(Map<String, String> f) throws Exception {
        List<JSONObject> board = new ArrayList<>();
        for (Accounts.User u : newest(0, null)) {
            int pop = pop(u.id);
            if (pop > 0) {
                board.add(person(u).put("pop", pop));
            }
        }
        board.sort((a, b) -> b.optInt("pop") - a.optInt("pop"));
        JSONObject answer = new JSONObject().put("list", page(board, f.get("page")));
        for (int i = 0; i < board.size(); i++) {
            if (board.get(i).getString("uid").equals(f.get("uid"))) {
                answer.put("rank", new JSONObject().put("rank", i + 1).put("rindex", board.get(i).getInt("pop")));
            }
        }
        return answer.toString();
    }

    /** next 1: uid's fans; otherwise users of the other sex in the asker's province. As feed rows (name, head). */
    private static String userList(Map<String, String> f) throws Exception {
        List<Accounts.User> users = new ArrayList<>();
        if ("1".equals(f.get("next"))) {
            for (String id : fans(String.valueOf(f.get("uid")))) {
                if (Accounts.users.containsKey(id)) {
                    users.add(Accounts.users.get(id));
                }
            }
        } else {
            String pro = f.get("pro") == null ? "" : f.get("pro");
            for (Accounts.User u : newest(other(f.get("sex")), f.get("uid"))) {
                if (u.city != null && u.city.startsWith(pro)) {
                    users.add(u);
                }
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Accounts.User u : users) {
            JSONObject p = person(u);
            rows.add(p.put("name", u.name).put("head", u.icon).put("signature", p.getString("signtext"))
                    .put("distance", distance(f, u.id)));
        }
        return page(rows, f.get("page")).toString();
    }

    /** Speed match: users of the other sex, those in the asker's city first, with their distance. */
    private static String dateUsers(Map<String, String> f) throws Exception {
        List<JSONObject> here = new ArrayList<>();
        List<JSONObject> elsewhere = new ArrayList<>();
        for (Accounts.User u : newest(other(f.get("sex")), f.get("uid"))) {
            JSONObject p = person(u).put("dis", distance(f, u.id));
            (u.city != null && u.city.equals(f.get("city")) ? here : elsewhere).add(p);
        }
        here.addAll(elsewhere);
        return page(here, f.get("page")).toString();
    }

    /** The lists a device caches in its follow table: whom uid follows and who follows uid. */
    private static String follows(Map<String, String> f) throws Exception {
        String uid = String.valueOf(f.get("uid"));
        JSONArray follows = new JSONArray();
        for (String id : Follows.following.getOrDefault(uid, Collections.emptySet())) {
            if (Accounts.users.containsKey(id)) {
                follows.put(person(Accounts.users.get(id)));
            }
        }
        JSONArray fans = new JSONArray();
        for (String id : fans(uid)) {
            if (Accounts.users.containsKey(id)) {
                fans.put(person(Accounts.users.get(id)));
            }
        }
        return new JSONObject().put("follows", follows).put("fans", fans).toString();
    }

    /** The other sex than the asker's: 1 for 2, else 2. */
    private static int other(String sex) {
        return "2".equals(sex) ? 1 : 2;
    }

    /** Users of the sex (0: any) but the one left out, newest first. */
    private static List<Accounts.User> newest(int sex, String leaveOut) {
        List<Accounts.User> list = new ArrayList<>();
        for (Accounts.User u : Accounts.users.values()) {
            if ((sex == 0 || u.sex == sex) && !u.id.equals(leaveOut)) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        return list;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    /** Page page (from 1) of PAGE items. */
    private static JSONArray page(List<?> list, String page) throws Exception {
        int n = page != null && page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        JSONArray a = new JSONArray();
        for (int i = (n - 1) * PAGE; i < Math.min(list.size(), n * PAGE); i++) {
            Object o = list.get(i);
            a.put(o instanceof Accounts.User ? person((Accounts.User) o) : o);
        }
        return a;
    }

    /** Where a user was last: the profile's place, else the newest moment or invitation that has one. */
    static double[] where(String uid) {
        List<JSONObject> places = new ArrayList<>();
        places.add(profile(uid));
        for (JSONObject d : newestFirst(Store.dynamics)) {
            if (uid.equals(d.optString("uid"))) {
                places.add(d);
            }
        }
        for (JSONObject in : newestFirst(Store.invitations)) {
            if (uid.equals(in.optString("uid"))) {
                places.add(in);
            }
        }
        for (JSONObject o : places) {
            try {
                return new double[]{Double.parseDouble(o.getString("longitude")), Double.parseDouble(o.getString("latitude"))};
            } catch (Exception e) {
                // no place in this record
            }
        }
        return null;
    }

    /** "12.3km" from the asker's longitude/latitude to the user, or null when either place is unknown. */
    static String distance(Map<String, String> f, String uid) {
        double[] there = where(uid);
        if (there == null || f.get("longitude") == null || f.get("latitude") == null) {
            return null;
        }
        double lon = Double.parseDouble(f.get("longitude"));
        double lat = Double.parseDouble(f.get("latitude"));
        double dLat = Math.toRadians(there[1] - lat);
        double dLon = Math.toRadians(there[0] - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(there[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return String.format(Locale.ROOT, "%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }
}
