// Stand-in replacement of the app's backend: the older home screens' endpoints (押题 on a bank topic).
package stub.server;

import com.google.gson.JsonObject;
import java.util.Map;

/**
 * 押题 (supporting a topic of the question bank) from the older answering page. Collection "bank_supports"
 * (uid, tid, cat_id, cat_id_2, time): one row per user and topic while the user keeps it marked. UserTopicEndpoints
 * registers the same handlers for the user topics ("bank_usertopics", marked in "usertopic_supports").
 */
final class OldHomeEndpoints {
    private OldHomeEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        registerMarks(routes, store, "update/support", "update/unSupport", "read/isYaZhen", "bank_topics", "bank_supports");
    }

    /** The support, unSupport and isYa routes of 押题 on the topics of one collection, marked in another. */
    static void registerMarks(Map<String, Handler> routes, Store store, String support, String unSupport, String isYa,
            String topics, String supports) {
        routes.put(support, r -> support(r, store, topics, supports));
        routes.put(unSupport, r -> unSupport(r, store, supports));
        routes.put(isYa, r -> isYa(r, store, supports));
    }

    private static JsonObject mark(Store store, String supports, String uid, String tid) {
        return store.first(supports, o -> uid.equals(Store.str(o, "uid")) && tid.equals(Store.str(o, "tid"))).orElse(null);
    }

    // ---- update/support: token (query); tid (form or query) ----

    private static Object support(Request r, Store store, String topics, String supports) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String tid = r.param("tid", "");
        synchronized (store) {
            JsonObject topic = store.find(topics, "tid", tid).orElse(null);
            if (topic == null) return Endpoints.error(500, "没有这道题");
            if (mark(store, supports, uid, tid) != null) return Endpoints.error(500, "已经押过这道题了");
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("tid", tid);
            row.addProperty("cat_id", Store.str(topic, "cat_id"));
            row.addProperty("cat_id_2", Store.str(topic, "cat_id_2"));
            row.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.add(supports, row);
        }
        JsonObject o = Endpoints.ok(null);
        o.addProperty("message", "押题成功");
        return o;
    }

    // ---- update/unSupport: token (query); tid (form or query) ----

    private static Object unSupport(Request r, Store store, String supports) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String tid = r.param("tid", "");
        synchronized (store) {
            JsonObject row = mark(store, supports, uid, tid);
            if (row == null) return Endpoints.error(500, "没有押过这道题");
            store.remove(supports, row);
        }
        JsonObject o = Endpoints.ok(null);
        o.addProperty("message", "已取消押题");
        return o;
    }

    // ---- read/isYaZhen: token, tid; data.is_ya "1" while the user keeps the topic marked ----

    private static Object isYa(Request r, Store store, String supports) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("is_ya", mark(store, supports, uid, r.param("tid", "")) != null ? "1" : "0");
        }
        return Endpoints.ok(data);
    }
}
