/*
 * Part of the backend stand-in (stubs/server): the users' accounts (coins, keys, joins, VIP), their orders and push
 * messages, and the app's releases. Orders are billing: they are created unpaid; only the client's report of a paid
 * order (getOrder) records one as paid, as the real server takes it. Each user's coupons are the welcome pair, issued
 * the first time the app asks for them and good for 7 days from that day.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wallet {
    private static final int PAGE = 10;
    /** Releases of the app ("ver_no", "url", ...), newest last; a fresh server has none. */
    public static final List<JSONObject> releases = new CopyOnWriteArrayList<>();
    /** Coupons issued, by user id. */
    public static final Map<String, JSONArray> coupons = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.apis.put("getAccount", f -> wallet(f.get("uid")).toString());
        server.apis.put("updateAccount", Wallet::update);
        server.apis.put("getAccount2", f -> {
            JSONObject w = wallet(f.get("uid"));
            return new JSONObject().put("level", w.getInt("level")).put("active", w.optInt("active"))
                    .put("charm", w.optInt("charm")).put("rich", w.optInt("rich")).toString();
        });
        server.apis.put("updateGifts", f -> {
            JSONObject w = wallet(f.get("uid"));
            JSONObject sent = w.optJSONObject("gifts") == null ? new JSONObject() : w.getJSONObject("gifts");
            sent.put(f.get("gid"), sent.optInt(f.get("gid")) + Integer.parseInt(f.get("count")));
            w.put("gifts", sent);
            return state(1);
        });
        server.apis.put("zfb", f -> {
            JSONObject order = newOrder(f, "alipay");
            return "\"app_id=yuemo&method=alipay.trade.app.pay&out_trade_no=" + order.getString("out_trade_no")
                    + "&total_amount=" + order.optString("total_amount") + "&subject=" + order.optString("subject") + "\"";
        });
        server.apis.put("WXPay", f -> {
            JSONObject order = newOrder(f, "wechat");
            return new JSONObject().put("msg", new JSONObject().put("appid", "YOUR_WECHAT_APP_ID")
                    .put("partnerid", "yuemo").put("prepayid", "wx" + order.getString("oid"))
                    .put("noncestr", order.getString("oid")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("package", "Sign=WXPay").put("sign", Integer.toHexString(order.toString().hashCode()))).toString();
        });
        server.apis.put("getOrder", f -> {
            JSONObject o = Store.record(f).put("oid", Store.nextId());
            Store.orders.add(o);
            return state(1);
        });
        server.apis.put("getorderlist", f -> page(f, Store.orders, o -> f.get("uid").equals(o.optString("uid"))
                && f.get("type").equals(o.optString("type")) && "1".equals(o.optString("status"))));
        server.apis.put("getPushMsg", f -> page(f, Store.pushes, o -> !o.has("uid") || f.get("uid").equals(o.optString("uid"))));
        server.apis.put("Update", f -> releases.isEmpty() ? "{}" : releases.get(releases.size() - 1).toString());
        server.apis.put("getConpon", f -> coupons.computeIfAbsent(f.get("uid"), Wallet::welcome).toString());
    }

    /** Coin coupons (type 2): 2 off a package of at least 6, 20 off one of at least 128. */
    private static JSONArray welcome(String uid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String deadline = day.format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("vname", "新人乐币券").put("price", 2).put("vrange", 6).put("type", 2)
                    .put("deadline", deadline).put("time", today));
            list.put(new JSONObject().put("vname", "乐币满减券").put("price", 20).put("vrange", 128).put("type", 2)
                    .put("deadline", deadline).put("time", today));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** The account of a user, made on first use: no coins, the day's 3 keys, no joins. */
    static synchronized JSONObject wallet(String uid) throws Exception {
        JSONObject w = Store.wallets.get(uid);
        if (w == null) {
            w = new JSONObject().put("gold", 0).put("key", 3).put("level", 1).put("ujoin", 0).put("ulike", 1).put("vip", 1);
            Store.wallets.put(uid, w);
        }
        return w;
    }

    private static String update(Map<String, String> f) throws Exception {
        if (!Accounts.users.containsKey(String.valueOf(f.get("uid")))) {
            return state(0);
        }
        JSONObject w = wallet(f.get("uid"));
        for (String key : new String[]{"gold", "ukey", "vip", "ujoin", "ulike"}) {
            if (f.containsKey(key)) {
                w.put(key.equals("ukey") ? "key" : key, Integer.parseInt(f.get(key)));
            }
        }
        return state(1);
    }

    private static JSONObject newOrder(Map<String, String> f, String channel) throws Exception {
        JSONObject order = Store.record(f).put("oid", Store.nextId()).put("pay", channel).put("status", "0");
        if (!order.has("out_trade_no")) {
            order.put("out_trade_no", order.getString("oid"));
        }
        Store.orders.add(order);
        return order;
    }

    interface Match {
        boolean test(JSONObject o) throws Exception;
    }

    /** Page "page" (from 1) of the matching records, newest first. */
    static String page(Map<String, String> f, List<JSONObject> all, Match match) throws Exception {
        JSONArray out = new JSONArray();
        int page = f.containsKey("page") ? Integer.parseInt(f.get("page")) : 1;
        int skip = (page - 1) * PAGE;
        for (int i = all.size() - 1; i >= 0 && out.length() < PAGE; i--) {
            if (match.test(all.get(i)) && skip-- <= 0) {
                out.put(all.get(i));
            }
        }
        return out.toString();
    }

    static String state(int state) throws Exception {
        return new JSONObject().put("state", state).toString();
    }
}
