/*
 * Builds a camera unit from a description string. It reads the shared fields 2 to 6, fixes the
 * type to 25 with frequency and group 0, and keeps the camera id, username and password from
 * fields 11 to 13 as public fields. Clicks of positive type go to the base handler, while any
 * other click only shows a notice dialog.
 */
package com.qualavik.ighcompact3.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;

public class ProvisionCam extends IGHSwitch {

    public String camId, username, password;

    private ProvisionCam() {

    }

    ProvisionCam(String ghString) {
        this();
        setName(GPHelper.hexToString(GPHelper.getProps(ghString, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(ghString, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(ghString, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(ghString, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(ghString, 6), 0));
        setType(25);
        setFreq(0);
        setGroup(0);
        camId = GPHelper.getProps(ghString, 11);
        username = GPHelper.getProps(ghString, 12);
        password = GPHelper.getProps(ghString, 13);
        // The icon number sits between "sIcon" and the next "e", so "sIcon12e" gives 12. An "e"
        // must follow the marker, since indexOf otherwise returns -1 and substring throws.
        if (ghString.contains("sIcon")) {
            String gh = ghString.substring(ghString.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(gh.substring(5, gh.indexOf("e")), 0));
        }
    }

    @Override
    public int getDefaultIcon() {
        return 5;
    }

    @Override
    public int getButtonsImage() {
        return 0;
    }

    /**
     * Returns true only when audio recording is already granted. Otherwise it starts an
     * asynchronous request with request code 1 and returns false, and the outcome arrives later
     * through the activity's permission callback.
     */
    private boolean checkSoundPermission(Activity context) {

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
            return false;
        }

        return true;


    }


    @Override
    protected int getIconStatus() {
        return 0;
    }

    @Override
    public void tableClicked(MainActivity activity, int type, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... objects) {
        // Type 0 and negative types show the notice instead of opening a camera view.
        if (type > 0) {
            super.tableClicked(activity, type, position, adapter, fragment);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Feature not available")
                    .setPositiveButton("Ok", null)
                    .show();
        }
    }

    @Override
    public int getMode() {
        return 3;
    }

}
