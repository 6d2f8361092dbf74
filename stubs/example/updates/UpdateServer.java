package example.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the update server that VersionClient asks (no such server can be reached here).
 * Run in its own JVM: java stubs/example/updates/UpdateServer.java FOLDER [PORT]. FOLDER holds
 * update-server.p12 (key "updates", password "changeit") and latest.properties, which is read anew
 * for each request: "version" is the latest version code, "url" where it is got (a web address or
 * inapp:PAGE) and "text" the message. A caller whose vers is older gets {"url": url, "text": text};
 * a current caller gets empty fields. It stops when the process that started it ends.
 */
public class UpdateServer {

    public static void main(String[] args) throws Exception {
        String folder = args[0];
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(folder + "/update-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/check_vers_notic/check_vers.php", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("Update server on port " + port);
        // Stops with the build that started it, and after half an hour at most.
        ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
        Thread.sleep(30 * 60 * 1000L);
        System.exit(0);
    }

    private static void answer(HttpExchange exchange, String folder) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Properties latest = new Properties();
        try (FileInputStream in = new FileInputStream(folder + "/latest.properties")) {
            latest.load(in);
        } catch (IOException e) {
            // No release published yet: every caller is current.
        }
        int callerVersion = Integer.parseInt(query.getOrDefault("vers", "0"));
        int latestVersion = Integer.parseInt(latest.getProperty("version", "0"));
        boolean outdated = query.containsKey("package") && callerVersion < latestVersion;
        String url = outdated ? latest.getProperty("url", "") : "";
        String text = outdated ? latest.getProperty("text", "") : "";
        byte[] body = ("{\"url\": \"" + escape(url) + "\", \"text\": \"" + escape(text) + "\"}\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
