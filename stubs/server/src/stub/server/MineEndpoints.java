// Stand-in replacement of the app's backend for local runs and tests: the mine tab (home/getHomeMine), the lecture
// centres and their cities, the study exchange list, the 伴学 page and the coupon list.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Collections: "mine_banners" (cat_id, image_url), "mine_grids" (list_name vip_list / gif_list, name, icon, list of
 * {name, icon, mine_type}), "mine_qrcodes" (cat_id, qrcode_image, qrcode_text, qrcode_tip), "centers" (id, title,
 * address, tel, com_banner, com_desc, discount, user_count, lat, lng), "center_cities" (name, lat, lng),
 * "communications" (cat_id, title, content), "accompany_services" (cat_id, qrcode_*, wechat {...}, service {pay_id,
 * module_id, price, ...}); the "coupons" and "cards" of MainEndpoints. Totals, the correct rate and the 伴学 figures come
 * from the user's "bank_records" (the 伴学 days from their "addtime"); lectures heard are not recorded and count 0.
 */
final class MineEndpoints {
    private MineEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("home/getHomeMine", r -> homeMine(r, store));
        routes.put("center/getNearList", r -> nearList(r, store));
        routes.put("center/getCityList", r -> Endpoints.ok(list(store.all("center_cities"))));
        routes.put("find/getjliuList", r -> communications(r, store));
        routes.put("accompany/getAccompanyIndex", r -> accompany(r, store));
        routes.put("coupon/getCouponList", r -> coupons(r, store));
        routes.put("download/avatar-sample.png", r -> avatarSample());
    }

    /** A two-tone picture (dark left half, light right half) that stands for an uploaded avatar. */
    private static Object avatarSample() throws java.io.IOException {
        return new StubServer.Binary("image/png", java.nio.file.Files.readAllBytes(StubServer.dataDir().resolve("avatar-sample.png")));
    }

    private static JsonObject list(Object items) {
        JsonObject o = new JsonObject();
        o.add("list", StubServer.GSON.toJsonTree(items));
        return o;
    }

    // ---- home/getHomeMine: token ----

    private static Object homeMine(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = Store.str(user, "cat_id");
        List<JsonObject> records = store.filter("bank_records", o -> uid.equals(Store.str(o, "uid")));
        long right = records.stream().filter(o -> "1".equals(Store.str(o, "is_true"))).count();
        String rate = records.isEmpty() ? "0%" : (right * 100 / records.size()) + "%";
        JsonObject mine = new JsonObject();
        mine.addProperty("avatar", Store.str(user, "avatar"));
        mine.addProperty("nickname", Store.str(user, "nickname"));
        mine.addProperty("uid", uid);
        mine.addProperty("total_do", String.valueOf(records.size()));
        mine.addProperty("rate", rate);
        String examTime = Store.str(user, "exam_time");
        mine.addProperty("cdate", examTime == null || examTime.isEmpty() ? "未设置" : daysLeft(Long.parseLong(examTime)) + "天");
        mine.addProperty("tip", "已做<" + records.size() + ">题，正确率$" + rate + "@，继续加油");
        JsonObject qr = store.first("mine_qrcodes", q -> same(catId, Store.str(q, "cat_id"))).orElse(null);
        for (String f : new String[] {"qrcode_image", "qrcode_text", "qrcode_tip"}) {
            mine.addProperty(f, qr == null ? "" : Store.str(qr, f));
        }
        JsonObject data = new JsonObject();
        data.add("focus_list", StubServer.GSON.toJsonTree(store.filter("mine_banners", b -> same(catId, Store.str(b, "cat_id")))));
        data.add("list", mine);
        for (JsonObject grid : store.filter("mine_grids", g -> true)) {
            JsonObject g = grid.deepCopy();
            data.add(Store.str(grid, "list_name"), g);
        }
        return Endpoints.ok(data);
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    /** Whole days from now until the exam day, rounded up; 0 once it has come. */
    private static long daysLeft(long examTimeSeconds) {
        long ms = examTimeSeconds * 1000 - System.currentTimeMillis();
        return ms <= 0 ? 0 : (ms + 86_400_000L - 1) / 86_400_000L;
    }

    // ---- center/getNearList: token, lng, lat ----

    /** Every centre with its distance in metres from (lat, lng), nearest first. */
    private static Object nearList(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        double lat = number(r.param("lat", "0"));
        double lng = number(r.param("lng", "0"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.filter("centers", c -> true)) {
            JsonObject row = c.deepCopy();
            row.addProperty("distance", Math.round(metres(lat, lng, number(Store.str(c, "lat")), number(Store.str(c, "lng")))));
            out.add(row);
        }
        out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Endpoints.ok(list(out));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- find/getjliuList: token, type ----

    private static Object communications(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = Store.str(user, "cat_id");
        return Endpoints.ok(list(store.filter("communications", c -> same(catId, Store.str(c, "cat_id")))));
    }

    // ---- accompany/getAccompanyIndex: token ----

    /** The user's 伴学 progress from the records, the category's QR / WeChat contact and the service. */
    private static Object accompany(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String catId = Store.str(user, "cat_id");
        JsonObject service = store.first("accompany_services", s -> same(catId, Store.str(s, "cat_id"))).orElse(null);
        if (service == null) return Endpoints.error(500, "本考试暂无伴学服务");
        List<LocalDate> days = answerDays(store, uid);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        LocalDate first = days.stream().min(Comparator.naturalOrder()).orElse(monday).with(DayOfWeek.MONDAY);
        JsonObject info = new JsonObject();
        info.addProperty("week", "第" + (ChronoUnit.WEEKS.between(first, monday) + 1) + "周");
        info.addProperty("date", "本周");
        info.addProperty("do_num", String.valueOf(days.stream().filter(d -> !d.isBefore(monday)).count()));
        info.addProperty("lecture_num", "0");
        info.addProperty("insist_days", String.valueOf(days.stream().distinct().count()));
        info.addProperty("total_do_num", String.valueOf(days.size()));
        info.addProperty("total_lecture_num", "0");
        JsonObject sale = service.getAsJsonObject("service");
        String moduleId = Store.str(sale, "module_id");
        boolean paid = store.first("orders", o -> uid.equals(Store.str(o, "uid")) && same(moduleId, Store.str(o, "module_id"))
                && "1".equals(Store.str(o, "pay_status"))).isPresent();
        info.addProperty("pay_status", paid ? "1" : "0");
        for (String f : new String[] {"qrcode_image", "qrcode_text", "qrcode_tip"}) info.addProperty(f, Store.str(service, f));
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("wechat", service.get("wechat"));
        data.add("service", sale);
        return Endpoints.ok(data);
    }

    /** The day of each of the user's answers in "bank_records" (its "addtime", "yyyy-MM-dd HH:mm"). */
    static List<LocalDate> answerDays(Store store, String uid) {
        List<LocalDate> days = new ArrayList<>();
        for (JsonObject o : store.filter("bank_records", o -> uid.equals(Store.str(o, "uid")))) {
            days.add(LocalDate.parse(Store.str(o, "addtime").substring(0, 10)));
        }
        return days;
    }

    // ---- coupon/getCouponList: token ----

    /** The user's coupons, each with its use status (1 used, 2 expired, 0 usable), and the bar of the user's cards. */
    private static Object coupons(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String today = LocalDate.now().toString();
        JsonArray out = new JsonArray();
        for (JsonObject c : store.filter("coupons", c -> uid.equals(Store.str(c, "uid")))) {
            JsonObject row = c.deepCopy();
            String expire = Store.str(c, "expire_time");
            boolean expired = expire != null && !expire.isEmpty() && expire.compareTo(today) < 0;
            row.addProperty("coupon_id", Store.str(c, "id"));
            row.addProperty("use_status", "1".equals(Store.str(c, "use_status")) ? "1" : expired ? "2" : "0");
            out.add(row);
        }
        List<JsonObject> cards = store.filter("cards", c -> uid.equals(Store.str(c, "uid")) && !"1".equals(Store.str(c, "use_status")));
        JsonObject card = new JsonObject();
        card.addProperty("card_img", "");
        card.addProperty("card_tip", cards.isEmpty() ? "暂无可用的体验卡" : "你有" + cards.size() + "张体验卡可用");
        card.addProperty("card_mark", String.valueOf(cards.size()));
        JsonObject data = list(out);
        data.add("card", card);
        return Endpoints.ok(data);
    }
}
