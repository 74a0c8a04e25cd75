// Stand-in replacement of the app's backend for local runs and tests: one endpoint handler.
package stub.server;

/** One endpoint. Return a Gson JsonElement, a Map/List (serialised by Gson), a String (sent as-is) or a {@link Reply}. */
@FunctionalInterface
public interface Handler {
    Object handle(Request r) throws Exception;

    /** Lets a handler choose the HTTP status; the body is treated like any other handler result. */
    record Reply(int httpStatus, Object body) {}
}
