/*
 * Stand-in for the SDK maker's DYB server, which cannot be had here. A small local replacement on
 * 127.0.0.1 that computes every answer from its requests: api/login, api/reportLog, api/uploadUser,
 * api/realNameInfo, api/registerRealName, api/payNotify (the manifest's notify_url) and
 * api/replacementOrder. Signs are checked as MD5 of the fields the SDK joins.
 *
 * Start from the project root: java stubs/server/com/dorrivan/stub/DybServer.java [port]
 * (without a port it takes the one of server_url in src/main/AndroidManifest.xml; the app version
 * that api/reportLog's sign holds is always the manifest's android:versionName)
 */
package com.dorrivan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DybServer {

    private static final String SIGN_ERROR = "{\"code\":401,\"msg\":\"sign error\"}";
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final Map<String, String> userIds = new HashMap<>();
    /** the app's android:versionName, which DeviceUtil.getVersion reports and LogUtil signs */
    private final String version;
    private final Map<String, Integer> ages = new HashMap<>();
    private final Map<String, List<String>> paidOrders = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            port = Integer.parseInt(manifest("\"server_url\"\\s+android:value=\"http://127\\.0\\.0\\.1:(\\d+)/"));
        }
        start(port);
        System.out.println("DYB server stand-in listening on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        final DybServer state = new DybServer(manifest("android:versionName=\"([^\"]*)\""));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> state.serve(exchange));
        server.start();
        return server;
    }

    /**
     * The first group of the pattern in src/main/AndroidManifest.xml (run from the project root).
     */
    private static String manifest(String pattern) throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile(pattern).matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("not in the manifest: " + pattern);
        }
        return m.group(1);
    }

    private DybServer(String version) {
        this.version = version;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = parse(query == null ? body : query + "&" + body);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String answer = handle(path, p);
        System.out.println("[dyb-server] " + path + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.isEmpty() ? 404 : 200, answer.isEmpty() ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String handle(String path, Map<String, String> p) {
        String userId = p.get("userId");
        switch (path) {
            case "login": {
                String token = p.get("token");
                if (!signed(p, token)) {
                    return SIGN_ERROR;
                }
                Matcher uid = Pattern.compile("\"uid\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(String.valueOf(token));
                if (!uid.find() || uid.group(1).isEmpty()) {
                    return "{\"code\":400,\"msg\":\"no account\"}";
                }
                boolean isRegister = !userIds.containsKey(uid.group(1));
                if (isRegister) {
                    userIds.put(uid.group(1), String.valueOf(10001 + userIds.size()));
                }
                return "{\"code\":200,\"data\":{\"userId\":" + q(userIds.get(uid.group(1))) + ",\"token\":"
                        + q(UUID.randomUUID().toString().replace("-", "")) + ",\"thirdId\":" + q(uid.group(1))
                        + ",\"isRegister\":" + isRegister + ",\"extension\":" + q(String.valueOf(p.get("advSubChannel"))) + "}}";
            }
            case "reportLog":
                return signed(p, version) ? "{\"code\":200}" : SIGN_ERROR;
            case "uploadUser":
                return signed(p, userId) ? "{\"code\":200}" : SIGN_ERROR;
            case "realNameInfo": {
                if (!signed(p, userId)) {
                    return SIGN_ERROR;
                }
                Integer age = ages.get(userId);
                return "{\"code\":200,\"data\":{\"isRealName\":" + (age != null) + ",\"age\":" + (age == null ? 0 : age) + "}}";
            }
            case "registerRealName": {
                if (!signed(p, userId)) {
                    return SIGN_ERROR;
                }
                Integer age = age(p.get("idCard"));
                if (age == null || p.get("name") == null || p.get("name").trim().isEmpty()) {
                    return "{\"code\":400,\"msg\":\"身份证号格式错误\"}";
                }
                ages.put(userId, age);
                return "{\"code\":200,\"data\":{\"age\":" + age + "}}";
            }
            case "payNotify":
                if (userId == null || p.get("orderId") == null) {
                    return "{\"code\":400,\"msg\":\"orderId and userId required\"}";
                }
                paidOrders.computeIfAbsent(userId, k -> new ArrayList<>())
                        .add("{\"orderId\":" + q(p.get("orderId")) + ",\"money\":" + q(String.valueOf(p.get("money"))) + "}");
                return "{\"code\":200}";
            case "replacementOrder": {
                if (!signed(p, userId)) {
                    return SIGN_ERROR;
                }
                // each paid order is handed out once
                List<String> orders = paidOrders.remove(userId);
                return "{\"code\":200,\"data\":[" + (orders == null ? "" : String.join(",", orders)) + "]}";
            }
            default:
                return "";
        }
    }

    /**
     * sign = MD5(first + advChannel + appKey), as the SDK joins them (null as the text "null")
     */
    private static boolean signed(Map<String, String> p, String first) {
        return md5(first + p.get("advChannel") + p.get("appKey")).equals(p.get("sign"));
    }

    /**
     * Age from an 18-character ID number's birth date (characters 7 to 14); null when malformed.
     */
    static Integer age(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), BIRTH);
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
