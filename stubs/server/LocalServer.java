// A stand-in for the app's HTTP API server, which can't be had here: a small working server
// (plain JDK, no libraries) that keeps users, videos, likes, follows, audio categories and tracks
// in memory and the media files under a folder it is given. Every answer is computed from that
// state. It starts from the seed in stubs/server/seed/ (seed.txt and the small media files made
// for it with ffmpeg).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The app's HTTP API, served on the loopback interface only.
 *
 * <p>URL layout, for a server on port P (see {@link #remoteConfigValues()}):
 * <ul>
 * <li>remote config {@code mainLink} = {@code http://localhost:P/api/}: the app appends endpoint
 *     names to it ({@code ...api/all-video-list?page=0}).</li>
 * <li>{@code videoMainLink} = {@code mainmediaLink} = {@code http://localhost:P/media/}: the app
 *     appends the relative paths this server answers ({@code link} of add-video,
 *     {@code audio_url}, {@code banner_url}, ...). Media are also served under {@code /api/}
 *     because MusicProfileActivity prefixes {@code audio_image_url} with the API base.</li>
 * <li>{@code video_key} = the secret key the server was started with; add-video and
 *     add-videos-with-key refuse any other {@code secret_key}.</li>
 * </ul>
 * A request is routed by the last segment of its path: an endpoint name goes to the API, anything
 * else is looked up as a media file. So proxy-form requests work too: with
 * {@code http.proxyHost=localhost} and {@code http.proxyPort=P} (see {@link #useAsHttpProxy()}),
 * the full address {@code http://service.example/app/public/api/v1/trending-followers} that
 * SocialApi names is answered here. Java sends requests for localhost past the proxy by default.
 *
 * <p>Requests may carry their fields in the query, a form-urlencoded body or a multipart body.
 * Answers are JSON; status is the number 1 or 0, except add-video and add-videos-with-key, whose
 * status is true or false (PostActivity reads it with getBoolean).
 *
 * <p>In-process: {@code LocalServer s = LocalServer.start(0, dataDir, "key"); ... s.stop();}
 * (port 0 takes a free port). As a program:
 * {@code java stubs/server/LocalServer.java [port] [dataDir] [secretKey]}; missing arguments come
 * from the system properties server.port (8080), server.data (target/server-data) and
 * server.secret (local-video-key). The seed folder is the system property server.seed, or
 * stubs/server/seed under the working folder.
 */
public final class LocalServer {
    static final int VIDEOS_PER_PAGE = 5, USERS_PER_PAGE = 10;
    static final Set<String> ENDPOINTS = Set.of("login", "my-profile", "update-profile", "all-video-list",
            "video-likes-by-profile-key", "add-followers", "search-by-followers-name", "trending-followers",
            "get-videos-by-music", "all-audio-list", "add-video", "add-videos-with-key", "delete-videos");

    static final class User {
        int id;
        String email, username, key, picture;
        final Set<Integer> following = new LinkedHashSet<>();
    }

    static final class Video {
        int id;
        User owner;
        String file, thumb, audioId, audioName, description;
        boolean draft;
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    static final class Category {
        int id;
        String name, banner, thumb, priority;
    }

    static final class Track {
        int id;
        Category category;
        String name, file, image;
    }

    record Part(String filename, byte[] data) {}

    private final HttpServer http;
    private final ExecutorService workers;
    private final File dataDir;
    private final String secretKey;
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<Integer, Video> videos = new TreeMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<Integer, Track> tracks = new TreeMap<>();
    private int nextFile = 1;

    private LocalServer(int port, File dataDir, String secretKey) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        this.secretKey = secretKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    /** Starts on the given port (0 = a free one) with the default seed folder. */
    public static LocalServer start(int port, File dataDir, String secretKey) throws IOException {
        return start(port, dataDir, secretKey, new File(System.getProperty("server.seed", "stubs/server/seed")));
    }

    public static LocalServer start(int port, File dataDir, String secretKey, File seedDir) throws IOException {
        LocalServer server = new LocalServer(port, dataDir, secretKey);
        server.loadSeed(seedDir);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://localhost:PORT/ */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public String apiUrl() {
        return baseUrl() + "api/";
    }

    public String mediaUrl() {
        return baseUrl() + "media/";
    }

    /** The values the remote-config stand-in hands the app. */
    public Map<String, String> remoteConfigValues() {
        return Map.of("mainLink", apiUrl(), "videoMainLink", mediaUrl(), "mainmediaLink", mediaUrl(),
                "video_key", secretKey);
    }

    /** Routes plain-http requests to other hosts (SocialApi's full address) through this server. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(arg(args, 0, "server.port", "8080"));
        File data = new File(arg(args, 1, "server.data", "target/server-data"));
        LocalServer server = start(port, data, arg(args, 2, "server.secret", "local-video-key"));
        System.out.println("listening on " + server.baseUrl() + " (data in " + server.dataDir + ")");
        new TreeMap<>(server.remoteConfigValues()).forEach((k, v) -> System.out.println("  " + k + " = " + v));
    }

    private static String arg(String[] args, int i, String property, String fallback) {
        return args.length > i ? args[i] : System.getProperty(property, fallback);
    }

    // ---- seed ----

    private void loadSeed(File seedDir) throws IOException {
        File seedFile = new File(seedDir, "seed.txt");
        if (!seedFile.isFile()) throw new FileNotFoundException("no seed at " + seedFile.getAbsolutePath());
        Path media = seedDir.toPath().resolve("media");
        try (var paths = Files.walk(media)) {
            for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                Path target = dataDir.toPath().resolve(media.relativize(p).toString());
                if (!Files.exists(target)) {
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        Map<String, User> byName = new LinkedHashMap<>();
        for (String line : Files.readAllLines(seedFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> byName.put(f[2], addUser(f[1], f[2], f[3]));
                case "category" -> {
                    Category c = new Category();
                    c.id = categories.size() + 1;
                    c.name = f[1];
                    c.banner = f[2];
                    c.thumb = f[3];
                    c.priority = f[4];
                    categories.add(c);
                }
                case "track" -> {
                    Track t = new Track();
                    t.id = tracks.size() + 1;
                    t.category = categories.stream().filter(c -> c.name.equals(f[1])).findFirst().orElseThrow();
                    t.name = f[2];
                    t.file = f[3];
                    t.image = f[4];
                    tracks.put(t.id, t);
                }
                case "video" -> addVideo(byName.get(f[1]), f[2], f[3], f[4], "", f[5].equals("true"), f[6]);
                case "follow" -> byName.get(f[1]).following.add(byName.get(f[2]).id);
                case "like" -> videos.get(Integer.parseInt(f[2])).likers.add(byName.get(f[1]).id);
                default -> throw new IOException("unknown seed line: " + line);
            }
        }
    }

    private User addUser(String email, String username, String picture) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.username = username.isBlank() ? "user" + u.id : username;
        u.key = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        u.picture = picture.isBlank() || picture.equals("null") ? "images/avatar.png" : picture;
        users.put(u.id, u);
        return u;
    }

    private Video addVideo(User owner, String file, String thumb, String audioId, String audioName, boolean draft,
                           String description) {
        Video v = new Video();
        v.id = videos.isEmpty() ? 1 : ((TreeMap<Integer, Video>) videos).lastKey() + 1;
        v.owner = owner;
        v.file = file;
        v.thumb = thumb;
        v.audioId = audioId.isBlank() ? "NULL" : audioId;
        Track track = tracks.get(parseInt(v.audioId, 0));
        v.audioName = audioName.isBlank() && track != null ? track.name : audioName;
        v.draft = draft;
        v.description = description;
        videos.put(v.id, v);
        return v;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!ENDPOINTS.contains(name)) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Part> files = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
            if (type.toLowerCase().startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), params, files);
            } else if (type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // The address of this request without its query, for next_page_url.
            String self = (uri.isAbsolute() ? uri.getScheme() + "://" + uri.getRawAuthority() : baseUrl()
                    .substring(0, baseUrl().length() - 1)) + uri.getRawPath();
            Object answer;
            synchronized (this) {
                answer = api(name, params, files, self);
            }
            send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    json(fail("server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.replaceFirst("^/+", "").replaceFirst("^(media|api)/", "");
        File file = new File(dataDir, rel).getCanonicalFile();
        if (rel.isEmpty() || !file.getPath().startsWith(dataDir.getPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "application/json; charset=utf-8", json(fail("not found: " + path)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("mp4", "video/mp4", "mp3", "audio/mpeg", "png", "image/png", "jpg", "image/jpeg",
                "jpeg", "image/jpeg", "webp", "image/webp", "gif", "image/gif").getOrDefault(ext, "application/octet-stream");
        long size = file.length(), from = 0, to = size - 1;
        int code = 200;
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (range.matches() && size > 0 && !(range.group(1).isEmpty() && range.group(2).isEmpty())) {
            if (range.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(range.group(2)));
            } else {
                from = Long.parseLong(range.group(1));
                if (!range.group(2).isEmpty()) to = Math.min(to, Long.parseLong(range.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, type, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        long length = size == 0 ? 0 : to - from + 1;
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[65536];
            for (long left = length; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // the app sends some query values unencoded
        }
    }

    /** multipart/form-data (RFC 7578): text parts go to params, parts with a filename to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int crlf = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int lf = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            boolean bare = crlf < 0 || (lf >= 0 && lf < crlf);
            int headEnd = bare ? lf : crlf;
            if (headEnd < 0) break;
            int dataStart = headEnd + (bare ? 2 : 4);
            int next = indexOf(body, delimiter, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd > dataStart && body[dataEnd - 1] == '\n') dataEnd--;
            if (dataEnd > dataStart && body[dataEnd - 1] == '\r') dataEnd--;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = headerAttribute(headers, "name"), filename = headerAttribute(headers, "filename");
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            if (name != null && filename != null) files.put(name, new Part(filename, data));
            else if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String headerAttribute(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API ----

    private Object api(String name, Map<String, String> p, Map<String, Part> files, String self) throws IOException {
        switch (name) {
            case "login": {
                String email = p.getOrDefault("email", "").trim();
                if (email.isEmpty()) return fail("email or phone number required");
                User u = users.values().stream().filter(x -> x.email.equalsIgnoreCase(email)).findFirst()
                        .orElseGet(() -> addUser(email, p.getOrDefault("username", ""), p.getOrDefault("profile_url", "")));
                return ok("message", "logged in", "data", userJson(u));
            }
            case "my-profile": {
                User u = byKey(p.get("profile_key"));
                if (u == null) return fail("unknown profile_key");
                List<Object> posts = videosOf(u, false), drafts = videosOf(u, true);
                return ok("userdata", userJson(u), "data", map("total_videos", posts.size(), "post_videos", posts,
                        "draft_videos", drafts, "follower_lists", followList(followersOf(u)),
                        "following_lists", followList(followingOf(u))));
            }
            case "update-profile": {
                User u = byKey(p.get("profile_key"));
                if (u == null) return fail("unknown profile_key");
                Part picture = files.get("profile_url");
                String username = p.getOrDefault("username", "").trim();
                if ((picture == null || picture.data.length == 0) && username.isEmpty()) return fail("nothing to update");
                if (picture != null && picture.data.length > 0) u.picture = save("profiles/user" + u.id + "-", picture, "png");
                if (!username.isEmpty()) u.username = username;
                return ok("message", "profile updated", "data", userJson(u));
            }
            case "all-video-list": {
                // Laravel-style pages from 1 (page 0 is page 1); next_page_url is null on the last page.
                List<Video> list = videos.values().stream().filter(v -> !v.draft)
                        .sorted(Comparator.comparingInt((Video v) -> v.id).reversed()).collect(Collectors.toList());
                int last = Math.max(1, (list.size() + VIDEOS_PER_PAGE - 1) / VIDEOS_PER_PAGE);
                int page = Math.max(1, parseInt(p.get("page"), 1));
                List<Object> data = list.stream().skip((long) (page - 1) * VIDEOS_PER_PAGE).limit(VIDEOS_PER_PAGE)
                        .map(this::videoJson).collect(Collectors.toList());
                return ok("data", map("current_page", page, "per_page", VIDEOS_PER_PAGE, "total", list.size(),
                        "last_page", String.valueOf(last), "next_page_url", page < last ? self + "?page=" + (page + 1) : null,
                        "data", data));
            }
            case "video-likes-by-profile-key": {
                User u = byKey(p.get("profile_key"));
                if (u == null) return fail("unknown profile_key");
                String videoId = p.getOrDefault("video_id", "").trim();
                String total = null;
                if (!videoId.isEmpty()) {
                    // With a video it toggles that like, and total_likes is the video's new count.
                    Video v = videos.get(parseInt(videoId, -1));
                    if (v == null) return fail("unknown video_id");
                    if (!v.likers.add(u.id)) v.likers.remove(u.id);
                    total = String.valueOf(v.likers.size());
                }
                List<Integer> likedIds = videos.values().stream().filter(v -> v.likers.contains(u.id)).map(v -> v.id)
                        .collect(Collectors.toList());
                // Without one, total_likes counts the videos that the profile likes.
                return ok("total_likes", total != null ? total : String.valueOf(likedIds.size()), "videos", likedIds);
            }
            case "add-followers": {
                User me = byKey(p.get("my_profile_key")), other = byKey(p.get("user_profile_key"));
                if (me == null || other == null) return fail("unknown profile key");
                if (me == other) return fail("cannot follow yourself");
                boolean following = me.following.add(other.id);
                if (!following) me.following.remove(other.id);
                return ok("message", following ? "followed" : "unfollowed", "following", following,
                        "user_data", map("followers", followersOf(me).size(), "following", me.following.size(),
                                "following_lists", followList(followingOf(me)),
                                "follower_lists", followList(followersOf(me))));
            }
            case "search-by-followers-name": {
                String query = p.getOrDefault("username", "").trim().toLowerCase();
                return userPage(users.values().stream().filter(u -> u.username.toLowerCase().contains(query))
                        .collect(Collectors.toList()), p, self);
            }
            case "trending-followers":
                return userPage(users.values().stream().sorted(Comparator.comparingInt((User u) -> -followersOf(u).size())
                        .thenComparingInt(u -> u.id)).collect(Collectors.toList()), p, self);
            case "get-videos-by-music": {
                Track t = tracks.get(parseInt(p.get("musicId"), -1));
                if (t == null) return fail("unknown musicId");
                List<Object> list = videos.values().stream().filter(v -> !v.draft && v.audioId.equals(String.valueOf(t.id)))
                        .map(this::videoJson).collect(Collectors.toList());
                return ok("data", map("data", list), "audioDetail", trackJson(t));
            }
            case "all-audio-list": {
                List<Object> cats = new ArrayList<>(), audios = new ArrayList<>();
                for (Category c : categories) {
                    cats.add(map("id", c.id, "cat_name", c.name, "banner_url", c.banner, "thumb_url", c.thumb,
                            "premium", "false", "priority", c.priority));
                    audios.add(map("cat_name", c.name, "audio", tracks.values().stream().filter(t -> t.category == c)
                            .map(this::trackJson).collect(Collectors.toList())));
                }
                return ok("data", map("category", cats, "audios", audios));
            }
            case "add-video": {
                if (!secretKey.equals(p.get("secret_key"))) return map("status", false, "message", "wrong secret_key");
                Part video = files.get("video");
                if (video == null || video.data.length == 0) return map("status", false, "message", "no video file");
                return map("status", true, "message", "uploaded", "link", save("videos/up", video, "mp4"));
            }
            case "add-videos-with-key": {
                if (!secretKey.equals(p.get("secret_key"))) return map("status", false, "message", "wrong secret_key");
                User u = byKey(p.get("profileKey"));
                String videoUrl = p.getOrDefault("videoUrl", "").trim();
                if (u == null || videoUrl.isEmpty()) return map("status", false, "message", "profileKey and videoUrl required");
                Part thumb = files.get("parentId");
                Video v = addVideo(u, videoUrl.startsWith(mediaUrl()) ? videoUrl.substring(mediaUrl().length()) : videoUrl,
                        thumb == null || thumb.data.length == 0 ? null : save("thumbs/up", thumb, "jpg"),
                        p.getOrDefault("audio_id", ""), p.getOrDefault("audio_name", ""),
                        p.getOrDefault("isdraft", "false").equals("true"), p.getOrDefault("strDescription", ""));
                return map("status", true, "message", "video saved", "data", videoJson(v));
            }
            case "delete-videos": {
                User u = byKey(p.get("profileKey"));
                if (u == null) return fail("unknown profileKey");
                List<Integer> deleted = new ArrayList<>();
                for (String id : p.getOrDefault("video_ids", "").split(",")) {
                    Video v = videos.get(parseInt(id.trim(), -1));
                    if (v == null || v.owner != u) continue;
                    videos.remove(v.id);
                    deleted.add(v.id);
                    for (String f : Arrays.asList(v.file, v.thumb)) {
                        // An uploaded file goes with the last record that uses it; seed files stay.
                        if (f != null && f.matches("(videos|thumbs)/up\\d+\\.\\w+") && videos.values().stream()
                                .noneMatch(o -> f.equals(o.file) || f.equals(o.thumb))) new File(dataDir, f).delete();
                    }
                }
                return deleted.isEmpty() ? fail("no video of this profile among video_ids") : ok("deleted", deleted);
            }
            default:
                return fail("unknown endpoint " + name);
        }
    }

    private String save(String prefix, Part part, String defaultExt) throws IOException {
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(part.filename);
        String rel = prefix + nextFile++ + "." + (ext.find() ? ext.group(1).toLowerCase() : defaultExt);
        File file = new File(dataDir, rel);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), part.data);
        return rel;
    }

    private User byKey(String key) {
        return key == null ? null : users.values().stream().filter(u -> u.key.equals(key.trim())).findFirst().orElse(null);
    }

    private List<User> followersOf(User u) {
        return users.values().stream().filter(x -> x.following.contains(u.id)).collect(Collectors.toList());
    }

    private List<User> followingOf(User u) {
        return u.following.stream().map(users::get).collect(Collectors.toList());
    }

    private String absolute(String path) {
        return path == null ? "" : path.matches("(?i)https?://.*") ? path : mediaUrl() + path;
    }

    private Map<String, Object> userJson(User u) {
        return map("id", u.id, "email", u.email, "username", u.username, "profile_url", absolute(u.picture),
                "profile_key", u.key, "followers", String.valueOf(followersOf(u).size()),
                "following", String.valueOf(u.following.size()));
    }

    /** Rows of follower_lists / following_lists: followers as text. */
    private List<Object> followList(List<User> list) {
        return list.stream().map(u -> map("id", String.valueOf(u.id), "username", u.username,
                "profile_url", absolute(u.picture), "profile_key", u.key,
                "followers", String.valueOf(followersOf(u).size()))).collect(Collectors.toList());
    }

    /** Search and trending: Laravel-style pages from 1, rows with followers/following as numbers. */
    private Map<String, Object> userPage(List<User> list, Map<String, String> p, String self) {
        int last = Math.max(1, (list.size() + USERS_PER_PAGE - 1) / USERS_PER_PAGE);
        int page = Math.max(1, parseInt(p.get("page"), 1));
        List<Object> rows = list.stream().skip((long) (page - 1) * USERS_PER_PAGE).limit(USERS_PER_PAGE)
                .map(u -> map("id", u.id, "profile_key", u.key, "profile_url", absolute(u.picture), "username", u.username,
                        "followers", followersOf(u).size(), "following", u.following.size()))
                .collect(Collectors.toList());
        return ok("user_data", map("current_page", page, "per_page", USERS_PER_PAGE, "total", list.size(),
                "last_page", String.valueOf(last), "next_page_url", page < last ? self + "?page=" + (page + 1) : null,
                "data", rows));
    }

    private List<Object> videosOf(User u, boolean drafts) {
        return videos.values().stream().filter(v -> v.owner == u && v.draft == drafts).map(this::videoJson)
                .collect(Collectors.toList());
    }

    private Map<String, Object> videoJson(Video v) {
        return map("id", v.id, "audio_id", v.audioId, "audio_name", v.audioName, "frdprofileuri", absolute(v.owner.picture),
                "isdraft", String.valueOf(v.draft), "likes", String.valueOf(v.likers.size()), "profileKey", v.owner.key,
                "username", v.owner.username, "strDescription", v.description, "videoUrl", absolute(v.file),
                "parent_video", absolute(v.thumb), "parentId", absolute(v.thumb));
    }

    private Map<String, Object> trackJson(Track t) {
        return map("audio_id", String.valueOf(t.id), "category_id", t.category.id, "cat_name", t.category.name,
                "audio_name", t.name, "audio_url", t.file, "audio_image_url", t.image, "premium", "false");
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- JSON ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map("status", 1);
        m.putAll(map(keysAndValues));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("status", 0, "message", message);
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(value, out);
        return out.toString();
    }

    private static void writeJson(Object value, StringBuilder out) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map<?, ?> m) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                out.append(sep);
                writeJson(String.valueOf(e.getKey()), out);
                out.append(':');
                writeJson(e.getValue(), out);
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof Iterable<?> list) {
            out.append('[');
            String sep = "";
            for (Object item : list) {
                out.append(sep);
                writeJson(item, out);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"' -> out.append("\\\"");
                    case '\\' -> out.append("\\\\");
                    case '\n' -> out.append("\\n");
                    case '\r' -> out.append("\\r");
                    case '\t' -> out.append("\\t");
                    default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
            }
            out.append('"');
        }
    }
}
