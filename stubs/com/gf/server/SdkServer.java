/*
 * Stand-in for the SDK's server (BaseHttpHelper.URL + the paths of SDKHttpHelper): a small HTTP
 * server on 127.0.0.1 that takes the SDK's form POSTs, keeps accounts, emailed codes and orders in
 * memory, checks what it is sent and answers {"code":..,"msg":..,"data":{..}}.
 */
package com.gf.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK's server for tests and the example; start() binds it and points the SDK at it.
 */
public class SdkServer {
    /** Answer codes: the numbers of com.gf.sdk.enums.ErrorCode. */
    static final int SUCCESS = 0;
    static final int FAIL = 1;
    static final int PARAM_ERROR = 1001;
    static final int ACCOUNT_NOT_EXIST = 1002;
    static final int PASSWORD_ERROR = 1003;
    static final int EMAIL_EXISTS = 1004;
    static final int VERIFY_CODE_ERROR = 1005;

    private static SdkServer instance;

    /** The "data" of game/config; a test may change it. */
    public final Map<String, Object> config = new LinkedHashMap<>();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Integer> refused = new HashMap<>();
    /** Accounts by uid; guest ids and (thirdType, openid) point at a uid. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private final Map<String, String> thirds = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    /** Emailed codes by email + "/" + type, and the (email, type) pairs whose code was validated. */
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> validated = new HashSet<>();
    /** Reported orders by orderId. */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    private static class Account {
        String uid;
        String token = "";
        String email = "";
        String password = "";
        String thirdUserName = "";
    }

