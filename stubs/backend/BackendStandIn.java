// Stands in for the app's backend (database mirror, online lookup, custom lists, service messages, reviews, purchase registration): an HTTPS server on a loopback address that computes its answers from the data it is handed.
package backend;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Started by {@link #start()} on 127.0.0.1:443 (the port the app's https URLs imply), or on the
 * next free 127.0.0.x when another run holds it. Its certificate comes from the key store named by
 * the system property backend.keyStore (password "changeit"); {@link #pointApp} writes the
 * "Settings" address cache and fallback keys that CachingDns reads, so the app's host names reach it.
 * Paths are served by {@link #handlers}: an exact path first, else its first segment ("/lists/").
 */
public final class BackendStandIn {
    /** One request as the stand-in received it; a form body (x-www-form-urlencoded) is also decoded into form. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final String userAgent;

        Received(String method, String path, Map<String, String> query, Map<String, String> form, String body, String userAgent) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.userAgent = userAgent;
        }
    }

    /** Answers a request: the body of a 200 reply, null for 404; a thrown IOException gives 500. */
    public interface Handler {
        byte[] handle(Received request) throws IOException;
    }

    public final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** Online lookup table: number (as the app sends it, without "+") to its three-character code. */
    public final Map<String, String> lookups = new ConcurrentHashMap<>();
    /** Custom lists by name: number to its first code character ('1' blocks); a hit answers c + "99". */
    public final Map<String, Map<String, Character>> listLookups = new ConcurrentHashMap<>();
    /** List files by name ("spam.txt", "spam_index.txt"). */
    public final Map<String, byte[]> lists = new ConcurrentHashMap<>();
    /** The service message: id, title, text, action label, link; null answers "0". */
    public volatile String[] message;
    public final String address;
    private final Map<String, Map<String, byte[]>> archives = new ConcurrentHashMap<>();
    private final HttpsServer server;

    private BackendStandIn(HttpsServer server) {
        this.server = server;
        this.address = server.getAddress().getAddress().getHostAddress();
        handlers.put("/int-api/", request -> {
            String number = request.path.substring("/int-api/".length());
            Map<String, Character> list = listLookups.get(String.valueOf(request.query.get("list")));
            if (list != null && list.containsKey(number)) {
                return (list.get(number) + "99").getBytes(StandardCharsets.UTF_8);
            }
            return lookups.getOrDefault(number, "0").getBytes(StandardCharsets.UTF_8);
        });
        handlers.put("/lists/", request -> lists.get(request.path.substring("/lists/".length())));
        handlers.put("/purchase.php", request -> "1".getBytes(StandardCharsets.UTF_8));
        handlers.put("/mc.php", request -> {
            String[] fields = message;
            return (fields == null ? "0" : String.join(";", fields)).getBytes(StandardCharsets.UTF_8);
        });
        // A review: the number, the chosen option and an optional comment, with the app id; "1" once all but the comment are there.
        handlers.put("/review.php", request -> {
            for (String field : new String[] {"phone", "option", "app_id"}) {
                if (request.form.getOrDefault(field, "").isEmpty()) {
                    return null;
                }
            }
            return "1".getBytes(StandardCharsets.UTF_8);
        });
        // A block report (BlockNotifierService), kept in received: "1" when it names a number and time.
        handlers.put("/blocked.php", request -> request.form.containsKey("phone") && request.form.containsKey("timestamp")
                ? "1".getBytes(StandardCharsets.UTF_8) : null);
    }

    public static BackendStandIn start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        for (int host = 1; ; host++) {
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0." + host), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                BackendStandIn standIn = new BackendStandIn(server);
                server.createContext("/", standIn::serve);
                server.start();
                return standIn;
            } catch (BindException e) {
                if (host == 254) {
                    throw e;
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Points every host name of the app at this server through the settings CachingDns reads. */
    public void pointApp(Context context) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("Settings", 0).edit();
        long expiry = System.currentTimeMillis() + 604800000L;
        for (String key : new String[] {"ns", "nsApi", "nsApi2", "nsApiSk"}) {
            editor.putString(key + "Ip", address).putLong(key + "Date", expiry);
        }
        editor.putString("nsFallbackIp", address).putString("nsFallbackIpRu", address).commit();
    }

    /** The form fields of each request posted to path, in order. */
    public List<Map<String, String>> posted(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (Received request : received) {
            if (request.path.equals(path) && request.method.equals("POST")) {
                forms.add(request.form);
            }
        }
        return forms;
    }

    /**
     * Serves at path ("/iidata6.zip", "/dddata.zip", "/mainpremium.zip", "/deltapremium.zip") a
     * zip built from numbers (without "+") and their status (kind 1) or rating byte (other kinds):
     * a number goes into db + its first prefixLength digits + .zdata, or dbssn.zdata under 10
     * digits. index.dat names the db files of every archive that unpacks into the same folder
     * (full: zzdata, else dddata); ccounter.dat holds the record count.
     */
    public void putDatabase(String path, int prefixLength, int kind, Map<String, Integer> numbers) {
        Map<String, List<byte[]>> files = new TreeMap<>();
        for (Map.Entry<String, Integer> entry : numbers.entrySet()) {
            String number = entry.getKey();
            String name = number.length() < 10 ? "dbssn.zdata" : "db" + number.substring(0, prefixLength) + ".zdata";
            // The key as SsnFileReader.lookupOffline derives it: at most 14 characters, and the
            // first three dropped from 10 on.
            String digits = number.length() > 14 ? number.substring(0, 14) : number;
            digits = digits.length() < 10 ? digits : digits.substring(3);
            ByteBuffer record = ByteBuffer.allocate(kind == 1 ? 5 : 6).order(ByteOrder.LITTLE_ENDIAN);
            if (kind == 1) {
                record.putInt((int) Long.parseLong(digits));
            } else {
                record.putInt(Integer.parseInt(digits.length() > 8 ? digits.substring(0, 9) : digits));
                String lastTwo = digits.length() < 11 ? "" : digits.substring(digits.length() - 2);
                int suffix = digits.length() < 10 ? 0
                        : digits.length() < 11 ? (digits.endsWith("0") ? 100 : digits.charAt(9) - '0')
                        : lastTwo.equals("00") ? 200 : lastTwo.startsWith("0") ? 100 + lastTwo.charAt(1) - '0'
                        : Integer.parseInt(lastTwo);
                record.put((byte) suffix);
            }
            record.put(entry.getValue().byteValue());
            files.computeIfAbsent(name, n -> new ArrayList<>()).add(record.array());
        }
        Map<String, byte[]> archive = new LinkedHashMap<>();
        for (Map.Entry<String, List<byte[]>> file : files.entrySet()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write('Z');
            out.write('I');
            out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(file.getValue().size()).array());
            out.write(kind);
            file.getValue().forEach(out::writeBytes);
            archive.put(file.getKey(), out.toByteArray());
        }
        archive.put("ccounter.dat", String.valueOf(numbers.size()).getBytes(StandardCharsets.UTF_8));
        archives.put(path, archive);
        handlers.put(path, request -> zip(path));
    }

    private static boolean full(String path) {
        return path.equals("/iidata6.zip") || path.equals("/mainpremium.zip");
    }

    private byte[] zip(String path) throws IOException {
        TreeSet<String> index = new TreeSet<>();
        archives.forEach((other, files) -> {
            if (full(other) == full(path)) {
                files.keySet().stream().filter(name -> name.endsWith(".zdata")).forEach(index::add);
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : archives.get(path).entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
            }
            zip.putNextEntry(new ZipEntry("index.dat"));
            zip.write(String.join("\n", index).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Received request = new Received(exchange.getRequestMethod(), path, decode(exchange.getRequestURI().getRawQuery()),
                decode(type.startsWith("application/x-www-form-urlencoded") ? body : null), body,
                exchange.getRequestHeaders().getFirst("User-Agent"));
        received.add(request);
        Handler handler = handlers.get(path);
        if (handler == null && path.indexOf('/', 1) > 0) {
            handler = handlers.get(path.substring(0, path.indexOf('/', 1) + 1));
        }
        int code = 404;
        byte[] reply = null;
        try {
            reply = handler == null ? null : handler.handle(request);
            code = reply == null ? 404 : 200;
        } catch (IOException e) {
            code = 500;
        }
        reply = reply == null ? new byte[0] : reply;
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
