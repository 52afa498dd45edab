// Stand-in for the school platform's server (cn.com.zalrifen.utils.interfaces.ConstHost: HOST_IP_WS over HTTP,
// HOST_HTTPS_LOGIN_WS over HTTPS), which can't be had. It runs in-process on this machine, on the ports the app's
// hosts name; the run maps those host names to a loopback address (jdk.net.hosts.file, stubs/platform/hosts) and
// trusts its certificate (javax.net.ssl.trustStore): see README. Its users and records come from a data file (Platform).
package platform;

import cn.com.zalrifen.utils.interfaces.ConstHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {
    private static HttpServer http;
    private static HttpsServer https;
    private static volatile Platform platform;
    private static final AtomicInteger requests = new AtomicInteger();

    private PlatformServer() {
    }

    /** Starts the server once, on the ports of the app's hosts, and (re)loads its records from {@code data}. */
    public static synchronized Platform start(Reader data) throws Exception {
        platform = new Platform(data);
        if (http == null) {
            // the address the app's host name resolves to on this machine (the run's hosts file)
            InetAddress local = InetAddress.getByName(URI.create(ConstHost.HOST_IP_WS).getHost());
            http = HttpServer.create(new InetSocketAddress(local, port(ConstHost.HOST_IP_WS)), 50);
            http.createContext("/", PlatformServer::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(URI.create(ConstHost.HOST_HTTPS_LOGIN_WS).getHost()),
                    port(ConstHost.HOST_HTTPS_LOGIN_WS)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", PlatformServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        return platform;
    }

    /** The records the server answers from. */
    public static Platform platform() {
        return platform;
    }

    /** How many requests the server has had. */
    public static int requests() {
        return requests.get();
    }

    private static int port(String host) {
        return URI.create(host).getPort();
    }

    /** The server's own certificate, for the host name the app uses. */
    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = PlatformServer.class.getResourceAsStream("server.p12")) {
            keys.load(in, "platform".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "platform".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").toLowerCase(Locale.ROOT);
            Platform.Reply reply = platform.answer(path, params, files);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            // a repeated parameter (e.g. UserGroupIDs=1&UserGroupIDs=2) keeps all its values, joined with commas
            params.merge(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
