/*
 * Stand-in for the app's own backend server (http://www.appserver.example:8090/ and the hosts it
 * serves files from), which can't be had here.
 *
 * A small HTTP server (com.sun.net.httpserver + Gson) that keeps its state in memory and answers
 * every path of AccountService with ResultInfo JSON {"status","message","data"}: "1" success, "2"
 * with message "权限错误" when a loginToken path comes without a known token, "3" with a reason
 * for a refused request. Each path does the plain work its name says on the data it was sent:
 * SMS codes (printed to the log, there is no SMS), register / login / reset, user info read and
 * edit, uploads, paged lists, and the records made by applying, claiming, withdrawing and paying.
 * Catalogue data (red-packet activities, products, tasks, messages, versions, system properties,
 * file and page contents) comes from catalog.json on the classpath. GET requests serve uploaded
 * files, catalogue images (generated PNGs), the dummy APK of each app version and the agreement
 * pages. The app reaches it through http.proxyHost/http.proxyPort, so requests are routed on the
 * path only, whatever host they name.
 *
 * Tokens: every login / register / reset issues a fresh random token; older tokens of that user
 * keep working until the server stops.
 */
package com.app.xiaopiqiu.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    private static final String DENIED = "权限错误";
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE, CODE_TTL = 5 * MINUTE;
    /** AccountService paths without @Headers("loginToken:true"); every other path needs a token. */
    private static final Set<String> OPEN = Set.of("wx/login", "wx/registered", "wx/resetPass",
            "wx/getPhoneCode", "wx/getUserByPhone", "file/upload", "appVersion/list", "hongbaoActivity/list");
    /** Fields a user can't set through editUserInfo: ids, token, balances and the payment state. */
    private static final Set<String> SERVER_OWNED = Set.of("id", "displayId", "loginToken", "points",
            "goldCoin", "authenticatePayStatus", "appNo");
    private static final String[] FLAGS = {"registerTask", "nicknameTask", "completeMaterialTask",
            "bindPhoneTask", "attentionTask", "authenticateTask", "headiconTask", "bindEmailTask"};
    private static final String[] SLOT_FIELDS = {"morningSignTask", "middaySignTask", "nightSignTask"};
    private static final String[] SLOT_NAMES = {"早间", "午间", "晚间"};
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern IDCARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final JsonObject cat;
    private final JsonArray reds, products;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();      // phone -> {code, expiresAt}
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code issued
    private final Map<String, String[]> mails = new HashMap<>();      // confirm code -> {userId, email}
    private final Map<String, String> lastMails = new HashMap<>();    // phone -> last confirm link
    /** Per-user records, each with "_kind" and "_uid"; fields starting with "_" are never sent. */
    private final List<JsonObject> recs = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> speeds = new HashMap<>();      // "userId:activityId" -> bottle value
    private final Set<String> readAnnouncements = new HashSet<>();    // "userId:announcementId"
    private final Set<String> failing = ConcurrentHashMap.newKeySet();              // paths that answer HTTP 500
    private int nextUserId = 10001, nextRecId = 1;
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json is not on the classpath");
            cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        reds = cat.getAsJsonArray("reds").deepCopy();
        products = cat.getAsJsonArray("products").deepCopy();
    }

    // ------------------------------------------------------------------ API for tests and the start

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        log("listening on 127.0.0.1:" + s.port());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        new CountDownLatch(1).await();
    }

    /** From now on every POST to these paths (e.g. "wx/sendMail"), and to no others, answers HTTP 500 with no JSON. */
    public void failPaths(String... paths) {
        failing.clear();
        failing.addAll(Arrays.asList(paths));
    }

    /** The stored user (with password and the latest token issued), or null if that phone is not registered. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = byPhone(phone);
        return u == null ? null : pub(u);
    }

    /** The SMS code last issued for that phone (also printed to the log), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The confirm link of the last bind mail sent for that user's phone (also logged), or null. */
    public synchronized String lastMailLink(String phone) {
        return lastMails.get(phone);
    }

    /** An operator's change of one user field (e.g. authenticatePayStatus 1, points); null removes it. */
    public synchronized void setUserField(String phone, String field, Object value) {
        JsonObject u = byPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        JsonElement v = value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
        if (v == null || v.isJsonNull()) u.remove(field); else u.add(field, v);
        settleTasks(u);
    }

    /** An operator's notice to one user: a new unread message; a null title empties their message box. */
    public synchronized void sendMessage(String phone, String title, String comment) {
        JsonObject u = byPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        if (title == null) recs.removeAll(recs("msg", u, null)); else message(u, title, comment);
    }

    /** Registers a user directly, as wx/registered would with a valid code; returns the stored user. */
    public synchronized JsonObject addUser(String phone, String password) {
        if (byPhone(phone) != null) throw new IllegalArgumentException("phone already registered: " + phone);
        newUser(phone, password);
        return user(phone);
    }

    /** The order number of that user's newest Alipay order (recharge or verification fee), or null. */
    public synchronized String lastOrder(String phone) {
        JsonObject u = byPhone(phone);
        List<JsonObject> o = u == null ? List.of() : recs("order", u, null);
        return o.isEmpty() ? null : s(o.get(0), "orderNo");
    }

    /** What the payment service would report: marks the order paid (fee paid, or coins credited). */
    public synchronized void payOrder(String orderNo) {
        JsonObject o = recs("order", null, r -> orderNo.equals(s(r, "orderNo"))).stream().findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + orderNo));
        if (o.get("paid").getAsBoolean()) return;
        o.addProperty("paid", true);
        JsonObject u = byId(i(o, "_uid"));
        if ("auth".equals(s(o, "type"))) {
            u.addProperty("authenticatePayStatus", 1);
        } else {
            credit(u, true, (int) Math.round(o.get("amount").getAsDouble()), "支付宝充值", "recharge");
        }
        log("order " + orderNo + " paid");
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path == null ? "" : path.replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && failing.contains(key)) {
                log("POST /" + key + " -> HTTP 500");
                send(ex, 500, "text/plain; charset=utf-8", "500 Internal Server Error".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method)) {
                JsonObject res;
                synchronized (this) {
                    res = api(key, body, ex);
                }
                int code = res == null ? 404 : 200;
                if (res == null) res = fail("接口不存在: " + key);
                log("POST /" + key + " -> " + res.get("status").getAsString()
                        + ("1".equals(res.get("status").getAsString()) ? "" : " " + res.get("message").getAsString()));
                send(ex, code, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                synchronized (this) {
                    get(ex, key);
                }
            } else {
                send(ex, 405, "text/plain; charset=utf-8", "405 Method Not Allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(res("3", "服务器内部错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private void get(HttpExchange ex, String key) throws IOException {
        byte[] b = files.get(key);
        if (b == null) b = catalogFile(key);
        if (b != null) {
            send(ex, 200, contentType(key, b), b);
            return;
        }
        JsonObject page = cat.getAsJsonObject("pages").getAsJsonObject(key);
        if (page != null) {
            StringBuilder h = new StringBuilder();
            for (JsonElement p : page.getAsJsonArray("paragraphs")) h.append("<p>").append(p.getAsString()).append("</p>\n");
            send(ex, 200, "text/html; charset=utf-8", html(s(page, "title"), h.toString()));
            return;
        }
        if (key.equals("appUserInfo/confirmEmail")) {
            String q = ex.getRequestURI().getQuery();
            String[] m = q != null && q.startsWith("code=") ? mails.remove(q.substring(5)) : null;
            JsonObject u = m == null ? null : byId(Integer.parseInt(m[0]));
            if (u != null) {
                u.addProperty("email", m[1]);
                u.addProperty("bindEmailTask", 2);
                settleTasks(u);
                log("email " + m[1] + " bound to user " + s(u, "phone"));
                send(ex, 200, "text/html; charset=utf-8", html("邮箱绑定成功", "<p>邮箱 " + m[1] + " 已绑定，请返回 App。</p>"));
            } else {
                send(ex, 404, "text/html; charset=utf-8", html("链接无效", "<p>链接无效或已使用。</p>"));
            }
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head>\n<body><h2>" + title + "</h2>\n" + body + "</body></html>\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ the API

    /** Answers one POST; null for a path that is not AccountService's. */
    private JsonObject api(String p, byte[] body, HttpExchange ex) {
        if (p.equals("file/upload")) return upload(ex, body);
        JsonObject b;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return fail("请求格式错误");
        }
        String token = ex.getRequestHeaders().getFirst("loginToken");
        JsonObject u = token == null ? null : tokens.get(token);
        if (!OPEN.contains(p) && u == null) {
            return routes(p) ? res("2", DENIED, null) : null;
        }
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String fwd = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        if (fwd != null && !fwd.isBlank()) ip = fwd.split(",")[0].trim();
        switch (p) {
            // ---- accounts
            case "wx/getPhoneCode": {
                String phone = trim(s(b, "phone"));
                if (phone == null || !PHONE.matcher(phone).matches()) return fail("请输入正确的手机号");
                String code = String.format("%06d", rnd.nextInt(1_000_000));
                codes.put(phone, new String[]{code, String.valueOf(now() + CODE_TTL)});
                lastCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code + " (valid 5 minutes)");
                return ok(null, "验证码已发送");
            }
            case "wx/registered": {
                String phone = trim(s(b, "phone")), pass = s(b, "password"), code = trim(s(b, "phonecode"));
                if (blank(phone) || blank(pass) || blank(code)) return fail("请输入手机号、验证码和密码");
                if (!PHONE.matcher(phone).matches()) return fail("请输入正确的手机号");
                if (byPhone(phone) != null) return fail("该手机号已被注册");
                if (!useCode(phone, code)) return fail("验证码错误或已过期");
                JsonObject nu = newUser(phone, pass);
                String rec = trim(s(b, "recommend"));   // sent by the QR code's web sign-up page, not by the app
                JsonObject inviter = rec == null ? null : users.stream()
                        .filter(x -> rec.equals(s(x, "displayId")) || rec.equals(s(x, "phone"))).findFirst().orElse(null);
                if (inviter != null) nu.addProperty("_recommend", i(inviter, "id"));
                return ok(userOut(nu, issueToken(nu), true), "注册成功");
            }
            case "wx/resetPass": {
                String phone = trim(s(b, "phone")), pass = s(b, "password"), code = trim(s(b, "phonecode"));
                if (blank(phone) || blank(pass) || blank(code)) return fail("请输入手机号、验证码和密码");
                JsonObject ru = byPhone(phone);
                if (ru == null) return fail("该手机号未注册");
                if (!useCode(phone, code)) return fail("验证码错误或已过期");
                ru.addProperty("password", pass);
                return ok(userOut(ru, issueToken(ru), true), "密码已重置");
            }
            case "wx/login": {
                String phone = trim(s(b, "phone")), pass = s(b, "password");
                if (blank(phone) || blank(pass)) return fail("请输入手机号和密码");
                JsonObject lu = byPhone(phone);
                if (lu == null) return fail("该手机号未注册");
                if (!pass.equals(s(lu, "password"))) return fail("密码错误");
                return ok(userOut(lu, issueToken(lu), true), "登录成功");
            }
            case "wx/getUserByPhone": {
                JsonObject f = byPhone(trim(s(b, "phone")));
                return ok(f == null ? null : userOut(f, null, false));
            }
            case "appUserInfo/getUserInfo":
                return ok(userOut(u, token, true));
            case "appUserInfo/editUserInfo":
                return editUser(u, b, token);
            case "appUserInfo/getUserInfoByParams": {
                List<Map.Entry<String, JsonElement>> keys = new ArrayList<>();
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !e.getKey().startsWith("_")
                            && !Set.of("password", "payPassword", "loginToken").contains(e.getKey())) keys.add(e);
                }
                JsonObject f = keys.isEmpty() ? null : users.stream().filter(x -> x != u)
                        .filter(x -> keys.stream().allMatch(e -> e.getValue().equals(x.get(e.getKey()))))
                        .findFirst().orElse(null);
                return f == null ? fail("用户不存在") : ok(userOut(f, null, false));
            }
            case "appUserInfo/sendEmail": {
                String email = trim(s(b, "email"));
                if (email == null || !EMAIL.matcher(email).matches()) return fail("请输入正确的邮箱地址");
                if (users.stream().anyMatch(x -> x != u && email.equalsIgnoreCase(s(x, "email")))) return fail("该邮箱已被其他用户绑定");
                String code = hex(16);
                mails.put(code, new String[]{String.valueOf(i(u, "id")), email});
                String link = "http://www.appserver.example:8090/appUserInfo/confirmEmail?code=" + code;
                lastMails.put(s(u, "phone"), link);
                log("bind mail to " + email + " (user " + s(u, "phone") + "): open " + link);
                return ok(null, "邮件已发送");
            }

            // ---- sign-in and tasks
            case "appNewUserTask/newUserTaskStatus":
                return ok(task(u));
            case "appNewUserTask/newUserTaskReceive":
                return receiveTask(u, trim(s(b, "id")));
            case "appNewUserTask/signList":
                return ok(page(recs("trade", u, r -> "sign".equals(s(r, "_cat"))), b));
            case "appNewUserTask/tradeList": {
                Integer pt = in(b, "pointType");
                return ok(page(recs("trade", u, r -> pt == null || (pt != 1 && pt != 2)
                        || r.get("_coin").getAsBoolean() == (pt == 1)), b));
            }
            case "appNewUserTask/memTaskList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("memTasks")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "title", "point"}) row.add(k, t.get(k));
                    row.addProperty("status", memClaimsToday(u, i(t, "id")) >= i(t, "dailyLimit") ? 1 : 0);
                    rows.add(row);
                }
                return ok(page(rows, b));
            }
            case "userTask/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("userTasks")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "title", "point"}) row.add(k, t.get(k));
                    row.addProperty("status", flagDone(u, s(t, "flag")) ? 1 : 0);
                    rows.add(row);
                }
                return ok(page(rows, b));
            }

            // ---- catalogue
            case "appVersion/list":
                return ok(page(objects(cat.getAsJsonArray("versions")), b));
            case "sysProperties/all":
                return ok(cat.getAsJsonObject("sysProperties").deepCopy());

            // ---- messages
            case "appUserMessage/getMessageList":
                return ok(page(recs("msg", u, null), b));
            case "appUserMessage/getAnnouncementList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : objects(cat.getAsJsonArray("announcements"))) {
                    boolean read = readAnnouncements.contains(i(u, "id") + ":" + i(a, "id"));
                    a.addProperty("messageId", i(a, "id"));
                    a.addProperty("userId", read ? i(u, "id") : 0);
                    a.addProperty("status", read ? 1 : 2);
                    rows.add(a);
                }
                rows.sort(Comparator.comparingLong((JsonObject a) -> a.get("createDate").getAsLong()).reversed());
                return ok(page(rows, b));
            }
            case "appUserMessage/readMessage": {
                Integer mid = in(b, "messageId");
                List<JsonObject> m = recs("msg", u, r -> mid != null && i(r, "messageId") == mid);
                if (m.isEmpty()) return fail("消息不存在");
                m.get(0).addProperty("status", 1);
                return ok(null);
            }
            case "appUserMessage/readAnnouncement": {
                Integer aid = in(b, "messageId");
                if (aid == null || find(cat.getAsJsonArray("announcements"), aid) == null) return fail("公告不存在");
                readAnnouncements.add(i(u, "id") + ":" + aid);
                return ok(null);
            }

            // ---- red packets
            case "hongbaoActivity/list":
                return ok(page(objects(reds).stream().filter(r -> i(r, "status") == 0).toList(), b));
            case "appUserHongbao/verifyBeforeDraw":
            case "appUserHongbao/draw": {
                JsonObject red = find(reds, in(b, "id"));
                if (red == null) return fail("活动不存在");
                String why = redRefusal(u, red);
                if (why != null) return fail(why);
                if (p.endsWith("verifyBeforeDraw")) return ok(i(red, "appPoint"), "可以申请");
                return drawRed(u, red, ip);
            }
            case "appUserHongbao/applyRecord": {
                Integer id = in(b, "id");
                return ok(page(recs("redApply", null, r -> id == null || i(r, "_red") == id), b));
            }
            case "appUserHongbao/myApplyRecord":
                return ok(page(recs("redApply", u, null), b));
            case "appUserHongbao/myWinRecord":
                return ok(page(recs("redApply", u, r -> r.has("_win")), b));
            case "appUserHongbao/hongbaoSpeed": {
                JsonObject red = find(reds, in(b, "id"));
                if (red == null) return fail("活动不存在");
                String k = i(u, "id") + ":" + i(red, "id");
                int v = speeds.getOrDefault(k, 0);
                if (v >= 100) return fail("进度瓶已满");
                Integer step = in(b, "hongbaoSpeed");
                v = Math.min(100, v + (step != null && step > 0 ? step : i(cat, "hongbaoSpeedStep")));
                speeds.put(k, v);
                return ok(v, "注入成功");
            }
            case "appUserHongbao/getHongbaoSpeed": {
                JsonObject red = find(reds, in(b, "id"));
                if (red == null) return fail("活动不存在");
                JsonObject pg = new JsonObject();
                pg.addProperty("id", i(red, "id"));
                pg.addProperty("hongbaoSpeed", speeds.getOrDefault(i(u, "id") + ":" + i(red, "id"), 0));
                return ok(pg);
            }
            case "appUserHongbao/contributionRecord": {
                Integer id = in(b, "id");
                if (id == null || find(reds, id) == null) return fail("活动不存在");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : users) {
                    int v = speeds.getOrDefault(i(x, "id") + ":" + id, 0);
                    if (v == 0 && recs("redApply", x, r -> i(r, "_red") == id).isEmpty()) continue;
                    JsonObject row = userOut(x, null, false);
                    row.addProperty("appNo", String.valueOf(v));
                    rows.add(row);
                }
                rows.sort(Comparator.comparingInt((JsonObject r) -> Integer.parseInt(s(r, "appNo"))).reversed());
                return ok(page(rows, b));
            }

            // ---- rankings
            case "appUserPointOrder/weekList":
                return ok(page(ranking(false, 7), b));
            case "appUserPointOrder/monthList":
                return ok(page(ranking(false, 30), b));
            case "appUserDividendOrder/weekList":
                return ok(page(ranking(true, 7), b));
            case "appUserDividendOrder/monthList":
                return ok(page(ranking(true, 30), b));

            // ---- bank cards and withdrawals
            case "appUserBankCard/list":
                return ok(page(recs("card", u, null), b));
            case "appUserBankCard/addOrEdit":
                return addCard(u, b);
            case "appUserBankCard/untie": {
                Integer id = in(b, "id");
                List<JsonObject> c = recs("card", u, r -> id != null && i(r, "id") == id);
                if (c.isEmpty()) return fail("银行卡不存在");
                recs.remove(c.get(0));
                return ok(null, "解绑成功");
            }
            case "appUserWithdraw/draw":
                return withdraw(u, b);
            case "appUserWithdraw/myDrawRecord": {
                Integer pt = in(b, "pointType");
                return ok(page(recs("withdraw", u, r -> pt == null || i(r, "pointType") == pt), b));
            }

            // ---- products
            case "appUserProduct/list": {
                Integer pom = in(b, "productOrMall");
                return ok(page(objects(products).stream()
                        .filter(x -> i(x, "status") == 0 && (pom == null || i(x, "productOrMall") == pom)).toList(), b));
            }
            case "appUserProduct/verifyBeforeDraw":
            case "appUserProduct/draw": {
                JsonObject pr = find(products, in(b, "id"));
                if (pr == null) return fail("商品不存在");
                if (p.equals("appUserProduct/draw") && (blank(s(b, "payPassword")) || !s(b, "payPassword").equals(s(u, "payPassword")))) return fail("支付密码错误");
                String why = productRefusal(u, pr);
                if (why != null) return fail(why);
                if (p.endsWith("verifyBeforeDraw")) return ok(productCost(pr), "可以兑换");
                return drawProduct(u, pr, ip);
            }
            case "appUserProduct/applyRecord": {
                Integer id = in(b, "id");
                return ok(page(recs("prodApply", null, r -> id == null || i(r, "_prod") == id), b));
            }
            case "appUserProduct/myProductRecord":
                return ok(page(recs("prodApply", u, null), b));

            // ---- Alipay: payments and identity verification
            case "aliPay/aliPaylogic": {
                if (i(u, "authenticatePayStatus") == 1) return fail("认证费用已支付，无需重复支付");
                double fee = cat.getAsJsonObject("sysProperties").get("authenticationFee").getAsDouble();
                return ok(order(u, "auth", fee, "实名认证服务费"));
            }
            case "aliPayRecharge/aliPaylogic": {
                double amount;
                try {
                    amount = Double.parseDouble(trim(s(b, "totalAmount")));
                } catch (RuntimeException e) {
                    amount = 0;
                }
                if (!(amount > 0)) return fail("充值金额有误");
                return ok(order(u, "recharge", amount, "账户余额充值"));
            }
            case "aliAuthentication/getCertifyId": {
                String name = trim(s(b, "cert_name")), no = trim(s(b, "cert_no"));
                if (blank(name) || blank(no)) return fail("请填写姓名和身份证号");
                if (users.stream().anyMatch(x -> x != u && no.equalsIgnoreCase(s(x, "idcards")))) return fail("该身份证已被绑定");
                JsonObject c = rec("certify", u);
                c.addProperty("certifyId", hex(16));
                c.addProperty("name", name);
                c.addProperty("certNo", no);
                return ok(s(c, "certifyId"));
            }
            case "aliAuthentication/isSuccess": {
                JsonObject c = certify(u, s(b, "certify_Id"));
                if (c == null) return fail("认证记录不存在");
                // Unlike Alipay's certification step, which returns a link into Alipay's own face
                // and identity check, this URL uses a host under the reserved .example domain.
                // That domain resolves nowhere on the public network, so no verification page is
                // ever opened.
                return ok("http://certify.alipay.example/verify?certify_id=" + s(c, "certifyId"));
            }
            case "aliAuthentication/getQueryList": {
                JsonObject c = certify(u, s(b, "certify_Id"));
                if (c == null) return fail("认证记录不存在");
                // The check passes on three things only: a non-blank name, an ID number in the
                // 18-character format, and a paid fee. No person is checked against the ID, as
                // Alipay's certification does, so any well-formed number passes once
                // authenticatePayStatus is 1.
                boolean passed = !blank(s(c, "name")) && IDCARD.matcher(s(c, "certNo")).matches()
                        && i(u, "authenticatePayStatus") == 1;
                if (passed) {
                    u.addProperty("name", s(c, "name"));
                    u.addProperty("idcards", s(c, "certNo"));
                    u.addProperty("authenticateTask", 2);
                    settleTasks(u);
                }
                JsonObject q = new JsonObject(), qb = new JsonObject(), r = new JsonObject();
                r.addProperty("code", "10000");
                r.addProperty("msg", "Success");
                r.addProperty("passed", passed ? "T" : "F");
                qb.add("alipay_user_certify_open_query_response", r);
                q.add("body", qb);
                return ok(gson.toJson(q));
            }

            // ---- daily points and the points forest
            case "appUserPointDividend/awaitList":
                return ok(page(drops(u, "dividend", 1), b));
            case "appUserPointDividend/alreadyList":
                return ok(page(drops(u, "dividend", 2), b));
            case "appUserPointDividend/pointAdmission":
                return claimDrops(u, "dividend", in(b, "id"), 1);
            case "appUserPointDividend/allPointAdmission":
                return claimDrops(u, "dividend", null, 1);
            case "appUserPointDividend/doubleDividend":
                return claimDrops(u, "dividend", in(b, "id"), 2);
            case "appUserPointDividend/yesterdayDividend": {
                JsonObject y = cat.getAsJsonObject("sysProperties").deepCopy();
                LocalDate yd = LocalDate.now().minusDays(1);
                y.addProperty("amount", recs("trade", u, r -> "dividend".equals(s(r, "_cat"))
                        && day(r.get("createDate").getAsLong()).equals(yd)).stream().mapToDouble(r -> r.get("amount").getAsDouble()).sum());
                return ok(y);
            }
            case "appUserPointForest/pointForestAwaitList":
                return ok(page(drops(u, "forest", 1), b));
            case "appUserPointForest/pointForestAlreadyList":
                return ok(page(drops(u, "forest", 2), b));
            case "appUserPointForest/pointForestAdmission":
                return claimDrops(u, "forest", in(b, "id"), 1);

            // ---- invitations and income
            case "appUserRecommend/recordList": {
                List<JsonObject> rows = new ArrayList<>();
                for (int k = users.size() - 1; k >= 0; k--) {
                    if (i(users.get(k), "_recommend") == i(u, "id")) rows.add(userOut(users.get(k), null, false));
                }
                return ok(page(rows, b));
            }
            case "appUserRecommend/referralIncome":
            case "appUserRecommend/distributionIncome": {
                String type = p.endsWith("referralIncome") ? "referral" : "distribution", month = trim(s(b, "incomeMonth"));
                return ok(page(recs("income", u, r -> type.equals(s(r, "_type")) && inMonth(r, month)), b));
            }
            case "appUserRecommend/totalIncome": {
                String month = trim(s(b, "incomeMonth"));
                int ref = 0, dis = 0;
                for (JsonObject r : recs("income", u, r -> inMonth(r, month))) {
                    if ("referral".equals(s(r, "_type"))) ref += Integer.parseInt(s(r, "amount"));
                    else dis += Integer.parseInt(s(r, "amount"));
                }
                JsonObject t = new JsonObject();
                t.addProperty("referralIncome", ref);
                t.addProperty("distributionIncome", dis);
                t.addProperty("amount", String.valueOf(ref + dis));
                t.addProperty("userId", i(u, "id"));
                return ok(t);
            }
            case "appUserRecommend/remindUser": {
                JsonObject f = byId(i(b, "userId"));
                if (f == null || i(f, "_recommend") != i(u, "id")) return fail("该用户不是您邀请的好友");
                JsonObject r = rec("remind", u);
                r.addProperty("userId", i(f, "id"));
                message(f, "好友提醒", "您的好友 " + mask(s(u, "phone")) + " 提醒您完成新手任务，完成后双方都可获得积分奖励。");
                return ok(null, "提醒成功");
            }
            default:
                return null;
        }
    }

    /** True for every path AccountService lists (so a missing token on them answers "2"). */
    private boolean routes(String p) {
        return p.matches("(wx|appUserInfo|appNewUserTask|appVersion|appUserMessage|hongbaoActivity|appUserHongbao"
                + "|appUserPointOrder|appUserDividendOrder|appUserBankCard|appUserWithdraw|appUserProduct|aliAuthentication"
                + "|aliPayRecharge|aliPay|appUserPointDividend|appUserPointForest|appUserRecommend|sysProperties|userTask|file)/\\w+");
    }

    // ------------------------------------------------------------------ users

    private JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        String display;
        do {
            display = String.valueOf(100000 + rnd.nextInt(900000));
        } while (byDisplay(display) != null);
        u.addProperty("displayId", display);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("points", 0);
        u.addProperty("goldCoin", 0);
        u.addProperty("authenticatePayStatus", 0);
        for (String f : FLAGS) u.addProperty(f, 1);         // 1 = not done, as the screens read it
        u.addProperty("registerTask", 2);                    // registered
        u.addProperty("bindPhoneTask", 2);                   // registered by phone
        u.addProperty("attentionTask", 0);                   // 0 = to do: NotificationsFragment's dot shows
        users.add(u);
        for (JsonElement e : cat.getAsJsonArray("messages")) {
            message(u, s(e.getAsJsonObject(), "title"), s(e.getAsJsonObject(), "comment"));
        }
        ensureDrops(u);
        log("registered user " + phone + " (id " + i(u, "id") + ", displayId " + display + ")");
        return u;
    }

    private String issueToken(JsonObject u) {
        String t = hex(16);
        tokens.put(t, u);
        u.addProperty("loginToken", t);
        return t;
    }

    private boolean useCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null) return false;
        if (Long.parseLong(c[1]) < now()) {
            codes.remove(phone);
            return false;
        }
        if (!c[0].equals(code)) return false;
        codes.remove(phone);
        return true;
    }

    /** The user as sent: secrets = with password and pay password; token = the token to show, if any. */
    private JsonObject userOut(JsonObject u, String token, boolean secrets) {
        JsonObject o = pub(u);
        o.remove("loginToken");
        if (token != null) o.addProperty("loginToken", token);
        if (!secrets) {
            for (String k : new String[]{"password", "payPassword", "idcards", "idcardsPicZ", "idcardsPicF"}) o.remove(k);
        }
        return o;
    }

    private JsonObject editUser(JsonObject u, JsonObject b, String token) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull() || k.startsWith("_") || SERVER_OWNED.contains(k)) continue;
            if (k.equals("phone")) {
                String ph = trim(v.getAsString());
                if (ph == null || !PHONE.matcher(ph).matches()) return fail("请输入正确的手机号");
                JsonObject other = byPhone(ph);
                if (other != null && other != u) return fail("该手机号已被注册");
            }
            if (k.equals("idcards") && users.stream().anyMatch(x -> x != u && v.getAsString().equalsIgnoreCase(s(x, "idcards")))) {
                return fail("该身份证已被绑定");
            }
        }
        // A new phone needs the code sent to it; a new password needs the old one. Both are request-only fields.
        String ph = trim(s(b, "phone")), pw = s(b, "password");
        if (ph != null && !ph.equals(s(u, "phone")) && !useCode(ph, trim(s(b, "code")))) return fail("验证码错误或已过期");
        if (pw != null && !pw.equals(s(u, "password")) && !Objects.equals(s(b, "oldPassword"), s(u, "password"))) return fail("原密码错误");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull() || k.startsWith("_") || SERVER_OWNED.contains(k) || k.equals("code") || k.equals("oldPassword")) continue;
            u.add(k, k.equals("phone") ? gson.toJsonTree(trim(v.getAsString())) : v.deepCopy());
        }
        settleTasks(u);
        return ok(userOut(u, token, true), "修改成功");
    }

    private boolean flagDone(JsonObject u, String flag) {
        if (!u.has(flag)) return false;
        return flag.equals("attentionTask") ? i(u, flag) == 1 : i(u, flag) != 1;
    }

    /** Marks the profile tasks the user's data completes and credits each user task's points once. */
    private void settleTasks(JsonObject u) {
        if (i(u, "nicknameTask") == 1 && !blank(s(u, "nickname"))) u.addProperty("nicknameTask", 2);
        if (i(u, "headiconTask") == 1 && !blank(s(u, "headicon"))) u.addProperty("headiconTask", 2);
        if (i(u, "completeMaterialTask") == 1 && !blank(s(u, "nickname")) && !blank(s(u, "sex"))
                && !blank(s(u, "province")) && u.has("birthyear")) u.addProperty("completeMaterialTask", 2);
        if (!u.has("_rewarded")) u.add("_rewarded", new JsonArray());
        JsonArray done = u.getAsJsonArray("_rewarded");
        for (JsonElement e : cat.getAsJsonArray("userTasks")) {
            JsonObject t = e.getAsJsonObject();
            JsonElement id = t.get("id");
            if (flagDone(u, s(t, "flag")) && !done.contains(id)) {
                done.add(id);
                credit(u, false, i(t, "point"), "任务奖励：" + s(t, "title"), "task");
            }
        }
    }

    // ------------------------------------------------------------------ sign-in and tasks

    private static int slotNow() {
        int h = LocalTime.now().getHour();
        return h >= 5 && h <= 11 ? 3 : h >= 12 && h <= 18 ? 4 : 5;
    }

    private JsonObject task(JsonObject u) {
        JsonObject t = new JsonObject();
        for (int slot = 3; slot <= 5; slot++) {
            int sl = slot;
            boolean signed = !recs("trade", u, r -> String.valueOf(sl).equals(s(r, "_slot")) && isToday(r)).isEmpty();
            t.addProperty(SLOT_FIELDS[slot - 3], signed ? "3" : slot == slotNow() ? "2" : "1");
        }
        for (String f : FLAGS) t.addProperty(f, String.valueOf(i(u, f)));
        JsonArray times = cat.getAsJsonArray("doubleTimes");
        t.addProperty("doubleOneTask", times.get(0).getAsString());
        t.addProperty("doubleTwoTask", times.get(1).getAsString());
        t.addProperty("doubleThreeTask", times.get(2).getAsString());
        t.addProperty("memberTask", i(u, "authenticatePayStatus") == 1 ? "2" : "1");
        return t;
    }

    private JsonObject receiveTask(JsonObject u, String id) {
        if (id == null) return fail("任务不存在");
        if (id.equals("3") || id.equals("4") || id.equals("5")) {
            if (!recs("trade", u, r -> id.equals(s(r, "_slot")) && isToday(r)).isEmpty()) return fail("当前时段已签到");
            int pts = cat.getAsJsonObject("signPoints").get(id).getAsInt();
            JsonObject tr = credit(u, false, pts, SLOT_NAMES[Integer.parseInt(id) - 3] + "签到", "sign");
            tr.addProperty("_slot", id);
            share(u, "distribution", pts, "好友签到分成");
            return ok(task(u), "签到成功");
        }
        JsonObject mt = find(cat.getAsJsonArray("memTasks"), parseInt(id));
        if (mt == null) return fail("任务不存在");
        if (memClaimsToday(u, i(mt, "id")) >= i(mt, "dailyLimit")) return fail("今日该任务次数已用完");
        JsonObject tr = credit(u, false, i(mt, "point"), "任务奖励：" + s(mt, "title"), "task");
        tr.addProperty("_task", i(mt, "id"));
        return ok(task(u), "领取成功");
    }

    private int memClaimsToday(JsonObject u, int taskId) {
        return recs("trade", u, r -> i(r, "_task") == taskId && isToday(r)).size();
    }

    /** Changes the user's points (coin=false) or goldCoin and records the trade; returns the record. */
    private JsonObject credit(JsonObject u, boolean coin, int amount, String detail, String category) {
        String field = coin ? "goldCoin" : "points";
        u.addProperty(field, i(u, field) + amount);
        JsonObject r = rec("trade", u);
        r.addProperty("tradeDetail", detail);
        r.addProperty("amount", Math.abs(amount));
        r.addProperty("inOrOut", amount >= 0 ? 1 : 2);
        r.addProperty("_coin", coin);
        r.addProperty("_cat", category);
        return r;
    }

    /** The inviter's share of an invited user's points: credited to the inviter and kept as income. */
    private void share(JsonObject invitee, String type, int basePoints, String detail) {
        JsonObject inviter = byId(i(invitee, "_recommend"));
        if (inviter == null) return;
        int prop = i(cat.getAsJsonObject("referral"), type + "Proportion");
        int amount = Math.max(1, basePoints * prop / 100);
        credit(inviter, false, amount, detail, "income");
        JsonObject r = rec("income", inviter);
        r.addProperty("_type", type);
        r.addProperty("recommendPhone", s(invitee, "phone"));
        r.addProperty("amount", String.valueOf(amount));
        r.addProperty("proportion", String.valueOf(prop));
        r.addProperty("tradeDetail", detail);
        r.addProperty("userId", i(invitee, "id"));
        r.addProperty("inOrOut", 1);
        r.addProperty("pointType", 1);
    }

    private static boolean inMonth(JsonObject r, String month) {
        return month == null || DateTimeFormatter.ofPattern("yyyy-MM").format(day(r.get("createDate").getAsLong())).equals(month);
    }

    // ------------------------------------------------------------------ daily points and forest

    /** Gives the user today's waiting daily points and forest points once per day. */
    private void ensureDrops(JsonObject u) {
        String today = LocalDate.now().toString();
        if (today.equals(s(u, "_dropDay"))) return;
        u.addProperty("_dropDay", today);
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (String pool : new String[]{"dividend", "forest"}) {
            for (JsonElement e : cat.getAsJsonArray(pool.equals("dividend") ? "dailyDrops" : "forestDrops")) {
                JsonObject d = rec("drop", u);
                d.addProperty("_pool", pool);
                d.addProperty("status", 1);
                d.addProperty("tradeDetail", s(e.getAsJsonObject(), "tradeDetail"));
                d.addProperty("amount", i(e.getAsJsonObject(), "amount"));
                d.addProperty("pointType", 1);
                d.addProperty("userId", i(u, "id"));
                if (pool.equals("forest")) d.addProperty("forestDate", midnight);
            }
        }
    }

    private List<JsonObject> drops(JsonObject u, String pool, int status) {
        ensureDrops(u);
        return recs("drop", u, r -> pool.equals(s(r, "_pool")) && i(r, "status") == status);
    }

    /** Claims one waiting entry (id) or all of them (id null); factor 2 credits double. */
    private JsonObject claimDrops(JsonObject u, String pool, Integer id, int factor) {
        List<JsonObject> waiting = drops(u, pool, 1);
        if (id != null) waiting = waiting.stream().filter(r -> i(r, "id") == id).toList();
        if (waiting.isEmpty()) return fail(id != null ? "该积分已领取或不存在" : "暂无可领取的积分");
        int total = 0;
        for (JsonObject d : waiting) {
            int amount = i(d, "amount") * factor;
            d.addProperty("status", 2);
            d.addProperty("amount", amount);
            d.addProperty("createDate", now());
            credit(u, false, amount, (factor == 2 ? "双倍领取：" : "领取：") + s(d, "tradeDetail"), pool);
            total += amount;
        }
        return ok(total, "成功领取" + total + "积分");
    }

    private List<JsonObject> ranking(boolean dividend, int days) {
        long since = now() - days * DAY;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : users) {
            int sc = recs("trade", x, r -> i(r, "inOrOut") == 1 && !r.get("_coin").getAsBoolean()
                    && r.get("createDate").getAsLong() >= since
                    && (!dividend || "dividend".equals(s(r, "_cat")) || "forest".equals(s(r, "_cat"))))
                    .stream().mapToInt(r -> i(r, "amount")).sum();
            if (sc <= 0) continue;
            JsonObject row = userOut(x, null, false);
            row.addProperty("points", sc);
            rows.add(row);
        }
        String key = (days == 7 ? "week" : "month") + (dividend ? "Dividend" : "Points");
        for (JsonObject r : objects(cat.getAsJsonArray("rankUsers"))) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "nickname", "displayId", "headicon"}) row.add(k, r.get(k));
            row.addProperty("points", i(r, key));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> i(r, "points")).reversed());
        return rows;
    }

    // ------------------------------------------------------------------ red packets and products

    private String redRefusal(JsonObject u, JsonObject red) {
        if (i(red, "applyAmount") >= i(red, "appAmount")) return "该活动申请已满";
        List<JsonObject> mine = recs("redApply", u, r -> i(r, "_red") == i(red, "id"));
        if (!mine.isEmpty()) {
            if (i(red, "mulApplication") != 1) return "您已申请过该活动";
            if (mine.get(0).get("createDate").getAsLong() + i(red, "intervals") * DAY > now()) {
                return "每次申请需间隔" + i(red, "intervals") + "天";
            }
        }
        if (i(u, "points") < i(red, "appPoint")) return "积分不足，申请需要" + i(red, "appPoint") + "积分";
        return null;
    }

    private JsonObject drawRed(JsonObject u, JsonObject red, String ip) {
        if (i(red, "appPoint") > 0) credit(u, false, -i(red, "appPoint"), "申请红包：" + s(red, "activityName"), "redpacket");
        red.addProperty("applyAmount", i(red, "applyAmount") + 1);
        JsonObject a = rec("redApply", u);
        a.addProperty("_red", i(red, "id"));
        a.addProperty("activityName", s(red, "activityName"));
        a.addProperty("honbaoValue", String.valueOf(i(red, "honbaoValue")));
        a.addProperty("amount", i(red, "appPoint"));
        a.addProperty("phone", s(u, "phone"));
        a.addProperty("userIP", ip);
        if (i(red, "applyAmount") >= i(red, "appAmount")) {     // the application that fills the activity wins
            a.addProperty("_win", true);
            red.addProperty("luckyUserphone", s(u, "phone"));
            red.addProperty("luckyApplyDate", now());
            red.addProperty("deliverStatus", 1);
            message(u, "恭喜中签", "您申请的「" + s(red, "activityName") + "」已开奖，您已中签，红包面值"
                    + i(red, "honbaoValue") + "元，将在3个工作日内发放。");
            log("red packet " + i(red, "id") + " drawn: winner " + s(u, "phone"));
        }
        JsonArray out = new JsonArray();
        out.add(pub(red));
        return ok(out, "申请成功");
    }

    private int productCost(JsonObject pr) {
        return (int) Math.round(Double.parseDouble(s(pr, "price")) * pointToRMB());
    }

    private String productRefusal(JsonObject u, JsonObject pr) {
        if (i(pr, "applyAmount") >= i(pr, "appAmount")) return "该商品已兑完";
        List<JsonObject> mine = recs("prodApply", u, r -> i(r, "_prod") == i(pr, "id"));
        if (!mine.isEmpty()) {
            if (i(pr, "mulApplication") != 1) return "您已兑换过该商品";
            if (mine.get(0).get("createDate").getAsLong() + i(pr, "intervals") * MINUTE > now()) {
                return "每次申请需间隔" + i(pr, "intervals") + "分钟";
            }
        }
        if (i(u, "points") < productCost(pr)) return "积分不足，需要" + productCost(pr) + "积分";
        return null;
    }

    private JsonObject drawProduct(JsonObject u, JsonObject pr, String ip) {
        int cost = productCost(pr);
        String detail = (i(pr, "productOrMall") == 2 ? "购买：" : "兑换：") + s(pr, "name");
        credit(u, false, -cost, detail, "product");
        pr.addProperty("applyAmount", i(pr, "applyAmount") + 1);
        JsonObject a = rec("prodApply", u);
        a.addProperty("_prod", i(pr, "id"));
        a.addProperty("productName", s(pr, "name"));
        a.addProperty("tradeDetail", detail);
        a.addProperty("amount", cost);
        a.addProperty("phone", s(u, "phone"));
        a.addProperty("userIP", ip);
        share(u, "referral", cost, "好友消费奖励");
        JsonArray out = new JsonArray();
        out.add(pub(pr));
        return ok(out, "兑换成功");
    }

    // ------------------------------------------------------------------ cards, withdrawals, orders

    private JsonObject addCard(JsonObject u, JsonObject b) {
        String[] keys = {"name", "idcards", "bankCardNo", "bankName", "bankFullName"};
        for (String k : keys) if (blank(trim(s(b, k)))) return fail("请把银行卡信息填写完整");
        String no = trim(s(b, "bankCardNo")).replace(" ", "");
        if (!no.matches("\\d{12,19}")) return fail("银行卡号格式不正确");
        Integer id = in(b, "id");
        JsonObject card;
        if (id != null && id > 0) {
            List<JsonObject> c = recs("card", u, r -> i(r, "id") == id);
            if (c.isEmpty()) return fail("银行卡不存在");
            card = c.get(0);
        } else {
            if (!recs("card", u, r -> no.equals(s(r, "bankCardNo"))).isEmpty()) return fail("该银行卡已绑定");
            card = rec("card", u);
        }
        for (String k : keys) card.addProperty(k, trim(s(b, k)));
        card.addProperty("bankCardNo", no);
        return ok(null, id != null && id > 0 ? "修改成功" : "添加成功");
    }

    private JsonObject withdraw(JsonObject u, JsonObject b) {
        double amount;
        try {
            amount = Double.parseDouble(trim(s(b, "amount")));
        } catch (RuntimeException e) {
            return fail("请输入提现金额");
        }
        if (amount < 10) return fail("提现金额最低10元");
        Integer cardId = in(b, "productId");
        List<JsonObject> c = recs("card", u, r -> cardId != null && i(r, "id") == cardId);
        if (c.isEmpty()) return fail("请选择提现银行卡");
        boolean coin = Integer.valueOf(2).equals(in(b, "pointType"));
        int cost = (int) Math.ceil(amount * pointToRMB() * (coin ? 1.25 : 1));
        if (i(u, coin ? "goldCoin" : "points") < cost) return fail(coin ? "余额不足" : "积分不足");
        String no = s(c.get(0), "bankCardNo");
        String detail = "提现至" + s(c.get(0), "bankName") + "(尾号" + no.substring(no.length() - 4) + ")";
        credit(u, coin, -cost, detail, "withdraw");
        JsonObject w = rec("withdraw", u);
        w.addProperty("amount", (int) Math.round(amount * pointToRMB()));
        w.addProperty("status", 1);
        w.addProperty("pointType", coin ? 2 : 1);
        w.addProperty("tradeDetail", detail);
        message(u, "提现申请已提交", "您申请提现" + (amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount)) + "元，" + detail + "，正在审核中，预计1-3个工作日到账。");
        return ok(null, "提交成功");
    }

    /** Records an unpaid order and answers the order string the Alipay SDK takes. */
    private String order(JsonObject u, String type, double amount, String subject) {
        String no = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(java.time.LocalDateTime.now()) + hex(4);
        JsonObject o = rec("order", u);
        o.addProperty("orderNo", no);
        o.addProperty("type", type);
        o.addProperty("amount", amount);
        o.addProperty("paid", false);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", no);
        biz.addProperty("total_amount", String.format("%.2f", amount));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        log("Alipay order " + no + " for " + s(u, "phone") + ": " + subject + " " + String.format("%.2f", amount) + " (unpaid)");
        // Alipay's app payment needs a registered app_id and an RSA2 signature over the other
        // parameters, made with the merchant's private key. Here the app_id is a fixed number and
        // the sign is fixed text, so this string serves the app's own code but would not be
        // accepted by Alipay's servers.
        return "app_id=2021000000000000&biz_content=" + URLEncoder.encode(gson.toJson(biz), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), StandardCharsets.UTF_8)
                + "&version=1.0&sign=STAND-IN-NOT-SIGNED";
    }

    private JsonObject certify(JsonObject u, String certifyId) {
        List<JsonObject> c = recs("certify", u, r -> certifyId != null && certifyId.equals(s(r, "certifyId")));
        return c.isEmpty() ? null : c.get(0);
    }

    private void message(JsonObject u, String title, String comment) {
        JsonObject m = rec("msg", u);
        m.addProperty("messageId", i(m, "id"));
        m.addProperty("userId", i(u, "id"));
        m.addProperty("status", 2);
        m.addProperty("title", title);
        m.addProperty("comment", comment);
    }

    private int pointToRMB() {
        return i(cat.getAsJsonObject("sysProperties"), "pointToRMB");
    }

    // ------------------------------------------------------------------ uploads and files

    private JsonObject upload(HttpExchange ex, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data") || !ct.contains("boundary=")) {
            return fail("请选择要上传的文件");
        }
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            if (!Pattern.compile("[;\\s]name=\"file\"", Pattern.CASE_INSENSITIVE).matcher(head).find()) continue;
            String content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length == 0) return fail("上传的文件为空");
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String fn = fm.find() ? fm.group(1) : "";
            String ext = fn.matches(".*\\.[A-Za-z0-9]{1,5}") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : sniffExt(bytes);
            String name = "upload/" + DateTimeFormatter.BASIC_ISO_DATE.format(LocalDate.now()) + "/" + hex(8) + ext;
            files.put(name, bytes);
            log("stored upload " + name + " (" + bytes.length + " bytes)");
            return ok(name, "上传成功");
        }
        return fail("请选择要上传的文件");
    }

    private static String sniffExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return ".png";
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return ".jpg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return ".gif";
        return ".bin";
    }

    private static String contentType(String name, byte[] b) {
        String n = name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : sniffExt(b).substring(1);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** A file the catalogue names ("#RRGGBB" = a generated PNG, "apk:N" = a dummy APK of N KB), or null. */
    private byte[] catalogFile(String key) {
        JsonElement spec = cat.getAsJsonObject("files").get(key);
        if (spec == null) return null;
        String sp = spec.getAsString();
        byte[] b = sp.startsWith("apk:") ? apk(key, Integer.parseInt(sp.substring(4))) : png(160, 160, Integer.parseInt(sp.substring(1), 16));
        files.put(key, b);
        return b;
    }

    /** A solid-colour PNG. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** A dummy APK (a zip) of about kb KB standing for the app's install package. */
    private static byte[] apk(String name, int kb) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write(("Stand-in for " + name + ", served by the backend stand-in; not a real app.\n").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("classes.dex"));
                byte[] filler = new byte[kb * 1024];
                new Random(name.hashCode()).nextBytes(filler);
                z.write(filler);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ small helpers

    private JsonObject rec(String kind, JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("_kind", kind);
        r.addProperty("_uid", i(u, "id"));
        r.addProperty("id", nextRecId++);
        r.addProperty("createDate", now());
        recs.add(r);
        return r;
    }

    /** Records of one kind (of one user, or of all when u is null), newest first. */
    private List<JsonObject> recs(String kind, JsonObject u, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (int k = recs.size() - 1; k >= 0; k--) {
            JsonObject r = recs.get(k);
            if (kind.equals(s(r, "_kind")) && (u == null || i(r, "_uid") == i(u, "id")) && (f == null || f.test(r))) out.add(r);
        }
        out.sort(Comparator.comparingLong((JsonObject r) -> r.get("createDate").getAsLong()).reversed());
        return out;
    }

    /** One page of rows (page 1-based, limit 10 by default); no page and no limit = the whole list. */
    private static JsonArray page(List<JsonObject> rows, JsonObject p) {
        Integer pg = in(p, "page"), lim = in(p, "limit");
        List<JsonObject> sl = rows;
        if (pg != null || lim != null) {
            int page = pg == null || pg < 1 ? 1 : pg, limit = lim == null || lim < 1 ? 10 : lim;
            int from = Math.min(rows.size(), (page - 1) * limit);
            sl = rows.subList(from, Math.min(rows.size(), from + limit));
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : sl) a.add(pub(r));
        return a;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static JsonObject find(JsonArray a, Integer id) {
        if (id == null) return null;
        for (JsonElement e : a) if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** A copy without the internal "_" fields. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    private JsonObject byPhone(String phone) {
        return phone == null ? null : users.stream().filter(x -> phone.equals(s(x, "phone"))).findFirst().orElse(null);
    }

    private JsonObject byId(int id) {
        return users.stream().filter(x -> i(x, "id") == id).findFirst().orElse(null);
    }

    private JsonObject byDisplay(String d) {
        return users.stream().filter(x -> d.equals(s(x, "displayId"))).findFirst().orElse(null);
    }

    private JsonObject res(String status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) {
        return res("1", "成功", data);
    }

    private JsonObject ok(Object data, String msg) {
        return res("1", msg, data);
    }

    private JsonObject fail(String msg) {
        return res("3", msg, null);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        Integer v = in(o, k);
        return v == null ? 0 : v;
    }

    private static Integer in(JsonObject o, String k) {
        return parseInt(s(o, k));
    }

    private static Integer parseInt(String v) {
        try {
            return v == null ? null : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(String v) {
        return v == null ? null : v.trim();
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static String mask(String phone) {
        return phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean isToday(JsonObject r) {
        return day(r.get("createDate").getAsLong()).equals(LocalDate.now());
    }

    private static void log(String msg) {
        System.out.println("[backend] " + msg);
    }
}
