/*
 * Parses one exchange eagerly in the constructor. The whole body is read, then split by content
 * type into URL-encoded form fields or into multipart text parts and files, while the query and
 * first header values are kept apart. param() then looks a name up across those maps, so the
 * server and tests read the same decoded values.
 */
package replacement;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request the app sent to the replacement server: method, path, the query string, form
 * fields and multipart parts, already decoded. Multipart parts sent as JSON (Retrofit's @Part with
 * a Gson converter) are unwrapped, so "\"view\"" is recorded as view.
 */
public final class Request {
    private final String mMethod;
    private final String mPath;
    private final Map<String, String> mQuery;
    private final Map<String, String> mForm = new LinkedHashMap<>();
    private final Map<String, String> mParts = new LinkedHashMap<>();
    private final Map<String, Upload> mFiles = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final long mTime = System.currentTimeMillis();

    /**
     * A file part of a multipart body.
     */
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        @Override
        public String toString() {
            return filename + " (" + contentType + ", " + data.length + " bytes)";
        }
    }

    Request(HttpExchange exchange) throws IOException {
        mMethod = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        mPath = exchange.getRequestURI().getRawPath();
        mQuery = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                mHeaders.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
        }
        final byte[] body = readAll(exchange.getRequestBody());
        final String contentType = header("content-type");
        if (contentType == null || body.length == 0) {
            return;
        }
        final String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            mForm.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(contentType));
        }
    }

    public String method() {
        return mMethod;
    }

    public String path() {
        return mPath;
    }

    public Map<String, String> query() {
        return Collections.unmodifiableMap(mQuery);
    }

    public Map<String, String> form() {
        return Collections.unmodifiableMap(mForm);
    }

    /**
     * Text parts of a multipart body (JSON-encoded values unwrapped).
     */
    public Map<String, String> parts() {
        return Collections.unmodifiableMap(mParts);
    }

    public Map<String, Upload> files() {
        return Collections.unmodifiableMap(mFiles);
    }

    /**
     * Header value by lower-case name, or null.
     */
    public String header(String name) {
        return mHeaders.get(name.toLowerCase(Locale.ROOT));
    }

    public long time() {
        return mTime;
    }

    /**
     * A parameter from the form, the multipart parts or the query string, in that order.
     */
    public String param(String name) {
        if (mForm.containsKey(name)) {
            return mForm.get(name);
        }
        if (mParts.containsKey(name)) {
            return mParts.get(name);
        }
        return mQuery.get(name);
    }

    /**
     * All parameters, query first, then form and parts (later ones win).
     */
    public Map<String, String> params() {
        final Map<String, String> all = new LinkedHashMap<>(mQuery);
        all.putAll(mForm);
        all.putAll(mParts);
        return all;
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder(mMethod).append(' ').append(mPath);
        if (!mQuery.isEmpty()) {
            text.append(' ').append(mQuery);
        }
        if (!mForm.isEmpty()) {
            text.append(" form=").append(mForm);
        }
        if (!mParts.isEmpty()) {
            text.append(" parts=").append(mParts);
        }
        if (!mFiles.isEmpty()) {
            text.append(" files=").append(mFiles);
        }
        return text.toString();
    }

    private static Map<String, String> parseUrlEncoded(String raw) {
        final Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            final int eq = pair.indexOf('=');
            final String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            final String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // A repeated key keeps its first value (the VK paths repeat extended=1).
            values.putIfAbsent(key, value);
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            final String trimmed = piece.trim();
            if (trimmed.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String value = trimmed.substring("boundary=".length());
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        final byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" after the delimiter closes the body.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart = skipLineEnd(body, partStart);
            final int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            // The CRLF before the next delimiter belongs to the delimiter.
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            } else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
                partEnd -= 1;
            }
            readPart(body, partStart, partEnd);
            start = next;
        }
    }

    private void readPart(byte[] body, int from, int to) {
        final byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        final int split = indexOf(body, headerEnd, from);
        if (split < 0 || split > to) {
            return;
        }
        final String headers = new String(body, from, split - from, StandardCharsets.UTF_8);
        // The content runs from just past the blank line to the trimmed part end, so a part with
        // headers but no body stores an empty array.
        final byte[] content = java.util.Arrays.copyOfRange(body, split + headerEnd.length, to);
        String name = null;
        String filename = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            final String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            mFiles.put(name, new Upload(filename, type, content));
            return;
        }
        String value = new String(content, StandardCharsets.UTF_8);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/json")) {
            try {
                com.google.gson.JsonElement json = JsonParser.parseString(value);
                if (json.isJsonPrimitive()) {
                    value = json.getAsString();
                }
            } catch (RuntimeException ignored) {
                // Not JSON after all: keep the raw text.
            }
        }
        mParts.put(name, value);
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            final String trimmed = piece.trim();
            if (trimmed.startsWith(name + "=")) {
                String value = trimmed.substring(name.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int at) {
        if (at < body.length && body[at] == '\r') {
            at++;
        }
        if (at < body.length && body[at] == '\n') {
            at++;
        }
        return at;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
