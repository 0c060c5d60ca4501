/*
 * Stand-in for the home-automation controller (a device), not the real one: the state it keeps.
 * The home is read from a data file of RN| records (one a line, see home.txt); the unit statuses,
 * scenarios, schedulers, users, API keys, notes, locks, clones and hidden units change as the app
 * writes them, and the RN|/WN|/EN| replies are rebuilt from that state.
 */
package stubs.controller;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeState {

    /** A unit the controller reports a status for (switches, shutters, sensors, room controllers). */
    static final class Unit {
        int type, level, room, id, group;
        int stat = 1;          // 1 off, 2 on (STAT last digit)
        int brt, current;      // brightness 0-100, current
        int status;            // shutter STATUS (1 up, 2 down, 11/21 stopped) or DND 11/21/0
        int temp = 250, light = 250;
        int mode, special;     // MODE last digit (0 auto, 1 manual, 2 eco); 1 holy (DAY=009), 2 vacation (ERROR=200)
        boolean night;         // night light: MODE 1x
        String ident = "";     // room-controller identifier, e.g. IO-2
    }

    /** An IGHX transmitter: one STAT bit per output. */
    static final class Ighx {
        int level, room, txId, total, mask;
    }

    /** A CoolMaster AC, keyed by its coolmasterName in BY| commands. */
    static final class Ac {
        int sn, fan, mode = 1, temp = 24, roomTemp = 26;
        boolean on, swing;
    }

    final List<String> records = new ArrayList<>();                   // home records, in order
    final Map<String, String[]> scenarios = new LinkedHashMap<>();   // hexName -> {lines, icon}
    final Set<String> running = new LinkedHashSet<>();               // running scenarios (hex)
    final Map<String, Unit> units = new LinkedHashMap<>();           // "level/room/id" -> unit
    final Map<String, Ighx> ighx = new LinkedHashMap<>();            // "level/room/txId" -> transmitter
    final Map<String, Integer> rc = new LinkedHashMap<>();           // room-controller ident -> value
    final Map<String, Integer> modbus = new LinkedHashMap<>();       // "slave,addr" -> value
    final Map<String, Ac> acs = new LinkedHashMap<>();               // coolmasterName -> AC
    final Set<String> locked = new LinkedHashSet<>();                // roomLevelId (room+level+id)
    final Map<String, Set<String>> clones = new LinkedHashMap<>();   // unitProps -> LLLRRR targets
    final Set<String> hidden = new LinkedHashSet<>();                // unitProps
    final Map<String, String> notes = new LinkedHashMap<>();         // unitProps -> hex note
    final List<String> otherStatuses = new ArrayList<>();            // status lines kept verbatim
    final Map<String, String> users = new LinkedHashMap<>();         // user -> password (plain)
    final Map<String, String> apiKeys = new LinkedHashMap<>();       // hexName -> key
    final Map<Integer, String[]> cron = new LinkedHashMap<>();       // B42 sn -> {time, operation json}
    String cmMasters = "{}";                                         // B97 CoolMaster slave name -> master name (json)
    final Set<String> vacation = new LinkedHashSet<>();              // B42|4 special (vacation) mode: unitProps, SAFETY_SYSTEM, RANDOMIZER
    final Map<String, String[]> ring1 = new LinkedHashMap<>();       // levelRoomId -> 16 ring lines
    final Map<String, Integer> menus = new LinkedHashMap<>();        // "l/r/id/type" -> value
    final Map<Integer, Integer> roomHoly = new LinkedHashMap<>();    // level*1000+room -> mode
    int holy;
    // drawer screens: automation (B35/B36/B37), voice units (B21/B22), randomizer (B24/B38), holidays
    // (B46-B49), share links (B105/B106), safety system (ASAFE), event handlers (1N/2N)
    final Map<String, String> automation = new LinkedHashMap<>();    // unit identifier -> {"menu":value,…}
    final Map<String, String> links = new LinkedHashMap<>();         // transmitProps -> AutomationLink json
    String voiceUnits = "[]";                                        // B22 json list
    String randomizer = "";                                          // B24 settings json ("" = never saved)
    boolean randomizerOn, autoFriSat;
    final Map<String, String> holidays = new LinkedHashMap<>();      // sn -> holiday json
    final Map<String, String> linkData = new LinkedHashMap<>();      // linkId -> LinkData json (B105 list)
    int safetyMode = 1, safetyReason = 1;                            // 1 off, 2 away, 3 home
    String safetyUser = "", safetySettings = "{\"homeMessage\":\"\",\"awayMessage\":\"\",\"undetectMessage\":\"\",\"tempMessage\":\"\","
            + "\"homeScenario\":\"\",\"awayScenario\":\"\",\"undetectScenario\":\"\",\"tempScenario\":\"\",\"awayArmedScenario\":\"\","
            + "\"homeArmedScenario\":\"\"}||home||away||undetect||temp";
    final List<String> events = new ArrayList<>();                   // event handler lines
    final Map<String, String> modbusEvents = new LinkedHashMap<>();  // sn -> ModBus handler event json (BBG/BBE/BBF)
    final Map<String, String[]> irAutomations = new LinkedHashMap<>();  // B15 props -> {level, room, timer, onWhenOn, offWhenOff, mode, on, off}
    final List<String> serverScheds = new ArrayList<>();              // daily scheduler lines (AKN|, AJ)
    String yearly = "{}";                                             // yearly schedulers, Combiner JSON (BT|, BU|)
    final Map<String, Set<String>> roomScenes = new LinkedHashMap<>(); // roomLevel -> scenario hex names shown there (B56/B57)
    final Set<String> apiShared = new LinkedHashSet<>();               // scenarios shared through the API (B72)
    int shareLinks;                                                   // share links made (B104)

    HomeState(Path file) throws IOException {
        String section = "";
        List<String> statusLines = new ArrayList<>();
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("CODE:")) {
                section = line.substring(5);
                continue;
            }
            switch (section) {
                case "": records.add(line); break;
                case "SCENES": addScenario(line); break;
                case "STATUS": statusLines.add(line); break;
                case "CLONES": {
                    String[] p = line.split("\\*");
                    for (int i = 1; i < p.length; i++) clones.computeIfAbsent(p[0], k -> new LinkedHashSet<>()).add(p[i]);
                    break;
                }
                case "HIDDEN": hidden.add(line); break;
                case "USERS": users.put(field(line, 1), field(line, 2)); break;
                case "LINKS": linkData.put(jsonValue(line, "linkId"), line); break;
                default: break;
            }
        }
        for (String r : records) indexRecord(r);
        for (String s : statusLines) applyStatus(s);
    }

    // ---------------------------------------------------------------- helpers

    /** 1-based '|' field, "" when missing (trailing empty fields dropped, as the app's getProps). */
    static String field(String s, int n) {
        String[] p = s.split("\\|");
        return p.length > n - 1 ? p[n - 1] : "";
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String n3(int v) {
        return v < 0 ? String.valueOf(v) : String.format("%03d", v % 1000);
    }

    static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) b.append(Integer.toHexString(x & 0xff));
        return b.toString();
    }

    static String unhex(String h) {
        if (h.length() % 2 != 0) return h;
        try {
            byte[] b = new byte[h.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return h;
        }
    }

    static String key(int level, int room, int id) {
        return level + "/" + room + "/" + id;
    }

    static int keyInt(String msg, String key) {
        int i = msg.indexOf(key);
        if (i < 0 || i + key.length() + 4 > msg.length()) return -1;
        return num(msg.substring(i + key.length() + 1, i + key.length() + 4), -1);
    }

    /** Level, room and id of a unit record (B|/K|/KS| take id = sn + 255), or null. */
    static int[] address(String r) {
        if (r.startsWith("B|") || r.startsWith("K|") || r.startsWith("KS|")) {
            String[] h = field(r, 4).split(";");
            if (h.length < 3) return null;
            return new int[]{num(h[1], 0), num(h[2], 0), num(field(r, 2), 0) + 255};
        }
        if (r.startsWith("U|") || r.startsWith("S|") || r.startsWith("Y|") || r.startsWith("YN|") || r.startsWith("X")) {
            return new int[]{num(field(r, 4), 0), num(field(r, 5), 0), num(field(r, 6), 0)};
        }
        return null;
    }

    private void indexRecord(String r) {
        int[] a = address(r);
        if (r.startsWith("U|") || r.startsWith("S|")) {
            int type = r.startsWith("S|") ? 5 : num(field(r, 7), -1);
            String[] f = r.split("\\|", -1);
            if (type == 33 || type == 35) {
                int offset = num(f[9], 0);
                Ighx x = ighx.computeIfAbsent(key(a[0], a[1], a[2] - offset), k -> new Ighx());
                x.level = a[0];
                x.room = a[1];
                x.txId = a[2] - offset;
                x.total = Math.max(x.total, num(f[11], 0));
                return;
            }
            if (type == 16) {
                Ac ac = new Ac();
                ac.sn = num(jsonValue(r, "sn"), 0);
                acs.put(jsonValue(r, "coolmasterName"), ac);
                return;
            }
            Unit u = new Unit();
            u.type = type;
            u.level = a[0];
            u.room = a[1];
            u.id = a[2];
            u.group = num(field(r, 8), 0);
            int address = f.length > 11 ? num(f[11], 0) : 0;
            switch (type) {
                case 41: u.ident = "DALI-" + address; break;
                case 42: u.ident = "DOOR-" + address % 1000; break;
                case 43: u.ident = "IO-" + (address & 0x1F); break;
                case 45: u.ident = "INPUTIO-" + (address & 0x1F); break;
                case 44:
                case 46:
                    u.ident = "IO-" + address;
                    rc.putIfAbsent("IO-" + (f.length > 9 ? num(f[9], 0) : 0), 0);
                    break;
                default: break;
            }
            if (!u.ident.isEmpty()) rc.putIfAbsent(u.ident, 0);
            units.put(key(u.level, u.room, u.id), u);
        }
    }

    /** Value of a simple JSON key ("key":value or "key":"value"), or "". */
    static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"([^\"]*)\"|[-0-9.a-z]+)").matcher(json);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    // ---------------------------------------------------------------- statuses

    /** Takes a status line from the data file into the state; lines it does not model are kept verbatim. */
    private void applyStatus(String s) {
        if (s.startsWith("BOM ")) {
            int level = keyInt(s, "LEVEL"), room = keyInt(s, "ROOM"), id = keyInt(s, "ID");
            Ighx x = ighx.get(key(level, room, id));
            if (x != null && keyInt(s, "CURRENT") >= 192) {
                x.mask = keyInt(s, "STAT");
                return;
            }
            Unit u = units.get(key(level, room, id));
            if (u != null) {
                if (s.contains("STATUS=")) u.status = keyInt(s, "STATUS");
                else if (s.contains("STAT=")) u.stat = keyInt(s, "STAT") % 10 == 2 ? 2 : 1;
                if (s.contains("BRT=")) u.brt = keyInt(s, "BRT");
                if (s.contains("CURRENT=")) u.current = keyInt(s, "CURRENT");
                if (s.contains("TMP=")) u.temp = keyInt(s, "TMP");
                if (s.contains("LIGHT=")) u.light = keyInt(s, "LIGHT");
                return;
            }
        } else if (s.startsWith("B100|STATUS|")) {
            rc.put(field(s, 3), num(field(s, 4), 0));
            return;
        } else if (s.startsWith("BQ|")) {
            for (String e : field(s, 2).split(";")) {
                String[] p = e.split(",");
                if (p.length == 3) modbus.put(p[0] + "," + p[1], num(p[2], 0));
            }
            return;
        } else if (s.startsWith("BC===")) {
            int sn = num(s.substring(5, s.indexOf(';')), -1);
            for (Ac ac : acs.values()) {
                if (ac.sn == sn) {
                    ac.on = "true".equals(jsonValue(s, "on"));
                    ac.swing = "true".equals(jsonValue(s, "swing"));
                    ac.fan = List.of("low", "medium", "high").indexOf(jsonValue(s, "fanLevel"));
                    ac.mode = List.of("auto", "cool", "heat").indexOf(jsonValue(s, "mode"));
                    ac.temp = num(jsonValue(s, "temp"), 24);
                    ac.roomTemp = num(jsonValue(s, "roomTemp"), 26);
                }
            }
            return;
        } else if (s.startsWith("B23|")) {
            if ("1".equals(field(s, 3))) locked.add(field(s, 2));
            return;
        }
        otherStatuses.add(s);
    }

    /** The status line the app expects for a unit, or null for kinds that report none. */
    String statusLine(Unit u) {
        String where = "LEVEL=" + n3(u.level) + " ROOM=" + n3(u.room) + " ID=" + n3(u.id);
        switch (u.type) {
            case 0: case 2: case 3: case 24: {
                String code = u.type == 2 ? "087" : u.type == 3 ? "086" : "069";
                return "BOM " + code + " " + where + " STAT=" + n3(u.stat) + " BRT=" + n3(u.brt) + " CURRENT=" + n3(u.current)
                        + modeDayError(u) + " EOM";
            }
            case 1:
                return "BOM 084 " + where + " STATUS=" + n3(u.status) + " CURRENT=" + n3(u.current) + modeDayError(u) + " EOM";
            case 9:
                return "BOM 084 " + where + " STATUS=" + n3(u.status) + " CURRENT=000 MODE=000 DAY=001 ERROR=000 EOM";
            case 5:
                return "BOM 016 " + where + " TMP=" + n3(u.temp) + " LIGHT=" + n3(u.light) + " TX=000 EOM";
            default:
                return null;
        }
    }

    private static String modeDayError(Unit u) {
        return " MODE=" + n3((u.night ? 10 : 0) + u.mode) + " DAY=" + (u.special == 1 ? "009" : "001") + " ERROR=" + (u.special == 2 ? "200" : "000");
    }

    String ighxLine(Ighx x) {
        return "BOM 069 LEVEL=" + n3(x.level) + " ROOM=" + n3(x.room) + " ID=" + n3(x.txId) + " STAT=" + n3(x.mask)
                + " BRT=" + n3(x.total) + " CURRENT=192 MODE=000 DAY=001 ERROR=000 LOWS-5,5,5,5;; EOM";
    }

    static String rcLine(String ident, int value) {
        return "B100|STATUS|" + ident + "|" + value + "|0|-1|1|";
    }

    String modbusLine() {
        List<String> p = new ArrayList<>();
        modbus.forEach((k, v) -> p.add(k + "," + v));
        return "BQ|" + String.join(";", p) + "|0|";
    }

    static String acLine(Ac ac) {
        return "BC===" + ac.sn + ";{\"on\":" + ac.on + ",\"fanLevel\":\"" + new String[]{"low", "medium", "high"}[Math.max(0, ac.fan)]
                + "\",\"mode\":\"" + new String[]{"auto", "cool", "heat"}[Math.max(0, ac.mode)] + "\",\"swing\":" + ac.swing
                + ",\"temp\":" + ac.temp + ",\"roomTemp\":" + ac.roomTemp + ",\"automationMode\":-1,\"secsOn\":0}";
    }

    /** Every current status, in the form of unsolicited messages (with '|' as the app expects). */
    List<String> allStatuses() {
        List<String> out = new ArrayList<>();
        for (Unit u : units.values()) {
            String l = statusLine(u);
            if (l != null) out.add(l);
        }
        for (Ighx x : ighx.values()) out.add(ighxLine(x));
        rc.forEach((k, v) -> out.add(rcLine(k, v)));
        if (!modbus.isEmpty()) out.add(modbusLine());
        for (Ac ac : acs.values()) out.add(acLine(ac));
        for (String l : locked) out.add("B23|" + l + "|1|");
        for (String v : vacation) out.add("B42|4|" + v + "|");
        roomHoly.forEach((k, v) -> out.add("B44|" + k + "|" + v + "|"));
        out.add("B46|" + holy + "|");
        out.add("B38|" + (randomizerOn ? 2 : 3) + "|");
        out.addAll(otherStatuses);
        return out;
    }

    // ---------------------------------------------------------------- replies built from state

    String rnLine() {
        StringBuilder b = new StringBuilder("RN|").append(String.join(";;;", records));
        b.append("CODE:SCENES");
        scenarios.forEach((k, v) -> b.append(";;;").append(scenarioToken(k, v)));
        b.append("CODE:STATUS");
        for (String s : allStatuses()) b.append(";;;").append(s);
        b.append("CODE:CLONES");
        clones.forEach((k, v) -> {
            if (!v.isEmpty()) b.append(";;;").append(k).append("*").append(String.join("*", v));
        });
        b.append("CODE:HIDDEN");
        for (String h : hidden) b.append(";;;").append(h);
        return b.toString();
    }

    String wnLine() {
        StringBuilder b = new StringBuilder("WN|");
        for (String s : allStatuses()) b.append(s.replace("|", "[")).append("|");
        return b.toString();
    }

    String enLine() {
        StringBuilder b = new StringBuilder("EN");
        scenarios.forEach((k, v) -> b.append(",").append(scenarioToken(k, v)));
        return b.toString();
    }

    static String scenarioToken(String hexName, String[] v) {
        return hexName + "|" + v[0] + "|" + v[1];
    }

    void addScenario(String token) {
        scenarios.put(field(token, 1), new String[]{field(token, 2), field(token, 3).isEmpty() ? "-1" : field(token, 3)});
    }

    /** The 25-char key of "aa" scenario lines: the last 25 hex digits of md5(hexName). */
    static String md5Key(String hexName) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(hexName.getBytes())) s.append(String.format("%02x", x));
            return s.substring(s.length() - 25);
        } catch (Exception e) {
            return hexName;
        }
    }

    // ---------------------------------------------------------------- writes

    /**
     * Applies a unit frame (type, level, room, id, cmd1, cmd2) to the state and returns the status
     * lines that changed (empty when the address or the operation is not modelled).
     */
    List<String> operate(int type, int level, int room, int id, int cmd1, int cmd2) {
        List<String> out = new ArrayList<>();
        Ighx x = ighx.get(key(level, room, id));
        Unit u = units.get(key(level, room, id));
        if (x != null && (type == 80 || type == 81) && (u == null || cmd2 != 0)) {
            int bits = (cmd2 == 0 ? 0xFF : cmd2) & ((1 << x.total) - 1);
            if (type == 81 || cmd1 == 55 || cmd1 == 300) x.mask ^= bits;
            else if (cmd1 == 0) x.mask &= ~bits;
            else x.mask |= bits;
            out.add(ighxLine(x));
            return out;
        }
        if (u == null || (type != 80 && type != 81)) return out;
        if (!u.ident.isEmpty()) {
            int old = rc.getOrDefault(u.ident, 0);
            int v = cmd1 == 55 || (cmd1 >= 700 && cmd1 <= 954) ? (old == 0 ? (cmd1 >= 700 ? cmd1 - 700 : 254) : 0)
                    : cmd1 == 300 ? 254 : Math.min(cmd1, 254);
            rc.put(u.ident, v);
            out.add(rcLine(u.ident, v));
            return out;
        }
        if (type == 81 && cmd1 != 55 && u.type != 5 && u.type != 9) {
            // 0x51 table writes: modes 1 auto, 2 eco, 3 manual; night light 5 on, 6 off; 60 normal, 61 holy, 62 vacation
            if (cmd1 >= 1 && cmd1 <= 3) u.mode = new int[]{0, 2, 1}[cmd1 - 1];
            else if (cmd1 == 5 || cmd1 == 6) u.night = cmd1 == 5;
            else if (cmd1 >= 60 && cmd1 <= 62) u.special = cmd1 - 60;
            else return out;
            String l = statusLine(u);
            if (l != null) out.add(l);
            return out;
        }
        switch (u.type) {
            case 1:
                // CURRENT carries the position of a shutter
                if (cmd1 == 100 || cmd1 == 122) { u.status = 1; u.current = 100; }
                else if (cmd1 == 0 || cmd1 == 121) { u.status = 2; u.current = 0; }
                else if (cmd1 == 101) u.status = 11;
                else if (cmd1 > 0 && cmd1 < 100) { u.status = 0; u.current = cmd1; }
                break;
            case 9:
                u.status = cmd1 == 0 ? 0 : cmd1 == 100 ? 11 : 21;
                break;
            case 5:
                return out;
            default:
                if (type == 81 || cmd1 == 55 || cmd1 == 300) u.stat = u.stat == 2 ? 1 : 2;
                else if (cmd1 == 0) u.stat = 1;
                else if (cmd1 <= 100) { u.stat = 2; u.brt = cmd1; }
                else return out;
                if (u.stat == 2 && u.brt == 0) u.brt = 100;
                u.current = u.stat == 2 ? 10 : 0;
        }
        String l = statusLine(u);
        if (l != null) out.add(l);
        return out;
    }

    /** Runs 27-char scenario lines: unit lines ("1"+transmitProps+type+cmd1+cmd2) and "aa"+md5 runs. */
    List<String> runLines(String oneLiner, int depth) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i + 27 <= oneLiner.length(); i += 27) {
            String l = oneLiner.substring(i, i + 27);
            if (l.startsWith("1")) {
                out.addAll(operate(num(l.substring(19, 21), -1), num(l.substring(13, 16), -1), num(l.substring(10, 13), -1),
                        num(l.substring(16, 19), -1), num(l.substring(21, 24), -1), num(l.substring(24, 27), 0)));
            } else if (l.startsWith("aa") && depth < 5) {
                for (Map.Entry<String, String[]> e : scenarios.entrySet()) {
                    if (md5Key(e.getKey()).equals(l.substring(2))) out.addAll(runLines(e.getValue()[0], depth + 1));
                }
            }
        }
        return out;
    }

    String asLine() {
        return "AS|" + String.join(";;", running) + "|";
    }

    /** Finds the record of a unit (by level, room, id) or of a room (id -1). */
    int recordIndex(int level, int room, int id) {
        for (int i = 0; i < records.size(); i++) {
            String r = records.get(i);
            if (id == -1) {
                if (r.startsWith("R|") && num(field(r, 4), -1) == level && num(field(r, 5), -1) == room) return i;
            } else {
                int[] a = address(r);
                if (a != null && a[0] == level && a[1] == room && a[2] == id) return i;
            }
        }
        return -1;
    }

    /** Replaces 1-based field n of record i. */
    /** Adds or replaces the button/keypad record kind|sn|hexName|h1h2;level;room|ops| (B27/B29/B40 take renameProps "h1h2;level;room;[freq;]"). */
    void putKeyRecord(String kind, String sn, String renameProps, String hexName, String ops) {
        StringBuilder place = new StringBuilder();
        for (String part : renameProps.split(";")) place.append(place.length() == 0 ? "" : ";").append(num(part, 0));
        String r = kind + "|" + sn + "|" + hexName + "|" + place + "|" + ops + "|";
        for (int i = 0; i < records.size(); i++)
            if (records.get(i).startsWith(kind + "|" + sn + "|")) { records.set(i, r); return; }
        records.add(r);
    }

    void setField(int i, int n, String value) {
        String[] f = records.get(i).split("\\|", -1);
        if (f.length > n - 1) {
            f[n - 1] = value;
            records.set(i, String.join("|", f));
        }
    }

    /** Renames (B13) or sets the icon of (B12) a unit or room given by renameProps "h1h2;level;room[;id];". */
    void renameOrIcon(boolean icon, String kind, String renameProps, String value) {
        String[] p = renameProps.split(";");
        if (p.length < 3) return;
        int i = recordIndex(num(p[1], -1), num(p[2], -1), kind.equals("R") || p.length < 4 ? -1 : num(p[3], -1));
        if (i < 0) return;
        String r = records.get(i);
        if (!icon) {
            setField(i, r.startsWith("B|") || r.startsWith("K|") || r.startsWith("KS|") ? 3 : 2, value);
        } else if (r.startsWith("R|")) {
            records.set(i, r.replaceAll("sIcon\\d*e", ""));
            setField(i, 6, value);
        } else {
            r = r.replaceAll("sIcon\\d*e\\|?", "");
            records.set(i, r + (r.endsWith("|") ? "" : "|") + "sIcon" + value + "e|");
        }
    }

    /** Puts the room records in the order of a BBC| list ("<room N3><level N3>," each); the others keep their places. */
    void orderRooms(String order) {
        List<Integer> slots = new ArrayList<>();
        List<String> rooms = new ArrayList<>();
        for (String rl : order.split(",")) {
            int i = rl.length() == 6 ? recordIndex(num(rl.substring(3), -1), num(rl.substring(0, 3), -1), -1) : -1;
            if (i >= 0 && !slots.contains(i)) {
                slots.add(i);
                rooms.add(records.get(i));
            }
        }
        List<Integer> sorted = new ArrayList<>(slots);
        java.util.Collections.sort(sorted);
        for (int k = 0; k < sorted.size(); k++) records.set(sorted.get(k), rooms.get(k));
    }

    /** Moves a unit record (B61) from one address to another. */
    void moveUnit(int level, int room, int id, int newLevel, int newRoom, int newId) {
        int i = recordIndex(level, room, id);
        if (i < 0 || !records.get(i).startsWith("U|")) return;
        setField(i, 4, String.valueOf(newLevel));
        setField(i, 5, String.valueOf(newRoom));
        setField(i, 6, String.valueOf(newId));
        Unit u = units.remove(key(level, room, id));
        if (u != null) {
            u.level = newLevel;
            u.room = newRoom;
            u.id = newId;
            units.put(key(newLevel, newRoom, newId), u);
        }
    }

    /** The unitProps of the socket (type 2) that powers the IR units of a room (B11), or "-1". */
    String powerUnitProps(int level, int room) {
        for (String r : records) {
            int[] a = address(r);
            if (r.startsWith("U|") && field(r, 7).equals("2") && a[0] == level && a[1] == room) {
                return "U" + String.format("%06d", num(field(r, 3), 0)) + n3(room) + n3(level) + n3(a[2]);
            }
        }
        return "-1";
    }

    /** A free unit id in a room (B60). */
    int freeId(int level, int room) {
        int max = 0;
        for (String r : records) {
            int[] a = address(r);
            if (a != null && a[0] == level && a[1] == room && a[2] < 255) max = Math.max(max, a[2]);
        }
        return max + 1;
    }
}
