/*
 * Holds the current safety mode serial, why it was activated and who last changed it, with the
 * serials of the three built-in modes and the codes for the three activation reasons.
 */
package com.qualavik.ighcompact3.safetyManager;

import com.qualavik.ighcompact3.helpers.GPHelper;

public class SafetyManagerStatus {

    public static final int MODE_HOME = 3;
    public static final int MODE_AWAY = 2;
    public static final int MODE_OFF = 1;

    public static final int ACTIVATION_MANUAL = 1;
    public static final int ACTIVATION_AUTOMATIC = 2;
    public static final int ACTIVATION_SCHEDULER = 3;

    private int mode;
    private int activationReason;
    private String lastUsername;



    public void setMode(int mode) {
        this.mode = mode;
    }



    public int getMode() {
        return mode;
    }

    public void setActivationReason(int activationReason) {
        this.activationReason = activationReason;
    }

    public int getActivationReason() {
        return activationReason;
    }

    public String getLastUsername() {
        return lastUsername;
    }

    /**
     * Receives the name hex-encoded and stores it decoded, so getLastUsername returns readable
     * text.
     */
    public void setLastUsername(String str) {
        this.lastUsername =  GPHelper.hexToString(str);
    }
}
