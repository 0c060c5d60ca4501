/*
 * Defines the shared state and behavior of a controllable home unit, which concrete unit types
 * extend. Each unit keeps a name, a note and an icon number. Its status, saved status, rating,
 * favorite and recording flags are marked transient, so Java serialization and serializers that
 * honor that modifier skip them. Subclasses supply the unit props string, the operations list and
 * the icon state. tableClicked routes list-row actions either to a note editor, which writes the
 * note over TcpClient before storing and saving it, or to button and keypad programming dialogs
 * built from getOperationsForButton. clearStatus and restoreStatus are meant to be called as a
 * pair around a recording.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.automationManager.AutoOperation;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.IconDictionary;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.misc.OrderedHashMap;
import com.qualavik.ighcompact3.views.KeypadSDialog;
import com.qualavik.ighcompact3.views.ProgramButtonDialog;
import com.qualavik.ighcompact3.views.ProgramKeypadDialog;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUnit {
    /**
     * savedStatus holds the status captured by clearStatus(true) so restoreStatus can put it back;
     * rating only changes through setRating and increaseRating.
     */
    private transient int savedStatus = 0, rating = 0;
    /**
     * recording is set by clearStatus and cleared by restoreStatus; isRecording also requires
     * status to have become non-zero in between.
     */
    private transient boolean favorite = false, recording = false;
    private String name, note;

    public enum STATISTIC_TYPES{
        LIGHTS,
        HVAC,
        MULTIMEDIA,
        APPLIANCES,
        OTHER
    }

    /**
     * Zeroed by clearStatus and read by getStatus; subclasses write it directly since it is
     * protected.
     */
    protected transient int status = 0;
    /**
     * -1 means no custom icon was chosen, and getIcon and getIconNumber then fall back to
     * getDefaultIcon.
     */
    private int iconName = -1;

    public BaseUnit() {
    }

    /**
     * Copies only the name and icon number; note, status, rating and favorite keep their defaults
     * in the copy.
     */
    protected BaseUnit(BaseUnit other) {
        name = other.name;
        this.iconName = other.iconName;
    }

    /**
     * Used by getTintColor whenever the icon status is non-zero.
     */
    public static final int tintColor = Color.rgb(64, 197, 238);

    public String getNameWithRoom() {
        return getName();
    }

    public String getRoomString() {
        return "";
    }

    public String getSensorProps() {
        return "";
    }

    public int getStatus() {
        return status;
    }

    public abstract boolean isScannable();

    public abstract String getUnitProps();

    public boolean isWidgetApplicable() {
        return false;
    }

    public boolean isEventHandlerApplicable() {
        return true;
    }
    public String getEventHandlerProps() {
        return "-1";
    }
    public boolean isRing1Applicable() {
        return false;
    }
    public boolean isVoiceApplicable() {
        return false;
    }
    public String getVoiceProps() {
        return "";
    }
    public int getVoiceType() {
        return 0;
    }
    public boolean isAutomationApplicable() {
        return false;
    }
    /**
     * Returns a new empty list on each call, so a caller can add to it without affecting other
     * callers.
     */
    public List<AutoOperation> getAutomationOperations(int trigValue){
        return new ArrayList<>();
    }
    protected abstract int getIconStatus();

    /**
     * Opens the button programming dialog on the activity's current button, taking the room from
     * that button or null when there is none. The operation code is result.string1 and the label
     * is the unit name, " - ", then result.string2. In the callback, a delete or a null button
     * stores the returned button as current; otherwise the current button is cleared and the
     * fragment refreshes its adapter.
     */
    private void openButtonDialog(final StringPair result, final MainActivity context, final BaseFragment frag) {
        new ProgramButtonDialog(context, (button, delete) -> {
            if (delete || button == null) {
                context.setCurButton(button);
            } else {
                context.setCurButton(null);
                frag.updateAdapterDelete();
            }
        }).setButton(context.getCurButton()).setRoom(context.getCurButton() == null ? null : context.getCurButton().getParentRoomWithNull())
                .setOperation(result.string1, getNameWithRoom() + " - " + result.string2).show();
    }

    private void openKeypadDialog(final StringPair result, final MainActivity context, final BaseFragment frag) {
        // Three cases: with no keypad in progress the user picks the standard or custom keypad,
        // otherwise whichever keypad is already in progress is reopened with this operation.
        if (context.curKeypad == null && context.curKeypadS == null) {
            new AlertDialog.Builder(context).setItems(new String[]{
                            context.getString(R.string.standardKeypad),
                            context.getString(R.string.customKeypad)}, (dialog, which) -> {
                        // Item 0 is the standard keypad and item 1 the custom keypad, matching the
                        // order of the string array above.
                        if (which == 0) {
                            new ProgramKeypadDialog(context, (button, delete) -> {
                                if (delete || button == null) {
                                    context.curKeypad = button;
                                } else {
                                    context.curKeypad = null;
                                    frag.updateAdapterDelete();
                                }
                            }).setButton(null).setRoom(null).setOperation(result.string1, getNameWithRoom()
                                    + (result.string2.length() > 0 ? (" - " + result.string2) : "")).show();
                        } else {
                            new KeypadSDialog(context, null, null, new StringPair(result.string1, getNameWithRoom()
                                    + (result.string2.length() > 0 ? (" - " + result.string2) : ""))
                                    , isRing1Applicable(), (button, delete) -> {
                                if (delete || button == null) {
                                    context.curKeypadS = button;
                                } else {
                                    context.curKeypadS = null;
                                    frag.updateAdapterDelete();
                                }
                            }).show();
                        }
                    }
            ).show();
        } else if (context.curKeypad != null) {
            // Checked before curKeypadS, so a standard keypad in progress is reopened here.
            new ProgramKeypadDialog(context, (button, delete) -> {
                if (delete || button == null) {
                    context.curKeypad = button;
                } else {
                    context.curKeypad = null;
                    frag.updateAdapterDelete();
                }
            }).setButton(context.curKeypad).setRoom(context.curKeypad.getParentRoomWithNull()).setOperation(result.string1, getNameWithRoom()
                    + (result.string2.length() > 0 ? (" - " + result.string2) : "")).show();
        } else {
            // Reached only when curKeypad is null and curKeypadS is not, so the call on curKeypadS
            // has an object to act on.
            new KeypadSDialog(context, context.curKeypadS, context.curKeypadS.getParentRoomWithNull(), new StringPair(result.string1, getNameWithRoom()
                    + (result.string2.length() > 0 ? (" - " + result.string2) : "")), isRing1Applicable(), (button, delete) -> {
                if (delete || button == null) {
                    context.curKeypadS = button;
                } else {
                    context.curKeypadS = null;
                    frag.updateAdapterDelete();
                }
            }).show();
        }
    }


    /**
     * Passes position -1 and no extra data to the full overload.
     */
    public void tableClicked(MainActivity context, int action, RecyclerView.Adapter a, BaseFragment frag){
        tableClicked(context, action, -1, a, frag);
    }

    /**
     * The action codes not listed in the comment below do nothing in this class, and the varargs
     * data is not read here.
     */
    public void tableClicked(MainActivity context, int action, int pos, RecyclerView.Adapter a, BaseFragment frag, Object... data){
        // 100: create button, re-dispatched as action 0; 50: set note; 20: program button; 21: program keypad
        if(action == 100){
            // The call is virtual, so a subclass override receives action 0 even though this class
            // has no branch for it.
            tableClicked(context, 0, pos, a, frag);
        }else if(action == 50) {
            // Once text is entered, the note goes out as "B86|" + unit props + "|" + note in hex +
            // "|", expecting a reply starting with "B86|". The second block passed to runOnThread
            // moves to the UI thread before touching the adapter, because RecyclerView adapters
            // must be updated on the main thread. The note is then set and the home file saved.
            new TextInputDialog(context, string ->
                            ExtensionsKt.runOnThread(
                                    () -> TcpClient.getInstance().IGHCWriteWithReply("B86|" + getUnitProps() + "|" + GPHelper.stringToHex(string) + "|", "B86|", 3)
                                    , () -> {
                                context.runOnUiThread(() -> {
                                    setNote(string);
                                    a.notifyItemChanged(pos);
                                    HomeManager.INSTANCE.saveFile();
                                });
                                // A Kotlin function type called from Java must still return a
                                // value, so null is returned here.
                                return null;
                            })).setDefault(note == null ? "" : note).setHint(context.getString(R.string.note)).setTitle(context.getString(R.string.setNote)).show();
        }else if (action == 20) {
            // Each pair's string2 becomes a menu label, in list order, so a chosen index maps back
            // to the same pair.
            List<StringPair> results = getOperationsForButton(context);
            String[] options = new String[results.size()];
            int i = 0;
            for (StringPair res : results) {
                options[i] = res.string2;
                i++;
            }

            // A single operation skips the chooser. With zero operations the chooser still opens,
            // with an empty list.
            if(i == 1){
                openButtonDialog(results.get(0), context, frag);
            }else {
                new AlertDialog.Builder(context).setItems(options, (dialog, i2) -> openButtonDialog(results.get(i2), context, frag)).setNeutralButton(R.string.cancel, null).show();
            }
        } else if (action == 21) {
            // Same selection flow as action 20, but it leads to the keypad dialog instead of the
            // button dialog.
            List<StringPair> results = getOperationsForButton(context);
            String[] options = new String[results.size()];
            int i = 0;
            for (StringPair res : results) {
                options[i] = res.string2;
                i++;
            }

            if(i == 1){
                openKeypadDialog(results.get(0), context, frag);
            }else {
                new AlertDialog.Builder(context).setItems(options, (dialog, i2) -> openKeypadDialog(results.get(i2), context, frag)).setNeutralButton(R.string.cancel, null).show();
            }

        }
    }


    /**
     * Each pair carries an operation code in string1 and a display label in string2, as the
     * dialogs above read them.
     */
    public abstract ArrayList<StringPair> getOperationsForButton(Context context);

    public abstract int getViewHolderType();

    public int getIconName() {
        return iconName;
    }

    public abstract int getDefaultIcon();

    public int getCurrent(){
        return 0;
    }

    public boolean isRandomizable(){ return false; }

    public int getSleepTime(){ return -1; }

    public boolean increaseOnTime(Room room){return false;}

    public int getOnTime(){return -1;}

    public int getError(){return -1;}

    public int getErrorImage(){return -1;}

    /**
     * Saves the status only when asked. After clearStatus(true) on status 3, savedStatus is 3 and
     * status is 0, and restoreStatus returns it to 3. With false, savedStatus keeps whatever it
     * held before.
     */
    public void clearStatus(boolean setIconStatus) {
        if(setIconStatus){
            savedStatus = status;
        }
        status = 0;
        recording = true;
    }

    public void restoreStatus() {
        status = savedStatus;
        recording = false;
    }

    /**
     * True only between clearStatus and restoreStatus, and only once something has set status back
     * to a non-zero value.
     */
    public boolean isRecording(){
        return recording && this.status != 0;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Pre-increment returns the new value: a rating of 4 becomes and returns 5.
     */
    public int increaseRating() {
        return ++rating;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconName(int icon) {
        iconName = icon;
    }

    /**
     * Delegates to IconDictionary, passing the coldoff drawable as the third argument.
     */
    public static int getDrawableFromIcon(int icon, int status) {
        return IconDictionary.INSTANCE.getDrawable(icon, status, R.drawable.coldoff);
    }

    /**
     * Classifies by the effective icon number, custom or default. Numbers 3 and 4 and any number
     * not listed give OTHER; for example, no custom icon and a default of 0 gives LIGHTS.
     */
    public STATISTIC_TYPES getStatisticsType(){
        switch (getIconNumber()){
            case 1:
            case 8:
            case 22:
            case 23:
                return STATISTIC_TYPES.HVAC;
            case 3:
            case 4:
                return STATISTIC_TYPES.OTHER;
            case 2:
            case 5:
            case 6:
            case 27:
            case 30:
            case 32:
                return STATISTIC_TYPES.MULTIMEDIA;
            case 0:
            case 7:
            case 9:
            case 10:
            case 14:
            case 15:
            case 19:
            case 24:
            case 26:
            case 28:
            case 33:
                return STATISTIC_TYPES.LIGHTS;
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 25:
            case 29:
            case 31:
            case 34:
            case 35:
                return STATISTIC_TYPES.APPLIANCES;
            default:
                return STATISTIC_TYPES.OTHER;
        }
    }


    /**
     * With iconName -1 and a default icon of 0, this looks up drawable 0 for the given status;
     * otherwise the custom icon number is used.
     */
    public int getIcon(int status){
        return iconName == -1 ? getDrawableFromIcon(getDefaultIcon(), status) : getDrawableFromIcon(iconName, status);
    }

    public int getIcon(){
        // The status comes from the subclass's getIconStatus, so each unit type decides its own
        // drawn state.
        return getIcon(getIconStatus());
    }

    public int getTintColor() {
        // Draws black while the icon status is 0, otherwise uses the shared tintColor.
        return getIconStatus() == 0 ? Color.BLACK : tintColor;
    }

    public OrderedHashMap<String, String> getWidgetOptions(Context context){
        return new OrderedHashMap<>();
    }

    public int getIconNumber() {
        // Same fallback as getIcon, but returns the number itself instead of a drawable.
        return iconName == -1 ? getDefaultIcon() : iconName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
