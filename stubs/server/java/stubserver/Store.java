package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's data, in memory: named tables of JSON rows, seeded from seed.json.
 * Values are kept as text, the way the app reads them. Rows handed out are the stored rows
 * themselves, so a module may change them in place. Uploaded files are kept too, so that the
 * server can hand them back on a GET of their path.
 *
 * Tables used so far: doctors (id), clinics (clinic_id, doctor_id), sessions (auth_key, user_id).
 */
public final class Store {
    public static final String DOCTORS = "doctors";
    public static final String CLINICS = "clinics";
    public static final String SESSIONS = "sessions";

    private final Path seed;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, Request.FilePart> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Drops everything and reads the seed file again (for tests that want a clean start). */
    public synchronized void reset() throws IOException {
        tables.clear();
        files.clear();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray rows = data.getJSONArray(name);
                List<JSONObject> table = table(name);
                for (int i = 0; i < rows.length(); i++) {
                    table.add(rows.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seed + ": " + e.getMessage(), e);
        }
    }

    // ---- tables ----

    /** The table's rows (created empty if it does not exist yet). */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has this value (compared as text), or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (JSONObject row : table(table)) {
            if (matches(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field has this value (compared as text). */
    public synchronized List<JSONObject> findAll(String table, String field, String value) {
        return findAll(table, row -> matches(row, field, value));
    }

    /** Every row that passes the test. */
    public synchronized List<JSONObject> findAll(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row with the next free "id" ("1", "2", ...) unless it already has one. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        return insert(table, "id", row);
    }

    /** Adds the row with the next free id in idField unless it already has one; returns the row. */
    public synchronized JSONObject insert(String table, String idField, JSONObject row) {
        if (row.optString(idField, "").isEmpty()) {
            put(row, idField, nextId(table, idField));
        }
        table(table).add(row);
        return row;
    }

    /** One more than the largest numeric id in idField, as text. */
    public synchronized String nextId(String table, String idField) {
        long max = 0;
        for (JSONObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.optString(idField, "")));
            } catch (NumberFormatException e) {
                // not a number: ignore
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * Copies every field of changes into the first row whose field has this value;
     * returns that row, or null if there is none.
     */
    public synchronized JSONObject update(String table, String field, String value, JSONObject changes) {
        JSONObject row = find(table, field, value);
        if (row != null) {
            for (Iterator<String> names = changes.keys(); names.hasNext(); ) {
                String name = names.next();
                put(row, name, changes.opt(name));
            }
        }
        return row;
    }

    /** Removes every row whose field has this value; returns how many were removed. */
    public synchronized int delete(String table, String field, String value) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(row -> matches(row, field, value));
        return before - rows.size();
    }

    private static boolean matches(JSONObject row, String field, String value) {
        return row.has(field) && row.optString(field, "").equals(value);
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject row, String name, Object value) {
        try {
            return row.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of a row (to build a reply from without changing what is stored). */
    public static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions ----

    /** Starts a session for the user and returns its new auth key. */
    public synchronized String newSession(String userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b & 0xff));
        }
        JSONObject session = new JSONObject();
        put(session, "auth_key", key.toString());
        put(session, "user_id", userId);
        table(SESSIONS).add(session);
        return key.toString();
    }

    /** The doctor whose session this key is, or null. */
    public synchronized JSONObject userFor(String authKey) {
        if (authKey == null || authKey.isEmpty()) {
            return null;
        }
        JSONObject session = find(SESSIONS, "auth_key", authKey);
        return session == null ? null : find(DOCTORS, "id", session.optString("user_id", ""));
    }

    /** The doctor whose session the request's auth key is; 440 reply otherwise. */
    public JSONObject requireUser(Request req) throws Reply.SessionExpired {
        JSONObject user = userFor(req.authKey());
        if (user == null) {
            throw new Reply.SessionExpired();
        }
        return user;
    }

    /** Ends the session; false if the key was not a live session. */
    public synchronized boolean endSession(String authKey) {
        return authKey != null && !authKey.isEmpty() && delete(SESSIONS, "auth_key", authKey) > 0;
    }

    // ---- uploaded files ----

    /**
     * Keeps an uploaded file and returns the path it is served at (no leading slash), e.g.
     * {@code uploads/3-imagename.jpg}; the app's image URLs are "https://host/" + that path.
     */
    public synchronized String putFile(Request.FilePart part) {
        String safeName = part.filename == null ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + (files.size() + 1) + "-" + safeName;
        files.put(path, part);
        return path;
    }

    /** The file kept at this path (as returned by putFile), or null. */
    public synchronized Request.FilePart file(String path) {
        return files.get(Request.normalPath(path));
    }
}
