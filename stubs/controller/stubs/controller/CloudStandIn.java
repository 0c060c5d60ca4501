/*
 * Stand-in for the three services a controller known only by its id (a DNS name without a dot) is
 * reached through, not the real ones. Each listens on 127.0.0.1 and knows the ids given to it, each
 * mapped to the port of a controller stand-in on this machine:
 *   id lookup   HTTP GET /status/yns.php?action=rd&uid=<id> answers the controller's address ("127.0.0.1"),
 *               or "" for an unknown id. App setting "dnsLookupUrl" (default: the lookup's fixed https base).
 *   relay       TCP: the app sends "<id>|", gets "OK", and the connection is then piped to the controller.
 *               App setting "cloudRelay" (default: the relay's fixed host:port).
 *   cloud lookup  TCP, HTTP/1.0: "GET /?server=<id>&cloud=true" answers "gpdata|127.0.0.1|<port>|"; the app
 *               then connects to that address and opens with "C|<id>|". App setting "cloudLookup"
 *               (default: the lookup's fixed host:port).
 *
 * From tests:  CloudStandIn cloud = CloudStandIn.start(Map.of("home1", controller.getPort()));
 *              ClientManager.INSTANCE.putString("dnsLookupUrl", cloud.lookupUrl()); … cloud.requests(); cloud.close();
 */
package stubs.controller;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudStandIn implements Closeable {
    private final Map<String, Integer> ids;
    private final HttpServer lookup;
    private final ServerSocket relay, cloudLookup;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Socket> open = new CopyOnWriteArrayList<>();

    private CloudStandIn(Map<String, Integer> ids) throws IOException {
        this.ids = ids;
        InetAddress lo = InetAddress.getLoopbackAddress();
        lookup = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        lookup.createContext("/status/yns.php", ex -> {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            requests.add("lookup " + query);
            String id = query.replaceAll(".*uid=([^&]*).*", "$1");
            byte[] body = (ids.containsKey(id) ? "127.0.0.1" : "").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        lookup.start();
        relay = new ServerSocket(0, 50, lo);
        cloudLookup = new ServerSocket(0, 50, lo);
        serve(relay, this::relayed);
        serve(cloudLookup, this::lookedUp);
    }

    public static CloudStandIn start(Map<String, Integer> ids) throws IOException {
        return new CloudStandIn(ids);
    }

    /** Value for the app setting "dnsLookupUrl". */
    public String lookupUrl() {
        return "http://127.0.0.1:" + lookup.getAddress().getPort();
    }

    /** Value for the app setting "cloudRelay". */
    public String relayAddress() {
        return "127.0.0.1:" + relay.getLocalPort();
    }

    /** Value for the app setting "cloudLookup". */
    public String cloudLookupAddress() {
        return "127.0.0.1:" + cloudLookup.getLocalPort();
    }

    /** What each service was asked: "lookup <query>", "relay <line>", "cloud <request line>". */
    public List<String> requests() {
        return List.copyOf(requests);
    }

    private interface Handler {
        void handle(Socket s) throws IOException;
    }

    private void serve(ServerSocket server, Handler h) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    open.add(s);
                    Thread c = new Thread(() -> {
                        try {
                            h.handle(s);
                        } catch (IOException ignored) {
                        }
                    });
                    c.setDaemon(true);
                    c.start();
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void relayed(Socket app) throws IOException {
        String line = readLine(app.getInputStream());
        requests.add("relay " + line);
        Integer port = ids.get(line.replace("|", ""));
        if (port == null) {
            app.close();
            return;
        }
        Socket ctl = new Socket(InetAddress.getLoopbackAddress(), port);
        open.add(ctl);
        app.getOutputStream().write("OK\n".getBytes(StandardCharsets.UTF_8));
        Thread back = new Thread(() -> pipe(ctl, app));
        back.setDaemon(true);
        back.start();
        pipe(app, ctl);
    }

    private void lookedUp(Socket app) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine();
        requests.add("cloud " + request);
        String id = String.valueOf(request).replaceAll(".*server=([^&]*)&.*", "$1");
        Integer port = ids.get(id);
        OutputStream out = app.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\n\r\n" + (port == null ? "" : "gpdata|127.0.0.1|" + port + "|\r\n")).getBytes(StandardCharsets.UTF_8));
        out.flush();
        app.close();
    }

    /** Reads one '\n'-terminated line byte by byte, so nothing after it is taken from the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') sb.append((char) b);
        return sb.toString().trim();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() {
        lookup.stop(0);
        try {
            relay.close();
            cloudLookup.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
