/*
 * Part of the backend stand-in (stubs/server): the IM service that the JMessage client stand-in talks to.
 * Its users are the stand-in's users (by id), each with the IM's own password; it keeps sent messages per recipient
 * and hands each to the recipient's client once (im_receive, which waits a while for one to come).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Im {

    /** One message as it was sent. */
    public static class Msg {
        public String from;
        public String to;
        public String type;
        public String text;
        public String extras;
        /** The sent file's name (pictures and voice). */
        public String name;
        public byte[] data;
        public int duration;
        public boolean showNotification;
        public boolean customNotification;
        public String notificationTitle;
        public String notificationText;
    }

    /** Logged-in users' ids by session token. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Messages by recipient id, oldest first. */
    public static final Map<String, List<Msg>> inbox = new ConcurrentHashMap<>();
    /** How many of each recipient's messages its client has received. */
    static final Map<String, Integer> delivered = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.apis.put("im_login", form -> {
            Accounts.User u = Accounts.users.get(String.valueOf(form.get("username")));
            if (u == null) {
                return answer(801003, "Login user not registered.");
            }
            if (u.imPassword == null || !u.imPassword.equals(form.get("password"))) {
                return answer(801004, "Invalid password.");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, u.id);
            return "{\"code\":0,\"message\":\"Success\",\"token\":\"" + token + "\"}";
        });
        server.apis.put("im_logout", form -> {
            sessions.remove(String.valueOf(form.get("token")));
            return answer(0, "Success");
        });
        server.apis.put("im_password", form -> {
            Accounts.User u = user(form);
            if (u == null) {
                return answer(871300, "Have not logged in.");
            }
            if (u.imPassword == null || !u.imPassword.equals(form.get("old_password"))) {
                return answer(801004, "Invalid password.");
            }
            String np = form.get("new_password");
            if (np == null || np.isEmpty()) {
                return answer(871304, "Invalid password.");
            }
            u.imPassword = np;
            return answer(0, "Success");
        });
        server.apis.put("im_send", form -> {
            Accounts.User u = user(form);
            if (u == null) {
                return answer(871300, "Have not logged in.");
            }
            String to = form.get("to");
            if (to == null || !Accounts.users.containsKey(to)) {
                return answer(871105, "User info not found.");
            }
            Msg m = new Msg();
            m.from = u.id;
            m.to = to;
            m.type = form.get("type");
            m.text = form.get("text");
            m.extras = form.get("extras");
            m.name = form.get("name");
            m.data = form.containsKey("data") ? Base64.getDecoder().decode(form.get("data")) : null;
            m.duration = form.containsKey("duration") ? Integer.parseInt(form.get("duration")) : 0;
            m.showNotification = !"false".equals(form.get("show_notification"));
            m.customNotification = "true".equals(form.get("custom_notification"));
            m.notificationTitle = form.get("notification_title");
            m.notificationText = form.get("notification_text");
            List<Msg> box = inbox.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>());
            synchronized (box) {
                box.add(m);
                box.notifyAll();
            }
            return answer(0, "Success");
        });
        server.apis.put("im_receive", form -> {
            Accounts.User u = user(form);
            if (u == null) {
                return answer(871300, "Have not logged in.");
            }
            List<Msg> box = inbox.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
            JSONArray out = new JSONArray();
            synchronized (box) {
                long end = System.currentTimeMillis() + 5000;
                while (box.size() <= delivered.getOrDefault(u.id, 0) && System.currentTimeMillis() < end) {
                    box.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                for (int i = delivered.getOrDefault(u.id, 0); i < box.size(); i++) {
                    Msg m = box.get(i);
                    out.put(new JSONObject().put("from", m.from).put("type", m.type).put("text", m.text)
                            .put("extras", m.extras).put("name", m.name).put("duration", m.duration)
                            .put("data", m.data == null ? null : Base64.getEncoder().encodeToString(m.data)));
                }
                delivered.put(u.id, box.size());
            }
            return new JSONObject().put("code", 0).put("message", "Success").put("messages", out).toString();
        });
    }

    private static Accounts.User user(Map<String, String> form) {
        String id = sessions.get(String.valueOf(form.get("token")));
        return id == null ? null : Accounts.users.get(id);
    }

    private static String answer(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }
}
