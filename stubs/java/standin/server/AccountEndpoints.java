/*
 * The backend stand-in's account endpoints (AccountApi, SysConfigApi): login by account and
 * password or by phone and SMS code, codes, user info, rivers, versions, passwords, QR login,
 * tokens and registration, over the "accounts", "rivers", "version", "qrKeys" and "registrations"
 * of the seed data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each handler that register routes reads the request's parameters and its "token" header, and
 * returns a status, msg and data object built by ok or fail. All state stays in memory. The tokens
 * map links each issued token to an account name, or to null for getRandom. smsCodes holds the
 * last code sent to each phone. Password changes, QR confirmations and registrations are written
 * straight into the backend's seed data, so later requests see them.
 */
class AccountEndpoints {
    private static final String AUTH = "/api/v1/base/authentication/";
    private final Backend backend;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AccountEndpoints(Backend backend) {
        this.backend = backend;
    }

    static AccountEndpoints register(Backend backend) {
        AccountEndpoints e = new AccountEndpoints(backend);
        backend.route(AUTH + "vaildateAccout", e::login);
        backend.route(AUTH + "sendValidateSms", e::sendSms);
        backend.route(AUTH + "getUserInfo", e::userInfo);
        backend.route(AUTH + "getRivers", e::rivers);
        backend.route(AUTH + "getNextRivers", e::nextRivers);
        backend.route(AUTH + "getRandom", r -> ok(e.issueToken(null)));
        backend.route(AUTH + "vailadToken", r -> e.tokens.containsKey(r.header("token")) ? ok("有效") : fail("登录已失效"));
        backend.route("/api/v1/getLastVersion", e::lastVersion);
        backend.route("/api/v1/vaildatePassword", e::password);
        backend.route("/api/v1/getKeyValueForQRCodeR", e::qrLogin);
        backend.route("/api/v1/wechat/vaildWeChatCode", e::validCode);
        backend.route("/api/v1/persion/registerLhgpsinfor", e::register);
        return e;
    }

    static JsonObject ok(Object data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", 0);
        response.addProperty("msg", "操作成功");
        response.add("data", Backend.GSON.toJsonTree(data));
        return response;
    }

    static JsonObject fail(int status, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("msg", msg);
        response.add("data", null);
        return response;
    }

    static JsonObject fail(String msg) {
        return fail(1, msg);
    }

    private JsonArray accounts() {
        return backend.data().getAsJsonArray("accounts");
    }

