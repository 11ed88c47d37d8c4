/*
 * Stand-in for the game platform's server, which can't be had here: a small in-memory HTTP server
 * on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 at the port of the manifest's
 * com.selvidor.sdk.server_url. It answers every endpoint of ApiServer in the envelope the SDK's
 * callbacks read, {"code":0,"result":...} or {"code":N,"msg":"..."}; the pay endpoints add
 * "balance" and "ext" ({"balance","price"}, price in currency units, balance in coins of 1/100).
 * It keeps what it is sent: accounts and passwords ("passwd" AES-decrypted with Constants.AES_KEY
 * when "encrypt" is 1), tokens, one visitor account per puid, bound emails and the codes it mails
 * (printed to standard out, its outbox), orders, coin balances, events, crash reports, feedback.
 * At img/notice.png it serves the default picture notice's placeholder: a PNG of one solid rectangle.
 * Codes: 10001 missing input, 10002 unknown account, 10003 wrong password, 10004 account exists,
 * 10010 bad email, 10011 email bound elsewhere, 10012 wrong code, 10013 no such email,
 * 10005 wrong sign, 20002 unknown token, 30001 too few coins, 30002 unknown order, 30003 order already paid,
 * 500 an endpoint named in the "fail" setting. Content lives in settings that set() changes:
 * server_open, interception_content, pong, coins, fbsdk_report, log_host,
 * login_channels, notices, gifts, gift_switch, promo_codes, pay_types, price, has_web_recharge, external,
 * fail (endpoints, comma separated). Run alone: java com.selvidor.platform.PlatformServer [port]
 */
package com.selvidor.platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Each exchange is read whole, its headers stored under lower-case names and its parameters parsed
 * from a JSON body, or else from form pairs of the query and then the body, so a body value
 * replaces a query value with the same key. The request is logged and answered under the
 * instance's lock, so the maps and lists that answer() and pay() change are guarded by that one
 * lock. A Fail thrown anywhere in answering becomes the error envelope. Any other RuntimeException
 * becomes an HTTP 500. Code in the same process can start one shared instance, change its settings
 * and read back the requests and mailed codes through last() and lastCode().
 */
public class PlatformServer {

    /** The common parameters ParamMap sends as headers. */
    private static final List<String> COMMON = Arrays.asList("token", "afid", "client-id", "os-ver", "lang", "time", "os",
            "btime", "sdk-ver", "bundle", "puid", "package-version", "android-id", "model", "imei", "oaid", "net");

    private static PlatformServer instance;

    /** One request as it arrived: its endpoint, headers (lower-case names), body and parameters. */
    public static final class Req {
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        public final Map<String, Object> params;

        Req(String path, Map<String, String> headers, String body, Map<String, Object> params) {
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.params = params;
        }

        public String param(String key) {
            return str(params, key);
        }
    }

    /** An answer that ends the request with a non-zero code. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Account {
        String accid, account, pwd, channel, email;
        int coins;
        final List<Map<String, Object>> coinRecords = new ArrayList<>();
        final List<Map<String, Object>> payRecords = new ArrayList<>();
        final List<String> promos = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> visitors = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private final List<String> crashes = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int serial = 100000;

    private PlatformServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        settings.put("server_open", "1");
        settings.put("interception_content", "The server is under maintenance. Please come back later.");
        settings.put("pong", "1");
        settings.put("coins", "1000");
        settings.put("fbsdk_report", "0");
        settings.put("log_host", base);
        settings.put("login_channels", "account,facebook");
        settings.put("notices", "[{\"type\":1,\"title\":\"Welcome\",\"content\":\"Welcome to the game!\",\"img\":\"\"},"
                + "{\"type\":2,\"title\":\"Update\",\"content\":\"" + base + "web/news\",\"img\":\"" + base + "img/notice.png\"}]");
        settings.put("gifts", "[{\"name\":\"Starter pack\",\"content\":\"100 gems\",\"code\":\"WELCOME\"},"
                + "{\"name\":\"VIP pack\",\"content\":\"A rare mount\",\"code\":\"VIP2025\"}]");
        settings.put("gift_switch", "{\"status\":1}");
        settings.put("promo_codes", "WELCOME,VIP2025");
        settings.put("pay_types", "[{\"name\":\"Google Pay\",\"code\":\"google\"},{\"name\":\"Google Wallet\",\"code\":\"gwallet\","
                + "\"wallet\":{\"package_name\":\"com.selvidor.wallet\",\"action\":\"com.selvidor.wallet.PAY\"}},"
                + "{\"name\":\"Platform coins\",\"code\":\"coin\"},{\"name\":\"Web pay\",\"code\":\"web\"}]");
        settings.put("price", "4.99");
        settings.put("has_web_recharge", "1");
        settings.put("external", "0"); // 1: the web pay page opens in the browser
        settings.put("fail", "");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on the port, or returns the one already running. */
    public static synchronized PlatformServer start(int port) {
        if (instance == null) {
            try {
                instance = new PlatformServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("platform server can't listen on " + port, e);
            }
        }
        return instance;
    }

