/*
 * Keeps one process-wide TCP link to a controller, plus short one-shot connections used by
 * widgets. connectToServer picks an address from stored settings and connects on a background
 * thread. A dotted value is used directly, any other value is treated as an id that is resolved
 * through an HTTP lookup and cached in SharedPreferences, and in cloud mode the link goes through
 * a relay or lookup service. The socket is then handed to socketConnected, whose read loop joins
 * split messages, feeds the TcpListener and keeps recent lines in lastResponse. IGHCWrite sends
 * "$"-terminated commands on the shared writer, optionally encrypted, and IGHCWriteWithReply polls
 * lastResponse for a matching reply. The connected flag, connectionId and ipRequestId are shared
 * between these threads so that stale attempts neither disconnect nor reconnect a newer link.
 */
package com.qualavik.ighcompact3.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.widget.WidgetData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Scanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TcpClient {
    private static final String MQTT_AMAZON_URL = "203.0.113.20";
    private static final int MQTT_AMAZON_PORT = 6790;
    private static final String AMAZON_URL = "203.0.113.10";
    private static final int AMAZON_PORT = 80;
    private static final String GPORT_V2_URL = "203.0.113.20";
    private static final int GPORT_V2_PORT = 20501;
    /**
     * Port used whenever a host string has no ":port" part or its port does not parse; see
     * portFromUrl.
     */
    private static final int DEFPORT = 20547;
    /**
     * Connect timeout in milliseconds. It is also the wait for the relay's first reply, and it is
     * tripled to 15 s as the relay read timeout after that.
     */
    private static final int TIMEOUT = 5 * 1000;

    /**
     * Id of the pending pair of address lookups started by connectAndSendMessage; -1 means none. A
     * lookup thread acts only while the id it captured still matches, and any successful
     * connection resets it, so late answers don't trigger a second send.
     */
    private int ipRequestId = -1;


    private TcpListener listener = null;
    /**
     * Recent incoming lines for IGHCWriteWithReply to scan. The reader thread writes to it, so
     * iteration must hold the list's own lock. It is cleared once it holds more than 50 entries,
     * so it never grows beyond 51.
     */
    private List<String> lastResponse = Collections.synchronizedList(new ArrayList<String>());


    private Socket socket = null;
    /**
     * Set true once a socket is open and cleared by disconnect or by end of stream. Both read
     * loops stop on it, and lookup threads skip reconnecting while it is true.
     */
    private boolean connected = false;
    /**
     * Shared writer used by IGHCWrite. Every new connection replaces it, so writes go to the most
     * recently opened socket.
     */
    private PrintWriter outputStream;

    /**
     * Pieces of a split message collected between a ZX| and a ZZ| line; only the reader loop
     * touches it.
     */
    private ArrayList<String> longMessages = new ArrayList<>();

    private String currentSsid = "";
    /**
     * Passed to ClientManager.getIpForDns when choosing the address. It is set to 0 after a failed
     * first local attempt and to 1 when a cloud connection's remote port equals the default port.
     */
    private int rememberSsid;
    /**
     * Copied from settings by each connectToServer call. When true, socketConnected performs the
     * key exchange and lines in both directions are encrypted.
     */
    private boolean secured = false;
    /**
     * Id of the newest connectToServer attempt. A thread calls disconnect only if its captured id
     * still equals this, so a failing older attempt leaves a newer link alone.
     */
    private int connectionId = -1;
    /**
     * True for an attempt started by the one-argument connectToServer. It lets a failure on a
     * local address retry once with the remembered SSID mapping turned off.
     */
    private boolean firstTry = false;
    /**
     * Set by setCloud. When it is true and the configured address is not dotted, connectToServer
     * goes through punchThroughConnect instead of the id lookup.
     */
    private boolean tcpPunch;


    public boolean isConnected() {
        return connected;
    }

    public void forceRemember(int r) {
        this.rememberSsid = r;
    }

    public int getRememberSsid() {
        return rememberSsid;
    }

    public String getCurrentSsid() {
        return currentSsid;
    }

    /**
     * messageReceived and connectedSuccessfully are called from background connection threads.
     * disconnectedFromServer comes from whichever thread calls disconnect or hits a failed cloud
     * connect.
     */
    public interface TcpListener {

        void messageReceived(String message);

        void connectedSuccessfully();

        void disconnectedFromServer();
    }

    public void setListener(TcpListener l) {
        listener = l;
    }

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to obtain an
     * instance.
     */
    private static TcpClient _instance = new TcpClient();

    private TcpClient() {
    }

    /**
     * Stores the Wi-Fi SSID, or "" when Wi-Fi is not connected, the name is unavailable, or any
     * call throws. Android returns the SSID wrapped in double quotes, which are removed here;
     * "<unknown ssid>" is the placeholder it reports when the name can't be read.
     */
    public void updateCurrentSsid(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = Objects.requireNonNull(wifiManager).getConnectionInfo();
                String ssid = wifiInfo.getSSID().replace("\"", "");
                if (ssid.equals("<unknown ssid>")) {
                    this.currentSsid = "";
                } else {
                    this.currentSsid = ssid;
                }
            } else {
                this.currentSsid = "";
            }

        } catch (Exception ignored) {
            currentSsid = "";
        }

    }


    /**
     * Same as the four-argument form with 100 polls of 50 ms, which is about five seconds of
     * waiting per send.
     */
    public String IGHCWriteWithReply(String message, String start, int loops) {
        return IGHCWriteWithReply(message, start, loops, 100);
    }

    /**
     * Set by cancelScans to end the polling in IGHCWriteWithReply early; each call clears it at
     * the start.
     */
    private boolean cancelScan;

    public void cancelScans() {
        cancelScan = true;
    }

    /**
     * Sends message up to loops times and, after each send, polls lastResponse every 50 ms for up
     * to maxTimeout polls. It returns the first stored line that starts with start, or any line
     * when start is empty. Each accepted incoming line resets ighcWriteInt, so the wait restarts
     * while traffic flows. Example: loops 3 and maxTimeout 100 give up to 3 sends and about 15 s
     * of quiet waiting before "" is returned. It sleeps, so it must not run on the main thread.
     */
    public String IGHCWriteWithReply(String message, String start, int loops, int maxTimeout) {
        cancelScan = false;
        // Clearing first means a reply left over from an earlier command can't be returned for
        // this one.
        lastResponse.clear();
        int counter = 0;
        String replyToReturn = "";
        while (counter < loops && !cancelScan) {
            counter++;
            IGHCWrite(message);
            // ighcWriteInt is a field, so the reader thread can push this countdown back to zero.
            ighcWriteInt = 0;
            while (ighcWriteInt < maxTimeout && !cancelScan) {
                ighcWriteInt++;
                // Iterating a synchronized list requires holding its lock. Without it, an add from
                // the reader thread could throw ConcurrentModificationException here.
                synchronized (lastResponse) {
                    for (String s : lastResponse) {
                        if (start.equals("") || s.startsWith(start)) {
                            return s;
                        }
                    }
                }
                try {
                    Thread.sleep(50L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return replyToReturn;

    }

    /**
     * Poll counter of IGHCWriteWithReply. socketConnected sets it to 0 for every accepted line,
     * which extends the wait.
     */
    private int ighcWriteInt;

    /**
     * Appends the "$" terminator and writes one line; in secured mode the terminator is encrypted
     * together with the command. Nothing is sent if no connection has set outputStream yet. Calls
     * from the main thread are moved to a new thread, since Android forbids network I/O on the
     * main thread.
     */
    public synchronized void IGHCWrite(final String coms) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            //main thread
            new Thread(() -> IGHCWrite(coms)).start();
        } else {
            //not main..
            try {
                if (outputStream != null) {
                    if (secured) {
                        EncryptionHelper e = EncryptionHelper.INSTANCE;
                        outputStream.println(e.encrypt(coms + "$"));
                    } else {
                        outputStream.println(coms + "$");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Clears connected so the read loops stop, notifies the listener, then closes the socket. A
     * reader blocked in readLine then ends with an exception or null.
     */
    public void disconnect() {
        Log.i("abc", "disconnect: dc");
        connected = false;
        if (listener != null) {
            listener.disconnectedFromServer();
        }
        try {
            if (socket != null && socket.isConnected()) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void gportConnection(String dns, Function2<String, Integer, Unit> updateUi) throws IOException {
        System.out.println("gport connection " + dns);
        String server = dns.split(":")[0];
        Socket sock = new Socket();
        sock.setReuseAddress(true);
        try {
            sock.connect(new InetSocketAddress(AMAZON_URL, AMAZON_PORT), TIMEOUT);
        } catch (Exception e) {
            listener.disconnectedFromServer();
            return;
        }

        BufferedOutputStream bos = new BufferedOutputStream(sock.getOutputStream());
        String request = "GET /?server=" + server + "&cloud=true HTTP/1.0" + "\n\n";
        bos.write(request.getBytes());
        bos.flush();
        BufferedReader br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        String line = null;
        while ((line = br.readLine()) != null) {
            Log.i("abc", "makeHttpRequest: " + line);
            if (line.contains("gpdata")) {
                break;
            }

        }

        if (line == null) {
            listener.disconnectedFromServer();
        } else {
            bos.close();
            br.close();
            sock.close();
            updateUi.invoke(GPHelper.getProps(line, 2), GPHelper.getPropsInt(line, 3, 0));
        }

    }

    /**
     * Sends a widget command through an HTTP relay instead of a socket. A JSON body built from the
     * server id and the widget's line is POSTed to the relay URL, and a toast shows the widget
     * text on success or a generic error on failure.
     */
    private void gport2Tx(Context context, WidgetData widgetData, String server) {
        // A new request queue is created on every call and stopped once the request completes.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The relay URL comes from the widgetRelayUrl setting, with a fixed fallback.
        String url = ClientManager.INSTANCE.getItem("widgetRelayUrl", "https://widget-relay.example/ops/widget");
        String command = widgetData.getLine();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    queue.stop();
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, widgetData.getText(), Toast.LENGTH_SHORT).show());
                },
                error -> {
                    queue.stop();
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "There was a problem fulfilling your request", Toast.LENGTH_SHORT).show());


                }

        ) {
            @Override
            public byte[] getBody() {
                // getBody is overridden so the request carries JSON instead of Volley's
                // form-encoded parameters; the Content-Type header below matches it.
                return GPHelper.toJson(new WidgetRequest(server, command)).getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public java.util.Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        queue.add(postRequest);
    }

    /**
     * One-shot send for a widget: it resolves the widget's address, connects, sends the widget's
     * line, waits for a status reply, shows it as a toast and disconnects. For a gport widget, a
     * non-dotted address goes to the HTTP relay instead. Any other non-dotted address is treated
     * as an id. The cached address is tried at once while two lookups run in the background, and a
     * lookup that finds a different address caches it and calls this method again.
     */
    public void connectAndSendMessage(final Context context, final WidgetData widgetData) {

        updateCurrentSsid(context);
        String dns = ClientManager.INSTANCE.getIpForDns(widgetData.getIp(), currentSsid, -1);
        System.out.println("connecting " + dns + " " + widgetData.isGport());
        if (widgetData.isGport() && !dns.contains(".")) {

            gport2Tx(context, widgetData, dns);
            return;
        }

        String ip = TcpClient.ipFromUrl(dns);
        // The port comes from the widget's own setting, not from the resolved address, and falls
        // back to DEFPORT.
        int port = portFromUrl(widgetData.getIp());


        if (!ip.contains(".")) {
            // A fresh id marks this pair of lookups. Either thread acts only if the id is
            // unchanged, and the one that acts sets it to -1 so the other one stops.
            ipRequestId = new Random().nextInt(1000000);
            SharedPreferences sh = context.getSharedPreferences("com.qualavik.igh8", Context.MODE_PRIVATE);
            String prefKey = "igh.ips." + widgetData.getIp();
            String currentIp = sh.getString(prefKey, "");
            String dnsId = ip;

            // Resolve the server id through the primary and the backup lookup service in parallel
            new Thread(() -> {
                // Captured when the thread starts. If another call or a successful connection has
                // since changed ipRequestId, the answer is ignored.
                int currentRequestId = ipRequestId;
                String resp1 = getIpFromDNS(dnsId, false);

                // Requiring an address that differs from the cached one keeps the method from
                // calling itself again with the address it is already using.
                if (resp1.contains(".") && currentRequestId == ipRequestId && !connected && !resp1.equals(currentIp)) {
                    sh.edit().putString(prefKey, resp1).apply();
                    ipRequestId = -1;
                    connectAndSendMessage(context, widgetData);
                }


            }).start();
            new Thread(() -> {
                int currentRequestId = ipRequestId;
                String resp1 = getIpFromDNS(dnsId, true);

                if (resp1.contains(".") && currentRequestId == ipRequestId && !connected && !resp1.equals(currentIp)) {
                    sh.edit().putString(prefKey, resp1).apply();
                    ipRequestId = -1;
                    connectAndSendMessage(context, widgetData);
                }


            }).start();
            // Falls back to the cached address. That is "" on first use, so no connection is tried
            // until a lookup answers.
            ip = currentIp;


        }


        if (ip.contains(".")) {


            // Cleared before connecting, so lookup threads may still retry while this attempt is
            // in flight.
            connected = false;
            String finalIp = ip;
            try {
                if (socket != null && socket.isConnected()) {
                    socket.close();
                }
                Socket finalSocket = new Socket();
                this.socket = finalSocket;
                finalSocket.connect(new InetSocketAddress(finalIp, port), TIMEOUT);
                outputStream = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);

                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                connected = true;
                // A successful connection cancels pending lookup retries.
                ipRequestId = -1;
                if (outputStream != null) {
                    outputStream.println(widgetData.getLine() + "$");
                }
                String line = null;
                int hasBeenRetried = 0;

                while (connected) {
                    line = in.readLine();

                    if (line == null) {
                        connected = false;
                        break;
                    } else {
                        // Reads until a status line starting with "NP|", skipping other lines.
                        // After the sixth non-status line the loop gives up with that line, which
                        // interpertLine then reports as a connection error.
                        if (line.startsWith("NP|") || ++hasBeenRetried > 5) {
                            break;
                        }
                    }
                }
                // A closed stream is mapped to "F", which also yields the connection-error text.
                final String message = interpertLine(line == null ? "F" : line, context, widgetData.getText());

                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
                disconnect();
            } catch (Exception e) {
                disconnect();
            }

        }
    }


    /**
     * Maps a status reply to the toast text. An "NP|" line with code 0 gives the widget's own text
     * and code 10 gives the access-denied string. Anything else, including a missing code read as
     * -1, gives the connection-error string.
     */
    private String interpertLine(String line, Context context, String text) {
        if (line.startsWith("NP|")) {
            Log.i("abc", "interpertLine: " + line);
            int code = GPHelper.getPropsInt(line, 2, -1);
            if (code == 0) {
                return text;
            } else if (code == 10) {
                return context.getString(R.string.accessDenied);

            }

        }
        return context.getString(R.string.connectionError);
    }

    /**
     * Entry point for a normal connection. firstTry allows one retry without the remembered SSID
     * mapping if a local address fails.
     */
    public void connectToServer(Context context) {
        firstTry = true;
        connectToServer(context, false, "", 0, 0);
    }

    /**
     * Connects through the cloud when the configured value is an id rather than an address. With
     * the GPORT2 setting on, it asks the lookup service for a peer address; otherwise it joins
     * through the relay. Any exception is reported to the listener as a disconnect.
     */
    private void punchThroughConnect(Context context) {
        String givenIp = TcpClient.ipFromUrl(ClientManager.INSTANCE.getItem("dns", ""));
        Log.i("abc", "punchThroughConnect: givenIp = " + givenIp);

        try {
            if (ClientManager.INSTANCE.getItem("GPORT2", false)) {
                makeHttpRequest(context, givenIp);

            } else {
                gportV2Connection(givenIp);
            }
        } catch (Exception e) {
            Log.i("abc", "punchThroughConnect:  " + e.getMessage());
            listener.disconnectedFromServer();
        }
    }

    public void setCloud(boolean tcpPunch) {
        this.tcpPunch = tcpPunch;
    }

    /**
     * Opens the shared socket to the relay (the cloudRelay setting or the default host and port),
     * sends the id followed by "|", and waits up to TIMEOUT for a reply. A reply longer than one
     * character counts as accepted. The socket then becomes the main link, and socketConnected
     * runs its read loop on this thread with a 15 s read timeout. A short or missing reply throws,
     * which punchThroughConnect turns into a disconnect.
     */
    private void gportV2Connection(String givenIp) throws Exception {
        System.out.println("gport v2 connection");
        if (socket != null && socket.isConnected()) {
            socket.close();
        }
        socket = new Socket();
        socket.setReuseAddress(true);
        try {
            String relay = ClientManager.INSTANCE.getItem("cloudRelay", GPORT_V2_URL + ":" + GPORT_V2_PORT);
            socket.connect(new InetSocketAddress(ipFromUrl(relay), portFromUrl(relay)), TIMEOUT);
        } catch (Exception e) {
            listener.disconnectedFromServer();
            return;
        }
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out.println(givenIp + "|");
        socket.setSoTimeout(TIMEOUT);
        String line = br.readLine();
        if (line != null && line.length() > 1) {

            socket.setSoTimeout(TIMEOUT * 3);
            outputStream = out;
            System.out.println("socket connected");
            socketConnected(socket, out, br, this.connectionId);

        } else {
            throw new Exception("Couldnt connect");
        }

    }

    /**
     * Sends a raw HTTP/1.0 GET to the lookup service asking for the peer of givenIp, then reads
     * lines until one contains "gpdata". Fields 2 and 3 of that line give the peer address and
     * port, with 0 if the port is absent. The local port of this lookup socket is then reused by
     * connectToServer for the direct connection.
     */
    private void makeHttpRequest(Context context, String givenIp) throws
            Exception {
        Log.i("abc", "makeHttpRequest: cloud connection");
        Socket sock = new Socket();
        sock.setReuseAddress(true);
        try {
            String lookup = ClientManager.INSTANCE.getItem("cloudLookup", AMAZON_URL + ":" + AMAZON_PORT);
            sock.connect(new InetSocketAddress(ipFromUrl(lookup), portFromUrl(lookup)), TIMEOUT);
        } catch (Exception e) {
            listener.disconnectedFromServer();
            return;
        }
        BufferedOutputStream bos = new BufferedOutputStream(sock.getOutputStream());
        // The blank line ends the request headers. Under HTTP/1.0 the server closes after its
        // reply, so readLine reaching null means no peer data came back.
        String request = "GET /?server=" + givenIp + "&cloud=true HTTP/1.0" + "\n\n";
        bos.write(request.getBytes());
        bos.flush();
        BufferedReader br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        String string = null;
        while ((string = br.readLine()) != null) {
            Log.i("abc", "makeHttpRequest: " + string);
            if (string.contains("gpdata")) {
                break;
            }

        }

        if (string == null) {
            sock.close();
            listener.disconnectedFromServer();
        } else {
            bos.close();
            br.close();
            sock.close();
            // getLocalPort still returns the bound port after close, which is what lets the next
            // socket bind to the same local port.
            this.connectToServer(context, true, GPHelper.getProps(string, 2), sock.getLocalPort(), GPHelper.getPropsInt(string, 3, 0));
        }

    }

    public int getLastConnectedPort() {
        return lastConnectedPort;
    }


    private BufferedReader mqttConnection() throws Exception {
        String baseDns = ClientManager.INSTANCE.getItem("dns", "");
        String dns = TcpClient.ipFromUrl(baseDns);

        socket = new Socket(MQTT_AMAZON_URL, MQTT_AMAZON_PORT);

        outputStream = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);

        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

        outputStream.println("V3|" + dns + "|");
        String response = in.readLine();

        if (response.startsWith("success")) {
            return in;

        } else if (response.startsWith("local")) {
            //local
            try {
                outputStream.close();
                in.close();
                socket.close();

            } catch (Exception ignored) {
            }
            socket = new Socket(GPHelper.getProps(response, 2), this.portFromUrl(baseDns));
            outputStream = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);
            return new BufferedReader(new InputStreamReader(socket.getInputStream()));

        } else {
            outputStream.close();
            in.close();
            throw new Exception();
        }
    }

    private int lastConnectedPort = DEFPORT;

    /**
     * Starts one connection attempt on a new thread. In local mode the address comes from the dns
     * setting via getIpForDns, and "room" is replaced by a fixed access-point address. A
     * non-dotted result either goes to punchThroughConnect in cloud mode or uses the cached
     * address while a backup lookup refreshes it. In cloud mode the given local port is bound, the
     * socket connects to cloudAddress:remotePort, and "C|<dns>|" is sent. On success,
     * socketConnected runs the read loop on this thread until the link ends.
     */
    public void connectToServer(final Context context, final boolean cloudConnection, final String cloudAddress, final int localPort, final int remotePort) {
        // A new id per attempt lets failures of older attempts be ignored.
        this.connectionId = GPHelper.getRandomInt(0, 100);
        Boolean tech = ClientManager.INSTANCE.getItem("tech", false);
        Boolean advanced = ClientManager.INSTANCE.getItem("advancedMode", false);
        // Encryption is on only when tech, advancedMode and secured are all set.
        boolean secured = tech && advanced && ClientManager.INSTANCE.getItem("secured", false);

        this.secured = secured;

        new Thread(() -> {

            String baseDns;
            String dns;
            int port;
            if (cloudConnection) {
                dns = cloudAddress;
                port = 0;
            } else {
                //remember ssid
                baseDns = ClientManager.INSTANCE.getItem("dns", "");
                if (baseDns.equals("room")) {
                    baseDns = "192.168.4.1";

                }
                String rememberDns = ClientManager.INSTANCE.getIpForDns(baseDns, currentSsid, rememberSsid);
                dns = TcpClient.ipFromUrl(rememberDns);
                if (this.tcpPunch && !dns.contains(".")) {
                    punchThroughConnect(context);
                    return;
                }

                // The port follows the resolved address when it is dotted; otherwise it is the
                // port written in the dns setting, defaulting to DEFPORT.
                port = dns.contains(".") ? portFromUrl(rememberDns) : portFromUrl(baseDns);
                if (!dns.contains(".")) {
                    SharedPreferences sh = context.getSharedPreferences("com.qualavik.igh8", Context.MODE_PRIVATE);
                    String prefKey = "igh.ips." + baseDns;
                    String storedIp = sh.getString(prefKey, "");
                    String dnsId = dns;


                    dns = storedIp;

                    // Try the last known address now and refresh it from the lookup service in the background
                    new Thread(() -> {
                        String resp1 = getIpFromDNS(dnsId, true);
                        System.out.println("resp1 = " + resp1);
                        // Reconnects only if the lookup found a different address and nothing is
                        // connected yet. Calling the one-argument overload re-enables the
                        // first-try fallback.
                        if (resp1.contains(".") && !resp1.equals(storedIp) && !connected) {
                            sh.edit().putString(prefKey, resp1).apply();
                            connectToServer(context);


                        }

                    }).start();


                }
            }

            String finalDns = dns;

            // Without a dotted address, for example when nothing is cached yet, the thread ends
            // and the background lookup may retry later.
            if (finalDns == null || !finalDns.contains(".")) {
                return;
            }

            this.connected = false;
            int thisConnectionId = this.connectionId;
            String ip = finalDns;
            int finalPort = port;
            try {
                if (socket != null && socket.isConnected()) {
                    socket.close();
                }
                Socket finalSocket1 = this.socket = new Socket();

                if (!cloudConnection) {
                    finalSocket1.connect(new InetSocketAddress(ip, finalPort), TIMEOUT);
                    // Remembered for getLastConnectedPort; only local connections update it.
                    this.lastConnectedPort = finalPort;
                    Log.i("abc", "run: connected " + ip + " " + finalPort);
                } else {
                    // 20547 equals DEFPORT; in that case the remembered SSID mapping is switched
                    // on.
                    if (remotePort == 20547) {
                        this.forceRemember(1);
                    }
                    // setReuseAddress must be called before bind to take effect. Binding then
                    // reuses the local port of the earlier lookup connection.
                    this.socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(localPort));
                    socket.connect(new InetSocketAddress(InetAddress.getByName(cloudAddress), remotePort), TIMEOUT);

                    Log.i("abc", "run: connected " + cloudAddress + " " + remotePort);


                }

                OutputStream os = socket.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                PrintWriter out = outputStream = new PrintWriter(osw, true);

                InputStream is = socket.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader in = new BufferedReader(isr);
                if (cloudConnection) {
                    String dns1 = "C|" + ClientManager.INSTANCE.getItem("dns", "") + "|";
                    out.println(dns1);
                }
                socketConnected(socket, out, in, thisConnectionId);


            } catch (SocketTimeoutException e) {
                System.out.println("ex2" + e.getMessage());
                // Only on the first attempt, a failed local address is retried once with
                // rememberSsid set to 0; firstTry is cleared first so the retry can't loop. Later
                // failures disconnect only if no newer attempt has started.
                if (firstTry && !cloudConnection && GPHelper.isLocalIp(ip)) {
                    firstTry = false;
                    forceRemember(0);
                    connectToServer(context, cloudConnection, cloudAddress, localPort, remotePort);
                    Log.i("abc", "run: forget ssid " + ip);

                } else if (thisConnectionId == connectionId) {
                    disconnect();
                }


            } catch (Exception e) {
                if (firstTry && !cloudConnection && GPHelper.isLocalIp(ip)) {
                    System.out.println("ex1" + e.getMessage());
                    firstTry = false;
                    forceRemember(0);
                    connectToServer(context, cloudConnection, cloudAddress, localPort, remotePort);
                    Log.i("abc", "run: forget ssid " + ip);

                    return;
                }
                System.out.println("ex2" + e.getMessage());

                Log.i("abc", "run: " + e.getMessage());
                if (thisConnectionId == connectionId) {
                    disconnect();
                }
            }


        }).start();

    }

    /**
     * Runs the read loop for the current link on the calling thread. In secured mode it first
     * sends "SECURED", waits up to 3 s for a base64 key line, answers with EncryptionHelper's
     * encrypted key, then removes the read timeout. Each later line is decrypted if needed,
     * filtered, and stripped of a trailing "$". It is then either buffered as part of a split
     * message or passed to the listener and lastResponse. When the stream ends, disconnect runs
     * only if this link is still the newest attempt.
     */
    private void socketConnected
            (Socket finalSocket, PrintWriter out, BufferedReader
                    in, int thisConnectionId) throws Exception {
        this.connected = true;
        this.ipRequestId = -1;
        if (secured) {
            out.println("SECURED");
            finalSocket.setSoTimeout(3000);
            String keyLine = in.readLine();
            byte[] byteKey = ExtensionsKt.fromBase64(keyLine);
            String encKey = EncryptionHelper.INSTANCE.getEncryptedKey(byteKey);
            out.println(encKey);
            finalSocket.setSoTimeout(0);

        }
        listener.connectedSuccessfully();

        // firstTry is cleared only after a completed handshake, so a failed key exchange still
        // allows the local retry in connectToServer.
        this.firstTry = false;
        while (connected) {

            String line = in.readLine();
            if (line == null) {
                connected = false;
                break;
            }
            if (secured) {
                line = EncryptionHelper.INSTANCE.decrypt(line);

            }

            // Lines of two characters or fewer are dropped unless they start with "N". Example:
            // "OK" is ignored and "NO" is kept.
            if (line.startsWith("N") || line.length() > 2) {

                // Any accepted line restarts IGHCWriteWithReply's wait.
                ighcWriteInt = 0;

                if (line.endsWith("$")) {
                    line = line.substring(0, line.length() - 1);
                }

                // Long messages arrive split into ZX (first), ZY (middle) and ZZ (last) parts
                if (line.startsWith("ZX|")) {
                    // A new ZX part discards any unfinished earlier message. Only the joined text
                    // is reported: "ZX|ab", "ZY|cd", "ZZ|ef" deliver "abcdef" once.
                    longMessages.clear();
                    line = line.substring(3);
                    longMessages.add(line);

                } else if (line.startsWith("ZY|")) {
                    line = line.substring(3);
                    longMessages.add(line);

                } else if (line.startsWith("ZZ|")) {
                    line = line.substring(3);
                    longMessages.add(line);

                    StringBuilder sb = new StringBuilder();
                    for (String s : longMessages) {
                        sb.append(s);
                    }

                    listener.messageReceived(sb.toString());

                    if (lastResponse.size() > 50) {
                        lastResponse.clear();
                    }
                    lastResponse.add(sb.toString());


                } else {

                    listener.messageReceived(line);


                    if (lastResponse.size() > 50) {
                        lastResponse.clear();
                    }
                    lastResponse.add(line);
                }

            }
        }
        Log.i("abc", "run: dcing ");

        if (thisConnectionId == connectionId) {
            disconnect();
        }

    }

    /**
     * Fetches the address for an id and reads only the first whitespace-separated token of the
     * reply. The base URL comes from the dnsLookupUrl setting, which serves both calls, or else
     * from the primary or backup default. The token is accepted only if it contains a dot whose
     * first occurrence is at index 5 or less. Otherwise, and on any exception, "" is returned.
     */
    private String getIpFromDNS(String id, boolean backup) {

        try {
            String toConnect = ClientManager.INSTANCE.getItem("dnsLookupUrl", !backup ? "https://dns-primary.example" : "https://dns-backup.example") + "/status/yns.php?action=rd&uid=" + id;
            URL url = new URL(toConnect);

            // read from the URL
            Scanner scan = new Scanner(url.openStream());
            String str;
            try {
                str = scan.next();
            } finally {
                scan.close();
            }
            if (str.contains(".") && str.indexOf(".") <= 5) {

                return str;
            }


        } catch (Exception e) {
            Log.i("abc", "getIpFromDNS: timed out");
        }
        return "";
    }

    /**
     * Returns the number after the first ":", or DEFPORT. Example: "host:1234" gives 1234, while
     * "host" and "host:x" give 20547.
     */
    private int portFromUrl(String u) {
        int port = DEFPORT;
        if (u.contains(":")) {
            try {
                String p = u.substring(u.indexOf(":") + 1);

                port = Integer.parseInt(p);
            } catch (Exception ignored) {

            }
        }

        return port;
    }

    /**
     * Holds the server id and command that gport2Tx serializes with GPHelper.toJson as the relay
     * request body.
     */
    class WidgetRequest {
        private String server;

        public WidgetRequest(String server, String command) {
            this.server = server;
            this.command = command;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        private String command;
    }

    /**
     * Drops everything from the first ":", so "host:1234" gives "host"; a string without ":" is
     * returned unchanged.
     */
    public static String ipFromUrl(String u) {
        String ip = u;

        if (ip.contains(":")) {
            ip = ip.substring(0, ip.indexOf(":"));
        }
        return ip;
    }

    public static TcpClient getInstance() {
        return _instance;
    }

}
