/*
 * Stand-in for the app's web backend, whose servers can't be had here: one HTTP server on
 * 127.0.0.1:80 that serves every address the app calls, from the data set in stubs/backend/data,
 * and the same on HTTPS on 127.0.0.1:443 (key and certificate in backend.p12, which the JVM trusts
 * through -Djavax.net.ssl.trustStore), where alone registration is served.
 * The app's host names reach it through stubs/hosts, given to the JVM as -Djdk.net.hosts.file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {
    /** The hosting server that registration hands out; feeds, images, embed pages and videos. */
    public static final String HOSTING = "http://media.clipregistry.example/";
    private static final File DATA = new File(System.getProperty("backend.data", "stubs/backend/data"));

    private final JSONObject data;
    private final byte[] image;
    private final byte[] video;
    private final HttpServer server;
    private final HttpsServer secure;
    /** Every request served, as "METHOD path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final Set<String> devices = ConcurrentHashMap.newKeySet();

    public BackendServer() throws IOException, JSONException, GeneralSecurityException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DATA, "backend.json").toPath()), StandardCharsets.UTF_8));
        image = Files.readAllBytes(new File(DATA, "image.png").toPath());
        video = Files.readAllBytes(new File(DATA, "video.mp4").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DATA, "backend.p12"))) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "backend".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this);
        secure.setExecutor(Executors.newCachedThreadPool());
        secure.start();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
    }

    /** How many requests were served whose "METHOD path" starts with prefix. */
    public int count(String prefix) {
        int n = 0;
        synchronized (requests) {
            for (String request : requests)
                if (request.startsWith(prefix))
                    n++;
        }
        return n;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        String[] part = path.substring(1).split("/");
        try {
            JSONObject record = part.length == 2 ? video(part[1].replace(".mp4", "")) : null;
            if (path.startsWith("/register/YOUR_APP_KEY/") && part.length == 3 && exchange instanceof HttpsExchange) {
                devices.add(part[2]);
                send(exchange, "application/json", register().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/1\\.2/videofeed/YOUR_APP_KEY/\\d+/") || path.matches("/appfeed/YOUR_APP_KEY/\\d+/")) {
                send(exchange, "application/json", feed(part[part.length - 1]).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/1.2/catfeed/YOUR_APP_KEY/")) {
                send(exchange, "application/json", categories().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/1.2/banner/YOUR_API_KEY/")) {
                JSONObject banner = new JSONObject().put("apps", data.getJSONArray("apps")).put("promotion", data.getJSONArray("promotion"));
                send(exchange, "application/json", banner.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/1.2/click/YOUR_APP_KEY/")) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else if (path.startsWith("/img/") && part.length == 2) {
                send(exchange, "image/png", image);
            } else if (path.startsWith("/embed/") && record != null) {
                send(exchange, "text/html", embedPage(record).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/video/\\d+\\.mp4") && record != null && record.optBoolean("file")) {
                send(exchange, "video/mp4", video);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // 5 KB pieces, 100 ms apart, as a slow link would send them, so that a download's
                // progress can be seen.
                for (int sent = 0; sent < body.length; sent += 5120) {
                    out.write(body, sent, Math.min(5120, body.length - sent));
                    out.flush();
                    if (type.startsWith("video/"))
                        Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        exchange.close();
    }

    private JSONObject register() throws JSONException {
        JSONObject answer = new JSONObject().put("hostingserver", HOSTING).put("categories", categories());
        for (String key : new String[] { "pocket_1", "pocket_2", "GCMProjectId", "GCMServerKey", "screenshot", "ver" })
            answer.put(key, data.getString(key));
        return answer;
    }

    private JSONArray categories() throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray all = data.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            categories.put(new JSONObject().put("id", category.getString("id")).put("title", category.getString("title"))
                    .put("img", HOSTING + "img/" + category.getString("img")));
        }
        return categories;
    }

    /** The videos of a category, or the ten newest of all for category 0, newest first. */
    private JSONArray feed(String category) throws JSONException {
        List<JSONObject> videos = new ArrayList<JSONObject>();
        JSONArray all = data.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++)
            if (category.equals("0") || all.getJSONObject(i).getString("category").equals(category))
                videos.add(all.getJSONObject(i));
        videos.sort((a, b) -> b.optString("published_at").compareTo(a.optString("published_at")));
        JSONArray items = new JSONArray();
        for (JSONObject video : videos.subList(0, category.equals("0") ? Math.min(10, videos.size()) : videos.size())) {
            String embed = HOSTING + "embed/" + video.getString("id") + "/";
            items.put(new JSONObject().put("id", video.getString("id")).put("title", video.getString("title"))
                    .put("image", HOSTING + "img/" + video.getString("image")).put("content", video.getString("content"))
                    .put("category", video.getString("category")).put("embed", embed).put("url", embed)
                    .put("published_at", video.getString("published_at")));
        }
        return new JSONArray().put(new JSONObject().put("item", items));
    }

    private JSONObject video(String id) throws JSONException {
        JSONArray all = data.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id))
                return all.getJSONObject(i);
        return null;
    }

    /** An a element with type and src gives the video file, except for a video with no file. */
    private String embedPage(JSONObject video) throws JSONException {
        String link = video.optBoolean("file")
                ? "<a type=\"video/mp4\" src=\"" + HOSTING + "video/" + video.getString("id") + ".mp4\">Play</a>"
                : "<p>This video is no longer available.</p>";
        return "<html><head><title>" + video.getString("title") + "</title></head><body>" + link + "</body></html>";
    }
}
