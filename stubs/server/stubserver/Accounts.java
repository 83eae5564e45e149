/* Part of the backend stand-in (stubs/server): the users, their passwords and their profiles. */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    static void register(StubServer server) {
    }
}
