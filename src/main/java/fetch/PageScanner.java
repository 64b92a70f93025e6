/*
 * Scans raw HTML with regular expressions rather than a parsed DOM. fetchPage downloads a page.
 * findVideos then walks its video, source and meta tags and afterwards its bare links, building a
 * de-duplicated list of absolute http(s) video links with optional quality labels. pageTitle,
 * metaContent, extension and baseName turn a page or a link into a title and file-name parts.
 * Every tag scan shares attributes and unescape, and every network call goes through the one
 * OkHttpClient.
 */
package fetch;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Finds the videos of a web page from its HTML: the src of video and source tags, og:video meta
 * tags, and links or script strings that end in a video file extension. Sizes come from the
 * Content-Length of a HEAD request. Blocking calls: run them off the main thread.
 */
public class PageScanner {
    /**
     * One shared client, so page fetches and HEAD requests reuse the same connection pool.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Matches only the opening tag: group 1 is the tag name and group 2 the raw attribute text. A
     * '>' inside a quoted attribute ends the match early.
     */
    public static final Pattern TAG = Pattern.compile("<(video|source|meta)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    /**
     * Value groups: 2 is double-quoted, 3 single-quoted, 4 unquoted. An attribute without a value
     * is not matched.
     */
    public static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    /**
     * Matches either an absolute http(s) link, whose slashes may be JSON-escaped as \/, or a
     * relative path that starts right after a quote. The link must end in one of the five
     * extensions, may carry a query, and must be followed by a quote, a space or an angle bracket.
     * For example, "/media/clip.MP4?x=1" inside quotes matches as /media/clip.MP4?x=1.
     */
    public static final Pattern VIDEO_LINK = Pattern.compile(
            "(https?:(?:\\\\?/){2}[^\"'\\s<>]+?|(?<=[\"'])[^\"'\\s<>]+?)\\.(mp4|webm|mov|m4v|3gp)(\\?[^\"'\\s<>]*)?(?=[\"'\\s<>])",
            Pattern.CASE_INSENSITIVE);
    /**
     * Only a title with no nested markup matches, because the text group stops at the first '<'.
     */
    public static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    /**
     * One video link of a page. quality is the label the page gives it ("HD", "720p", …), or null.
     */
    public static class FoundVideo {
        public String link;
        public String quality;

        /**
         * True when the label says HD or names a height of 720 or more.
         */
        public boolean isHd() {
            if (quality == null) {
                return false;
            }
            String q = quality.toLowerCase(Locale.ROOT);
            if (q.contains("hd")) {
                return true;
            }
            // The first run of three or four digits is read as the height. "1080p" gives 1080 and
            // counts; "480p" gives 480 and does not. "Full HD" has already been caught by the "hd"
            // test.
            Matcher digits = Pattern.compile("(\\d{3,4})").matcher(q);
            return digits.find() && Integer.parseInt(digits.group(1)) >= 720;
        }
    }

    public static String fetchPage(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // A non-2xx status throws, and a missing body comes back as an empty string.
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    /**
     * The byte count the server gives for the link, or -1 when it gives none.
     */
    public static long fetchSize(String link) {
        // HEAD asks for headers only. Any of these ends at -1: an exception, a non-2xx status, a
        // missing header, or a value that is not a number (parseLong throws and the catch takes
        // it).
        try (Response response = client.newCall(new Request.Builder().url(link).head().build()).execute()) {
            String length = response.header("Content-Length");
            if (response.isSuccessful() && length != null) {
                return Long.parseLong(length.trim());
            }
        } catch (Exception e) {
            // no size
        }
        return -1;
    }

    public static List<FoundVideo> findVideos(String html, String pageUrl) {
        // Keyed by absolute link, so duplicates collapse into one entry. The list keeps the order
        // in which links were first seen.
        Map<String, FoundVideo> found = new LinkedHashMap<>();
        // Holds the height of the last video tag. It carries over to every later source tag until
        // the next video tag replaces it, with null if that tag has no height.
        String videoHeight = null;
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            String name = tag.group(1).toLowerCase(Locale.ROOT);
            Map<String, String> attrs = attributes(tag.group(2));
            if (name.equals("meta")) {
                // property wins over name when a tag has both.
                String property = attrs.containsKey("property") ? attrs.get("property") : attrs.get("name");
                // Accepts og:video, og:video:url and og:video:secure_url in any case; other meta
                // tags are skipped.
                if (property != null && property.toLowerCase(Locale.ROOT).matches("og:video(:url|:secure_url)?")) {
                    add(found, pageUrl, attrs.get("content"), null);
                }
                continue;
            }
            String type = attrs.get("type");
            // A tag with a non-video type, such as an audio source, is skipped. A tag with no type
            // is kept.
            if (type != null && !type.toLowerCase(Locale.ROOT).startsWith("video")) {
                continue;
            }
            // The first non-blank of these attributes, tried in this order, becomes the quality
            // label.
            String quality = first(attrs, "label", "res", "data-quality", "quality", "size");
            if (name.equals("video")) {
                videoHeight = attrs.get("height");
            }
            if (quality == null && videoHeight != null) {
                // A height of 720 with no label gives "720p", which isHd later accepts.
                quality = videoHeight + "p";
            }
            add(found, pageUrl, attrs.get("src"), quality);
        }
        Matcher link = VIDEO_LINK.matcher(html);
        while (link.find()) {
            // A second pass over the whole HTML. Links already found keep their entry and label;
            // new ones are added with no label.
            add(found, pageUrl, link.group(), null);
        }
        return new ArrayList<>(found.values());
    }

    public static String pageTitle(String html) {
        // og:title is preferred over the title tag. An og:title that is present but empty does not
        // fall back to the title tag and yields null.
        String title = metaContent(html, "og:title");
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            if (matcher.find()) {
                title = matcher.group(1).trim();
            }
        }
        return title == null || title.isEmpty() ? null : unescape(title);
    }

