// Stand-in for the express server and the CommonService that the app talks to (see the class comment).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the express server (Urls.HOST, /express-api/) and the CommonService
 * (/CommonService/) that the app talks to. Written from the client's
 * calls only. Plain JDK HttpServer on 127.0.0.1 (an HttpsServer for the version file), Gson for
 * JSON, all state in memory.
 */
public final class ExpressServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE_SIZE = 10;
    private static final String PWD_RULE = "[0-9a-zA-Z]{6,16}";
    /** Calls a guest may make (no key, or an unknown one). */
    private static final Set<String> GUEST = new HashSet<>(Arrays.asList("getTimestamp", "sendPhoneCode",
            "register", "login", "resetPwd", "queryHome", "queryConfig", "queryCourierCompany",
            "queryNearCourier", "queryExpress", "queryCommentOfCourier", "upload"));

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static String base; // http://127.0.0.1:PORT/

    // ---- state (guarded by LOCK) ----
    private static final List<User> users = new ArrayList<>();
    private static final Map<String, User> keys = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();     // phone:type -> code
    private static final Map<String, String> lastCodes = new HashMap<>(); // phone -> code
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    private static final List<Map<String, Object>> comments = new ArrayList<>();
    private static final List<Map<String, Object>> addresses = new ArrayList<>();
    private static final List<Map<String, Object>> couriers = new ArrayList<>();
    private static final List<Map<String, Object>> companies = new ArrayList<>();
    private static final Map<String, List<Map<String, Object>>> tracking = new HashMap<>(); // companyId|number
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, byte[]> pictures = new HashMap<>();
    private static final List<String> requested = new ArrayList<>(); // addresses asked for, as an access log keeps them
    private static int nextId = 1000;

    private ExpressServer() {
    }

    private static final class User {
        String id, truename = "", username = "", phone = "", headimg = "", levelDesc = "普通会员";
        String qq = "", intro = "", sex = "", job = "", pwdMd5, pushuserid, pushchannelid;
        int score, age;

        Map<String, Object> json(String key) {
            int orderNum = 0;
            for (Map<String, Object> o : orders) {
                if (id.equals(o.get("userid"))) orderNum++;
            }
            return m("id", id, "key", key, "truename", truename, "username", username, "phone", phone,
                    "headimg", headimg, "levelDesc", levelDesc, "score", score, "order_num", orderNum,
                    "qq", qq, "intro", intro, "sex", sex, "age", age, "job", job);
        }
    }

    // ======================================================================= start

    /**
     * Starts the stand-in once per JVM and returns the express host address. If the system property
     * express.host is already set (another class loader started it), does nothing and returns it.
     * The version file is served over HTTPS alone, on a second port (express.update).
     */
    public static synchronized String start() {
        String host = System.getProperty("express.host");
        if (host != null) return host;
        try {
            int port = Integer.parseInt(System.getProperty("express.port", "0"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ExpressServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "express-stub");
                t.setDaemon(true);
                return t;
            }));
            HttpsServer https = tls();
            // The dispatcher threads inherit daemon status from their creator: start them from a
            // daemon thread so the stand-in never keeps a test JVM alive.
            Thread starter = new Thread(() -> {
                server.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("express.update", "https://127.0.0.1:" + https.getAddress().getPort() + "/express-api/");
        } catch (Exception e) {
            throw new IllegalStateException("express stand-in failed to start", e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        synchronized (LOCK) {
            seed();
        }
        System.setProperty("express.common", base + "CommonService/");
        System.setProperty("express.host", base + "express-api/");
        return base + "express-api/";
    }

    /**
     * The HTTPS port, not yet started, with a key that the JDK's keytool makes for 127.0.0.1; this
     * JVM's HTTPS connections trust that key.
     */
    private static HttpsServer tls() throws Exception {
        File store = File.createTempFile("express-stub", ".p12");
        store.delete();
        String pass = "express-stub";
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext",
                "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", pass)
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass.toCharArray());
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ExpressServer::handle);
        https.setExecutor(server.getExecutor());
        return https;
    }

    public static void main(String[] args) throws InterruptedException {
        String host = start();
        System.out.println("express stand-in: " + host + "  CommonService: " + System.getProperty("express.common")
                + "  version file: " + System.getProperty("express.update"));
        Thread.currentThread().join();
    }

    // ======================================================================= test accessors
    // They ask the running stand-in over loopback, so they work from any class loader.

    /** The last code sendPhoneCode made for that phone (either type), or null. */
    public static String lastCode(String phone) {
        String s = ask("lastCode?phone=" + enc(phone));
        return s.isEmpty() ? null : s;
    }

    /** Every feedback received so far (its parameters: content, contact_info, deviceid, ...). */
    public static List<Map<String, String>> feedback() {
        return GSON.fromJson(ask("feedback"), new TypeToken<List<Map<String, String>>>() { }.getType());
    }

    /** {pushuserid, pushchannelid} bound by the user (phone, user name or key), or null. */
    public static Map<String, String> pushIds(String user) {
        return GSON.fromJson(ask("pushIds?user=" + enc(user)), new TypeToken<Map<String, String>>() { }.getType());
    }

    /** Every address asked for so far (path and query string), one a line. */
    public static String requested() {
        return ask("requested");
    }

    private static String ask(String path) {
        String host = System.getProperty("express.host");
        if (host == null) throw new IllegalStateException("express stand-in not started");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host.replace("express-api/", "stub/") + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String testHook(String name, Map<String, String> p) {
        switch (name) {
            case "lastCode":
                return lastCodes.getOrDefault(p.get("phone"), "");
            case "feedback":
                return GSON.toJson(feedback);
            case "requested":
                return String.join("\n", requested);
            case "pushIds":
                User u = findUser(p.get("user"));
                if (u == null && p.get("user") != null) u = keys.get(p.get("user"));
                return GSON.toJson(u == null || u.pushuserid == null ? null
                        : m("pushuserid", u.pushuserid, "pushchannelid", u.pushchannelid));
            default:
                return null;
        }
    }

    // ======================================================================= HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (!path.startsWith("/stub/")) {
                synchronized (LOCK) {
                    requested.add(ex.getRequestURI().toString());
                }
            }
            if (path.startsWith("/express-api/api/")) {
                Object ans;
                synchronized (LOCK) {
                    ans = api(path.substring("/express-api/api/".length()), p);
                }
                if (ans == null) send(ex, 404, "application/json; charset=utf-8", GSON.toJson(fail(404, "接口不存在")));
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(ans));
            } else if (path.equals("/CommonService/api/feedback")) {
                Object ans;
                synchronized (LOCK) {
                    if (blank(p.get("content"))) ans = fail(500, "反馈内容不能为空");
                    else {
                        feedback.add(p);
                        System.out.println("[express-stub] feedback: " + p.get("content"));
                        ans = ok("感谢您的反馈");
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(ans));
            } else if (path.equals("/express-api/version_android.xml") && ex instanceof HttpsExchange) {
                send(ex, 200, "text/xml; charset=utf-8",
                        "<version><versionCode>2</versionCode><versionName>1.1</versionName></version>");
            } else if (path.equals("/express-api/user_agreement.html")) {
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>用户服务协议</title></head><body><h1>用户服务协议</h1><p>欢迎使用快递服务。"
                        + "您在注册和使用本应用时，应提供真实的寄件人与收件人信息，不得寄递违禁物品。</p>"
                        + "<p>我们仅为提供寄件、查件服务而使用您的手机号码和地址信息。</p></body></html>");
            } else if (path.startsWith("/express-api/img/") || path.startsWith("/express-api/files/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] data;
                synchronized (LOCK) {
                    data = path.startsWith("/express-api/img/") ? pictures.get(name) : files.get(name);
                }
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "not found");
                else send(ex, 200, contentType(name), data);
            } else if (path.startsWith("/stub/")) {
                String ans;
                synchronized (LOCK) {
                    ans = testHook(path.substring("/stub/".length()), p);
                }
                if (ans == null) send(ex, 404, "text/plain; charset=utf-8", "not found");
                else send(ex, 200, "text/plain; charset=utf-8", ans);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(500, "服务器异常")));
        } finally {
            ex.close();
        }
    }

    /** Query-string parameters, plus a url-encoded body's for POST. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (!body.isEmpty() && !type.contains("multipart")) {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    // ======================================================================= the API

    private static Object api(String name, Map<String, String> p) {
        String key = p.get("key");
        User me = key == null ? null : keys.get(key);
        if (me == null && !GUEST.contains(name)) {
            switch (name) { // only calls that exist are refused for the key; the rest are 404
                case "logout": case "changePwd": case "getUserInfo": case "regUserInfo": case "bindPushService":
                case "addOrder": case "queryOrderByUser": case "cancelOrderByUser": case "queryOrderDetail":
                case "addAddress": case "delAddressById": case "updateAddressById": case "queryAddress":
                case "addCommentOrder": case "queryCommentByUser":
                    return fail(401, "请先登录");
                default:
                    return null;
            }
        }
        switch (name) {
            case "getTimestamp": {
                Map<String, Object> r = ok("成功");
                r.put("arg1", String.valueOf(System.currentTimeMillis()));
                return r;
            }
            case "sendPhoneCode": {
                String phone = p.get("phone"), type = p.getOrDefault("type", "0");
                if (phone == null || !phone.matches("1[0-9]{10}")) return fail(500, "请输入正确的手机号");
                if (!type.equals("0") && !type.equals("1")) return fail(500, "验证码类型错误");
                if (type.equals("0") && findUser(phone) != null) return fail(500, "该手机号已注册");
                if (type.equals("1") && findUser(phone) == null) return fail(500, "用户不存在");
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                codes.put(phone + ":" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[express-stub] SMS code for " + phone + " (type " + type + "): " + code);
                return ok("验证码已发送");
            }
            case "register": {
                String phone = p.get("phone"), pwd = p.get("pwd");
                if (phone == null || !phone.matches("1[0-9]{10}")) return fail(500, "请输入正确的手机号");
                if (findUser(phone) != null) return fail(500, "该手机号已注册");
                if (!useCode(phone, "0", p.get("phoneverifycode"))) return fail(500, "验证码错误");
                if (pwd == null || !pwd.matches(PWD_RULE)) return fail(500, "密码只能为6-16位字母、数字或组合");
                User u = new User();
                u.id = String.valueOf(nextId++);
                u.phone = phone;
                u.pwdMd5 = md5(pwd);
                users.add(u);
                return ok("注册成功");
            }
            case "login": {
                String type = p.getOrDefault("type", "1");
                User u = null;
                for (User x : users) {
                    if (type.equals("2") ? x.username.equals(p.get("username")) && !x.username.isEmpty()
                            : x.phone.equals(p.get("phone"))) u = x;
                }
                if (u == null) return fail(500, "用户不存在");
                if (!md5(u.pwdMd5 + p.getOrDefault("timestamp", "")).equals(p.get("pwd"))) return fail(500, "密码错误");
                String k = UUID.randomUUID().toString().replace("-", "");
                keys.put(k, u);
                Map<String, Object> r = ok("登录成功");
                r.put("user", u.json(k));
                return r;
            }
            case "logout":
                keys.remove(key);
                return ok("已退出登录");
            case "resetPwd": {
                String phone = p.get("phone"), pwd = p.get("newpwd");
                User u = findUser(phone);
                if (u == null || u.phone.isEmpty() || !u.phone.equals(phone)) return fail(500, "用户不存在");
                if (!useCode(phone, "1", p.get("code"))) return fail(500, "验证码错误");
                if (pwd == null || !pwd.matches(PWD_RULE)) return fail(500, "密码只能为6-16位字母、数字或组合");
                u.pwdMd5 = md5(pwd);
                return ok("密码重置成功");
            }
            case "changePwd": {
                String pwd = p.get("newpwd");
                if (!me.pwdMd5.equals(p.get("oldpwd"))) return fail(500, "原密码错误");
                if (pwd == null || !pwd.matches(PWD_RULE)) return fail(500, "密码只能为6-16位字母、数字或组合");
                me.pwdMd5 = md5(pwd);
                return ok("密码修改成功");
            }
            case "getUserInfo": {
                Map<String, Object> r = ok("成功");
                r.put("user", me.json(key));
                return r;
            }
            case "regUserInfo": {
                String username = p.get("username");
                if (!blank(username)) {
                    User other = findUser(username);
                    if (other != null && other != me) return fail(500, "用户名已被使用");
                    if (username.matches("1[0-9]{10}")) return fail(500, "用户名不能是手机号");
                    me.username = username;
                }
                if (p.get("qq") != null) me.qq = p.get("qq");
                if (p.get("truename") != null) me.truename = p.get("truename");
                if (p.get("headimg") != null) me.headimg = p.get("headimg");
                if (p.get("intro") != null) me.intro = p.get("intro");
                if (p.get("sex") != null) me.sex = p.get("sex");
                if (p.get("job") != null) me.job = p.get("job");
                me.age = (int) num(p.get("age"), me.age);
                return ok("保存成功");
            }
            case "queryConfig": {
                Map<String, Object> r = ok("成功");
                r.put("loading_pic", pic("loading"));
                return r;
            }
            case "queryHome": {
                Map<String, Object> r = ok("成功");
                r.put("ads", Arrays.asList(m("pic", pic("ad1")), m("pic", pic("ad2")), m("pic", pic("ad3"))));
                return r;
            }
            case "bindPushService":
                me.pushuserid = p.get("pushuserid");
                me.pushchannelid = p.get("pushchannelid");
                return ok("绑定成功");
            case "addOrder": {
                String courierid = p.getOrDefault("courierid", "");
                if (!blank(courierid) && find(couriers, courierid) == null) return fail(500, "快递员不存在");
                Map<String, Object> o = m("id", String.valueOf(nextId++), "userid", me.id, "price", num(p.get("price"), 0),
                        "name", p.getOrDefault("goods_type", ""), "goods_type", p.getOrDefault("goods_type", ""),
                        "send_username", p.getOrDefault("send_username", ""), "send_userphone", p.getOrDefault("send_userphone", ""),
                        "send_useraddress", p.getOrDefault("send_useraddress", ""), "to_username", p.getOrDefault("to_username", ""),
                        "to_userphone", p.getOrDefault("to_userphone", ""), "to_useraddress", p.getOrDefault("to_useraddress", ""),
                        "longitude", num(p.get("longitude"), 0), "latitude", num(p.get("latitude"), 0),
                        "appointment_time", p.getOrDefault("datetime_start", ""), "appointment_endtime", p.getOrDefault("datetime_end", ""),
                        "express_company_ids", p.getOrDefault("expressComIds", ""), "courierid", courierid,
                        "state", 1, "state_desc", "待接单", "addtime", now());
                orders.add(o);
                Map<String, Object> r = ok("下单成功");
                r.put("arg1", o.get("id"));
                return r;
            }
            case "queryOrderByUser": {
                String type = p.getOrDefault("queryType", "3");
                if (!type.equals("1") && !type.equals("2") && !type.equals("3")) return fail(500, "查询类型错误");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (me.id.equals(o.get("userid")) && (type.equals("3") || o.get("state").toString().equals(type))) rows.add(o);
                }
                Collections.reverse(rows); // newest first
                return page(rows, p);
            }
            case "cancelOrderByUser": {
                Map<String, Object> o = myOrder(me, p.get("orderid"));
                if (o == null) return fail(500, "订单不存在");
                if (!Integer.valueOf(1).equals(o.get("state"))) return fail(500, "只能取消待接单的订单");
                o.put("state", 0);
                o.put("state_desc", "已取消");
                return ok("订单已取消");
            }
            case "queryOrderDetail": {
                Map<String, Object> o = myOrder(me, p.get("orderid"));
                if (o == null) return fail(500, "订单不存在");
                Map<String, Object> r = ok("成功");
                r.put("order", o);
                return r;
            }
            case "addAddress": {
                if (blank(p.get("name")) || blank(p.get("phone")) || blank(p.get("address"))) return fail(500, "请填写完整的地址信息");
                Map<String, Object> a = m("id", String.valueOf(nextId++), "userid", me.id);
                fillAddress(a, p);
                addresses.add(a);
                Map<String, Object> r = ok("添加成功");
                r.put("arg1", a.get("id"));
                return r;
            }
            case "updateAddressById": {
                Map<String, Object> a = myAddress(me, p.get("id"));
                if (a == null) return fail(500, "地址不存在");
                if (blank(p.get("name")) || blank(p.get("phone")) || blank(p.get("address"))) return fail(500, "请填写完整的地址信息");
                fillAddress(a, p);
                return ok("修改成功");
            }
            case "delAddressById": {
                Map<String, Object> a = myAddress(me, p.get("id"));
                if (a == null) return fail(500, "地址不存在");
                addresses.remove(a);
                return ok("删除成功");
            }
            case "queryAddress": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> a : addresses) {
                    if (me.id.equals(a.get("userid"))) rows.add(pick(a, "id", "name", "phone", "postalcode", "area", "address", "is_default"));
                }
                Map<String, Object> r = ok("成功");
                r.put("rows", rows);
                r.put("total", rows.size());
                return r;
            }
            case "addCommentOrder": {
                Map<String, Object> o = myOrder(me, p.get("orderid"));
                if (o == null) return fail(500, "订单不存在");
                for (Map<String, Object> c : comments) {
                    if (o.get("id").equals(c.get("orderid"))) return fail(500, "该订单已评价");
                }
                double star = num(p.get("star_num"), -1);
                if (star < 0 || star > 5) return fail(500, "请选择评价星级");
                comments.add(m("star_num", star, "content", p.getOrDefault("content", ""), "orderid", o.get("id"),
                        "addtime", now(), "userid", me.id, "courierid", o.get("courierid")));
                return ok("评价成功");
            }
            case "queryCommentByUser":
            case "queryCommentOfCourier": {
                boolean byUser = name.equals("queryCommentByUser");
                String courierid = p.get("courierid");
                if (!byUser && find(couriers, courierid) == null) return fail(500, "快递员不存在");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (byUser ? me.id.equals(c.get("userid")) : String.valueOf(courierid).equals(c.get("courierid"))) {
                        rows.add(pick(c, "star_num", "content", "orderid", "addtime"));
                    }
                }
                Collections.reverse(rows);
                return page(rows, p);
            }
            case "queryExpress": {
                String number = p.get("orderid");
                if (blank(number)) return fail(500, "快递单号不能为空");
                List<Map<String, Object>> steps = tracking.get(p.getOrDefault("companyCode", "") + "|" + number.trim());
                return page(steps == null ? new ArrayList<>() : steps, p);
            }
            case "queryCourierCompany": {
                Map<String, Object> r = ok("成功");
                r.put("rows", companies);
                r.put("total", companies.size());
                return r;
            }
            case "queryNearCourier": {
                double lng = num(p.get("longitude"), 0), lat = num(p.get("latitude"), 0);
                List<Map<String, Object>> rows = new ArrayList<>(couriers);
                rows.sort(Comparator.comparingDouble(c -> distance(lat, lng, (Double) c.get("latitude"), (Double) c.get("longitude"))));
                return page(rows, p);
            }
            case "upload": {
                String data = p.get("data");
                if (blank(data)) return fail(500, "上传失败：没有文件内容");
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
                } catch (IllegalArgumentException e) {
                    return fail(500, "上传失败：文件内容不是base64");
                }
                String fname = p.getOrDefault("filename", "file").replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                String stored = "u" + (nextId++) + "_" + (fname.isEmpty() ? "file" : fname);
                files.put(stored, bytes);
                Map<String, Object> r = ok("上传成功");
                r.put("url", base + "express-api/files/" + stored);
                return r;
            }
            default:
                return null;
        }
    }

    // ======================================================================= helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(String msg) {
        return m("ret", 200, "msg", msg);
    }

    private static Map<String, Object> fail(int ret, String msg) {
        return m("ret", ret, "msg", msg);
    }

    /** One page (size 10, counted from 1) of rows, with the total. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int page = Math.max(1, (int) num(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> r = ok("成功");
        r.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        r.put("total", all.size());
        return r;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... names) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String n : names) r.put(n, src.get(n));
        return r;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> x : list) {
            if (x.get("id").equals(id)) return x;
        }
        return null;
    }

    private static Map<String, Object> myOrder(User me, String id) {
        Map<String, Object> o = find(orders, id);
        return o != null && me.id.equals(o.get("userid")) ? o : null;
    }

    private static Map<String, Object> myAddress(User me, String id) {
        Map<String, Object> a = find(addresses, id);
        return a != null && me.id.equals(a.get("userid")) ? a : null;
    }

    private static void fillAddress(Map<String, Object> a, Map<String, String> p) {
        for (String f : new String[] {"name", "phone", "postalcode", "area", "address"}) a.put(f, p.getOrDefault(f, ""));
        a.put("is_default", p.getOrDefault("is_default", "0"));
    }

    /** The user with that phone or user name. */
    private static User findUser(String who) {
        if (blank(who)) return null;
        for (User u : users) {
            if (who.equals(u.phone) || who.equals(u.username)) return u;
        }
        return null;
    }

    private static boolean useCode(String phone, String type, String code) {
        String want = codes.get(phone + ":" + type);
        if (want == null || !want.equals(code)) return false;
        codes.remove(phone + ":" + type);
        return true;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double num(String s, double dflt) {
        try {
            return s == null ? dflt : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String pic(String name) {
        return base + "express-api/img/" + name + ".png";
    }

    /** A one-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ======================================================================= seed data

    private static void seed() {
        Object[][] pics = { // name, colour, width, height
            {"ad1", 0xE53935, 64, 32}, {"ad2", 0x1E88E5, 64, 32}, {"ad3", 0x43A047, 64, 32},
            {"loading", 0xFB8C00, 64, 32}, {"sf", 0x212121, 32, 32}, {"yt", 0x8E24AA, 32, 32},
            {"zt", 0x00ACC1, 32, 32}, {"ems", 0xFDD835, 32, 32}, {"courier", 0x6D4C41, 32, 32},
            {"avatar", 0x3949AB, 32, 32}};
        for (Object[] x : pics) pictures.put(x[0] + ".png", png((Integer) x[2], (Integer) x[3], (Integer) x[1]));

        companies.add(m("id", "1", "name", "顺丰速运", "regular", "^SF\\d{12}$", "pic", pic("sf"),
                "price_note", "首重12元，续重2元/公斤", "status", false));
        companies.add(m("id", "2", "name", "圆通速递", "regular", "^YT\\d{13}$", "pic", pic("yt"),
                "price_note", "首重8元，续重1元/公斤", "status", false));
        companies.add(m("id", "3", "name", "中通快递", "regular", "^\\d{12}$", "pic", pic("zt"),
                "price_note", "首重8元，续重1元/公斤", "status", false));
        companies.add(m("id", "4", "name", "EMS", "regular", "^E[A-Z]\\d{9}CN$", "pic", pic("ems"),
                "price_note", "首重15元，续重3元/公斤", "status", false));

        // id, name, company id, stars, distance from (116.40, 39.91) in km, bearing in degrees
        Object[][] cs = {
            {"1", "王师傅", "1", 4.8, 0.10, 30}, {"2", "李师傅", "2", 4.5, 0.30, 120}, {"3", "张师傅", "3", 4.0, 0.45, 200},
            {"4", "刘师傅", "4", 3.5, 0.70, 300}, {"5", "陈师傅", "1", 5.0, 0.90, 80}, {"6", "杨师傅", "2", 4.2, 1.50, 160},
            {"7", "赵师傅", "3", 3.8, 2.80, 250}, {"8", "黄师傅", "4", 4.6, 4.20, 340}, {"9", "周师傅", "1", 4.1, 6.50, 10},
            {"10", "吴师傅", "2", 3.9, 9.00, 100}, {"11", "徐师傅", "3", 4.4, 12.00, 190}, {"12", "孙师傅", "4", 4.7, 15.00, 280}};
        for (Object[] c : cs) {
            double d = (Double) c[4], b = Math.toRadians((Integer) c[5]);
            double lat = 39.91 + d * Math.cos(b) / 111.195;
            double lng = 116.40 + d * Math.sin(b) / (111.195 * Math.cos(Math.toRadians(39.91)));
            couriers.add(m("id", c[0], "name", c[1], "phone", String.format("139000000%02d", Integer.parseInt((String) c[0])),
                    "company_name", find(companies, (String) c[2]).get("name"), "star_num", c[3],
                    "latitude", Math.round(lat * 1e6) / 1e6, "longitude", Math.round(lng * 1e6) / 1e6, "headimg", pic("courier")));
        }

        track("1", "SF123456789012",
                "2024-05-06 09:30", "已签收，签收人：本人。感谢使用顺丰速运",
                "2024-05-06 08:05", "快件交给王师傅，正在派送途中（联系电话：13900000001）",
                "2024-05-05 22:40", "快件到达【北京东城集散中心】",
                "2024-05-05 14:12", "快件在【上海浦东集散中心】完成分拣，准备发往【北京东城集散中心】",
                "2024-05-05 10:20", "顺丰速运已收取快件");
        track("1", "SF100000000001",
                "2024-05-07 18:30", "快件在【广州白云集散中心】完成分拣，准备发往【北京东城集散中心】",
                "2024-05-07 15:02", "顺丰速运已收取快件");
        track("2", "YT1234567890123",
                "2024-05-04 16:45", "快件已到达【北京朝阳公司】，正在派送中",
                "2024-05-03 21:10", "快件已从【杭州转运中心】发出，下一站【北京转运中心】",
                "2024-05-03 12:30", "【杭州市西湖区】圆通速递已揽收");
        track("3", "731234567890",
                "2024-05-02 11:20", "快件已签收，签收人：门卫",
                "2024-05-02 07:55", "【北京东城】的派件员正在派件",
                "2024-05-01 19:40", "快件已由【天津转运中心】发往【北京东城】",
                "2024-05-01 09:15", "【天津和平】的业务员已揽收");
        track("4", "EA123456789CN",
                "2024-05-08 10:00", "【北京邮政速递东城营业部】已收寄",
                "2024-05-08 09:30", "邮政速递已收取邮件");

        User demo = new User();
        demo.id = String.valueOf(nextId++);
        demo.username = "demo";
        demo.phone = "13800000000";
        demo.truename = "演示用户";
        demo.headimg = pic("avatar");
        demo.score = 120;
        demo.pwdMd5 = md5("123456");
        users.add(demo);

        Map<String, Object> c1 = couriers.get(0);
        orders.add(m("id", String.valueOf(nextId++), "userid", demo.id, "price", 18.0, "name", "文件", "goods_type", "文件",
                "send_username", "演示用户", "send_userphone", "13800000000", "send_useraddress", "北京市东城区东长安街1号",
                "to_username", "李四", "to_userphone", "13700000000", "to_useraddress", "上海市浦东新区世纪大道100号",
                "longitude", 116.40, "latitude", 39.91, "appointment_time", "2024-05-08 14:00",
                "appointment_endtime", "2024-05-08 16:00", "express_company_ids", "1", "courierid", c1.get("id"),
                "accept_company_id", "1", "accept_company_name", "顺丰速运", "courier_num", "SF0001", "num_pickup", "6381",
                "state", 2, "state_desc", "待取件", "addtime", "2024-05-08 10:12", "acceptorder_time", "2024-05-08 10:20"));
    }

    private static void track(String company, String number, String... timeAndText) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (int i = 0; i < timeAndText.length; i += 2) steps.add(m("time", timeAndText[i], "context", timeAndText[i + 1]));
        tracking.put(company + "|" + number, steps);
    }
}
