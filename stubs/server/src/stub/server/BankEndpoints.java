// Stand-in replacement of the app's backend for local runs and tests: the question bank (paged downloads by
// updatetime), update checks, VIP status, answer records, study time and the practice report.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Collections: "bank_topics", "bank_juans", "bank_usertopics" (cat_id, cat_id_2, updatetime, ...), "bank_subjects",
 * "bank_books", "bank_sections", "bank_charpters", "bank_kps" (cat_id, updatetime, ...), seeded from data/bank_*.json;
 * "bank_records" and "bank_module_records" (uid, tid, cat_id, cat_id_2, subject_id / charpter_id, my_answer, is_true,
 * score) written by the submit endpoints. A row of a bank collection is sent as it is stored; the app keeps the
 * columns its tables have. The account carries "vip_expire" (TEST HOOK test/setVip) and "study_time".
 */
final class BankEndpoints {
    private BankEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    /** Rows per page of every paged download. */
    static final int PAGE_SIZE = 3;

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("read/downloadCategory", r -> categories(r, store));
        bank(routes, store, "read/downloadQuestion", "read/updateQuestionTime", "bank_topics", "tid");
        bank(routes, store, "read/downloadJuan", "read/updateJuanTime", "bank_juans", "juan_id");
        bank(routes, store, "read/downloadSubject", "read/updateSubjectTime", "bank_subjects", "subject_id");
        bank(routes, store, "read/downloadBook", null, "bank_books", "book_id");
        bank(routes, store, "read/downloadSection", null, "bank_sections", "section_id");
        bank(routes, store, "read/downloadCharpter", "read/updateCharpterTime", "bank_charpters", "charpter_id");
        bank(routes, store, "read/downloadKnowledgePoints", "read/updateKpTime", "bank_kps", "pid");
        bank(routes, store, "read/downloadUserQuestion", "read/updateUserQuestionTime", "bank_usertopics", "tid");
        routes.put("read/downloadMyQuestion", r -> myQuestions(r, store));
        routes.put("read/isVip", r -> isVip(r, store));
        routes.put("update/submitAnswer", r -> submit(r, store, "bank_records", "subject_id"));
        routes.put("update/submitModuleAnswer", r -> submit(r, store, "bank_module_records", "charpter_id"));
        routes.put("read/downloadDoLog", r -> records(r, store, "bank_records"));
        routes.put("read/downloadDoLogModule", r -> records(r, store, "bank_module_records"));
        routes.put("update/time", r -> studyTime(r, store));
        routes.put("read/report", r -> report(r, store));
        // DownCategoryService's app-update check: the same answer as CHECKNEW's update/getUpdateInfo
        routes.put("down/update.php", routes.get("update/getUpdateInfo"));
        routes.put("test/setVip", r -> setVip(r, store));
        routes.put("test/touchBank", r -> touch(r, store));
        routes.put("test/failPage", r -> failPage(r));
    }

    // ---- paged downloads: token, page, cat_id, cat_id_2, updatetime (only rows changed after it) ----

    private static void bank(Map<String, Handler> routes, Store store, String download, String updateTime,
                             String collection, String key) {
        routes.put(download, r -> {
            JsonObject user = store.byToken(r.param("token"));
            if (user == null) return Endpoints.error(8918, OFFLINE);
            long since = number(r.param("updatetime", "0"));
            return page(r, download, sorted(store, collection, key,
                    o -> inCategory(o, r) && number(Store.str(o, "updatetime")) > since));
        });
        if (updateTime != null) routes.put(updateTime, r -> newest(r, store, collection));
    }

    /** Rows of the asked category: cat_id always, cat_id_2 when the row has one ("0" or "" for none). */
    private static boolean inCategory(JsonObject o, Request r) {
        if (!r.param("cat_id", "").equals(Store.str(o, "cat_id"))) return false;
        String rowCat2 = Store.str(o, "cat_id_2");
        return rowCat2 == null || norm(rowCat2).equals(norm(r.param("cat_id_2", "")));
    }

    private static String norm(String cat2) {
        return cat2 == null || cat2.equals("0") ? "" : cat2;
    }

    private static List<JsonObject> sorted(Store store, String collection, String key, Predicate<JsonObject> p) {
        List<JsonObject> rows = store.filter(collection, p);
        rows.sort(Comparator.comparingLong((JsonObject o) -> number(Store.str(o, "updatetime")))
                .thenComparing(o -> String.valueOf(Store.str(o, key))));
        return rows;
    }

    /** One page of rows: data {page, maxpage, list}; a page past the last answers an empty list. */
    private static Object page(Request r, String route, List<JsonObject> rows) {
        int page = (int) Math.max(1, number(r.param("page", "1")));
        if (FAILING.remove(route + "#" + page)) return Endpoints.error(500, "服务器繁忙，请稍后再试");
        int maxpage = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("maxpage", maxpage);
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- read/update*Time: token, cat_id (+ cat_id_2), updatetime: the newest updatetime of the category ----

    private static Object newest(Request r, Store store, String collection) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        long since = number(r.param("updatetime", "0"));
        long newest = 0;
        int count = 0;
        for (JsonObject o : store.filter(collection, o -> inCategory(o, r))) {
            long t = number(Store.str(o, "updatetime"));
            newest = Math.max(newest, t);
            if (t > since) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("updatetime", String.valueOf(newest));
        data.addProperty("count", count);
        return Endpoints.ok(data);
    }

    // ---- read/downloadCategory: token, page: level-1 rows (pid "0") then each one's level-2 rows ----

    private static Object categories(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.collection("categories")) {
            JsonObject row = new JsonObject();
            boolean level2 = !norm(Store.str(c, "cat_id_2")).isEmpty();
            row.addProperty("cat_id", level2 ? Store.str(c, "cat_id_2") : Store.str(c, "cat_id"));
            row.addProperty("cat_name", Store.str(c, "cat_name"));
            row.addProperty("pid", level2 ? Store.str(c, "cat_id") : "0");
            row.addProperty("display_order", Store.str(c, "order"));
            rows.add(row);
        }
        return page(r, "read/downloadCategory", rows);
    }

    // ---- read/downloadMyQuestion: token, page, cat_id, cat_id_2: the user's own questions ----

    private static Object myQuestions(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        return page(r, "read/downloadMyQuestion", sorted(store, "bank_usertopics", "tid",
                o -> inCategory(o, r) && uid.equals(Store.str(o, "uid"))));
    }

    // ---- read/isVip: token, cat_id, cat_id_2 ----

    private static Object isVip(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String expire = Store.str(user, "vip_expire");
        boolean vip = expire != null && number(expire) > System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("expire_time", vip ? expire : "0");
        data.addProperty("is_vip", vip ? "1" : "0");
        data.addProperty("timstamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("tip", vip ? "" : "开通会员可做全部试题");
        return Endpoints.ok(data);
    }

    // ---- update/submitAnswer: token (query); tid, my_answer, score, is_true (form) ----
    // ---- update/submitModuleAnswer: token (query); tid, charpter_id, my_answer, is_true (form) ----

    private static Object submit(Request r, Store store, String collection, String groupField) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String tid = r.param("tid", "");
        synchronized (store) {
            JsonObject topic = store.find("bank_topics", "tid", tid).orElse(null);
            if (topic == null) return Endpoints.error(500, "没有这道题");
            JsonObject rec = store.first(collection, o -> uid.equals(Store.str(o, "uid")) && tid.equals(Store.str(o, "tid")))
                    .orElseGet(() -> store.add(collection, new JsonObject()));
            rec.addProperty("uid", uid);
            rec.addProperty("tid", tid);
            rec.addProperty("cat_id", Store.str(topic, "cat_id"));
            rec.addProperty("cat_id_2", Store.str(topic, "cat_id_2"));
            rec.addProperty(groupField, r.param(groupField, Store.str(topic, groupField)));
            rec.addProperty("my_answer", r.param("my_answer", ""));
            rec.addProperty("is_true", r.param("is_true", "0"));
            rec.addProperty("score", r.param("score", ""));
            rec.addProperty("addtime", ReportEndpoints.now());
        }
        return Endpoints.ok(null);
    }

    // ---- read/downloadDoLog, read/downloadDoLogModule: token, page, cat_id (+ cat_id_2) ----

    private static Object records(Request r, Store store, String collection) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        return page(r, r.route(), sorted(store, collection, "tid", o -> uid.equals(Store.str(o, "uid")) && inCategory(o, r)));
    }

    // ---- update/time: token, time (seconds of study, added to the account) ----

    private static Object studyTime(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        long seconds = number(r.param("time", ""));
        if (seconds < 0) return Endpoints.error(500, "时长格式错误");
        synchronized (store) {
            user.addProperty("study_time", String.valueOf(Math.max(0, number(Store.str(user, "study_time"))) + seconds));
        }
        return Endpoints.ok(null);
    }

    // ---- read/report: token, cat_id (+ cat_id_2): computed from the user's submitted answer records ----

    private static Object report(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        List<JsonObject> done = store.filter("bank_records", o -> uid.equals(Store.str(o, "uid")) && inCategory(o, r));
        Map<String, JsonObject> bySubject = new LinkedHashMap<>();
        for (JsonObject s : store.findAll("bank_subjects", "cat_id", r.param("cat_id", ""))) {
            String id = Store.str(s, "subject_id");
            JsonObject line = new JsonObject();
            line.addProperty("subject_id", id);
            line.addProperty("subject_name", Store.str(s, "subject_name"));
            line.addProperty("do_num", String.valueOf(done.stream().filter(o -> id.equals(Store.str(o, "subject_id"))).count()));
            line.addProperty("right_num", String.valueOf(done.stream()
                    .filter(o -> id.equals(Store.str(o, "subject_id")) && "1".equals(Store.str(o, "is_true"))).count()));
            line.addProperty("total", String.valueOf(store.filter("bank_topics", o -> inCategory(o, r)
                    && id.equals(Store.str(o, "subject_id"))).size()));
            bySubject.put(id, line);
        }
        long right = done.stream().filter(o -> "1".equals(Store.str(o, "is_true"))).count();
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(Math.max(0, number(Store.str(user, "study_time")))));
        data.addProperty("total", done.size());
        data.addProperty("average", done.isEmpty() ? 0 : Math.round(right * 100.0 / done.size()));
        data.add("list", StubServer.GSON.toJsonTree(bySubject.values()));
        return Endpoints.ok(data);
    }

    // ---- TEST HOOKS: they stand for the bank's staff, not for any app call ----

    /** TEST HOOK test/setVip: token, expire_time (unix seconds; "0" ends it). */
    private static Object setVip(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        synchronized (store) {
            user.addProperty("vip_expire", r.param("expire_time", "0"));
        }
        return Endpoints.ok(null);
    }

    /** TEST HOOK test/touchBank: collection (e.g. bank_topics), key, id: the row is edited now (newest updatetime). */
    private static Object touch(Request r, Store store) {
        String collection = r.param("collection", "");
        synchronized (store) {
            JsonObject row = store.find(collection, r.param("key", ""), r.param("id", "")).orElse(null);
            if (row == null) return Endpoints.error(500, "没有这一行");
            long newest = 0;
            for (JsonObject o : store.collection(collection)) newest = Math.max(newest, number(Store.str(o, "updatetime")));
            row.addProperty("updatetime", String.valueOf(newest + 1));
        }
        return Endpoints.ok(null);
    }

    private static final java.util.Set<String> FAILING = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** TEST HOOK test/failPage: route, page: the next request for that page of that route answers an error. */
    private static Object failPage(Request r) {
        FAILING.add(r.param("route", "") + "#" + r.param("page", "1"));
        return Endpoints.ok(null);
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
