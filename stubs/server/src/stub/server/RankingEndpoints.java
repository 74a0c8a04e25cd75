// Stand-in replacement of the app's backend: rankings and my questions (押题榜, 错题榜, 贡献榜, 我错的题, 我押的题).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Everything is computed from what users submitted: the supports of "bank_supports" (OldHomeEndpoints) and the
 * answers of "bank_records" (BankEndpoints), over the topics of "bank_topics" and "bank_usertopics".
 */
final class RankingEndpoints {
    private RankingEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    /** Rows per page of every ranking. */
    static final int PAGE_SIZE = 3;

    static void register(Map<String, Handler> routes, Store store) {
        synchronized (store) {
            // 初级会计's bank: one paper and the user topics contributed to it (贡献榜, TA贡献的题)
            store.collection("bank_usertopics").addAll(store.collection("rank_usertopics"));
            store.collection("bank_juans").addAll(store.collection("rank_juans"));
        }
        routes.put("read/yatibang", r -> yatibang(r, store));
        routes.put("read/wronglist", r -> wronglist(r, store));
        routes.put("read/mywrong", r -> mywrong(r, store));
        routes.put("read/woYaZhen", r -> myYa(r, store, "bank_supports", "bank_topics"));
        routes.put("read/woYaGong", r -> myYa(r, store, "usertopic_supports", "bank_usertopics"));
        routes.put("read/gongxianbangCat", r -> gongxianbangCat(r, store));
        routes.put("read/gongxianbang", r -> gongxianbang(r, store));
        routes.put("read/tagongxiandeti", r -> taGongxian(r, store));
        routes.put("bang/xuebabang", r -> people(r, store, true));
        routes.put("read/daren", r -> people(r, store, false));
    }

    private static boolean inCategory(JsonObject o, Request r) {
        return r.param("cat_id", "").equals(Store.str(o, "cat_id"))
                && norm(Store.str(o, "cat_id_2")).equals(norm(r.param("cat_id_2", "")));
    }

