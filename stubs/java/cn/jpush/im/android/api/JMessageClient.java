/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/**
 * The IM client: calls go in order to the server stand-in's im_* API (at the base address in the System property
 * "yuemo.server"), and callbacks come back on the main thread.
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
