/*
 * Lists an API unit's URLs as icon-and-text rows. A tap either records the matching command into
 * the scene being recorded or transmits it through MainActivity. The list is built in findViews,
 * so initialLogic has nothing left to do.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ImageTextAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.APIUnit.ApiUnit;
import com.qualavik.ighcompact3.home.APIUnit.ApiUrl;

import java.util.ArrayList;

public class ApiFragment extends BaseFragment {

    private ApiUnit unit;

    @Override
    public String getCorrectTitle() {
        return this.unit.getName();
    }

    @Override
    protected void findViews(View v) {
        ArrayList<StringIntPair> pairs = new ArrayList<>();
        // Each row shows the URL key passed through GPHelper.hexToString next to the wifi icon;
        // the tapped row position is handed to getCommandAtIndex, so rows match commands by index.
        for (ApiUrl url : this.unit.getUrls()) {
            pairs.add(new StringIntPair(R.drawable.wifi, GPHelper.hexToString(url.getKey())));
        }
        GPHelper.fixRecyclerView(new LinearLayoutManager(this.mainActivity),
                (RecyclerView) v.findViewById(R.id.table),
                new ImageTextAdapter(pairs, (pp, pos, dir, am) -> {
                    // While a scene is recording, a tap appends a scenario line made of a fixed
                    // prefix, the unit and command serials (each through GPHelper.xLetters with
                    // width 6) and a fixed tail, labelled with the decoded key; nothing is
                    // transmitted.
                    if (ApiFragment.this.mainActivity.recordingScene) {
                        ApiFragment.this.mainActivity.addScenarioLine("9699" +
                                        GPHelper.xLetters(ApiFragment.this.unit.getSn(), 6) +
                                        GPHelper.xLetters(ApiFragment.this.unit.getCommandAtIndex(pos).getSn(), 6) +
                                        "99999999999",
                                GPHelper.hexToString(ApiFragment.this.unit.getCommandAtIndex(pos).getKey()));
                    }
                    else
                        this.mainActivity.transmitApiCommand(this.unit.getCommandAtIndex(pos), null);
                }, -1));
    }

    @Override
    protected boolean isValid() {
        return this.unit != null;
    }

    public static ApiFragment newInstance(ApiUnit unit)
    {
        ApiFragment frag = new ApiFragment();
        frag.unit = unit;
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_api);
    }

    @Override
    protected void initialLogic(View v) {

    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
