/*
 * Shows a progress label with a cancel button. Other code pushes text into the label through
 * updateTextView, and the cancel button triggers the activity's back action.
 */
package com.qualavik.ighcompact3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentTransmitProgress extends Fragment implements View.OnClickListener {
    MainActivity    mainActivity;
    TextView        lblMain;

    void findAllViews( View rootView ) {
        rootView.findViewById( R.id.btnProgressCancel ).setOnClickListener( this );
        lblMain = (TextView) rootView.findViewById( R.id.lblProgressLines );
    }

    /**
     * Posts the change to the UI thread, so it can be called from a background thread;
     * onCreateView must already have set lblMain and mainActivity.
     */
    public void updateTextView( final String tmpStr ) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lblMain.setText(tmpStr);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        rootView.setClickable(true);
        findAllViews(rootView);

        return rootView;
    }

    @Override
    public void onClick(View v ) {
        // Cancel behaves like the back key; the cancel button is the only view given this
        // listener.
        mainActivity.onBackPressed();
    }
}
