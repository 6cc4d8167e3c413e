/*
 * A plain stand-in for the Google Cloud Text-to-Speech API (texttospeech.googleapis.com), whose
 * synthesis this machine can't do. It listens on 127.0.0.1 at the given port (0: any free one) and
 * answers in the API's form: GET v1/voices gives a short list of WaveNet voices; POST v1/text:synthesize
 * gives, for the asked voice, a clip of silence as long as the text would roughly take to say, as
 * LINEAR16 (a WAV file) or MP3 (silent frames), base64-encoded in audioContent. A request without an
 * API key, an unknown voice or another encoding gets the API's error body. The app reaches it through
 * the "textToSpeechAddress" setting (VoiceListRequest), set to address().
 */
package googleapis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class TextToSpeechServer implements Closeable {
    /** The voices offered: name, language, gender. */
    private static final String[][] VOICES = {
            {"en-US-Wavenet-A", "en-US", "MALE"}, {"en-US-Wavenet-C", "en-US", "FEMALE"},
            {"en-GB-Wavenet-B", "en-GB", "MALE"}, {"de-DE-Wavenet-A", "de-DE", "FEMALE"}};
    private static final int RATE = 24000;

    private final HttpServer server;
    /** The texts asked for, in order. */
    private final List<String> texts = new ArrayList<>();

    public TextToSpeechServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<String> texts() {
        return new ArrayList<>(texts);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String path = exchange.getRequestURI().getPath();
            if (query == null || !query.matches("(.*&)?key=[^&]+(&.*)?")) {
                error(exchange, 403, "Method doesn't allow unregistered callers (callers without established identity). Please use API Key or other form of API consumer identity to call this API.", "PERMISSION_DENIED");
            } else if (path.equals("/v1/voices") && exchange.getRequestMethod().equals("GET")) {
                JsonArray voices = new JsonArray();
                for (String[] voice : VOICES) {
                    JsonObject one = new JsonObject();
                    JsonArray codes = new JsonArray();
                    codes.add(voice[1]);
                    one.add("languageCodes", codes);
                    one.addProperty("name", voice[0]);
                    one.addProperty("ssmlGender", voice[2]);
                    one.addProperty("naturalSampleRateHertz", RATE);
                    voices.add(one);
                }
                JsonObject answer = new JsonObject();
                answer.add("voices", voices);
                send(exchange, 200, answer);
            } else if (path.equals("/v1/text:synthesize") && exchange.getRequestMethod().equals("POST")) {
                synthesize(exchange);
            } else {
                error(exchange, 404, "Not Found", "NOT_FOUND");
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()), "INVALID_ARGUMENT");
        } finally {
            exchange.close();
        }
    }

    private void synthesize(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        JsonObject request = JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject input = request.getAsJsonObject("input");
        String text = input.has("text") ? input.get("text").getAsString() : input.get("ssml").getAsString().replaceAll("<[^>]*>", "");
        String name = request.getAsJsonObject("voice").get("name").getAsString();
        boolean known = false;
        for (String[] voice : VOICES) known |= voice[0].equals(name);
        if (!known) {
            error(exchange, 400, "Voice '" + name + "' does not exist.", "INVALID_ARGUMENT");
            return;
        }
        String encoding = request.getAsJsonObject("audioConfig").get("audioEncoding").getAsString();
        float rate = request.getAsJsonObject("audioConfig").get("speakingRate").getAsFloat();
        // About 15 characters a second at the normal rate, at least a tenth of a second.
        double seconds = Math.max(0.1, text.length() / 15.0 / (rate > 0 ? rate : 1));
        byte[] audio;
        if (encoding.equals("LINEAR16")) audio = wav(seconds);
        else if (encoding.equals("MP3")) audio = mp3(seconds);
        else {
            error(exchange, 400, "Unsupported audio encoding " + encoding + " in this stand-in.", "INVALID_ARGUMENT");
            return;
        }
        synchronized (this) {
            texts.add(text);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("audioContent", Base64.getEncoder().encodeToString(audio));
        send(exchange, 200, answer);
    }

    /** Silence as a 16-bit mono WAV file. */
    private static byte[] wav(double seconds) {
        int samples = (int) (RATE * seconds);
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        out.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        return out.array();
    }

    /** Silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes, 1152 samples each; all-zero data decodes to silence). */
    private static byte[] mp3(double seconds) {
        int frames = (int) Math.ceil(seconds * 44100 / 1152);
        ByteBuffer out = ByteBuffer.allocate(frames * 417);
        for (int i = 0; i < frames; i++) {
            out.put(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64}).put(new byte[413]);
        }
        return out.array();
    }

    private static void error(HttpExchange exchange, int code, String message, String status) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        JsonObject out = new JsonObject();
        out.add("error", error);
        send(exchange, code, out);
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
