/*
 * Stand-in for the home-automation controller (a device), not the real one.
 * A small TCP server on 127.0.0.1 that speaks the controller's line protocol as the app expects it
 * (shared/analysis/protocol.md): commands arrive as "<cmd>$\n", replies and pushes are sent as
 * "\n"-terminated lines. It serves the home of a data file (home.txt, RN| records), keeps the state
 * the app reads and writes (HomeState), sends the status lines of every change to the logged-in
 * clients, and "BOM IA EOM" every few seconds. Commands it keeps no state for are echoed, which
 * satisfies the app's prefix waits.
 *
 * Run alone:   javac -d /tmp/ctl stubs/controller/stubs/controller/*.java
 *              java -cp /tmp/ctl stubs.controller.ControllerStandIn 20547 stubs/controller/home.txt [user password]
 * From tests:  ControllerStandIn ctl = ControllerStandIn.start(0, "stubs/controller/home.txt");
 *              ctl.getPort(); ctl.received(); ctl.setSilent(true); ctl.close();
 */
package stubs.controller;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.controller.HomeState.field;
import static stubs.controller.HomeState.n3;
import static stubs.controller.HomeState.num;

public class ControllerStandIn implements Closeable {

    public static final String KEEP_ALIVE = "BOM IA EOM";

    private final ServerSocket server;
    private final HomeState home;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean silent;
    private volatile boolean closed;
    private volatile long keepAliveMillis = 5000;
    private volatile String externalAddress = "", localAddress = "";
    private final java.util.Set<String> ssids = java.util.Collections.synchronizedSet(new LinkedHashSet<>());
    private final Random random = new Random();
    private final Map<String, String> dmxStates = new LinkedHashMap<>();   // DMX exchanger roomLevelId -> states JSON
    private final Map<String, String> dndGroups = new LinkedHashMap<>();   // transmitProps -> DND group JSON
    private final Map<String, Integer> rdmAddress = new LinkedHashMap<>(); // RDM fixture uid -> DMX address
    private final Set<String> rdmIdentify = new LinkedHashSet<>();         // uids blinking
    private volatile boolean rdmBlackout;
    private volatile boolean rdmMode = true; // B84: the DMX line's mode, RDM (true) until B78|4 sets DMX
    private volatile boolean logging; // B88: whether the controller collects logs
    private volatile String ighcWifi = ""; // B95: the "ssid password" the IGHC is to join
    private final Map<String, Integer> versions = new LinkedHashMap<>(); // B82/B81: unit roomLevelId -> version, 100 until saved otherwise (null: deleted)
    private volatile long modbusErrorTime = 300_000; // B67/B66: ModBus error time in ms
    private volatile String roomMode = "private", transferCode = "7391"; // B111 room status; the code B109 gives, B110 takes
    private volatile int roomNumber; // B108
    private final Map<Integer, String> playing = new LinkedHashMap<>();    // Spotify sn -> "play"/"pause" or the hex playlist
    private final Map<Integer, Integer> dmxValues = new LinkedHashMap<>(); // DMX address -> value (AG|a,v;…||, no reply)
    private final Map<String, String> ighxSides = new LinkedHashMap<>();  // IGHX roomLevelId -> B64 side buttons "name|line|name|line|"
    private final Map<String, String> ighxKeys = new LinkedHashMap<>();   // IGHX roomLevelId -> B77 key scenes "name,line|…"
    private final Map<Integer, Integer> somfy = new LinkedHashMap<>();     // Somfy sn -> 1 up, 2 down, 3 stop (B16)
    private final Map<Integer, Integer> daliLevels = new LinkedHashMap<>(); // DALI address -> level (B17|level|fade|address|)

    /** One connection: the app, or the widget's one-shot connection. */
    private static final class Client {
        final Socket socket;
        final Writer out;
        volatile boolean loggedIn;
        String ringUnit = "";   // levelRoomId chosen by G|GO094 for ring-1 reads and writes
        javax.crypto.Cipher enc, dec;   // set by the SECURED handshake: every later line is AES, base64

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(String line) {
            try {
                if (enc != null) line = java.util.Base64.getEncoder().encodeToString(enc.doFinal(line.getBytes(StandardCharsets.UTF_8)));
                out.write(line + "\n");
                out.flush();
            } catch (IOException | java.security.GeneralSecurityException ignored) {
            }
        }
    }

