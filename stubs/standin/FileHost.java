package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the image and upload host behind GrpcClient.baseUrl and polano.ApiClient.
 * POST /upload (multipart: text part user_id, file part file, text part file_name) stores the file
 * as dir/&lt;user_id&gt;.png; GET /images/&lt;name&gt;.png serves a stored file.
 */
public class FileHost extends HttpStandIn {

    /** User ids and image names: no path separators or dots. */
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i);\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

    private final File dir;

    public FileHost(int port, File dir) {
        super(port);
        this.dir = dir;
    }

    @Override
    protected void addContexts(HttpServer server) {
        dir.mkdirs();
        server.createContext("/images/", this::image);
        server.createContext("/upload", this::upload);
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = name.endsWith(".png") && NAME.matcher(name.substring(0, name.length() - 4)).matches()
                ? new File(dir, name) : null;
        if (!"GET".equals(exchange.getRequestMethod()))
            send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", new byte[0]);
        else if (file == null || !file.isFile())
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(file.toPath()));
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", new byte[0]);
            return;
        }
        Map<String, Part> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange));
        Part userId = parts == null ? null : parts.get("user_id");
        Part file = parts == null ? null : parts.get("file");
        String id = userId == null ? null : new String(userId.data, StandardCharsets.UTF_8);
        if (id == null || !NAME.matcher(id).matches()) {
            sendJson(exchange, answer(false, "a multipart user_id is required"));
        } else if (file == null || file.filename == null || file.data.length == 0) {
            sendJson(exchange, answer(false, "a non-empty file part is required"));
        } else {
            Files.write(new File(dir, id + ".png").toPath(), file.data);
            sendJson(exchange, answer(true, "stored " + id + ".png"));
        }
    }

    /**
     * Splits a multipart/form-data body into its parts by Content-Disposition name, or null when
     * the content type has no boundary or the body is malformed. Part bodies are kept as bytes.
     */
    private static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String param : contentType == null ? new String[0] : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary="))
                boundary = param.substring("boundary=".length()).replace("\"", "");
        }
        if (boundary == null || boundary.isEmpty())
            return null;
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no line break before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0)
            return null;
        pos += delimiter.length - 2;
        Map<String, Part> parts = new HashMap<>();
        while (pos + 2 <= body.length) {
            if (body[pos] == '-' && body[pos + 1] == '-')
                return parts;
            if (body[pos] != '\r' || body[pos + 1] != '\n')
                return null;
            int headEnd = indexOf(body, headerEnd, pos);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0)
                return null;
            String name = null;
            String filename = null;
            String head = new String(body, pos + 2, Math.max(0, headEnd - pos - 2), StandardCharsets.UTF_8);
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:"))
                    continue;
                Matcher m = DISPOSITION_PARAM.matcher(line);
                while (m.find()) {
                    String value = m.group(2) != null ? m.group(2) : m.group(3);
                    if (m.group(1).equalsIgnoreCase("name"))
                        name = value;
                    else
                        filename = value;
                }
            }
            if (name != null)
                parts.put(name, new Part(filename, Arrays.copyOfRange(body, headEnd + 4, next)));
            pos = next + delimiter.length;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("message", message);
        return json;
    }

    private static class Part {

        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }
}
