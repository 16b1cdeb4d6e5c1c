/*
 * Stands in for the servers the app talks to and that can't be had here: the app's own LoopBack-style
 * REST API (ApiConfig.BASE_URL, AUTH_URL, IMAGES_URL, MUSIC_FILES_URL), the Unsplash picture search
 * (ApiConfig.UNSPLASH_URL) and Google Drive v3 (ApiConfig.DRIVE_ROOT_URL as the Drive client's root URL).
 * A plain JDK HTTP server on the loopback address. It keeps what it is sent in memory and starts from
 * seed.json beside this file; pictures and music are generated (solid PNGs, short WAV tones).
 * Run: java -cp target/classes server.StubServer 8080. In tests: new StubServer(0).start() gives the base URL.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class StubServer {
    private final HttpServer http;
    private final List<Map<String, Object>> users, quotes, tags, music, pictures;
    private final Map<String, Object> mobiles, images;
    private final Map<String, String> signIns = new HashMap<>();          // sign-in token -> user id
    private final Map<String, String> tokens = new HashMap<>();           // access token -> user id
    private final Map<String, Set<String>> favorites = new HashMap<>();   // user id -> quote ids
    private final Set<Object> pushTokens = new HashSet<>();
    private final Map<String, Map<String, Object>> driveFiles = new LinkedHashMap<>();
    private final Map<String, byte[]> driveContent = new HashMap<>();
    private final Map<String, Object[]> uploads = new HashMap<>();        // upload id -> {file id, metadata, bytes so far}
    private int nextId = 100;

    // The request being handled (handle() is synchronized).
    private HttpExchange ex;
    private String method, base;
    private Map<String, List<String>> params;
    private byte[] body;

    public StubServer(int port) throws IOException {
        this(port, new File("stubs/server/seed.json"));
    }

    public StubServer(int port, File seedFile) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seedFile.toPath()), UTF_8));
        users = (List<Map<String, Object>>) seed.get("users");
        quotes = (List<Map<String, Object>>) seed.get("quotes");
        tags = (List<Map<String, Object>>) seed.get("tags");
        music = (List<Map<String, Object>>) seed.get("music");
        pictures = (List<Map<String, Object>>) seed.get("pictures");
        mobiles = (Map<String, Object>) seed.get("mobiles");
        images = (Map<String, Object>) seed.get("images");
        pushTokens.addAll((List<Object>) seed.getOrDefault("pushTokens", new ArrayList<>()));
        for (Map<String, Object> user : users) signIns.put((String) user.remove("signInToken"), (String) user.get("id"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> handle(exchange));
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
    }

    /** Starts serving; returns the base URL, e.g. "http://127.0.0.1:PORT/" (for ApiConfig.setServer). */
    public String start() {
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.start());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        ex = exchange;
        try {
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = override != null ? override : ex.getRequestMethod();
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            body = ex.getRequestBody().readAllBytes();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            params = params(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) params(new String(body, UTF_8), params);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) api(path.substring(5));
            else if (path.equals("/auth/facebook-token/callback")) signIn("facebook", p("access_token"));
            else if (path.startsWith("/images/") && color(path.substring(8)) != null) send(200, "image/png", png(color(path.substring(8))));
            else if (path.startsWith("/music/") && track(path.substring(7).replace(".mp3", "")) != null)
                send(200, "audio/wav", wav(220 + 110 * music.indexOf(track(path.substring(7).replace(".mp3", "")))));
            else if (path.startsWith("/unsplash/")) unsplash(path.substring(10));
            else if (path.startsWith("/drive/v3/files")) drive(path.substring(15), false);
            else if (path.startsWith("/download/drive/v3/files")) drive(path.substring(24), false);
            else if (path.startsWith("/upload/drive/v3/files")) drive(path.substring(22), true);
            else error(404, "Not found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            error(500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- the app's API (LoopBack-style) ----

    private void api(String path) throws IOException {
        // The token is read only from the access_token query or form field, while LoopBack also
        // accepts it from the Authorization header.
        Map<String, Object> user = user(p("access_token"));
        if (path.equals("DailyAffirmations/today")) {
            String date = params.containsKey("date") ? p("date") : LocalDate.now().toString();
            List<Map<String, Object>> pool = where(quotes, "verified", "1");
            Map<String, Object> quote = new LinkedHashMap<>(pool.get(Math.floorMod(date.hashCode(), pool.size())));
            quote.put("image", base + "images/" + quote.get("quoteType") + ".jpg");
            json(quote);
        } else if (path.equals("Quotes") && method.equals("POST")) {
            if (user == null) { error(401, "Authorization Required"); return; }
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("id", String.valueOf(nextId++));
            quote.put("quote", p("quote"));
            quote.put("quoteAuthor", user.get("name"));
            quote.put("authorId", user.get("id"));
            quote.put("quoteType", params.containsKey("quoteType") ? p("quoteType") : "affirmation");
            quote.put("tempCategory", p("tempCategory"));
            quote.put("verified", 0L);
            quote.put("favorites", 0L);
            quotes.add(quote);
            json(quote);
        } else if (path.equals("Quotes")) {
            json(filter(quotes));
        } else if (path.equals("Quotes/get/shared")) {
            List<Map<String, Object>> shared = where(quotes, "authorId", p("id"));
            json(sorted(params.containsKey("verified") ? where(shared, "verified", p("verified")) : shared));
        } else if (path.matches("(Quotes|Affirmations)/favorite/(add|remove)")) {
            if (user == null) { error(401, "Authorization Required"); return; }
            Map<String, Object> quote = find(quotes, "id", p("id"));
            if (quote == null) { error(404, "Unknown quote " + p("id")); return; }
            Set<String> mine = favorites.computeIfAbsent((String) user.get("id"), k -> new LinkedHashSet<>());
            boolean add = path.endsWith("add");
            if (add ? mine.add(p("id")) : mine.remove(p("id"))) quote.put("favorites", number(quote.get("favorites")) + (add ? 1 : -1));
            json(quote);
        } else if (path.startsWith("Favorites/get/favorites")) {
            if (user == null) { error(401, "Authorization Required"); return; }
            Set<String> mine = favorites.getOrDefault((String) user.get("id"), new LinkedHashSet<>());
            if (path.endsWith("/user")) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : mine) list.add(find(quotes, "id", id));
                json(sorted(list));
            } else {
                List<Object> asked = params.containsKey("quotesId") ? (List<Object>) Json.parse(p("quotesId")) : new ArrayList<>(mine);
                asked.retainAll(mine);
                json(asked);
            }
        } else if (path.equals("Consumers/get/user")) {
            Map<String, Object> consumer = find(users, "id", p("id"));
            if (consumer == null) error(404, "Unknown user " + p("id")); else json(consumer);
        } else if (path.equalsIgnoreCase("consumers/auth/google")) {
            signIn("google", p("token"));
        } else if (path.equals("Tags")) {
            json(filter(tags));
        } else if (path.equals("tagRelations")) {
            List<Map<String, Object>> relations = new ArrayList<>();
            for (Map<String, Object> quote : quotes)
                for (Object tagName : (List<Object>) quote.getOrDefault("tags", new ArrayList<>())) {
                    Map<String, Object> tag = find(tags, "tagName", tagName);
                    Map<String, Object> relation = new LinkedHashMap<>();
                    relation.put("id", (long) relations.size() + 1);
                    relation.put("quoteId", quote.get("id"));
                    relation.put("tagId", tag.get("id"));
                    relation.put("tagName", tagName);
                    relation.put("quoteType", quote.get("quoteType"));
                    relation.put("favorites", quote.get("favorites"));
                    if ("quote".equals(p("filter[include]"))) relation.put("quote", quote);
                    relations.add(relation);
                }
            json(filter(relations));
        } else if (path.equals("Music")) {
            json(filter(music));
        } else if (path.equals("Music/add/downloads")) {
            Map<String, Object> track = find(music, "id", p("musicId"));
            if (track == null) { error(404, "Unknown music " + p("musicId")); return; }
            track.put("downloads", number(track.get("downloads")) + 1);
            json(track);
        } else if (path.equals("Mobiles/vendors")) {
            json(new ArrayList<>(mobiles.keySet()));
        } else if (path.equals("Mobiles/token/remove")) {
            json(Map.of("count", pushTokens.remove(((Map<String, Object>) Json.parse(new String(body, UTF_8))).get("value")) ? 1 : 0));
        } else if (path.startsWith("Mobiles/help/")) {
            json(mobiles.getOrDefault(path.substring(13), new ArrayList<>()));
        } else {
            error(404, "Unknown path " + path);
        }
    }

    /** A sign-in stand-in's token: a known one gives its user, any other non-empty one a new user. */
    private void signIn(String provider, String token) throws IOException {
        if (token == null || token.isEmpty()) { error(401, "Missing token"); return; }
        String userId = signIns.get(token);
        if (userId == null) {
            userId = String.valueOf(nextId++);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", userId);
            user.put("provider", provider);
            user.put("name", provider.equals("google") ? "Google user" : "Facebook user");
            user.put("profileId", userId);
            user.put("image", "");
            users.add(user);
            signIns.put(token, userId);
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, userId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userId", userId);
        reply.put("access_token", accessToken);
        json(reply);
    }

    private Map<String, Object> user(String accessToken) {
        return accessToken == null || !tokens.containsKey(accessToken) ? null : find(users, "id", tokens.get(accessToken));
    }

    /** LoopBack filter[where][field]=value, filter[order]=field ASC|DESC (repeatable), filter[limit], filter[skip]. */
    private List<Map<String, Object>> filter(List<Map<String, Object>> rows) {
        // Only plain equality is applied, on the values' string forms. LoopBack also reads
        // operator keys such as filter[where][field][gt] and a whole filter={...} JSON parameter;
        // here the first matches no rows and the second is ignored.
        for (String key : params.keySet())
            if (key.startsWith("filter[where][")) rows = where(rows, key.substring(14, key.length() - 1), p(key));
        return page(order(rows, params.getOrDefault("filter[order]", new ArrayList<>())), p("filter[skip]"), p("filter[limit]"));
    }

    /** The custom lists: sortParam=id|favorite, sort=ASC|DESC, limit, skip. */
    private List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        String field = "favorite".equals(p("sortParam")) ? "favorites" : "id";
        String direction = params.containsKey("sort") ? p("sort") : "DESC";
        return page(order(rows, Arrays.asList(field + " " + direction, "id DESC")), p("skip"), p("limit"));
    }

    private static List<Map<String, Object>> order(List<Map<String, Object>> rows, List<String> specs) {
        Comparator<Map<String, Object>> comparator = (a, b) -> 0;
        for (String spec : specs) {
            String[] words = spec.trim().split("\\s+");
            Comparator<Map<String, Object>> one = (a, b) -> compare(a.get(words[0]), b.get(words[0]));
            comparator = comparator.thenComparing(words.length > 1 && words[1].equalsIgnoreCase("DESC") ? one.reversed() : one);
        }
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(comparator);
        return out;
    }

    private static int compare(Object a, Object b) {
        String x = String.valueOf(a), y = String.valueOf(b);
        try {
            return Long.compare(Long.parseLong(x), Long.parseLong(y));
        } catch (NumberFormatException e) {
            return x.compareToIgnoreCase(y);
        }
    }

    private static <T> List<T> page(List<T> rows, String skip, String limit) {
        int from = Math.min(rows.size(), skip == null ? 0 : Integer.parseInt(skip));
        int to = limit == null ? rows.size() : Math.min(rows.size(), from + Integer.parseInt(limit));
        return new ArrayList<>(rows.subList(from, to));
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) if (String.valueOf(row.get(field)).equals(value)) out.add(row);
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String field, Object value) {
        List<Map<String, Object>> found = where(rows, field, String.valueOf(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static long number(Object value) {
        return Long.parseLong(String.valueOf(value));
    }

    private Map<String, Object> track(String downloadName) {
        return find(music, "downloadName", downloadName);
    }

    private String color(String imageName) {
        Map<String, Object> picture = find(pictures, "id", imageName.replaceAll("\\.\\w+$", ""));
        return (String) (picture != null ? picture.get("color") : images.get(imageName));
    }

    // ---- picture search (Unsplash API shape) ----

    private void unsplash(String path) throws IOException {
        // No Client-ID authorization is checked, whereas the Unsplash API refuses requests that
        // carry no access key.
        Matcher download = Pattern.compile("photos/([^/]+)/download").matcher(path);
        if (path.equals("search/photos")) {
            String query = params.containsKey("query") ? p("query").toLowerCase() : "";
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> picture : pictures)
                if (((String) picture.get("description")).contains(query)) results.add(photo(picture));
            // per_page has no upper bound here, whereas Unsplash caps it at 30.
            int perPage = params.containsKey("per_page") ? Integer.parseInt(p("per_page")) : 10;
            int pageNo = params.containsKey("page") ? Integer.parseInt(p("page")) : 1;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", results.size());
            reply.put("total_pages", (results.size() + perPage - 1) / perPage);
            reply.put("results", page(results, String.valueOf((pageNo - 1) * perPage), String.valueOf(perPage)));
            json(reply);
        } else if (download.matches() && find(pictures, "id", download.group(1)) != null) {
            Map<String, Object> picture = find(pictures, "id", download.group(1));
            picture.put("downloads", number(picture.getOrDefault("downloads", 0L)) + 1);
            json(Map.of("url", base + "images/" + picture.get("id") + ".jpg"));
        } else {
            error(404, "Unknown path " + path);
        }
    }

    /**
     * A photo carries only these fields, whereas Unsplash's photo objects have many more, such as
     * width, height, color and alt_description.
     */
    private Map<String, Object> photo(Map<String, Object> picture) {
        String image = base + "images/" + picture.get("id") + ".jpg";
        Map<String, Object> urls = new LinkedHashMap<>();
        // Every size points to the same generated 48x48 PNG, served as image/png under a .jpg
        // name, whereas Unsplash gives each size its own rendition.
        for (String size : new String[]{"raw", "full", "regular", "small", "thumb"}) urls.put(size, image);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", picture.get("id"));
        photo.put("description", picture.get("description"));
        photo.put("urls", urls);
        // The profile link points back to this server's unsplash/users path, which it does not
        // serve, whereas Unsplash links to the photographer's page on its own site.
        photo.put("user", Map.of("name", picture.get("author"), "links", Map.of("html", base + "unsplash/users/" + URLEncoder.encode((String) picture.get("author"), UTF_8))));
        photo.put("links", Map.of("download_location", base + "unsplash/photos/" + picture.get("id") + "/download"));
        return photo;
    }

    // ---- Google Drive v3 ----

    private void drive(String path, boolean upload) throws IOException {
        // No OAuth Authorization header is checked, whereas Google Drive rejects calls that carry
        // no valid token.
        String id = path.startsWith("/") ? path.substring(1) : null;
        if (id != null && !driveFiles.containsKey(id)) { driveError(404, "File not found: " + id); return; }
        if (upload) {
            String uploadType = p("uploadType");
            if ("resumable".equals(uploadType) && params.containsKey("upload_id")) {
                Object[] session = uploads.get(p("upload_id"));
                ByteArrayOutputStream content = (ByteArrayOutputStream) session[2];
                content.write(body);
                Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
                if (range.find() && Long.parseLong(range.group(2)) + 1 < Long.parseLong(range.group(3))) {
                    ex.getResponseHeaders().set("Range", "bytes=0-" + range.group(2));
                    send(308, null, new byte[0]);
                    return;
                }
                uploads.remove(p("upload_id"));
                json(save((String) session[0], (Map<String, Object>) session[1], content.toByteArray()));
            } else if ("resumable".equals(uploadType)) {
                String uploadId = UUID.randomUUID().toString();
                Map<String, Object> metadata = metadata(body);
                String contentType = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
                if (id == null && contentType != null) metadata.putIfAbsent("mimeType", contentType);
                uploads.put(uploadId, new Object[]{id, metadata, new ByteArrayOutputStream()});
                ex.getResponseHeaders().set("Location", base + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(200, null, new byte[0]);
            } else if ("multipart".equals(uploadType)) {
                String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                String[] parts = new String(body, ISO_8859_1).split(Pattern.quote(boundary));
                Map<String, Object> metadata = metadata(partBody(parts[1]).getBytes(ISO_8859_1));
                Matcher contentType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(parts[2]);
                if (id == null && contentType.find()) metadata.putIfAbsent("mimeType", contentType.group(1));
                json(save(id, metadata, partBody(parts[2]).getBytes(ISO_8859_1)));
            } else {
                json(save(id, new LinkedHashMap<>(), body));
            }
        } else if (id == null && method.equals("GET")) {
            List<Map<String, Object>> files = new ArrayList<>();
            // Whole file records are returned, and fields, pageSize, pageToken and orderBy are
            // ignored. Drive by default gives only kind, id, name and mimeType per file and pages
            // long lists.
            for (Map<String, Object> file : driveFiles.values()) if (matches(file)) files.add(file);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("kind", "drive#fileList");
            reply.put("incompleteSearch", false);
            reply.put("files", files);
            json(reply);
        } else if (id == null && method.equals("POST")) {
            json(save(null, metadata(body), null));
        } else if (method.equals("GET") && "media".equals(p("alt"))) {
            send(200, (String) driveFiles.get(id).get("mimeType"), driveContent.getOrDefault(id, new byte[0]));
        } else if (method.equals("GET")) {
            // Every stored field is returned, whereas Drive's files.get gives only kind, id, name
            // and mimeType unless fields asks for more.
            json(driveFiles.get(id));
        } else if (method.equals("PATCH")) {
            // Every field sent is merged in, id and parents included. Drive's update rejects
            // read-only fields and moves files only through the addParents and removeParents
            // parameters.
            json(save(id, metadata(body), null));
        } else if (method.equals("DELETE")) {
            driveFiles.remove(id);
            driveContent.remove(id);
            send(204, null, new byte[0]);
        } else {
            driveError(400, "Unsupported " + method);
        }
    }

    private Map<String, Object> save(String id, Map<String, Object> metadata, byte[] content) {
        Map<String, Object> file = id != null ? driveFiles.get(id) : new LinkedHashMap<>();
        if (id == null) {
            id = "f" + nextId++;
            file.put("kind", "drive#file");
            file.put("id", id);
            file.put("name", "Untitled");
            file.put("mimeType", "application/octet-stream");
            // The alias root is stored as the parent, whereas Drive reports the root folder's real
            // id in parents.
            file.put("parents", new ArrayList<>(Arrays.asList("root")));
            driveFiles.put(id, file);
        }
        file.putAll(metadata);
        file.put("modifiedTime", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        if (content != null) {
            driveContent.put(id, content);
            file.put("size", String.valueOf(content.length));
        }
        return file;
    }

    private static Map<String, Object> metadata(byte[] json) {
        String text = new String(json, UTF_8).trim();
        return text.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(text);
    }

    private static String partBody(String part) {
        String content = part.substring(part.indexOf("\r\n\r\n") + 4);
        return content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
    }

    /** spaces (drive | appDataFolder) and q clauses joined by "and": name/mimeType =, !=, contains; 'id' in parents; trashed. */
    private boolean matches(Map<String, Object> file) {
        List<Object> parents = (List<Object>) file.get("parents");
        boolean appData = parents.contains("appDataFolder");
        // A file is listed only when its own space is the one asked for. So
        // spaces=drive,appDataFolder lists only appData files here, whereas Drive lists both
        // spaces.
        if (appData != String.valueOf(p("spaces")).contains("appDataFolder")) return false;
        if (p("q") == null) return true;
        for (String clause : p("q").split("(?i)\\s+and\\s+")) {
            Matcher field = Pattern.compile("(name|mimeType)\\s*(=|!=|contains)\\s*'(.*)'").matcher(clause.trim());
            Matcher parent = Pattern.compile("'(.*)'\\s+in\\s+parents").matcher(clause.trim());
            if (field.matches()) {
                String value = (String) file.get(field.group(1));
                // contains is a plain substring test here, whereas for name Drive matches only
                // prefixes of the name's words.
                boolean ok = field.group(2).equals("contains") ? value.contains(field.group(3)) : value.equals(field.group(3));
                if (ok == field.group(2).equals("!=")) return false;
            } else if (parent.matches() && !parents.contains(parent.group(1))) {
                return false;
            } else if (clause.trim().matches("trashed\\s*=\\s*true")) {
                return false;
            }
        }
        return true;
    }

    private void driveError(int status, String message) throws IOException {
        // Drive's error body also lists an errors array with reason and domain; that array is left
        // out here.
        send(status, "application/json; charset=UTF-8", Json.write(Map.of("error", Map.of("code", status, "message", message))).getBytes(UTF_8));
    }

    // ---- plumbing ----

    private String p(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> params(String raw, Map<String, List<String>> into) {
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        return into;
    }

    private void json(Object value) throws IOException {
        send(200, "application/json; charset=UTF-8", Json.write(value).getBytes(UTF_8));
    }

    /** LoopBack's error body; the app acts on the status (401 signs out). */
    private void error(int status, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("statusCode", status);
        error.put("name", "Error");
        error.put("message", message);
        send(status, "application/json; charset=UTF-8", Json.write(Map.of("error", error)).getBytes(UTF_8));
    }

    private void send(int status, String contentType, byte[] data) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    /** A solid 48x48 PNG of the colour RRGGBB. */
    private static byte[] png(String hex) throws IOException {
        int rgb = Integer.parseInt(hex, 16), size = 48, row = 1 + size * 3;
        byte[] raw = new byte[size * row];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                raw[y * row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[y * row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[y * row + 3 + x * 3] = (byte) rgb;
            }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw);
        }
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Half a second of an 8 kHz, 8-bit mono tone. */
    private static byte[] wav(int hertz) {
        int rate = 8000, samples = rate / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + samples).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(ISO_8859_1)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hertz * i / rate)));
        return wav.array();
    }

    /** Just enough JSON: objects as LinkedHashMap, arrays as ArrayList, integers as Long. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                skipSpace();
                if (text.charAt(at) == '}') { at++; return object; }
                do {
                    String key = (String) value();
                    skipSpace();
                    at++;
                    object.put(key, value());
                    skipSpace();
                } while (text.charAt(at++) == ',');
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                skipSpace();
                if (text.charAt(at) == ']') { at++; return array; }
                do {
                    array.add(value());
                    skipSpace();
                } while (text.charAt(at++) == ',');
                return array;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                at++;
                for (char d; (d = text.charAt(at++)) != '"'; ) {
                    if (d == '\\') {
                        d = text.charAt(at++);
                        if (d == 'u') { d = (char) Integer.parseInt(text.substring(at, at + 4), 16); at += 4; }
                        else if ("bfnrt".indexOf(d) >= 0) d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
                    }
                    string.append(d);
                }
                return string.toString();
            }
            int start = at;
            while (at < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        private static void write(StringBuilder out, Object value) {
            if (value instanceof Map) {
                String separator = "";
                out.append('{');
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(out, String.valueOf(entry.getKey()));
                    out.append(':');
                    write(out, entry.getValue());
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof Collection) {
                String separator = "";
                out.append('[');
                for (Object item : (Collection<?>) value) {
                    out.append(separator);
                    write(out, item);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