    private static String norm(String cat2) {
        return cat2 == null || cat2.equals("0") ? "" : cat2;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** One page of ranked rows (ranking counts from 1 over the whole list): data {page, maxpage, list}. */
    static JsonObject page(Request r, List<JsonObject> rows) {
        int page = Math.max(1, parse(r.param("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("maxpage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("list", list);
        return data;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Count of rows per key, in the order first seen. */
    private static Map<String, Integer> count(List<JsonObject> rows, String key, Predicate<JsonObject> p) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JsonObject o : rows) if (p.test(o)) out.merge(Store.str(o, key), 1, Integer::sum);
        return out;
    }

    // ---- read/yatibang: token, cat_id, cat_id_2, page: the category's topics by supports, most first ----

    private static Object yatibang(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            Map<String, Integer> supports = count(store.collection("bank_supports"), "tid", o -> inCategory(o, r));
            for (Map.Entry<String, Integer> e : supports.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("tid", e.getKey());
                row.addProperty("support", String.valueOf(e.getValue()));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -parse(Store.str(o, "support"))).thenComparing(o -> Store.str(o, "tid")));
        JsonObject data = page(r, rows);
        data.addProperty("updatetime", now());
        return Endpoints.ok(data);
    }

    // ---- read/wronglist: token, cat_id, cat_id_2, page: the category's answered topics by wrong rate, highest first ----

    private static Object wronglist(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> rows = new ArrayList<>();
        String time = now();
        synchronized (store) {
            List<JsonObject> records = store.filter("bank_records", o -> inCategory(o, r));
            Map<String, Integer> all = count(records, "tid", o -> true);
            Map<String, Integer> wrong = count(records, "tid", o -> !"1".equals(Store.str(o, "is_true")));
            for (Map.Entry<String, Integer> e : wrong.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("tid", e.getKey());
                row.addProperty("wrong_rate", (e.getValue() * 100 / all.get(e.getKey())) + "%");
                row.addProperty("time", time);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -parse(Store.str(o, "wrong_rate").replace("%", "")))
                .thenComparing(o -> Store.str(o, "tid")));
        JsonObject data = page(r, rows);
        data.addProperty("time", time);
        return Endpoints.ok(data);
    }

    // ---- read/mywrong: token, cat_id, cat_id_2: the user's wrong answers by chapter (tcount, tids), each chapter
    // ---- also counted by subject and section (cnt, list); a guest has no wrong questions of its own ----

    private static Object mywrong(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        if ("guest".equals(Store.str(user, "role"))) return Endpoints.error(500, "游客没有错题记录，请先注册登录");
        String uid = Store.str(user, "uid");
        Map<String, JsonObject> chapters = new LinkedHashMap<>();
        synchronized (store) {
            for (JsonObject rec : store.filter("bank_records", o -> uid.equals(Store.str(o, "uid")) && inCategory(o, r)
                    && !"1".equals(Store.str(o, "is_true")))) {
                JsonObject topic = store.find("bank_topics", "tid", Store.str(rec, "tid")).orElse(null);
                if (topic == null) continue;
                String cid = Store.str(topic, "charpter_id");
                JsonObject ch = chapters.computeIfAbsent(cid, k -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("charpter_id", k);
                    c.addProperty("charpter_name", name(store, "bank_charpters", "charpter_id", k, "charpter_name"));
                    c.add("tids", new JsonArray());
                    c.add("list", new JsonArray());
                    return c;
                });
                JsonObject t = new JsonObject();
                t.addProperty("tid", Store.str(rec, "tid"));
                t.addProperty("wrong_rate", wrongRate(store, Store.str(rec, "tid")));
                ch.getAsJsonArray("tids").add(t);
                String sid = Store.str(topic, "subject_id");
                String secId = Store.str(topic, "section_id") == null ? "" : Store.str(topic, "section_id");
                JsonObject child = null;
                for (var e : ch.getAsJsonArray("list")) {
                    JsonObject c = e.getAsJsonObject();
                    if (sid.equals(Store.str(c, "subject_id")) && secId.equals(Store.str(c, "section_id"))) child = c;
                }
                if (child == null) {
                    child = new JsonObject();
                    child.addProperty("subject_id", sid);
                    child.addProperty("subject_name", name(store, "bank_subjects", "subject_id", sid, "subject_name"));
                    child.addProperty("charpter_id", cid);
                    child.addProperty("charpter_name", Store.str(ch, "charpter_name"));
                    child.addProperty("section_id", secId);
                    child.addProperty("section_name", name(store, "bank_sections", "section_id", secId, "section_name"));
                    child.addProperty("cnt", "0");
                    ch.getAsJsonArray("list").add(child);
                }
                child.addProperty("cnt", String.valueOf(parse(Store.str(child, "cnt")) + 1));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject ch : chapters.values()) {
            String n = String.valueOf(ch.getAsJsonArray("tids").size());
            ch.addProperty("tcount", n);
            ch.addProperty("cnt", n);
            data.add(ch);
        }
        return Endpoints.ok(data);
    }

    // ---- read/woYaZhen, read/woYaGong: token, cat_id, cat_id_2: the topics the user supported (tid, support: by all) ----

    private static Object myYa(Request r, Store store, String supports, String topics) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject mine : store.filter(supports, o -> uid.equals(Store.str(o, "uid")))) {
                String tid = Store.str(mine, "tid");
                JsonObject topic = store.find(topics, "tid", tid).orElse(null);
                if (topic == null || !inCategory(topic, r)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("tid", tid);
                row.addProperty("support", String.valueOf(store.filter(supports, o -> tid.equals(Store.str(o, "tid"))).size()));
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- user topics by year and juan: the juan's year and name, else the year of updatetime and "未分卷" ----

    private static String[] yearAndJuan(Store store, JsonObject topic) {
        JsonObject juan = store.find("bank_juans", "juan_id", Store.str(topic, "juan_id")).orElse(null);
        if (juan != null) return new String[] {Store.str(juan, "year"), Store.str(juan, "juan_name")};
        String year = new SimpleDateFormat("yyyy").format(new Date(parse(Store.str(topic, "updatetime")) * 1000L));
        return new String[] {year, "未分卷"};
    }

    /** The category's approved user topics, the newest year first; each with its year and juan. */
    private static List<JsonObject> userTopics(Store store, Request r) {
        List<JsonObject> out = store.filter("bank_usertopics", o -> inCategory(o, r) && "1".equals(Store.str(o, "status"))
                && !"1".equals(Store.str(o, "is_delete")));
        out.sort(Comparator.comparing((JsonObject o) -> yearAndJuan(store, o)[0]).reversed());
        return out;
    }

    /** Years (newest first) with their juans: [{year, juan: [names]}]. */
    private static JsonArray yearsAndJuans(Store store, List<JsonObject> topics) {
        Map<String, List<String>> years = new LinkedHashMap<>();
        for (JsonObject t : topics) {
            String[] yj = yearAndJuan(store, t);
            List<String> juans = years.computeIfAbsent(yj[0], k -> new ArrayList<>());
            if (!juans.contains(yj[1])) juans.add(yj[1]);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<String>> e : years.entrySet()) {
            JsonObject y = new JsonObject();
            y.addProperty("year", e.getKey());
            y.add("juan", StubServer.GSON.toJsonTree(e.getValue()));
            list.add(y);
        }
        return list;
    }

    // ---- read/gongxianbangCat: token, cat_id, cat_id_2: data.list [{year, juan: [names]}] ----

    private static Object gongxianbangCat(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.add("list", yearsAndJuans(store, userTopics(store, r)));
        }
        return Endpoints.ok(data);
    }

    // ---- read/gongxianbang: token, cat_id, cat_id_2, year_month, juan_name, page: that juan's user topics by supports ----

    private static Object gongxianbang(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonObject t : userTopics(store, r)) {
                String[] yj = yearAndJuan(store, t);
                if (!yj[0].equals(r.param("year_month", "")) || !yj[1].equals(r.param("juan_name", ""))) continue;
                String tid = Store.str(t, "tid");
                JsonObject row = new JsonObject();
                row.addProperty("tid", tid);
                row.addProperty("support", String.valueOf(store.filter("usertopic_supports", o -> tid.equals(Store.str(o, "tid"))).size()));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -parse(Store.str(o, "support"))).thenComparing(o -> Store.str(o, "tid")));
        return Endpoints.ok(page(r, rows));
    }

