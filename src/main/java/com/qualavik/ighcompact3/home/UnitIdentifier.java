/*
 * Wraps a single home unit of one of many concrete kinds so units can be stored, compared and
 * sorted the same way. Each constructor fills exactly one typed slot, and getUnit returns it as a
 * BaseUnit by checking the slots in a fixed order. equals and hashCode cover every slot, and
 * compareTo orders identifiers by the wrapped unit's rating, highest first. Because overloads are
 * chosen by the argument's static type, a SpotifyUnit passed as an IGHSwitch lands in the
 * ighSwitch slot and is then not equal to one wrapped through the SpotifyUnit constructor.
 */
package com.qualavik.ighcompact3.home;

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

import java.util.Objects;

public class UnitIdentifier implements Comparable<UnitIdentifier>{
    /**
     * Each constructor sets one of these slots and leaves all the others null.
     */
    private DmxExchanger dmxExchanger = null;
    private IGHSwitch ighSwitch = null;
    private IRUnit irUnit = null;
    private DMXUnit dmxUnit = null;
    private RDMUnit rdmUnit = null;
    private IGHUnit ighUnit = null;
    private Scenario scenario = null;
    private ModBusUnit modBusUnit = null;
    private CoolMaster coolMaster = null;
    private ProvisionCam camera = null;
    private TcpUnit tcpUnit = null;
    private SpotifyUnit spotifyUnit = null;
    private Somfy somfy = null;
    private DaliUnit daliUnit = null;
    private IGHButton button = null;
    private IGHKeypad keypad = null;
    private ApiUnit apiUnit = null;
    private SomfyRTS somfyRTS = null;
    private KeypadS keypadS = null;
    private IGHX ighx = null;
    private CoolmasterGroup coolmasterGroup = null;
    private ThermostatGroup thermostatGroup = null;
    private ScenarioClone scenarioClone = null;
    private DMXGroup dmxGroup = null;
    private RoomControllerDali roomDali = null;
    private RoomControllerIo roomIo = null;
    private RoomControllerIoButton roomIoButton = null;
    private RoomControllerDoor roomDoor = null;
    private RoomControllerDnd roomDnd = null;
    private RoomControllerShutter roomShutter = null;

    public UnitIdentifier(ApiUnit apiUnit) { this.apiUnit = apiUnit; }

    public UnitIdentifier(CoolMaster coolMaster) {
        this.coolMaster = coolMaster;
    }

    public UnitIdentifier(CoolmasterGroup coolmasterGroup) {
        this.coolmasterGroup = coolmasterGroup;
    }

    public UnitIdentifier(DaliUnit daliUnit) {
        this.daliUnit = daliUnit;
    }

    public UnitIdentifier(DmxExchanger dmxExchanger) {
        this.dmxExchanger = dmxExchanger;
    }

    public UnitIdentifier(IGHButton button) {
        this.button = button;
    }

    public UnitIdentifier(IGHKeypad keypad) {
        this.keypad = keypad;
    }

    /**
     * SpotifyUnit and TcpUnit extend IGHSwitch, so they arrive here whenever the argument's static
     * type is IGHSwitch; their own overloads are taken only for their own static types.
     */
    public UnitIdentifier(IGHSwitch IGHSwitch) {
        this.ighSwitch = IGHSwitch;
    }

    public UnitIdentifier(IGHX ighx) { this.ighx = ighx; }

    public UnitIdentifier(IRUnit irUnit) {
        this.irUnit = irUnit;
    }

    public UnitIdentifier(KeypadS keypadS) { this.keypadS = keypadS; }

    public UnitIdentifier(ProvisionCam camera) {
        this.camera = camera;
    }

    public UnitIdentifier(Scenario scenario) {
        this.scenario = scenario;
    }

    public UnitIdentifier(ScenarioClone scenarioClone) { this.scenarioClone = scenarioClone; }

    public UnitIdentifier(Somfy somfy) {
        this.somfy = somfy;
    }

    public UnitIdentifier(SomfyRTS somfyRTS) {
        this.somfyRTS = somfyRTS;
    }

    public UnitIdentifier(SpotifyUnit spotifyUnit) {
        this.spotifyUnit = spotifyUnit;
    }

    public UnitIdentifier(TcpUnit tcpUnit) {
        this.tcpUnit = tcpUnit;
    }

    public UnitIdentifier(ModBusUnit modBusUnit) { this.modBusUnit = modBusUnit; }

    public UnitIdentifier(ThermostatGroup thermostatGroup) { this.thermostatGroup = thermostatGroup; }

    public UnitIdentifier(DMXGroup dmxGroup) {
        this.dmxGroup = dmxGroup;
    }

    public UnitIdentifier(DMXUnit dmxUnit) { this.dmxUnit = dmxUnit; }

    public UnitIdentifier(RDMUnit rdmUnit) {
        this.rdmUnit = rdmUnit;
    }

    public UnitIdentifier(RoomControllerDali roomDali) {
        this.roomDali = roomDali;
    }

    public UnitIdentifier(RoomControllerDnd roomDnd) {
        this.roomDnd = roomDnd;
    }

    public UnitIdentifier(RoomControllerDoor roomDoor) {
        this.roomDoor = roomDoor;
    }

