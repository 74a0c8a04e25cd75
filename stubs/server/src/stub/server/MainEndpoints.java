// Stand-in replacement of the app's backend for local runs and tests: the calls of the main screen and the
// settings screen (update check and apk download, study plan, home pop-up, experience card, category switch,
// study time, personal note, feedback replies, share coupons).
package stub.server;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

/**
 * Collections: "versions" (versionCode, versionName, url, apkSize, upInfo, is_force), "study_plans" (cat_id,
 * cat_id_2 ("" = every sub-category), title, tip), "inquire_records" (uid, cat_id, cat_id_2, time),
 * "pop_infos" (pop_type, cat_id ("" = every category), display, title, url, img_url, desc, active_type, pay_id,
 * module_id, tip_b, pay_status), "cards" (id, uid, cat_id ("" = any), card_type, days, use_status, tipped),
 * "categories" (cat_id, cat_id_2 ("" for the category itself, set for its sub-categories), cat_name,
 * series_id, series_name, order, icon, is_child, center_id),
 * "suggests" (id, uid, suggest, replay, replay_read), "share_records" (uid, cat_id, cat_id_2, time),
 * "coupons" (id, uid, cat_id, cat_id_2, coupon_type, coupon_type_name, coupon_cash, expire_time,
 * use_status, desc, time, notified). The account's "note" and "study_time" (seconds) live on the account.
 */
final class MainEndpoints {
    private MainEndpoints() {}

