/*
 * Stand-in for the favourites service (data.stats-service.example/favourites/sync.php): a POST
 * with form fields username and favourites (comma-separated resort ids) replaces that user's set,
 * kept in memory, and the answer is the set: {"favourites":[589,2480]}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class FavouritesHandler implements HttpHandler {

    /** The favourite resort ids of each user. */
    public static final Map<String, Set<Integer>> FAVOURITES = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = StubServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String username = form.getOrDefault("username", "");
        Set<Integer> ids = new TreeSet<>();
        for (String id : form.getOrDefault("favourites", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        FAVOURITES.put(username, ids);
        StubServer.sendJson(ex, "{\"favourites\":" + ids.toString().replace(" ", "") + "}");
    }
}
