/*
 * Stand-in server for the outside servers the app reads, which can't be had here: Dailymotion's API,
 * embed and video pages, the tweet media lookup, the sites' pages and their video files, and the
 * connectivity probe. It runs on loopback and answers from the data folder beside it, computing each
 * answer from the request. Paths are "/<host>/<path>" of the outside URL, which is how
 * VideoDownloaderApp.endpoint() maps them when the "stub.server" setting points here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final Path data;
    private final Gson gson = new Gson();

    private StubServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1 at the port (0: any free one), answering from the data folder. */
    public static StubServer start(int port, Path data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, data);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** Starts with the data folder of the source tree, wherever the build runs from. */
    public static StubServer start() throws IOException {
        return start(0, Paths.get(System.getProperty("stub.data", "stubs/server/data")));
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stub server at " + stub.base());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            if (path.equals("/api.dailymotion.com/videos")) {
                dailymotionVideos(ex, query);
            } else if (path.startsWith("/www.dailymotion.com/embed/video/") || path.startsWith("/www.dailymotion.com/video/")) {
                dailymotionPage(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/res.cloudinary.com/demo/image/dailymotion/")) {
                dailymotionThumbnail(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.equals("/media-lookup.example/api/v2/index.php")) {
                tweetLookup(ex);
            } else if (path.startsWith("/videos/")) {
                video(ex, data.resolve("videos").resolve(path.substring("/videos/".length())).normalize());
            } else if (sitePage(ex, path)) {
                return;
            } else {
                file(ex, data.resolve("www").resolve(path.substring(1)).normalize());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET videos?limit=N[&search=words]: the data's videos whose title or tags hold every word. */
    private void dailymotionVideos(HttpExchange ex, Map<String, String> query) throws IOException {
        JsonArray all = read("dailymotion/videos.json").getAsJsonArray();
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim();
        JsonArray found = new JsonArray();
        int total = 0;
        for (JsonElement e : all) {
            JsonObject v = e.getAsJsonObject();
            String text = (v.get("title").getAsString() + " " + v.get("tags").getAsString()).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : search.split("\\s+")) {
                match &= word.isEmpty() || text.contains(word);
            }
            if (match && total++ < limit) {
                // Rows hold Dailymotion's four default fields, but a fields parameter asking for
                // others is ignored, unlike the real API.
                JsonObject row = new JsonObject();
                row.add("id", v.get("id"));
                row.add("title", v.get("title"));
                row.add("channel", v.get("channel"));
                row.add("owner", v.get("owner"));
                found.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        // Always page 1: a page parameter is ignored, while Dailymotion's API returns the page
        // asked for.
        answer.addProperty("page", 1);
        answer.addProperty("limit", limit);
        answer.addProperty("explicit", false);
        answer.addProperty("total", total);
        answer.addProperty("has_more", total > limit);
        answer.add("list", found);
        json(ex, 200, answer);
    }

    /** The embed or watch page of one video id, with the video's file in it. */
    private void dailymotionPage(HttpExchange ex, String id) throws IOException {
        for (JsonElement e : read("dailymotion/videos.json").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsString().equals(id)) {
                html(ex, 200, page(ex, v.get("title").getAsString(), v.getAsJsonArray("videos"), false));
                return;
            }
        }
        html(ex, 404, "<html><head><title>Video not found</title></head><body></body></html>");
    }

    /** The thumbnail of a known video id. */
    private void dailymotionThumbnail(HttpExchange ex, String id) throws IOException {
        for (JsonElement e : read("dailymotion/videos.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                // Every known id gets the same thumb.png, where Cloudinary's dailymotion delivery
                // fetches each video's own thumbnail.
                send(ex, 200, "image/png", Files.readAllBytes(data.resolve("dailymotion/thumb.png")));
                return;
            }
        }
        send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
    }

    /** POST id=<tweet id>: the tweet's media variants, or an error for an unknown id. */
    private void tweetLookup(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String id = params(body).getOrDefault("id", "");
        JsonObject tweets = read("twitter/tweets.json").getAsJsonObject();
        if (!tweets.has(id)) {
            JsonObject none = new JsonObject();
            none.addProperty("error", "no media for tweet " + id);
            json(ex, 200, none);
            return;
        }
        JsonObject tweet = tweets.getAsJsonObject(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.add("title", tweet.get("title"));
        JsonArray media = new JsonArray();
        for (JsonElement e : tweet.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.add("quality", v.get("quality"));
            m.addProperty("url", videoUrl(ex, v.get("file").getAsString()));
            media.add(m);
        }
        answer.add("media", media);
        json(ex, 200, answer);
    }

    /** A site page (facebook.com/..., instagram.com/..., ...) listed in sites.json, built with its videos. */
    private boolean sitePage(HttpExchange ex, String path) throws IOException {
        String key = path.substring(1).replaceFirst("^(www\\.|m\\.)", "").replaceAll("/+$", "");
        JsonObject sites = read("sites.json").getAsJsonObject();
        if (!sites.has(key)) {
            return false;
        }
        JsonObject site = sites.getAsJsonObject(key);
        html(ex, 200, page(ex, site.get("title").getAsString(), site.getAsJsonArray("videos"), site.has("watch")));
        return true;
    }

    /** The page's videos; a watch page also has the inline-video blocks that the watch tab's script taps. */
    private String page(HttpExchange ex, String title, JsonArray videos, boolean watch) {
        StringBuilder head = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            String url = videoUrl(ex, v.get("file").getAsString());
            head.append("<meta property=\"og:video\" content=\"").append(url).append("\">\n");
            body.append("<video src=\"").append(url).append("\" data-quality=\"")
                    .append(v.get("quality").getAsString()).append("\"></video>\n");
            if (watch) {
                body.append("<div data-sigil=\"inlineVideo\" data-store='{\"src\":\"").append(url)
                        .append("\",\"videoID\":\"").append(v.get("file").getAsString().replaceAll("\\W", ""))
                        .append("\"}'>").append(v.get("quality").getAsString()).append("</div>\n");
            }
        }
        return "<html><head><title>" + title + "</title>\n" + head + "</head><body>\n" + body + "</body></html>";
    }

    private String videoUrl(HttpExchange ex, String file) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/videos/" + file;
    }

    /** A video file, whole or from a "Range: bytes=N-" offset; HEAD gives its length only. */
    private void video(HttpExchange ex, Path file) throws IOException {
        if (!file.startsWith(data.resolve("videos")) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = Files.size(file);
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the start of the range counts: on a 1000-byte file, bytes=100-199 gives 206 with
        // bytes 100-999 and Content-Range bytes 100-999/1000, and bytes=0-99 gives a plain 200
        // with the whole file, where HTTP would send just the bytes asked for.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(length, Long.parseLong(range.substring(6, range.indexOf('-'))));
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int status = from > 0 ? 206 : 200;
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length - from));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    private void file(HttpExchange ex, Path file) throws IOException {
        if (!file.startsWith(data.resolve("www")) || !Files.isRegularFile(file)) {
            html(ex, 404, "<html><head><title>Not found</title></head><body></body></html>");
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private JsonElement read(String name) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(data.resolve(name)), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, JsonElement.class);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
