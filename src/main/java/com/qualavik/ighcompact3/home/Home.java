/*
 * Builds the in-memory model of a home from one server text line. The line is split on ";;;" into
 * records, and each record's prefix decides what it does: set the home name and h1h2 value, add an
 * IGHC, a level or a room, or create a unit and place it in the room whose room and level numbers
 * match. A unit record only lands if its "R|" room came earlier in the same line, and a "C|"
 * channel record only lands if its IR unit was already imported. A unit whose room is not found is
 * dropped without any message. The lookups that follow are linear scans over the lists that each
 * import replaces.
 */
package com.qualavik.ighcompact3.home;

import android.util.Log;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.APIUnit.ApiUnit;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.Thermostats.ThermostatGroup;
import com.qualavik.ighcompact3.home.dmx.DMXGroup;
import com.qualavik.ighcompact3.home.dmx.DMXUnit;
import com.qualavik.ighcompact3.home.dmx.RDMUnit;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDoor;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIoButton;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter;
import com.qualavik.ighcompact3.managers.ClientManager;

import java.util.ArrayList;

public class Home {
    private String name;
    private String dns;
    /**
     * Read from field 3 of the "H|" record, defaulting to 0. Prefixes render it as six letters.
     */
    private int h1h2;
    private ArrayList<Level> levels = new ArrayList<>();
    private ArrayList<Room> rooms = new ArrayList<>();
    /**
     * Unlike rooms and levels, this list is cleared in place on import rather than replaced, so a
     * caller holding it sees it emptied. A caller holding an old rooms or levels list keeps the
     * old contents.
     */
    private ArrayList<IGHC> ighcs = new ArrayList<>();

    public ArrayList<Room> getRooms() {
        return rooms;
    }
    public ArrayList<Level> getLevels() {
        return levels;
    }

    public String getName() {
        return name;
    }
    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    /**
     * Replaces only rooms and levels with new lists. Name, dns, h1h2 and the IGHC list keep their
     * values.
     */
    public void clear() {
        rooms = new ArrayList<>();
        levels = new ArrayList<>();
    }

    public ArrayList<IGHC> getIghcs() {
        return ighcs;
    }

    public int getH1h2() {
        return h1h2;
    }

    /**
     * Scans rooms in order, then each room's units, and returns the first IRUnit whose
     * compareWithProps accepts the given props, 4 and source. Returns null when none match, so a
     * channel for an unknown unit is discarded.
     */
    private IRUnit getIrUnit(String unitProps, int source) {
        for (Room r : rooms) {
            for (UnitIdentifier unit : r.getUnits()) {
                if ((unit.getUnit() instanceof IRUnit)) {
                    IRUnit irUnit = (IRUnit) unit.getUnit();
                    if (irUnit.compareWithProps(unitProps, 4, source)) {
                        return (IRUnit) unit.getUnit();
                    }
                }
            }
        }
        return null;
    }