    /**
     * The content of the first meta tag whose property or name is the given one.
     */
    public static String metaContent(String html, String property) {
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            if (tag.group(1).equalsIgnoreCase("meta")) {
                Map<String, String> attrs = attributes(tag.group(2));
                // Both comparisons ignore case, and a missing attribute compares false. Video and
                // source matches of the shared TAG pattern are passed over.
                if (property.equalsIgnoreCase(attrs.get("property")) || property.equalsIgnoreCase(attrs.get("name"))) {
                    return attrs.get("content");
                }
            }
        }
        return null;
    }

    /**
     * The extension of the link's file, "mp4" when it has none.
     */
    public static String extension(String link) {
        // The query and fragment are cut first, so "a/clip.webm?x=1" gives "webm". A dot counts
        // only if it comes after the last slash, so "host.com/video" gives "mp4". An unknown
        // extension also gives "mp4".
        String path = link.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        return ext.matches("mp4|webm|mov|m4v|3gp") ? ext : "mp4";
    }

    /**
     * The file name of the link without its extension.
     */
    public static String baseName(String link) {
        String path = link.replaceAll("[?#].*$", "");
        // Takes everything after the last slash. "clip.final.mp4" gives "clip.final", while ".mp4"
        // stays ".mp4" because a dot at position 0 is not cut.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new LinkedHashMap<>();
        Matcher attr = ATTR.matcher(text);
        while (attr.find()) {
            // Uses whichever value group matched. Names are lower-cased so lookups such as "src"
            // work whatever case the page uses, and a repeated name keeps its last value.
            String value = attr.group(2) != null ? attr.group(2) : attr.group(3) != null ? attr.group(3) : attr.group(4);
            attrs.put(attr.group(1).toLowerCase(Locale.ROOT), unescape(value));
        }
        return attrs;
    }

    private static String first(Map<String, String> attrs, String... names) {
        for (String name : names) {
            String value = attrs.get(name);
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return null;
    }

    private static void add(Map<String, FoundVideo> found, String pageUrl, String link, String quality) {
        // Blank links are ignored.
        if (link == null || link.trim().isEmpty()) {
            return;
        }
        String absolute;
        try {
            // The link is resolved against the page URL, so a relative path such as "v.mp4" lands
            // in the page's folder. If the page URL cannot be parsed, every link is dropped.
            absolute = new URL(new URL(pageUrl), unescape(link.trim())).toString();
        } catch (MalformedURLException e) {
            return;
        }
        // Schemes other than http and https, such as ftp or file, are dropped.
        if (!absolute.startsWith("http://") && !absolute.startsWith("https://")) {
            return;
        }
        FoundVideo video = found.get(absolute);
        if (video == null) {
            video = new FoundVideo();
            video.link = absolute;
            found.put(absolute, video);
        }
        // The first non-null label wins. A later sighting of the same link only fills a label that
        // is still missing.
        if (video.quality == null) {
            video.quality = quality;
        }
    }

    private static String unescape(String text) {
        // Only these four escapes are undone: JSON-escaped slashes and three HTML entities.
        // Others, such as &lt;, are left as they are.
        return text.replace("\\/", "/").replace("&amp;", "&").replace("&quot;", "\"").replace("&#39;", "'");
    }
}
