/* Part of the backend stand-in (stubs/server): who follows whom. */
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Follows {

    /** The ids each user follows, by the follower's id. */
    public static final Map<String, Set<String>> following = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.apis.put("Follow", Follows::follow);
    }

    /** uid follows (status "1") or unfollows (status "-1") cuid: state 1 when done, 0 for unknown users or nothing to undo. */
    private static String follow(Map<String, String> f) throws Exception {
        String uid = f.get("uid");
        String cuid = f.get("cuid");
        int state = 0;
        if (uid != null && cuid != null && Accounts.users.containsKey(uid) && Accounts.users.containsKey(cuid)) {
            Set<String> set = following.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(f.get("status"))) {
                set.add(cuid);
                state = 1;
            } else if ("-1".equals(f.get("status"))) {
                state = set.remove(cuid) ? 1 : 0;
            }
        }
        return new JSONObject().put("state", state).toString();
    }
}
