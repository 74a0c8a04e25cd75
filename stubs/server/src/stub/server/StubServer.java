// Stand-in replacement of the app's backend for local runs and tests: HTTP/HTTPS listeners and routing.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1: port 80 (http), 443, 8082 and 8098 (https).
 * System properties: stub.data (default stubs/server/data), stub.keystore (default stubs/server/server.p12, password changeit).
 */
public final class StubServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int HTTP_PORT = 80;
    static final int[] HTTPS_PORTS = {443, 8082, 8098};
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Store store;

    public StubServer(Store store) {
        this.store = store;
        Endpoints.register(routes, store);
    }

    public Map<String, Handler> routes() { return routes; }
    public Store store() { return store; }

    /** A non-JSON handler result (a file download): its bytes are sent as they are, with this content type. */
    public record Binary(String contentType, byte[] bytes) {}

    /** The seed data folder (system property stub.data), also holding the files that are downloaded. */
    static Path dataDir() {
        return Path.of(System.getProperty("stub.data", "stubs/server/data"));
    }

    public static void main(String[] args) throws Exception {
        Store store = Store.load(dataDir());
        StubServer stub = new StubServer(store);
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        ExecutorService pool = Executors.newCachedThreadPool();

        HttpServer http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 64);
        http.createContext("/", stub::serve);
        http.setExecutor(pool);
        http.start();

        SSLContext ssl = sslContext(Path.of(System.getProperty("stub.keystore", "stubs/server/server.p12")));
        for (int port : HTTPS_PORTS) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, port), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", stub::serve);
            https.setExecutor(pool);
            https.start();
        }
        System.out.println("stub server ready");
        System.out.flush();
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** "/api/member/loginByIMEI" -> "member/loginByIMEI"; without an api/app/apps segment: the path minus its leading slash. */
    static String route(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String[] segs = p.split("/");
        for (int i = 0; i < segs.length; i++) {
            if (segs[i].equals("api") || segs[i].equals("app") || segs[i].equals("apps")) {
                return String.join("/", java.util.Arrays.copyOfRange(segs, i + 1, segs.length));
            }
        }
        return p;
    }

    /**
     * The app's own request helpers (lmkutil.Http_Request_Utils, yatilist.util.Http) sign every call with a
     * "YatibangApp,<time>,<sign>" user-agent, and only Http_Request_Utils decrypts replies. Login_Modify_Activity
     * also posts encryption=1, but through xUtils 2 without that user-agent, and reads the reply as plain JSON;
     * so encryption=1 is honoured only on signed calls.
     */
    static boolean signedByApp(Request r) {
        java.util.List<String> agents = r.exchange().getRequestHeaders().get("User-Agent");
        if (agents == null) return false;
        for (String a : agents) if (a != null && a.startsWith("YatibangApp,")) return true;
        return false;
    }

    void serve(HttpExchange ex) throws IOException {
        String route = route(ex.getRequestURI().getPath());
        int status;
        String text = null;
        byte[] out = null;
        String contentType = "application/json; charset=utf-8";
        boolean encrypted = false;
        try {
            Request r = new Request(ex, route);
            Handler h = routes.get(route);
            if (h == null) {
                status = 404;
                text = GSON.toJson(Endpoints.error(404, "no such endpoint: " + route));
                System.err.println("stub: unknown route " + route + " (" + ex.getRequestMethod() + " " + ex.getRequestURI() + ")");
            } else {
                Object result = h.handle(r);
                status = 200;
                if (result instanceof Handler.Reply reply) {
                    status = reply.httpStatus();
                    result = reply.body();
                }
                if (result instanceof Binary bin) {
                    out = bin.bytes();
                    contentType = bin.contentType();
                } else {
                    text = result instanceof String s ? s : GSON.toJson(result);
                    if ("1".equals(r.param("encryption")) && signedByApp(r)) {
                        text = Aes.encrypt(text);
                        encrypted = true;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("stub: handler failed for " + route + ": " + e);
            e.printStackTrace();
            status = 500;
            text = GSON.toJson(Endpoints.error(500, "stub error: " + e));
        }
        if (out == null) out = text.getBytes(StandardCharsets.UTF_8);
        // Logged before the reply goes out, so a client that has the reply finds its line in the log.
        System.err.println("stub: " + ex.getRequestMethod() + " " + route + " " + status + (encrypted ? " (encrypted)" : ""));
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