    /** Where the newest version's apk is served (the version entries' url). */
    static final String APK_URL = "https://server.example:8098/api/download/app-update.apk";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    /** A share earns one coupon of this many yuan a day, valid this many days. */
    private static final int SHARE_COUPON_CASH = 5;
    private static final int SHARE_COUPON_DAYS = 7;

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("update/getUpdateInfo", r -> updateInfo(store));
        routes.put("download/app-update.apk", r -> dataFile("app-update.apk", APK_TYPE));
        routes.put("download/pop-active.png", r -> dataFile("pop-active.png", "image/png"));
        routes.put("inquire/setInquire", r -> setInquire(r, store));
        routes.put("product/getDoinquireStatus", r -> studyPlanStatus(r, store));
        routes.put("tip/getPopInfo", r -> popInfo(r, store));
        routes.put("card/experienceCard", r -> experienceCard(r, store));
        routes.put("category/getCategoryStatus", r -> categoryStatus(r, store));
        routes.put("user/submittime", r -> submitTime(r, store));
        routes.put("update/note", r -> saveNote(r, store));
        routes.put("user/replay", r -> replies(r, store));
        routes.put("coupon/addShareRecord", r -> addShareRecord(r, store));
        routes.put("coupon/getLastCouponStatus", r -> lastCouponStatus(r, store));
    }

    // ---- update/getUpdateInfo (CHECKNEW, outside /api/): token, device, ver, release, channel_id ----

    /** The newest version as a bare object (no status); "{}" when none is held. */
    private static Object updateInfo(Store store) {
        JsonObject latest = null;
        synchronized (store) {
            for (JsonObject v : store.collection("versions")) {
                if (latest == null || code(v) > code(latest)) latest = v;
            }
            JsonObject o = new JsonObject();
            if (latest == null) return o;
            for (String f : new String[] {"versionCode", "versionName", "url", "apkSize", "upInfo", "is_force"}) {
                String s = Store.str(latest, f);
                o.addProperty(f, s == null ? "" : s);
            }
            return o;
        }
    }

    private static long code(JsonObject version) {
        try {
            return Long.parseLong(Store.str(version, "versionCode").trim());
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    // ---- download/*: files of the data folder ----

    private static Object dataFile(String name, String contentType) throws IOException {
        Path p = StubServer.dataDir().resolve(name);
        if (!Files.isRegularFile(p)) return new Handler.Reply(404, Endpoints.error(404, "no such file: " + name));
        return new StubServer.Binary(contentType, Files.readAllBytes(p));
    }

    // ---- inquire/setInquire: token, cat_id, cat_id_2 ----

    /** Records that the user took part in the study plan survey of the category (once per category). */
    private static Object setInquire(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        String catId2 = r.param("cat_id_2", "");
        synchronized (store) {
            boolean known = store.first("inquire_records", i -> uid.equals(Store.str(i, "uid"))
                    && catId.equals(Store.str(i, "cat_id")) && catId2.equals(Store.str(i, "cat_id_2"))).isPresent();
            if (!known) {
                JsonObject i = new JsonObject();
                i.addProperty("uid", uid);
                i.addProperty("cat_id", catId);
                i.addProperty("cat_id_2", catId2);
                i.addProperty("time", System.currentTimeMillis() / 1000);
                store.add("inquire_records", i);
            }
        }
        return message(200, "ok");
    }

    // ---- product/getDoinquireStatus: token, cat_id, cat_id_2 ----

    /** The study plan (title, tip) of the user's category; 500 when the category has none. */
    private static Object studyPlanStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String catId2 = r.param("cat_id_2", "");
        JsonObject plan = store.first("study_plans", p -> catId.equals(Store.str(p, "cat_id"))
                && (blank(Store.str(p, "cat_id_2")) || catId2.equals(Store.str(p, "cat_id_2")))).orElse(null);
        if (plan == null) return Endpoints.error(500, "暂无学习计划");
        JsonObject data = new JsonObject();
        data.addProperty("title", Store.str(plan, "title"));
        data.addProperty("tip", Store.str(plan, "tip"));
        return Endpoints.ok(data);
    }

    // ---- tip/getPopInfo: token, pop_type, cat_id, cat_id_2 ----

    private static final String[] POP_FIELDS = {
        "display", "title", "url", "img_url", "desc", "active_type", "pay_id", "module_id", "tip_b", "pay_status"
    };

    /**
     * The newest pop-up of the asked type for the user's category. "time" is today's date: the app shows a
     * displayed pop-up once per time value, so once a day.
     */
    private static Object popInfo(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String popType = r.param("pop_type", "");
        String catId = r.param("cat_id", "");
        List<JsonObject> pops = store.filter("pop_infos", p -> popType.equals(Store.str(p, "pop_type"))
                && (blank(Store.str(p, "cat_id")) || catId.equals(Store.str(p, "cat_id"))));
        if (pops.isEmpty()) return Endpoints.error(500, "暂无活动");
        JsonObject pop = pops.get(pops.size() - 1);
        JsonObject data = new JsonObject();
        data.addProperty("time", LocalDate.now().toString());
        for (String f : POP_FIELDS) {
            String v = Store.str(pop, f);
            data.addProperty(f, v == null ? "" : v);
        }
        return Endpoints.ok(data);
    }

    // ---- card/experienceCard: token, cat_id, cat_id_2 ----

    /**
     * experience_mark 1 with a tip when the user holds an unused experience card not yet told about (it is
     * then marked as told); otherwise experience_mark 0.
     */
    private static Object experienceCard(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject card = store.first("cards", c -> uid.equals(Store.str(c, "uid"))
                    && "experience".equals(Store.str(c, "card_type"))
                    && !"1".equals(Store.str(c, "use_status")) && !"1".equals(Store.str(c, "tipped"))
                    && (blank(Store.str(c, "cat_id")) || catId.equals(Store.str(c, "cat_id")))).orElse(null);
            if (card == null) {
                data.addProperty("experience_mark", "0");
                data.addProperty("experience_tip", "");
            } else {
                card.addProperty("tipped", "1");
                data.addProperty("experience_mark", "1");
                data.addProperty("experience_tip", "您有一张" + Store.str(card, "days") + "天会员体验卡尚未使用，可在“我的优惠券”中查看");
            }
        }
        return Endpoints.ok(data);
    }

    // ---- category/getCategoryStatus: token, cat_id, cat_id_2 ----

    /**
     * Where switching the category starts: child 1 (with the category's center_id) when the current category
     * has sub-categories to pick from, child 0 (the big occupation list) otherwise or when none is chosen.
     */
    private static Object categoryStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id");
        if (blank(catId) || "null".equals(catId)) catId = Store.str(user, "cat_id");
        String top = catId;
        // the category itself, not one of its sub-categories (entries with a cat_id_2)
        JsonObject cat = blank(top) ? null : store.first("categories",
                c -> top.equals(Store.str(c, "cat_id")) && blank(Store.str(c, "cat_id_2"))).orElse(null);
        JsonObject list = new JsonObject();
        boolean hasChildren = cat != null && "1".equals(Store.str(cat, "is_child"));
        list.addProperty("child", hasChildren ? "1" : "0");
        String center = cat == null ? null : Store.str(cat, "center_id");
        list.addProperty("center_id", center == null ? "" : center);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- user/submittime: token, cat_id, cat_id_2, timedo, timeline, frequency, juan_id ----

    /** Adds timeline (seconds in the app since the last report) to the account's study_time. */
    private static Object submitTime(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        long seconds;
        try {
            seconds = Long.parseLong(r.param("timeline", "0").trim());
        } catch (NumberFormatException e) {
            return Endpoints.error(500, "时长格式错误");
        }
        if (seconds < 0) return Endpoints.error(500, "时长格式错误");
        synchronized (store) {
            long total = seconds;
            String had = Store.str(user, "study_time");
            if (had != null && had.matches("\\d+")) total += Long.parseLong(had);
            user.addProperty("study_time", String.valueOf(total));
        }
        return message(200, "ok");
    }

    // ---- update/note: token (query), note, cat_id, cat_id_2 (form) ----

    /**
     * Saves the personal note on the account (bind/login answers it as "note"). The app counts any reply
     * holding "error" as failed; an unknown token gets HTTP 401, which its Http.doPost turns into "error:401".
     */
    private static Object saveNote(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return new Handler.Reply(401, Endpoints.error(8918, OFFLINE));
        String note = r.param("note", "");
        synchronized (store) {
            user.addProperty("note", note);
        }
        return message(200, "保存成功");
    }

    // ---- user/replay: token ----

    /** 200 when a reply to one of the user's suggestions is waiting unread, 500 otherwise. */
    private static Object replies(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        boolean waiting = store.first("suggests", s -> uid.equals(Store.str(s, "uid"))
                && !blank(Store.str(s, "replay")) && !"1".equals(Store.str(s, "replay_read"))).isPresent();
        return waiting ? message(200, "您的建议有新的回复") : Endpoints.error(500, "暂无新的回复");
    }

    // ---- coupon/addShareRecord: token, cat_id, cat_id_2 ----

    /** Records a share; the first share of a day earns a share coupon (announced by getLastCouponStatus). */
    private static Object addShareRecord(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = r.param("cat_id", "");
        String catId2 = r.param("cat_id_2", "");
        long now = System.currentTimeMillis() / 1000;
        LocalDate today = LocalDate.now();
        synchronized (store) {
            JsonObject share = new JsonObject();
            share.addProperty("uid", uid);
            share.addProperty("cat_id", catId);
            share.addProperty("cat_id_2", catId2);
            share.addProperty("time", now);
            store.add("share_records", share);
            boolean earnedToday = store.first("coupons", c -> uid.equals(Store.str(c, "uid"))
                    && "share".equals(Store.str(c, "coupon_type")) && today.equals(day(Store.str(c, "time")))).isPresent();
            if (!earnedToday) {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(store.nextId("coupons", "id")));
                c.addProperty("uid", uid);
                c.addProperty("cat_id", catId);
                c.addProperty("cat_id_2", catId2);
                c.addProperty("coupon_type", "share");
                c.addProperty("coupon_type_name", "分享优惠券");
                c.addProperty("coupon_cash", String.valueOf(SHARE_COUPON_CASH));
                c.addProperty("expire_time", today.plusDays(SHARE_COUPON_DAYS).toString());
                c.addProperty("use_status", "0");
                c.addProperty("desc", "分享获得，购买时抵扣" + SHARE_COUPON_CASH + "元");
                c.addProperty("time", now);
                c.addProperty("notified", "0");
                store.add("coupons", c);
            }
        }
        return message(200, "分享已记录");
    }

    private static LocalDate day(String epochSeconds) {
        try {
            return Instant.ofEpochSecond(Long.parseLong(epochSeconds.trim())).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- coupon/getLastCouponStatus: token, cat_id, cat_id_2 ----

    /** The newest coupon of the user not yet announced (then marked announced) as data.tip.content; else 500. */
    private static Object lastCouponStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        JsonObject tip = new JsonObject();
        synchronized (store) {
            List<JsonObject> fresh = store.filter("coupons", c -> uid.equals(Store.str(c, "uid"))
                    && !"1".equals(Store.str(c, "notified")));
            if (fresh.isEmpty()) return Endpoints.error(500, "暂无新的优惠券");
            JsonObject c = fresh.get(fresh.size() - 1);
            c.addProperty("notified", "1");
            tip.addProperty("content", "恭喜获得" + Store.str(c, "coupon_cash") + "元" + Store.str(c, "coupon_type_name")
                    + "，有效期至" + Store.str(c, "expire_time") + "，已放入“我的优惠券”");
        }
        JsonObject data = new JsonObject();
        data.add("tip", tip);
        return Endpoints.ok(data);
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
