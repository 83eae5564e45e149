/*
 * Part of the backend stand-in (stubs/server): the records the app's calls create, shared by the parts that answer
 * them. Each record keeps the fields the app posted (as the app named them) plus the ids and times the server adds.
 */
package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    private static final AtomicInteger ids = new AtomicInteger(1);

    /** Invitations: the posted fields plus "yid" and "time"; applications to them in "applies". */
    public static final List<JSONObject> invitations = new CopyOnWriteArrayList<>();
    /** Moments (dynamics): the posted fields plus "did" and "time". */
    public static final List<JSONObject> dynamics = new CopyOnWriteArrayList<>();
    /** Visits: "uid" (visitor), "vuid" (visited), "vtime". */
    public static final List<JSONObject> visits = new CopyOnWriteArrayList<>();
    /** Gifts a user received: "uid" (receiver), "from", "giftid", "time". */
    public static final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    /** Wallets by user id: "gold", "key", "ujoin", "ulike", "vip" and the like. */
    public static final Map<String, JSONObject> wallets = new ConcurrentHashMap<>();
    /** Profile details beyond the account (sign text, zodiac, job, ...) by user id. */
    public static final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** Orders, push messages and reports, as posted. */
    public static final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    public static String nextId() {
        return String.valueOf(ids.getAndIncrement());
    }

    /** The record of the posted form, with the fields as the app sent them. */
    public static JSONObject record(Map<String, String> form) throws Exception {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            o.put(e.getKey(), e.getValue());
        }
        return o;
    }
}
