/*
 * Part of the server stand-in (stubs/server): the payment SDK's servers (billing), which are not rebuilt. Init
 * is answered with success; every order is created unpaid and every query answers unpaid. Only a test may set
 * paid. The SDK's HttpHelper (Apache HttpClient 4.0) ignores http.proxyHost but its plain sockets honour the
 * JVM's socksProxyHost: a small SOCKS relay here passes port 80 to this server and refuses every other port
 * (https), so nothing leaves this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Billing {

    /** Set only by tests: every query answers paid. */
    public static volatile boolean paid;

    private static final AtomicInteger orders = new AtomicInteger();

    static void register(StubServer server) {
        for (String host : new String[]{"payservice.example", "payment.example", "heemoney.com", "tubeipay.com"}) {
            server.hosts.put(host, Billing::answer);
        }
        relay(server);
    }

    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String json = "application/json;charset=utf-8", xml = "text/xml;charset=utf-8";
        if (path.endsWith("/api/pay/info")) {
            send(ex, json, "{\"errorCode\":100,\"message\":\"ok\"}");
        } else if (path.endsWith("/API/PAY/JmPay")) {
            Map<String, String> form = StubServer.form(ex);
            send(ex, json, order(form));
        } else if (path.endsWith("/api/pay/Qusery")) {
            send(ex, json, "{\"errorCode\":100,\"o_state\":" + (paid ? 1 : 0) + ",\"message\":\"" + (paid ? "paid" : "unpaid") + "\"}");
        } else if (path.contains("/h5/")) {
            send(ex, "text/html;charset=utf-8", "<html><body>order " + path.substring(path.lastIndexOf('/') + 1) + ": unpaid</body></html>");
        } else if (path.endsWith("/pay/sdk/state")) {
            send(ex, json, "{\"return_code\":\"SUCCESS\",\"result_code\":\"SUCCESS\",\"trade_state\":\"" + (paid ? "SUCCESS" : "NOTPAY") + "\"}");
        } else if (path.endsWith("/DirectPay/query.aspx")) {
            send(ex, xml, "<root><ret_code>0000</ret_code><result>" + (paid ? 1 : 0) + "</result></root>");
        } else if (path.endsWith("/pay/orderquery")) {
            send(ex, xml, "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><trade_state>"
                    + (paid ? "SUCCESS" : "NOTPAY") + "</trade_state></xml>");
        } else {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A new unpaid order: a WeChat app order is paid in the WeChat app, every other one on an H5 page. */
    private static String order(Map<String, String> form) {
        String bizcode = "B" + orders.incrementAndGet();
        String detail = "PAY_WX_APP".equals(form.get("paymode_id"))
                ? "{\"payMentType\":\"5\",\"subType\":\"1\",\"appid\":\"wx-stub\",\"prepayid\":\"" + bizcode + "\"}"
                : "{\"isH5\":1,\"payMentType\":\"2\",\"subType\":\"4\",\"data\":\"http://pay.payservice.example/h5/" + bizcode + "\"}";
        return "{\"errorCode\":100,\"message\":\"ok\",\"appId\":\"" + form.get("appid") + "\",\"appKey\":\"" + form.get("appkey")
                + "\",\"bizcode\":\"" + bizcode + "\",\"extraData\":" + quote(detail) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        StubServer.send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** SOCKS 5 relay: CONNECT to port 80 of any host is piped to this server, any other port is refused. */
    private static void relay(StubServer server) {
        final int httpPort = server.port;
        final ServerSocket socks;
        try {
            socks = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socks.accept();
                    daemon(() -> connect(client, httpPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        server.setting("socksProxyHost", "127.0.0.1");
        server.setting("socksProxyPort", String.valueOf(socks.getLocalPort()));
    }

    private static void connect(Socket client, int httpPort) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.readByte();
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[]{5, 0});
            in.readFully(new byte[3]);
            int type = in.readUnsignedByte();
            in.readFully(new byte[type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()]);
            int port = in.readUnsignedShort();
            if (port != 80) {
                out.write(new byte[]{5, 2, 0, 1, 0, 0, 0, 0, 0, 0});
                client.close();
                return;
            }
            Socket server = new Socket(Proxy.NO_PROXY);
            server.connect(new InetSocketAddress("127.0.0.1", httpPort));
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            daemon(() -> pipe(server, client));
            pipe(client, server);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}