    // ---- read/tagongxiandeti: token, cat_id, cat_id_2 (+ year_month, juan): the user topics others contributed;
    // ---- data {years, year_juan [{year, juan}], list of the asked year and juan: the questions as the answering page
    // ---- reads them [{tid, question, qtype, updatetime, option, answer, resolve_txt, pid, subject_id}]} ----

    private static Object taGongxian(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonObject data = new JsonObject();
        synchronized (store) {
            List<JsonObject> topics = userTopics(store, r);
            topics.removeIf(t -> uid.equals(Store.str(t, "uid")));
            JsonArray yj = yearsAndJuans(store, topics);
            JsonArray years = new JsonArray();
            for (var e : yj) years.add(e.getAsJsonObject().get("year"));
            data.add("years", years);
            data.add("year_juan", yj);
            JsonArray list = new JsonArray();
            for (JsonObject t : topics) {
                String[] tj = yearAndJuan(store, t);
                if (!tj[0].equals(r.param("year_month", "")) || !tj[1].equals(r.param("juan", ""))) continue;
                JsonObject row = new JsonObject();
                for (String f : new String[] {"tid", "question", "qtype", "updatetime", "option", "answer", "resolve_txt", "pid",
                        "subject_id"}) row.addProperty(f, Store.str(t, f));
                list.add(row);
            }
            data.add("list", list);
        }
        return Endpoints.ok(data);
    }

    // ---- bang/xuebabang (correct rate first), read/daren (answers first): token, cat_id, cat_id_2: the users who
    // ---- answered topics of the category: list [{ranking, nickname, total, right_rate}], top 20 ----

    private static Object people(Request r, Store store, boolean byRate) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            List<JsonObject> records = store.filter("bank_records", o -> inCategory(o, r));
            Map<String, Integer> all = count(records, "uid", o -> true);
            Map<String, Integer> right = count(records, "uid", o -> "1".equals(Store.str(o, "is_true")));
            for (Map.Entry<String, Integer> e : all.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("nickname", name(store, "accounts", "uid", e.getKey(), "nickname"));
                row.addProperty("total", e.getValue());
                row.addProperty("right_rate", right.getOrDefault(e.getKey(), 0) * 100 / e.getValue());
                rows.add(row);
            }
        }
        Comparator<JsonObject> rate = Comparator.comparingInt(o -> -o.get("right_rate").getAsInt());
        Comparator<JsonObject> total = Comparator.comparingInt(o -> -o.get("total").getAsInt());
        rows.sort(byRate ? rate.thenComparing(total) : total.thenComparing(rate));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(20, rows.size()); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    private static String name(Store store, String collection, String key, String id, String field) {
        return store.find(collection, key, id).map(o -> Store.str(o, field)).orElse("");
    }

    /** Share of all users' answers of a topic that were wrong, as "NN%". */
    private static String wrongRate(Store store, String tid) {
        List<JsonObject> all = store.filter("bank_records", o -> tid.equals(Store.str(o, "tid")));
        long wrong = all.stream().filter(o -> !"1".equals(Store.str(o, "is_true"))).count();
        return (all.isEmpty() ? 0 : wrong * 100 / all.size()) + "%";
    }
}
