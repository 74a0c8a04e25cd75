// Stand-in replacement of the app's backend for local runs and tests: the practice tab (module grid, VIP list, stats,
// continue panel), module pay status and the key-points (新加重点) pages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * Collections: "practice_modules" (cat_id, module_id, module_name, icon, pay_status, red_flag, tip_b), "practice_vips"
 * (cat_id, id, module_id, payname, intro), "practice_pays" (cat_id, module_id, tip_b, tip_rec, video_pay_id), seeded
 * from data/practice_*.json; "module_purchases" (uid, module_id), written only by the TEST HOOK test/setModulePaid;
 * "juan_progress" (uid, cat_id, cat_id_2, juan_id, juan_name, number, time_do, frequency, do_count, r_count, flag,
 * dateline) of the past papers (report/submit_zhenti); "practice_mnemonics" (pid, cat_id, uid ("" for everyone's),
 * subject_id/name, charpter_id/name, pname, zan); the user's collection is the topics marked on the answering page
 * ("bank_supports" of OldHomeEndpoints). Totals and the correct rate come from the user's "bank_records"; the key points of a
 * year are the bank topics of that year's paper ("bank_juans", "bank_topics").
 */
final class PracticeEndpoints {
    private PracticeEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("home/getModuleList", r -> moduleList(r, store));
        routes.put("domodule/getPayStatus", r -> payStatus(r, store));
        routes.put("product/getPointJuan", r -> pointJuans(r, store));
        routes.put("product/getPointTi", r -> pointTi(r, store));
        routes.put("read/getJuanList", r -> juanList(r, store));
        routes.put("report/submit_zhenti", r -> submitZhenti(r, store));
        routes.put("read/isUpdateJuan", r -> isUpdateJuan(r, store));
        routes.put("collect/getCollectList", r -> collectList(r, store));
        routes.put("remember/getShortHand", r -> shortHand(r, store));
        routes.put("read/getGroupingCases", r -> groupingCases(r, store));
        routes.put("read/getFrequencyList", r -> frequencyList(r, store));
        // TEST HOOK, not an app endpoint: only test code marks a module bought (or not) for an account, standing
        // for a purchase the payment provider would confirm, which never happens here.
        routes.put("test/setModulePaid", r -> setModulePaid(r, store));
    }

    private static boolean forCat(JsonObject o, String catId) {
        return catId.equals(Store.str(o, "cat_id"));
    }

    private static String cat2(String c) {
        return c == null || c.equals("0") ? "" : c;
    }

    /** Bought: a test-set module purchase, or a paid order of the module. */
    static boolean purchased(Store store, String uid, String moduleId) {
        return store.first("module_purchases", p -> uid.equals(Store.str(p, "uid")) && moduleId.equals(Store.str(p, "module_id"))).isPresent()
                || store.first("orders", o -> uid.equals(Store.str(o, "uid")) && moduleId.equals(Store.str(o, "module_id"))
                && "1".equals(Store.str(o, "pay_status"))).isPresent();
    }

    // ---- home/getModuleList: token, cat_id, cat_id_2 ----

    private static Object moduleList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        String catId2 = cat2(r.param("cat_id_2", ""));
        List<JsonObject> records = store.filter("bank_records", o -> uid.equals(Store.str(o, "uid"))
                && catId.equals(Store.str(o, "cat_id")) && catId2.equals(cat2(Store.str(o, "cat_id_2"))));
        long right = records.stream().filter(o -> "1".equals(Store.str(o, "is_true"))).count();
        JsonObject u = new JsonObject();
        u.addProperty("do_num", String.valueOf(records.size()));
        u.addProperty("rate", records.isEmpty() ? "0%" : (right * 100 / records.size()) + "%");
        long seconds = Math.max(0, parse(Store.str(user, "study_time")));
        u.addProperty("timeline", (seconds / 60) + "分钟");
        JsonObject card = store.first("cards", c -> uid.equals(Store.str(c, "uid")) && "experience".equals(Store.str(c, "card_type"))
                && !"1".equals(Store.str(c, "use_status"))).orElse(null);
        u.addProperty("day_txt", card == null ? "" : "您有一张" + Store.str(card, "days") + "天体验卡");
        u.addProperty("is_click", card == null ? 0 : 1);
        JsonObject last = null;
        for (JsonObject p : store.filter("juan_progress", p -> uid.equals(Store.str(p, "uid")) && forCat(p, catId)
                && catId2.equals(cat2(Store.str(p, "cat_id_2"))))) {
            if (last == null || Store.str(p, "dateline").compareTo(Store.str(last, "dateline")) >= 0) last = p;
        }
        u.addProperty("continue_do_status", last == null ? 0 : 1);
        if (last != null) {
            u.addProperty("module_id", "1");
            u.addProperty("module_name", "历年真题");
            u.addProperty("title", Store.str(last, "juan_name"));
            u.addProperty("dateline", Store.str(last, "dateline"));
            u.addProperty("charpter_do_count", Store.str(last, "do_count"));
            u.addProperty("charpter_r_count", Store.str(last, "r_count"));
        }
        JsonArray vips = new JsonArray();
        for (JsonObject v : store.filter("practice_vips", v -> forCat(v, catId))) {
            JsonObject row = v.deepCopy();
            row.addProperty("pay_status", purchased(store, uid, Store.str(v, "module_id")) ? "1" : "0");
            vips.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("user", u);
        data.add("module_list", StubServer.GSON.toJsonTree(store.filter("practice_modules", m -> forCat(m, catId))));
        data.add("vip_list", vips);
        return Endpoints.ok(data);
    }

    // ---- domodule/getPayStatus: token, cat_id, cat_id_2, module_id ----

    private static Object payStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String moduleId = r.param("module_id", "");
        JsonObject tip = store.first("practice_pays", p -> forCat(p, catId) && moduleId.equals(Store.str(p, "module_id")))
                .orElse(new JsonObject());
        JsonObject pay = new JsonObject();
        pay.addProperty("hasPurchased", purchased(store, Store.str(user, "uid"), moduleId) ? 1 : 0);
        for (String f : new String[] {"tip_b", "tip_rec", "video_pay_id"}) {
            String v = Store.str(tip, f);
            pay.addProperty(f, v == null ? "" : v);
        }
        JsonObject data = new JsonObject();
        data.add("pay", pay);
        return Endpoints.ok(data);
    }

    // ---- product/getPointJuan: token, cat_id, cat_id_2, module_id: one row per year (that year's paper) ----

    private static Object pointJuans(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String catId2 = cat2(r.param("cat_id_2", ""));
        JsonArray list = new JsonArray();
        List<JsonObject> juans = store.filter("bank_juans", j -> forCat(j, catId) && catId2.equals(cat2(Store.str(j, "cat_id_2")))
                && !"1".equals(Store.str(j, "is_delete")));
        juans.sort((a, b) -> Store.str(a, "year_month").compareTo(Store.str(b, "year_month")));
        for (JsonObject j : juans) {
            JsonObject row = new JsonObject();
            row.addProperty("juan_id", Store.str(j, "juan_id"));
            row.addProperty("juan_name", Store.str(j, "juan_name"));
            row.addProperty("year", Store.str(j, "year"));
            row.addProperty("module_id", r.param("module_id", ""));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- product/getPointTi: token, cat_id, cat_id_2, juan_id, pagenum: the paper's topics in order ----

    private static Object pointTi(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String juanId = r.param("juan_id", "");
        List<JsonObject> topics = store.filter("bank_topics", t -> juanId.equals(Store.str(t, "juan_id")) && !"1".equals(Store.str(t, "is_delete")));
        topics.sort((a, b) -> Long.compare(parse(Store.str(a, "number")), parse(Store.str(b, "number"))));
        int pagenum = (int) Math.max(1, parse(r.param("pagenum", "1000")));
        JsonArray list = new JsonArray();
        for (JsonObject t : topics.subList(0, Math.min(pagenum, topics.size()))) list.add(t);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", String.valueOf(topics.size()));
        return Endpoints.ok(data);
    }

    // ---- test/setModulePaid: tel, module_id, paid (1 or 0) (TEST HOOK) ----

    private static Object setModulePaid(Request r, Store store) {
        synchronized (store) {
            JsonObject user = store.find("accounts", "tel", r.param("tel")).orElse(null);
            if (user == null) return Endpoints.error(404, "no such account");
            String uid = Store.str(user, "uid");
            String moduleId = r.param("module_id", "");
            for (JsonObject p : store.filter("module_purchases", p -> uid.equals(Store.str(p, "uid")) && moduleId.equals(Store.str(p, "module_id")))) {
                store.remove("module_purchases", p);
            }
            if ("1".equals(r.param("paid"))) {
                JsonObject p = new JsonObject();
                p.addProperty("uid", uid);
                p.addProperty("module_id", moduleId);
                store.add("module_purchases", p);
            }
        }
        return Endpoints.error(200, "ok");
    }

    // ---- read/getJuanList: token, cat_id, cat_id_2: the papers by year_month with the user's progress ----

    private static Object juanList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        String catId2 = cat2(r.param("cat_id_2", ""));
        List<JsonObject> juans = store.filter("bank_juans", j -> forCat(j, catId) && catId2.equals(cat2(Store.str(j, "cat_id_2")))
                && !"1".equals(Store.str(j, "is_delete")));
        juans.sort((a, b) -> Store.str(b, "year_month").compareTo(Store.str(a, "year_month")));
        JsonArray list = new JsonArray();
        for (JsonObject j : juans) {
            String juanId = Store.str(j, "juan_id");
            JsonObject p = progress(store, uid, juanId);
            JsonObject row = new JsonObject();
            row.addProperty("juan_id", juanId);
            row.addProperty("juan_name", Store.str(j, "juan_name"));
            row.addProperty("year_month", Store.str(j, "year_month"));
            row.addProperty("flag", p == null ? "0" : Store.str(p, "flag"));
            row.addProperty("number", p == null ? "0" : Store.str(p, "number"));
            row.addProperty("time_do", p == null ? "0" : Store.str(p, "time_do"));
            row.addProperty("frequency", p == null ? "0" : Store.str(p, "frequency"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    private static JsonObject progress(Store store, String uid, String juanId) {
        return store.first("juan_progress", p -> uid.equals(Store.str(p, "uid")) && juanId.equals(Store.str(p, "juan_id"))).orElse(null);
    }

    // ---- report/submit_zhenti: token, juan_id, number (next question), time_do, do_count, r_count, frequency ----

    /** Keeps the user's progress in a paper: flag 1 (continue) while questions are left, 2 (again) when all are done. */
    private static Object submitZhenti(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String juanId = r.param("juan_id", "");
        JsonObject juan = store.find("bank_juans", "juan_id", juanId).orElse(null);
        if (juan == null) return Endpoints.error(500, "没有这张试卷");
        long total = store.filter("bank_topics", t -> juanId.equals(Store.str(t, "juan_id")) && !"1".equals(Store.str(t, "is_delete"))).size();
        long number = Math.min(total, Math.max(0, parse(r.param("number"))));
        synchronized (store) {
            JsonObject p = progress(store, uid, juanId);
            if (p == null) p = store.add("juan_progress", new JsonObject());
            p.addProperty("uid", uid);
            p.addProperty("juan_id", juanId);
            p.addProperty("juan_name", Store.str(juan, "juan_name"));
            p.addProperty("cat_id", Store.str(juan, "cat_id"));
            p.addProperty("cat_id_2", Store.str(juan, "cat_id_2"));
            p.addProperty("number", String.valueOf(number));
            p.addProperty("flag", number >= total ? "2" : number > 0 ? "1" : "0");
            p.addProperty("time_do", String.valueOf(Math.max(0, parse(r.param("time_do")))));
            p.addProperty("do_count", String.valueOf(Math.max(0, parse(r.param("do_count")))));
            p.addProperty("r_count", String.valueOf(Math.max(0, parse(r.param("r_count")))));
            p.addProperty("frequency", String.valueOf(Math.max(0, parse(r.param("frequency")))));
            p.addProperty("dateline", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        return Endpoints.ok(null);
    }

    // ---- read/isUpdateJuan: token, cat_id, cat_id_2, juan_id: the paper's newest updatetime (its own or its topics') ----

    private static Object isUpdateJuan(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String juanId = r.param("juan_id", "");
        JsonObject juan = store.find("bank_juans", "juan_id", juanId).orElse(null);
        if (juan == null) return Endpoints.error(500, "没有这张试卷");
        long newest = parse(Store.str(juan, "updatetime"));
        for (JsonObject t : store.filter("bank_topics", t -> juanId.equals(Store.str(t, "juan_id")))) {
            newest = Math.max(newest, parse(Store.str(t, "updatetime")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("updatetime", String.valueOf(newest));
        return Endpoints.ok(data);
    }

    // ---- collect/getCollectList: token, cat_id, cat_id_2: the topics the user marked, newest first ----

    private static Object collectList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        List<JsonObject> marks = store.filter("bank_supports", m -> uid.equals(Store.str(m, "uid")) && forCat(m, catId));
        marks.sort((a, b) -> Long.compare(parse(Store.str(b, "time")), parse(Store.str(a, "time"))));
        JsonArray list = new JsonArray();
        for (JsonObject m : marks) {
            JsonObject topic = store.find("bank_topics", "tid", Store.str(m, "tid")).orElse(null);
            if (topic == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("tid", Store.str(topic, "tid"));
            row.addProperty("question", Store.str(topic, "question"));
            row.addProperty("updatetime", Store.str(m, "time"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- remember/getShortHand: token, cat_id: mnemonics by subject (zan summed), and the user's own ----

    private static Object shortHand(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        Map<String, JsonObject> subjects = new java.util.LinkedHashMap<>();
        JsonArray mine = new JsonArray();
        for (JsonObject m : store.filter("practice_mnemonics", m -> forCat(m, catId))) {
            JsonObject subject = subjects.computeIfAbsent(Store.str(m, "subject_id"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("subject_name", Store.str(m, "subject_name"));
                o.addProperty("zan", "0");
                o.add("list", new JsonArray());
                return o;
            });
            subject.getAsJsonArray("list").add(m);
            subject.addProperty("zan", String.valueOf(parse(Store.str(subject, "zan")) + parse(Store.str(m, "zan"))));
            if (uid.equals(Store.str(m, "uid"))) mine.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(subjects.values()));
        data.add("my_list", mine);
        return Endpoints.ok(data);
    }

    // ---- read/getGroupingCases: token, cat_id, cat_id_2: the category's papers by year_month with topic counts ----

    private static Object groupingCases(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String catId2 = cat2(r.param("cat_id_2", ""));
        List<JsonObject> juans = store.filter("bank_juans", j -> forCat(j, catId) && catId2.equals(cat2(Store.str(j, "cat_id_2")))
                && !"1".equals(Store.str(j, "is_delete")));
        juans.sort((a, b) -> Store.str(b, "year_month").compareTo(Store.str(a, "year_month")));
        Map<String, JsonObject> months = new java.util.LinkedHashMap<>();
        for (JsonObject j : juans) {
            String juanId = Store.str(j, "juan_id");
            int count = store.filter("bank_topics", t -> juanId.equals(Store.str(t, "juan_id")) && !"1".equals(Store.str(t, "is_delete"))).size();
            JsonObject month = months.computeIfAbsent(Store.str(j, "year_month"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("year_month", k);
                o.addProperty("ti_count", "0");
                o.add("list", new JsonArray());
                return o;
            });
            JsonObject child = new JsonObject();
            child.addProperty("juan_id", juanId);
            child.addProperty("juan_name", Store.str(j, "juan_name"));
            child.addProperty("year_month", Store.str(j, "year_month"));
            child.addProperty("ti_count", String.valueOf(count));
            month.getAsJsonArray("list").add(child);
            month.addProperty("ti_count", String.valueOf(parse(Store.str(month, "ti_count")) + count));
        }
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(months.values()));
        return Endpoints.ok(data);
    }

    // ---- read/getFrequencyList: token, cat_id, cat_id_2, type (2/26 易错, 4/25 易考): the module bought ----

    /** The category's topics, most often answered wrong (易错) or most often answered (易考) first, from all records. */
    private static Object frequencyList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String type = r.param("type", "");
        if (!purchased(store, Store.str(user, "uid"), type)) return Endpoints.error(500, "购买后可做");
        boolean wrong = type.equals("2") || type.equals("26");
        String catId = r.param("cat_id", "");
        String catId2 = cat2(r.param("cat_id_2", ""));
        List<JsonObject> topics = store.filter("bank_topics", t -> forCat(t, catId) && catId2.equals(cat2(Store.str(t, "cat_id_2")))
                && !"1".equals(Store.str(t, "is_delete")));
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (JsonObject rec : store.filter("bank_records", o -> !wrong || !"1".equals(Store.str(o, "is_true")))) {
            counts.merge(Store.str(rec, "tid"), 1, Integer::sum);
        }
        topics.sort((a, b) -> counts.getOrDefault(Store.str(b, "tid"), 0) - counts.getOrDefault(Store.str(a, "tid"), 0));
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(topics));
        return Endpoints.ok(data);
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
