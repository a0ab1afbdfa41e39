// Stands in for the app's API server: JSON answers computed from the state in stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ApiServer {
    private static JsonObject data;
    private static File filesDir;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    private static boolean paid;
    private static final Random random = new Random();
    private final HttpServer http;

    private ApiServer(HttpServer http) {
        this.http = http;
    }

    public static synchronized ApiServer start(int port) {
        File file = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
        try {
            // the data names its files on the default port; serve them from the port in use
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            data = new Gson().fromJson(json.replace("127.0.0.1:18080/", "127.0.0.1:" + port + "/"), JsonObject.class);
            filesDir = new File(file.getAbsoluteFile().getParentFile(), "files");
            smsCodes.clear();
            online.clear();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            http.start();
            return new ApiServer(http);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        setPaid(false);
    }

    public static synchronized void setPaid(boolean value) {
        paid = value;
    }

    public static synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File f = new File(filesDir, new File(path.substring(6)).getName());
            if (!f.isFile()) {
                send(ex, 404, error(404, "文件不存在"));
                return;
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        JsonObject body;
        int status = 200;
        try {
            body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("msg", "ok");
            body.add("data", answer(path, p));
        } catch (Fail f) {
            body = error(f.code, f.getMessage());
            status = f.code == 404 ? 404 : 200;
        } catch (RuntimeException e) {
            body = error(400, "参数错误");
        }
        send(ex, status, body);
    }

    private static JsonElement answer(String path, Map<String, String> p) {
        JsonObject o = new JsonObject();
        switch (path) {
            case "account/login": {
                JsonObject a = find("accounts", "phone", p.get("phone"));
                if (a == null || !a.get("password").getAsString().equals(p.get("password"))) {
                    throw new Fail(1, "手机号或密码错误");
                }
                online.add(a.get("uid").getAsString());
                for (String k : new String[]{"uid", "role", "nickname", "level", "header", "token", "vest", "first_charge"}) {
                    o.add(k, a.get(k));
                }
                return o;
            }
            case "account/setnewpwd": {
                JsonObject a = user(p);
                if (!a.get("password").getAsString().equals(p.get("oldpwd"))) {
                    throw new Fail(2, "原密码错误");
                }
                a.addProperty("password", p.get("newpwd"));
                return o;
            }
            case "account/logout":
                online.remove(user(p).get("uid").getAsString());
                return new JsonPrimitive("ok");
            case "heartbeat":
                if (!online.contains(user(p).get("uid").getAsString())) {
                    throw new Fail(8, "未登录");
                }
                return o;
            case "config":
                o.add("tabs", data.get("tabs"));
                return o;
            case "version":
                return data.get("version");
            case "fans/count":
                o.add("count", user(p).get("new_fans"));
                return o;
            case "user/info":
                for (String uid : p.get("uids").split(",")) {
                    JsonObject a = find("accounts", "uid", uid);
                    if (a != null) {
                        JsonObject u = new JsonObject();
                        u.add("userId", a.get("uid"));
                        u.add("nickname", a.get("nickname"));
                        u.add("header", a.get("header"));
                        o.add(uid, u);
                    }
                }
                return o;
            case "user/bind_status": {
                JsonObject a = user(p);
                boolean bound = a.get("bound").getAsInt() == 1;
                o.addProperty("mobile", bound ? 1 : 0);
                o.addProperty("mobile_number", bound ? a.get("phone").getAsString() : "");
                return o;
            }
            case "checkmobile":
                if (find("accounts", "phone", p.get("mobile")) == null) {
                    throw new Fail(3, "该手机号未注册");
                }
                return o;
            case "bindmobiletoken": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Fail(4, "手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS " + mobile + " " + code);
                return o;
            }
            case "useraccountbind": {
                JsonObject a = user(p);
                String code = smsCodes.get(p.get("mobile"));
                if (code == null || !code.equals(p.get("code"))) {
                    throw new Fail(5, "验证码错误");
                }
                a.addProperty("phone", p.get("mobile"));
                if (p.get("password") != null && !p.get("password").isEmpty()) {
                    a.addProperty("password", p.get("password"));
                }
                a.addProperty("bound", 1);
                return o;
            }
            case "room/follow": {
                JsonObject r = room(p);
                r.addProperty("is_followed", Integer.parseInt(p.get("follow")));
                o.add("is_followed", r.get("is_followed"));
                return o;
            }
            case "room/comment":
                if (room(p).get("disablesendmsg").getAsInt() == 1) {
                    throw new Fail(7, "公屏已关闭，暂时不能发言");
                }
                return o;
            case "room/clear_microphone":
                o.add("room_id", room(p).get("room_id"));
                o.addProperty("num", Integer.parseInt(p.get("num")));
                return o;
            case "room/contribution": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : room(p).getAsJsonArray("contributions")) {
                    list.add(e);
                }
                Collections.sort(list, new Comparator<JsonElement>() {
                    @Override
                    public int compare(JsonElement a, JsonElement b) {
                        return Long.compare(consume(b), consume(a));
                    }
                });
                JsonArray ranks = new JsonArray();
                for (JsonElement e : list) {
                    ranks.add(e);
                }
                o.add("data", ranks);
                return o;
            }
            case "room/ads":
                o.add("ads", room(p).get("ads"));
                return o;
            case "beauty/property": {
                JsonObject beauty = data.getAsJsonObject("beauty");
                for (String key : p.get("keys").split(",")) {
                    if (beauty.has(key)) {
                        JsonObject b = new JsonObject();
                        b.add("online", beauty.get(key));
                        o.add(key, b);
                    }
                }
                return o;
            }
            case "pay":
                o.addProperty("paid", paid ? 1 : 0);
                return o;
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private static long consume(JsonElement e) {
        return e.getAsJsonObject().get("consume").getAsLong();
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(Map<String, String> p) {
        JsonObject a = find("accounts", "uid", p.get("uid"));
        if (a == null) {
            throw new Fail(8, "未登录");
        }
        return a;
    }

    private static JsonObject room(Map<String, String> p) {
        JsonObject r = find("rooms", "room_id", p.get("room_id"));
        if (r == null) {
            throw new Fail(6, "房间不存在");
        }
        return r;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
