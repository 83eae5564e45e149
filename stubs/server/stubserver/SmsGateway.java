/*
 * Part of the backend stand-in (stubs/server): the endpoint the Aliyun SMS SDK posts to. A plain socket server,
 * because the SDK reads the answer's header "Content-Type" by its exact case, which the JDK's HttpServer rewrites.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class SmsGateway {

    /** Serves the "SendSms" call of the server on a port of its own; returns that port. */
    static int start(StubServer server) throws Exception {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    answer(server, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "sms-gateway");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    private static void answer(StubServer server, Socket s) throws Exception {
        InputStream in = s.getInputStream();
        String head = readHead(in);
        String[] lines = head.split("\r\n");
        int length = 0;
        for (String line : lines) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            n += in.read(body, n, length - n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        StubServer.parse(URI.create(lines[0].split(" ")[1]).getRawQuery(), form);
        StubServer.parse(new String(body, StandardCharsets.UTF_8), form);
        byte[] answer = server.apis.get("SendSms").answer(form).getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(answer);
        out.flush();
    }

    private static String readHead(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        for (int c; state < 4 && (c = in.read()) >= 0; ) {
            head.write(c);
            state = (c == '\r' && state % 2 == 0) || (c == '\n' && state % 2 == 1) ? state + 1 : 0;
        }
        return head.toString("UTF-8");
    }
}
