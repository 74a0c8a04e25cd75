// Stand-in replacement of the app's backend for local runs and tests: practice records and reports (练习记录),
// computed from the answer records the user has submitted.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads "bank_records" (a paper's answers, by the topic's juan_id) and "bank_module_records" (a chapter's answers,
 * by charpter_id), both written by update/submitAnswer and update/submitModuleAnswer (their "addtime" is the time of
 * the submission). Clearing a paper or a chapter archives the attempt in "report_attempts" (uid, kind, key, addtime,
 * num_answer, num_right, score, accuracy) and removes its records, so the next attempt starts empty.
 * A paper's report_id is its juan_id.
 */
final class ReportEndpoints {
    private ReportEndpoints() {}

    private static final String OFFLINE = "您的账号已经在其他设备登录，请重新登录。";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("report/list_zhenti", r -> listZhenti(r, store));
        routes.put("report/detail_zhenti", r -> detailZhenti(r, store));
        routes.put("report/list_module", r -> listModule(r, store));
        routes.put("report/clear_record_zhenti", r -> clear(r, store, "zhenti", "juan_id"));
        routes.put("report/clear_record_module", r -> clear(r, store, "module", "charpter_id"));
        routes.put("report/submit_module", routes.get("update/submitModuleAnswer"));
    }

    /** One answer record with the topic it answers, or null when the topic is gone. */
    private static final class Answer {
        final JsonObject rec;
        final JsonObject topic;

        Answer(JsonObject rec, JsonObject topic) {
            this.rec = rec;
            this.topic = topic;
        }

        boolean right() {
            return "1".equals(Store.str(rec, "is_true"));
        }

        double score() {
            return right() ? num(Store.str(topic, "score")) : 0;
        }
    }

    private static List<Answer> answers(Store store, String collection, String uid, String field, String key) {
        List<Answer> out = new ArrayList<>();
        for (JsonObject rec : store.filter(collection, o -> uid.equals(Store.str(o, "uid")))) {
            JsonObject topic = store.find("bank_topics", "tid", Store.str(rec, "tid")).orElse(null);
            if (topic != null && (key == null || key.equals(Store.str(topic, field)))) out.add(new Answer(rec, topic));
        }
        return out;
    }

    private static boolean inCategory(JsonObject o, Request r) {
        if (!r.param("cat_id", "").equals(Store.str(o, "cat_id"))) return false;
        String c2 = Store.str(o, "cat_id_2");
        return c2 == null || norm(c2).equals(norm(r.param("cat_id_2", "")));
    }

    private static String norm(String c) {
        return c == null || c.equals("0") ? "" : c;
    }

    private static List<JsonObject> topics(Store store, String field, String key) {
        return store.filter("bank_topics", o -> key.equals(Store.str(o, field)) && !"1".equals(Store.str(o, "is_delete")));
    }

    private static double fullScore(List<JsonObject> topics) {
        double s = 0;
        for (JsonObject t : topics) s += num(Store.str(t, "score"));
        return s;
    }

    private static String latest(List<Answer> done) {
        String t = "";
        for (Answer a : done) {
            String at = Store.str(a.rec, "addtime");
            if (at != null && at.compareTo(t) > 0) t = at;
        }
        return t.isEmpty() ? now() : t;
    }

    /** One attempt: time, answered, right, score and accuracy. */
    private static JsonObject attempt(String addtime, List<Answer> done) {
        long right = done.stream().filter(Answer::right).count();
        double score = done.stream().mapToDouble(Answer::score).sum();
        JsonObject a = new JsonObject();
        a.addProperty("addtime", addtime);
        a.addProperty("num_answer", String.valueOf(done.size()));
        a.addProperty("num_right", String.valueOf(right));
        a.addProperty("score", fmt(score));
        a.addProperty("accuracy", String.valueOf(done.isEmpty() ? 0 : Math.round(right * 100.0 / done.size())));
        return a;
    }

    /** Archived attempts of a paper or chapter, oldest first, then the current one when it has answers. */
    private static JsonArray attempts(Store store, String uid, String kind, String key, List<Answer> done) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.filter("report_attempts", o -> uid.equals(Store.str(o, "uid"))
                && kind.equals(Store.str(o, "kind")) && key.equals(Store.str(o, "key")))) {
            JsonObject copy = a.deepCopy();
            copy.remove("uid");
            copy.remove("kind");
            copy.remove("key");
            list.add(copy);
        }
        if (!done.isEmpty()) list.add(attempt(latest(done), done));
        return list;
    }

    // ---- report/list_zhenti: token, cat_id, cat_id_2: one row per paper the user has answered in ----

    private static Object listZhenti(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        List<String> juans = new ArrayList<>();
        for (Answer a : answers(store, "bank_records", uid, null, null)) add(juans, Store.str(a.topic, "juan_id"));
        for (JsonObject a : store.filter("report_attempts", o -> uid.equals(Store.str(o, "uid")) && "zhenti".equals(Store.str(o, "kind")))) {
            add(juans, Store.str(a, "key"));
        }
        JsonArray data = new JsonArray();
        for (String juanId : juans) {
            JsonObject juan = store.find("bank_juans", "juan_id", juanId).orElse(null);
            if (juan != null && inCategory(juan, r)) data.add(paper(store, uid, juan));
        }
        return Endpoints.ok(data);
    }

    private static void add(List<String> keys, String key) {
        if (key != null && !key.isEmpty() && !keys.contains(key)) keys.add(key);
    }

    /** A paper's report: info (totals, score, remark), list_report (attempts), list_charpter (per chapter). */
    private static JsonObject paper(Store store, String uid, JsonObject juan) {
        String juanId = Store.str(juan, "juan_id");
        List<JsonObject> topics = topics(store, "juan_id", juanId);
        List<Answer> done = answers(store, "bank_records", uid, "juan_id", juanId);
        JsonArray attempts = attempts(store, uid, "zhenti", juanId, done);
        String addtime = attempts.size() == 0 ? now() : Store.str(attempts.get(attempts.size() - 1).getAsJsonObject(), "addtime");
        long right = done.stream().filter(Answer::right).count();
        double score = done.stream().mapToDouble(Answer::score).sum();
        JsonObject info = new JsonObject();
        info.addProperty("yearmonth", Store.str(juan, "year_month"));
        info.addProperty("juan_name", Store.str(juan, "juan_name"));
        info.addProperty("addtime", addtime);
        info.addProperty("juan_id", juanId);
        info.addProperty("total", String.valueOf(topics.size()));
        info.addProperty("full_score", fmt(fullScore(topics)));
        info.addProperty("score", fmt(score));
        info.addProperty("num_answer", String.valueOf(done.size()));
        info.addProperty("note", done.size() < topics.size()
                ? "已做" + done.size() + "题，还有" + (topics.size() - done.size()) + "题未做，答对" + right + "题。"
                : "全部做完，答对" + right + "题，正确率" + (topics.isEmpty() ? 0 : Math.round(right * 100.0 / topics.size())) + "%。");
        Map<String, List<JsonObject>> byCharpter = new LinkedHashMap<>();
        for (JsonObject t : topics) byCharpter.computeIfAbsent(Store.str(t, "charpter_id"), k -> new ArrayList<>()).add(t);
        JsonArray charpters = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byCharpter.entrySet()) {
            List<Answer> in = new ArrayList<>();
            for (Answer a : done) if (e.getKey().equals(Store.str(a.topic, "charpter_id"))) in.add(a);
            long r = in.stream().filter(Answer::right).count();
            JsonObject c = new JsonObject();
            c.addProperty("charpter_name", store.find("bank_charpters", "charpter_id", e.getKey())
                    .map(o -> Store.str(o, "charpter_name")).orElse(""));
            c.addProperty("num_right", String.valueOf(r));
            c.addProperty("total", String.valueOf(e.getValue().size()));
            c.addProperty("score", fmt(in.stream().mapToDouble(Answer::score).sum()));
            c.addProperty("full_score", fmt(fullScore(e.getValue())));
            c.addProperty("accuracy", String.valueOf(Math.round(r * 100.0 / e.getValue().size())));
            charpters.add(c);
        }
        JsonObject row = new JsonObject();
        row.addProperty("report_id", juanId);
        row.addProperty("yearmonth", Store.str(juan, "year_month"));
        row.addProperty("addtime", addtime);
        row.addProperty("juan_name", Store.str(juan, "juan_name"));
        row.add("info", info);
        row.add("list_report", attempts);
        row.add("list_charpter", charpters);
        return row;
    }

    // ---- report/detail_zhenti: token, report_id: one paper's report ----

    private static Object detailZhenti(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject juan = store.find("bank_juans", "juan_id", r.param("report_id", "")).orElse(null);
        JsonObject paper = juan == null ? null : paper(store, Store.str(user, "uid"), juan);
        if (paper == null || paper.getAsJsonArray("list_report").size() == 0) return Endpoints.error(500, "没有这份报告");
        return Endpoints.ok(paper);
    }

    // ---- report/list_module: token, cat_id, cat_id_2: data.list, one row per chapter the user has answered in ----

    private static Object listModule(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        List<String> keys = new ArrayList<>();
        for (JsonObject rec : store.filter("bank_module_records", o -> uid.equals(Store.str(o, "uid")) && inCategory(o, r))) {
            add(keys, Store.str(rec, "charpter_id"));
        }
        for (JsonObject a : store.filter("report_attempts", o -> uid.equals(Store.str(o, "uid")) && "module".equals(Store.str(o, "kind")))) {
            add(keys, Store.str(a, "key"));
        }
        JsonArray list = new JsonArray();
        for (String charpterId : keys) {
            JsonObject charpter = store.find("bank_charpters", "charpter_id", charpterId).orElse(null);
            if (charpter == null || !r.param("cat_id", "").equals(Store.str(charpter, "cat_id"))) continue;
            List<JsonObject> topics = store.filter("bank_topics", o -> charpterId.equals(Store.str(o, "charpter_id"))
                    && inCategory(o, r) && !"1".equals(Store.str(o, "is_delete")));
            List<Answer> done = new ArrayList<>();
            for (Answer a : answers(store, "bank_module_records", uid, null, null)) {
                if (charpterId.equals(Store.str(a.rec, "charpter_id"))) done.add(a);
            }
            JsonArray attempts = attempts(store, uid, "module", charpterId, done);
            JsonObject info = new JsonObject();
            info.addProperty("total", String.valueOf(topics.size()));
            info.addProperty("num_answer", String.valueOf(done.size()));
            info.addProperty("full_score", fmt(fullScore(topics)));
            JsonObject row = new JsonObject();
            row.addProperty("charpter_id", charpterId);
            row.addProperty("charpter_name", Store.str(charpter, "charpter_name"));
            row.addProperty("addtime", attempts.size() == 0 ? now()
                    : Store.str(attempts.get(attempts.size() - 1).getAsJsonObject(), "addtime"));
            row.add("info", info);
            row.add("list_report", attempts);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- report/clear_record_zhenti (juan_id), report/clear_record_module (charpter_id): token, cat_id, cat_id_2 ----

    private static Object clear(Request r, Store store, String kind, String field) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String key = r.param(field, "");
        synchronized (store) {
            List<Answer> done = new ArrayList<>();
            if (kind.equals("zhenti")) {
                done.addAll(answers(store, "bank_records", uid, "juan_id", key));
            } else {
                for (Answer a : answers(store, "bank_module_records", uid, null, null)) {
                    if (key.equals(Store.str(a.rec, "charpter_id"))) done.add(a);
                }
            }
            if (done.isEmpty()) return Endpoints.ok(null);
            JsonObject archived = attempt(latest(done), done);
            archived.addProperty("uid", uid);
            archived.addProperty("kind", kind);
            archived.addProperty("key", key);
            store.add("report_attempts", archived);
            String collection = kind.equals("zhenti") ? "bank_records" : "bank_module_records";
            for (Answer a : done) store.remove(collection, a.rec);
        }
        return Endpoints.ok(null);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
