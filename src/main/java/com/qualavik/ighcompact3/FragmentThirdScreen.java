/*
 * Hosts a screen whose content is chosen by mainActivity.showSpecific, and asks mainActivity to
 * load the matching sub-fragment each time the page becomes visible. Visibility can be reported
 * before the fragment has an activity. In that case updateGrid sets pendingUpdate, and
 * onCreateView runs the deferred load.
 */
package com.qualavik.ighcompact3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentThirdScreen extends Fragment {
    MainActivity    mainActivity;
    /**
     * Set when updateGrid ran with no activity yet; onCreateView clears it and performs the load.
     */
    private boolean pendingUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if ( mainActivity == null )
            mainActivity = (MainActivity) getActivity();

        if ( pendingUpdate ) {                  // became visible before attach?
            pendingUpdate = false;
            updateGrid();
        }
        else if ( mainActivity.showSpecific == 0 )   // need to initialize screen?
            mainActivity.loadThirdScreenFragment( 1, true );

        return inflater.inflate(R.layout.fragment_scenarios, container, false);
    }

    // Reloads the screen according to the current showSpecific value
    void updateGrid()
    {
        if ( mainActivity == null )
            mainActivity = (MainActivity) getActivity();
        if ( mainActivity == null ) {
            pendingUpdate = true;
            return;
        }

        try {
            // showSpecific 1 loads fragment 4, 0 loads 1 and 3 loads 2; any other value loads 3.
            if (mainActivity.showSpecific == 1)
                mainActivity.loadThirdScreenFragment(4, true);
            else if (mainActivity.showSpecific == 0)
                mainActivity.loadThirdScreenFragment(1, true);
            else if (mainActivity.showSpecific == 3)
                mainActivity.loadThirdScreenFragment(2, true);
            else mainActivity.loadThirdScreenFragment(3, true);
        }catch ( Exception e ) {
            Log.v("abc", e.getMessage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a reload; becoming hidden does nothing.
        if (isVisibleToUser)
            updateGrid();
    }
}
