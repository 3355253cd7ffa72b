/*
 * Stand-in for every outside server the app calls (the maker's sign-in, traffic, event, map, address,
 * tile and licence-key servers, the air-quality services, the traffic cameras and the location
 * tracker). One process on 127.0.0.1: HTTPS, plain HTTP and the tracker's UDP port; requests are
 * routed by Host header to the class that stands in for that host. Data lives in memory, seeded
 * from the JSON files in stubs/server/data (system property stubs.dir).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    interface Handler {
        void handle(Req r) throws IOException;
    }

    static final Object LOCK = new Object();
    private static final Map<String, Handler> HOSTS = new HashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Starts the HTTPS, HTTP and UDP listeners once; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        System.setProperty("java.awt.headless", "true");
        reset();
        route(SignInServer::handle, "www.service.example", "www-test.service.example");
        route(TrafficServer::handle, "traffic.mapservice.example");
        route(EventServer::handle, "event.mapservice.example");
        route(MapDataServer::handle, "map.mapservice.example");
        route(AirQualityServer::handle, "map.mirrorservice.example", "map.synera.com", "map.simplethai.net", "air4thai.pcd.go.th");
        route(AddressServer::handle, "api.mapservice.example");
        route(MapLibraryServer::handle, "ms.synera.com", "tiles.traffic-map.example", "traffic1.traffic-map.example", "gistdaportal.gistda.or.th");
        route(CameraServer::handle, "camera.example");
        route(TrackingServer::handle, "secure.tracking.example");
        route(WebServer::handle, "www.mapservice.example", "events.traffic-map.example", "event.synera.com", "mmmap15.synera.com",
                "traffic.synera.com", "traffic.example", "portal.example", "map.service.example");
        // The JDK's HTTP dispatcher threads take the daemon flag of the thread that starts them.
        Thread starter = new Thread(StubServer::listen, "stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!started) throw new IllegalStateException("stub servers did not start (see the error above)");
    }

    /** The tracking beacon lines received over UDP, in order, as the app wrote them. */
    public static List<String> received() {
        return TrackingServer.received();
    }

    /** Push-notification tokens stored by update_token, by user name ("" for a signed-out device). */
    public static Map<String, String> tokens() {
        synchronized (LOCK) {
            return new HashMap<>(TrafficServer.tokens());
        }
    }

    /** Drops everything posted so far and seeds the data again from the data files. */
    public static void reset() {
        synchronized (LOCK) {
            Accounts.reset();
            TrafficServer.reset();
            EventServer.reset();
            MapDataServer.reset();
            AirQualityServer.reset();
            AddressServer.reset();
            MapLibraryServer.reset();
            TrackingServer.reset();
        }
    }

    static JsonObject data(String file) {
        Path path = Path.of(System.getProperty("stubs.dir", "stubs/server/data"), file);
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + path.toAbsolutePath(), e);
        }
    }

    private static void route(Handler handler, String... hosts) {
        for (String host : hosts) HOSTS.put(host, handler);
    }

    private static void listen() {
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            var pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 64);
            http.createContext("/", StubServer::dispatch);
            http.setExecutor(pool);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            https.createContext("/", StubServer::dispatch);
            https.setExecutor(pool);
            TrackingServer.listen(loopback, TrackingServer.UDP_PORT);
            http.start();
            https.start();
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SSLContext ssl() throws Exception {
        String file = System.getProperty("stubs.keystore");
        if (file == null) throw new IllegalStateException("system property stubs.keystore (PKCS12, password stubpass) is not set");
        char[] password = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Handler handler = HOSTS.get(r.host);
            if (handler == null) {
                r.text(421, "text/plain", "No stub for host " + r.host + "\n");
            } else if (r.host.equals("camera.example")) {
                handler.handle(r); // streams run long and read no shared state, so they run unlocked
            } else {
                synchronized (LOCK) {
                    handler.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }
}
