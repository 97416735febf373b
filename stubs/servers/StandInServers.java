package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the maker's servers, which can't be had here: one small HTTPS server on a loopback
 * address of this machine that answers each host and path with the handler registered for it in
 * {@link #ROUTES}. The product's hosts stay as they are; a run points the JVM at the stand-in with
 * {@code -Djdk.net.hosts.file=target/stand-in/hosts} and
 * {@code -Djavax.net.ssl.trustStore=target/stand-in/trust.p12} (password {@code stand-in}), the two
 * files that {@link #start()} writes: the hosts file maps every registered host to the address the
 * server bound, and the trust store holds the JDK's certificate authorities and the server's own
 * certificate (made with the JDK's keytool for the registered hosts).
 */
public final class StandInServers {

    /** Host, path prefix and the handler that answers it: one line per handler. */
    private static final Object[][] ROUTES = {
            {"msg-api.example", "/api/sticker/", new StickerGifServer()},
            {"msg-api.example", "/api/gif/", new StickerGifServer()},
            {"msg-api.example", "/files/", new StickerGifServer()},
            {"msg-api.example", "/api/lookup/number-location", new NumberLocationServer()},
            {"store.example", "/api/v2/captcha/email", new EmailCaptchaServer()},
            {"pushapi.company.example", "/api/v1/installation/", new PushServer()},
            {"chat-api.example", "/v1/chat/completions", new ChatServer()},
            {"h5games.example", "/", new H5GamesServer()},
            {"your-domain.freshdesk.com", "/api/v2/tickets", new FreshdeskServer()},
    };

    private static final String RUNNING = "stand-in.servers.address";
    private static final String PASSWORD = "stand-in";

    private StandInServers() {
    }

    /**
     * Starts the server once per JVM, where the run names the stand-in's hosts file and trust
     * store; returns the address it answers on, or null when the run isn't pointed at it.
     */
    public static synchronized String start() throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        Object running = System.getProperties().get(RUNNING);
        if (running != null || hostsFile == null || trustStore == null) {
            return (String) running;
        }
        Set<String> hosts = new LinkedHashSet<>();
        for (Object[] route : ROUTES) {
            hosts.add((String) route[0]);
        }
        File dir = new File(hostsFile).getAbsoluteFile().getParentFile();
        dir.mkdirs();
        KeyStore key = serverKey(dir, hosts);
        writeTrustStore(key, new File(trustStore));
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(key, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS tables are made now, before a test puts its own security provider first.
        ssl.createSSLEngine();

        String address = null;
        HttpsServer server = null;
        // Each test JVM on this machine gets its own loopback address; the product's URLs name no port.
        for (int i = 2; server == null && i < 255; i++) {
            address = "127.0.0." + i;
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                server = null;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServers::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        startAsDaemon(server);

        StringBuilder lines = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : hosts) {
            lines.append(address).append(' ').append(host).append('\n');
        }
        Files.write(new File(hostsFile).toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        System.getProperties().put(RUNNING, address);
        System.out.println("Stand-in servers on https://" + address + ":443 for " + hosts
                + "; e-mail mailbox: " + EmailCaptchaServer.mailbox().getPath());
        return address;
    }

    /** The server's dispatcher thread takes the starting thread's daemon flag: a daemon, so runs end. */
    private static void startAsDaemon(HttpsServer server) throws InterruptedException {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** The server's key and certificate for the hosts, made once by keytool and kept in target/stand-in. */
    private static KeyStore serverKey(File dir, Set<String> hosts) throws Exception {
        File store = new File(dir, "server.p12");
        File names = new File(dir, "server-hosts.txt");
        String wanted = String.join(",", hosts);
        if (!store.isFile() || !names.isFile() || !wanted.equals(new String(Files.readAllBytes(names.toPath()), StandardCharsets.UTF_8))) {
            store.delete();
            StringBuilder san = new StringBuilder();
            for (String host : hosts) {
                san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
            }
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in", "-ext", san.toString(), "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            Files.write(names.toPath(), wanted.getBytes(StandardCharsets.UTF_8));
        }
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            key.load(in, PASSWORD.toCharArray());
        }
        return key;
    }

    /** The JDK's certificate authorities and the server's certificate, so real hosts verify as before. */
    private static void writeTrustStore(KeyStore key, File file) throws Exception {
        KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
            jdk.load(in, null);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        for (String alias : Collections.list(jdk.aliases())) {
            if (jdk.isCertificateEntry(alias)) {
                trust.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trust.setCertificateEntry("stand-in", key.getCertificate("stand-in"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Hands the request to the handler of its host with the longest matching path prefix. */
    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        int matched = -1;
        for (Object[] route : ROUTES) {
            String prefix = (String) route[1];
            if (route[0].equals(host) && path.startsWith(prefix) && prefix.length() > matched) {
                handler = (HttpHandler) route[2];
                matched = prefix.length();
            }
        }
        try {
            if (handler == null) {
                reply(exchange, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The query's parameters, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    /** A form (application/x-www-form-urlencoded) body's fields, decoded. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(body(exchange));
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                String name = at < 0 ? pair : pair.substring(0, at);
                String value = at < 0 ? "" : pair.substring(at + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** A file of the stand-in's own, beside its hosts file (target/stand-in). */
    public static File file(String name) {
        String hosts = System.getProperty("jdk.net.hosts.file", "target/stand-in/hosts");
        return new File(new File(hosts).getAbsoluteFile().getParentFile(), name);
    }

    /** The request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Answers with a JSON text (a JSONObject's toString()). */
    public static void json(HttpExchange exchange, int status, Object json) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
