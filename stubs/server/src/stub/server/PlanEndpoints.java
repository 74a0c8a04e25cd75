// Stand-in replacement of the app's backend for local runs and tests: the study plan (exam date, survey, the day's
// points, tasks and lectures, plan report), the daily tasks (subscription, list, submitting a paper and its report),
// the little test (rules, submitting) and the course-share notice.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Seeded collections: "plan_asks" (cat_id, title, ask1 {question, a, b}, ask2 {question, a, b, c, icon1, icon1_1,
 * icon2, icon2_1, icon3, icon3_1}), "plan_points" (cat_id, pid, pname), "plan_lectures" (cat_id, id, video_name,
 * pay_status), "tasks" (task_id, cat_id, task_name, juan_id: a paper of the bank, intro, task_tip, button0, button1),
 * "task_subs" (uid, task_id, time: seconds), "report_goods" (cat_id, module_id, module_name, intro, pay_status,
 * order), "little_rules" (cat_id, rule), "little_tests" (juan_id, charpter_name, total).
 * Kept here: "plans" (uid, cat_id, cat_id_2, exam_time, ask1, ask2, start: the day the survey was sent),
 * "task_records" (uid, task_id, juan_id, module_id, date, status "2" handed in (nothing in the app marks a task begun), do_time seconds, and at
 * hand-in right / total: the user's answers uploaded to "bank_records" that are right, of the paper's bank questions),
 * "little_reports" (uid, juan_id, time), "course_shares" (uid, time), and CourseEndpoints' "course_practice_records"
 * (uid, juan_id: an in-class practice, module 38, handed in).
 * Days are the server's local days (the same machine as the app in the tests).
 */
