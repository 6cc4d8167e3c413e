/*
 * A small working replacement for the Google Drive API (www.googleapis.com), which this machine can't
 * reach. It listens on 127.0.0.1 at the given port (0: any free one) and does the work of the requests
 * that the app's DriveApi sends, keeping the files in memory: v3 files.list with a query (the clauses
 * the app writes: trashed, name, mimeType, 'id' in parents, joined by "and"), files.get (metadata, or
 * the content with alt=media), files.create (a folder), files.update (PATCH: name, parents, trashed),
 * permissions.create, the v3 multipart upload and the v2 multipart update. Every request needs a
 * bearer token. Errors come back in the API's form: {"error": {"errors": [...], "code", "message"}}.
 * The app reaches it through the "googleDriveAddress" setting (DriveApi), set to address().
 */
package googleapis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DriveServer implements Closeable {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    /** A stored file or folder. */
    public static final class DriveFile {
        public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        public String name;
        public String mimeType;
        public List<String> parents = new ArrayList<>(Arrays.asList("root"));
        public boolean trashed;
        public byte[] content;
        public String modifiedTime = Instant.now().toString();
        /** The permissions given (role/type, e.g. reader/anyone). */
        public final List<String> permissions = new ArrayList<>();
    }

    private final HttpServer server;
    private final Map<String, DriveFile> files = new LinkedHashMap<>();

    public DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address that the app's setting points at ("http://127.0.0.1:port/"). */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The files held now, trashed ones included. */
    public synchronized List<DriveFile> files() {
        return new ArrayList<>(files.values());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-empty bearer token passes here. Drive itself checks the token and answers
            // 401 for one that is invalid or expired, which never happens in this stub.
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                error(exchange, 401, "Request is missing required authentication credential.");
                return;
            }
            synchronized (this) {
                route(exchange);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        Matcher upload = Pattern.compile("/upload/drive/(v2|v3)/files/?([^/]*)").matcher(path);
        Matcher permission = Pattern.compile("/drive/v3/files/([^/]+)/permissions").matcher(path);
        Matcher file = Pattern.compile("/drive/v3/files/([^/]+)").matcher(path);
        if (upload.matches()) {
            boolean v2 = upload.group(1).equals("v2");
            DriveFile target = upload.group(2).isEmpty() ? null : find(exchange, upload.group(2));
            if (!upload.group(2).isEmpty() && target == null) return;
            if (target == null && (v2 || !method.equals("POST")) || target != null && !method.equals("PUT")) {
                error(exchange, 405, "Method not allowed");
                return;
            }
            DriveFile stored = target != null ? target : new DriveFile();
            multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body, stored);
            if (target == null) files.put(stored.id, stored);
            json(exchange, 200, v2 ? v2(stored) : v3(stored));
        } else if (permission.matches() && method.equals("POST")) {
            DriveFile target = find(exchange, permission.group(1));
            if (target == null) return;
            JsonObject asked = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject created = new JsonObject();
            created.addProperty("kind", "drive#permission");
            created.addProperty("id", asked.get("type").getAsString().equals("anyone") ? "anyoneWithLink" : UUID.randomUUID().toString());
            created.addProperty("type", asked.get("type").getAsString());
            created.addProperty("role", asked.get("role").getAsString());
            target.permissions.add(asked.get("role").getAsString() + "/" + asked.get("type").getAsString());
            json(exchange, 200, created);
        } else if (file.matches() && method.equals("GET")) {
            DriveFile target = find(exchange, file.group(1));
            if (target == null) return;
            if ("media".equals(query.get("alt"))) {
                if (target.content == null) {
                    error(exchange, 403, "Only files with binary content can be downloaded.");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(exchange, 200, target.content);
            } else {
                json(exchange, 200, v3(target));
            }
        } else if (file.matches() && method.equals("PATCH")) {
            DriveFile target = find(exchange, file.group(1));
            if (target == null) return;
            // Drive's v3 update refuses parents in the body and moves files through the addParents
            // and removeParents query parameters. Here parents in the body replace the whole list,
            // and those parameters are ignored.
            apply(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), target);
            json(exchange, 200, v3(target));
        } else if (path.matches("/drive/v3/files/?") && method.equals("POST")) {
            DriveFile created = new DriveFile();
            apply(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), created);
            files.put(created.id, created);
            json(exchange, 200, v3(created));
        } else if (path.matches("/drive/v3/files/?") && method.equals("GET")) {
            // The whole list comes back in one answer. pageSize, pageToken and fields are ignored
            // and no nextPageToken is sent, whereas Drive pages the results (100 files by default)
            // and returns only the fields asked for.
            JsonArray listed = new JsonArray();
            String q = query.get("q");
            for (DriveFile each : files.values()) {
                if (q == null ? !each.trashed : matches(q, each)) listed.add(v3(each));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "drive#fileList");
            answer.add("files", listed);
            json(exchange, 200, answer);
        } else {
            error(exchange, 404, "Not Found");
        }
    }

    /** The file of the id ("root" is the root folder's alias, which holds no file here); a 404 answer when there is none. */
    private DriveFile find(HttpExchange exchange, String id) throws IOException {
        DriveFile found = files.get(id);
        if (found == null) error(exchange, 404, "File not found: " + id + ".");
        return found;
    }

    private static void apply(JsonObject metadata, DriveFile file) {
        if (metadata.has("name")) file.name = metadata.get("name").getAsString();
        if (metadata.has("title")) file.name = metadata.get("title").getAsString();
        if (metadata.has("mimeType")) file.mimeType = metadata.get("mimeType").getAsString();
        if (metadata.has("trashed")) file.trashed = metadata.get("trashed").getAsBoolean();
        if (metadata.has("parents")) {
            file.parents = new ArrayList<>();
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                file.parents.add(parent.isJsonObject() ? parent.getAsJsonObject().get("id").getAsString() : parent.getAsString());
            }
        }
        file.modifiedTime = Instant.now().toString();
    }

    /** A multipart body: its first part, when it is JSON, is the metadata; its last part is the content. */
    private static void multipart(String contentType, byte[] body, DriveFile file) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) throw new IllegalArgumentException("Multipart body without a boundary");
        List<byte[]> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') break;
            int next = indexOf(body, delimiter, from);
            if (next < 0) break;
            byte[] part = Arrays.copyOfRange(body, from, next);
            int headersEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            int contentFrom = headersEnd < 0 ? 0 : headersEnd + 4;
            int contentTo = part.length;
            if (contentTo - 2 >= contentFrom && part[contentTo - 2] == '\r' && part[contentTo - 1] == '\n') contentTo -= 2;
            parts.add(Arrays.copyOfRange(part, contentFrom, contentTo));
            start = next;
        }
        if (parts.isEmpty()) throw new IllegalArgumentException("Multipart body without parts");
        String first = new String(parts.get(0), StandardCharsets.UTF_8).trim();
        if (first.startsWith("{")) apply(JsonParser.parseString(first).getAsJsonObject(), file);
        if (parts.size() > 1 || !first.startsWith("{")) file.content = parts.get(parts.size() - 1);
        if (file.name == null) file.name = "Untitled";
        if (file.mimeType == null) file.mimeType = "application/octet-stream";
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Whether the file passes the query: clauses joined by " and " (trashed =, name =/contains, mimeType =/!=, 'id' in parents). */
    private static boolean matches(String q, DriveFile file) {
        // Only these clause forms, joined by and, are understood. Drive's query language also has
        // or, not, parentheses and more fields and operators, which here stop the loop below and
        // give a 400.
        Matcher clause = Pattern.compile("\\s*(?:(trashed)\\s*=\\s*(true|false)|(name|mimeType)\\s*(=|!=|contains)\\s*'((?:\\\\.|[^'\\\\])*)'|'((?:\\\\.|[^'\\\\])*)'\\s+in\\s+parents)\\s*(?:and\\b|$)").matcher(q);
        boolean trashedAsked = false;
        int at = 0;
        while (at < q.length()) {
            if (!clause.find(at) || clause.start() != at) throw new IllegalArgumentException("Invalid Value: q " + q);
            at = clause.end();
            if (clause.group(1) != null) {
                trashedAsked = true;
                if (file.trashed != Boolean.parseBoolean(clause.group(2))) return false;
            } else if (clause.group(3) != null) {
                String value = clause.group(5).replaceAll("\\\\(.)", "$1");
                String actual = clause.group(3).equals("name") ? file.name : file.mimeType;
                // For name, Drive's contains matches only a prefix of a name term, so 'Data'
                // doesn't find ListData there. This plain substring test finds the value anywhere
                // in the name.
                boolean ok = clause.group(4).equals("=") ? value.equals(actual)
                        : clause.group(4).equals("!=") ? !value.equals(actual)
                        : actual != null && actual.contains(value);
                if (!ok) return false;
            } else if (!file.parents.contains(clause.group(6))) {
                return false;
            }
        }
        return trashedAsked || !file.trashed;
    }

    /**
     * By default Drive's v3 returns only a few fields (kind, id, name, mimeType) unless fields
     * asks for more. This stub ignores fields and always adds modifiedTime, plus size and
     * md5Checksum when there is content.
     */
    private static JsonObject v3(DriveFile file) {
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#file");
        out.addProperty("id", file.id);
        out.addProperty("name", file.name);
        out.addProperty("mimeType", file.mimeType);
        out.addProperty("modifiedTime", file.modifiedTime);
        if (file.content != null) {
            out.addProperty("size", String.valueOf(file.content.length));
            out.addProperty("md5Checksum", md5(file.content));
        }
        return out;
    }

    private static JsonObject v2(DriveFile file) {
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#file");
        out.addProperty("id", file.id);
        out.addProperty("title", file.name);
        out.addProperty("mimeType", file.mimeType);
        if (file.content != null) {
            out.addProperty("fileSize", String.valueOf(file.content.length));
            out.addProperty("md5Checksum", md5(file.content));
        }
        return out;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("domain", "global");
        item.addProperty("reason", code == 404 ? "notFound" : code == 401 ? "required" : "invalid");
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        json(exchange, code, out);
    }

    private static void json(HttpExchange exchange, int code, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
