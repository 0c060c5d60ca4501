package com.qualavik.ighcompact3.customObjects;

/**
 * A unit as exported to the voice assistant (B22) and read back (B21), as JSON: id, device type,
 * traits, names and whether it reports its state.
 */
public class VoiceUnit {
    private String id;
    private String type;
    private String[] traits;
    private VoiceUnitName name;
    private boolean willReportState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTraits(String[] traits) {
        this.traits = traits;
    }

    public VoiceUnitName getName() {
        return name;
    }

    public void setName(VoiceUnitName name) {
        this.name = name;
    }

    public void setWillReportState(boolean willReportState) {
        this.willReportState = willReportState;
    }
}
