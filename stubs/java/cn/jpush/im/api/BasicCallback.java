/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.api;

/** The answer to one call: 0 and "Success", or the error code and its reason. Called on the main thread. */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
