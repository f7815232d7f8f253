/*
 * Stand-in for the timeline service (data.stats-service.example/timeline/photos.php): answers
 * the photos of data/timeline.csv taken by ?username=U or at ?id_resort=N, in file order, as
 * {"photos":[{"username":..,"user_image":..,"photo":..,"thumbnail":..,"timestamp":..,
 * "resort_name":..,"city":..}]}. Image paths of the file ("/photos/x.png") are answered as URLs of
 * this server, which serves them from data/photos.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class TimelineHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = StubServer.query(ex);
        List<String> lines = Files.readAllLines(new File(StubServer.dataDir(), "timeline.csv").toPath(), StandardCharsets.UTF_8);
        StringBuilder photos = new StringBuilder();
        // columns: username,user_image,id_resort,resort_name,city,timestamp,photo,thumbnail (first line: header)
        for (String line : lines.subList(1, lines.size())) {
            String[] c = line.split(",", -1);
            if (c.length < 8 || !(c[0].equals(query.get("username")) || c[2].equals(query.get("id_resort")))) {
                continue;
            }
            photos.append(photos.length() == 0 ? "" : ",").append(String.format(
                    "{\"username\":\"%s\",\"user_image\":\"%s\",\"resort_name\":\"%s\",\"city\":\"%s\",\"timestamp\":%s,\"photo\":\"%s\",\"thumbnail\":\"%s\"}",
                    c[0], url(c[1]), c[3], c[4], c[5], url(c[6]), url(c[7])));
        }
        StubServer.sendJson(ex, "{\"photos\":[" + photos + "]}");
    }

    private static String url(String path) {
        return path.isEmpty() ? "" : System.getProperty("server.url") + path;
    }
}
