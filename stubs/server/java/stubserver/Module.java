package stubserver;

import org.json.JSONObject;

/**
 * One operation of the stand-in server: a {@code module} of {@code /webservice-live/}, or a path
 * such as {@code prescription/suggest}. It reads the request, reads or changes the store, and
 * builds the reply from what is stored.
 */
@FunctionalInterface
public interface Module {
    /**
     * Returns the JSON reply (always with {@code resultCode} and {@code message}; see {@link Reply}).
     * Throwing {@link Reply.SessionExpired} (as {@link Store#requireUser} does) gives the 440 reply.
     */
    JSONObject handle(Request req, Store store) throws Exception;
}
