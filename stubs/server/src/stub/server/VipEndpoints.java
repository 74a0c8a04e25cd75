// Stand-in replacement of the app's backend for local runs and tests: member centre, goods, cart, orders and payment status.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Collections: "vip_modules" (module_id, cat_id, module_name, section ("rec" = recommended package, "topic" =
 * topic bank), active_type, icon), "vip_goods" (id, module_id, months, type_name, price, yuan_price, rebat: the
 * month options of a module), "vip_courses" (id, module_id (28), cat_id, payname, video_id, banner_img, icon,
 * active_type, months, type_name, price, yuan_price, rebat), "vip_actives" (module_id ("" = every module), cat_id,
 * active_type, icon, arrow, time_duan, tips), "vip_centers" (cat_id ("" = any), rec_title, rec_intro, desc),
 * the priced "courses" of CourseEndpoints (sold by their pay_id under module 28),
 * "orders" (order_id, uid, id (the option's id), module_id, out_trade_no, pay_status ("0" unpaid, "1" paid),
 * addtime, paytime), and the "coupons" of MainEndpoints (getCouponStatus, useCoupon).
 * Purchase: nothing here pays an order. An order is paid only through the test hook test/markOrderPaid.
 */
final class VipEndpoints {
    private VipEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("goods/getVipCenter", r -> vipCenter(r, store));
        routes.put("goods/getGoodsInfo", r -> goodsInfo(r, store));
        routes.put("goods/getRecommendList", r -> recommendList(r, store));
        routes.put("goods/addcart", r -> addCart(r, store));
        routes.put("goods/getOrderList", r -> orderList(r, store));
        routes.put("member/getOrderByOutTradeNo", r -> orderByOutTradeNo(r, store));
        routes.put("user/getCouponStatus", r -> couponStatus(r, store));
        routes.put("user/useCoupon", r -> useCoupon(r, store));
        // TEST HOOK, not an app endpoint: only test code marks an order paid (stands for the payment
        // provider's notification, which never comes here).
        routes.put("test/markOrderPaid", r -> markOrderPaid(r, store));
    }

    // ---- goods/getVipCenter: token, cat_id, cat_id_2 ----

    /** The three sections of the member centre for the category: recommended packages, topic banks, courses. */
    private static Object vipCenter(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        JsonObject center = store.first("vip_centers", c -> forCat(c, catId)).orElse(new JsonObject());
        JsonObject rec = new JsonObject();
        rec.addProperty("title", orEmpty(Store.str(center, "rec_title")));
        rec.addProperty("intro", orEmpty(Store.str(center, "rec_intro")));
        rec.add("list", recommended(store, catId, null));
        JsonObject topic = new JsonObject();
        JsonArray topics = new JsonArray();
        for (JsonObject m : store.filter("vip_modules", m -> forCat(m, catId) && "topic".equals(Store.str(m, "section")))) {
            JsonObject t = new JsonObject();
            t.addProperty("module_id", Store.str(m, "module_id"));
            t.addProperty("payname", Store.str(m, "module_name"));
            t.addProperty("active_type", orEmpty(Store.str(m, "active_type")));
            topics.add(t);
        }
        topic.add("list", topics);
        topic.add("desc", center.has("desc") ? center.get("desc") : new JsonArray());
        JsonObject course = new JsonObject();
        JsonArray courses = new JsonArray();
        for (JsonObject c : store.filter("vip_courses", c -> forCat(c, catId))) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "module_id", "payname", "video_id", "banner_img", "active_type", "icon"}) {
                o.addProperty(f, orEmpty(Store.str(c, f)));
            }
            courses.add(o);
        }
        course.add("list", courses);
        JsonObject data = new JsonObject();
        data.add("rec", rec);
        data.add("topic", topic);
        data.add("course", course);
        return Endpoints.ok(data);
    }

    /** The month options of the recommended packages of a category (leaving out one module when given). */
    private static JsonArray recommended(Store store, String catId, String besides) {
        JsonArray list = new JsonArray();
        for (JsonObject m : store.filter("vip_modules", m -> forCat(m, catId) && "rec".equals(Store.str(m, "section")))) {
            String moduleId = Store.str(m, "module_id");
            if (moduleId.equals(besides)) continue;
            for (JsonObject g : store.findAll("vip_goods", "module_id", moduleId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(g, "id"));
                o.addProperty("module_id", moduleId);
                o.addProperty("type", Store.str(g, "months"));
                o.addProperty("price", Store.str(g, "price"));
                o.addProperty("market_price", Store.str(g, "yuan_price"));
                list.add(o);
            }
        }
        return list;
    }

    // ---- goods/getGoodsInfo: token, cat_id, cat_id_2, module_id, pay_id ----

    /**
     * The buy dialog's product: its month options (type_list, with the option whose id is pay_id selected, else
     * the first), its promotions (active_list), the recommended packages (rec) and, for a course (module 28),
     * the course's price (video). 500 when the product is not sold.
     */
    private static Object goodsInfo(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String moduleId = r.param("module_id", "");
        String payId = r.param("pay_id", "");
        JsonArray types = new JsonArray();
        String moduleName;
        JsonObject course = store.first("vip_courses", c -> payId.equals(Store.str(c, "id"))
                && moduleId.equals(Store.str(c, "module_id"))).orElse(store.first("courses", c -> payId.equals(Store.str(c, "pay_id"))
                && moduleId.equals(Store.str(c, "module_id"))).orElse(null));
        JsonObject module = store.find("vip_modules", "module_id", moduleId).orElse(null);
        int selected = 0;
        if (course != null) {
            moduleName = Store.str(course, "payname");
            types.add(option(course, moduleName));
        } else if (module != null) {
            moduleName = Store.str(module, "module_name");
            List<JsonObject> goods = store.findAll("vip_goods", "module_id", moduleId);
            for (int i = 0; i < goods.size(); i++) {
                if (payId.equals(Store.str(goods.get(i), "id"))) selected = i;
                types.add(option(goods.get(i), moduleName));
            }
        } else {
            return Endpoints.error(500, "该产品暂未开放购买");
        }
        if (types.isEmpty()) return Endpoints.error(500, "该产品暂未开放购买");
        JsonObject list = new JsonObject();
        list.add("type_list", types);
        list.addProperty("module_name", moduleName);
        list.addProperty("module_id", moduleId);
        list.addProperty("selected", selected);
        JsonObject rec = new JsonObject();
        JsonObject center = store.first("vip_centers", c -> forCat(c, catId)).orElse(new JsonObject());
        rec.addProperty("title", orEmpty(Store.str(center, "rec_title")));
        rec.add("list", recommended(store, catId, moduleId));
        JsonArray actives = new JsonArray();
        for (JsonObject a : store.filter("vip_actives", a -> forCat(a, catId)
                && (blank(Store.str(a, "module_id")) || moduleId.equals(Store.str(a, "module_id"))))) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"icon", "arrow", "time_duan", "active_type"}) o.addProperty(f, orEmpty(Store.str(a, f)));
            JsonArray tips = new JsonArray();
            if (a.has("tips")) {
                a.getAsJsonArray("tips").forEach(t -> {
                    JsonObject tip = new JsonObject();
                    tip.addProperty("tip", t.getAsString());
                    tips.add(tip);
                });
            }
            o.add("list", tips);
            actives.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("rec", rec);
        data.add("active_list", actives);
        if (course != null) data.add("video", option(course, moduleName));
        return Endpoints.ok(data);
    }

    private static JsonObject option(JsonObject g, String payname) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(g, "id"));
        o.addProperty("type_name", Store.str(g, "type_name"));
        o.addProperty("payname", payname);
        o.addProperty("price", Store.str(g, "price"));
        o.addProperty("yuan_price", Store.str(g, "yuan_price"));
        o.addProperty("rebat", Store.str(g, "rebat"));
        return o;
    }

    /** The option (month choice or course) with this id, or null. */
    private static JsonObject product(Store store, String id) {
        JsonObject g = store.find("vip_goods", "id", id).orElse(null);
        if (g == null) g = store.find("vip_courses", "id", id).orElse(null);
        if (g == null) g = store.first("courses", c -> id.equals(Store.str(c, "pay_id")) && !blank(Store.str(c, "module_id"))).orElse(null);
        return g;
    }

    private static String productName(Store store, JsonObject product) {
        String name = Store.str(product, "payname");
        if (name != null) return name;
        return store.find("vip_modules", "module_id", Store.str(product, "module_id"))
                .map(m -> Store.str(m, "module_name")).orElse("");
    }

    // ---- goods/getRecommendList: token, cat_id, cat_id_2 ----

    /** Every product of the category for the older member centre: packages, topic banks and courses. */
    private static Object recommendList(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        JsonArray list = new JsonArray();
        for (JsonObject m : store.filter("vip_modules", m -> forCat(m, catId))) {
            List<JsonObject> goods = store.findAll("vip_goods", "module_id", Store.str(m, "module_id"));
            if (goods.isEmpty()) continue;
            JsonObject first = goods.get(0);
            list.add(moreItem(Store.str(first, "id"), Store.str(m, "module_id"), Store.str(m, "module_name"),
                    Store.str(first, "price"), Store.str(first, "yuan_price"), Store.str(m, "icon"), Store.str(m, "active_type")));
        }
        for (JsonObject c : store.filter("vip_courses", c -> forCat(c, catId))) {
            list.add(moreItem(Store.str(c, "id"), Store.str(c, "module_id"), Store.str(c, "payname"),
                    Store.str(c, "price"), Store.str(c, "yuan_price"), Store.str(c, "icon"), Store.str(c, "active_type")));
        }
        if (list.isEmpty()) return Endpoints.error(500, "暂无推荐产品");
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    private static JsonObject moreItem(String id, String moduleId, String payname, String price, String yuanPrice,
            String icon, String activeType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("module_id", moduleId);
        o.addProperty("payname", payname);
        o.addProperty("price", price);
        o.addProperty("yuan_price", yuanPrice);
        o.addProperty("icon", orEmpty(icon));
        o.addProperty("active_type", orEmpty(activeType));
        return o;
    }

    // ---- goods/addcart: token, cat_id, cat_id_2, id, module_id ----

    /** Puts the option into the user's cart as an unpaid order (once per option). */
    private static Object addCart(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String id = r.param("id", "");
        JsonObject product = product(store, id);
        if (product == null) return Endpoints.error(500, "该产品暂未开放购买");
        synchronized (store) {
            boolean inCart = store.first("orders", o -> uid.equals(Store.str(o, "uid")) && id.equals(Store.str(o, "id"))
                    && "0".equals(Store.str(o, "pay_status"))).isPresent();
            if (inCart) return Endpoints.error(500, "该产品已在购物车中");
            long orderId = store.nextId("orders", "order_id");
            JsonObject o = new JsonObject();
            o.addProperty("order_id", String.valueOf(orderId));
            o.addProperty("uid", uid);
            o.addProperty("id", id);
            o.addProperty("module_id", Store.str(product, "module_id"));
            o.addProperty("out_trade_no", "YT" + uid + "N" + orderId);
            o.addProperty("pay_status", "0");
            o.addProperty("addtime", LocalDateTime.now().format(TIME));
            o.addProperty("paytime", "");
            store.add("orders", o);
        }
        return Endpoints.error(200, "已加入购物车");
    }

    // ---- goods/getOrderList: token, cat_id, cat_id_2, id, module_id (both optional) ----

    /**
     * The user's orders: "list" the unpaid ones (the cart; with id given, that option first as an order to pay),
     * "done" the paid ones.
     */
    private static Object orderList(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String id = r.param("id", "");
        JsonArray unpaid = new JsonArray();
        JsonArray done = new JsonArray();
        if (!blank(id)) {
            JsonObject product = product(store, id);
            if (product == null) return Endpoints.error(500, "该产品暂未开放购买");
            unpaid.add(toPay(store, product, ""));
        }
        for (JsonObject o : store.findAll("orders", "uid", uid)) {
            JsonObject product = product(store, Store.str(o, "id"));
            if (product == null) continue;
            if ("1".equals(Store.str(o, "pay_status"))) {
                JsonObject d = new JsonObject();
                d.addProperty("log_id", Store.str(o, "order_id"));
                d.addProperty("pay_id", Store.str(o, "id"));
                d.addProperty("module_id", Store.str(o, "module_id"));
                d.addProperty("price", Store.str(product, "price"));
                d.addProperty("dateline", Store.str(o, "paytime"));
                d.addProperty("payname", productName(store, product));
                d.addProperty("type_name", Store.str(product, "type_name"));
                done.add(d);
            } else if (!id.equals(Store.str(o, "id"))) {
                unpaid.add(toPay(store, product, Store.str(o, "order_id")));
            } else {
                unpaid.get(0).getAsJsonObject().addProperty("nopay_order_id", Store.str(o, "order_id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", unpaid);
        data.add("done", done);
        return Endpoints.ok(data);
    }

    private static JsonObject toPay(Store store, JsonObject product, String orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(product, "id"));
        o.addProperty("module_id", Store.str(product, "module_id"));
        o.addProperty("payname", productName(store, product));
        o.addProperty("type", Store.str(product, "type_name"));
        o.addProperty("price", Store.str(product, "price"));
        o.addProperty("yuan_price", Store.str(product, "yuan_price"));
        o.addProperty("rebat", Store.str(product, "rebat"));
        o.addProperty("use_day", Store.str(product, "months") + "个月");
        o.addProperty("nopay_order_id", orderId);
        return o;
    }

    // ---- member/getOrderByOutTradeNo: token (query), out_trade_no (form) ----

    /** Where an order stands; only reads it (the payment provider's notification, which pays it, never comes). */
    private static Object orderByOutTradeNo(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String uid = Store.str(user, "uid");
        String no = r.param("out_trade_no", "");
        JsonObject order = store.first("orders", o -> uid.equals(Store.str(o, "uid"))
                && no.equals(Store.str(o, "out_trade_no"))).orElse(null);
        if (order == null) return Endpoints.error(500, "订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        data.addProperty("pay_status", Store.str(order, "pay_status"));
        return Endpoints.ok(data);
    }

    // ---- user/getCouponStatus: token, toperror (the module id) ----

    /** data.id: the user's first usable coupon (unused, not expired); 500 when the user holds none. */
    private static Object couponStatus(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        JsonObject coupon = usableCoupon(store, Store.str(user, "uid"), null);
        if (coupon == null) return Endpoints.error(500, "暂无可用优惠券");
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(Store.str(coupon, "id")));
        return Endpoints.ok(data);
    }

    // ---- user/useCoupon: token, cat_id, cat_id_2 ----

    /** Uses the user's first usable coupon of the category (it is marked used; no order is paid by it). */
    private static Object useCoupon(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        synchronized (store) {
            JsonObject coupon = usableCoupon(store, Store.str(user, "uid"), r.param("cat_id", ""));
            if (coupon == null) return Endpoints.error(500, "暂无可用优惠券");
            coupon.addProperty("use_status", "1");
        }
        return Endpoints.error(200, "优惠券使用成功");
    }

    /** An unused coupon of the user that has not expired (of the category, when one is given), or null. */
    private static JsonObject usableCoupon(Store store, String uid, String catId) {
        String today = java.time.LocalDate.now().toString();
        return store.first("coupons", c -> uid.equals(Store.str(c, "uid")) && !"1".equals(Store.str(c, "use_status"))
                && (blank(Store.str(c, "expire_time")) || Store.str(c, "expire_time").compareTo(today) >= 0)
                && (catId == null || forCat(c, catId))).orElse(null);
    }

    // ---- test/markOrderPaid: tel, id (TEST HOOK) ----

    /** Marks the unpaid order of the option id held by the account with this tel as paid. */
    private static Object markOrderPaid(Request r, Store store) {
        synchronized (store) {
            JsonObject user = store.find("accounts", "tel", r.param("tel")).orElse(null);
            String id = r.param("id", "");
            JsonObject order = user == null ? null : store.first("orders", o -> Store.str(user, "uid").equals(Store.str(o, "uid"))
                    && id.equals(Store.str(o, "id")) && "0".equals(Store.str(o, "pay_status"))).orElse(null);
            if (order == null) return Endpoints.error(404, "no such unpaid order");
            order.addProperty("pay_status", "1");
            order.addProperty("paytime", LocalDateTime.now().format(TIME));
        }
        return Endpoints.error(200, "ok");
    }

    private static boolean forCat(JsonObject o, String catId) {
        String c = Store.str(o, "cat_id");
        return blank(c) || c.equals(catId);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
