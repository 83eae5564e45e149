/* Stand-in (stubs/) for the JMessage IM client's callback. */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int code, String desc);
}
