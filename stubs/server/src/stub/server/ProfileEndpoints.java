// Stand-in replacement of the app's backend for local runs and tests: the account screens (forgotten password with
// its SMS code, nickname, feedback and the list of feedback replies with their read mark).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Works on "accounts" and "codes" as AccountEndpoints does, and on "suggests" (id, uid, suggest, replay,
 * replay_read, as MainEndpoints describes, plus retime: when the reply was written).
 */
final class ProfileEndpoints {
    private ProfileEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("member/getCode", r -> AccountEndpoints.sendCode(r, store, true));
        routes.put("member/forgetPassword", r -> forgetPassword(r, store));
        routes.put("update/nickname", r -> nickname(r, store));
        routes.put("create/suggest", r -> suggest(r, store));
        routes.put("user/replayList", r -> replyList(r, store));
        routes.put("user/replayReplay", r -> replyRead(r, store));
        // TEST HOOK, not an app endpoint: stands for the staff answering the newest unanswered suggestion of a tel.
        routes.put("test/reply", r -> staffReply(r, store));
    }

    // ---- member/forgetPassword: tel, code, password ----

    private static Object forgetPassword(Request r, Store store) {
        String tel = r.param("tel", "").trim();
        String code = r.param("code", "").trim();
        String password = r.param("password", "");
        if (password.length() < 6 || password.length() > 16) return Endpoints.error(500, "密码长度不能小于6位或大于16位");
        synchronized (store) {
            JsonObject acct = store.find("accounts", "tel", tel).orElse(null);
            if (acct == null) return Endpoints.error(500, "该手机号尚未注册");
            JsonObject sent = store.find("codes", "tel", tel).orElse(null);
            if (sent == null || code.isEmpty() || !code.equals(Store.str(sent, "code"))) {
                return Endpoints.error(500, "验证码错误");
            }
            store.remove("codes", sent);
            acct.addProperty("password", password);
        }
        return message(200, "密码修改成功，请重新登录");
    }

    // ---- update/nickname: token, nickname ----

    private static Object nickname(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String nickname = r.param("nickname", "").trim();
        if (nickname.isEmpty()) return Endpoints.error(500, "昵称不能为空");
        synchronized (store) {
            user.addProperty("nickname", nickname);
        }
        return message(200, "修改成功");
    }

    // ---- create/suggest: token, suggest ----

    private static Object suggest(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String text = r.param("suggest", "").trim();
        if (text.isEmpty()) return Endpoints.error(500, "请输入您的意见或建议");
        synchronized (store) {
            JsonObject s = new JsonObject();
            s.addProperty("id", String.valueOf(store.nextId("suggests", "id")));
            s.addProperty("uid", Store.str(user, "uid"));
            s.addProperty("suggest", text);
            s.addProperty("replay", "");
            s.addProperty("replay_read", "0");
            store.add("suggests", s);
        }
        return message(200, "提交成功，感谢您的反馈");
    }

    // ---- user/replayList: token ----

    /** The user's answered suggestions, newest first: id, title, suggest, replay, retime, is_read. */
    private static Object replyList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject s : store.filter("suggests", s -> uid.equals(Store.str(s, "uid")) && !blank(Store.str(s, "replay")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(s, "id"));
                o.addProperty("title", Store.str(s, "suggest"));
                o.addProperty("suggest", Store.str(s, "suggest"));
                o.addProperty("replay", Store.str(s, "replay"));
                String retime = Store.str(s, "retime");
                o.addProperty("retime", retime == null ? "" : retime);
                o.addProperty("is_read", "1".equals(Store.str(s, "replay_read")) ? "1" : "0");
                list.add(o);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        JsonObject data = new JsonObject();
        data.add("list", newestFirst);
        return Endpoints.ok(data);
    }

    // ---- user/replayReplay: token, id ----

    private static Object replyRead(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String id = r.param("id", "");
        synchronized (store) {
            JsonObject s = store.first("suggests", x -> id.equals(Store.str(x, "id")) && uid.equals(Store.str(x, "uid")))
                    .orElse(null);
            if (s == null) return Endpoints.error(500, "该反馈不存在");
            s.addProperty("replay_read", "1");
        }
        return message(200, "ok");
    }

    // ---- test/reply: tel, replay (TEST HOOK) ----

    private static Object staffReply(Request r, Store store) {
        String tel = r.param("tel", "");
        String text = r.param("replay", "");
        synchronized (store) {
            JsonObject acct = store.find("accounts", "tel", tel).orElse(null);
            if (acct == null || text.isEmpty()) return Endpoints.error(404, "no such tel or empty reply");
            String uid = Store.str(acct, "uid");
            JsonObject last = null;
            for (JsonObject s : store.filter("suggests", s -> uid.equals(Store.str(s, "uid")) && blank(Store.str(s, "replay")))) {
                last = s;
            }
            if (last == null) return Endpoints.error(404, "no unanswered suggestion");
            last.addProperty("replay", text);
            last.addProperty("replay_read", "0");
            last.addProperty("retime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        }
        return message(200, "ok");
    }

    private static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