    public void importHomeServerLine(String home) {
        // Always overwrites any value set through setDns with the stored "dns" item, or "" when
        // there is none.
        dns = ClientManager.INSTANCE.getItem("dns", "");
        rooms = new ArrayList<>();
        levels = new ArrayList<>();
        ighcs.clear();
        // An empty input still yields one empty record, which matches no prefix and is printed by
        // the final else.
        String[] homeL = home.split(";;;");
        Room room;
        for (String s : homeL) {
            // The prefixes do not shadow each other. "KS|" does not start with "K|", and "YN|"
            // does not start with "Y|", so each reaches its own branch. Any record beginning with
            // "X" is treated as an IR unit.
            if (s.startsWith("H|")) {
                name = GPHelper.hexToString(GPHelper.getProps(s, 2));
                h1h2 = GPHelper.convertToInt(GPHelper.getProps(s, 3), 0);
            } else if (s.startsWith("I|")) {
                ighcs.add(new IGHC(s));
            } else if (s.startsWith("L|")) {
                levels.add(new Level(s));
            } else if (s.startsWith("R|")) {
                rooms.add(new Room(s));
            } else if (s.startsWith("Y|") || s.startsWith("YN|") || s.startsWith("X")) {
                IRUnit irUnit = new IRUnit(s);
                // Rooms are only known once their "R|" record has been read, so a unit listed
                // before its room is lost.
                room = findRoom(irUnit.getRoom(), irUnit.getLevel());
                if (room != null) room.addUnit(new UnitIdentifier(irUnit));
            } else if (s.startsWith("C|")) {
                // The lookup key concatenates fields 4, 5 and 6 of the "C|" record. The source
                // comes from field 8, and is -1 when that field is not a number. The new channel
                // takes its name from hex-decoded field 2 and its second value from field 7.
                IRUnit irUnit = getIrUnit(GPHelper.getProps(s, 4) + GPHelper.getProps(s, 5) + GPHelper.getProps(s, 6), GPHelper.convertToInt(GPHelper.getProps(s, 8), -1));
                if (irUnit != null) {
                    irUnit.getChannels().add(new IRChannel(GPHelper.hexToString(GPHelper.getProps(s, 2)),
                            GPHelper.getProps(s, 7)));
                }
            } else if (s.startsWith("B|")) {
                IGHButton ighButton = new IGHButton(s);
                room = findRoom(ighButton.getRoom(), ighButton.getLevel());
                if (room != null) room.addUnit(new UnitIdentifier(ighButton));
            } else if (s.startsWith("K|")) {
                IGHKeypad ighKeypad = new IGHKeypad(s);
                room = findRoom(ighKeypad.getRoom(), ighKeypad.getLevel());
                if (room != null) room.addUnit(new UnitIdentifier(ighKeypad));
            } else if (s.startsWith("KS|")) {
                KeypadS keypadS = new KeypadS(s);
                room = findRoom(keypadS.getRoom(), keypadS.getLevel());
                if (room != null) room.addUnit(new UnitIdentifier(keypadS));
            } else if (s.startsWith("S|")) {
                IGHSwitch ighswitch = new IGHSwitch(s);
                room = findRoom(ighswitch.getRoom(), ighswitch.getLevel());
                if (room != null) room.addUnit(new UnitIdentifier(ighswitch));
            } else if (s.startsWith("U|")) {
                // A missing or non-numeric type becomes -1, which falls to the default branch and
                // is logged.
                int unitType = GPHelper.convertToInt(GPHelper.getProps(s, 7), -1);
                switch (unitType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 9:
                    case 15:
                    case 23:
                    case 24:
                        // type 23 is only a switch when flag 13 is "true"
                        if (unitType != 23 || GPHelper.getProps(s, 13).equalsIgnoreCase("true")) {
                            IGHSwitch ighLighSwitch = new IGHSwitch(s);
                            room = findRoom(ighLighSwitch.getRoom(), ighLighSwitch.getLevel());
                            if (room != null)
                                room.addUnit(new UnitIdentifier(ighLighSwitch));
                            break;
                        }
                        // A type 23 record whose flag is anything other than "true" is skipped
                        // silently, without the not-implemented log of the default branch.
                        break;
                    case 27:
                        Somfy somfy = new Somfy(s);
                        room = findRoom(somfy.getRoom(), somfy.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(somfy));
                        break;
                    case 6:
                        TcpUnit tcpUnit = new TcpUnit(s);
                        room = findRoom(tcpUnit.getRoom(), tcpUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(tcpUnit));
                        break;
                    case 7:
                        DMXUnit dmxUnit = new DMXUnit(s);
                        room = findRoom(dmxUnit.getRoom(), dmxUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(dmxUnit));
                        break;
                    case 26:
                        SpotifyUnit spotifyUnit = new SpotifyUnit(s);
                        room = findRoom(spotifyUnit.getRoom(), spotifyUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(spotifyUnit));
                        break;
                    case 25:
                        ProvisionCam ipCam = new ProvisionCam(s);
                        room = findRoom(ipCam.getRoom(), ipCam.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(ipCam));
                        break;
                    case 19:
                        // one line holds several units; read until the index runs out
                        int i = -1;
                        ModBusUnit thermoUnit = null;
                        room = null;
                        do {
                            i++;
                            thermoUnit = new ModBusUnit(s, i);
                            // A getH1h2() of -1 is the only signal that index i is past the last
                            // unit on the line.
                            if (thermoUnit.getH1h2() == -1) break;
                            // The room is looked up again only while it is still null. Once found,
                            // it is reused for every later unit on the line, whatever their own
                            // room and level. For example, if unit 0 names room 2 on level 1,
                            // units 1 and 2 also go to room 2 on level 1.
                            if (room == null) room = findRoom(thermoUnit.getRoom(), thermoUnit.getLevel());
                            if (room != null) room.addUnit(new UnitIdentifier(thermoUnit));
                        } while (true);
                        break;
                    case 20:
                        ApiUnit apiUnit = new ApiUnit(s);
                        room = findRoom(apiUnit.getRoom(), apiUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(apiUnit));
                        break;
                    case 16:
                        CoolMaster coolMaster = new CoolMaster(s);
                        room = findRoom(coolMaster.getRoom(), coolMaster.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(coolMaster));
                        break;
                    case 31:
                        CoolmasterGroup mcg = new CoolmasterGroup(s);
                        room = findRoom(mcg.getRoom(), mcg.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(mcg));
                        break;
                    case 32:
                        ThermostatGroup thermostatGroup = new ThermostatGroup(s);
                        room = findRoom(thermostatGroup.getRoom(), thermostatGroup.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(thermostatGroup));
                        break;
                    case 8:
                        DMXGroup dmxGroup = new DMXGroup(s);
                        room = findRoom(dmxGroup.getRoom(), dmxGroup.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(dmxGroup));
                        break;
                    // Types 33 and 35 both build the same IGHX unit.
                    case 33:
                    case 35:
                        IGHX ighx = new IGHX(s);
                        room = findRoom(ighx.getRoom(), ighx.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(ighx));
                        break;
                    case 30:
                        SomfyRTS somfyRTS = new SomfyRTS(s);
                        room = findRoom(somfyRTS.getRoom(), somfyRTS.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(somfyRTS));
                        break;
                    case 36:
                        RDMUnit rdmUnit = new RDMUnit(s);
                        room = findRoom(rdmUnit.getRoom(), rdmUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(rdmUnit));
                        break;
                    case 28:
                        DaliUnit daliUnit = new DaliUnit(s);
                        room = findRoom(daliUnit.getRoom(), daliUnit.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(daliUnit));
                        break;
                    case 37:
                        DmxExchanger dmxExchanger = new DmxExchanger(s);
                        room = findRoom(dmxExchanger.getRoom(), dmxExchanger.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(dmxExchanger));
                        break;

                    /********************* roomControllers ***************************/
                    case 45:
                        RoomControllerIoButton ioButton = new RoomControllerIoButton(s);
                        room = findRoom(ioButton.getRoom(), ioButton.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(ioButton));
                        break;
                    case 43:
                        RoomControllerIo roomControllerIo = new RoomControllerIo(s);
                        room = findRoom(roomControllerIo.getRoom(), roomControllerIo.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(roomControllerIo));
                        break;
                    case 41:
                        RoomControllerDali roomControllerDali = new RoomControllerDali(s);
                        room = findRoom(roomControllerDali.getRoom(), roomControllerDali.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(roomControllerDali));
                        break;
                    case 46:
                        RoomControllerShutter roomControllerShutter = new RoomControllerShutter(s);
                        room = findRoom(roomControllerShutter.getRoom(), roomControllerShutter.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(roomControllerShutter));
                        break;
                    case 44:
                        RoomControllerDnd roomControllerDnd = new RoomControllerDnd(s);
                        room = findRoom(roomControllerDnd.getRoom(), roomControllerDnd.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(roomControllerDnd));
                        break;
                    case 42:
                        RoomControllerDoor roomControllerDoor = new RoomControllerDoor(s);
                        room = findRoom(roomControllerDoor.getRoom(), roomControllerDoor.getLevel());
                        if (room != null) room.addUnit(new UnitIdentifier(roomControllerDoor));
                        break;
                    default:
                        // Unknown unit types are written both to standard output and to the
                        // Android log under tag "abc". The log entry holds the decoded field 2,
                        // the type and the raw record. Nothing is added to the model.
                        System.out.println("NIY Line importHomeServerLine: " + GPHelper.hexToString(GPHelper.getProps(s, 2)) + " " + unitType + "," + s);
                        Log.i("abc","NIY Line importHomeServerLine: " + GPHelper.hexToString(GPHelper.getProps(s, 2)) + " " + unitType + "," + s);

                }
            } else {
                // Records with an unrecognised prefix are only printed.
                System.out.println(s);
            }
        }
    }

