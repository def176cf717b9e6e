// Stand-in for the app's news, fixtures, tables and video servers, which can't be had here.
// It answers the paths the app names, computing every answer from the data files in stubs/data.
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedServer {
    private final HttpServer server;
    private final ExecutorService pool;

    private FeedServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    public static FeedServer start(int port) {
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "feed-stub");
            t.setDaemon(true);
            return t;
        });
        s.createContext("/", FeedServer::handle);
        s.setExecutor(pool);
        s.start();
        return new FeedServer(s, pool);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        FeedServer f = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(f.port());
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            body = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException | IOException e) {
            body = null;
        }
        try (ex) {
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String answer(String path, Map<String, String> q) throws IOException {
        if (path == null) return null;
        switch (path) {
            case "/spotika/spotika_news_index.php": return news(q.getOrDefault("section", ""));
            case "/spotika/search_index.php": return search(q.getOrDefault("query", ""));
            case "/spotika/comment_index.php": return comments(q.getOrDefault("topic", ""));
            case "/spotika/fixtures_index.php": return fixtures();
            case "/spotika/standing_index.php": return table("epl");
            case "/spotika/laliga_standing_index.php": return table("laliga");
            case "/jangwani/json/tpl_standing_index.php": return table("vpl");
            case "/json/tpl_score_index.php": return scorers("vpl");
            case "/spotika/laliga_score_index.php": return scorers("laliga");
            case "/spotika/tube.php": return videos();
            case "/api/config.php": return config();
            default: return null;
        }
    }

    // ---- answers ----

    private static String news(String section) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : newestFirst(read("news.tsv"))) {
            if (a.get("section").equalsIgnoreCase(section.trim())) out.add(a);
        }
        return list("blogs", out, "id", "author", "title", "content", "imageLink", "time");
    }

    private static String search(String query) throws IOException {
        String[] words = lower(query.replace('_', ' ')).trim().split("\\s+");
        List<Map<String, String>> out = new ArrayList<>();
        if (words[0].isEmpty()) return list("blogs", out);
        for (Map<String, String> a : newestFirst(read("news.tsv"))) {
            String text = lower(a.get("title") + " " + a.get("content"));
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) {
                Map<String, String> r = new LinkedHashMap<>(a);
                r.put("pubdate", a.get("time"));
                out.add(r);
            }
        }
        return list("blogs", out, "id", "pubdate", "title", "content", "imageLink", "time");
    }

    private static String comments(String topic) throws IOException {
        String want = lower(topic.replace('_', ' ').trim());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : read("comments.tsv")) {
            if (lower(c.get("topic").trim()).equals(want)) out.add(c);
        }
        return list("comment", out, "id", "user", "logo", "com", "topic", "time");
    }

    private static String fixtures() throws IOException {
        List<Map<String, String>> rows = read("fixtures.tsv");
        rows.sort(Comparator.comparing(f -> sortKey(f.get("date") + " " + f.get("kick_off"))));
        return list("fixtures", rows,
                "date", "home_team", "away_team", "stadium", "fixture_no", "id", "preview", "kick_off");
    }

    // per team: played, won, lost, draw, gf, ga
    private static String table(String league) throws IOException {
        Map<String, int[]> teams = new LinkedHashMap<>();
        for (Map<String, String> r : read("results.tsv")) {
            if (!r.get("league").equalsIgnoreCase(league)) continue;
            int hg = Integer.parseInt(r.get("home_goals").trim());
            int ag = Integer.parseInt(r.get("away_goals").trim());
            record(teams.computeIfAbsent(r.get("home"), k -> new int[6]), hg, ag);
            record(teams.computeIfAbsent(r.get("away"), k -> new int[6]), ag, hg);
        }
        List<String> names = new ArrayList<>(teams.keySet());
        names.sort(Comparator.<String>comparingInt(n -> -points(teams.get(n)))
                .thenComparingInt(n -> -(teams.get(n)[4] - teams.get(n)[5]))
                .thenComparingInt(n -> -teams.get(n)[4])
                .thenComparing(Comparator.naturalOrder()));
        List<Map<String, String>> out = new ArrayList<>();
        for (String n : names) {
            int[] t = teams.get(n);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("team", n);
            row.put("played", "" + t[0]);
            row.put("won", "" + t[1]);
            row.put("lost", "" + t[2]);
            row.put("draw", "" + t[3]);
            row.put("gf", "" + t[4]);
            row.put("ga", "" + t[5]);
            row.put("gd", "" + (t[4] - t[5]));
            row.put("point", "" + points(t));
            out.add(row);
        }
        return list("table", out, "team", "played", "won", "lost", "draw", "gf", "ga", "gd", "point");
    }

    private static void record(int[] t, int scored, int conceded) {
        t[0]++;
        if (scored > conceded) t[1]++;
        else if (scored < conceded) t[2]++;
        else t[3]++;
        t[4] += scored;
        t[5] += conceded;
    }

    private static int points(int[] t) {
        return 3 * t[1] + t[3];
    }

    private static String scorers(String league) throws IOException {
        Map<String, Integer> goals = new HashMap<>();
        Map<String, String> team = new HashMap<>();
        for (Map<String, String> g : read("goals.tsv")) {
            if (!g.get("league").equalsIgnoreCase(league)) continue;
            goals.merge(g.get("player"), 1, Integer::sum);
            team.put(g.get("player"), g.get("team"));
        }
        List<String> players = new ArrayList<>(goals.keySet());
        players.sort(Comparator.<String>comparingInt(p -> -goals.get(p)).thenComparing(Comparator.naturalOrder()));
        List<Map<String, String>> out = new ArrayList<>();
        for (String p : players) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("player", p);
            row.put("team", team.get(p));
            row.put("goals", "" + goals.get(p));
            out.add(row);
        }
        return list("score", out, "player", "team", "goals");
    }

    private static String videos() throws IOException {
        return list("video", newestFirst(read("videos.tsv")), "id", "title", "youtubeid", "imageurl", "time");
    }

    private static String config() throws IOException {
        Map<String, String> cfg = new LinkedHashMap<>();
        for (Map<String, String> r : read("config.tsv")) cfg.put(r.get("key"), r.get("value"));
        return object(cfg, "count", "link", "dev", "apikey");
    }

    // ---- data files ----

    private static List<Map<String, String>> read(String name) throws IOException {
        Path file = Path.of(System.getProperty("feed.data", "stubs/data"), name);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        if (lines.isEmpty()) return rows;
        String[] head = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < cells.length ? cells[i] : "");
            rows.add(row);
        }
        return rows;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparing((Map<String, String> r) -> sortKey(r.get("time"))).reversed());
        return rows;
    }

    // "dd-MM-yyyy HH:mm" -> "yyyyMMdd HH:mm", which sorts as text
    private static String sortKey(String t) {
        t = t.trim();
        if (t.length() < 10) return t;
        return t.substring(6, 10) + t.substring(3, 5) + t.substring(0, 2) + t.substring(10);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    // ---- JSON ----

    private static String list(String key, List<Map<String, String>> rows, String... fields) {
        StringBuilder sb = new StringBuilder("{").append(str(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(object(rows.get(i), fields));
        }
        return sb.append("]}").toString();
    }

    private static String object(Map<String, String> row, String... fields) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) sb.append(',');
            String v = row.get(fields[i]);
            sb.append(str(fields[i])).append(':').append(str(v == null ? "" : v));
        }
        return sb.append('}').toString();
    }

    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
