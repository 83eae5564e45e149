/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
