/*
 * Describes one unit that can be offered to a voice assistant: its id, original and user-changed
 * names, room, dimmable flag, activation state, icon and type. getNameLabel and flipActivate serve
 * selection and naming. getVoiceUnit converts the entry into a VoiceUnit carrying smart-home
 * device type and trait identifiers, named by getCurrentName.
 */
package com.qualavik.ighcompact3.customObjects;

import com.qualavik.ighcompact3.helpers.GPHelper;

public class VoiceUnitPre {

    private String id;
    private String name;
    private String changedName;
    private String roomName;
    private boolean dimmable;
    private boolean activated;
    private int icon;
    private int type;

    /**
     * Fixed identifier strings that getVoiceUnit copies into the VoiceUnit type and traits fields.
     */
    private static final String ON_OFF_TRAIT = "action.devices.traits.OnOff";
    private static final String BRIGHTNESS_TRAIT = "action.devices.traits.Brightness";
    private static final String SCENE_TRAIT = "action.devices.traits.Scene";
    private static final String LIGHT_TYPE = "action.devices.types.LIGHT";
    private static final String OUTLET_TYPE = "action.devices.types.OUTLET";
    private static final String SCENE_TYPE = "action.devices.types.SCENE";

    public VoiceUnitPre(String id, boolean dimmable, String name, String changedName, String roomName, boolean activated, int icon, int type) {
        this.id = id;
        this.dimmable = dimmable;
        this.name = name;
        this.changedName = changedName;
        this.roomName = roomName;
        this.activated = activated;
        this.icon = icon;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDimmable() {
        return dimmable;
    }

    public void setDimmable(boolean dimmable) {
        this.dimmable = dimmable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChangedName() {
        return changedName;
    }

    public void setChangedName(String changedName) {
        this.changedName = changedName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Adds the room and a dash in front when a room is set, and appends the changed name in
     * parentheses only when it is non-empty and differs from name. For example, room "Kitchen",
     * name "Lamp" and changed name "Light" give "Kitchen - Lamp (Light)".
     */
    public String getNameLabel() {
        String room = roomName.length() > 0 ? roomName + " - " : "";
        if (changedName.length() == 0 || changedName.equals(name)) {
            return room + name;
        } else {
            return room + name +
                    " (" + changedName + ")";
        }
    }

    /**
     * Returns whether the state changed. Deactivating always succeeds and clears changedName.
     * Activating succeeds only when GPHelper.englishOnly accepts changedName or name; otherwise
     * nothing changes and false is returned.
     */
    public boolean flipActivate() {
        if (activated) {
            activated = false;
            changedName = "";
            return true;
        } else if (GPHelper.englishOnly(changedName) || GPHelper.englishOnly(name)) {
            activated = true;
            return true;
        }
        return false;
    }

    /**
     * Type 0 becomes a light, with a second Brightness trait when dimmable; type 5 becomes a
     * scene; any other type becomes an outlet. The array is sized in the switch and slot 0 is
     * filled afterwards, with Scene for type 5 and OnOff otherwise. Scenes do not report state.
     */
    public VoiceUnit getVoiceUnit() {
        VoiceUnit voiceUnit = new VoiceUnit();
        voiceUnit.setId(getId());
        String[] traits;
        String type;
        switch (getType()) {
            case 0:
                type = LIGHT_TYPE;
                if (isDimmable()) {
                    traits = new String[2];
                    traits[1] = BRIGHTNESS_TRAIT;
                } else {
                    traits = new String[1];
                }
                break;
            case 5:
                type = SCENE_TYPE;
                traits = new String[1];
                break;
            default:
                type = OUTLET_TYPE;
                traits = new String[1];
                break;
        }
        voiceUnit.setType(type);
        if (getType() == 5) {
            traits[0] = SCENE_TRAIT;
        } else {
            traits[0] = ON_OFF_TRAIT;
        }
        voiceUnit.setTraits(traits);
        VoiceUnitName vun = new VoiceUnitName();
        // The same current name serves as the default name, the name and the single nickname.
        vun.setDefaultNames(new String[]{this.getCurrentName()});
        vun.setName(this.getCurrentName());
        vun.setNicknames(new String[]{this.getCurrentName()});
        voiceUnit.setName(vun);
        voiceUnit.setWillReportState(this.getType() != 5);
        return voiceUnit;
    }

    /**
     * A non-empty changedName takes precedence over name.
     */
    public String getCurrentName() {
        return changedName.length() > 0 ? changedName : name;
    }
}
