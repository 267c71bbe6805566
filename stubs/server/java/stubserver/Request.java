package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the modules see it: method, path, operation, the form fields (query string,
 * url-encoded body or multipart text parts) and the file parts of a multipart body.
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String method;
    private final String path;
    private final String host;
    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();

    public Request(String method, String path, String host) {
        this.method = method;
        this.path = path;
        this.host = host;
    }

    /** GET, POST, ... */
    public String method() {
        return method;
    }

    /** The URL path as sent, e.g. {@code //patient/bookpreslistapi}. */
    public String path() {
        return path;
    }

    /** The Host header without the port, e.g. {@code www.clinicapp.example}. */
    public String host() {
        return host;
    }

    /**
     * What the request asks for: the {@code module} field for {@code /webservice-live/}, otherwise
     * the path without leading/trailing slashes and with repeated slashes collapsed.
     */
    public String operation() {
        String p = normalPath(path);
        return p.equals("webservice-live") ? get("module") : p;
    }

    /** Every field (the last value where a name is repeated). */
    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** Every file part by part name. */
    public Map<String, FilePart> files() {
        return Collections.unmodifiableMap(files);
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    /** The field's value, or "" when it was not sent. */
    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    /** Every value sent under a name (for repeated names such as {@code ids[]}). */
    public List<String> all(String name) {
        List<String> list = values.get(name);
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /** The first non-empty value among the names, or "". */
    public String first(String... names) {
        for (String name : names) {
            String value = get(name);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** The session key, under whichever name this request uses. */
    public String authKey() {
        return first("auth_key", "authkey", "key");
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public void putField(String name, String value) {
        fields.put(name, value);
        values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    public void putFile(FilePart part) {
        files.put(part.name, part);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(method + " " + path + " " + fields);
        for (FilePart f : files.values()) {
            s.append(" +file ").append(f.name).append('=').append(f.filename)
                    .append(" (").append(f.contentType).append(", ").append(f.bytes.length).append(" bytes)");
        }
        return s.toString();
    }

    /** "//a//b/" -> "a/b" */
    public static String normalPath(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    // ---- reading an exchange ----

    public static Request read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "";
        } else if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        // From the text as sent: java.net.URI would take "//patient/x" for a host and a path.
        String target = exchange.getRequestURI().toString();
        int hash = target.indexOf('#');
        if (hash >= 0) {
            target = target.substring(0, hash);
        }
        int question = target.indexOf('?');
        String query = question < 0 ? null : target.substring(question + 1);
        String path = question < 0 ? target : target.substring(0, question);
        if (path.matches("(?i)https?://.*")) { // absolute form: drop scheme and host
            int slash = path.indexOf('/', path.indexOf("//") + 2);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        Request req = new Request(exchange.getRequestMethod(), decode(path.replace("+", "%2B")), host);
        if (query != null) {
            req.readUrlEncoded(query);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lowerType.startsWith("multipart/")) {
            req.readMultipart(body, boundaryOf(type));
        } else if (body.length > 0 && !lowerType.startsWith("application/json")) {
            // application/x-www-form-urlencoded, or no type at all
            req.readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private void readUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            putField(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }

    private static String boundaryOf(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length()).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart body without a boundary: " + contentType);
    }

    /** Splits the body on "--boundary"; each part is headers, a blank line, then the content. */
    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                next = body.length;
            }
            readPart(body, skipLineEnd(body, start), next);
            at = next < body.length ? next : -1;
        }
    }

    private void readPart(byte[] body, int from, int to) {
        // content ends before the line break that precedes the next delimiter
        if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') {
            to -= 2;
        } else if (to - 1 >= from && body[to - 1] == '\n') {
            to -= 1;
        }
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        int contentStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > to) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), from);
            contentStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > to) {
                return; // no headers: not a part
            }
        }
        String name = null;
        String filename = null;
        String contentType = null;
        String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                name = param(value, "name");
                filename = param(value, "filename");
            } else if (header.equals("content-type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        int length = Math.max(0, to - contentStart);
        byte[] content = new byte[length];
        System.arraycopy(body, contentStart, content, 0, length);
        if (filename != null) {
            putFile(new FilePart(name, filename, contentType, content));
        } else {
            putField(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** The value of name="..." (or name=...) in a Content-Disposition header, or null. */
    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
