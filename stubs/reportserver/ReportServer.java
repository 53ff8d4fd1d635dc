/*
 * Stand-in for the report server, which can't be had: a small working replacement on the JDK's
 * HTTP server, listening on 127.0.0.1. POST /api/applock/connect with a report (JSON with
 * "device" and "appLock") answers {"result":"success","deviceID":...}, the report's own deviceID
 * or a new one when it has none; anything else gets {"result":"fail"}. Each report taken is
 * printed. Start it with the port to listen on (see README.md).
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/applock/connect", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = "{\"result\":\"fail\"}";
        try {
            JSONObject report = new JSONObject(body);
            if ("POST".equals(exchange.getRequestMethod()) && report.has("device") && report.has("appLock")) {
                String deviceId = report.optString("deviceID");
                if (deviceId.isEmpty()) {
                    deviceId = UUID.randomUUID().toString();
                }
                reports.add(report);
                System.out.println("report taken: " + body);
                reply = "{\"result\":\"success\",\"deviceID\":" + JSONObject.quote(deviceId) + "}";
            }
        } catch (JSONException e) {
            System.out.println("not a report: " + body);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new ReportServer(port).start();
        System.out.println("report server on http://127.0.0.1:" + port + "/");
    }
}
