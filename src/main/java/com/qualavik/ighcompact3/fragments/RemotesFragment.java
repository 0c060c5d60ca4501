/*
 * Shows the home's remotes in a three-column grid built by RemotesAdapter, and opens the chosen
 * one when it is tapped. Before opening, it raises the unit's saved rating through ClientManager
 * and copies the result onto the unit, then hands control to the unit's tableClicked.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.RemotesAdapter;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;

public class RemotesFragment extends BaseFragment implements GPClickListener {
    @Override
    public String getCorrectTitle() {
        return getString(R.string.remotes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_remotes);
    }

    @Override
    protected void findViews(View view) {
        RecyclerView rv = view.findViewById(R.id.lstRemotesMain);
        // The whole grid is set up here, which is why initialLogic is empty.
        GPHelper.fixRecyclerView(new GridLayoutManager(mainActivity, 3), rv, new RemotesAdapter(this));
    }

    @Override
    public void onClick(int tag) {
        // The tag is used as an index into HomeManager's remote list, so it only picks the right
        // unit if the adapter lists remotes in the same order.
        IGHUnit remote = HomeManager.INSTANCE.getRemotes().get(tag);
        remote.setRating(ClientManager.INSTANCE.getSavedUnitData(remote.getUnitProps()).increaseRating());
        remote.tableClicked(mainActivity, 0, null, null);
    }

    @Override
    protected void initialLogic(View view) {

    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
