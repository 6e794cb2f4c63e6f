/*
 * Stand-in of the app's backend, for runs and tests only (JDK only, state kept in memory).
 * It serves the API under /otms over https (api.example, 127.0.0.1:443) and the file host over
 * http (files.example, 127.0.0.1:80). Requests are read the way the app sends them: signed
 * form/query strings whose "body" parameter holds the JSON of the params (the sign is not
 * checked), raw JSON bodies, and multipart uploads whose file parts are named by their field.
 * Answers use the envelope {code,msg,data} with HTTP 200; see Store for the endpoints and
 * seed.json for what other parties create (accounts, areas, dictionaries, offers, waybills...).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandinServer {
    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;
    static Store store;

    private StandinServer() {
    }

    /** Starts both servers once; later calls do nothing while they run. */
    public static synchronized void start() {
        if (onListenersCopy("start") || https != null) return;
        String keystore = System.getProperty("standin.keystore");
        String seed = System.getProperty("standin.seed", "stubs/server/seed.json");
        if (keystore == null) throw new IllegalStateException("system property standin.keystore is not set");
        try {
            store = new Store(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pw = "changeit".toCharArray();
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first (it fails on them)
            ssl.createSSLEngine();
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("standin.httpsPort", 443)), 50);
            https = s;
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer f = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("standin.httpPort", 80)), 50);
            http = f;
            for (HttpServer x : new HttpServer[]{s, f}) {
                x.createContext("/", StandinServer::handle);
                x.setExecutor(pool);
            }
            // the servers' dispatcher threads take the daemon flag of the thread that starts them
            Thread starter = new Thread(() -> {
                s.start();
                f.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (onListenersCopy("stop")) return;
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        pool = null;
    }

    /** A Robolectric test loads its own copy of this class: the call then goes to the copy the run listener started. */
    private static boolean onListenersCopy(String method) {
        try {
            Class<?> copy = ClassLoader.getSystemClassLoader().loadClass(StandinServer.class.getName());
            if (copy == StandinServer.class) return false;
            copy.getMethod(method).invoke(null);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server: " + method + " failed: " + e.getCause(), e);
        }
    }

    /** Runs the stand-in alone: args [keystore [seed]] or the same system properties. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("standin.keystore", args[0]);
        if (args.length > 1) System.setProperty("standin.seed", args[1]);
        start();
        System.out.println("stand-in server up: https 127.0.0.1:" + Integer.getInteger("standin.httpsPort", 443)
                + " /otms, http 127.0.0.1:" + Integer.getInteger("standin.httpPort", 80));
        Thread.currentThread().join();
    }

    /** One parsed request: params merged from query, form, multipart text parts and the body JSON. */
    static final class Req {
        String path;
        String token = "";
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/otms/")) path = path.substring(5);
            Req r = new Req();
            r.path = path;
            pairs(r, ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                multipart(r, ct, body);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) merge(r, text);
                else pairs(r, text);
            }
            String headerToken = ex.getRequestHeaders().getFirst("token");
            if (r.token.isEmpty() && headerToken != null) r.token = headerToken.trim();
            Store.FileRec file = path.startsWith("/services/file/show") ? store.file(path) : null;
            if (file != null) {
                out = file.data;
                type = file.type;
            } else if (path.startsWith("/services/file/show")) {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                status = 404;
            } else {
                out = store.handle(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", 1);
            env.put("msg", "服务器错误: " + e);
            env.put("data", null);
            out = Json.write(env).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void pairs(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = dec(eq < 0 ? kv : kv.substring(0, eq));
            String v = eq < 0 ? "" : dec(kv.substring(eq + 1));
            put(r, k, v);
        }
    }

    private static void put(Req r, String k, String v) {
        switch (k) {
            case "appId": case "timestamp": case "sign": break;
            case "token": r.token = v.trim(); break;
            case "body": merge(r, v); break;
            default: r.p.put(k, v);
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Merges the JSON of the params; a Map's toString form ({a=b, c=d}) is read as well. */
    private static void merge(Req r, String json) {
        json = json.trim();
        if (!json.startsWith("{")) return;
        Object o;
        try {
            o = Json.parse(json);
        } catch (RuntimeException e) {
            for (String kv : json.substring(1, json.length() - 1).split(", ")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.p.put(kv.substring(0, eq).trim(), kv.substring(eq + 1));
            }
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            String k = String.valueOf(e.getKey());
            if (k.equals("token")) r.token = v.toString();
            else r.p.put(k, v instanceof String ? (String) v : Json.write(v));
        }
    }

    private static void multipart(Req r, String ct, byte[] body) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, dataEnd));
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null) {
                if (filename == null) {
                    put(r, name, new String(data, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.filename = filename;
                    part.data = data;
                    part.type = "application/octet-stream";
                    for (String h : headers.split("\r\n")) {
                        if (h.toLowerCase().startsWith("content-type:")) part.type = h.substring(13).trim();
                    }
                    r.files.put(name, part);
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        for (String h : headers.split("\r\n")) {
            if (!h.toLowerCase().startsWith("content-disposition:")) continue;
            for (String seg : h.split(";")) {
                seg = seg.trim();
                if (seg.startsWith(key + "=")) {
                    String v = seg.substring(key.length() + 1);
                    return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
