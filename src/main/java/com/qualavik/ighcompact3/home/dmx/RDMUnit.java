package com.qualavik.ighcompact3.home.dmx;

import com.qualavik.ighcompact3.helpers.GPHelper;

/**
 * A DMX fixture that answers RDM, from a "U|" record of type 36 (0x24). DMXUnit reads the common
 * fields, the start address (field 20) and the channels after "|__". This class adds the fixture's
 * RDM uid (field 9) and its hex-encoded manufacturer and device labels (fields 10 and 11).
 */
public class RDMUnit extends DMXUnit {
    private final String uid;
    private final String manufacturer;
    private final String device;

    public RDMUnit(String props) {
        super(props);
        uid = GPHelper.getProps(props, 9);
        manufacturer = GPHelper.hexToString(GPHelper.getProps(props, 10));
        device = GPHelper.hexToString(GPHelper.getProps(props, 11));
    }

    public String getUid() {
        return uid;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDevice() {
        return device;
    }
}
