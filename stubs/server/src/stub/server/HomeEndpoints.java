// Stand-in replacement of the app's backend for local runs and tests: the home tab (home index, 晒题达人 panel, exam
// date, click counts), the news lists, the promotion detail with its follow and the message centre.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collections: "home_modules" (cat_id, module_id, module_name, icon, pay_status, red_flag, tip_b), "home_banners"
 * (cat_id, id, active_type, module_id, module_name, image_url, tip_b, pay_status, jump_url, tip_title),
 * "home_lectures" (cat_id, tab 1-3, tab_name, id, video_name, famous_name, price, banner_img, pay_status, tip_b),
 * "messages" (cat_id, type: 5 headline, 1 exam news, 10 exam guide; id, title, url, read_count, updatetime),
 * "actives" (id, content, buy_status, btn_txt, pay_id, module_id, tip_title, tip_content, tip_type, start_time in
 * seconds), "clicks" (id, click_type, count), "follows" (uid, id), "msg_types" (type_id, type_name: the message
 * centre's tabs, in order), "notices" (type_id, id, title, url, read_count, updatetime: its messages). The exam date ("exam_time", seconds) lives on
 * the account; the countdown is computed from it on each call.
 */
final class HomeEndpoints {
    private HomeEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    private static final int PAGE_SIZE = 10;
    /** The follow alarm rings this many seconds before the promotion starts. */
    private static final long NOTICE_BEFORE = 600;

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("home/getHomeIndex", r -> homeIndex(r, store));
        routes.put("active/getRecModuleList", r -> recModules(r, store));
        routes.put("active/getRecVideoList", r -> recVideos(r, store));
        routes.put("user/submitExamDate", r -> submitExamDate(r, store));
        routes.put("active/setClickIndex", r -> setClickIndex(r, store));
        routes.put("message/getMessageList", r -> messageList(r, store));
        routes.put("active/getActiveDetail", r -> activeDetail(r, store));
        routes.put("active/setFollowStatus", r -> setFollowStatus(r, store));
        routes.put("find/getMsgType", r -> msgTypes(r, store));
        routes.put("find/getMsgListByType", r -> msgList(r, store));
        routes.put("test/clickCount", r -> clickCount(r, store));
    }

    // ---- home/getHomeIndex: token (cat_id, cat_id_2 of the user's category) ----

    private static Object homeIndex(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = Store.str(user, "cat_id");
        JsonObject data = new JsonObject();
        data.addProperty("exam_day", examDay(user));
        data.addProperty("toutiao_icon", "");
        data.add("module_list", byCategory(store, "home_modules", catId));
        data.add("banner_list", byCategory(store, "home_banners", catId));
        JsonArray videos = new JsonArray();
        for (String tab : new String[] {"1", "2", "3"}) {
            List<JsonObject> lectures = store.filter("home_lectures", l -> catId != null
                    && catId.equals(Store.str(l, "cat_id")) && tab.equals(Store.str(l, "tab")));
            if (lectures.isEmpty()) continue;
            JsonObject t = new JsonObject();
            t.addProperty("tab_name", Store.str(lectures.get(0), "tab_name"));
            t.add("list", StubServer.GSON.toJsonTree(lectures));
            videos.add(t);
        }
        data.add("video_list", videos);
        List<JsonObject> headlines = messages(store, catId, "5");
        JsonArray titles = new JsonArray();
        for (JsonObject h : headlines) titles.add(Store.str(h, "title"));
        data.add("message_list", StubServer.GSON.toJsonTree(headlines));
        data.add("toutiao_list", titles);
        List<JsonObject> news = messages(store, catId, "1");
        data.add("last_list", StubServer.GSON.toJsonTree(news.subList(0, Math.min(3, news.size()))));
        return Endpoints.ok(data);
    }

    // ---- active/getRecModuleList: token ----

    private static Object recModules(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject data = new JsonObject();
        data.addProperty("exam_day", examDay(user));
        data.add("module_list", byCategory(store, "home_modules", Store.str(user, "cat_id")));
        return Endpoints.ok(data);
    }

    // ---- active/getRecVideoList: token ----

    /** The 晒题达人 panel (display_type 2): the user's answers today, this month and in all (MineEndpoints.answerDays). */
    private static Object recVideos(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        List<LocalDate> days = MineEndpoints.answerDays(store, Store.str(user, "uid"));
        LocalDate today = LocalDate.now();
        JsonObject panel = new JsonObject();
        panel.addProperty("avatar", Store.str(user, "avatar"));
        panel.addProperty("nickname", Store.str(user, "nickname"));
        panel.addProperty("week", today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
        panel.addProperty("date", today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        panel.addProperty("do_txt", "今日做题");
        panel.addProperty("do_count", String.valueOf(days.stream().filter(today::equals).count()));
        panel.addProperty("do_num", String.valueOf(days.stream().filter(d -> d.withDayOfMonth(1).equals(today.withDayOfMonth(1))).count()));
        panel.addProperty("lecture_num", "0");
        panel.addProperty("total_do_num", String.valueOf(days.size()));
        panel.addProperty("total_lecture_num", "0");
        panel.addProperty("background_img", "");
        JsonObject data = new JsonObject();
        data.addProperty("display_type", 2);
        data.add("user", panel);
        return Endpoints.ok(data);
    }

    // ---- user/submitExamDate: token, exam_time (seconds, the chosen day's midnight) ----

    private static Object submitExamDate(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        long examTime;
        try {
            examTime = Long.parseLong(r.param("exam_time", ""));
        } catch (NumberFormatException e) {
            return Endpoints.error(500, "请选择考试时间");
        }
        if (examTime * 1000 < System.currentTimeMillis()) return Endpoints.error(500, "不能选择过去的时间");
        synchronized (store) {
            user.addProperty("exam_time", examTime);
        }
        JsonObject data = new JsonObject();
        data.addProperty("expire_date", String.valueOf(daysLeft(examTime)));
        return Endpoints.ok(data);
    }

    /** "<n>天" (the app shows n red and large) from the user's exam date, or a prompt when none is set. */
    private static String examDay(JsonObject user) {
        String examTime = Store.str(user, "exam_time");
        if (examTime == null || examTime.isEmpty()) return "设置考试时间，开始倒计时";
        return "<" + daysLeft(Long.parseLong(examTime)) + ">天";
    }

    /** Whole days from now until the exam day, rounded up; 0 once it has come. */
    private static long daysLeft(long examTimeSeconds) {
        long ms = examTimeSeconds * 1000 - System.currentTimeMillis();
        return ms <= 0 ? 0 : (ms + 86_400_000L - 1) / 86_400_000L;
    }

    // ---- active/setClickIndex: token, id, click_type (1 banner, 2 module, 3 lecture) ----

    private static Object setClickIndex(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String id = r.param("id", "");
        String type = r.param("click_type", "");
        synchronized (store) {
            JsonObject click = store.first("clicks", c -> id.equals(Store.str(c, "id")) && type.equals(Store.str(c, "click_type")))
                    .orElse(null);
            if (click == null) {
                click = new JsonObject();
                click.addProperty("id", id);
                click.addProperty("click_type", type);
                click.addProperty("count", 0);
                store.add("clicks", click);
            }
            click.addProperty("count", click.get("count").getAsInt() + 1);
        }
        return Endpoints.ok(null);
    }

    // ---- test/clickCount: id, click_type (TEST HOOK: how often setClickIndex counted it) ----

    private static Object clickCount(Request r, Store store) {
        String id = r.param("id", "");
        String type = r.param("click_type", "");
        JsonObject data = new JsonObject();
        data.addProperty("count", store.first("clicks", c -> id.equals(Store.str(c, "id")) && type.equals(Store.str(c, "click_type")))
                .map(c -> c.get("count").getAsInt()).orElse(0));
        return Endpoints.ok(data);
    }

    // ---- message/getMessageList: token, cat_id, type (none: the exam guide, 10), page, pagenum ----

    private static Object messageList(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        List<JsonObject> all = messages(store, r.param("cat_id", ""), r.param("type", "10"));
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        int size = Integer.parseInt(r.param("pagenum", String.valueOf(PAGE_SIZE)));
        int from = Math.min(all.size(), (page - 1) * size);
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(all.size()));
        data.add("list", StubServer.GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        return Endpoints.ok(data);
    }

    // ---- active/getActiveDetail: token, id ----

    private static Object activeDetail(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String id = r.param("id", "");
        JsonObject active = store.find("actives", "id", id).orElse(null);
        if (active == null) return Endpoints.error(500, "活动不存在");
        JsonObject info = active.deepCopy();
        info.addProperty("follow_status", followed(store, user, id) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return Endpoints.ok(data);
    }

    // ---- active/setFollowStatus: token, id (follows or unfollows; notice_time: seconds until the alarm) ----

    private static Object setFollowStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String id = r.param("id", "");
        JsonObject active = store.find("actives", "id", id).orElse(null);
        if (active == null) return Endpoints.error(500, "活动不存在");
        String uid = Store.str(user, "uid");
        synchronized (store) {
            JsonObject follow = store.first("follows", f -> uid.equals(Store.str(f, "uid")) && id.equals(Store.str(f, "id"))).orElse(null);
            if (follow != null) {
                store.remove("follows", follow);
            } else {
                follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("id", id);
                store.add("follows", follow);
            }
        }
        long notice = active.get("start_time").getAsLong() - NOTICE_BEFORE - System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("notice_time", Math.max(0, notice));
        return Endpoints.ok(data);
    }

    // ---- find/getMsgType: token; find/getMsgListByType: token, type_id ----

    private static Object msgTypes(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        JsonObject data = new JsonObject();
        data.add("list", store.all("msg_types"));
        return Endpoints.ok(data);
    }

    private static Object msgList(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(store.findAll("notices", "type_id", r.param("type_id", ""))));
        return Endpoints.ok(data);
    }

    private static boolean followed(Store store, JsonObject user, String id) {
        String uid = Store.str(user, "uid");
        return store.first("follows", f -> uid.equals(Store.str(f, "uid")) && id.equals(Store.str(f, "id"))).isPresent();
    }

    private static JsonArray byCategory(Store store, String collection, String catId) {
        return StubServer.GSON.toJsonTree(store.findAll(collection, "cat_id", catId)).getAsJsonArray();
    }

    private static List<JsonObject> messages(Store store, String catId, String type) {
        return store.filter("messages", m -> catId != null && catId.equals(Store.str(m, "cat_id")) && type.equals(Store.str(m, "type")));
    }
}