    public static synchronized PlatformServer get() {
        return instance;
    }

    public synchronized void set(String setting, String value) {
        settings.put(setting, value);
    }

    /** The last code mailed to the address, or null. */
    public synchronized String lastCode(String email) {
        return outbox.get(email);
    }

    /** The last request to the endpoint (a path such as "user/login"), or null. */
    public synchronized Req last(String path) {
        return last(path, null, null);
    }

    /** The last request to the endpoint whose parameter key has that value (any, when key is null), or null. */
    public synchronized Req last(String path, String key, String value) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Req r = requests.get(i);
            if (r.path.equals(path) && (key == null || value.equals(r.param(key)))) {
                return r;
            }
        }
        return null;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18423);
        System.out.println("platform server stand-in on " + instance.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String body = read(ex.getRequestBody());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Map<String, Object> params = parse(body, ex.getRequestURI().getRawQuery(), headers.get("content-type"));
            Req req = new Req(path, headers, body, params);
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (this) {
                requests.add(req);
                if (path.equals("img/notice.png")) {
                    send(ex, 200, "image/png", picture());
                    return;
                }
                if (path.startsWith("web/")) {
                    type = "text/html; charset=utf-8";
                    out = ("<html><body><h3>Platform stand-in</h3><p>" + path + ": no payment is taken here.</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                    send(ex, 200, type, out);
                    return;
                }
                try {
                    if (("," + settings.get("fail") + ",").contains("," + path + ",")) {
                        throw new Fail(500, "service unavailable");
                    }
                    answer.put("code", 0);
                    answer.put("result", answer(req, answer));
                } catch (Fail f) {
                    answer.remove("result");
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                }
                if (path.startsWith("pay/")) {
                    Account a = tokens.get(token(req));
                    answer.put("balance", a == null ? 0 : a.coins);
                    if (!answer.containsKey("ext")) {
                        answer.put("ext", gson.toJson(map("balance", a == null ? 0 : a.coins, "price", 0)));
                    }
                }
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, type, out);
        } catch (RuntimeException e) {
            send(ex, 500, type, ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(Req r, Map<String, Object> envelope) {
        Account a;
        switch (r.path) {
            case "app/intercaption":
                signed(r, true);
                return map("server_open", num("server_open"), "content", settings.get("interception_content"));
            case "app/init":
                signed(r, false);
                if (decrypt(need(r, "conf")) == null) {
                    throw new Fail(10001, "conf can't be read");
                }
                List<Object> channels = new ArrayList<>();
                for (String c : settings.get("login_channels").split(",")) {
                    channels.add(map("code", c.trim()));
                }
                return map("fbsdk_report", num("fbsdk_report"), "log_host", settings.get("log_host"), "login_channels", channels);
            case "app/audit":
                signed(r, true);
                return map("pong", num("pong"));
            case "app/crash":
                crashes.add(need(r, "trace"));
                return "";
            case "log/report":
            case "log/reports":
                if (!token(r).isEmpty() && !tokens.containsKey(token(r))) {
                    throw new Fail(20002, "login expired");
                }
                events.add(r.params);
                return "";
            case "user/affirm":
                String name = need(r, "account");
                if (find(name) != null) {
                    throw new Fail(10004, "account already exists");
                }
                a = create(name, "account");
                a.pwd = password(r, true);
                return user(a, login(a), false);
            case "user/login":
                if (r.params.containsKey("sign")) {
                    signed(r, true);
                }
                return loginAnswer(r);
            case "user/token_login":
                a = auth(r);
                return user(a, token(r), false);
            case "user/logout":
                signed(r, true);
                // an expired or cancelled account's token logs out too, so such a session can end
                tokens.remove(token(r));
                return "";
            case "user/cancel":
                a = check(r, need(r, "account"));
                accounts.values().remove(a);
                tokens.values().removeIf(a::equals);
                visitors.values().removeIf(a::equals);
                return "";
            case "email/code":
            case "email/code_unlogin":
                String email = email(need(r, "email"));
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(email, code);
                outbox.put(email, code);
                System.out.println("[platform outbox] to " + email + ": your " + r.param("type") + " code is " + code);
                return "";
            case "email/bind":
                a = auth(r);
                email = email(need(r, "email"));
                free(email, a);
                code(email, need(r, "code"));
                String pwd = password(r, false);
                if (!pwd.isEmpty()) {
                    if (a.pwd == null) {
                        a.pwd = pwd;
                    } else if (!a.pwd.equals(pwd)) {
                        throw new Fail(10003, "wrong password");
                    }
                }
                a.email = email;
                return user(a, token(r), false);
            case "email/update":
                a = auth(r);
                if ("1".equals(r.param("step"))) {
                    if (a.email == null) {
                        throw new Fail(10013, "no email is bound");
                    }
                    code(a.email, need(r, "code"));
                    if (a.pwd != null && !a.pwd.equals(password(r, true))) {
                        throw new Fail(10003, "wrong password");
                    }
                    a.email = null;
                } else {
                    email = email(need(r, "new_email"));
                    free(email, a);
                    code(email, need(r, "new_code"));
                    a.email = email;
                }
                return user(a, token(r), false);
            case "user/update_pwd":
                a = auth(r);
                if (a.pwd == null || !a.pwd.equals(r.param("oldpwd"))) {
                    throw new Fail(10003, "wrong password");
                }
                a.pwd = need(r, "newpwd");
                return user(a, token(r), true);
            case "user/find_pwd":
                email = need(r, "email");
                a = null;
                for (Account x : accounts.values()) {
                    a = email.equals(x.email) ? x : a;
                }
                if (a == null) {
                    throw new Fail(10013, "no account has this email");
                }
                code(email, need(r, "code"));
                a.pwd = password(r, true);
                return "";
            case "feedback/submit":
                a = auth(r);
                feedback.add(map("accid", a.accid, "content", need(r, "content"), "rating", r.param("rating"), "create_ts", now()));
                return "";
            case "feedback/state":
                a = auth(r);
                int count = 0;
                for (Map<String, Object> f : feedback) {
                    count += a.accid.equals(f.get("accid")) ? 1 : 0;
                }
                return map("count", count, "replied", 0);
            case "gift/list":
                auth(r);
                return gson.fromJson(settings.get("gifts"), JsonElement.class);
            case "gift/switch":
                auth(r);
                return gson.fromJson(settings.get("gift_switch"), JsonElement.class);
            case "gift/promotion":
                a = auth(r);
                code = need(r, "code");
                if (!("," + settings.get("promo_codes") + ",").contains("," + code + ",")) {
                    throw new Fail(10012, "unknown gift code");
                }
                if (a.promos.contains(code)) {
                    throw new Fail(10012, "gift code already used");
                }
                a.promos.add(code);
                return "";
            case "notice/list":
                return gson.fromJson(settings.get("notices"), JsonElement.class);
            default:
                if (r.path.startsWith("pay/")) {
                    return pay(r, auth(r), envelope);
                }
                throw new Fail(404, "no endpoint " + r.path);
        }
    }

    private Object loginAnswer(Req r) {
        String channel = need(r, "channel_code");
        String name = r.param("account");
        Account a;
        if ("account".equals(channel)) {
            a = check(r, name);
        } else if (name.isEmpty()) {
            String puid = r.headers.getOrDefault("puid", "");
            if (puid.isEmpty()) {
                throw new Fail(10001, "puid is required");
            }
            a = visitors.get(puid);
            if (a == null) {
                a = create("guest" + (serial + 1), channel);
                visitors.put(puid, a);
            }
        } else {
            // a third-party sign-in (facebook): the account is its user id, passwd its token
            if (password(r, false).isEmpty()) {
                throw new Fail(10003, channel + " token is required");
            }
            a = find(channel + "_" + name);
            a = a != null ? a : create(channel + "_" + name, channel);
        }
        return user(a, login(a), false);
    }

    private Object pay(Req r, Account a, Map<String, Object> envelope) {
        double price = Double.parseDouble(settings.get("price"));
        envelope.put("ext", gson.toJson(map("balance", a.coins, "price", price)));
        Map<String, Object> order;
        switch (r.path) {
            case "pay/official":
                String url = "1".equals(r.param("gen_token")) ? base + "web/recharge?token=" + token(r) : "";
                return map("has_web_recharge", num("has_web_recharge"), "web_recharge_url", url);
            case "pay/types":
                need(r, "cp_goods_id");
                return map("country_id", 1, "country_num", 1, "pay_types", gson.fromJson(settings.get("pay_types"), JsonElement.class));
            case "pay/order":
                String channel = need(r, "channel_code");
                if (!settings.get("pay_types").contains("\"" + channel + "\"")) {
                    throw new Fail(10001, "unknown pay type " + channel);
                }
                String id = "SO" + (++serial);
                order = map("sdk_order_id", id, "cp_order_id", need(r, "cp_order_id"), "skuid", need(r, "cp_goods_id"),
                        "currency", "USD", "external", "web".equals(channel) ? num("external") : 0, "pay_url", "web".equals(channel) ? base + "web/pay?sdk_order_id=" + id : "",
                        "status", 0, "channel_code", channel, "accid", a.accid, "price", price);
                if ("coin".equals(channel)) {
                    int cents = (int) Math.round(price * 100);
                    if (a.coins < cents) {
                        throw new Fail(30001, "not enough coins");
                    }
                    a.coins -= cents;
                    a.coinRecords.add(map("type_name", "Purchase " + order.get("skuid"), "amount", -cents, "create_ts", now()));
                    paid(a, order);
                    envelope.put("ext", gson.toJson(map("balance", a.coins, "price", price)));
                }
                orders.put(id, order);
                return order;
            case "pay/verify":
                order = order(a, need(r, "sdk_order_id"));
                need(r, "channel_order_id");
                need(r, "payload");
                if (order.get("status").equals(1)) {
                    throw new Fail(30003, "order already paid");
                }
                order.put("channel_order_id", r.param("channel_order_id"));
                paid(a, order);
                return map("sdk_order_id", order.get("sdk_order_id"), "status", 1);
            case "pay/order_status":
                signed(r, true);
                order = order(a, need(r, "order_num"));
                return map("sdk_order_id", order.get("sdk_order_id"), "cp_order_id", order.get("cp_order_id"), "status", order.get("status"));
            case "pay/order_state":
                signed(r, true);
                List<Object> states = new ArrayList<>();
                for (String each : need(r, "sdk_order_ids").split(",")) {
                    order = order(a, each.trim());
                    states.add(map("sdk_order_id", order.get("sdk_order_id"), "status", order.get("status")));
                }
                return states;
            case "pay/records":
                return a.payRecords;
            case "pay/coin_records":
                return a.coinRecords;
            default:
                throw new Fail(404, "no endpoint " + r.path);
        }
    }

    private void paid(Account a, Map<String, Object> order) {
        order.put("status", 1);
        a.payRecords.add(map("name", order.get("skuid"), "amount", order.get("price"), "create_ts", now()));
    }

    private Map<String, Object> order(Account a, String id) {
        Map<String, Object> order = orders.get(id);
        if (order == null || !a.accid.equals(order.get("accid"))) {
            throw new Fail(30002, "unknown order " + id);
        }
        return order;
    }

    private Account create(String name, String channel) {
        Account a = new Account();
        a.accid = String.valueOf(++serial);
        a.account = name;
        a.channel = channel;
        a.coins = num("coins");
        a.coinRecords.add(map("type_name", "Welcome coins", "amount", a.coins, "create_ts", now()));
        accounts.put(name, a);
        return a;
    }

    private Account find(String name) {
        for (Account a : accounts.values()) {
            if (a.account.equals(name) || name.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    /** The account named, with the password the request sends. */
    private Account check(Req r, String name) {
        Account a = find(name);
        if (a == null) {
            throw new Fail(10002, "account does not exist");
        }
        if (a.pwd == null || !a.pwd.equals(password(r, true))) {
            throw new Fail(10003, "wrong password");
        }
        return a;
    }

    private String login(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, a);
        return token;
    }

    private Account auth(Req r) {
        Account a = tokens.get(token(r));
        if (a == null) {
            throw new Fail(20002, "login expired");
        }
        return a;
    }

    private static String token(Req r) {
        String t = r.param("token");
        return t.isEmpty() ? r.headers.getOrDefault("token", "") : t;
    }

    private Map<String, Object> user(Account a, String token, boolean withPassword) {
        Map<String, Object> u = map("accid", a.accid, "account", a.account, "nickname", a.account, "token", token,
                "channel_code", a.channel, "email", a.email == null ? "" : a.email);
        if (withPassword) {
            u.put("password", a.pwd);
        }
        return u;
    }

    private String password(Req r, boolean required) {
        String p = required ? need(r, "passwd") : r.param("passwd");
        if ("1".equals(r.param("encrypt"))) {
            p = decrypt(p);
            if (p == null) {
                throw new Fail(10003, "passwd can't be decrypted");
            }
        }
        return p;
    }

    private void code(String email, String code) {
        if (!code.equals(codes.get(email))) {
            throw new Fail(10012, "wrong verification code");
        }
        codes.remove(email);
    }

    private static String email(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(10010, "invalid email");
        }
        return email;
    }

    private void free(String email, Account a) {
        for (Account x : accounts.values()) {
            if (x != a && email.equals(x.email)) {
                throw new Fail(10011, "email is bound to another account");
            }
        }
    }

    /** Checks "sign": MD5 of key=value, sorted and joined with '&', of the common headers (and the fields). */
    private static void signed(Req r, boolean fields) {
        Map<String, String> all = new TreeMap<>();
        for (String key : COMMON) {
            if (r.headers.containsKey(key)) {
                all.put(key, r.headers.get(key));
            }
        }
        for (String key : fields ? r.params.keySet() : new ArrayList<String>()) {
            all.put(key, r.param(key));
        }
        all.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, md5)).equals(r.param("sign"))) {
                throw new Fail(10005, "wrong sign");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Req r, String key) {
        String v = r.param(key);
        if (v.isEmpty()) {
            throw new Fail(10001, key + " is required");
        }
        return v;
    }

    /** AES of Constants.AES_KEY as AesUtils writes it; null when it doesn't decrypt. */
    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private int num(String setting) {
        return Integer.parseInt(settings.get(setting).trim());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : v instanceof String ? (String) v : new Gson().toJson(v);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Map<String, Object> parse(String body, String query, String contentType) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        if (contentType != null && contentType.contains("json") && !body.trim().isEmpty()) {
            params.putAll(gson.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() {}.getType()));
            return params;
        }
        for (String form : new String[]{query, body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    /** The picture notice's placeholder: one solid blue rectangle, a PNG. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x3F6FB5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
