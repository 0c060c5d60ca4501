/*
 * Stand-in for the HTTP servers that API units (home type 20) call, not a real one: the home gives
 * each API unit on/off URLs and the app sends a plain GET to them (MainActivity.transmitApiCommand).
 * This server on 127.0.0.1 answers every GET with "OK" and remembers the paths it was asked for.
 * home.txt gives URLs on http://127.0.0.1:8081/…; a test may start it on a free port and rewrite
 * the port with ControllerStandIn.replaceInHome.
 *
 * Run alone:   java -cp /tmp/ctl stubs.controller.ApiUnitServer [8081]
 */
package stubs.controller;

import com.sun.net.httpserver.HttpServer;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiUnitServer implements Closeable {
    private final HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    public ApiUnitServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            paths.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "GET /path" of every request so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(paths);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiUnitServer s = new ApiUnitServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("API unit stand-in listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
