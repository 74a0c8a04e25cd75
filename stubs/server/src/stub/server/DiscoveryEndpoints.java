// Stand-in replacement of the app's backend for local runs and tests: the articles of the older discovery tab.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

/** Articles live in collection "articles" (id, title, url, time, image), seeded from data/articles.json. */
final class DiscoveryEndpoints {
    private DiscoveryEndpoints() {}

    /** The article fields the discovery list reads (DiscoveryModels). */
    private static final String[] ARTICLE_FIELDS = {"title", "url", "time", "image"};

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("read/translation", r -> articles(store));
    }

    // ---- read/translation: token, cat_id, cat_id_2 (the whole list, no paging) ----

    private static Object articles(Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.filter("articles", a -> true)) {
            JsonObject item = new JsonObject();
            for (String f : ARTICLE_FIELDS) {
                String v = Store.str(a, f);
                item.addProperty(f, v == null ? "" : v);
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Endpoints.ok(data);
    }
}
