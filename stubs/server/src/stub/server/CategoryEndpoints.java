// Stand-in replacement of the app's backend for local runs and tests: the category list and the user's category,
// province and city.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collections: "categories" (see MainEndpoints), "places" (id, pid ("" for a province, else its province's id),
 * name). The user's choice lives on the account (cat_id, cat_name, cat_id_2, cat_name_2, province_id,
 * province, city_id, city) and comes back with the next login.
 */
final class CategoryEndpoints {
    private CategoryEndpoints() {}

    private static final String OFFLINE = "登录已失效，请重新登录";

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("category/getCategoryList", r -> categoryList(r, store));
        routes.put("update/profession", r -> setProfession(r, store));
        routes.put("user/province", r -> places(r, store, ""));
        routes.put("user/city", r -> places(r, store, r.param("pid", "")));
        routes.put("user/submitcity", r -> submitCity(r, store));
    }

    // ---- category/getCategoryList: token (+ cat_id: that category's sub-categories as one group) ----

    private static Object categoryList(Request r, Store store) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : store.filter("categories", c -> catId.isEmpty()
                ? blank(Store.str(c, "cat_id_2")) : catId.equals(Store.str(c, "cat_id")) && !blank(Store.str(c, "cat_id_2")))) {
            String series = catId.isEmpty() ? Store.str(c, "series_id") : catId;
            JsonObject group = groups.computeIfAbsent(series, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("series_id", k);
                g.addProperty("series_name", catId.isEmpty() ? Store.str(c, "series_name") : categoryName(store, catId));
                g.add("list", new JsonArray());
                return g;
            });
            group.getAsJsonArray("list").add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(groups.values()));
        return Endpoints.ok(data);
    }

    private static String categoryName(Store store, String catId) {
        return store.first("categories", c -> catId.equals(Store.str(c, "cat_id")) && blank(Store.str(c, "cat_id_2")))
                .map(c -> Store.str(c, "cat_name")).orElse("");
    }

    // ---- update/profession: token, cat_id, cat_id_2 ("" or, from the older MenuListViewActivity, "0" when the
    // category has no sub-categories) ----

    private static Object setProfession(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String catId = r.param("cat_id", "");
        String catId2 = "0".equals(r.param("cat_id_2", "")) ? "" : r.param("cat_id_2", "");
        synchronized (store) {
            JsonObject cat = store.first("categories", c -> catId.equals(Store.str(c, "cat_id"))
                    && catId2.equals(blank(Store.str(c, "cat_id_2")) ? "" : Store.str(c, "cat_id_2"))).orElse(null);
            if (cat == null) return Endpoints.error(500, "没有这个职业");
            if (catId2.isEmpty() && "1".equals(Store.str(cat, "is_child"))) return Endpoints.error(500, "请选择具体科目");
            user.addProperty("cat_id", catId);
            user.addProperty("cat_name", categoryName(store, catId));
            user.addProperty("cat_id_2", catId2);
            user.addProperty("cat_name_2", catId2.isEmpty() ? "" : Store.str(cat, "cat_name"));
        }
        return Endpoints.ok(null);
    }

    // ---- user/province: token; user/city: token, pid ----

    private static Object places(Request r, Store store, String pid) {
        if (store.byToken(r.param("token")) == null) return Endpoints.error(8918, OFFLINE);
        JsonArray list = new JsonArray();
        for (JsonObject p : store.findAll("places", "pid", pid)) list.add(p);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }

    // ---- user/submitcity: token, province_id, city_id (+ thirdid) ----

    private static Object submitCity(Request r, Store store) {
        JsonObject user = store.byToken(r.param("token"));
        if (user == null) return Endpoints.error(8918, OFFLINE);
        String pid = r.param("province_id", "");
        String cid = r.param("city_id", "");
        synchronized (store) {
            List<JsonObject> province = store.filter("places", p -> blank(Store.str(p, "pid")) && pid.equals(Store.str(p, "id")));
            List<JsonObject> city = store.filter("places", p -> pid.equals(Store.str(p, "pid")) && cid.equals(Store.str(p, "id")));
            if (province.isEmpty() || city.isEmpty()) return Endpoints.error(500, "请选择所在城市");
            user.addProperty("province_id", pid);
            user.addProperty("province", Store.str(province.get(0), "name"));
            user.addProperty("city_id", cid);
            user.addProperty("city", Store.str(city.get(0), "name"));
        }
        return Endpoints.ok(null);
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }
}
