// Stand-in replacement of the app's backend for local runs and tests: all endpoint handlers, by route.
package stub.server;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.UUID;

/** Every endpoint is registered here under its route (the path after /api/, /app/ or /apps/). */
final class Endpoints {
    private Endpoints() {}

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("member/loginByIMEI", r -> loginByImei(r, store));
        routes.put("inquire/getInquire", r -> ok(store.all("inquiries")));
        AccountEndpoints.register(routes, store);
        MainEndpoints.register(routes, store);
        DiscoveryEndpoints.register(routes, store);
        CategoryEndpoints.register(routes, store);
        ProfileEndpoints.register(routes, store);
        HomeEndpoints.register(routes, store);
        BankEndpoints.register(routes, store);
        VipEndpoints.register(routes, store);
        PlanEndpoints.register(routes, store);
        CourseEndpoints.register(routes, store);
        MineEndpoints.register(routes, store);
        OldHomeEndpoints.register(routes, store);
        ReportEndpoints.register(routes, store);
        RankingEndpoints.register(routes, store);
        UserTopicEndpoints.register(routes, store);
        PracticeEndpoints.register(routes, store);
    }

    // ---- helpers for building replies ----

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "ok");
        if (data != null) o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- handlers ----

    private static Object loginByImei(Request r, Store store) {
        String imei = r.param("imei");
        if (imei == null || imei.isEmpty()) return error(400, "imei required");
        JsonObject acct;
        String token = newToken();
        synchronized (store) {
            acct = store.first("accounts", a -> imei.equals(Store.str(a, "imei")) && "guest".equals(Store.str(a, "role")))
                    .orElse(null);
            if (acct == null) {
                acct = new JsonObject();
                acct.addProperty("uid", String.valueOf(store.nextId("accounts", "uid")));
                acct.addProperty("role", "guest");
                acct.addProperty("nickname", "游客");
                acct.addProperty("avatar", "");
                acct.addProperty("imei", imei);
                store.add("accounts", acct);
            }
            acct.addProperty("token", token);
            store.putToken(token, acct);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", Store.str(acct, "uid"));
        data.addProperty("avatar", Store.str(acct, "avatar"));
        data.addProperty("token", token);
        return ok(data);
    }
}