    public ControllerStandIn(int port, String homeFile) throws IOException {
        home = new HomeState(Path.of(homeFile));
        if (home.users.isEmpty()) home.users.put("admin", "1234");
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "ctl-accept");
        accept.setDaemon(true);
        accept.start();
        Thread keepAlive = new Thread(this::keepAliveLoop, "ctl-keepalive");
        keepAlive.setDaemon(true);
        keepAlive.start();
        System.out.println("Controller stand-in listening on 127.0.0.1:" + getPort());
    }

    public static ControllerStandIn start(int port, String homeFile) throws IOException {
        return new ControllerStandIn(port, homeFile);
    }

    /** Starts with the given login added to (or replacing the password in) the users of the file. */
    public static ControllerStandIn start(int port, String homeFile, String user, String password) throws IOException {
        ControllerStandIn c = new ControllerStandIn(port, homeFile);
        c.setUser(user, password);
        return c;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 20547;
        String file = args.length > 1 ? args[1] : "stubs/controller/home.txt";
        ControllerStandIn c = start(port, file);
        if (args.length > 3) c.setUser(args[2], args[3]);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- API for tests

    public int getPort() {
        return server.getLocalPort();
    }

    /** Every command received so far, without the trailing '$', in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public void clearReceived() {
        received.clear();
    }

    /** Waits until a command starting with prefix has been received; returns it, or null on timeout. */
    public String awaitReceived(String prefix, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (String s : received) if (s.startsWith(prefix)) return s;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Silent: no keep-alive and no replies (commands are still logged), as a controller that hangs. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** What B9| reports: the address the app reaches this controller by, and its address on the home network. */
    public void setAddresses(String external, String local) {
        externalAddress = external;
        localAddress = local;
    }

    /** The SSIDs remembered through B9|. */
    public List<String> ssids() {
        return new ArrayList<>(ssids);
    }

    private volatile boolean bulkMenuRead = true;
    private final Map<String, String> hotelMenus = new LinkedHashMap<>();

    /** Off: an IGHC without the bulk menu cache, answering B51 with no menus, so the app reads menu by menu (B10, then the unit). */
    public void setBulkMenuRead(boolean on) {
        bulkMenuRead = on;
    }

    public void setKeepAliveMillis(long millis) {
        keepAliveMillis = millis;
    }

    public void setUser(String user, String password) {
        synchronized (home) {
            home.users.put(user, password);
        }
    }

    /** A unit's configuration menu value as the stand-in holds it (written by G|O<100+menu>…), or null. */
    public Integer menu(int level, int room, int id, int menu) {
        synchronized (home) {
            return home.menus.get(HomeState.key(level, room, id) + "/" + (100 + menu));
        }
    }

    /** Closes every open connection, as when the controller drops the link. */
    public void dropClients() {
        for (Client c : clients) close(c);
    }

    /** Replaces text in the home records (e.g. an API unit's URL port chosen by a test); call before the app logs in. */
    public void replaceInHome(String from, String to) {
        synchronized (home) {
            home.records.replaceAll(r -> r.replace(from, to));
        }
    }

    /** Sends a line to every logged-in client. */
    public void push(String line) {
        for (Client c : clients) if (c.loggedIn) c.send(line);
    }

    /** The scenarios it holds, in order: decoded name -> lines. */
    public Map<String, String> scenarios() {
        synchronized (home) {
            Map<String, String> out = new LinkedHashMap<>();
            home.scenarios.forEach((k, v) -> out.put(HomeState.unhex(k), v[0]));
            return out;
        }
    }

    /** The icon of a scenario (by name), "-1" for none, null when it has no such scenario. */
    public String scenarioIcon(String name) {
        synchronized (home) {
            String[] v = home.scenarios.get(HomeState.hex(name));
            return v == null ? null : v[1];
        }
    }

    /** Whether a scenario (by name) is shared through the API. */
    public boolean apiShared(String name) {
        synchronized (home) {
            return home.apiShared.contains(HomeState.hex(name));
        }
    }

    /** The current statuses, as the RN| STATUS section carries them. */
    public List<String> statuses() {
        synchronized (home) {
            return home.allStatuses();
        }
    }

    /** The home as the RN| reply carries it now (records, scenes, statuses, clones, hidden). */
    public String homeLine() {
        synchronized (home) {
            return home.rnLine();
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropClients();
    }

    // ---------------------------------------------------------------- connections

    private void acceptLoop() {
        while (!closed) {
            try {
                Client c = new Client(server.accept());
                clients.add(c);
                Thread t = new Thread(() -> readLoop(c), "ctl-client-" + c.socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) System.out.println("ctl: accept failed: " + e.getMessage());
            }
        }
    }

    private void readLoop(Client c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("SECURED")) {
                    secure(c, in);
                    continue;
                }
                if (c.dec != null) line = new String(c.dec.doFinal(java.util.Base64.getDecoder().decode(line)), StandardCharsets.UTF_8);
                if (line.endsWith("$")) line = line.substring(0, line.length() - 1);
                if (line.isEmpty()) continue;
                received.add(line);
                System.out.println("ctl< " + line);
                if (!silent) handle(c, line);
            }
        } catch (IOException | java.security.GeneralSecurityException ignored) {
        } finally {
            close(c);
        }
    }

    /** protocol.md §1.1: sends an RSA public key, takes the app's "k|aesKey|iv" under it; AES/CBC lines follow. */
    private void secure(Client c, BufferedReader in) throws IOException, java.security.GeneralSecurityException {
        received.add("SECURED");
        java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        java.security.KeyPair pair = gen.generateKeyPair();
        c.send(java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(javax.crypto.Cipher.DECRYPT_MODE, pair.getPrivate());
        String[] k = new String(rsa.doFinal(java.util.Base64.getDecoder().decode(in.readLine())), StandardCharsets.UTF_8).split("\\|");
        javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(java.util.Base64.getDecoder().decode(k[1]), "AES");
        javax.crypto.spec.IvParameterSpec iv = new javax.crypto.spec.IvParameterSpec(java.util.Base64.getDecoder().decode(k[2]));
        javax.crypto.Cipher enc = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding"), dec = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        enc.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
        dec.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
        synchronized (c) {
            c.enc = enc;
        }
        c.dec = dec;
    }

    private void close(Client c) {
        clients.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    private void keepAliveLoop() {
        while (!closed) {
            try {
                Thread.sleep(keepAliveMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (!silent) push(KEEP_ALIVE);
        }
    }

    // ---------------------------------------------------------------- protocol

    private void handle(Client c, String cmd) {
        List<String> reply = new ArrayList<>();
        List<String> all = new ArrayList<>();
        synchronized (home) {
            dispatch(c, cmd, reply, all);
        }
        for (String r : reply) c.send(r);
        for (String a : all) {
            for (Client o : clients) if (o.loggedIn || o == c) o.send(a);
        }
    }

    private boolean login(String hexUser, String hexPass) {
        String pass = home.users.get(HomeState.unhex(hexUser));
        return pass != null && pass.equals(HomeState.unhex(hexPass));
    }

    /** Fills reply (to the sender) and all (to every logged-in client) for one command. */
    private void dispatch(Client c, String cmd, List<String> reply, List<String> all) {
        String head = cmd.contains("|") ? cmd.substring(0, cmd.indexOf('|')) : cmd;
        switch (head) {
            case "NC":
                // Any line answers the login; "D|…" (longer than 2 chars, or the app drops it) denies.
                c.loggedIn = login(field(cmd, 2), field(cmd, 3));
                reply.add(c.loggedIn ? "NP|0|" : "D|ACCESS_DENIED|");
                break;
            case "NP": // widget: NP|hexUser|hexPass|mac|<27-char line>|
                if (login(field(cmd, 2), field(cmd, 3))) {
                    all.addAll(home.runLines(field(cmd, 5), 0));
                    reply.add("NP|0|");
                } else {
                    reply.add("NP|10|");
                }
                break;
            case "C": break; // C|<id>|: a connection through the cloud lookup opens with it
            case "RN": reply.add(home.rnLine()); break;
            case "WN": reply.add(home.wnLine()); break;
            case "EN": reply.add(home.enLine()); break;
            case "B9": { // B9|[ssid|] or B9|_FORGET_ssid|: the remembered SSIDs; no addresses set gives B9|0|
                String ssid = field(cmd, 2);
                if (ssid.startsWith("_FORGET_")) ssids.remove(ssid.substring(8));
                else if (!ssid.isEmpty()) ssids.add(ssid);
                reply.add(externalAddress.isEmpty() ? "B9|0|" : "B9|" + externalAddress + "|" + String.join(";;", ssids) + "|" + localAddress + "|");
                break;
            }
            case "B85": {
                List<String> p = new ArrayList<>();
                home.notes.forEach((k, v) -> p.add(k + "|" + v));
                reply.add("B85|" + String.join(";", p));
                break;
            }
            case "B86": home.notes.put(field(cmd, 2), field(cmd, 3)); reply.add(cmd); break;
            case "B51": { // bulk menu read B51|<room N3><level N3><id N3>|m1,m2,…,| -> B51|m1=v1,m2=v2,…|
                String lri = field(cmd, 2);
                StringBuilder v = new StringBuilder("B51|");
                for (String m : field(cmd, 3).split(",")) {
                    if (m.isEmpty() || lri.length() < 9 || !bulkMenuRead) continue;
                    String k = HomeState.key(num(lri.substring(3, 6), -1), num(lri.substring(0, 3), -1), num(lri.substring(6, 9), -1)) + "/" + (100 + num(m, 0));
                    v.append(m).append('=').append(home.menus.getOrDefault(k, 0)).append(',');
                }
                reply.add(v.append('|').toString());
                break;
            }
            case "G": unitFrame(c, cmd, reply, all); break;
            case "Y": { // ring-1 schedulers of a unit: "Y|<levelRoomId>|" + 16 ring lines
                String lri = field(cmd, 2);
                reply.add("Y|" + lri + "|" + String.join("|", ring(lri)) + "|");
                break;
            }
            case "AX": home.running.remove(field(cmd, 2)); all.add(home.asLine()); break;
            case "AY":
                all.addAll(home.runLines(field(cmd, 3), 0));
                home.running.add(field(cmd, 2));
                all.add(home.asLine());
                break;
            case "IO": scenarioWrite(cmd); reply.add(cmd); break;
            case "CN": {
                Map<String, String[]> next = new LinkedHashMap<>();
                for (String e : cmd.substring(3).split("\\|;;")) {
                    if (field(e, 1).isEmpty()) continue;
                    String[] old = home.scenarios.get(field(e, 1));
                    next.put(field(e, 1), new String[]{field(e, 2), old == null ? "-1" : old[1]});
                }
                home.scenarios.clear();
                home.scenarios.putAll(next);
                reply.add(cmd);
                break;
            }
            case "B58": renameScenario(field(cmd, 2), field(cmd, 3)); reply.add(cmd); break;
            case "BBA": { // BBA|hex|icon| sets a scenario's icon
                String[] s = home.scenarios.get(field(cmd, 2));
                if (s != null) s[1] = field(cmd, 3);
                reply.add(cmd);
                break;
            }
            case "B72": // B72|hex|icon|share or unshare|
                if (field(cmd, 4).equals("share")) home.apiShared.add(field(cmd, 2)); else home.apiShared.remove(field(cmd, 2));
                reply.add(cmd);
                break;
            case "B12":
            case "B13":
                home.renameOrIcon(head.equals("B12"), field(cmd, 2), field(cmd, 3), field(cmd, 4));
                reply.add(cmd);
                break;
            case "B23": { // B23|U|1or2|roomLevelId| : 1 locks, 2 unlocks
                String rli = field(cmd, 4);
                boolean lock = field(cmd, 3).equals("1");
                if (lock) home.locked.add(rli); else home.locked.remove(rli);
                all.add("B23|" + rli + "|" + (lock ? 1 : 0) + "|");
                break;
            }
            case "B44": { // B44|<room N3><level N3>|mode| ; the push carries level*1000+room
                String rl = field(cmd, 2);
                if (rl.length() == 6) {
                    int id = num(rl.substring(3), 0) * 1000 + num(rl.substring(0, 3), 0);
                    home.roomHoly.put(id, num(field(cmd, 3), 0));
                    all.add("B44|" + id + "|" + field(cmd, 3) + "|");
                } else {
                    reply.add(cmd);
                }
                break;
            }
            case "B46": // 0/1 holy mode off/on (pushed), 2/3 automatic Friday/Saturday off/on
                if (num(field(cmd, 2), 0) >= 2) {
                    home.autoFriSat = field(cmd, 2).equals("3");
                    reply.add(cmd);
                } else {
                    home.holy = num(field(cmd, 2), 0);
                    all.add(cmd);
                }
                break;
            case "BBC": home.orderRooms(field(cmd, 2)); reply.add(cmd); break;
            case "B88": // B88|STATUS| -> B88|true or false|; B88|ACTIVATE| / B88|DEACTIVATE| switch log collection
                if (!field(cmd, 2).equals("STATUS")) logging = field(cmd, 2).equals("ACTIVATE");
                reply.add("B88|" + logging + "|");
                break;
            case "B95": ighcWifi = field(cmd, 3); reply.add("B95|0|"); break; // B95|false|ssid password| -> B95|0| (done)
            case "B82": { // -> B82|{"<room><level><id>":{"version":n},…}|
                StringBuilder json = new StringBuilder();
                for (HomeState.Unit u : home.units.values()) {
                    String rl = String.format("%03d%03d%03d", u.room, u.level, u.id);
                    if (!versions.containsKey(rl)) versions.put(rl, 100);
                    json.append(json.length() == 0 ? "" : ",").append('"').append(rl).append("\":{").append(versions.get(rl) == null ? "" : "\"version\":" + versions.get(rl)).append('}');
                }
                reply.add("B82|{" + json + "}|");
                break;
            }
            case "B81": { // B81|{"rl":{"version":n},"rl":{}}| saves the versions
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\d{9})\":\\{(?:\"version\":(\\d+))?\\}").matcher(cmd);
                while (m.find()) versions.put(m.group(1), m.group(2) == null ? null : Integer.valueOf(m.group(2)));
                reply.add("B81|");
                break;
            }
            case "B67": reply.add("B67|" + modbusErrorTime + "|"); break;
            case "B66": modbusErrorTime = num(field(cmd, 2), (int) modbusErrorTime); reply.add("B66|SUCCESS|"); break;
            case "B111": roomMode = field(cmd, 2); reply.add(cmd); break;
            case "B108": roomNumber = num(field(cmd, 2), roomNumber); reply.add(cmd); break;
            case "B109": reply.add("B109|0|" + transferCode + "|"); break;
            case "B110": { // B110|code| -> echo, then (a moment later, as the transfer runs) the files received from the room with that code, all done (status 1)
                reply.add(cmd);
                if (field(cmd, 2).equals(transferCode)) new Thread(() -> { try { Thread.sleep(500); } catch (InterruptedException ignored) { } push("B110|" + transferCode + "|aaa[{\"fileName\":\"home.txt\",\"status\":1},{\"fileName\":\"scenarios.txt\",\"status\":1}]aaa|"); }).start();
                break;
            }
            case "B69": // block a switch: menu 0x21 set to 0x5A
            case "B68": // unblock it
                home.menus.put(field(cmd, 2) + "/block", head.equals("B69") ? 90 : 0);
                reply.add("BOM 133 MENU NUMBER=033 VALUE=" + n3(home.menus.get(field(cmd, 2) + "/block")) + " EOM");
                break;
            case "B42": scheduler(cmd, reply, all); break;
            case "B97": // CoolMaster master/slave groups: B97|0| reads, B97|1|{"slave":"master",…}| saves
                if (field(cmd, 2).equals("1")) home.cmMasters = field(cmd, 3);
                reply.add("B97|" + home.cmMasters + "|");
                break;
            case "M": {
                StringBuilder b = new StringBuilder("M|");
                for (String u : home.users.keySet()) b.append(HomeState.hex(u)).append("|");
                reply.add(b.toString());
                break;
            }
            case "K": home.users.remove(HomeState.unhex(field(cmd, 2))); break;
            case "B43": apiKeys(cmd, reply); break;
            case "B91": home.hidden.add(field(cmd, 2)); reply.add(cmd); break;
            case "B92": home.hidden.remove(field(cmd, 2)); reply.add(cmd); break;
            case "B89": { // B89|1or2|unitProps|<room N3><level N3>|
                String rl = field(cmd, 4);
                if (rl.length() == 6) {
                    String target = rl.substring(3) + rl.substring(0, 3);
                    if (field(cmd, 2).equals("1")) home.clones.computeIfAbsent(field(cmd, 3), k -> new LinkedHashSet<>()).add(target);
                    else if (home.clones.containsKey(field(cmd, 3))) home.clones.get(field(cmd, 3)).remove(target);
                }
                reply.add(cmd);
                break;
            }
            case "B60": reply.add("B60|" + home.freeId(num(field(cmd, 3), 0), num(field(cmd, 2), 0)) + "|"); break;
            case "B61": // B61|room|level|id|newRoom|newLevel|newId|…
                home.moveUnit(num(field(cmd, 3), -1), num(field(cmd, 2), -1), num(field(cmd, 4), -1),
                        num(field(cmd, 6), -1), num(field(cmd, 5), -1), num(field(cmd, 7), -1));
                reply.add(cmd);
                break;
            case "B98": { // room controller: {"command":"command","unit":"dali"|"io",…} or {"command":"shutter",…}
                String json = field(cmd, 3);
                String address = HomeState.jsonValue(json, "address");
                String ident = HomeState.jsonValue(json, "unit").equals("dali") ? "DALI-" + address : "IO-" + address;
                int value = num(HomeState.jsonValue(json, "value"), 0);
                home.rc.put(ident, value);
                all.add(HomeState.rcLine(ident, value));
                break;
            }
            case "B99": { // the reply carries the request's responseIndex
                String json = field(cmd, 4);
                if (HomeState.jsonValue(json, "command").equals("writeMultiMenu")) { // hotel-wide transmit: the menus kept per unit and room
                    hotelMenus.put(HomeState.jsonValue(json, "unit") + "/" + HomeState.jsonValue(json, "room"), json.substring(json.indexOf("\"menus\"")));
                    json = "{\"result\":\"success\"}";
                } else if (HomeState.jsonValue(json, "command").equals("fetchMenus")) { // a room-controller unit's menus: none set, all 0
                    List<String> values = new ArrayList<>();
                    for (String m : HomeState.jsonValue(json, "menus").split(",")) values.add("\"" + m + "\":0");
                    json = "{\"values\":{" + String.join(",", values) + "}}";
                }
                String rest = json.startsWith("{") && json.length() > 2 ? "," + json.substring(1) : "}";
                reply.add("B99|{\"responseIndex\":" + field(cmd, 3) + rest + "|");
                break;
            }
            case "BP": { // modbus write BP|slave|address|value|ighc|
                String k = num(field(cmd, 2), 0) + "," + num(field(cmd, 3), 0);
                home.modbus.put(k, num(field(cmd, 4), 0));
                all.add("BQ|" + k + "," + num(field(cmd, 4), 0) + "|0|");
                break;
            }
            case "B94": reply.add("B94|" + dmxStates.getOrDefault(field(cmd, 2), "[]") + "|"); break; // DMX exchange states
            case "B93": { // B93|<roomLevelId>|aaa<json>aaa|
                int s = cmd.indexOf("|aaa"), e = cmd.lastIndexOf("aaa|");
                if (s > 0 && e > s) dmxStates.put(field(cmd, 2), cmd.substring(s + 4, e));
                reply.add("B93|");
                break;
            }
            case "B26": reply.add("B26|" + (200 + random.nextInt(50)) + "|"); break; // a free button/keypad serial
            case "B27": home.putKeyRecord("B", field(cmd, 2), field(cmd, 3), field(cmd, 4), field(cmd, 5)); reply.add("B27|"); break; // programmed button
            case "B40": home.putKeyRecord("KS", field(cmd, 2), field(cmd, 3), field(cmd, 4), field(cmd, 5)); reply.add("B27|"); break; // programmed or renamed keypad S
            case "B29": home.putKeyRecord("K", field(cmd, 2), field(cmd, 3), field(cmd, 4), field(cmd, 5)); reply.add("B27|"); break; // programmed keypad, answered as B27
            case "B65": reply.add("B65|" + ighxSides.getOrDefault(field(cmd, 2), "||||")); break; // IGHX left name|line|right name|line|
            case "B64": ighxSides.put(field(cmd, 2), cmd.substring(cmd.indexOf('|', cmd.indexOf('|', 4) + 1) + 1)); reply.add("B64|"); break; // B64|rl|freqH1H2|sides
            case "B77": ighxKeys.put(field(cmd, 2), cmd.substring(cmd.indexOf('|', 4) + 1)); reply.add("B77|"); break; // IGHX key scenes
            case "B16": somfy.put(num(field(cmd, 2), 0), num(field(cmd, 3), 0)); reply.add(cmd); break;
            case "B17": daliLevels.put(num(field(cmd, 4), 0), num(field(cmd, 2), 0)); reply.add(cmd); break;
            case "AG": // AG|addr,value;addr,value[;]|| : live DMX values, no reply
                for (String pair : field(cmd, 2).split(";")) if (pair.contains(",")) dmxValues.put(num(pair.split(",")[0], 0), num(pair.split(",")[1], 0));
                break;
            case "B84": reply.add("B84|" + rdmMode + "|"); break; // RDM: whether the DMX line is in RDM mode
            case "B78": rdm(cmd, reply); break;
            case "B14": spotify(cmd, reply, all); break;
            case "B103": reply.add("B103|[" + String.join(",", dndGroups.values()) + "]|"); break;
            case "B102": { // B102|1;props;group;slave,…| : the whole list of grouped DND units
                dndGroups.clear();
                for (String e : field(cmd, 2).split(",")) {
                    String[] p = e.split(";");
                    if (p.length == 4) dndGroups.put(p[1], "{\"transmitProps\":\"" + p[1] + "\",\"group\":" + num(p[2], 0) + ",\"slave\":" + p[3] + "}");
                }
                reply.add("B102|");
                break;
            }
            case "BY": coolMaster(cmd, reply, all); break;
            case "7": reply.add("7|1.0-standin|"); break;
            case "AB": reply.add("AB|Controller stand-in|"); break;
            case "B15": irAutomation(cmd, reply); break;
            case "B11": reply.add(cmd + home.powerUnitProps(num(field(cmd, 2), 0), num(field(cmd, 3), 0)) + "|"); break;
            case "B104": reply.add("B104|SUCCESS|http://127.0.0.1/links/" + HomeState.hex("link" + (++home.shareLinks)) + "|"); break;
            case "ALOC": { // ALOC|SCENE|hex| : runs a scenario shown in a room
                String[] scene = home.scenarios.get(field(cmd, 3));
                if (scene != null) all.addAll(home.runLines(scene[0], 0));
                home.running.add(field(cmd, 3));
                all.add(home.asLine());
                break;
            }
            case "B56": home.roomScenes.computeIfAbsent(field(cmd, 2), k -> new LinkedHashSet<>()).add(field(cmd, 3)); reply.add(cmd); break;
            case "B57":
                if (home.roomScenes.containsKey(field(cmd, 2))) home.roomScenes.get(field(cmd, 2)).remove(field(cmd, 3));
                reply.add(cmd);
                break;
            case "AJ": reply.add("AJN|" + String.join(";;", home.serverScheds)); break;
            case "AKN":
                home.serverScheds.clear();
                for (String l : cmd.substring(4).split(";;")) {
                    String[] f = l.split("\\|", -1);
                    if (f.length > 7 && f[7].equals("-1")) f[7] = String.valueOf(1000 + home.serverScheds.size()); // numbers a new one
                    if (!l.isEmpty()) home.serverScheds.add(String.join("|", f));
                }
                reply.add("AK|");
                break;
            case "AI": if (field(cmd, 2).equals("DELETEALLSCHEDS")) home.serverScheds.clear(); reply.add(cmd); break;
            case "BF": // BF|true/false|sn| : field 7 of a scheduler line is its active flag, field 8 its sn
                for (int i = 0; i < home.serverScheds.size(); i++) {
                    String[] f = home.serverScheds.get(i).split("\\|", -1);
                    if (f.length > 7 && f[7].equals(field(cmd, 3))) {
                        f[6] = field(cmd, 2);
                        home.serverScheds.set(i, String.join("|", f));
                    }
                }
                break;
            case "BT": home.yearly = field(cmd, 3); reply.add("BT|"); break;
            case "BU": reply.add("BU|" + home.yearly.length() + "|" + home.yearly + "|"); break;
            case "B35": case "B36": case "B37": automation(cmd, reply); break;
            case "B21": reply.add("B21|" + home.voiceUnits + "aaa|"); break;
            case "B22": home.voiceUnits = between(cmd, "B22|", "aaa|"); reply.add("B22|"); break;
            case "B24": randomizer(cmd, reply, all); break;
            case "B47": home.holidays.put(HomeState.jsonValue(cmd, "sn"), between(cmd, "B47|", "|")); reply.add(cmd); break;
            case "B48": {
                String list = String.join(",", home.holidays.values());
                reply.add("B48|aaa{\"autoFriSat\":" + home.autoFriSat + ",\"inHoly\":" + (home.holy == 1) + ",\"holidays\":[" + list + "]}aaa|");
                break;
            }
            case "B49": home.holidays.remove(field(cmd, 2)); reply.add(cmd); break;
            case "B105": reply.add("B105|SUCCESS|[" + String.join(",", home.linkData.values()) + "]aaa|"); break;
            case "B106": reply.add(home.linkData.remove(field(cmd, 2)) != null ? "B106|SUCCESS|" : "B106|FAILED|"); break;
            case "P": // access request answered: P|hexUser|b|0| grants, 1 denies; PN|hexUser|b|0|1|rooms| grants some rooms
            case "PN":
                if (head.equals("PN") || field(cmd, 4).equals("0")) home.users.putIfAbsent(HomeState.unhex(field(cmd, 2)), "");
                break;
            case "IM": reply.add(statistics()); break;
            case "ASAFE": safety(cmd, reply, all); break;
            case "1N": {
                home.events.clear();
                for (String e : cmd.substring(3).replaceAll("\\$+$", "").split(";;")) if (e.contains("|")) home.events.add(e);
                reply.add("1N|");
                break;
            }
            case "2N": reply.add("2N|" + String.join(";;", home.events)); break;
            case "BBG": reply.add("BBG|[" + String.join(",", home.modbusEvents.values()) + "]aaa|"); break;
            case "BBE": home.modbusEvents.put(HomeState.jsonValue(cmd, "sn"), between(cmd, "BBE|", "aaa|")); reply.add("BBE|"); break;
            case "BBF": home.modbusEvents.remove(field(cmd, 2)); reply.add("BBF|"); break;
            case "XX":
                if (field(cmd, 2).equals("UPLOADFILE")) {
                    reply.add("XX|PROGRESS|");
                    reply.add("XX|SUCCESS|");
                } else {
                    reply.add(cmd);
                }
                break;
            default:
                reply.add(cmd);
        }
    }

    /** G|O<type><transmitProps><cmd1><cmd2>|ighc| and the ring-1 frames G|GO094… / G|GO096…. */
    private void unitFrame(Client c, String cmd, List<String> reply, List<String> all) {
        boolean ringFrame = cmd.startsWith("G|GO");
        String b = cmd.substring(ringFrame ? 4 : 3);
        if (b.length() < 27) {
            reply.add(cmd);
            return;
        }
        int type = num(b.substring(0, 3), -1);
        if (ringFrame && type == 96) {
            ringSlot(c, b, reply);
            return;
        }
        int room = num(b.substring(12, 15), -1), level = num(b.substring(15, 18), -1), id = num(b.substring(18, 21), -1);
        int cmd1 = num(b.substring(21, 24), 0), cmd2 = num(b.substring(24, 27), 0);
        String where = "LEVEL=" + n3(level) + " ROOM=" + n3(room) + " ID=" + n3(id);
        HomeState.Unit u = home.units.get(HomeState.key(level, room, id));
        HomeState.Ighx x = home.ighx.get(HomeState.key(level, room, id));
        if (type == 94) {
            c.ringUnit = n3(level) + n3(room) + n3(id);
            reply.add("BOM 094 " + where + " EOM");
        } else if (type == 80 || type == 81) {
            List<String> changed = home.operate(type, level, room, id, cmd1, cmd2);
            if (changed.isEmpty()) reply.add("BOM " + n3(type) + " " + where + " VALUE=" + n3(cmd1) + " EOM");
            all.addAll(changed);
        } else if (type == 69 && x != null) {
            reply.add(home.ighxLine(x));
        } else if (type == 69 && u != null && home.statusLine(u) != null) {
            reply.add(home.statusLine(u));
        } else if (type == 70) {
            int tmp = u != null && u.temp != 250 ? u.temp : 24, light = u != null && u.light != 250 ? u.light : 50;
            // the unit's clock is this machine's: DAY = 10 + weekday (1 = Sunday) * 24 + hour, TIME = firmware version:minute
            java.util.Calendar now = java.util.Calendar.getInstance();
            Integer version = versions.get(n3(room) + n3(level) + n3(id));
            reply.add("BOM 070 " + where + " LGT=" + n3(light) + " TMP=" + n3(tmp) + " DAY=" + n3(10 + now.get(java.util.Calendar.DAY_OF_WEEK) * 24 + now.get(java.util.Calendar.HOUR_OF_DAY))
                    + " TIME=" + n3(version == null ? 100 : version) + ":" + n3(now.get(java.util.Calendar.MINUTE)) + " TEMPINUNIT=030 EOM");
        } else {
            // configuration menus (type = 100 + menu, 123 = unit type): cmd1 255 reads, anything else writes
            String k = HomeState.key(level, room, id) + "/" + type;
            if (cmd1 != 255) home.menus.put(k, cmd1);
            int def = type == 123 && u != null ? u.type : 0;
            reply.add("BOM " + n3(type) + " " + where + " VALUE=" + n3(home.menus.getOrDefault(k, def)) + " EOM");
        }
    }

    private String[] ring(String levelRoomId) {
        return home.ring1.computeIfAbsent(levelRoomId, k -> {
            String[] r = new String[16];
            java.util.Arrays.fill(r, "255255255255255255");
            return r;
        });
    }

    /** G|GO096<scd><hour><minute><command><mode><state><days>000: hour 255 reads the slot, else writes it. */
    private void ringSlot(Client c, String b, List<String> reply) {
        int scd = num(b.substring(3, 6), 0);
        String data = b.substring(6, 24);
        String[] ring = ring(c.ringUnit);
        boolean read = data.startsWith("255");
        int slot = Math.max(1, Math.min(16, scd));
        if (!read) ring[slot - 1] = data;
        String l = ring[slot - 1];
        int scdNo = read ? (Math.max(1, num(data.substring(12, 15), 1)) - 1) * 16 + scd : scd; // page 000 reads page 1
        reply.add("BOM 096 SCD#=" + n3(scdNo) + " HOUR=" + l.substring(0, 3) + " MINUTE=" + l.substring(3, 6) + " COMMAND=" + l.substring(6, 9)
                + " MODE=" + l.substring(9, 12) + " STATE=" + l.substring(12, 15) + " DAYS=" + l.substring(15, 18) + " EOM");
    }

    /** B42 cron schedulers: 0 next sn, 1 list, 2 save, 3 delete, 4/5 special mode on/off, 6 CoolMaster list. */
    private void scheduler(String cmd, List<String> reply, List<String> all) {
        switch (field(cmd, 2)) {
            case "0": {
                int next = 99;
                for (int sn : home.cron.keySet()) next = Math.max(next, sn);
                reply.add("B42|0|" + (next + 1) + "|");
                break;
            }
            case "1":
            case "6": {
                String props = field(cmd, 3);
                List<String> pairs = new ArrayList<>();
                for (String[] e : home.cron.values()) {
                    if (props.equals(HomeState.jsonValue(e[1], "unitProps"))) pairs.add("{\"time\":" + e[0] + ",\"operation\":" + e[1] + "}");
                }
                String list = "aaa[" + String.join(",", pairs) + "]aaa|";
                reply.add("B42|" + field(cmd, 2) + "|" + props + "|" + list + (field(cmd, 2).equals("6") ? "bbb[]bbb|" : ""));
                break;
            }
            case "2": {
                int s = cmd.indexOf("|aaa"), e = cmd.lastIndexOf("aaa|");
                if (s != -1 && e > s) {
                    String json = cmd.substring(s + 4, e);
                    home.cron.put(num(HomeState.jsonValue(json, "sn"), 0), new String[]{String.valueOf(num(field(cmd, 3), 0)), json});
                }
                reply.add("B42|2|");
                break;
            }
            case "3": home.cron.remove(num(field(cmd, 3), -1)); reply.add("B42|3|"); break;
            case "4":
            case "5":
                if (field(cmd, 2).equals("4")) home.vacation.add(field(cmd, 3)); else home.vacation.remove(field(cmd, 3));
                all.add(cmd);
                break;
            default: reply.add(cmd);
        }
    }

    private void apiKeys(String cmd, List<String> reply) {
        switch (field(cmd, 2)) {
            case "0": {
                StringBuilder b = new StringBuilder("B43|0|");
                home.apiKeys.forEach((k, v) -> b.append(k).append(";;").append(v).append("|"));
                reply.add(b.toString());
                break;
            }
            case "1": {
                String key = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
                home.apiKeys.put(field(cmd, 3), key);
                reply.add("B43|1|" + key + "|"); // the app reads the new key from field 3
                break;
            }
            case "2": home.apiKeys.remove(field(cmd, 3)); reply.add("B43|2|"); break;
            case "3": home.apiKeys.put(field(cmd, 3), field(cmd, 4)); reply.add("B43|3|"); break;
            default: reply.add(cmd);
        }
    }

    /** BY|<coolmasterName>|<ip>|<port>|<op>|<value>|: 0 mode, 1 fan, 2 power (0 on, 1 off) or swing (2 on, 3 off), 3 temp. */
    private void coolMaster(String cmd, List<String> reply, List<String> all) {
        HomeState.Ac ac = home.acs.get(field(cmd, 2));
        if (ac == null) {
            reply.add(cmd);
            return;
        }
        int v = num(field(cmd, 6), 0);
        switch (num(field(cmd, 5), -1)) {
            case 0: ac.mode = v; break;
            case 1: ac.fan = v; break;
            case 2:
                if (v < 2) ac.on = v == 0; else ac.swing = v == 2;
                break;
            case 3: ac.temp = v; break;
            default: break;
        }
        all.add(HomeState.acLine(ac));
    }

    /** B78|0 or 1| discover, 2 set address, 3/4 mode, 5 identify, 6 blackout, 7 light out; replies B79|…. */
    private void rdm(String cmd, List<String> reply) {
        if (rdmAddress.isEmpty()) {
            rdmAddress.put("0001:00000001", 10);   // the home's "Moving head"
            rdmAddress.put("0001:00000002", 20);   // a fixture not set up in the home yet
        }
        String op = field(cmd, 2);
        switch (op) {
            case "0":
            case "1": {
                List<String> l = new ArrayList<>();
                rdmAddress.forEach((uid, a) -> l.add("{\"device\":\"Spot\",\"manufacturer\":\"Acme\",\"uid\":\"" + uid + "\",\"address\":" + a + "}"));
                reply.add("B79|[" + String.join(",", l) + "]|");
                break;
            }
            case "2": rdmAddress.put(field(cmd, 3), num(field(cmd, 4), 0)); reply.add("B79|2|true|"); break;
            case "3":
            case "4": rdmMode = op.equals("3"); reply.add("B79|3|true|"); break;
            case "5":
                if (field(cmd, 4).equals("true")) rdmIdentify.add(field(cmd, 3)); else rdmIdentify.remove(field(cmd, 3));
                reply.add("B79|5|true|");
                break;
            case "6":
            case "7": rdmBlackout = op.equals("6"); reply.add("B79|" + op + "|true|"); break;
            default: reply.add(cmd);
        }
    }

    /** B14|1 or 0|sn| pause/play, B14|3|-1| playlists, B14|4|sn|hexName|uri| choose a playlist (pushes BI|sn|hexName|). */
    private void spotify(String cmd, List<String> reply, List<String> all) {
        switch (field(cmd, 2)) {
            case "0":
            case "1": playing.put(num(field(cmd, 3), 0), field(cmd, 2).equals("0") ? "play" : "pause"); reply.add(cmd); break;
            case "3":
                reply.add("B14|3|[{\"name\":\"" + HomeState.hex("Morning") + "\",\"uri\":\"spotify:playlist:1\"},{\"name\":\""
                        + HomeState.hex("Dinner") + "\",\"uri\":\"spotify:playlist:2\"}]|");
                break;
            case "4":
                playing.put(num(field(cmd, 3), 0), field(cmd, 4));
                all.add("BI|" + field(cmd, 3) + "|" + field(cmd, 4) + "|");
                break;
            default: reply.add(cmd);
        }
    }

    /** What a test can read back of the devices kept here: RDM, DMX exchange and values, DND groups, Spotify, Somfy, DALI, IGHX key scenes. */
    public Map<String, Object> deviceState() {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (home) {
            m.put("rdmAddress", new LinkedHashMap<>(rdmAddress));
            m.put("rdmIdentify", new LinkedHashSet<>(rdmIdentify));
            m.put("rdmBlackout", rdmBlackout);
            m.put("dmxStates", new LinkedHashMap<>(dmxStates));
            m.put("dndGroups", new LinkedHashMap<>(dndGroups));
            m.put("playing", new LinkedHashMap<>(playing));
            m.put("dmxValues", new LinkedHashMap<>(dmxValues));
            m.put("somfy", new LinkedHashMap<>(somfy));
            m.put("ighxKeys", new LinkedHashMap<>(ighxKeys));
            m.put("daliLevels", new LinkedHashMap<>(daliLevels));
            m.put("ighcWifi", ighcWifi);
            m.put("versions", new LinkedHashMap<>(versions));
            m.put("modbusErrorTime", modbusErrorTime);
            m.put("roomMode", roomMode);
            m.put("roomNumber", roomNumber);
            m.put("hotelMenus", new LinkedHashMap<>(hotelMenus));
        }
        return m;
    }

    /** B15|1|props| reads, B15|0|1|props|level|room|timer|onWhenOn|offWhenOff|mode(0 manual,1 auto,2 semi)|on|off| saves, B15|2|props|1 eco, 2 manual or 3 auto| sets the mode of an AC, CoolMaster or ModBus automation. */
    private void irAutomation(String cmd, List<String> reply) {
        String op = field(cmd, 2);
        if (op.equals("1")) {
            String[] a = home.irAutomations.get(field(cmd, 3));
            reply.add(a == null ? "B15|1|NotFound|" : "B15|1|{\"props\":\"" + field(cmd, 3) + "\",\"level\":" + a[0] + ",\"room\":" + a[1]
                    + ",\"motionTimer\":" + a[2] + ",\"onWhenOn\":" + a[3] + ",\"offWhenOff\":" + a[4] + ",\"currentMode\":\"" + a[5]
                    + "\",\"onString\":\"" + a[6] + "\",\"offString\":\"" + a[7] + "\"}|");
        } else if (op.equals("0")) {
            String mode = new String[]{"MANUAL", "AUTO", "SEMI"}[Math.max(0, Math.min(2, num(field(cmd, 10), 0)))];
            home.irAutomations.put(field(cmd, 4), new String[]{field(cmd, 5), field(cmd, 6), field(cmd, 7), field(cmd, 8), field(cmd, 9), mode, field(cmd, 11), field(cmd, 12)});
            reply.add("B15|0|");
        } else {
            String[] a = home.irAutomations.get(field(cmd, 3));
            if (a != null) a[5] = field(cmd, 4).equals("1") ? "SEMI" : field(cmd, 4).equals("3") ? "AUTO" : "MANUAL";
            reply.add(cmd);
        }
    }

    /** The text between the first start marker and the last end marker ("" when missing). */
    private static String between(String s, String start, String end) {
        int a = s.indexOf(start), b = s.lastIndexOf(end);
        return a < 0 || b < a + start.length() ? "" : s.substring(a + start.length(), b);
    }

    /** B36 reads, B35|<ServerData json>aaa| merges the units' menu values, B37|ref|0or1|transmitProps|start|end|color|op| links. */
    private void automation(String cmd, List<String> reply) {
        if (cmd.startsWith("B35|")) {
            String json = between(cmd, "{\"data\":{", "},\"sunsetUnits\"");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]+)\":(\\{[^}]*\\})").matcher(json);
            while (m.find()) home.automation.put(m.group(1), m.group(2));
            reply.add("B35|");
        } else if (cmd.startsWith("B37|")) {
            if (field(cmd, 3).equals("1")) home.links.remove(field(cmd, 4));
            else home.links.put(field(cmd, 4), "{\"startTime\":" + num(field(cmd, 5), 0) + ",\"endTime\":" + num(field(cmd, 6), 0)
                    + ",\"color\":" + num(field(cmd, 7), 0) + ",\"operation\":" + num(field(cmd, 8), 0) + "}");
            reply.add("B37|" + field(cmd, 2) + "|");
        } else {
            List<String> d = new ArrayList<>(), l = new ArrayList<>();
            home.automation.forEach((k, v) -> d.add("\"" + k + "\":" + v));
            home.links.forEach((k, v) -> l.add("\"" + k + "\":" + v));
            reply.add("B36|{\"data\":{" + String.join(",", d) + "},\"sunsetUnits\":[],\"removeSunsets\":[],\"links\":{"
                    + String.join(",", l) + "},\"failedUnits\":[]}aaa|");
        }
    }

    /** B24|1| reads (f3 1 = on), B24|0|aaa|<json>|bbb saves, B24|2| / B24|3| turn it on / off (pushed as B38|2or3|). */
    private void randomizer(String cmd, List<String> reply, List<String> all) {
        switch (field(cmd, 2)) {
            case "1":
                reply.add("B24|1|" + (home.randomizerOn ? 1 : 0) + "|" + (home.randomizer.isEmpty() ? "" : "aaa|" + home.randomizer + "|bbb"));
                break;
            case "0": home.randomizer = between(cmd, "aaa|", "|bbb"); reply.add("B24|0|"); break;
            case "2":
            case "3":
                home.randomizerOn = field(cmd, 2).equals("2");
                all.add("B38|" + field(cmd, 2) + "|");
                break;
            default: reply.add(cmd);
        }
    }

    /** IM|PIECHARTS|: one record a switch, "<level N3><room N3><id N3>,<value>|<value>|…" (watts per period). */
    private String statistics() {
        List<String> r = new ArrayList<>();
        for (HomeState.Unit u : home.units.values()) {
            if (u.type != 0 && u.type != 2 && u.type != 3) continue;
            StringBuilder b = new StringBuilder(n3(u.level) + n3(u.room) + n3(u.id) + ",");
            for (int i = 0; i < 80; i++) b.append(1000 * (u.id + u.room)).append("|");
            r.add(b.toString());
        }
        return "IM|" + String.join(";;", r);
    }

    /** ASAFE|SETTINGS| reads status and settings, ASAFE|MODE|sn|hexUser| sets the mode, ASAFE|UPDATE|<json>||home…| saves. */
    private void safety(String cmd, List<String> reply, List<String> all) {
        switch (field(cmd, 2)) {
            case "MODE":
                home.safetyMode = num(field(cmd, 3), 1);
                home.safetyReason = 1;
                home.safetyUser = HomeState.unhex(field(cmd, 4));
                all.add("ASAFE|MODECHANGED|" + home.safetyMode + "|MANUAL|" + field(cmd, 4) + "|");
                break;
            case "UPDATE":
                home.safetySettings = cmd.substring("ASAFE|UPDATE|".length());
                reply.add("ASAFE|UPDATE|SUCCESS");
                break;
            default:
                reply.add("ASAFE|STATUS|" + home.safetyMode + "|;;" + home.safetyMode + home.safetyReason + home.safetyUser + ";;" + home.safetySettings);
        }
    }

    /** IO|UPDATESCENE|<old>|;;<new>|<lines>|;;; and IO|DELETESCENE|<hex>|. */
    private void scenarioWrite(String cmd) {
        if (cmd.startsWith("IO|DELETESCENE|")) {
            home.scenarios.remove(field(cmd, 3));
            home.running.remove(field(cmd, 3));
        } else if (cmd.startsWith("IO|UPDATESCENE|")) {
            String body = cmd.substring("IO|UPDATESCENE|".length());
            int s = body.indexOf("|;;");
            if (s < 0) return;
            String old = body.substring(0, s), rest = body.substring(s + 3);
            String[] prev = home.scenarios.get(old);
            String icon = prev == null ? "-1" : prev[1];
            if (prev != null) renameScenario(old, field(rest, 1));
            home.scenarios.put(field(rest, 1), new String[]{field(rest, 2), icon});
        }
    }

    private void renameScenario(String old, String name) {
        Map<String, String[]> next = new LinkedHashMap<>();
        home.scenarios.forEach((k, v) -> next.put(k.equals(old) ? name : k, v));
        home.scenarios.clear();
        home.scenarios.putAll(next);
    }
}
