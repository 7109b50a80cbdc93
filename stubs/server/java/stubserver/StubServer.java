// Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's
// com.sun.net.httpserver. This file holds the transport (routing on the path, parameters,
// Qiniu form upload parsing, the SID cookie session) and the reply envelope; Routes holds the
// state and the endpoints.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One request: method, path, merged query + form parameters, the path match and the session. */
    public static class Req {
        public String method, path, host, sid, newSid, agent;
        public Matcher match;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String param(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        public int intParam(String k, int def) {
            try {
                return Integer.parseInt(param(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long id(int group) {
            return Long.parseLong(match.group(group));
        }
    }

    /** A reply that is not the JSON envelope (files, pages, Qiniu answers). */
    public static class Raw {
        final int code;
        final String type;
        final byte[] body;

        public Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler to refuse: answered as status > 0 with the message. */
    public static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final List<Object[]> mRoutes = new ArrayList<>();
    private final Gson mGson = new Gson();
    private HttpServer mServer;
    private int mReqId;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        Routes routes = new Routes();
        // first: its handlers answer the EKZClient layer on paths Routes also serves, and pass the rest on
        RoutesEkz.register(s, routes);
        routes.register(s);
        RoutesUe.register(s, routes);
        s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.mServer.createContext("/", s::serve);
        s.mServer.start();
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** An endpoint of the app's API, relative to /app/ (a regex; groups are read with Req.id). */
    public void on(String path, Handler h) {
        onRaw("/app/" + path, h);
    }

    /** Any other path (regex on the whole path). */
    public void onRaw(String pathRegex, Handler h) {
        mRoutes.add(new Object[]{Pattern.compile(pathRegex), h});
    }

    // ---------------- envelope ----------------

    public static Refused fail(String message) {
        return new Refused(1, message);
    }

    public static JsonObject reply(String message) {
        return reply(message, null, null, 0);
    }

    public static JsonObject reply(String message, JsonObject detail) {
        return reply(message, detail, null, 0);
    }

    public static JsonObject reply(String message, JsonObject detail, List<JsonObject> items, int total) {
        return envelope(0, message, detail, items, total);
    }

    static JsonObject envelope(int status, String message, JsonObject detail, List<JsonObject> items, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("detailinfo", detail == null ? new JsonObject() : detail);
        o.add("items", array(items));
        o.addProperty("totalcount", items == null ? 0 : total);
        return o;
    }

    /** One page of rows: page is 0-based, the page size is "size" or "count" (10 when absent). */
    public static JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.intParam("size", r.intParam("count", 10));
        if (size <= 0) size = 10;
        int from = Math.min(Math.max(r.intParam("page", 0), 0) * size, rows.size());
        return reply("", null, rows.subList(from, Math.min(from + size, rows.size())), rows.size());
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        if (rows != null) rows.forEach(a::add);
        return a;
    }

    // ---------------- JSON helpers ----------------

    public static String getString(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static long getLong(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static double getDouble(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    public static boolean getBoolean(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A new object with the given keys of src (those present). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- transport ----------------

    private synchronized void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object out;
        int code = 200;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.agent = ex.getRequestHeaders().getFirst("User-Agent");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            for (String c : cookies == null ? new ArrayList<String>() : cookies) {
                Matcher m = Pattern.compile("(?:^|;\\s*)SID=([^;]+)").matcher(c);
                if (m.find()) r.sid = m.group(1);
            }
            out = null;
            for (Object[] route : mRoutes) {
                r.match = ((Pattern) route[0]).matcher(r.path);
                // a handler that returns null passes the request on to the next matching route
                if (r.match.matches() && (out = ((Handler) route[1]).handle(r)) != null) {
                    break;
                }
            }
            if (out == null) {
                code = 404;
                out = envelope(1, "没有这个接口: " + r.path, null, null, 0);
            }
        } catch (Refused e) {
            out = envelope(e.status, e.getMessage(), null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = envelope(1, "服务器出错: " + e, null, null, 0);
        }
        // the older EKZClient layer reads its own envelope
        if (RoutesEkz.isEkz(r) && out instanceof JsonObject) out = RoutesEkz.envelope((JsonObject) out);
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            code = ((Raw) out).code;
            type = ((Raw) out).type;
            bytes = ((Raw) out).body;
        } else {
            type = "application/json; charset=utf-8";
            bytes = mGson.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.newSid + "; Path=/");
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("X-Reqid", "stub-" + (++mReqId));
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text fields go to params, every part's bytes to files. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            if (nm.find()) {
                r.files.put(nm.group(1), content);
                if (!headers.contains("filename=")) r.params.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
