package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the statistics web service (/statistics/userResortStats.php): computes the
 * statistics of the POSTed user (form field username, Base64) from data/tracks.csv. Answer:
 * {"content": {"app_statistics": [...], "skitude_statistics": [...]}}. app: one item per resort of
 * the app named by appid (Base64 package name), season and activity; skitude: all the user's tracks,
 * every resort together (id_resort 0), one item per season and activity. Each list ends with the
 * items over all seasons (season "0"). The other form fields (fullseasons, userlogged) change
 * nothing here.
 */
public class StatisticsHandler implements HttpHandler {

    static final Map<String, List<Integer>> APP_RESORTS = Map.of("com.syrivan.NPY",
            List.of(2480, 589, 703, 644, 604, 631, 680, 704, 99991, 99992));

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = unbase64(form.get("username"));
        List<Integer> appResorts = APP_RESORTS.getOrDefault(unbase64(form.get("appid")), List.of());

        List<String[]> tracks = new ArrayList<>();
        List<String[]> appTracks = new ArrayList<>();
        List<String> lines = Files.readAllLines(new File(StubServer.dataDir(), "tracks.csv").toPath());
        for (String line : lines.subList(1, lines.size())) {
            String[] t = line.split(",", -1);
            if (!t[0].equals(user)) continue;
            tracks.add(t);
            if (appResorts.contains(Integer.parseInt(t[3]))) appTracks.add(t);
        }

        StubServer.sendJson(exchange, "{\"content\":{\"app_statistics\":" + items(appTracks, true) + ",\"skitude_statistics\":" + items(tracks, false) + "}}");
    }

    private static String unbase64(String value) {
        return value == null ? "" : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    // Groups keyed "season,resort,activity"; order: season "0" last, then resort ascending, season
    // descending, activities as they first appear in the file.
    private static String items(List<String[]> tracks, boolean perResort) {
        Map<String, List<String[]>> groups = new LinkedHashMap<>();
        for (String[] t : tracks) {
            for (String season : new String[] {t[1], "0"}) {
                groups.computeIfAbsent(season + "," + (perResort ? t[3] : "0") + "," + t[4], k -> new ArrayList<>()).add(t);
            }
        }
        List<String> keys = new ArrayList<>(groups.keySet());
        keys.sort((a, b) -> {
            String[] x = a.split(","), y = b.split(",");
            int c = Boolean.compare(x[0].equals("0"), y[0].equals("0"));
            if (c == 0) c = Integer.compare(Integer.parseInt(x[1]), Integer.parseInt(y[1]));
            return c != 0 ? c : y[0].compareTo(x[0]);
        });
        StringBuilder json = new StringBuilder("[");
        for (String key : keys) {
            if (json.length() > 1) json.append(',');
            json.append(item(key.split(","), groups.get(key)));
        }
        return json.append(']').toString();
    }

    private static String item(String[] key, List<String[]> group) {
        int n = group.size();
        Set<String> days = new HashSet<>();
        long time = 0;
        double distance = 0, speedMax = 0, ascent = 0, descent = 0, distanceAscent = 0, distanceDescent = 0;
        Double heightMax = null, heightMin = null;
        for (String[] t : group) {
            days.add(t[2]);
            time += Long.parseLong(t[5]);
            distance += Double.parseDouble(t[6]);
            speedMax = Math.max(speedMax, Double.parseDouble(t[7]));
            if (!t[8].isEmpty()) {
                heightMax = heightMax == null ? Double.parseDouble(t[8]) : Math.max(heightMax, Double.parseDouble(t[8]));
                heightMin = heightMin == null ? Double.parseDouble(t[9]) : Math.min(heightMin, Double.parseDouble(t[9]));
            }
            ascent += Double.parseDouble(t[10]);
            descent += Double.parseDouble(t[11]);
            distanceAscent += Double.parseDouble(t[12]);
            distanceDescent += Double.parseDouble(t[13]);
        }
        return String.format(Locale.US, "{\"id_resort\":%s,\"season\":\"%s\",\"activity_type\":\"%s\",\"tracks_different\":%d,"
                        + "\"days_different\":%d,\"time_total\":\"%s\",\"time_mean\":\"%s\",\"distance_total\":\"%.1f km\","
                        + "\"distance_mean\":\"%.1f km\",\"speed_max\":\"%.1f km/h\",\"speed_mean\":\"%.1f km/h\",\"height_max\":%s,"
                        + "\"height_min\":%s,\"ascent_total\":\"%.0f m\",\"ascent_mean\":\"%.0f m\",\"descent_total\":\"%.0f m\","
                        + "\"descent_mean\":\"%.0f m\",\"distance_ascent_total\":\"%.1f km\",\"distance_descent_total\":\"%.1f km\"}",
                key[1], key[0], key[2], n, days.size(), hours(time), hours(time / n), distance / 1000, distance / 1000 / n,
                speedMax, distance / time * 3.6, metres(heightMax), metres(heightMin), ascent, ascent / n, descent, descent / n,
                distanceAscent / 1000, distanceDescent / 1000);
    }

    private static String hours(long seconds) {
        return String.format(Locale.US, "%dh %02dmin", seconds / 3600, seconds % 3600 / 60);
    }

    private static String metres(Double value) {
        return value == null ? "null" : String.format(Locale.US, "\"%.0f m\"", value);
    }
}
