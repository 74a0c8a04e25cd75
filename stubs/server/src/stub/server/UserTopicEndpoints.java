// Stand-in replacement of the app's backend for local runs and tests: user-contributed questions (write, edit, delete, 押).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * User-contributed questions live in "bank_usertopics" beside the seeded ones (which read/downloadUserQuestion and
 * read/downloadMyQuestion in BankEndpoints page out); data/usertopic_seed.json adds approved questions of the
 * 初级会计 category to it at start. A written question is stored for review (status "0"); its question, options,
 * answer and analysis are kept as the app reads them: {"text":...,"url":...} and {"a":{...},"b":{...},...}.
 * "usertopic_supports" (uid, tid, time): one row per user and question while the user keeps it supported (押).
 */
final class UserTopicEndpoints {
    private UserTopicEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    private static final String[] QTYPES = {"1", "单选题", "2", "多选题", "3", "判断题", "5", "主观题"};

    static void register(Map<String, Handler> routes, Store store) {
        synchronized (store) {
            store.collection("bank_usertopics").addAll(store.collection("usertopic_seed"));
        }
        routes.put("create/addQuestion", r -> addQuestion(r, store));
        routes.put("delete/usertopic", r -> delete(r, store));
        OldHomeEndpoints.registerMarks(routes, store, "update/supportUserTopic", "update/unSupportUserTopic", "read/isYaGong",
                "bank_usertopics", "usertopic_supports");
        routes.put("read/downloadQtypeDesc", r -> qtypes(r, store));
        routes.put("test/reviewUserTopic", r -> review(r, store));
    }

    private static JsonObject text(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("text", s);
        o.addProperty("url", "");
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- create/addQuestion: token (query); cat_id, cat_id_2, pid, juan_id (a paper's id), subject_id, charpter_id,
    // qtype, qtype_desc, question, answer, a..f (form); with tid the user's own question is edited and goes back to review ----

    private static Object addQuestion(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String qtype = r.param("qtype", "");
        boolean choice = qtype.equals("1") || qtype.equals("2");
        if (!(choice || qtype.equals("3") || qtype.equals("5"))) return Endpoints.error(500, "题型不正确");
        if (empty(r.param("question"))) return Endpoints.error(500, "题干不能为空");
        if (empty(r.param("answer"))) return Endpoints.error(500, "答案不能为空");
        if (empty(r.param("cat_id")) || empty(r.param("subject_id")) || empty(r.param("charpter_id")))
            return Endpoints.error(500, "请选择科目和章节");
        JsonObject options = new JsonObject();
        if (choice) {
            for (String k : new String[] {"a", "b", "c", "d", "e", "f"}) {
                String v = r.param(k);
                if (!empty(v)) options.add(k, text(v.trim()));
            }
            if (options.size() < 2) return Endpoints.error(500, "选项不能少于两个");
            for (char c : r.param("answer").toLowerCase().toCharArray())
                if (!options.has(String.valueOf(c))) return Endpoints.error(500, "答案不在选项中");
        }
        String tid = r.param("tid");
        synchronized (store) {
            JsonObject row;
            if (empty(tid)) {
                row = store.add("bank_usertopics", new JsonObject());
                row.addProperty("tid", String.valueOf(Math.max(96001, store.nextId("bank_usertopics", "tid"))));
                row.addProperty("uid", uid);
                row.addProperty("is_delete", "0");
                row.addProperty("resolve_txt", text("").toString());
            } else {
                row = store.find("bank_usertopics", "tid", tid).orElse(null);
                if (row == null || !uid.equals(Store.str(row, "uid"))) return Endpoints.error(500, "没有这道题");
            }
            for (String k : new String[] {"cat_id", "cat_id_2", "pid", "juan_id", "subject_id", "charpter_id", "qtype"})
                row.addProperty(k, r.param(k, ""));
            row.addProperty("question", text(r.param("question").trim()).toString());
            row.addProperty("option", options.toString());
            row.addProperty("answer", text(r.param("answer").trim()).toString());
            row.addProperty("status", "0");
            row.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        JsonObject o = Endpoints.ok(null);
        o.addProperty("message", empty(tid) ? "提交成功，请等待审核" : "修改成功，请等待审核");
        return o;
    }

    // ---- delete/usertopic: token, tid: the user's own question, with its supports ----

    private static Object delete(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String tid = r.param("tid", "");
        synchronized (store) {
            JsonObject row = store.find("bank_usertopics", "tid", tid).orElse(null);
            if (row == null || !uid.equals(Store.str(row, "uid"))) return Endpoints.error(500, "没有这道题");
            store.remove("bank_usertopics", row);
            store.collection("usertopic_supports").removeIf(o -> tid.equals(Store.str(o, "tid")));
        }
        JsonObject o = Endpoints.ok(null);
        o.addProperty("message", "删除成功");
        return o;
    }

    // ---- read/downloadQtypeDesc: token: the question types a user may write ----

    private static Object qtypes(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        JsonArray list = new JsonArray();
        for (int i = 0; i < QTYPES.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("qtype", QTYPES[i]);
            o.addProperty("qtype_desc", QTYPES[i + 1]);
            list.add(o);
        }
        return Endpoints.ok(list);
    }

    // ---- TEST HOOK test/reviewUserTopic: tid, status ("1" approved, "2" not approved); it stands for the staff's
    // review of a written question, which no app call makes ----

    private static Object review(Request r, Store store) {
        String status = r.param("status", "");
        if (!status.equals("1") && !status.equals("2")) return Endpoints.error(500, "审核结果不正确");
        synchronized (store) {
            JsonObject row = store.find("bank_usertopics", "tid", r.param("tid", "")).orElse(null);
            if (row == null) return Endpoints.error(500, "没有这道题");
            row.addProperty("status", status);
            row.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return Endpoints.ok(null);
    }
}
