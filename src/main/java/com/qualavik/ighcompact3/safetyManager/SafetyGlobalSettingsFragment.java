/*
 * Edits the global safety options, the "require two sensors" and "notify for changes" flags plus
 * the notify-changes recipient blacklist, in SafetyManager's edit copy of the settings. findViews
 * binds the two CheckBoxes and hands the blacklist to a RecipientsAdapter, then initialLogic sets
 * the boxes from the edit settings. backPressed and save use the same steps as the custom-mode
 * screen: copy the boxes into the edit settings, compare saved and edited JSON, and send an
 * ASAFE|UPDATE command on a worker thread before calling applyChanges or revertChanges.
 */
package com.qualavik.ighcompact3.safetyManager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.RecipientsAdapter;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.TcpClient;

public class SafetyGlobalSettingsFragment extends BaseFragment {

    /**
     * Mirrors of the two global flags; they are read back only in updateChanges.
     */
    private CheckBox checkNotifyOnChanges, checkTwoSensors;

    @Override
    public boolean backPressed() {
        // save temporary changes
        updateChanges();

        // Sorted so the edit copy's JSON is built from an ordered sensor list before comparing.
        SafetyManager.getInstance().getEditSettings().sortSensors();

        // Serialized as toJson plus getJsonAdditions on both sides, so a change in either part
        // counts.
        String oldJson = GPHelper.toJson(SafetyManager.getInstance().getSettings()) + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String newJson = GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();

        if (oldJson.equals(newJson)) {
            return false;
        }
        else {
            // Save sends and leaves, Discard calls revertChanges and leaves, Cancel stays on the
            // screen.
            final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.unsavedChanges))
                    .setMessage(getString2(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save();
                        }
                    })
                    .setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SafetyManager.getInstance().revertChanges();
                            mainActivity.superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // Buttons exist only once the dialog is shown, hence the show listener for the red
            // Discard text.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setTextColor(Color.RED);
                }
            });
            dialog.show();
            // The back press is consumed; leaving now depends on the dialog's choice.
            return true;
        }

    }

    private void save() {
        mainActivity.setLoading(true);
        // Reads the CheckBoxes, so it runs on the UI thread before the worker starts.
        updateChanges();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String command = "ASAFE|UPDATE|" + GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
                String answer = TcpClient.getInstance().IGHCWriteWithReply(command, "ASAFE|UPDATE|SUCCESS", 3);

                // Only the reply's "ASAFE" prefix decides success.
                final boolean success2 = answer.startsWith("ASAFE");

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (success2) {
                            SafetyManager.getInstance().applyChanges();
                        }
                        else {
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity)
                                    .setMessage(R.string.couldntUpdateSettings)
                                    .setTitle(R.string.safetySystem)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                        // The screen is left in both outcomes.
                        mainActivity.superBackPressed();
                    }
                });

            }
        }).start();
    }

    @Override
    public void rightButtonClicked() {
        // save
        save();
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    /**
     * Only the two flags are copied here; the blacklist list is handed to its adapter in findViews
     * and not touched in this method.
     */
    private void updateChanges() {
        SafetyManager.getInstance().getEditSettings().setRequireTwoSensors(checkTwoSensors.isChecked());
        SafetyManager.getInstance().getEditSettings().setNotifyForChanges(checkNotifyOnChanges.isChecked());
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.globalSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_global_settings);
    }

    @Override
    protected boolean isValid() { return true; }

    @Override
    protected void initialLogic(View v) {
        updateEditScreen();
    }

    @Override
    protected void findViews(View v) {
        checkNotifyOnChanges = v.findViewById(R.id.checkNotifyOnChanges);
        checkTwoSensors = v.findViewById(R.id.checkRequireTwoSensors);
        RecyclerView lstRecipients = v.findViewById(R.id.lstRecipients);

        // The adapter gets the edit settings' blacklist list itself, not a copy made here.
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstRecipients, new RecipientsAdapter(SafetyManager.getInstance().getEditSettings().getNotifyChangesBlacklist()));
    }

    private void updateEditScreen() {
        /////////////// Global alarm settings
        checkTwoSensors.setChecked(SafetyManager.getInstance().getEditSettings().isRequireTwoSensors());
        // Runs after findViews has bound the boxes, so it reflects any earlier unsaved edits held
        // in the edit copy.
        checkNotifyOnChanges.setChecked(SafetyManager.getInstance().getEditSettings().isNotifyForChanges());
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

}
