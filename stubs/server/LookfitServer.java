// Stand-in for the app's servers (accounts under /API/lookfit/, the watch-face shop) and WeChat's sign-in API, on
// 127.0.0.1: keeps the accounts, passwords, profiles and face orders it is sent in memory and answers as
// http/Api.java and WXEntryActivity expect.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookfitServer {

    /** A user as the account endpoints send it back (LoginResponse's field names). */
    static class Account {
        transient String password;
        transient String unionid;
        String openid = UUID.randomUUID().toString();
        String accesstoken = UUID.randomUUID().toString();
        String name;
        String sex;
        String image;
        String weight;
        String height;
        String birthday;
        transient String phone;
    }

    private interface Endpoint {
        Object answer(Map<String, String> params, Map<String, byte[]> files, String base);
    }

    private static final Gson gson = new Gson();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    // WeChat access token -> WeChat openid
    private static final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    private static HttpServer server;
    // Watch-face shop: catalogue and face files under data/, orders by order id (as My faces lists them)
    private static final Path DATA = Paths.get("stubs/server/data");
    private static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /**
     * Starts the server once (port 0: any free port) and points the app's setting "lookfit.server" at it.
     */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            on("/API/lookfit/register", (p, f, base) -> {
                if (findByPhone(p.get("username")) != null) return reply(1, "该手机号已注册");
                Account account = new Account();
                account.phone = p.get("username");
                account.password = p.get("password");
                accounts.put(account.openid, account);
                JsonObject json = reply(0, "注册成功");
                json.addProperty("openid", account.openid);
                json.addProperty("accesstoken", account.accesstoken);
                return json;
            });
            on("/API/lookfit/login", (p, f, base) -> {
                Account account = findByPhone(p.get("username"));
                if (account == null) return reply(1, "账号不存在");
                if (!account.password.equals(p.get("password"))) return reply(1, "密码错误");
                return user(account);
            });
            on("/API/lookfit/resetPassword", (p, f, base) -> {
                Account account = findByPhone(p.get("phone"));
                if (account == null) return reply(1, "账号不存在");
                account.password = p.get("password");
                return reply(0, "重置成功");
            });
            on("/API/lookfit/accounts", (p, f, base) -> {
                Account account = null;
                for (Account a : accounts.values()) {
                    if (a.unionid != null && a.unionid.equals(p.get("unionid"))) account = a;
                }
                if (account == null) {
                    account = new Account();
                    account.unionid = p.get("unionid");
                    account.name = p.get("name");
                    account.sex = p.get("sex");
                    account.image = p.get("avator");
                    accounts.put(account.openid, account);
                }
                return user(account);
            });
            on("/API/lookfit/userInfo", (p, f, base) -> {
                Account account = signedIn(p);
                if (account == null) return reply(1, "请重新登录");
                if (p.containsKey("name")) account.name = p.get("name");
                if (p.containsKey("sex")) account.sex = p.get("sex");
                if (p.containsKey("height")) account.height = p.get("height");
                if (p.containsKey("weight")) account.weight = p.get("weight");
                if (p.containsKey("birthday")) account.birthday = p.get("birthday");
                if (f.containsKey("image")) {
                    String key = UUID.randomUUID() + ".png";
                    images.put(key, f.get("image"));
                    account.image = base + "/API/lookfit/image/" + key;
                }
                JsonObject json = reply(0, "修改成功");
                json.addProperty("image", account.image);
                return json;
            });
            on("/API/lookfit/deleteAccount", (p, f, base) -> {
                Account account = signedIn(p);
                if (account == null) return reply(1, "请重新登录");
                accounts.remove(account.openid);
                return reply(0, "注销成功");
            });
            server.createContext("/API/lookfit/image/", exchange -> {
                byte[] image = images.get(exchange.getRequestURI().getPath().substring("/API/lookfit/image/".length()));
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            });
            // WeChat: any authorization code stands for one WeChat user
            on("/sns/oauth2/access_token", (p, f, base) -> {
                JsonObject json = new JsonObject();
                if (p.get("code") == null || p.get("code").isEmpty()) {
                    json.addProperty("errcode", 40029);
                    json.addProperty("errmsg", "invalid code");
                    return json;
                }
                // Any non-empty code is accepted, and the same code gives the same openid each
                // time; WeChat checks the app id and secret and takes each code only once.
                String token = UUID.randomUUID().toString();
                wxTokens.put(token, "wx-" + p.get("code"));
                json.addProperty("access_token", token);
                json.addProperty("expires_in", 7200);
                json.addProperty("refresh_token", UUID.randomUUID().toString());
                json.addProperty("openid", "wx-" + p.get("code"));
                json.addProperty("scope", "snsapi_userinfo");
                return json;
            });
            on("/sns/userinfo", (p, f, base) -> {
                JsonObject json = new JsonObject();
                String openid = wxTokens.get(String.valueOf(p.get("access_token")));
                if (openid == null || !openid.equals(p.get("openid"))) {
                    json.addProperty("errcode", 40001);
                    json.addProperty("errmsg", "invalid credential");
                    return json;
                }
                // Every user gets the same nickname, sex 1 and an empty headimgurl, and the
                // unionid is built from the openid, where WeChat returns the user's own profile.
                json.addProperty("openid", openid);
                json.addProperty("nickname", "微信用户");
                json.addProperty("sex", 1);
                json.addProperty("headimgurl", "");
                json.addProperty("unionid", "union-" + openid);
                return json;
            });
            // Catalogues of the watch service: a brand code's functions, a package's newest firmware
            on("/device/getDeviceFunByBrandCode", (p, f, base) -> catalogue("device_functions.json", p.get("brandCode")));
            on("/user/getLastAppUpgradeLog", (p, f, base) -> {
                JsonObject json = catalogue("firmware.json", p.get("packageName"));
                // the firmware file is served here, under /firmware/
                if (json.get("data") instanceof JsonObject) json.getAsJsonObject("data").addProperty("url", base + "/firmware/");
                return json;
            });
            server.createContext("/firmware/", exchange -> {
                Path file = DATA.resolve("firmware").resolve(Paths.get(exchange.getRequestURI().getPath().substring("/firmware/".length())).getFileName());
                boolean found = Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, "application/octet-stream", found ? Files.readAllBytes(file) : new byte[0]);
            });
            // HeFeng weather by unit (m metric, i imperial), wherever the place
            on("/app/weather/getHeFengLiveWeather", (p, f, base) -> catalogue("weather.json", "live_" + p.get("unit")));
            on("/app/weather/getHeFengForecastWeather", (p, f, base) -> catalogue("weather.json", "forecast_" + p.get("unit")));
            on("/product_dial/dial/pageList", (p, f, base) -> {
                JsonArray records = new JsonArray();
                for (JsonElement element : faces()) {
                    JsonObject face = withFiles(element.getAsJsonObject(), base);
                    // a face is made for the watch models (10000 + adaptation number) it lists
                    if (!face.getAsJsonArray("deviceModels").contains(new JsonPrimitive(String.valueOf(p.get("deviceModel"))))) continue;
                    face.addProperty("deviceModel", p.get("deviceModel"));
                    face.addProperty("flag", paid(p.get("userId"), face.get("dialId").getAsString()) ? "1" : "0");
                    records.add(face);
                }
                return page(records, p);
            });
            on("/order_detail/detail/pageList", (p, f, base) -> {
                JsonArray records = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (order.get("appUserId").getAsString().equals(p.get("userId"))
                            && order.get("deviceModel").getAsString().equals(p.get("deviceModel"))) records.add(order);
                }
                return page(records, p);
            });
            on("/order-master/pay/order/app", (p, f, base) -> {
                JsonObject order = null;
                for (JsonElement element : faces()) {
                    if (element.getAsJsonObject().get("dialId").getAsString().equals(p.get("producedId"))) order = withFiles(element.getAsJsonObject(), base);
                }
                if (order == null || p.get("appUserId") == null) return reply(1, "下单失败");
                String orderId = String.valueOf(System.nanoTime());
                order.addProperty("id", orderId);
                order.addProperty("orderId", orderId);
                order.addProperty("appUserId", p.get("appUserId"));
                order.addProperty("appUsername", p.get("appUsername"));
                order.addProperty("imei", p.get("imei"));
                order.addProperty("deviceModel", p.get("deviceModel"));
                order.addProperty("price", order.get("sellingPrice").getAsString());
                order.addProperty("payType", "1");
                order.addProperty("payStatus", "0");
                orders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", orderId);
                data.addProperty("appId", "YOUR_WECHAT_APP_ID");
                data.addProperty("mchId", "1900000109");
                data.addProperty("prepayId", "wx" + orderId);
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // These pay parameters are fixed or random and carry no real WeChat Pay signature,
                // so no payment follows; the order turns paid only through setPaid.
                data.addProperty("sign", "stand-in");
                JsonObject json = reply(200, "下单成功");
                json.add("data", data);
                return json;
            });
            // Paid only once a test says so (setPaid); the app takes its own pay_success text as paid
            server.createContext("/order-master/query/orderNo/", exchange -> {
                JsonObject order = orders.get(exchange.getRequestURI().getPath().substring("/order-master/query/orderNo/".length()));
                JsonObject json;
                synchronized (LookfitServer.class) {
                    json = order == null ? reply(1, "订单不存在") : "1".equals(order.get("payStatus").getAsString()) ? reply(200, "Pay success") : reply(200, "未支付");
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            });
            server.createContext("/dial/file/", exchange -> {
                Path file = DATA.resolve("faces").resolve(Paths.get(exchange.getRequestURI().getPath().substring("/dial/file/".length())).getFileName());
                boolean found = Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, "application/octet-stream", found ? Files.readAllBytes(file) : new byte[0]);
            });
            // WeChat Sport: a device's binding code, as the URL the WeChat app scans
            on("/wechat/getCode", (p, f, base) -> {
                if (p.get("deviceMac") == null || p.get("deviceMac").isEmpty()) return reply(1, "no device");
                JsonObject json = reply(200, "ok");
                json.addProperty("data", "https://we.qq.com/d/" + p.get("deviceId") + "_" + p.get("deviceMac"));
                return json;
            });
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("lookfit.server", url);
        return url;
    }

    private static void on(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (type.contains("json")) {
                gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).entrySet()
                        .forEach(e -> params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (exchange.getRequestHeaders().containsKey("userId")) params.put("userId", exchange.getRequestHeaders().getFirst("userId"));
            Object answer;
            synchronized (LookfitServer.class) {
                answer = endpoint.answer(params, files, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    // The entry under this key of a data file in stubs/server/data, as the watch service wraps it (code 200)
    private static JsonObject catalogue(String file, String key) {
        JsonObject json = reply(200, "success");
        try {
            json.add("data", gson.fromJson(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    "stubs/server/data", file)), StandardCharsets.UTF_8), JsonObject.class).get(String.valueOf(key)));
        } catch (IOException e) {
            return reply(500, e.toString());
        }
        return json;
    }

    /** The payment service's answer, set by a test: the user's orders of that face are paid. */
    public static synchronized void setPaid(String userId, String dialId) {
        for (JsonObject order : orders.values()) {
            if (order.get("appUserId").getAsString().equals(userId) && order.get("dialId").getAsString().equals(dialId)) {
                order.addProperty("payStatus", "1");
            }
        }
    }

    private static boolean paid(String userId, String dialId) {
        for (JsonObject order : orders.values()) {
            if (order.get("appUserId").getAsString().equals(userId) && order.get("dialId").getAsString().equals(dialId)
                    && "1".equals(order.get("payStatus").getAsString())) return true;
        }
        return false;
    }

    private static JsonArray faces() {
        try {
            return gson.fromJson(new String(Files.readAllBytes(DATA.resolve("watch_faces.json")), StandardCharsets.UTF_8), JsonArray.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // A copy of a catalogue face with the addresses of its preview and face file on this server.
    private static JsonObject withFiles(JsonObject face, String base) {
        JsonObject copy = face.deepCopy();
        copy.addProperty("dialPreView", base + "/dial/file/" + face.get("preview").getAsString());
        copy.addProperty("dialDownload", base + "/dial/file/" + face.get("file").getAsString());
        return copy;
    }

    private static JsonObject page(JsonArray records, Map<String, String> params) {
        int size = Integer.parseInt(params.get("pageSize"));
        int from = (Integer.parseInt(params.get("current")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(records.size(), from + size); i++) {
            page.add(records.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", page);
        JsonObject json = reply(200, "查询成功");
        json.add("data", data);
        return json;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static JsonObject user(Account account) {
        JsonObject json = gson.toJsonTree(account).getAsJsonObject();
        json.addProperty("code", 0);
        json.addProperty("msg", "登录成功");
        return json;
    }

    private static Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone != null && account.phone.equals(phone)) return account;
        }
        return null;
    }

    private static Account signedIn(Map<String, String> params) {
        Account account = accounts.get(String.valueOf(params.get("openid")));
        return account != null && account.accesstoken.equals(params.get("accesstoken")) ? account : null;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // Text parts go to params, parts with a file name to files.
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\")?");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part);
            if (head < 0 || !matcher.find() || matcher.start() > head) continue;
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (matcher.group(2) != null) {
                files.put(matcher.group(1), content);
            } else {
                params.put(matcher.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
