/*
 * Stand-in for the data share server, which this machine can't reach. It serves the requests that
 * the app's DataShareApi sends, under /_ah/api/datashare/v1/ on 127.0.0.1 at the given port (the
 * port of the app's PREF_TEST_SERVER_PORT; 0 picks a free one), and keeps the shares in memory:
 * POST shares stores a task, profile or project share (replacing one with the same id) and answers
 * with its link; GET sharedata/{user}/{id} answers with its data; GET tags lists the tags of the
 * public shares; POST sharestats/{user}/{id} counts its views and downloads. A share that isn't
 * there gets 404 with an error body in the form the app reads (ErrorGoogleAPI). The app sends no
 * account with these requests, so every share is kept under one user.
 */
package datashareserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class DataShareServer implements Closeable {
    public static final String BASE_PATH = "/_ah/api/datashare/v1/";
    /** The user that every share is kept under. */
    public static final String USER = "shared";

    /** One stored share: what was posted, and its counters. */
    public static final class Share {
        public final JsonObject request;
        public int views;
        public int downloads;

        Share(JsonObject request) {
            this.request = request;
        }

        public String data() {
            return request.getAsJsonObject("data").get("data").getAsString();
        }

        boolean isPublic() {
            JsonElement isPublic = request.get("isPublic");
            return isPublic != null && !isPublic.isJsonNull() && isPublic.getAsBoolean();
        }
    }

    private final HttpServer server;
    /** Shares by user and id, "user/id". */
    public final Map<String, Share> shares = new ConcurrentHashMap<>();

    public DataShareServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The link that opens a share, on the share site that the app's intent filter takes. */
    public static String linkOf(String user, String id) throws IOException {
        return "https://shared.example/?user=" + URLEncoder.encode(user, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getRawPath().substring(BASE_PATH.length()).split("/");
            for (int i = 0; i < path.length; i++) path[i] = URLDecoder.decode(path[i], "UTF-8");
            String method = exchange.getRequestMethod();
            String query = exchange.getRequestURI().getQuery();
            if (method.equals("POST") && path[0].equals("shares") && path.length == 1) {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String id = request.get("id").getAsString();
                shares.put(USER + "/" + id, new Share(request));
                JsonObject share = new JsonObject();
                share.addProperty("url", linkOf(USER, id));
                JsonObject answer = new JsonObject();
                answer.add("share", share);
                send(exchange, 200, answer);
            } else if (method.equals("GET") && path[0].equals("tags") && path.length == 1) {
                TreeSet<String> tags = new TreeSet<>();
                for (Share share : shares.values()) {
                    JsonElement shareTags = share.request.get("tags");
                    if (!share.isPublic() || shareTags == null || !shareTags.isJsonArray()) continue;
                    for (JsonElement tag : shareTags.getAsJsonArray()) tags.add(tag.getAsString());
                }
                JsonArray list = new JsonArray();
                for (String tag : tags) list.add(tag);
                JsonObject answer = new JsonObject();
                answer.add("tags", list);
                send(exchange, 200, answer);
            } else if ((path[0].equals("sharedata") && method.equals("GET") || path[0].equals("sharestats") && method.equals("POST")) && path.length == 3) {
                Share share = shares.get(path[1] + "/" + path[2]);
                if (share == null) {
                    sendError(exchange, 404, "notFound", "Share " + path[2] + " of user " + path[1] + " not found");
                    return;
                }
                JsonObject answer = new JsonObject();
                if (path[0].equals("sharedata")) {
                    if (query != null && query.contains("countDownload=true")) share.downloads++;
                    answer.addProperty("shareData", share.data());
                } else {
                    if (query != null && query.contains("countViews=true")) share.views++;
                    if (query != null && query.contains("countDownload=true")) share.downloads++;
                    answer.addProperty("views", share.views);
                    answer.addProperty("downloads", share.downloads);
                }
                send(exchange, 200, answer);
            } else {
                sendError(exchange, 404, "notFound", "No such request: " + method + " " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
        }
    }

    private static void sendError(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("domain", "global");
        item.addProperty("reason", reason);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, code, answer);
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
