/*
 * Stand-in for the data servers the code names (datacdn.example, data.stats-service.example):
 * a JDK http server on a free loopback port, run inside the JVM of the tests and of the start
 * command. It builds SQLite files from the SQL text files of its data folder with the sqlite3
 * command-line tool and serves them zipped:
 *   /app_specific_db/getnewappdb.php?version=V   app.db = src/main/sql/app.db/*.sql + data/app-update.sql
 *   /strings_db/getstringsdb.php?version=V       strings.db = data/strings/*.sql
 *     (both only when the built Metadata 'version' is newer than V, else a zip with no entry)
 *   /resort_db/getrtdb.php?id_resort=N           real-time db = data/rt/schema.sql + data/rt/N/*.sql
 *   /resort_db/getpoisdb.php?id_resort=N         map db = data/poi/schema.sql + data/poi/N/*.sql
 *     (a resort without SQL files gets an empty database)
 *   /photos/NAME                                 the timeline's images, data/photos/NAME
 * plus the statistics, favourites and timeline handlers beside this class.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    private static String url;
    private static File work;
    private static int built;

    /** Starts the server once per JVM, sets the system property server.url and returns it. */
    public static synchronized String start() {
        if (url == null) {
            try {
                work = Files.createTempDirectory("stubserver").toFile();
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/app_specific_db/getnewappdb.php", ex -> {
                    List<File> sql = sqlFiles(new File("src/main/sql/app.db"));
                    sql.add(new File(dataDir(), "app-update.sql"));
                    send(ex, "app.db", sql, query(ex).get("version"));
                });
                server.createContext("/strings_db/getstringsdb.php",
                        ex -> send(ex, "strings.db", sqlFiles(new File(dataDir(), "strings")), query(ex).get("version")));
                server.createContext("/resort_db/getrtdb.php", ex -> send(ex, "rtdata.db", resortFiles("rt", ex), null));
                server.createContext("/resort_db/getpoisdb.php", ex -> send(ex, "pois_dynamic.db", resortFiles("poi", ex), null));
                server.createContext("/statistics/userResortStats.php", new StatisticsHandler());
                server.createContext("/favourites/sync.php", new FavouritesHandler());
                server.createContext("/timeline/photos.php", new TimelineHandler());
                server.createContext("/photos/", ex -> {
                    File photo = new File(dataDir(), ex.getRequestURI().getPath());
                    ex.sendResponseHeaders(photo.isFile() ? 200 : 404, photo.isFile() ? photo.length() : -1);
                    if (photo.isFile()) {
                        Files.copy(photo.toPath(), ex.getResponseBody());
                    }
                    ex.close();
                });
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("server.url", url);
        return url;
    }

    /** The data folder, relative to the project folder (the working directory). */
    public static File dataDir() {
        return new File("stubs/server/data");
    }

    /** Query parameters of the request, decoded. */
    public static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** The fields of a URL-encoded query or form body, decoded; none for null. */
    public static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Answers 200 with the JSON text. */
    public static void sendJson(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The *.sql files of a folder in name order; none when the folder is missing. */
    private static List<File> sqlFiles(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".sql"));
        List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    /** The shared schema of data/kind, then the asked resort's *.sql files; none when the resort has none. */
    private static List<File> resortFiles(String kind, HttpExchange ex) {
        List<File> sql = sqlFiles(new File(dataDir(), kind + "/" + query(ex).get("id_resort")));
        if (!sql.isEmpty()) {
            sql.add(0, new File(dataDir(), kind + "/schema.sql"));
        }
        return sql;
    }

    /**
     * Builds the database and answers with a zip holding it as entry "name", or, when asked is
     * given and the built version is not newer, with a zip holding no entry.
     */
    private static void send(HttpExchange ex, String name, List<File> sql, String asked) throws IOException {
        byte[] body;
        try {
            File db = new File(work, (built++) + "-" + name);
            if (!sql.isEmpty()) {
                sqlite(db, sql, null);
            }
            if (asked != null && !(version(db) > Double.parseDouble(asked))) {
                // The end record of an archive without entries (ZipOutputStream refuses to write one).
                body = new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bytes);
                zip.putNextEntry(new ZipEntry(name));
                if (db.exists()) {
                    Files.copy(db.toPath(), zip);
                }
                zip.close();
                body = bytes.toByteArray();
            }
            db.delete();
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static double version(File db) throws Exception {
        if (!db.exists()) {
            return 0;
        }
        String value = sqlite(db, List.of(), "SELECT value FROM Metadata WHERE key = 'version'");
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Runs sqlite3 on db with the given files as input, or with one statement; returns its output. */
    private static String sqlite(File db, List<File> input, String statement) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("sqlite3", "-bail", db.getPath());
        if (statement != null) {
            pb.command().add(statement);
        }
        Process p = pb.redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            for (File f : input) {
                Files.copy(f.toPath(), in);
            }
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (p.waitFor() != 0) {
            throw new IOException("sqlite3 " + db + ": " + out);
        }
        return out;
    }
}
