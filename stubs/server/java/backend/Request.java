/* One request to the back-end stand-in: method, path relative to the base URL, query and form
 * fields, multipart parts, and the session the token belongs to. */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    public final String method;
    /** Without the leading "/"; "" for the bare base URL. */
    public final String path;
    /** Query and form fields; a repeated name keeps its last value, as PHP does. */
    public final Map<String, String> params = new HashMap<>();
    /** Text parts of a multipart body. */
    public final Map<String, String> parts = new HashMap<>();
    /** File parts of a multipart body: name -> bytes, with their file names in fileNames. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public final String token;
    private final Tables tables;

    Request(HttpExchange exchange, Tables tables) throws IOException {
        this.tables = tables;
        method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        String path = URLDecoder.decode(rawPath, "UTF-8").replaceFirst("^/+", "");
        // "<base_url>&token=abc" arrives as the path "&token=abc"
        int amp = path.indexOf('&');
        if (amp >= 0) {
            parseForm(path.substring(amp + 1));
            path = path.substring(0, amp);
        }
        this.path = path.replaceFirst("/+$", "");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        token = params.get("token");
    }

    /** A field from the query, the form or a text part; null when absent. */
    public String get(String name) {
        return parts.containsKey(name) ? parts.get(name) : params.get(name);
    }

    public String get(String name, String fallback) {
        String value = get(name);
        return value == null ? fallback : value;
    }

    /** The signed-in user the token belongs to, or null for an unknown token. */
    public JsonObject user() {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject session = tables.find("sessions", "token", token);
        return session == null ? null : tables.find("users", "user_id", session.get("user_id").getAsString());
    }

    private void parseForm(String form) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : decodeLeniently(pair.substring(eq + 1));
            params.put(name, value);
        }
    }

    /** The app puts some values into URLs raw; keep what does not decode as it is. */
    private static String decodeLeniently(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return value;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        for (String section : text.split(Pattern.quote(delimiter))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), bytes);
                fileNames.put(name.group(1), file.group(1));
            } else {
                parts.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