final class PlanEndpoints {
    private PlanEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Points of the plan per day. */
    private static final int POINTS_A_DAY = 2;
    private static final String ICON = "https://server.example:8098/api/download/pop-active.png";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("plan/getPlanAsk", r -> planAsk(r, store));
        routes.put("plan/setPlanAsk", r -> setPlanAsk(r, store));
        routes.put("plan/getMyPointList", r -> pointList(r, store));
        routes.put("plan/getMyTaskList", r -> planTaskList(r, store));
        routes.put("plan/getRecVideoList", r -> lectureList(r, store));
        routes.put("plan/createReport", r -> planReport(r, store));
        routes.put("task/getTaskList", r -> taskList(r, store));
        routes.put("task/subscribe", r -> subscribe(r, store));
        routes.put("task/getMyTaskList", r -> myTaskList(r, store));
        routes.put("task/createReport", r -> createReport(r, store));
        routes.put("little/getLittleRule", r -> littleRule(r, store));
        routes.put("little/submitReport", r -> littleReport(r, store));
        routes.put("user/noticeCourse", r -> noticeCourse(r, store));
    }

    // ---- plan/getPlanAsk: token, cat_id ----

    private static Object planAsk(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        JsonObject ask = store.find("plan_asks", "cat_id", catId).orElse(store.find("plan_asks", "cat_id", "").orElse(null));
        if (ask == null) return Endpoints.error(500, "暂无调查");
        JsonObject data = ask.deepCopy();
        data.remove("cat_id");
        return Endpoints.ok(data);
    }

    // ---- plan/setPlanAsk: token, cat_id, cat_id_2, ask1, ask2 ----

    private static Object setPlanAsk(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String catId2 = r.param("cat_id_2", "");
        synchronized (store) {
            JsonObject plan = plan(store, user, catId);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("uid", Store.str(user, "uid"));
                plan.addProperty("cat_id", catId);
                plan.addProperty("start", LocalDate.now().format(DAY));
                store.add("plans", plan);
            }
            plan.addProperty("cat_id_2", catId2);
            // the exam day the user set through user/submitExamDate (HomeEndpoints keeps it as "exam_time", seconds)
            String examTime = Store.str(user, "exam_time");
            plan.addProperty("exam_time", examTime == null ? null
                    : Instant.ofEpochSecond(Long.parseLong(examTime)).atZone(ZoneId.systemDefault()).toLocalDate().format(DAY));
            plan.addProperty("ask1", r.param("ask1", ""));
            plan.addProperty("ask2", r.param("ask2", ""));
        }
        return Endpoints.error(200, "学习计划已生成");
    }

    private static JsonObject plan(Store store, JsonObject user, String catId) {
        String uid = Store.str(user, "uid");
        return store.first("plans", p -> uid.equals(Store.str(p, "uid")) && catId.equals(Store.str(p, "cat_id"))).orElse(null);
    }

    /** The asked day ("2026-3-5", zero-padded or not), today when empty or unreadable. */
    private static LocalDate day(Request r) {
        String d = r.param("date", "").trim();
        if (d.isEmpty()) return LocalDate.now();
        try {
            return LocalDate.parse(d, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return LocalDate.now();
        }
    }

    // ---- plan/getMyPointList: token, cat_id, date ----

    /** The plan's points in turn, POINTS_A_DAY a day from the day the plan began. */
    private static Object pointList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        JsonObject plan = plan(store, user, catId);
        List<JsonObject> points = store.findAll("plan_points", "cat_id", catId);
        if (plan == null || points.isEmpty()) return Endpoints.error(500, "暂无知识点");
        int dayNo = (int) ChronoUnit.DAYS.between(LocalDate.parse(Store.str(plan, "start"), DAY), day(r));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(POINTS_A_DAY, points.size()); i++) {
            JsonObject p = points.get(Math.floorMod(dayNo * POINTS_A_DAY + i, points.size()));
            JsonObject o = new JsonObject();
            o.addProperty("pid", Store.str(p, "pid"));
            o.addProperty("pname", Store.str(p, "pname"));
            o.addProperty("mem_status", 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- plan/getMyTaskList: token, cat_id, date ----

    /** The subscribed tasks, each done (mem_status 1) when handed in on that day. */
    private static Object planTaskList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        if (plan(store, user, r.param("cat_id", "")) == null) return Endpoints.error(500, "暂无学习计划");
        String date = day(r).format(DAY);
        JsonArray list = new JsonArray();
        for (JsonObject t : subscribed(store, user, r.param("cat_id", ""))) {
            JsonObject rec = record(store, user, Store.str(t, "task_id"), date);
            JsonObject o = new JsonObject();
            o.addProperty("task_id", Store.str(t, "task_id"));
            o.addProperty("juan_id", Store.str(t, "juan_id"));
            o.addProperty("task_name", Store.str(t, "task_name"));
            o.addProperty("do_time", rec == null ? "0" : Store.str(rec, "do_time"));
            o.addProperty("mem_status", rec != null && "2".equals(Store.str(rec, "status")) ? 1 : 0);
            list.add(o);
        }
        if (list.isEmpty()) return Endpoints.error(500, "暂无任务");
        JsonObject task = new JsonObject();
        task.addProperty("module_id", "17");
        task.add("list", list);
        JsonObject data = new JsonObject();
        data.add("task", task);
        return Endpoints.ok(data);
    }

    // ---- plan/getRecVideoList: token, cat_id, date ----

    /** One lecture a day, in turn. */
    private static Object lectureList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        JsonObject plan = plan(store, user, catId);
        List<JsonObject> lectures = store.findAll("plan_lectures", "cat_id", catId);
        if (plan == null || lectures.isEmpty()) return Endpoints.error(500, "暂无推荐课程");
        int dayNo = (int) ChronoUnit.DAYS.between(LocalDate.parse(Store.str(plan, "start"), DAY), day(r));
        JsonObject l = lectures.get(Math.floorMod(dayNo, lectures.size()));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(l, "id"));
        o.addProperty("video_name", Store.str(l, "video_name"));
        o.addProperty("pay_status", Store.str(l, "pay_status"));
        o.addProperty("mem_status", 0);
        JsonArray list = new JsonArray();
        list.add(o);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- plan/createReport: token, cat_id, juan_id, task_id, do_time ----

    /** The report of the user's latest handed-in paper of the task. */
    private static Object planReport(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String taskId = r.param("task_id", "");
        JsonObject latest = null;
        for (JsonObject rec : store.filter("task_records", x -> uid.equals(Store.str(x, "uid"))
                && taskId.equals(Store.str(x, "task_id")) && "2".equals(Store.str(x, "status")))) {
            if (latest == null || Store.str(rec, "date").compareTo(Store.str(latest, "date")) >= 0) latest = rec;
        }
        if (latest == null) return Endpoints.error(500, "还没有交卷");
        return report(store, r.param("cat_id", ""), latest, "ok");
    }

    private static JsonObject report(Store store, String catId, JsonObject rec, String message) {
        int right = Integer.parseInt(Store.str(rec, "right"));
        int total = Integer.parseInt(Store.str(rec, "total"));
        long seconds = Long.parseLong(Store.str(rec, "do_time"));
        JsonObject report = new JsonObject();
        report.addProperty("num_right_txt", right + "/" + total);
        report.addProperty("do_time", seconds / 60 + "分" + seconds % 60 + "秒");
        report.addProperty("rate_tip", "正确率" + (total == 0 ? 0 : right * 100 / total) + "%，继续加油");
        report.addProperty("task_icon", ICON);
        List<JsonObject> goods = new ArrayList<>(store.findAll("report_goods", "cat_id", catId));
        goods.sort((a, b) -> Integer.compare(Integer.parseInt(Store.str(a, "order")), Integer.parseInt(Store.str(b, "order"))));
        JsonArray goodsList = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject o = g.deepCopy();
            o.remove("cat_id");
            goodsList.add(o);
        }
        JsonObject recommend = new JsonObject();
        recommend.add("goods_list", goodsList);
        JsonObject data = new JsonObject();
        data.add("report", report);
        data.add("recommend", recommend);
        JsonObject o = Endpoints.ok(data);
        o.addProperty("message", message);
        return o;
    }

    // ---- task/getTaskList: token, cat_id ----

    private static Object taskList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonArray list = new JsonArray();
        for (JsonObject t : store.findAll("tasks", "cat_id", r.param("cat_id", ""))) {
            JsonObject o = new JsonObject();
            o.addProperty("task_id", Store.str(t, "task_id"));
            o.addProperty("task_name", Store.str(t, "task_name"));
            o.addProperty("sub_status", sub(store, uid, Store.str(t, "task_id")) == null ? "0" : "1");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    private static JsonObject sub(Store store, String uid, String taskId) {
        return store.first("task_subs", s -> uid.equals(Store.str(s, "uid")) && taskId.equals(Store.str(s, "task_id"))).orElse(null);
    }

    private static List<JsonObject> subscribed(Store store, JsonObject user, String catId) {
        String uid = Store.str(user, "uid");
        return store.filter("tasks", t -> catId.equals(Store.str(t, "cat_id")) && sub(store, uid, Store.str(t, "task_id")) != null);
    }

    // ---- task/subscribe: token, task_id, sub_status (the row's current status: "0" subscribes, "1" cancels) ----

    private static Object subscribe(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String taskId = r.param("task_id", "");
        synchronized (store) {
            if (store.find("tasks", "task_id", taskId).isEmpty()) return Endpoints.error(500, "没有这个任务");
            JsonObject sub = sub(store, uid, taskId);
            if ("0".equals(r.param("sub_status"))) {
                if (sub == null) {
                    sub = new JsonObject();
                    sub.addProperty("uid", uid);
                    sub.addProperty("task_id", taskId);
                    sub.addProperty("time", System.currentTimeMillis() / 1000);
                    store.add("task_subs", sub);
                }
                return Endpoints.error(200, "订阅成功");
            }
            if (sub != null) store.remove("task_subs", sub);
            return Endpoints.error(200, "已取消订阅");
        }
    }

    private static JsonObject record(Store store, JsonObject user, String taskId, String date) {
        String uid = Store.str(user, "uid");
        return store.first("task_records", x -> uid.equals(Store.str(x, "uid")) && taskId.equals(Store.str(x, "task_id"))
                && date.equals(Store.str(x, "date"))).orElse(null);
    }

    // ---- task/getMyTaskList: token, cat_id ----

    /** Today's subscribed tasks with their state today, and the user's counts of papers begun and handed in. */
    private static Object myTaskList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String today = LocalDate.now().format(DAY);
        JsonArray list = new JsonArray();
        for (JsonObject t : subscribed(store, user, r.param("cat_id", ""))) {
            JsonObject rec = record(store, user, Store.str(t, "task_id"), today);
            JsonObject o = new JsonObject();
            for (String f : new String[] {"task_id", "juan_id", "task_name", "intro", "task_tip", "button0", "button1"}) {
                o.addProperty(f, Store.str(t, f));
            }
            o.addProperty("task_status", rec == null ? "0" : Store.str(rec, "status"));
            o.addProperty("do_time", rec == null ? "0" : Store.str(rec, "do_time"));
            o.addProperty("addtime", Store.str(sub(store, uid, Store.str(t, "task_id")), "time"));
            JsonObject share = new JsonObject();
            share.addProperty("title", Store.str(t, "task_name"));
            share.addProperty("content", Store.str(t, "intro"));
            o.add("share", share);
            list.add(o);
        }
        List<JsonObject> records = store.findAll("task_records", "uid", uid);
        JsonObject u = new JsonObject();
        u.addProperty("task_count", String.valueOf(records.size()));
        u.addProperty("task_finish_count", String.valueOf(records.stream().filter(x -> "2".equals(Store.str(x, "status"))).count()));
        u.addProperty("adImg", "");
        JsonObject task = new JsonObject();
        task.addProperty("module_id", "17");
        task.addProperty("is_task", list.isEmpty() ? 0 : 1);
        task.addProperty("tip", "还没有订阅任务，点右上角“订阅”挑选");
        task.addProperty("date", today);
        task.add("list", list);
        JsonObject data = new JsonObject();
        data.add("user", u);
        data.add("task", task);
        return Endpoints.ok(data);
    }

    // ---- task/createReport: token, cat_id, juan_id, module_id, task_id, do_time ----

    /**
     * Hands in today's paper of the task (once a day; later calls read it) and answers its report: the right count is
     * that of the user's uploaded answers (update/submitAnswer) to the paper's questions. An in-class practice (module
     * 38) is only kept in "course_practice_records".
     */
    private static Object createReport(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        if ("38".equals(r.param("module_id", ""))) {
            // an in-class practice handed in, no daily task: jhcase/getTaskStatus answers it as done
            JsonObject done = new JsonObject();
            done.addProperty("uid", Store.str(user, "uid"));
            done.addProperty("juan_id", r.param("juan_id", ""));
            store.add("course_practice_records", done);
            return Endpoints.error(200, "交卷成功");
        }
        String taskId = r.param("task_id", "");
        String today = LocalDate.now().format(DAY);
        long doTime;
        try {
            doTime = Long.parseLong(r.param("do_time", "0").trim());
        } catch (NumberFormatException e) {
            doTime = 0;
        }
        JsonObject rec;
        synchronized (store) {
            rec = record(store, user, taskId, today);
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("uid", Store.str(user, "uid"));
                rec.addProperty("task_id", taskId);
                rec.addProperty("date", today);
                store.add("task_records", rec);
            }
            if (!"2".equals(Store.str(rec, "status"))) {
                rec.addProperty("juan_id", r.param("juan_id", ""));
                rec.addProperty("module_id", r.param("module_id", ""));
                rec.addProperty("status", "2");
                rec.addProperty("do_time", String.valueOf(doTime));
                String uid = Store.str(user, "uid");
                List<JsonObject> topics = store.findAll("bank_topics", "juan_id", r.param("juan_id", ""));
                long right = topics.stream().filter(t -> store.first("bank_records", x -> uid.equals(Store.str(x, "uid"))
                        && Store.str(t, "tid").equals(Store.str(x, "tid")) && "1".equals(Store.str(x, "is_true"))).isPresent()).count();
                rec.addProperty("right", String.valueOf(right));
                rec.addProperty("total", String.valueOf(topics.size()));
            }
        }
        return report(store, r.param("cat_id", ""), rec, "交卷成功");
    }

    // ---- little/getLittleRule: token, cat_id ----

    private static Object littleRule(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonArray list = new JsonArray();
        for (JsonObject rule : store.findAll("little_rules", "cat_id", r.param("cat_id", ""))) list.add(Store.str(rule, "rule"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- little/submitReport: token, juan_id, module_id ----

    /** Hands in the little test (once) and answers the top of its answer card. */
    private static Object littleReport(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String juanId = r.param("juan_id", "");
        JsonObject test = store.find("little_tests", "juan_id", juanId).orElse(null);
        if (test == null) return Endpoints.error(500, "没有这个小测验");
        synchronized (store) {
            if (store.first("little_reports", x -> uid.equals(Store.str(x, "uid")) && juanId.equals(Store.str(x, "juan_id"))).isEmpty()) {
                JsonObject rep = new JsonObject();
                rep.addProperty("uid", uid);
                rep.addProperty("juan_id", juanId);
                rep.addProperty("time", System.currentTimeMillis() / 1000);
                store.add("little_reports", rep);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("charpter_name", Store.str(test, "charpter_name"));
        data.addProperty("total", Store.str(test, "total"));
        data.addProperty("num_answer", "0");
        data.addProperty("num_right", "0");
        data.addProperty("accuracy", "0");
        data.addProperty("rate", "0%");
        return Endpoints.ok(data);
    }

    // ---- user/noticeCourse (app.example/apps): token, cat_id ----

    private static Object noticeCourse(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject share = new JsonObject();
        share.addProperty("uid", Store.str(user, "uid"));
        share.addProperty("time", System.currentTimeMillis() / 1000);
        store.add("course_shares", share);
        return Endpoints.error(200, "ok");
    }
}