    private JsonObject account(String field, String value) {
        for (JsonElement element : accounts()) {
            JsonObject account = element.getAsJsonObject();
            if (account.has(field) && account.get(field).getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** The account that owns the user with that gpsId. */
    private JsonObject accountOfUser(String gpsId) {
        for (JsonElement element : accounts()) {
            for (JsonElement user : element.getAsJsonObject().getAsJsonObject("server").getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("gpsId").getAsString().equals(gpsId)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The account the request's token was issued for. */
    JsonObject current(Backend.Request request) {
        String name = tokens.get(request.header("token"));
        return name == null ? null : account("account", name);
    }

    private String issueToken(String accountName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountName);
        return token;
    }

    private JsonObject serverUser(JsonObject account) {
        JsonObject server = account.getAsJsonObject("server").deepCopy();
        server.addProperty("token", issueToken(account.get("account").getAsString()));
        return server;
    }

    private Object login(Backend.Request r) {
        String user = r.param("user");
        String phone = r.param("phone");
        String password = r.param("password");
        String code = r.param("code");
        if (!user.isEmpty() || !password.isEmpty()) {
            JsonObject account = !user.isEmpty() ? account("account", user) : account("phone", phone);
            if (account == null) {
                return fail("账号不存在");
            }
            if (!account.get("password").getAsString().equals(password)) {
                return fail("用户名或密码错误");
            }
            return ok(serverUser(account));
        }
        if (phone.isEmpty() || code.isEmpty()) {
            return fail("请输入手机号和验证码");
        }
        if (!code.equals(smsCodes.get(phone)) && !phoneLoginKey(code)) {
            return fail("验证码错误");
        }
        JsonObject account = account("phone", phone);
        if (account == null) {
            return fail("该手机号未注册");
        }
        smsCodes.remove(phone);
        return ok(serverUser(account));
    }

    /** A key the seed's "phoneLoginKeys" lets log a registered phone in without an SMS code (an app's auto-login). */
    private boolean phoneLoginKey(String code) {
        JsonArray keys = backend.data().getAsJsonArray("phoneLoginKeys");
        return keys != null && keys.contains(new JsonPrimitive(code));
    }

    private Object sendSms(Backend.Request r) {
        String phone = r.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output and kept in smsCodes, where smsCode reads
        // it; nothing is sent to the phone.
        System.out.println("backend stand-in: SMS code for " + phone + " is " + code);
        return ok("验证码已发送");
    }

    /** The code last sent to that phone (the stand-in's outbox, for the tests and the launcher). */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private Object userInfo(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return fail(401, "登录已失效，请重新登录");
        }
        JsonObject server = account.getAsJsonObject("server").deepCopy();
        server.addProperty("token", r.header("token"));
        return ok(server);
    }

    private JsonArray rivers() {
        return backend.data().getAsJsonArray("rivers");
    }

    private static JsonObject river(JsonObject river) {
        JsonObject copy = new JsonObject();
        for (String field : new String[]{"id", "name", "adcd", "s1"}) {
            if (river.has(field)) {
                copy.add(field, river.get(field));
            }
        }
        return copy;
    }

    /**
     * The region prefix of an adcd: its code without the trailing zero parts (province, city and
     * county take two digits, town, village and group three); other codes lose their trailing
     * zero pairs.
     */
    static String prefix(String adcd) {
        String p = adcd == null ? "" : adcd;
        if (p.length() == 12 || p.length() == 15) {
            int end = 0;
            for (int at = 0, part = 0; at < p.length(); part++) {
                int next = at + (part < 3 ? 2 : 3);
                if (!p.substring(at, next).matches("0+")) {
                    end = next;
                }
                at = next;
            }
            return p.substring(0, end);
        }
        while (p.endsWith("00")) {
            p = p.substring(0, p.length() - 2);
        }
        return p;
    }

    private static boolean chief(JsonObject river, String gpsId) {
        if (river.has("chiefs")) {
            for (JsonElement chief : river.getAsJsonArray("chiefs")) {
                if (chief.getAsJsonObject().get("gpsId").getAsString().equals(gpsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object rivers(Backend.Request r) {
        String gpsId = r.param("gpsid");
        String prefix = prefix(r.param("adcd"));
        JsonArray mine = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement element : rivers()) {
            JsonObject river = element.getAsJsonObject();
            if (chief(river, gpsId)) {
                mine.add(river(river));
            }
            if (river.get("adcd").getAsString().startsWith(prefix)) {
                all.add(river(river));
            }
        }
        JsonObject information = new JsonObject();
        information.add("myRivers", mine);
        information.add("allRivers", all);
        information.addProperty("riverLakeTree", 0);
        return ok(information);
    }

    private Object nextRivers(Backend.Request r) {
        String prefix = prefix(r.param("adcd"));
        String key = r.param("key");
        JsonArray found = new JsonArray();
        for (JsonElement element : rivers()) {
            JsonObject river = element.getAsJsonObject();
            if (river.get("adcd").getAsString().startsWith(prefix) && river.get("name").getAsString().contains(key)) {
                found.add(river(river));
            }
        }
        JsonObject information = new JsonObject();
        information.add("allRivers", found);
        information.addProperty("riverLakeTree", 0);
        return ok(information);
    }

    private Object lastVersion(Backend.Request r) {
        JsonObject version = backend.data().getAsJsonObject("version");
        if (version == null) {
            return fail("无更新");
        }
        return ok(version);
    }

    private Object password(Backend.Request r) {
        JsonObject account = accountOfUser(r.param("gpsid"));
        if (account == null) {
            return fail("用户不存在");
        }
        if (!account.get("password").getAsString().equals(r.param("password"))) {
            return fail("原密码错误");
        }
        String newPassword = r.param("newpassword");
        if (newPassword.isEmpty()) {
            return ok("原密码正确");
        }
        account.addProperty("password", newPassword);
        return ok("密码修改成功");
    }

    private Object qrLogin(Backend.Request r) {
        JsonObject keys = backend.data().getAsJsonObject("qrKeys");
        String key = r.param("qrcodeguid");
        if (keys == null || !keys.has(key)) {
            return fail("二维码无效");
        }
        if (accountOfUser(r.param("gpsid")) == null) {
            return fail("用户不存在");
        }
        keys.addProperty(key, r.param("gpsid"));
        return ok("扫码登录成功");
    }

    private Object validCode(Backend.Request r) {
        String phone = r.param("phone");
        if (!r.param("code").equals(smsCodes.get(phone))) {
            return fail("验证码错误");
        }
        JsonObject account = account("phone", phone);
        if (account != null) {
            smsCodes.remove(phone);
            return ok(serverUser(account));
        }
        JsonArray registrations = backend.data().getAsJsonArray("registrations");
        if (registrations != null) {
            for (JsonElement element : registrations) {
                if (element.getAsJsonObject().get("ownerphon").getAsString().equals(phone)) {
                    return fail(-403, "正在审核中");
                }
            }
        }
        return fail(-404, "该手机号未注册，请完善信息");
    }

    private Object register(Backend.Request r) {
        String phone = r.param("ownerphon");
        if (r.param("usename").isEmpty() || !phone.matches("1\\d{10}") || r.param("adcd").isEmpty()) {
            return fail(0, "请填写完整的注册信息");
        }
        if (account("phone", phone) != null) {
            return fail(0, "该手机号已注册");
        }
        JsonArray registrations = backend.data().getAsJsonArray("registrations");
        if (registrations == null) {
            registrations = new JsonArray();
            backend.data().add("registrations", registrations);
        }
        JsonObject registration = new JsonObject();
        for (String field : new String[]{"usename", "ownerphon", "passwords", "sex", "adcd", "unitnm", "unitids"}) {
            registration.addProperty(field, r.param(field));
        }
        registrations.add(registration);
        // This endpoint's success is status 1.
        return fail(1, "注册成功，等待审核");
    }
}
