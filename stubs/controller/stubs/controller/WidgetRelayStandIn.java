/*
 * Stand-in for the widget relay (the HTTPS service the home-screen widget posts to when its controller is
 * known only by a server id), not the real one. A small HTTP server on 127.0.0.1 that takes the widget's
 * POST body {"server":"<id>","command":"NP|…|"}, hands the command line to the controller stand-in it
 * was given, and answers 200 with the controller's reply line. The app reaches it through the
 * ClientManager setting "widgetRelayUrl" (default: the relay's fixed address).
 *
 * From tests:  WidgetRelayStandIn relay = WidgetRelayStandIn.start(controller.getPort());
 *              ClientManager.INSTANCE.putString("widgetRelayUrl", relay.url()); relay.requests(); relay.close();
 */
package stubs.controller;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidgetRelayStandIn implements Closeable {
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private WidgetRelayStandIn(int controllerPort) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ops/widget", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(body);
            Matcher m = Pattern.compile("\"command\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
            String reply = "";
            if (m.find()) {
                try (Socket s = new Socket(InetAddress.getLoopbackAddress(), controllerPort)) {
                    new PrintWriter(s.getOutputStream(), true).println(m.group(1) + "$");
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String l; (l = in.readLine()) != null; ) if (l.startsWith("NP|")) { reply = l; break; }
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(reply.startsWith("NP|0|") ? 200 : 502, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        server.start();
    }

    public static WidgetRelayStandIn start(int controllerPort) throws Exception {
        return new WidgetRelayStandIn(controllerPort);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ops/widget";
    }

    /** The request bodies received so far. */
    public List<String> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
