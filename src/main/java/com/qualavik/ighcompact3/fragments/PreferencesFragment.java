/*
 * Builds a fixed list of preference rows, shows it through a PreferencesAdapter in a RecyclerView,
 * and handles every change the adapter reports through onChange. Each change is saved in
 * ClientManager under the row's id, and a few ids also take effect at once: the wake lock, two
 * shared-preferences flags, and a changed flag for level display. While the "tech" flag is off,
 * repeated changes of the advanced row count toward turning it on, after which that row is renamed
 * in place. Pausing the screen reloads the side menu.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.PreferencesAdapter;
import com.qualavik.ighcompact3.customObjects.Preference;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.interfaces.PreferenceChangeListener;
import com.qualavik.ighcompact3.managers.ClientManager;

import java.util.ArrayList;

/**
 * Fragment for app preferences and settings
 */
public class PreferencesFragment extends BaseFragment implements PreferenceChangeListener, View.OnTouchListener {
    private ArrayList<Preference> preferences = new ArrayList<>();
    private PreferencesAdapter adapter;
    /**
     * Counts advanced-mode changes only while isTech is false. From the sixth change a countdown
     * toast shows, for example 10 - 6 = 4 at the sixth and 1 at the ninth. At the tenth the tech
     * flag is saved and the counter goes back to 0.
     */
    private int advancedPressed = 0;
    private boolean isTech;

    /**
     * Creates the list of preferences with their default values
     */
    private void createPreferencesArray(){
        // Row order matters because onChange renames the advanced row by its index 4, so adding or
        // removing a row above it moves the wrong row. The third argument is 0 for the switch rows
        // with boolean defaults, 1 for the phone number row with an empty default, and 2 for the
        // price row.
        preferences.add(new Preference(getString2(R.string.connectAutomatically),
                "connectAutomatically", 0, false));
        preferences.add(new Preference(getString2(R.string.keepScreenOn),
                "keepScreenOn", 0, false));
        preferences.add(new Preference(getString2(R.string.phoneNumber),
                "phoneNumber", 1, ""));
        preferences.add(new Preference(getString2(R.string.holyMode),
                "holy", 0, false));
        // The label is picked from isTech, so isTech has to be loaded before this list is built.
        preferences.add(new Preference(isTech ? getString2(R.string.configurator) : getString2(R.string.advancedMode),
                "advancedMode", 0, false));
        preferences.add(new Preference(getString2(R.string.kwPrice),
                "kwPrice", 2, false));
        preferences.add(new Preference(getString2(R.string.speakPushNotifications),
                "speakPush", 0, false));
        preferences.add(new Preference(getString2(R.string.speakPushSender),
                "speakPushSender", 0, false));
        preferences.add(new Preference(getString2(R.string.autoScan),
                "autoScan", 0, false));
        preferences.add(new Preference(getString2(R.string.alternateLayout),
                "layout", 0, true));
        preferences.add(new Preference(getString2(R.string.showLevels),
                "showLevels", 0, false));
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.preferences);
    }

    @Override
    protected void initialLogic(View view) {
        // Must be read before createPreferencesArray, which uses it to choose the advanced row's
        // label.
        isTech = ClientManager.INSTANCE.getItem("tech", false);
        createPreferencesArray();
        RecyclerView table = view.findViewById(R.id.preferencesTable);
        // Any touch on the list hides the keyboard, for example after editing the phone number.
        // onTouch returns false, so the touch is not consumed and the list still scrolls.
        table.setOnTouchListener(this);
        table.requestFocus();
        adapter = new PreferencesAdapter(preferences, this);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), table, adapter);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reloads the side menu when leaving, so the menu is rebuilt after any changes made on
        // this screen, including the unlock of the tech flag.
        mainActivity.reloadSideMenu();
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_preferences);
    }

    @Override
    public void onChange(String id, Object value) {
        // The unlock counter runs only for non-tech users. It counts every change of the advanced
        // row, whatever value the change sets.
        if (!isTech){
            if (id.equals("advancedMode")){
                advancedPressed++;
                if (advancedPressed > 5){
                    if (advancedPressed < 10){
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.xClicksConfigurator, 10 - advancedPressed), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mainActivity, R.string.youAreNowConfigurator, Toast.LENGTH_LONG).show();
                        ClientManager.INSTANCE.putBoolean("tech", true);
                        isTech = true;
                        advancedPressed = 0;
                        // Changes the name from "Advanced" to "Configurator"
                        preferences.get(4).setName(getString2(R.string.configurator));
                        // Redraws only the renamed row instead of the whole list.
                        adapter.notifyItemChanged(4);

                    }
                }
            }
        }
        switch (id){
            case "keepScreenOn":
                // Assumes the adapter sends a Boolean for this id; any other value type throws
                // ClassCastException.
                boolean checked = (boolean) value;
                if (checked){
                    mainActivity.startWakeLock();
                } else {
                    mainActivity.stopWakeLock();
                }
                break;
            case "speakPushSender":
                // These two flags are also written to the "com.qualavik.ighcompact" shared
                // preferences file, in addition to the ClientManager write below.
                mainActivity.getSharedPreferences("com.qualavik.ighcompact", Context.MODE_PRIVATE).edit()
                        .putBoolean("speakPushSender", (boolean) value).apply();
                break;
            case "speakPush":
                mainActivity.getSharedPreferences("com.qualavik.ighcompact", Context.MODE_PRIVATE).edit()
                        .putBoolean("speakPush", (boolean) value).apply();
                break;
            case "showLevels":
                ClientManager.INSTANCE.setPrefChanged(true);
                break;
        }
        // Runs for every id, including the cases above and the advanced row, so ClientManager
        // always holds the latest value.
        ClientManager.INSTANCE.putObject(id, value);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GPHelper.hideKeyboardFrom(mainActivity);
        return false;
    }
}
