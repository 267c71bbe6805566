/*
 * Stand-in for the clinic backend, which cannot be had: the app's URLs point at servers that do
 * not exist. This is a small HTTPS server (JDK com.sun.net.httpserver, org.json only) that
 * answers the app's requests from an in-memory store seeded from stubs/server/seed.json.
 * Every reply is built from what is stored; nothing is canned.
 *
 * The test JVM is pointed here, with the app's URLs left as written, by
 *   -Djdk.net.hosts.file=stubs/hosts                  every host name the app uses -> 127.0.0.1
 *   -Djavax.net.ssl.trustStore=target/stub-keys/trust.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
 * and stubs/server/make-keys.sh makes the keys (certificate SAN = every name in stubs/hosts).
 *
 * System properties read here:
 *   stub.keystore  server key store (PKCS12, password "changeit"); default target/stub-keys/server.p12
 *   stub.dir       the stubs directory (seed is <stub.dir>/server/seed.json); default stubs
 *   stub.host      host name whose address to bind; default www.clinicapp.example
 *   stub.port      default 443
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class StubServer {
    /*
     * Robolectric loads this class again in each sandbox's class loader, but there is one port.
     * So the bound server, and the handler it hands each request to, are kept in the system
     * properties (shared by every class loader): the first start() binds the port, and every
     * start() makes its own class loader's handler (and so its own Store) the one that answers.
     */
    private static final String SERVER_KEY = "stubserver.running";
    private static final String HANDLER_KEY = "stubserver.handler";
    /** Requests in hand (an AtomicInteger) and when the last one was answered (an AtomicLong). */
    private static final String BUSY_KEY = "stubserver.busy";
    private static final String ANSWERED_KEY = "stubserver.answered";
    private static final String PASSWORD = "changeit";

    /** Operation name (module or path) -> module. One line per area file. */
    private static final Map<String, Module> MODULES = new HashMap<>();

    static {
        AccountModules.register(MODULES);
        MedicineModules.register(MODULES);
        DiagnosisModules.register(MODULES);
        HelpModules.register(MODULES);
        PrescriptionModules.register(MODULES);
        BookingModules.register(MODULES);
        ProfileModules.register(MODULES);
        PasswordModules.register(MODULES);
        InvoiceModules.register(MODULES);
        ReportModules.register(MODULES);
        ClinicModules.register(MODULES);
        VideoModules.register(MODULES);
        PlanModules.register(MODULES);
    }

    private static Store store;
    private static HttpHandler handler;

    private StubServer() {
    }

    /** Starts the server unless it is running; makes this class loader's store the one served. */
    public static synchronized void start() {
        try {
            if (store == null) {
                store = new Store(Paths.get(System.getProperty("stub.dir", "stubs"), "server", "seed.json"));
            }
            if (handler == null) {
                handler = StubServer::serve;
            }
            Properties shared = System.getProperties();
            synchronized (shared) {
                shared.put(HANDLER_KEY, handler);
                if (shared.get(SERVER_KEY) == null) {
                    shared.put(SERVER_KEY, bind());
                }
            }
            SignalingServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    /** The data the running server answers from (after start()). */
    public static synchronized Store store() {
        if (store == null) {
            start();
        }
        return store;
    }

    /** Whether no request is in hand and none was answered in the last quietMillis. */
    public static boolean quiet(long quietMillis) {
        AtomicInteger busy = (AtomicInteger) System.getProperties().get(BUSY_KEY);
        AtomicLong answered = (AtomicLong) System.getProperties().get(ANSWERED_KEY);
        return busy == null || busy.get() == 0 && System.currentTimeMillis() - answered.get() >= quietMillis;
    }

    /** For a manual run: starts the server and waits for ever. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("stand-in server: serving; Ctrl-C to stop");
        new CountDownLatch(1).await();
    }

    private static HttpsServer bind() throws Exception {
        String hostName = System.getProperty("stub.host", "www.clinicapp.example");
        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(hostName), port);

        HttpsServer server;
        try {
            server = HttpsServer.create(address, 50);
        } catch (BindException e) {
            throw new BindException("cannot bind " + address + " (" + e.getMessage()
                    + "): another stand-in server running, or no permission for port " + port);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        // Requests come in through the system properties, so any class loader's start() can take over.
        AtomicInteger busy = new AtomicInteger();
        AtomicLong answered = new AtomicLong();
        System.getProperties().put(BUSY_KEY, busy);
        System.getProperties().put(ANSWERED_KEY, answered);
        server.createContext("/", exchange -> {
            busy.incrementAndGet();
            try {
                HttpHandler current = (HttpHandler) System.getProperties().get(HANDLER_KEY);
                current.handle(exchange);
            } finally {
                answered.set(System.currentTimeMillis());
                busy.decrementAndGet();
            }
        });
        ExecutorService threads = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(threads);
        // The dispatcher thread takes its daemon flag from the thread that starts it: daemon, so
        // that a test JVM can end; main() keeps its JVM alive by waiting.
        Thread starter = new Thread(server::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.err.println("stand-in server: https://" + hostName + ":" + port + "/ on " + address);
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        Path keys = Paths.get(System.getProperty("stub.keystore", "target/stub-keys/server.p12"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = jdkTls();
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The JDK's own TLS, even if a test framework has put another provider first. */
    private static SSLContext jdkTls() throws Exception {
        try {
            return SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            return SSLContext.getInstance("TLS");
        }
    }

    // ---- one request ----

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request req = Request.read(exchange);
            Request.FilePart file = req.method().equals("GET") ? store.file(req.path()) : null;
            if (file != null) {
                send(exchange, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
                return;
            }
            JSONObject reply = dispatch(req);
            send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stand-in server: " + exchange.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            try {
                send(exchange, "application/json; charset=utf-8", Reply.error("Server error: " + e)
                        .toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        } finally {
            exchange.close();
        }
    }

    private static JSONObject dispatch(Request req) throws Exception {
        String operation = req.operation();
        Module module = MODULES.get(operation);
        if (module == null) {
            System.err.println("stand-in server: unknown module '" + operation + "' (" + req + ")");
            return Reply.error("Unknown module " + operation);
        }
        synchronized (store) {
            try {
                return module.handle(req, store);
            } catch (Reply.SessionExpired e) {
                return Reply.expired();
            }
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
