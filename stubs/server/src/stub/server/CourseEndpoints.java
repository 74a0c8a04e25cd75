// Stand-in replacement of the app's backend for local runs and tests: courses (detail, catalogue, PPT, play address, free claim, play count, in-class practice status).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Collections: "courses" (id, cat_id, pay_id, module_id, price, is_video_type ("0" live package, "1" recorded), the
 * header fields, buy_count, ppt_list), "course_contents" (course_id, id, the catalogue row's fields, play_url,
 * play_count), "course_ppts" (course_id, content_id, video_name, urls), "course_practices" (content_id, module_id,
 * juan_id: the in-class practice of a row), "course_practice_records" (uid, juan_id: practices handed in),
 * "course_claims" (uid, pay_id, addtime: free courses claimed through user/zeroVip), "teachers" (uid, cat_id,
 * nickname, avatar, note, popularoty, level_id) and the "orders" of VipEndpoints.
 * A course is paid for a user only by a paid order of its pay_id (which only the test hook test/markOrderPaid makes)
 * or, at a price of 0, by a claim.
 */
final class CourseEndpoints {
    private CourseEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] INFO = {"id", "pay_id", "module_id", "video_id", "video_name", "famous_teacher", "is_video_type",
            "price", "allprice", "btn_txt", "comein_tip", "start_time", "start_timestamp", "lead_time", "video_status", "video_desc",
            "video_desc_brief", "video_desc_url", "homework_url", "banner_img", "domain", "video_number", "video_password_3"};
    private static final String[] ROW = {"id", "video_id", "vod_id", "video_name", "start_time", "start_timestamp", "lead_time",
            "video_status", "comein_tip", "btn_txt", "hall_btn_txt", "hall_module_id", "domain", "video_number", "video_password_3",
            "cover_uri", "image_status", "image_url", "qr_image_url"};

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("video/getVideoDetail2", r -> detail(r, store));
        routes.put("video/getPPTList", r -> pptList(r, store));
        routes.put("video/getAliyunVideo", r -> aliyunVideo(r, store));
        routes.put("video/getVideoStatus", r -> videoStatus(r, store));
        routes.put("user/zeroVip", r -> zeroVip(r, store));
        routes.put("famous/setVideoPlayCount", r -> playCount(r, store));
        routes.put("jhcase/getTaskStatus", r -> taskStatus(r, store));
        routes.put("teacher/home", r -> teachers(r, store));
    }

    // ---- video/getVideoDetail2: token, id, cat_id, cat_id_2 ----

    /** The course with the user's pay status, its counts, its catalogue and its PPT pages. */
    private static Object detail(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject course = store.find("courses", "id", r.param("id", "")).orElse(null);
        if (course == null) return Endpoints.error(500, "课程不存在");
        String payId = Store.str(course, "pay_id");
        JsonObject info = new JsonObject();
        for (String f : INFO) info.addProperty(f, orEmpty(Store.str(course, f)));
        info.addProperty("pay_status", paid(store, user, payId) ? "1" : "0");
        info.addProperty("speed", "0");
        int buyers = course.get("buy_count").getAsInt() + buyers(store, payId);
        info.addProperty("buy_count_txt", buyers + "人已购买");
        JsonArray rows = new JsonArray();
        int plays = 0;
        for (JsonObject c : store.findAll("course_contents", "course_id", Store.str(course, "id"))) {
            JsonObject o = new JsonObject();
            for (String f : ROW) o.addProperty(f, orEmpty(Store.str(c, f)));
            o.addProperty("pay_id", payId);
            o.addProperty("speed", "0");
            rows.add(o);
            plays += c.get("play_count").getAsInt();
        }
        info.addProperty("play_count_txt", plays + "次播放");
        info.add("contents_list", rows);
        info.add("ppt_list", course.has("ppt_list") ? course.get("ppt_list") : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("info", info);
        return Endpoints.ok(data);
    }

    // ---- video/getPPTList: token, pay_id, id ----

    /** The PPT bags of a paid course, one per catalogue row: each bag's pages carry the row's name. */
    private static Object pptList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject course = store.find("courses", "id", r.param("id", "")).orElse(null);
        if (course == null) return Endpoints.error(500, "课程不存在");
        if (!paid(store, user, Store.str(course, "pay_id"))) return Endpoints.error(500, "购买该课程后方可观看");
        JsonArray bags = new JsonArray();
        for (JsonObject p : store.findAll("course_ppts", "course_id", Store.str(course, "id"))) {
            JsonArray pages = new JsonArray();
            for (JsonElement url : p.getAsJsonArray("urls")) {
                JsonObject page = new JsonObject();
                page.addProperty("url", url.getAsString());
                page.addProperty("video_name", Store.str(p, "video_name"));
                pages.add(page);
            }
            JsonObject bag = new JsonObject();
            bag.addProperty("video_name", Store.str(p, "video_name"));
            bag.add("list", pages);
            bags.add(bag);
        }
        JsonObject data = new JsonObject();
        data.add("list", bags);
        return Endpoints.ok(data);
    }

    // ---- video/getAliyunVideo: token, vod_id ----

    /** The play address of a catalogue row's video: its first row for everyone (the preview), the others once paid. */
    private static Object aliyunVideo(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String vodId = r.param("vod_id", "");
        JsonObject row = vodId.isEmpty() ? null : store.find("course_contents", "vod_id", vodId).orElse(null);
        if (row == null) return Endpoints.error(500, "视频不存在");
        JsonObject course = store.find("courses", "id", Store.str(row, "course_id")).orElse(new JsonObject());
        List<JsonObject> rows = store.findAll("course_contents", "course_id", Store.str(row, "course_id"));
        boolean preview = !rows.isEmpty() && rows.get(0) == row;
        JsonObject data = new JsonObject();
        if (preview || paid(store, user, Store.str(course, "pay_id"))) {
            data.addProperty("play_url", orEmpty(Store.str(row, "play_url")));
        } else {
            data.addProperty("play_url", "");
        }
        data.addProperty("cover_url", orEmpty(Store.str(row, "cover_uri")));
        return Endpoints.ok(data);
    }

    // ---- video/getVideoStatus: token, pay_id ----

    /** Whether the course can be bought: 500 with a message when it is not on sale or already the user's. */
    private static Object videoStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String payId = r.param("pay_id", "");
        if (!store.find("courses", "pay_id", payId).isPresent()) return Endpoints.error(500, "该课程暂未开放购买");
        if (paid(store, user, payId)) return Endpoints.error(500, "您已购买该课程");
        return Endpoints.error(200, "ok");
    }

    // ---- user/zeroVip (POST): token, pay_id ----

    /** Claims a course whose price is 0 for the user; a priced course is refused. */
    private static Object zeroVip(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String payId = r.param("pay_id", "");
        JsonObject course = store.find("courses", "pay_id", payId).orElse(null);
        if (course == null) return Endpoints.error(500, "该课程暂未开放购买");
        if (Double.parseDouble(Store.str(course, "price")) > 0) return Endpoints.error(500, "该课程不是免费课程");
        synchronized (store) {
            if (!paid(store, user, payId)) {
                JsonObject claim = new JsonObject();
                claim.addProperty("uid", Store.str(user, "uid"));
                claim.addProperty("pay_id", payId);
                claim.addProperty("addtime", LocalDateTime.now().format(TIME));
                store.add("course_claims", claim);
            }
        }
        return Endpoints.error(200, "购买成功");
    }

    // ---- famous/setVideoPlayCount: token, id ----

    /** Counts one play of a catalogue row. */
    private static Object playCount(Request r, Store store) {
        synchronized (store) {
            JsonObject row = store.find("course_contents", "video_id", r.param("id", "")).orElse(null);
            if (row == null) return Endpoints.error(500, "视频不存在");
            row.addProperty("play_count", row.get("play_count").getAsInt() + 1);
        }
        return Endpoints.error(200, "ok");
    }

    // ---- jhcase/getTaskStatus: token, id (catalogue row), module_id ----

    /** The row's in-class practice: task_status "2" when the user has handed it in, else "1", with its paper. */
    private static Object taskStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String id = r.param("id", "");
        String moduleId = r.param("module_id", "");
        JsonObject practice = store.first("course_practices", p -> id.equals(Store.str(p, "content_id"))
                && moduleId.equals(Store.str(p, "module_id"))).orElse(null);
        if (practice == null) return Endpoints.error(500, "本节暂无随堂练");
        String juanId = Store.str(practice, "juan_id");
        String uid = Store.str(user, "uid");
        boolean done = store.first("course_practice_records", p -> uid.equals(Store.str(p, "uid"))
                && juanId.equals(Store.str(p, "juan_id"))).isPresent();
        JsonObject data = new JsonObject();
        data.addProperty("task_status", done ? "2" : "1");
        data.addProperty("juan_id", juanId);
        return Endpoints.ok(data);
    }

    // ---- teacher/home (http://api.example/app/teacher/home): token, cat_id, cat_id_2, page (from 1), title ----

    private static final int TEACHER_PAGE = 3;

    /** The category's teachers whose nickname holds the title, most popular first, a page of 3 at a time. */
    private static Object teachers(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String title = r.param("title", "");
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        List<JsonObject> found = store.filter("teachers", t -> catId.equals(Store.str(t, "cat_id"))
                && Store.str(t, "nickname").contains(title));
        found.sort((a, b) -> Integer.parseInt(Store.str(b, "popularoty")) - Integer.parseInt(Store.str(a, "popularoty")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * TEACHER_PAGE; i < Math.min(found.size(), page * TEACHER_PAGE); i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(found.size()));
        data.add("list", list);
        return Endpoints.ok(data);
    }

    /** A paid order of the course's pay id, or (for a free course) a claim. */
    private static boolean paid(Store store, JsonObject user, String payId) {
        String uid = Store.str(user, "uid");
        return store.first("orders", o -> uid.equals(Store.str(o, "uid")) && payId.equals(Store.str(o, "id"))
                && "1".equals(Store.str(o, "pay_status"))).isPresent()
                || store.first("course_claims", c -> uid.equals(Store.str(c, "uid")) && payId.equals(Store.str(c, "pay_id"))).isPresent();
    }

    private static int buyers(Store store, String payId) {
        return store.filter("orders", o -> payId.equals(Store.str(o, "id")) && "1".equals(Store.str(o, "pay_status"))).size()
                + store.findAll("course_claims", "pay_id", payId).size();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
