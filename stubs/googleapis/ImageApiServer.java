/*
 * Stand-in for the two image APIs that this machine can't reach and that no package can replace:
 * image generation (the Gemini API's models/{model}:predict, called by Generate AI Image) and image
 * recognition (Cloud Vision's images:annotate with web detection, called by Web Detection). It
 * listens on 127.0.0.1 at the given port (0: any free one) and answers in the APIs' forms:
 * - predict: {"predictions":[{"mimeType":"image/png","bytesBase64Encoded":...}, ...]}, one PNG per
 *   sample asked for (parameters.sampleCount), each a plain square of a colour taken from the prompt;
 * - annotate: what it can tell from the image's bytes alone: the best guess label names the image's
 *   format and size in bytes, and each image and page list names the image by its SHA-1 under this
 *   server (as many as maxResults, here one).
 * A request without the x-goog-api-key header gets the APIs' 403 error.
 */
package googleapis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.imageio.ImageIO;

public final class ImageApiServer implements Closeable {
    private interface Api {
        JSONObject answer(JSONObject request) throws Exception;
    }

    private final HttpServer server;

    public ImageApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1beta/models/", exchange -> handle(exchange, ImageApiServer::predict));
        server.createContext("/v1/images:annotate", exchange -> handle(exchange, this::annotate));
        server.start();
    }

    /** The address to point the app's image-generation and image-recognition settings at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange, Api api) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("x-goog-api-key");
        if (key == null || key.isEmpty()) {
            answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"Method doesn't allow unregistered callers\"}}");
            return;
        }
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, api.answer(request).toString());
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }

    private static JSONObject predict(JSONObject request) throws Exception {
        String prompt = request.getJSONArray("instances").getJSONObject(0).getString("prompt");
        int samples = request.optJSONObject("parameters") == null ? 1 : request.getJSONObject("parameters").optInt("sampleCount", 1);
        JSONArray predictions = new JSONArray();
        for (int i = 0; i < samples; i++) {
            predictions.put(new JSONObject().put("mimeType", "image/png").put("bytesBase64Encoded", Base64.getEncoder().encodeToString(png(prompt.hashCode() + i))));
        }
        return new JSONObject().put("predictions", predictions);
    }

    private static byte[] png(int colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, colour & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JSONObject annotate(JSONObject request) throws Exception {
        JSONArray responses = new JSONArray();
        JSONArray requests = request.getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            byte[] image = Base64.getDecoder().decode(requests.getJSONObject(i).getJSONObject("image").getString("content"));
            responses.put(new JSONObject().put("webDetection", webDetection(image)));
        }
        return new JSONObject().put("responses", responses);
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