    /**
     * Returns the first room whose room and level numbers both match, so the earliest of any
     * duplicates wins. Returns null when nothing matches, and callers then drop the unit.
     */
    public Room findRoom(int room, int level) {
        for (Room r : rooms) {
            if (r.getRoom() == room && r.getLevel() == level) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the first IGHC with this frequency, or null.
     */
    public IGHC ighcForFreq(int freq) {
        for (IGHC i : ighcs) {
            if (i.getFreq() == freq) {
                return i;
            }
        }
        return null;
    }

    /**
     * Returns an empty string, never null, when no IGHC has this frequency.
     */
    public String getIghcNameFor(int freq) {
        IGHC ighc = ighcForFreq(freq);
        if (ighc == null) {
            return "";
        }
        return ighc.getName();
    }

    /**
     * Joins three letters built from the first IGHC's frequency with h1h2 as six letters. Returns
     * null when no IGHC was imported. This reads this home's own h1h2 directly.
     */
    public String getFirstIghcPrefix() {
        if (ighcs.size() > 0)
            return GPHelper.threeLetters(ighcs.get(0).getFreq()) + GPHelper.xLetters(getH1h2(), 6);
        return null;
    }

    /**
     * Returns the name of the first imported IGHC, or "" when the list is empty.
     */
    public String getFirstIghc() {
        if (ighcs.size() > 0)
            return ighcs.get(0).getName();
        return "";
    }

    /**
     * Does not stop at the first match. Every TcpUnit in every room whose id equals unitId
     * receives the same channel.
     */
    public void addTcpChannel(String unitId, String x, String y, String n) {
        for (Room r : rooms) {
            for (UnitIdentifier ui : r.getUnits()) {
                if (ui.getUnit() instanceof TcpUnit) {
                    TcpUnit u = ((TcpUnit) ui.getUnit());
                    if (u.getTcpUnitId().equals(unitId)) {
                        u.addChannel(x, y, n);
                    }
                }
            }
        }

    }
}