    public UnitIdentifier(RoomControllerIo roomIo) {
        this.roomIo = roomIo;
    }

    public UnitIdentifier(RoomControllerIoButton roomIoButton) {
        this.roomIoButton = roomIoButton;
    }

    public UnitIdentifier(RoomControllerShutter roomShutter) {
        this.roomShutter = roomShutter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UnitIdentifier that = (UnitIdentifier) o;
        // True only when every slot holds equal values, so two identifiers match when the same
        // slot wraps equal units; a null slot matches only a null slot.
        return !(!Objects.equals(dmxExchanger, that.dmxExchanger) || !Objects.equals(ighSwitch, that.ighSwitch) || !Objects.equals(irUnit, that.irUnit) || !Objects.equals(dmxUnit, that.dmxUnit) || !Objects.equals(rdmUnit, that.rdmUnit) || !Objects.equals(ighUnit, that.ighUnit) || !Objects.equals(scenario, that.scenario) || !Objects.equals(modBusUnit, that.modBusUnit) || !Objects.equals(coolMaster, that.coolMaster) || !Objects.equals(camera, that.camera) || !Objects.equals(tcpUnit, that.tcpUnit) || !Objects.equals(spotifyUnit, that.spotifyUnit) || !Objects.equals(somfy, that.somfy) || !Objects.equals(daliUnit, that.daliUnit) || !Objects.equals(button, that.button) || !Objects.equals(keypad, that.keypad) || !Objects.equals(apiUnit, that.apiUnit) || !Objects.equals(somfyRTS, that.somfyRTS) || !Objects.equals(keypadS, that.keypadS) || !Objects.equals(ighx, that.ighx) || !Objects.equals(coolmasterGroup, that.coolmasterGroup) || !Objects.equals(thermostatGroup, that.thermostatGroup) || !Objects.equals(scenarioClone, that.scenarioClone) || !Objects.equals(dmxGroup, that.dmxGroup) || !Objects.equals(roomDali, that.roomDali) || !Objects.equals(roomIo, that.roomIo) || !Objects.equals(roomIoButton, that.roomIoButton) || !Objects.equals(roomDoor, that.roomDoor) || !Objects.equals(roomDnd, that.roomDnd) || !Objects.equals(roomShutter, that.roomShutter));
    }

    @Override
    public int hashCode() {

        // Hashes exactly the slots that equals compares, so equal identifiers always share a hash
        // code.
        return Objects.hash(dmxExchanger, ighSwitch, irUnit, dmxUnit, rdmUnit, ighUnit, scenario, modBusUnit, coolMaster, camera, tcpUnit, spotifyUnit, somfy, daliUnit, button, keypad, apiUnit, somfyRTS, keypadS, ighx, coolmasterGroup, thermostatGroup, scenarioClone, dmxGroup, roomDali, roomIo, roomIoButton, roomDoor, roomDnd, roomShutter);
    }

    @Override
    public int compareTo(UnitIdentifier otherId) {
        // Subtracts this rating from the other's, so higher ratings sort first: ratings 3 for this
        // and 5 for the other give 2, placing this after the other. Equal ratings return 0 even
        // when equals is false, which matters in sorted sets and maps.
        return otherId.getUnit().getRating() - this.getUnit().getRating();
    }

    /**
     * Returns the first non-null slot in the order below; since each constructor fills one slot,
     * the order only decides which check succeeds, and ighSwitch is checked last.
     */
    public BaseUnit getUnit() {
        if (ighx != null) return ighx;
        else if (scenario != null) return scenario;
        else if (irUnit != null) return irUnit;
        else if (dmxUnit != null) return dmxUnit;
        else if (modBusUnit != null) return modBusUnit;
        else if (coolMaster != null) return coolMaster;
        else if (camera != null) return camera;
        else if (tcpUnit != null) return tcpUnit;
        else if (spotifyUnit != null) return spotifyUnit;
        else if (daliUnit != null) return daliUnit;
        else if (somfy != null) return somfy;
        else if (button != null) return button;
        else if (keypad != null) return keypad;
        else if (keypadS != null) return keypadS;
        else if (apiUnit != null) return apiUnit;
        else if (somfyRTS != null) return somfyRTS;
        else if (coolmasterGroup != null) return coolmasterGroup;
        else if (thermostatGroup != null) return thermostatGroup;
        else if (scenarioClone != null) return scenarioClone;
        else if (rdmUnit != null) return rdmUnit;
        else if (dmxExchanger != null) return dmxExchanger;
        else if (dmxGroup != null) return dmxGroup;
        else if (roomDali != null) return roomDali;
        else if (roomIo != null) return roomIo;
        else if (roomDnd != null) return roomDnd;
        else if (roomDoor != null) return roomDoor;
        else if (roomShutter != null) return roomShutter;
        else if (roomIoButton != null) return roomIoButton;
        // Falls back to ighUnit, casting it to IGHSwitch and caching it in the ighSwitch slot when
        // that slot is empty; with every slot null the result is null.
        if (ighUnit != null && ighSwitch == null) ighSwitch = (IGHSwitch) ighUnit;
        return ighSwitch;
    }
}