    /** A checked mistake: the request is answered with this code. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private SdkServer() {
        config.put("allowShare", true);
        config.put("fbActivityOpen", false);
        config.put("fbActivityUrl", "https://www.facebook.com/events/hr");
        config.put("support_email", "support@solvitix.example");
        config.put("wsDz", "https://hr.solvitix.example");
    }

    /**
     * Binds 127.0.0.1 on a free port and sets "gf.sdk.url" to it the first time; later calls
     * return the same server.
     */
    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                SdkServer server = new SdkServer();
                http.createContext("/", server::handle);
                // Started from a daemon thread, whose daemon state the dispatcher thread takes: the
                // server does not keep the JVM alive.
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("gf.sdk.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
                instance = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The forms received at path (e.g. "game/install"), in order. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /** The code last emailed to email for type ("1" binding it, "2" a forgotten password), as a person reads it. */
    public synchronized String codeSentTo(String email, String type) {
        return codes.get(email + "/" + type);
    }

    /** From now on path answers code (msg "refused") and does nothing; 0 makes it work again. */
    public synchronized void refuse(String path, int code) {
        if (code == SUCCESS) {
            refused.remove(path);
        } else {
            refused.put(path, code);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object data = route(path, form);
            answer.put("code", SUCCESS);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (Refusal r) {
            answer.put("code", r.code);
            answer.put("msg", r.getMessage());
            answer.put("data", Map.of());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Refused paths and requests without the game's ids are turned away before the endpoint runs. */
    private Object route(String path, Map<String, String> f) {
        if (refused.containsKey(path)) {
            throw new Refusal(refused.get(path), "refused");
        }
        check(!empty(f.get("gameId")) && !empty(f.get("appId")), PARAM_ERROR);
        switch (path) {
            case "game/config": return config;
            case "user/getAndroidDeviceId": return deviceId(f);
            case "game/install": return Map.of();
            case "user/guest": return guest(f);
            case "user/register": return register(f);
            case "user/login": return login(f);
            case "user/thirdAccount": return thirdAccount(f);
            case "user/sendEmailCode": return sendEmailCode(f);
            case "user/validatorCode": return validatorCode(f);
            case "user/forgetPassword": return forgetPassword(f);
            case "user/bindEmail": return bindEmail(f);
            case "user/changePassword": return changePassword(f);
            case "game/enterGame":
            case "game/shareReport": return report(f);
            case "order/reportAndroid": return reportOrder(f);
            case "user/orderList": return orderList(f);
            default: throw new Refusal(FAIL, "unknown path");
        }
    }

    private Object deviceId(Map<String, String> f) {
        String device = f.get("androidId") + "/" + f.get("serial") + "/" + f.get("brand") + "/" + f.get("model");
        return Map.of("deviceId", devices.computeIfAbsent(device, k -> UUID.randomUUID().toString()));
    }

    private Object guest(Map<String, String> f) {
        check(!empty(f.get("guestId")), PARAM_ERROR);
        return login(accounts.get(guests.computeIfAbsent(f.get("guestId"), k -> newAccount().uid)));
    }

    private Object register(Map<String, String> f) {
        check(!empty(f.get("email")) && !empty(f.get("password")), PARAM_ERROR);
        check(byEmail(f.get("email")) == null, EMAIL_EXISTS);
        Account a = newAccount();
        a.email = f.get("email");
        a.password = f.get("password");
        return login(a);
    }

    private Object login(Map<String, String> f) {
        check(!empty(f.get("email")) && !empty(f.get("password")), PARAM_ERROR);
        Account a = byEmail(f.get("email"));
        check(a != null, ACCOUNT_NOT_EXIST);
        check(a.password.equals(f.get("password")), PASSWORD_ERROR);
        return login(a);
    }

    /**
     * (thirdType, openid) is one account; the email given is only its name (thirdUserName), not an
     * email to log in with.
     */
    private Object thirdAccount(Map<String, String> f) {
        check(!empty(f.get("thirdType")) && !empty(f.get("openid")), PARAM_ERROR);
        String key = f.get("thirdType") + "/" + f.get("openid");
        Account a = accounts.get(thirds.get(key));
        if (a == null) {
            a = newAccount();
            a.thirdUserName = empty(f.get("email")) ? f.get("openid") : f.get("email");
            a.password = f.getOrDefault("password", "");
            thirds.put(key, a.uid);
        }
        return login(a);
    }

    private Object sendEmailCode(Map<String, String> f) {
        String email = f.get("email");
        String type = f.get("type");
        check(!empty(email), PARAM_ERROR);
        if ("1".equals(type)) {
            check(byEmail(email) == null, EMAIL_EXISTS);
        } else {
            check("2".equals(type), PARAM_ERROR);
            check(byEmail(email) != null, ACCOUNT_NOT_EXIST);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email + "/" + type, code);
        validated.remove(email + "/" + type);
        System.out.println("[server] code for " + email + ": " + code);
        return Map.of();
    }

    private Object validatorCode(Map<String, String> f) {
        String key = f.get("email") + "/" + f.get("type");
        check(codes.containsKey(key) && codes.get(key).equals(f.get("code")), VERIFY_CODE_ERROR);
        validated.add(key);
        return Map.of();
    }

    private Object forgetPassword(Map<String, String> f) {
        String key = f.get("email") + "/" + f.get("type");
        check(validated.contains(key), VERIFY_CODE_ERROR);
        check(!empty(f.get("password")), PARAM_ERROR);
        Account a = byEmail(f.get("email"));
        check(a != null, ACCOUNT_NOT_EXIST);
        a.password = f.get("password");
        validated.remove(key);
        codes.remove(key);
        return Map.of();
    }

    private Object bindEmail(Map<String, String> f) {
        Account a = accounts.get(f.get("uid"));
        check(a != null, ACCOUNT_NOT_EXIST);
        String email = f.get("email");
        check(!empty(email) && !empty(f.get("password")), PARAM_ERROR);
        String key = email + "/1";
        check(codes.containsKey(key) && codes.get(key).equals(f.get("code")), VERIFY_CODE_ERROR);
        Account owner = byEmail(email);
        check(owner == null || owner == a, EMAIL_EXISTS);
        a.email = email;
        a.password = f.get("password");
        codes.remove(key);
        validated.remove(key);
        return user(a);
    }

    private Object changePassword(Map<String, String> f) {
        Account a = accounts.get(f.get("uid"));
        check(a != null && a.email.equals(f.get("email")), ACCOUNT_NOT_EXIST);
        check(a.password.equals(f.get("oldPassword")), PASSWORD_ERROR);
        check(!empty(f.get("newPassword")), PARAM_ERROR);
        a.password = f.get("newPassword");
        return Map.of();
    }

    /** game/enterGame and game/shareReport: the request is already recorded. */
    private Object report(Map<String, String> f) {
        check(accounts.containsKey(f.get("uid")), ACCOUNT_NOT_EXIST);
        return Map.of();
    }

    private Object reportOrder(Map<String, String> f) {
        check(accounts.containsKey(f.get("uid")), ACCOUNT_NOT_EXIST);
        check(!empty(f.get("orderId")) && !empty(f.get("productId")) && !empty(f.get("purchaseData")), PARAM_ERROR);
        orders.putIfAbsent(f.get("orderId"), f);
        return Map.of();
    }

    private Object orderList(Map<String, String> f) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> order : orders.values()) {
            if (order.get("uid").equals(f.get("uid"))) {
                list.add(Map.of("orderId", order.get("orderId"), "productId", order.get("productId"),
                        "serverId", order.getOrDefault("serverId", ""), "roleId", order.getOrDefault("roleId", "")));
            }
        }
        return Map.of("orders", list);
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = String.valueOf(100001 + accounts.size());
        accounts.put(a.uid, a);
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (!a.email.isEmpty() && a.email.equals(email)) {
                return a;
            }
        }
        return null;
    }

    /** Each login gives the account a new token. */
    private Map<String, Object> login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return user(a);
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", a.uid);
        data.put("token", a.token);
        data.put("email", a.email);
        data.put("password", a.password);
        data.put("thirdUserName", a.thirdUserName);
        data.put("enabled", 1);
        data.put("bindEmail", a.email.isEmpty() ? 0 : 1);
        return data;
    }

    private static void check(boolean ok, int code) {
        if (!ok) {
            throw new Refusal(code, switch (code) {
                case PARAM_ERROR -> "param error";
                case ACCOUNT_NOT_EXIST -> "account not exist";
                case PASSWORD_ERROR -> "password error";
                case EMAIL_EXISTS -> "email exists";
                default -> "verify code error";
            });
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }
}
