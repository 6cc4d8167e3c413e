/*
 * Stand-in for the image-recognition API (Cloud Vision's images:annotate with the WEB_DETECTION
 * feature) that Web Detection calls, which this machine can't reach and which no package can
 * replace. It listens on 127.0.0.1 at the given port (0: any free one) and answers in the API's
 * form, with what it can tell from the image's bytes alone: the best guess label names the image's
 * format and size in bytes, and each image and page list names the image by its SHA-1 under this
 * server (as many as maxResults, here one). A request without the x-goog-api-key header gets the
 * API's 403 error.
 */
package vision;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public final class VisionServer implements Closeable {
    private final HttpServer server;

    public VisionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/images:annotate", this::annotate);
        server.start();
    }

    /** The address to point the app's image-recognition setting at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void annotate(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("x-goog-api-key");
        if (key == null || key.isEmpty()) {
            answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"Method doesn't allow unregistered callers\"}}");
            return;
        }
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray responses = new JSONArray();
            JSONArray requests = request.getJSONArray("requests");
            for (int i = 0; i < requests.length(); i++) {
                byte[] image = Base64.getDecoder().decode(requests.getJSONObject(i).getJSONObject("image").getString("content"));
                responses.put(new JSONObject().put("webDetection", webDetection(image)));
            }
            answer(exchange, 200, new JSONObject().put("responses", responses).toString());
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }

    private JSONObject webDetection(byte[] image) throws Exception {
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(image)) sha1.append(String.format("%02x", b));
        String format = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G' ? "png" : "jpeg";
        JSONArray url = new JSONArray().put(new JSONObject().put("url", getUrl() + "images/" + sha1 + "." + format));
        return new JSONObject()
                .put("webEntities", new JSONArray().put(new JSONObject().put("entityId", sha1.toString()).put("score", 1).put("description", format + " image")))
                .put("fullMatchingImages", url)
                .put("partialMatchingImages", url)
                .put("pagesWithMatchingImages", url)
                .put("visuallySimilarImages", url)
                .put("bestGuessLabels", new JSONArray().put(new JSONObject().put("label", format + " image of " + image.length + " bytes")));
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
