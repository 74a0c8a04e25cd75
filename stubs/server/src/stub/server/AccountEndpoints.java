// Stand-in replacement of the app's backend for local runs and tests: login, third-party login, SMS codes,
// registration, registration help and the red-dot counts of the login and registration screens.
package stub.server;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Accounts live in collection "accounts" (uid, tel, password, nickname, role, avatar, ... as the login record
 * below names them), sent codes in "codes" (tel, code, time), help requests in "help_requests", red-dot
 * items in "notices" (uid, type, read).
 */
final class AccountEndpoints {
    private AccountEndpoints() {}

    /** The user record fields of a login reply (LoginOpt_Modle), answered from the account ("" when unset). */
    private static final String[] RECORD_FIELDS = {
        "uid", "nickname", "tel", "avatar", "avatar_name", "level", "reg_type", "note",
        "province_id", "province", "city_id", "city", "cat_id", "cat_name", "cat_id_2", "cat_name_2",
        "incode", "incode_tip", "share_title", "share_text", "share_qrcode", "share_url", "y_code",
        "listen_status", "welcome", "qq", "weixin", "title", "title_bottom"
    };

    /** Unset choices the app tests as the text "null" (an unset cat_id is "0"): MainActivity.goTo_Cat sends such a user to complete them. */
    private static final List<String> UNSET_AS_NULL = List.of("cat_name", "cat_name_2", "province", "city");

    /** Red-dot kinds shown on the "mine" tab; mine_count is their sum. half_count is counted on its own. */
    private static final String[] MINE_KINDS = {"video", "vip", "order", "card", "last", "test", "message"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("bind/login", r -> login(r, store));
        routes.put("bind/loginByother", r -> loginByOther(r, store));
        routes.put("member/getCodereg", r -> sendCode(r, store, false));
        routes.put("member/register", r -> registerAccount(r, store));
        routes.put("mobile/helpRegisterUser", r -> helpRegister(r, store));
        routes.put("active/getLittleRed", r -> littleRed(r, store));
        // TEST HOOK, not an app endpoint: tests run in the app's JVM and cannot see this server's memory,
        // so they read the last code "sent" to a tel here.
        routes.put("test/lastCode", r -> lastCode(r, store));
    }

    // ---- bind/login: tel + password ----

    private static Object login(Request r, Store store) {
        String tel = r.param("tel", "").trim();
        String password = r.param("password", "");
        if (tel.isEmpty() || password.isEmpty()) return Endpoints.error(500, "请输入手机号和密码");
        synchronized (store) {
            JsonObject acct = store.find("accounts", "tel", tel).orElse(null);
            if (acct == null || !password.equals(Store.str(acct, "password"))) {
                return Endpoints.error(500, "账号或密码错误，请检查重新输入");
            }
            return loginReply(acct, store);
        }
    }

    // ---- bind/loginByother: from (QQ, Weixin, Weibo, Renren, huawei) + thirdid (+ nickname) ----

    private static Object loginByOther(Request r, Store store) {
        String from = r.param("from", "").trim();
        String thirdid = r.param("thirdid", "").trim();
        if (from.isEmpty() || thirdid.isEmpty()) return Endpoints.error(500, "第三方登录信息不完整");
        synchronized (store) {
            JsonObject acct = store.first("accounts",
                    a -> from.equals(Store.str(a, "third_from")) && thirdid.equals(Store.str(a, "thirdid"))).orElse(null);
            if (acct == null) {
                acct = new JsonObject();
                String uid = String.valueOf(store.nextId("accounts", "uid"));
                String nickname = r.param("nickname", "").trim();
                acct.addProperty("uid", uid);
                acct.addProperty("tel", "");
                acct.addProperty("nickname", nickname.isEmpty() ? "用户" + uid : nickname);
                acct.addProperty("role", "normal");
                acct.addProperty("avatar", "");
                acct.addProperty("third_from", from);
                acct.addProperty("thirdid", thirdid);
                acct.addProperty("reg_from", r.param("reg_from", ""));
                store.add("accounts", acct);
            }
            return loginReply(acct, store);
        }
    }

    /** Issues a fresh token for the account and answers its user record. Call while holding the store's lock. */
    private static JsonObject loginReply(JsonObject acct, Store store) {
        String token = Endpoints.newToken();
        acct.addProperty("token", token);
        store.putToken(token, acct);
        JsonObject data = new JsonObject();
        for (String f : RECORD_FIELDS) {
            String v = Store.str(acct, f);
            data.addProperty(f, v != null ? v : f.equals("cat_id") ? "0" : UNSET_AS_NULL.contains(f) ? "null" : "");
        }
        data.addProperty("token", token);
        // 0 sends a third-party user without a phone number to the binding screen.
        String tel = Store.str(acct, "tel");
        data.addProperty("is_bind", tel == null || tel.isEmpty() ? 0 : 1);
        return Endpoints.ok(data);
    }

