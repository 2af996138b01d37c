/*
 * Stand-in for the app's cloud server, which no one here runs: sign-in, user info, weight and
 * walk records and the phone info upload, over HTTP with JSON (JDK com.sun.net.httpserver + Gson).
 * Sign-in is a plain check of the accounts given at start; the data calls keep what they are sent
 * in memory and return it. Every answer is {"retCode": n, "data": ...}.
 * Tests: CloudServer.start("account:password:uid", ...) on a free loopback port, url(), stop().
 * Standalone: main(port, "account:password:uid"...).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CloudServer {

    private final HttpServer http;
    /** account -> {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<Long, JsonObject> userInfo = new HashMap<Long, JsonObject>();
    /** "weight/uid" or "walk/uid" -> records by record_date */
    private final Map<String, TreeMap<String, JsonObject>> records = new HashMap<String, TreeMap<String, JsonObject>>();
    private final List<JsonObject> phoneInfo = new ArrayList<JsonObject>();

    /** Each account as "account:password:uid". Port 0 takes a free one. */
    public CloudServer(int port, String... accounts) throws IOException {
        for (String a : accounts) {
            int i = a.indexOf(':'), j = a.lastIndexOf(':');
            this.accounts.put(a.substring(0, i), new String[]{a.substring(i + 1, j), a.substring(j + 1)});
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port. */
    public static CloudServer start(String... accounts) throws IOException {
        return new CloudServer(0, accounts);
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Seeds (or replaces) a uid's user info, as JSON. */
    public synchronized void putUserInfo(long uid, String json) {
        userInfo.put(uid, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The uid's user info as JSON, or null. */
    public synchronized String getUserInfo(long uid) {
        JsonObject info = userInfo.get(uid);
        return info == null ? null : info.toString();
    }

    /** The weights uploaded for the uid, oldest first. */
    public synchronized List<JsonObject> weights(long uid) {
        return kept("weight/" + uid);
    }

    /** The walks uploaded for the uid, oldest first. */
    public synchronized List<JsonObject> walks(long uid) {
        return kept("walk/" + uid);
    }

    /** Every phone info upload, in order. */
    public synchronized List<JsonObject> phoneInfo() {
        return new ArrayList<JsonObject>(phoneInfo);
    }

    private List<JsonObject> kept(String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (records.containsKey(key)) {
            for (JsonObject o : records.get(key).values()) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code;
        JsonElement data = null;
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/user/login")) {
                    JsonObject o = body.getAsJsonObject();
                    String account = text(o, "account"), password = text(o, "password");
                    String[] known = accounts.get(account);
                    if (account.isEmpty() || password.isEmpty()) code = 50001;
                    else if (known == null) code = 50012;
                    else if (!known[0].equals(password)) code = 50003;
                    else {
                        code = 0;
                        data = new JsonPrimitive(Long.parseLong(known[1]));
                    }
                } else if (path.equals("/user/info")) {
                    data = userInfo.get(body.getAsLong());
                    code = data == null ? 10404 : 0;
                } else if (path.equals("/user/update")) {
                    JsonObject o = body.getAsJsonObject();
                    long uid = o.get("uid").getAsLong();
                    JsonObject info = userInfo.containsKey(uid) ? userInfo.get(uid) : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        info.add(e.getKey(), e.getValue());
                    }
                    userInfo.put(uid, info);
                    code = 0;
                } else if (path.equals("/user/phone")) {
                    phoneInfo.add(body.getAsJsonObject());
                    code = 0;
                } else if (path.equals("/weight/upload") || path.equals("/walk/upload")) {
                    JsonObject o = body.getAsJsonObject();
                    long uid = o.get("uid").getAsLong();
                    String key = path.substring(1, path.indexOf('/', 1)) + "/" + uid;
                    if (!records.containsKey(key)) records.put(key, new TreeMap<String, JsonObject>());
                    for (JsonElement e : o.getAsJsonArray("content")) {
                        JsonObject r = e.getAsJsonObject();
                        r.addProperty("uid", uid);
                        records.get(key).put(r.get("record_date").getAsString(), r);
                    }
                    code = 0;
                } else if (path.equals("/weight/download") || path.equals("/walk/download")) {
                    // Records from the given day (yyyyMMdd) on: walks by their yyyyMMdd date,
                    // weights by their time stamp in seconds.
                    JsonObject o = body.getAsJsonObject();
                    boolean weight = path.startsWith("/weight");
                    String date = o.get("date").getAsString();
                    long from = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date).getTime() / 1000;
                    JsonArray list = new JsonArray();
                    for (JsonObject r : kept((weight ? "weight/" : "walk/") + o.get("uid").getAsLong())) {
                        if (weight ? r.get("record_date").getAsLong() >= from
                                : r.get("record_date").getAsString().compareTo(date) >= 0) {
                            list.add(r);
                        }
                    }
                    data = list;
                    code = 0;
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            }
        } catch (RuntimeException | ParseException e) {
            code = 50001;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", code);
        answer.add("data", data);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** args: port (8080 when none), then accounts as "account:password:uid". */
    public static void main(String[] args) throws IOException {
        String[] accounts = new String[Math.max(0, args.length - 1)];
        System.arraycopy(args, args.length - accounts.length, accounts, 0, accounts.length);
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, accounts);
        System.out.println("Cloud server stand-in at " + server.url() + " with " + accounts.length + " account(s)");
    }
}
