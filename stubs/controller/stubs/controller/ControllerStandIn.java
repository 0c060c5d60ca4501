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
    private final Random random = new Random();

    /** One connection: the app, or the widget's one-shot connection. */
    private static final class Client {
        final Socket socket;
        final Writer out;
        volatile boolean loggedIn;
        String ringUnit = "";   // levelRoomId chosen by G|GO094 for ring-1 reads and writes

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException ignored) {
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

    public void setKeepAliveMillis(long millis) {
        keepAliveMillis = millis;
    }

    public void setUser(String user, String password) {
        synchronized (home) {
            home.users.put(user, password);
        }
    }

    /** Closes every open connection, as when the controller drops the link. */
    public void dropClients() {
        for (Client c : clients) close(c);
    }

    /** Sends a line to every logged-in client. */
    public void push(String line) {
        for (Client c : clients) if (c.loggedIn) c.send(line);
    }

    /** The current statuses, as the RN| STATUS section carries them. */
    public List<String> statuses() {
        synchronized (home) {
            return home.allStatuses();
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
                if (line.endsWith("$")) line = line.substring(0, line.length() - 1);
                if (line.isEmpty()) continue;
                received.add(line);
                System.out.println("ctl< " + line);
                if (!silent) handle(c, line);
            }
        } catch (IOException ignored) {
        } finally {
            close(c);
        }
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
            case "RN": reply.add(home.rnLine()); break;
            case "WN": reply.add(home.wnLine()); break;
            case "EN": reply.add(home.enLine()); break;
            case "B9": reply.add("B9|0|"); break;
            case "B85": {
                List<String> p = new ArrayList<>();
                home.notes.forEach((k, v) -> p.add(k + "|" + v));
                reply.add("B85|" + String.join(";", p));
                break;
            }
            case "B86": home.notes.put(field(cmd, 2), field(cmd, 3)); reply.add(cmd); break;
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
            case "BBA": moveScenario(field(cmd, 2), num(field(cmd, 3), 0)); reply.add(cmd); break;
            case "B72": {
                String[] s = home.scenarios.get(field(cmd, 2));
                if (s != null) s[1] = field(cmd, 3);
                reply.add(cmd);
                break;
            }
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
            case "B46": home.holy = num(field(cmd, 2), 0); all.add(cmd); break;
            case "B42": scheduler(cmd, reply, all); break;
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
            case "BY": coolMaster(cmd, reply, all); break;
            case "7": reply.add("7|1.0-standin|"); break;
            case "AB": reply.add("AB|Controller stand-in|"); break;
            case "XX":
                if (field(cmd, 2).equals("UPLOADFILE")) {
                    reply.add("XX|PROGRESS|");
                    reply.add("XX|SUCCESS|");
                } else {
                    reply.add(cmd);
                }
                break;
            case "SECURED": // encrypted sessions are not covered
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
            reply.add("BOM 070 " + where + " LGT=" + n3(light) + " TMP=" + n3(tmp) + " DAY=011 TIME=100 EOM");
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
        int scdNo = read ? (num(data.substring(12, 15), 1) - 1) * 16 + scd : scd;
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
            case "5": all.add(cmd); break;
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
                reply.add("B43|1|" + field(cmd, 3) + "|" + key + "|");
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

    private void moveScenario(String name, int index) {
        String[] v = home.scenarios.remove(name);
        if (v == null) return;
        List<Map.Entry<String, String[]>> list = new ArrayList<>();
        home.scenarios.forEach((k, x) -> list.add(Map.entry(k, x)));
        list.add(Math.max(0, Math.min(index, list.size())), Map.entry(name, v));
        home.scenarios.clear();
        for (Map.Entry<String, String[]> e : list) home.scenarios.put(e.getKey(), e.getValue());
    }
}
