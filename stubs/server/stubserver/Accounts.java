/* Part of the backend stand-in (stubs/server): the users, their passwords and their profiles; the SMS gateway. */
package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Accounts {

    /** One registered user. The IM password is the one the chat service knows; a password reset leaves it. */
    public static class User {
        public String id;
        public String tel;
        public String password;
        public String imPassword;
        public String qqid;
        public String wcid;
        public String name;
        public String icon;
        public String city;
        public String bg;
        public int sex;
        public int age;
        public int vip = 1;
        public int verify;
    }

    /** Users by id. */
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    /** The text messages the SMS gateway was asked to send, as "phone:param JSON", oldest first. */
    public static final List<String> sms = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextId = new AtomicInteger(100001);

    static void register(StubServer server) {
        server.apis.put("isReg", f -> new JSONObject().put("state", byTel(f.get("tel")) == null ? 0 : 1).toString());
        server.apis.put("Register", Accounts::signUp);
        server.apis.put("Login", Accounts::login);
        server.apis.put("updataPs", Accounts::changePassword);
        server.apis.put("SendSms", f -> {
            sms.add(f.get("PhoneNumbers") + ":" + f.get("TemplateParam"));
            return new JSONObject().put("Code", "OK").put("Message", "OK")
                    .put("BizId", String.valueOf(System.nanoTime())).put("RequestId", f.get("SignatureNonce")).toString();
        });
    }

    /** The code in the last SMS sent to a phone, or null. */
    public static String lastCode(String tel) throws Exception {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).startsWith(tel + ":")) {
                return new JSONObject(sms.get(i).substring(tel.length() + 1)).getString("code");
            }
        }
        return null;
    }

    static User byTel(String tel) {
        for (User u : users.values()) {
            if (tel != null && tel.equals(u.tel)) {
                return u;
            }
        }
        return null;
    }

    private static User by(String field, String value) {
        for (User u : users.values()) {
            String v = field.equals("qqid") ? u.qqid : u.wcid;
            if (value != null && value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private static String signUp(Map<String, String> f) throws Exception {
        String type = f.get("type");
        String anumber = f.get("anumber");
        if ("1".equals(type) && byTel(anumber) != null || "2".equals(type) && by("qqid", anumber) != null
                || "3".equals(type) && by("wcid", anumber) != null) {
            return new JSONObject().put("state", -1).put("msg", "该账号已经注册过了").toString();
        }
        User u = new User();
        u.id = String.valueOf(nextId.getAndIncrement());
        if ("1".equals(type)) {
            u.tel = anumber;
            u.password = f.get("password");
        } else {
            u.password = Long.toHexString(Double.doubleToLongBits(Math.random()));
            if ("2".equals(type)) {
                u.qqid = anumber;
            } else {
                u.wcid = anumber;
            }
        }
        u.imPassword = u.password;
        u.name = f.get("nickname");
        u.sex = Integer.parseInt(f.get("sex"));
        u.age = Integer.parseInt(f.get("age"));
        u.city = f.get("city");
        u.icon = f.containsKey("icon") ? f.get("icon") : "";
        u.bg = "";
        users.put(u.id, u);
        return info(u).toString();
    }

    private static String login(Map<String, String> f) throws Exception {
        String type = f.get("type");
        User u;
        if ("2".equals(type)) {
            u = by("qqid", f.get("qqid"));
        } else if ("3".equals(type)) {
            u = by("wcid", f.get("wcid"));
        } else {
            u = "1".equals(type) ? byTel(f.get("tel")) : users.get(String.valueOf(f.get("uid")));
            if (u == null) {
                return new JSONObject().put("state", -1).put("msg", "账号不存在").toString();
            }
            if (!u.password.equals(f.get("psd"))) {
                return new JSONObject().put("state", -1).put("msg", "密码错误").toString();
            }
        }
        return u == null ? new JSONObject().put("state", 0).put("msg", "未注册").toString() : info(u).toString();
    }

    /** Type "2": the signed-in user uid changes it, giving the old one (op); otherwise a reset for the phone number. */
    private static String changePassword(Map<String, String> f) throws Exception {
        User u = "2".equals(f.get("type")) ? users.get(String.valueOf(f.get("uid"))) : byTel(f.get("tel"));
        if (u == null) {
            return new JSONObject().put("type", 0).put("info", "该手机号未注册").toString();
        }
        if ("2".equals(f.get("type")) && !u.password.equals(f.get("op"))) {
            return new JSONObject().put("type", 0).put("info", "原密码不正确").toString();
        }
        u.password = f.get("np");
        return new JSONObject().put("type", 1).put("info", "密码修改成功").put("uid", u.id).put("psd", u.imPassword).toString();
    }

    static JSONObject info(User u) throws Exception {
        return new JSONObject().put("state", 1).put("my_id", u.id).put("password", u.password).put("name", u.name)
                .put("icon", u.icon).put("sex", u.sex).put("city", u.city).put("vip", u.vip).put("age", u.age)
                .put("bg_img", u.bg).put("verify", u.verify).put("gold", Wallet.wallet(u.id).getInt("gold"))
                .put("key", Wallet.wallet(u.id).getInt("key"));
    }
}
