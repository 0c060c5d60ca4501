/*
 * Models one stored scenario and acts on its menu choices. The string constructor reads three
 * fields: a hex-encoded name, a run of fixed 27-character lines, and an icon number. tableClicked
 * maps each menu option to a TCP command, updates HomeManager's scenario list or saved unit data,
 * and refreshes the row. Commands that wait for a reply run on background threads, and UI work is
 * posted back with runOnUiThread. The transient runningMode drives the row's icon, while the
 * decoded name and MD5 string are cached lazily from hexName and cleared together by setHexName.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.IconChangeDialogV2;
import com.qualavik.ighcompact3.views.RoomPickerDialog;
import com.qualavik.ighcompact3.views.ScenarioShareDialog2;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class Scenario extends BaseUnit {

    public static final int RUNNING_MODE_NORMAL = 0;
    public static final int RUNNING_MODE_RUNNING = 1;
    public static final int RUNNING_MODE_THINKING = 2;
    public static final int RUNNING_MODE_LOADING = 3;

    /**
     * Maps a line's text to the data HomeManager holds for it. getLineIcon fills it and
     * getLineName only reads it, so getLineName falls back to the raw line until getLineIcon has
     * been called for that line.
     */
    private transient HashMap<String, StringIntPair> lineData = new HashMap<>();

    /**
     * Holds one of the RUNNING_MODE constants; getIconStatus turns NORMAL into 0 and every other
     * mode into 1, and option 100 uses it to pick between run and stop.
     */
    private transient int runningMode = RUNNING_MODE_NORMAL;
    /**
     * Stays -1 unless the string constructor or the copy constructor sets it; it is the prefix of
     * the getUnitProps key.
     */
    private transient int homeId = -1;
    /**
     * A null value means the digest has not been computed yet; setHexName resets it so the next
     * getMd5String call recomputes from the new name.
     */
    private transient String md5String = null;

    /**
     * The hex form of the name: getName decodes it, and every command sent from this class names
     * the scenario by it.
     */
    private String hexName;
    /**
     * Each entry is 27 characters when added by the string constructor or addLine; copyFrom takes
     * the other scenario's entries as they are.
     */
    private ArrayList<String> lines;
    private String realName;
    private boolean hidden;

    public Scenario() {
        this.lines = new ArrayList<>();
    }

    /**
     * Copies into a new lines list, so changes to the copy's lines leave the original untouched;
     * md5String, lineData and runningMode start fresh. Option 14 relies on this and then gives the
     * copy its own name.
     */
    public Scenario(Scenario scenario) {
        super(scenario);
        this.hexName = scenario.hexName;
        this.lines = new ArrayList<>();
        this.lines.addAll(scenario.lines);
        this.realName = scenario.realName;
        this.hidden = scenario.hidden;
        this.homeId = scenario.homeId;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Field 2 is cut into whole 27-character lines and any shorter tail is dropped: 60 characters
     * give 60 / 27 = 2 lines (0–26 and 27–53), and the last 6 characters are lost. homeId is taken
     * from the home that is current when the string is parsed.
     */
    public Scenario(String str) {
        hexName = GPHelper.getProps(str, 1);

        lines = new ArrayList<>();
        String lineProps = GPHelper.getProps(str, 2);
        for (int i = 0; i < lineProps.length() / 27; i++) {
            lines.add(lineProps.substring(i * 27, i * 27 + 27));
        }
        setIconName(GPHelper.getPropsInt(str, 3, -1));

        homeId = HomeManager.INSTANCE.getHome().getH1h2();
        hidden = false;
    }

    private boolean flipHidden() {
        hidden = !hidden;
        return hidden;
    }

    /**
     * Left-pads with 25 zeros and keeps the last 25 characters, so "abc" becomes 22 zeros followed
     * by "abc", and a 32-character string loses its first 7 characters.
     */
    private String extend(String str) {
        str = "0000000000000000000000000" + str;
        int strLen = str.length();
        return str.substring(strLen - 25, strLen);
    }

    /**
     * Hashes hexName's bytes in the platform charset with MD5 and writes two hex digits per byte
     * (32 characters), then extend cuts the result to its last 25. If the digest fails, the padded
     * hexName is returned without being cached, so the next call tries again.
     */
    public String getMd5String() {
        if (md5String == null) {
            try {
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.update(hexName.getBytes());
                byte[] bytes = m.digest();
                StringBuilder s = new StringBuilder();
                for (byte aByte : bytes) {
                    String h = Integer.toHexString(aByte & 0xFF);
                    // Integer.toHexString drops the leading zero, so a byte of 0x0A would give
                    // "a"; padding keeps every byte at two characters and the total at 32.
                    if (h.length() == 1) {
                        s.append("0");
                    }
                    s.append(h);
                }
                md5String = extend(s.toString());
                return md5String;
            } catch (Exception e) {
                e.printStackTrace();
                return extend(hexName);
            }
        } else {
            return md5String;
        }
    }

    @Override
    public boolean isScannable() {
        return false;
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        ArrayList<StringPair> operations = new ArrayList<>();
        operations.add(new StringPair(getOneLiner(), ""));
        return operations;
    }

    /**
     * Sends the full scenario list in HomeManager order as hexName|oneLiner|;; entries after a
     * "CN|" prefix. It waits for the reply, so it must run off the UI thread; the invalidate
     * runnable is then posted to the UI thread.
     */
    private void transmitScenarios(MainActivity activity, Runnable invalidate) {
        StringBuilder builder = new StringBuilder();
        for (UnitIdentifier scenario : HomeManager.INSTANCE.getScenarios()) {
            Scenario s = (Scenario) scenario.getUnit();
            builder.append(s.getHexName()).append("|").append(s.getOneLiner()).append("|;;");
        }
        TcpClient.getInstance().IGHCWriteWithReply("CN|" + builder.toString(), "CN|", 3);
        activity.runOnUiThread(invalidate);
    }

    @Override
    public void tableClicked(MainActivity activity, int which, int position, RecyclerView.Adapter invalidate, BaseFragment fragment, Object... vars) {
        // Refreshes only this scenario's row.
        Runnable invalidate1 = () -> ExtensionsKt.refresh(invalidate, position);
        // the base handling runs first for every option except run, stop and toggle
        if (which != 0 && which != 1 && which != 100) {
            super.tableClicked(activity, which, position, invalidate, fragment);
        }
        switch (which) {
            case 0:
            case 1:
                // Runs on its own thread because the reply wait blocks. The rating is raised and
                // the mode set to THINKING before sending, so the row changes at once. Only an
                // empty reply puts the mode back to NORMAL; any other reply leaves it as set here.
                new Thread(() -> {
                    setRating(ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).increaseRating());
                    setRunningMode(RUNNING_MODE_THINKING);
                    activity.runOnUiThread(invalidate1);
                    String message;
                    if (which == 0) {
                        message = GPHelper.constructMessage("AY", getHexName(), getOneLiner());
                    } else {
                        message = GPHelper.constructMessage("AX", getHexName());
                    }
                    if (TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4).isEmpty()) {
                        setRunningMode(RUNNING_MODE_NORMAL);
                        activity.runOnUiThread(invalidate1);
                    }
                }).start();
                break;
            case 100:
                // THINKING and LOADING fall through both checks, so a tap while a command is
                // pending sends nothing.
                if (runningMode == RUNNING_MODE_RUNNING) {
                    tableClicked(activity, 1, position, invalidate, fragment);
                } else if (runningMode == RUNNING_MODE_NORMAL) {
                    tableClicked(activity, 0, position, invalidate, fragment);
                }
                break;
            case 3:
            case 4:
                // Option 3 marks the scenario as a favourite and option 4 clears the mark;
                // getFavorites is called before the row is refreshed.
                HomeManager.INSTANCE.setFavorite(this, which == 3);
                HomeManager.INSTANCE.getFavorites();
                ExtensionsKt.refresh(invalidate, position);
                break;
            case 5: {
                // l ends as the position of the first scenario whose name matches
                // case-insensitively; startRecording gets that name and position, and nothing
                // happens when no name matches.
                int l = -1;
                for (UnitIdentifier u : HomeManager.INSTANCE.getScenarios()) {
                    l++;
                    if (u.getUnit().getName().equalsIgnoreCase(getName())) {
                        activity.startRecording(getName(), l);
                        break;
                    }
                }
                break;
            }
            case 6:
                final AlertDialog alert = (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.deleteScenario)).setMessage(activity.getString(R.string.areYouSureYouWantToDeleteThisScenario)).setPositiveButton(activity.getString(R.string.delete), (dialog, whichButton) -> {
                    // LOADING is set before the thread starts. On success the scenario is removed
                    // on the UI thread by matching hexName, and only the first match is removed. A
                    // reply that is null or does not start with "IO" counts as a failure.
                    setRunningMode(RUNNING_MODE_LOADING);
                    new Thread(() -> {
                        String message = "IO|DELETESCENE|" + getHexName() + "|";
                        String r = TcpClient.getInstance().IGHCWriteWithReply(message, "IO|DELETESCENE|", 3);
                        if (r != null && r.startsWith("IO")) {
                            // successful
                            activity.runOnUiThread(() -> {
                                for (int i = 0; i < HomeManager.INSTANCE.getScenarios().size(); i++) {
                                    if (((Scenario) HomeManager.INSTANCE.getScenarios().get(i).getUnit()).getHexName().equals(getHexName())) {
                                        HomeManager.INSTANCE.getScenarios().remove(i);
                                        HomeManager.INSTANCE.updateShownScenarios();
                                        HomeManager.INSTANCE.invalidateFavorites();
                                        HomeManager.INSTANCE.getFavorites();
                                        break;
                                    }
                                }
                            });
                        } else {
                            // A failed delete goes back to NORMAL and shows the error dialog
                            // below; updateAdapterDelete runs after either outcome.
                            setRunningMode(RUNNING_MODE_NORMAL);
                        }
                        activity.runOnUiThread(() -> {
                            if (r == null || !r.startsWith("IO")) {
                                (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.deleteScenario)).setMessage(activity.getString(R.string.couldntDeleteScenario)).setPositiveButton(activity.getString(R.string.ok), null).show();
                            }
                            fragment.updateAdapterDelete();
                        });
                    }).start();
                }).setNegativeButton(activity.getString(R.string.cancel), null).create();
                // AlertDialog.getButton returns null until the dialog is shown, so the red colour
                // is applied from the show listener.
                alert.setOnShowListener(dialog -> alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED));
                alert.show();
                break;
            case 7:
                // Follows the same steps as options 0 and 1, but sends a message built from "AM"
                // with the full line text.
                new Thread(() -> {
                    setRating(ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).increaseRating());
                    setRunningMode(RUNNING_MODE_THINKING);
                    activity.runOnUiThread(invalidate1);
                    String message = GPHelper.constructMessage("AM", getHexName(), getOneLiner());
                    if (TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4).isEmpty()) {
                        setRunningMode(RUNNING_MODE_NORMAL);
                        activity.runOnUiThread(invalidate1);
                    }
                }).start();
                break;
            case 8:
                ScenarioShareDialog2 d = new ScenarioShareDialog2(activity, this);
                d.show();
                Window window = d.getWindow();
                if (window != null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which stretch the dialog to
                    // full width; the window is sized after show().
                    window.setLayout(-1, -2);
                }
                break;
            case 9:
                TextInputDialog renameInput = new TextInputDialog(activity, input -> {
                    // The old hexName goes into both the B58 command and updateScenarioName before
                    // setHexName replaces it. setHexName clears the cached name and MD5, and then
                    // the whole list is sent again. An empty name shows the invalid-name dialog
                    // and sends nothing.
                    if (input.length() > 0) {
                        ExtensionsKt.runOnThread(() -> {
                            String newHex = GPHelper.stringToHex(input);
                            TcpClient.getInstance().IGHCWriteWithReply("B58|" + hexName + "|" + newHex + "|", "B58", 3);
                            HomeManager.INSTANCE.updateScenarioName(hexName, newHex);
                            setHexName(newHex);
                            transmitScenarios(activity, invalidate1);
                        }, null);
                    } else {
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.invalidName)).setPositiveButton(activity.getString(R.string.ok), null).show();
                    }
                });
                renameInput.setTitle(activity.getString(R.string.rename)).setDefault(getName()).setHint(activity.getString(R.string.newName)).show();
                break;
            case 12:
                // The dialog opens on the current icon, or on the default 3 while the icon is -1.
                // The pick is sent in the background, then stored in HomeManager and in the saved
                // unit data, and the file is saved and marked unsaved.
                new IconChangeDialogV2(activity, getIconName() == -1 ? getDefaultIcon() : getIconName(), i -> {
                    setIconName(i);
                    ExtensionsKt.runOnThread(() -> TcpClient.getInstance().IGHCWriteWithReply("BBA|" + hexName + "|" + i + "|", "BBA|", 2), null);
                    HomeManager.INSTANCE.updateScenarioIcon(hexName, i);
                    ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).setIcon(i);
                    HomeManager.INSTANCE.saveFile();
                    ClientManager.INSTANCE.setUnsaved(true);
                    ExtensionsKt.refresh(invalidate, position);
                }).show();
                break;
            case 13:
                // The hidden state is stored as the saved data's deleted flag, so the two stay in
                // step.
                boolean isHidden = flipHidden();
                ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).setDeleted(isHidden);
                HomeManager.INSTANCE.invalidateFavorites();
                ExtensionsKt.refresh(invalidate, position);
                break;
            case 14:
                new Thread(() -> {
                    // Name search example: if "Morning Copy" and "Morning Copy 1" exist, the first
                    // pass clashes and gives "Morning Copy 1" (cnt becomes 2), the second gives
                    // "Morning Copy 2", and the third finds no clash. Each clash restarts the scan
                    // over the whole list.
                    Scenario sc = new Scenario(this);

                    boolean l;
                    String copy = getName() + " Copy";
                    String temp = copy;
                    int cnt = 1;
                    do {
                        l = false;
                        for (UnitIdentifier u : HomeManager.INSTANCE.getScenarios()) {
                            if (u.getUnit().getName().equalsIgnoreCase(temp)) {
                                temp = copy + " " + cnt;
                                cnt++;
                                l = true;
                                break;
                            }
                        }
                    } while (l);
                    sc.setHexName(GPHelper.stringToHex(temp));

                    // l2 ends at the original's position, so the copy lands right after it; if no
                    // name matches, l2 ends at size - 1 and the copy is appended.
                    int l2 = -1;
                    for (UnitIdentifier u : HomeManager.INSTANCE.getScenarios()) {
                        l2++;
                        if (u.getUnit().getName().equalsIgnoreCase(getName())) {
                            break;
                        }
                    }

                    HomeManager.INSTANCE.addScenario(sc, l2 + 1);

                    HomeManager.INSTANCE.updateShownScenarios();
                    activity.runOnUiThread(fragment::updateAdapterDelete);
                    activity.transmitScenarios();
                }).start();
                break;
            case 22:
                // The B56 command carries the room level and hexName. A ScenarioClone of this
                // scenario is attached to the chosen room, and the home file is saved.
                RoomPickerDialog d2 = new RoomPickerDialog(null, r -> {
                    ExtensionsKt.runOnThread(() -> TcpClient.getInstance().IGHCWriteWithReply("B56|" + r.getRoomLevel() + "|" + hexName + "|", "B56|", 3), null);
                    ScenarioClone clone = new ScenarioClone(this);
                    clone.setParentRoom(r);
                    r.addUnit(new UnitIdentifier(clone));
                    HomeManager.INSTANCE.saveFile();
                    return null;
                });
                d2.show(activity.getSupportFragmentManager(), "tag");
                break;
            case 23:
            case 24:
                // Option 23 sends "share" and option 24 sends "unshare", with the current icon
                // number.
                ExtensionsKt.runOnThread(() -> TcpClient.getInstance().IGHCWriteWithReply("B72|" + hexName + "|" + getIconNumber() + "|" + (which == 23 ? "share" : "unshare") + "|", "B72|", 3), null);
                break;
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Longer text is cut to its first 27 characters; shorter text is ignored.
     */
    public void addLine(String line) {
        if (line.length() > 27) {
            lines.add(line.substring(0, 27));
        } else if (line.length() == 27) {
            lines.add(line);
        }
    }

    public ArrayList<String> getLines() {
        return lines;
    }

    public String getHexName() {
        return hexName;
    }

    /**
     * Joins the lines in order with no separator, so three 27-character lines give 81 characters;
     * this is the text sent with the run commands and by transmitScenarios.
     */
    public String getOneLiner() {
        StringBuilder s = new StringBuilder();
        for (String line : lines) {
            s.append(line);
        }
        return s.toString();
    }

    /**
     * Clears both caches built from the old name, so getName and getMd5String reflect the new one.
     */
    public void setHexName(String hexName) {
        this.hexName = hexName;
        this.realName = null;
        this.md5String = null;
    }

    /**
     * Returns whether the mode actually changed.
     */
    public boolean setRunningMode(int runningMode) {
        if (runningMode != this.runningMode) {
            this.runningMode = runningMode;
            return true;
        } else {
            return false;
        }
    }

    public int getRunningMode() {
        return runningMode;
    }

    @Override
    public String getName() {
        if (realName == null) {
            realName = GPHelper.hexToString(hexName);
        }
        return realName;
    }

    @Override
    public String getUnitProps() {
        // homeId 5 and hexName "4142" give "5SCENARIO|4142". ClientManager looks up the saved
        // rating, icon and deleted flag under this key.
        return homeId + "SCENARIO|" + hexName;
    }

    @Override
    protected int getIconStatus() {
        return runningMode == 0 ? 0 : 1;
    }

    @Override
    public int getViewHolderType() {
        return 2;
    }

    @Override
    public int getDefaultIcon() {
        return 3;
    }

    /**
     * The first call for a line asks HomeManager and caches the result by line text, so identical
     * lines share one entry.
     */
    public int getLineIcon(int position, Context context) {
        StringIntPair lineD = lineData.get(lines.get(position));
        if (lineD == null) {
            lineD = HomeManager.INSTANCE.getScenarioLineData(lines.get(position));
            lineData.put(lines.get(position), lineD);
        }
        return lineD.getDrawableId();
    }

    public String getLineName(int position) {
        StringIntPair lineD = lineData.get(lines.get(position));
        if (lineD == null) {
            return lines.get(position);
        } else {
            return lineD.getLineText();
        }
    }

    /**
     * Takes the other scenario's name and lines. Hidden, icon, homeId and runningMode keep their
     * current values.
     */
    public void copyFrom(Scenario scenario) {
        setHexName(scenario.getHexName());
        this.realName = null;
        this.lines.clear();
        this.lines.addAll(scenario.getLines());
    }
}
