// Stand-in for the two servers the app talks to and that cannot be had here: the remote
// ad-settings server (SplashActivity's POST of PName) and the GIF search API (search, trending
// tags, search suggestions, media). Test-only: HTTPS on localhost:8443 with the build-made key,
// answering from the data files settings.txt and gifs.txt.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final int PORT = 8443;
    // The order in which SplashActivity reads the entries of a settings reply.
    static final String[] SETTING_KEYS = {"adx", "isSplash", "onCreate", "adxAppOpen", "adxBanner",
            "adxInterstitial", "adxNative", "downloadInterstitial", "shareNative", "backInterstitial",
            "backNative", "noticeNative", "userAction", "userCount", "searchActivity", "noticeActivity"};

    private static boolean started;

    /** Starts the server once; a port already bound (another test sandbox's copy) counts as started. */
    public static synchronized void start() {
        if (started) return;
        try {
            char[] password = System.getProperty("stub.server.password", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/stub-server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", StandInServer::handle);
            server.start();
        } catch (BindException e) {
            // Already served by another copy of this class in the same JVM.
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
        started = true;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in server on https://localhost:" + PORT);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/Alex/Jordan_PC/GIF_JordanPC.php") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "text/plain", settingsReply(form.get("PName")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/v1/")) {
                Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
                if (params.getOrDefault("key", "").isEmpty()) {
                    sendJson(exchange, 401, "{\"error\":\"missing key\"}");
                } else if (path.equals("/v1/search")) {
                    sendJson(exchange, 200, search(base(exchange), params));
                } else if (path.equals("/v1/tags")) {
                    sendJson(exchange, 200, tags(base(exchange)));
                } else if (path.equals("/v1/search_suggestions")) {
                    sendJson(exchange, 200, suggestions(params));
                } else {
                    sendJson(exchange, 404, "{\"error\":\"not found\"}");
                }
            } else if (path.matches("/media/[^/]+\\.gif")) {
                String id = path.substring("/media/".length(), path.length() - ".gif".length());
                String[] record = null;
                for (String[] r : records()) if (r[0].equals(id)) record = r;
                if (record == null) send(exchange, 404, "text/plain", "no such gif".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "image/gif", gif(record));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The package's settings as '%'-separated key:value entries; the value as the file writes it. */
    static String settingsReply(String pname) throws IOException {
        Map<String, String> settings = null;
        for (String line : Files.readAllLines(dataFile("settings.txt"), StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            if (line.trim().isEmpty() || line.startsWith("#") || colon < 0) continue;
            String key = line.substring(0, colon).trim();
            if (key.equals("package")) {
                if (settings != null) break;
                if (line.substring(colon + 1).trim().equals(pname)) settings = new HashMap<>();
            } else if (settings != null) {
                settings.put(key, line.substring(colon + 1));
            }
        }
        if (settings == null) return "";
        StringBuilder reply = new StringBuilder();
        for (String key : SETTING_KEYS) {
            if (reply.length() > 0) reply.append('%');
            if (settings.containsKey(key)) reply.append(key).append(':').append(settings.get(key));
        }
        return reply.toString();
    }

    static String search(String base, Map<String, String> params) throws IOException {
        List<String[]> matches = matching(params.getOrDefault("q", ""));
        int limit = Integer.parseInt(params.getOrDefault("limit", "18"));
        String pos = params.getOrDefault("pos", "");
        int from = pos.isEmpty() ? 0 : Integer.parseInt(pos);
        int to = Math.min(matches.size(), from + limit);
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = from; i < to; i++) {
            String[] r = matches.get(i);
            if (i > from) json.append(',');
            json.append("{\"id\":").append(str(r[0])).append(",\"title\":").append(str(r[1])).append(",\"tags\":[");
            String[] tags = tags(r);
            for (int t = 0; t < tags.length; t++) json.append(t > 0 ? "," : "").append(str(tags[t]));
            json.append("],\"url\":").append(str(base + "/media/" + r[0] + ".gif"))
                    .append(",\"width\":").append(r[3].trim()).append(",\"height\":").append(r[4].trim())
                    .append(",\"color\":").append(str(r[5].trim())).append('}');
        }
        return json.append("],\"next\":").append(str(to < matches.size() ? String.valueOf(to) : "")).append('}').toString();
    }

    /** Trending tags: every tag by how many records carry it, with the first such record as preview. */
    static String tags(String base) throws IOException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> preview = new HashMap<>();
        for (String[] r : records()) {
            for (String tag : tags(r)) {
                counts.merge(tag, 1, Integer::sum);
                preview.putIfAbsent(tag, r[0]);
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort((a, b) -> counts.get(b) - counts.get(a));
        StringBuilder json = new StringBuilder("{\"tags\":[");
        for (int i = 0; i < names.size(); i++) {
            String tag = names.get(i);
            json.append(i > 0 ? "," : "").append("{\"name\":").append(str("#" + tag))
                    .append(",\"searchterm\":").append(str(tag))
                    .append(",\"image\":").append(str(base + "/media/" + preview.get(tag) + ".gif")).append('}');
        }
        return json.append("]}").toString();
    }

    /** Related searches: the query plus each other tag of the matching records, most frequent first. */
    static String suggestions(Map<String, String> params) throws IOException {
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<String> words = List.of(q.split("\\s+"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] r : matching(q)) {
            for (String tag : tags(r)) if (!words.contains(tag)) counts.merge(tag, 1, Integer::sum);
        }
        List<String> related = new ArrayList<>(counts.keySet());
        related.sort((a, b) -> counts.get(b) - counts.get(a));
        int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = 0; i < Math.min(limit, related.size()); i++) {
            json.append(i > 0 ? "," : "").append(str(q + " " + related.get(i)));
        }
        return json.append("]}").toString();
    }

    /** Records in which every query word is a word of the title or one of the tags. */
    static List<String[]> matching(String q) throws IOException {
        List<String[]> matches = new ArrayList<>();
        String[] words = q.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (String[] r : records()) {
            List<String> known = new ArrayList<>(List.of(r[1].toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
            known.addAll(List.of(tags(r)));
            boolean all = !q.trim().isEmpty();
            for (String w : words) all &= known.contains(w);
            if (all) matches.add(r);
        }
        return matches;
    }

    /** gifs.txt: id|title|tag,tag|width|height|#rrggbb per line. */
    static List<String[]> records() throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile("gifs.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] r = line.split("\\|");
            for (int i = 0; i < r.length; i++) r[i] = r[i].trim();
            records.add(r);
        }
        return records;
    }

    static String[] tags(String[] record) {
        return record[2].toLowerCase(Locale.ROOT).split("\\s*,\\s*");
    }

    /** A one-frame GIF of the record's size, filled with its colour. */
    static byte[] gif(String[] record) throws IOException {
        BufferedImage image = new BufferedImage(Integer.parseInt(record[3]), Integer.parseInt(record[4]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(record[5]));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    static Path dataFile(String name) {
        return Path.of(System.getProperty("stub.server.data", "stubs/server"), name);
    }

    static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "https://" + (host != null ? host : "localhost:" + PORT);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
