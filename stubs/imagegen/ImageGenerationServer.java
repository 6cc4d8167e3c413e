/*
 * Stand-in for the image-generation API (the Gemini API's models/{model}:predict) that Generate AI
 * Image calls, which this machine can't reach and which no package can replace. It listens on
 * 127.0.0.1 at the given port (0: any free one) and answers each predict request in the API's
 * form: {"predictions":[{"mimeType":"image/png","bytesBase64Encoded":...}, ...]}, one PNG per
 * sample asked for (parameters.sampleCount), each a plain square of a colour taken from the prompt.
 * A request without the x-goog-api-key header gets the API's 403 error.
 */
package imagegen;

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
import java.util.Base64;

import javax.imageio.ImageIO;

public final class ImageGenerationServer implements Closeable {
    private final HttpServer server;

    public ImageGenerationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1beta/models/", this::predict);
        server.start();
    }

    /** The address to point the app's image-generation setting at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void predict(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("x-goog-api-key");
        if (key == null || key.isEmpty()) {
            answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"Method doesn't allow unregistered callers\"}}");
            return;
        }
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String prompt = request.getJSONArray("instances").getJSONObject(0).getString("prompt");
            int samples = request.optJSONObject("parameters") == null ? 1 : request.getJSONObject("parameters").optInt("sampleCount", 1);
            JSONArray predictions = new JSONArray();
            for (int i = 0; i < samples; i++) {
                predictions.put(new JSONObject().put("mimeType", "image/png").put("bytesBase64Encoded", Base64.getEncoder().encodeToString(png(prompt.hashCode() + i))));
            }
            answer(exchange, 200, new JSONObject().put("predictions", predictions).toString());
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }

    private static byte[] png(int colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, colour & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
