/*
 * Stand-in for the favourites service (data.stats-service.example/favourites/sync.php): a POST
 * with form fields username and favourites (comma-separated resort ids) replaces that user's set,
 * kept in memory, and the answer is the set: {"favourites":[589,2480]}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class FavouritesHandler implements HttpHandler {

    /** The favourite resort ids of each user. */
    public static final Map<String, Set<Integer>> FAVOURITES = new ConcurrentHashMap<>();

    public FavouritesHandler() {
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String username = "";
        Set<Integer> ids = new TreeSet<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("username")) {
                username = value;
            } else if (kv[0].equals("favourites")) {
                for (String id : value.split(",")) {
                    if (!id.isEmpty()) {
                        ids.add(Integer.parseInt(id));
                    }
                }
            }
        }
        FAVOURITES.put(username, ids);
        byte[] body = ("{\"favourites\":" + ids.toString().replace(" ", "") + "}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
