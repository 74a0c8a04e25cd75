// Stand-in replacement of the app's backend for local runs and tests: the in-memory data store.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Collections of JSON objects, seeded from data/X.json (a JSON array each) under collection name X.
 * All methods are synchronized on the store; use synchronized (store) { ... } for find-then-add sequences.
 * Returned JsonObjects are the live stored objects (mutate them while holding the store's lock).
 */
public final class Store {
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    public static Store load(Path dir) throws IOException {
        Store s = new Store();
        if (!Files.isDirectory(dir)) {
            System.err.println("stub: data folder not found: " + dir.toAbsolutePath());
            return s;
        }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : ds) {
                String name = f.getFileName().toString().replaceFirst("\\.json$", "");
                JsonArray arr = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> list = s.collection(name);
                for (JsonElement e : arr) list.add(e.getAsJsonObject());
            }
        }
        return s;
    }

    /** The live list of a collection (created empty when unknown). */
    public synchronized List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A snapshot copy of a collection, as a JsonArray. */
    public synchronized JsonArray all(String name) {
        JsonArray a = new JsonArray();
        for (JsonObject o : collection(name)) a.add(o);
        return a;
    }

    public synchronized List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : collection(name)) if (p.test(o)) out.add(o);
        return out;
    }

    public synchronized Optional<JsonObject> first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : collection(name)) if (p.test(o)) return Optional.of(o);
        return Optional.empty();
    }

    /** Objects whose field (compared as string) equals value. */
    public synchronized List<JsonObject> findAll(String name, String field, String value) {
        return filter(name, o -> value != null && value.equals(str(o, field)));
    }

    public synchronized Optional<JsonObject> find(String name, String field, String value) {
        return first(name, o -> value != null && value.equals(str(o, field)));
    }

    public synchronized JsonObject add(String name, JsonObject o) {
        collection(name).add(o);
        return o;
    }

    public synchronized boolean remove(String name, JsonObject o) {
        return collection(name).remove(o);
    }

    /** 1 + the largest numeric value of field in the collection (1 when none). */
    public synchronized long nextId(String name, String field) {
        long max = 0;
        for (JsonObject o : collection(name)) {
            try {
                String v = str(o, field);
                if (v != null) max = Math.max(max, Long.parseLong(v.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    public synchronized void putToken(String token, JsonObject account) { tokens.put(token, account); }

    /** The account a token was issued to, or null. */
    public synchronized JsonObject byToken(String token) { return token == null ? null : tokens.get(token); }

    /** A field's value as a string (null when absent or JSON null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
