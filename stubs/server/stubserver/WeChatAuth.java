/*
 * Part of the server stand-in (stubs/server): WeChat's OAuth service (api.weixin.qq.com), a sign-in service that is
 * not rebuilt. The code-for-token call answers an access token and an openid computed from a code that the WeChat
 * app (played by a test) issued for an account, the same openid for the same account each time; a code it never
 * issued, or one already used, gets WeChat's error answer. HTTPS reaches it through https.proxyHost: a CONNECT relay
 * here ends TLS for api.weixin.qq.com with the certificate in weixin.p12 (which the stand-in makes this JVM trust
 * through javax.net.ssl.trustStore) and hands the request to the stand-in; it refuses every other host.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class WeChatAuth {

    static final String HOST = "api.weixin.qq.com";
    private static final String KEYS = "stubs/server/stubserver/weixin.p12", PASSWORD = "stubserver";
    /** The codes issued and not yet used, with the account each stands for. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    /** The WeChat app's part: the account's consent gives a new one-time code. */
    public static String authorize(String account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, account);
        return code;
    }

    /** The openid that WeChat gives this app for the account. */
    public static String openid(String account) {
        return "o" + UUID.nameUUIDFromBytes(("wechat:" + account).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static void register(StubServer server) throws Exception {
        server.hosts.put(HOST, WeChatAuth::answer);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYS)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Billing.daemon(() -> {
            while (true) {
                try {
                    Socket client = relay.accept();
                    Billing.daemon(() -> connect(client, tls, server.port));
                } catch (IOException e) {
                    return;
                }
            }
        });
        server.setting("https.proxyHost", "127.0.0.1");
        server.setting("https.proxyPort", String.valueOf(relay.getLocalPort()));
        server.setting("javax.net.ssl.trustStore", KEYS);
        server.setting("javax.net.ssl.trustStorePassword", PASSWORD);
        server.setting("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static void answer(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = StubServer.form(ex).get("code");
        String account = code == null ? null : codes.remove(code);
        String json = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        if (account != null) {
            String token = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            json = "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\"r" + token
                    + "\",\"openid\":\"" + openid(account) + "\",\"scope\":\"snsapi_userinfo\"}";
        }
        StubServer.send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** One CONNECT: to the OAuth host's port 443 it answers 200, ends TLS and pipes to the stand-in; else 502. */
    private static void connect(Socket client, SSLContext tls, int httpPort) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("closed");
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT " + HOST + ":443 ")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket server = new Socket(Proxy.NO_PROXY);
            server.connect(new InetSocketAddress("127.0.0.1", httpPort));
            Billing.daemon(() -> Billing.pipe(server, secure));
            Billing.pipe(secure, server);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
