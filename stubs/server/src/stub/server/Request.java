// Stand-in replacement of the app's backend for local runs and tests: a parsed request.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Method, route and merged parameters (query string + urlencoded or multipart text fields of the body). */
public final class Request {
    private final String method;
    private final String route;
    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final byte[] body;

    Request(HttpExchange ex, String route) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        this.route = route;
        this.body = ex.getRequestBody().readAllBytes();
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String ctl = ct == null ? "" : ct.toLowerCase();
        if (body.length > 0 && ctl.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0 && ctl.startsWith("multipart/form-data")) {
            parseMultipart(ct);
        }
    }

    public String method() { return method; }
    public String route() { return route; }
    /** Parameter value, or null when absent. Body values override query values of the same name. */
    public String param(String name) { return params.get(name); }
    public String param(String name, String dflt) { String v = params.get(name); return v == null ? dflt : v; }
    public Map<String, String> params() { return Collections.unmodifiableMap(params); }
    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
    public byte[] body() { return body; }
    public HttpExchange exchange() { return exchange; }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                params.put(k, v);
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Text fields only; parts with a filename are skipped (their name is recorded with the file name as value). */
    private void parseMultipart(String ct) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) return;
        // ISO-8859-1 keeps a 1:1 byte mapping, values are re-decoded as UTF-8 below.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd < 0) continue;
            String headers = part.substring(0, hdrEnd);
            Matcher nm = NAME.matcher(headers);
            if (!nm.find()) continue;
            String name = new String(nm.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher fm = Pattern.compile("\\bfilename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
            if (fm.find()) {
                params.putIfAbsent(name, fm.group(1));
                continue;
            }
            String value = part.substring(hdrEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
