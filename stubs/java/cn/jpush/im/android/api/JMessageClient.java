/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/**
 * The IM client: calls go in order to the server stand-in's im_* API (at the base address in the System property
 * "yuemo.server"), and callbacks come back on the main thread. The messages sent to a logged-in user reach the receiver
 * registered for that user (several users may be logged in within one process, one receiver each).
 */
public class JMessageClient {
    static final int NETWORK_ERROR = 871102;
    static final int NOT_LOGGED_IN = 871300;

    private static Context context;
    private static int notificationFlag;
    private static volatile String myUserName;
    private static volatile String token;
    private static final ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JMessageClient");
        t.setDaemon(true);
        return t;
    });
    /** The receiver of each logged-in user's messages, by user name. */
    private static final Map<String, Object> receivers = new ConcurrentHashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void login(final String userName, String password, BasicCallback callback) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("username", userName);
        form.put("password", password);
        calls.execute(() -> {
            // a login ends the one before it, whether or not it succeeds
            token = null;
            myUserName = null;
        });
        call("im_login", form, callback, answer -> {
            token = answer.getString("token");
            myUserName = userName;
        });
    }

    public static void logout() {
        final String t = token;
        token = null;
        myUserName = null;
        if (t != null) {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("token", t);
            call("im_logout", form, null, null);
        }
    }

    public static void updateUserPassword(String oldPassword, String newPassword, BasicCallback callback) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", token);
        form.put("old_password", oldPassword);
        form.put("new_password", newPassword);
        call("im_password", form, callback, null);
    }

    public static Message createSingleTextMessage(String userName, String text) {
        return new Message(userName, myUserName, new TextContent(text));
    }

    public static Message createSingleImageMessage(String userName, File imageFile) throws FileNotFoundException {
        return new Message(userName, myUserName, new ImageContent(imageFile));
    }

    public static Message createSingleVoiceMessage(String userName, File voiceFile, int duration)
            throws FileNotFoundException {
        return new Message(userName, myUserName, new VoiceContent(voiceFile, duration));
    }

    /** Sends in the background; the app registers no completion callback, so a failure is only logged. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        if (message == null) {
            return;
        }
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("token", token);
        form.put("to", message.getTargetId());
        MessageContent content = message.getContent();
        form.put("extras", new JSONObject(content.getStringExtras()).toString());
        if (content instanceof TextContent) {
            form.put("type", "text");
            form.put("text", ((TextContent) content).getText());
        } else if (content instanceof ImageContent) {
            form.put("type", "image");
            form.put("file", ((ImageContent) content).getFile().getAbsolutePath());
        } else if (content instanceof VoiceContent) {
            form.put("type", "voice");
            form.put("file", ((VoiceContent) content).getFile().getAbsolutePath());
            form.put("duration", String.valueOf(((VoiceContent) content).getDuration()));
        }
        if (options != null) {
            form.put("show_notification", String.valueOf(options.isShowNotification()));
            form.put("custom_notification", String.valueOf(options.isCustomNotificationEnabled()));
            form.put("notification_title", options.getNotificationTitle());
            form.put("notification_text", options.getNotificationText());
        }
        call("im_send", form, null, null);
    }

    /**
     * From now on the messages sent to the user logged in (by the calls made before this one) go to the receiver's
     * public onEventMainThread(MessageEvent), on the main thread; it takes the place of that user's earlier receiver.
     */
    public static void registerEventReceiver(final Object receiver) {
        calls.execute(() -> {
            final String user = myUserName;
            final String t = token;
            if (user != null && receivers.put(user, receiver) == null) {
                Thread thread = new Thread(() -> receive(user, t), "JMessageClient " + user);
                thread.setDaemon(true);
                thread.start();
            }
        });
    }

    public static void unregisterEventReceiver(Object receiver) {
        receivers.values().remove(receiver);
    }

    /** Asks the IM service for the user's new messages while the user has a receiver (it waits for one to come). */
    private static void receive(final String user, String t) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", t);
        while (receivers.containsKey(user)) {
            JSONArray messages;
            try {
                JSONObject answer = new JSONObject(post("im_receive", form));
                if (answer.getInt("code") != 0) {
                    receivers.remove(user);
                    return;
                }
                messages = answer.getJSONArray("messages");
            } catch (Exception e) {
                android.util.Log.w("JMessageClient", "im_receive: " + e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            for (int i = 0; i < messages.length(); i++) {
                try {
                    final MessageEvent event = new MessageEvent(received(user, messages.getJSONObject(i)));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Object receiver = receivers.get(user);
                        if (receiver != null) {
                            try {
                                receiver.getClass().getMethod("onEventMainThread", MessageEvent.class).invoke(receiver, event);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    android.util.Log.w("JMessageClient", "a message not taken: " + e);
                }
            }
        }
    }

    /** A message as the IM service hands it on; a picture or voice is kept as a file of its own. */
    private static Message received(String user, JSONObject m) throws Exception {
        MessageContent content;
        if (m.getString("type").equals("text")) {
            content = new TextContent(m.getString("text"));
        } else {
            File dir = new File(context.getFilesDir(), "jmessage");
            dir.mkdirs();
            File file = new File(dir, System.nanoTime() + "_" + m.optString("name"));
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(m.getString("data"), Base64.NO_WRAP));
            }
            content = m.getString("type").equals("image") ? new ImageContent(file) : new VoiceContent(file, m.getInt("duration"));
        }
        JSONObject extras = new JSONObject(m.optString("extras", "{}"));
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            content.setStringExtra(key, extras.getString(key));
        }
        return new Message(user, m.getString("from"), content);
    }

    private interface OnSuccess {
        void run(JSONObject answer) throws Exception;
    }

    private static void call(final String api, final Map<String, String> form, final BasicCallback callback,
                             final OnSuccess onSuccess) {
        calls.execute(() -> {
            int code;
            String reason;
            try {
                if (form.containsKey("token") && form.get("token") == null) {
                    code = NOT_LOGGED_IN;
                    reason = "Have not logged in.";
                } else {
                    String file = form.remove("file");
                    if (file != null) {
                        form.put("name", new File(file).getName());
                        form.put("data", Base64.encodeToString(read(new File(file)), Base64.NO_WRAP));
                    }
                    JSONObject answer = new JSONObject(post(api, form));
                    code = answer.getInt("code");
                    reason = answer.getString("message");
                    if (code == 0 && onSuccess != null) {
                        onSuccess.run(answer);
                    }
                }
            } catch (Exception e) {
                code = NETWORK_ERROR;
                reason = "Request failed.please check your network connection.";
            }
            if (code != 0 && callback == null) {
                android.util.Log.w("JMessageClient", api + ": " + code + " " + reason);
            }
            if (callback != null) {
                final int c = code;
                final String r = reason;
                new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(c, r));
            }
        });
    }

    private static String post(String api, Map<String, String> form) throws IOException {
        String base = System.getProperty("yuemo.server");
        if (base == null) {
            throw new IOException("no server address (yuemo.server)");
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getValue() != null) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + api).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), "UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
