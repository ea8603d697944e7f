// Stand-in for every remote server the SDK talks to (api.example, sdk.example, login.example, bbs.example,
// openapi.service.example, ...): one HTTP server on loopback. The client reaches it through the system
// property outsdk.http.base, which turns https://HOST/path?q into BASE/HOST/path?q. State is in memory.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /**
     * One feature area's endpoints. handle replies and returns true when the call is its own, else
     * returns false. Control calls arrive the same way with host "__stub" (e.g. /__stub/pay/paid).
     */
    public interface Endpoints {
        boolean handle(Call c) throws IOException;

        /** Clears the area's state; run by the control call /__stub/reset. */
        void reset();
    }

    /** A multipart file part. */
    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One request: /HOST/path?query, its parameters (query, urlencoded and multipart forms) and cookies. */
    public static final class Call {
        public final String host;
        /** The original path, starting with '/'. */
        public final String path;
        /** Keys without '=' map to "". */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        private final byte[] body;
        private final HttpExchange exchange;
        private boolean replied;

        Call(HttpExchange ex) throws IOException {
            exchange = ex;
            Headers headers = ex.getRequestHeaders();
            body = ex.getRequestBody().readAllBytes();
            String p = ex.getRequestURI().getPath();
            int slash = p.indexOf('/', 1);
            host = slash < 0 ? p.substring(1) : p.substring(1, slash);
            path = slash < 0 ? "/" : p.substring(slash);
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(m.group(1));
                }
            }
            for (String line : headers.getOrDefault("Cookie", List.of())) {
                for (String pair : line.split(";")) {
                    pair = pair.trim();
                    if (!pair.isEmpty()) {
                        int eq = pair.indexOf('=');
                        cookies.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                    }
                }
            }
        }

        public boolean is(String host, String path) {
            return this.host.equals(host) && this.path.equals(path);
        }

        public String param(String key) {
            return params.get(key);
        }

        /** The body is a String or a Json. */
        public void reply(Object body) throws IOException {
            reply(body, null);
        }

        /** Header values holding '\n' are sent as several headers (e.g. two Set-Cookie). */
        public void reply(Object reply, Map<String, String> extraHeaders) throws IOException {
            String body = String.valueOf(reply);
            String t = body.startsWith("{") || body.startsWith("[") ? "application/json"
                    : body.startsWith("<") ? "text/html" : "text/plain";
            send(200, t + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), extraHeaders);
        }

        public void replyBytes(byte[] data, String contentType) throws IOException {
            send(200, contentType, data, null);
        }

        void send(int status, String contentType, byte[] data, Map<String, String> extraHeaders) throws IOException {
            if (replied) {
                throw new IllegalStateException("already replied: " + host + path);
            }
            replied = true;
            Headers h = exchange.getResponseHeaders();
            h.set("Content-Type", contentType);
            if (extraHeaders != null) {
                for (Map.Entry<String, String> e : extraHeaders.entrySet()) {
                    for (String v : e.getValue().split("\n")) {
                        h.add(e.getKey(), v);
                    }
                }
            }
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next;
                if (end - 2 >= headEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
                String name = attr(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
                String filename = attr(head, "filename=\"([^\"]*)\"");
                if (name != null && filename != null) {
                    files.put(name, new Part(filename, attr(head, "content-type:\\s*([^\\r\\n]+)"), data));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
    }

    private static final String LOOPBACK = "127.0.0.1";

    private final HttpServer server;
    private final List<Endpoints> endpoints = new ArrayList<>();

    private StubServer(HttpServer server) {
        this.server = server;
        // Feature endpoints register here, one line each:
        endpoints.add(new AccountEndpoints());
        endpoints.add(new ForumEndpoints());
        endpoints.add(new FeedbackEndpoints());
        endpoints.add(new PayFlowEndpoints());
        endpoints.add(new PayCenterEndpoints());
        endpoints.add(new PayEndpoints());
        endpoints.add(new AccountSettingEndpoints());
    }

    /** Starts on 127.0.0.1:port; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK), port), 0);
        StubServer stub = new StubServer(s);
        s.createContext("/", stub::serve);
        s.start();
        return stub;
    }

    public String base() {
        return "http://" + LOOPBACK + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The server's one dispatcher thread runs every call, so endpoint state needs no locking.
    private void serve(HttpExchange ex) {
        Call c = null;
        try {
            c = new Call(ex);
            if (c.is("__stub", "/reset")) {
                for (Endpoints e : endpoints) {
                    e.reset();
                }
                c.reply("ok");
            }
            for (int i = 0; i < endpoints.size() && !c.replied && !endpoints.get(i).handle(c); i++) {
            }
            if (!c.replied) {
                c.send(404, "text/plain", ("no stand-in for " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (c != null && !c.replied) {
                    c.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
                }
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** The pairs of a query text, decoded; keys without '=' map to "". */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        parseForm(text, map);
        return map;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** s as a number, or fallback when it is none. */
    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.base());
    }
}
