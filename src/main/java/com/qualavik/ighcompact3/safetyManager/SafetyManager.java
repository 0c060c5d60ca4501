/*
 * Process-wide singleton that holds the safety system's status, its live settings and a separate
 * edit copy used by the settings screens. Server lines passed to importFromServerLine update the
 * status and replace the live settings. applyChanges and revertChanges copy whole settings between
 * the live and edit instances. The two special-mode setters store their value and, once a
 * NavigationView is registered, mark a navigation menu item on the main thread.
 */
package com.qualavik.ighcompact3.safetyManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;

public class SafetyManager {
    private static SafetyManager _instance = new SafetyManager();

    private SafetyManagerStatus status = new SafetyManagerStatus();
    private SafetyManagerSettings settings = new SafetyManagerSettings();
    /**
     * A separate instance from settings. The two are kept in step only through copyFrom, and
     * importFromServerLine replaces settings without touching this copy.
     */
    private SafetyManagerSettings editSettings = new SafetyManagerSettings();

    private int specialMode = 0;

    /**
     * The menu update is posted to the main looper, so this can be called from any thread. The
     * value is stored even when no NavigationView is registered. A value of 2 marks menu item 1.
     */
    public void setSpecialMode(final int specialMode) {
        if (null != navView) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (specialMode == 2) {
                    navView.getMenu().getItem(1).setActionView(R.layout.vacation_right_view);
                } else {
                    navView.getMenu().getItem(1).setActionView(null);
                }
            });
        }

        this.specialMode = specialMode;
    }

    private int randomizerSpecialMode = 0;

    public int getSpecialMode() {
        return specialMode;
    }

    /**
     * Same pattern as setSpecialMode, but it marks the second-to-last menu item, so it follows the
     * menu's size.
     */
    public void setRandomizerSpecialMode(final int randomizerSpecialMode) {
        if (navView != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (randomizerSpecialMode == 2) {
                    navView.getMenu().getItem(navView.getMenu().size() - 2).setActionView(R.layout.vacation_right_view);
                } else {
                    navView.getMenu().getItem(navView.getMenu().size() - 2).setActionView(null);
                }
            });
        }

        this.randomizerSpecialMode = randomizerSpecialMode;
    }

    public int getRandomizerSpecialMode() {
        return randomizerSpecialMode;
    }


    public SafetyManagerSettings getSettings() {
        return settings;
    }

    public SafetyManagerSettings getEditSettings() {
        return editSettings;
    }

    /**
     * Called after a successful save, so the live settings take on the edited values.
     */
    public void applyChanges() {
        getSettings().copyFrom(getEditSettings());
    }

    public void revertChanges() {
        getEditSettings().copyFrom(getSettings());
    }

    /**
     * Values below 60 are formatted as minutes. From 60 up, the value is split into hours and
     * minutes: 125 gives "2 " + hours2 text + ", 5 " + minutes text, and 60 gives "1 " + hour text
     * with no suffix. 0 returns the deactivated text.
     */
    public static String getTimeFromSeconds(int seconds, Context context) {
        if (seconds == 0) {
            return context.getString(R.string.deactivated);
        } else if (seconds < 60) {
            if (seconds == 1) {
                return "1 " + context.getString(R.string.minute);
            } else {
                return seconds + " " + context.getString(R.string.minutes);
            }
        } else {
            int hours = seconds / 60;
            int minutes = seconds % 60;
            String suffix = "";
            if (minutes != 0) {
                suffix = ", " + minutes + " " + context.getString(minutes == 1 ? R.string.minute : R.string.minutes);
            }

            return hours + " " + context.getString(hours == 1 ? R.string.hour : R.string.hours2) + suffix;
        }
    }

    public void importFromServerLine(String line) {
        if (line.startsWith("ASAFE|STATUS|")) {
            // A status line must split on ";;" into exactly three parts, and the third part must
            // contain the "||home" sensor section; otherwise the line is ignored.
            String[] split = line.split(";;");
            if (split.length == 3 && split[2].contains("||home")) {
                // In the second part, the first character is the mode, the second is the
                // activation reason, and the rest is the last username. Non-numeric digits fall
                // back to 1.
                if (split[1].length() >= 2) {
                    status.setMode(GPHelper.convertToInt(split[1].substring(0, 1), 1));
                    status.setActivationReason(GPHelper.convertToInt(split[1].substring(1, 2), 1));
                    status.setLastUsername(split[1].length() > 2 ? split[1].substring(2) : "");
                }

                // A numeric value in field 3 of the first part overrides the mode taken from the
                // second part.
                String modeString = GPHelper.getProps(split[0], 3);
                if (modeString.length() > 0) {
                    int newMode = GPHelper.convertToInt(modeString, -1);
                    if (newMode != -1) {
                        status.setMode(newMode);
                    }
                }

                // Splits the third part into the settings JSON before "||home" and the sensor
                // section from "||home" on.
                String sensorLine = split[2].substring(split[2].indexOf("||home"));
                split[2] = split[2].substring(0, split[2].indexOf("||home"));
                // Replaces the live settings object; failed parsing leaves a fresh default
                // instance and skips sensor parsing.
                settings = GPHelper.fromJson(split[2], SafetyManagerSettings.class);
                if (settings == null) {
                    settings = new SafetyManagerSettings();
                } else {
                    settings.setDefaultClass();

                    // Sensor lists are filled only when the home, away, undetect and temp sections
                    // are all present.
                    if (sensorLine.contains("away") && sensorLine.contains("undetect") && sensorLine.contains("temp")) {
                        String[] splitSensors = sensorLine.split("\\|\\|");
                        for (String s : splitSensors) {
                            int mode = -1;
                            ArrayList<String> sensors = null;
                            if (s.startsWith("home")) {
                                mode = 1;
                                sensors = settings.getHomeSensors();
                            } else if (s.startsWith("away")) {
                                mode = 2;
                                sensors = settings.getAwaySensors();
                            } else if (s.startsWith("undetect")) {
                                mode = 3;
                                sensors = settings.getUndetectSensors();
                            } else if (s.startsWith("temp")) {
                                mode = 4;
                                sensors = settings.getTempSensors();
                            }

                            if (sensors != null) {
                                // "undetect" is an 8-character prefix, the others 4
                                s = s.substring(mode == 3 ? 8 : 4);
                                String[] sensorSplit = s.split(";");
                                for (String sensor : sensorSplit) {
                                    // Entries are ';'-separated after the prefix, and only those
                                    // exactly 9 characters long are kept; shorter or longer
                                    // pieces, including empty ones, are dropped.
                                    if (sensor.length() == 9) {
                                        sensors.add(sensor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (line.startsWith("ASAFE|MODECHANGED|")) {
            // The mode comes from field 3, defaulting to 1. AUTOMATIC maps to reason 2, SCHEDULER
            // to 3, and anything else to 1.
            int mode = GPHelper.convertToInt(GPHelper.getProps(line, 3), 1);
            getStatus().setMode(mode);

            switch (GPHelper.getProps(line, 4)) {
                case "AUTOMATIC":
                    getStatus().setActivationReason(2);
                    break;

                case "SCHEDULER":
                    getStatus().setActivationReason(3);
                    break;

                default:
                    getStatus().setActivationReason(1);
                    break;
            }

            // Only a reason of 1 keeps a username, decoded from hex in field 5; the other reasons
            // clear it.
            getStatus().setLastUsername(getStatus().getActivationReason() == 1 ?
                    GPHelper.hexToString(GPHelper.getProps(line, 5)) : "");
        }
    }

    public SafetyManagerStatus getStatus() {
        return status;
    }

    public static SafetyManager getInstance() {
        return _instance;
    }

    /**
     * Optional. While it is null, the special-mode setters only store their values.
     */
    private NavigationView navView;

    public void registerNavView(NavigationView navView) {
        this.navView = navView;
    }
}
