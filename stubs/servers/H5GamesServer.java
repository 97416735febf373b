package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the H5 games catalogue server of the app-usage tool (H5GamesActivity's
 * LoadGamesTask fetches the catalogue, H5GameLaunchActivity opens a game's launch page): serves
 * h5games/catalogue.json with each game's launch and image addresses on this host, the games'
 * pages (h5games/<id>.html) and their icon.
 */
public class H5GamesServer implements HttpHandler {

    private static final File DIR = new File(System.getProperty("user.dir"), "stubs/servers/h5games");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        if (path.equals("/api/games")) {
            try {
                JSONObject catalogue = new JSONObject(read("catalogue.json"));
                JSONArray games = catalogue.getJSONArray("games");
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    game.put("launch_url", base + "/play/" + game.getString("id") + ".html")
                            .put("icon_url", base + "/img/icon.png").put("cover_url", base + "/img/icon.png");
                }
                StandInServers.json(exchange, 200, catalogue);
            } catch (JSONException e) {
                StandInServers.json(exchange, 500, "{\"error\":\"catalogue unreadable\"}");
            }
        } else if (path.matches("/play/[a-z0-9_]+\\.html") && new File(DIR, path.substring(6)).isFile()) {
            StandInServers.reply(exchange, 200, "text/html; charset=utf-8", read(path.substring(6)).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/img/icon.png")) {
            StandInServers.reply(exchange, 200, "image/png", Files.readAllBytes(new File(DIR, "icon.png").toPath()));
        } else {
            StandInServers.json(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
    }
}
