/*
 * Stand-in for the campus points service, which can't be had here. The app reaches it as its HTTP proxy:
 * absolute-form requests, routed by path. Its ledger lives in memory, seeded from a file of tab-separated
 * lines: loginName, type ("0" income, "1" expend), name, score, createTime.
 * Run alone: java stubs/PointServer.java PORT LEDGER
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PointServer {

    /** typeId -> name, score. */
    private static final Map<String, String[]> TYPES = Map.of("1", new String[]{"登录", "5"},
            "2", new String[]{"阅读文章", "2"}, "3", new String[]{"进入应用", "1"}, "5", new String[]{"打开app", "3"});

    private final List<String[]> ledger = new ArrayList<>();

    public static HttpServer start(int port, Path ledgerFile) throws IOException {
        PointServer points = new PointServer();
        for (String line : Files.readAllLines(ledgerFile)) {
            if (!line.isBlank()) points.ledger.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/_web/_customizes/campus/point/api/", points::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        String user = form.get("loginName");
        String answer;
        if (user == null || user.isEmpty()) {
            answer = error("loginName is missing");
        } else if (exchange.getRequestURI().getPath().endsWith("/findHistory.rst")) {
            answer = history(user, Integer.parseInt(form.getOrDefault("page", "1")), Integer.parseInt(form.getOrDefault("rowCount", "20")));
        } else {
            answer = addPoint(user, form.get("typeId"));
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The user's records, newest first, the page's slice of rowCount. */
    private String history(String user, int page, int rowCount) {
        return "{\"resultCode\":\"0\",\"result\":{\"data\":[" + ledger.stream().filter(r -> r[0].equals(user))
                .sorted(Comparator.comparing((String[] r) -> r[4]).reversed()).skip((page - 1L) * rowCount).limit(rowCount)
                .map(r -> "{\"createTime\":" + quote(r[4]) + ",\"loginName\":" + quote(r[0]) + ",\"name\":" + quote(r[2])
                        + ",\"score\":" + Integer.parseInt(r[3]) + ",\"type\":" + quote(r[1]) + "}")
                .collect(Collectors.joining(",")) + "]}}";
    }

    private String addPoint(String user, String typeId) {
        String[] type = typeId == null ? null : TYPES.get(typeId);
        if (type == null) return error("unknown typeId: " + typeId);
        ledger.add(new String[]{user, "0", type[0], type[1], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
        return "{\"resultCode\":\"0\",\"result\":{\"data\":{\"str\":" + quote(type[0] + "，获得" + type[1] + "积分")
                + ",\"score\":" + quote(type[1]) + "}}}";
    }

    private static String error(String message) {
        return "{\"resultCode\":\"1\",\"errorMsg\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
