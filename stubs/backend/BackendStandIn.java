// Stand-in for the game's backend and the tag-filter backend, which can't be had here. Not part of
// the app: run it with `java stubs/backend/BackendStandIn.java` (see README.md). It serves, on a port
// of this machine, the JSON files given on its command line:
//   GET /api/game-data     the game data file
//   GET /api/user          the user file whose "api_token" the request's "Authorization: Bearer"
//                          header carries; 401 for any other token or none
//   GET /nazar/tag-filters the tag filters file
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
    private static final Pattern TOKEN = Pattern.compile("\"api_token\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = 8080;
        Path game = null;
        Path tagFilters = null;
        List<Path> users = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--game": game = Path.of(args[i + 1]); break;
                case "--tag-filters": tagFilters = Path.of(args[i + 1]); break;
                case "--user": users.add(Path.of(args[i + 1])); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (game == null || tagFilters == null) {
            System.err.println("usage: BackendStandIn [--port 8080] --game FILE --tag-filters FILE [--user FILE]...");
            System.exit(2);
        }
        Path gameFile = game;
        Path tagFiltersFile = tagFilters;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/game-data", exchange -> send(exchange, 200, Files.readString(gameFile)));
        server.createContext("/nazar/tag-filters", exchange -> send(exchange, 200, Files.readString(tagFiltersFile)));
        server.createContext("/api/user", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            for (Path user : users) {
                String json = Files.readString(user);
                Matcher token = TOKEN.matcher(json);
                if (auth != null && token.find() && auth.equals("Bearer " + token.group(1))) {
                    send(exchange, 200, json);
                    return;
                }
            }
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
        });
        server.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