    // ---- member/getCodereg: tel of a new account; member/getCode (ProfileEndpoints): tel of an existing one ----

    static Object sendCode(Request r, Store store, boolean registered) {
        String tel = r.param("tel", "").trim();
        if (!tel.matches("\\d{11}")) return Endpoints.error(500, "手机号输入错误！");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (store) {
            boolean exists = store.find("accounts", "tel", tel).isPresent();
            if (exists && !registered) return Endpoints.error(500, "该手机号已注册，请直接登录");
            if (!exists && registered) return Endpoints.error(500, "该手机号尚未注册");
            for (JsonObject old : store.findAll("codes", "tel", tel)) store.remove("codes", old);
            JsonObject c = new JsonObject();
            c.addProperty("tel", tel);
            c.addProperty("code", code);
            c.addProperty("time", System.currentTimeMillis() / 1000);
            store.add("codes", c);
        }
        // The SMS the real backend would send.
        System.err.println("SMS to " + tel + ": " + code);
        return message(200, "验证码已发送，请注意查收");
    }

    // ---- member/register: tel, code, password, nickname (+ reg_from) ----

    private static Object registerAccount(Request r, Store store) {
        String tel = r.param("tel", "").trim();
        String code = r.param("code", "").trim();
        String password = r.param("password", "");
        String nickname = r.param("nickname", "").trim();
        if (!tel.matches("\\d{11}")) return Endpoints.error(500, "手机号输入错误！");
        if (password.length() < 6 || password.length() > 16) return Endpoints.error(500, "密码长度不能小于6位或大于16位");
        if (nickname.isEmpty()) return Endpoints.error(500, "昵称不能为空");
        synchronized (store) {
            if (store.find("accounts", "tel", tel).isPresent()) return Endpoints.error(500, "该手机号已注册，请直接登录");
            JsonObject sent = store.find("codes", "tel", tel).orElse(null);
            if (sent == null || code.isEmpty() || !code.equals(Store.str(sent, "code"))) {
                return Endpoints.error(500, "验证码错误");
            }
            store.remove("codes", sent);
            JsonObject acct = new JsonObject();
            acct.addProperty("uid", String.valueOf(store.nextId("accounts", "uid")));
            acct.addProperty("tel", tel);
            acct.addProperty("password", password);
            acct.addProperty("nickname", nickname);
            acct.addProperty("role", "normal");
            acct.addProperty("avatar", "");
            acct.addProperty("reg_from", r.param("reg_from", ""));
            store.add("accounts", acct);
        }
        return message(200, "注册成功");
    }

    // ---- mobile/helpRegisterUser: tel (token when logged in) ----

    private static Object helpRegister(Request r, Store store) {
        String tel = r.param("tel", "").trim();
        if (tel.isEmpty()) return Endpoints.error(500, "请先填写手机号，客服会通过该号码联系您");
        JsonObject user = store.byToken(r.param("token"));
        synchronized (store) {
            JsonObject h = new JsonObject();
            h.addProperty("id", String.valueOf(store.nextId("help_requests", "id")));
            h.addProperty("tel", tel);
            h.addProperty("uid", user == null ? "" : Store.str(user, "uid"));
            h.addProperty("time", System.currentTimeMillis() / 1000);
            store.add("help_requests", h);
        }
        return message(200, "已收到您的注册协助申请，客服会尽快联系您");
    }

    // ---- active/getLittleRed: token ----

    private static Object littleRed(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, "登录已失效，请重新登录");
        String uid = Store.str(user, "uid");
        JsonObject data = new JsonObject();
        int mine = 0;
        for (String kind : MINE_KINDS) {
            int n = unread(store, uid, kind);
            data.addProperty(kind + "_count", n);
            mine += n;
        }
        data.addProperty("half_count", unread(store, uid, "half"));
        data.addProperty("mine_count", mine);
        return Endpoints.ok(data);
    }

    private static int unread(Store store, String uid, String kind) {
        List<JsonObject> items = store.filter("notices",
                n -> uid != null && uid.equals(Store.str(n, "uid")) && kind.equals(Store.str(n, "type"))
                        && !"1".equals(Store.str(n, "read")));
        return items.size();
    }

    // ---- test/lastCode: tel (TEST HOOK) ----

    private static Object lastCode(Request r, Store store) {
        JsonObject sent = store.find("codes", "tel", r.param("tel")).orElse(null);
        if (sent == null) return Endpoints.error(404, "no code sent to this tel");
        JsonObject data = new JsonObject();
        data.addProperty("code", Store.str(sent, "code"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", data);
        return o;
    }

    private static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
