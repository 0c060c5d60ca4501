/*
 * Lists the controller's event-handler entries, fetched with a "2N|" request, and opens the setup
 * screen to add a new entry or edit a picked one. The events list is the one instance shared with
 * the adapter and passed to every setup fragment. Configurators of homes with ModBus also get a
 * button to the ModBus handler screen.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.EventHandlerAdapter;
import com.qualavik.ighcompact3.customObjects.EventNotification;
import com.qualavik.ighcompact3.fragments.modbusHandler.ModBusHandlerFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;

public class EventHandlerFragment extends BaseFragment implements GPClickListener {

    private EventHandlerAdapter adapter;
    /**
     * Filled in place, so the adapter and the setup fragments, which share it, see the loaded
     * entries.
     */
    private ArrayList<EventNotification> events = new ArrayList<>();

    /**
     * Cleared on the first load, so a later initialLogic call on this instance does not fetch
     * again and append the entries a second time.
     */
    private boolean invalidated = true;

    @Override
    public String getCorrectTitle()
    {
        return getString2(R.string.eventHandler);
    }

    @Override
    protected int getLeftButtonId()
    {
        // The ModBus button appears only when the home has ModBus and the client is a
        // configurator; otherwise the base button is used.
        if (HomeManager.INSTANCE.getHasModBus() && ClientManager.INSTANCE.getConfigurator()) return R.drawable.ic_ac_unit_white_24dp;
        else                                                                                 return super.getLeftButtonId();
    }

    @Override
    public void leftButtonClicked()
    {
        mainActivity.loadFragment(new ModBusHandlerFragment(), "mbHandler", true);
    }

    @Override
    public void rightButtonClicked() {
        // Index -1 and a null event open the setup screen for a new entry.
        mainActivity.loadFragment(EventHandlerSetupFragment.newInstance(-1, null, events), "frag_setup", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, R.layout.fragment_event_handler);
        return v;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void initialLogic(View view) {
        if (!invalidated) return;
        invalidated = false;

        mainActivity.setLoading(true);

        // The network call runs off the UI thread. The list is filled and refreshed back on it.
        new Thread(() -> {
            String cmd = "2N|";
            // The expected reply prefix is "2N", the request minus its trailing '|'.
            String response = TcpClient.getInstance().IGHCWriteWithReply(cmd, cmd.substring(0, cmd.length() - 1), 3);

            ArrayList<EventNotification> parsed = new ArrayList<>();
            // A reply not starting with "2N|" leaves the list unchanged; otherwise it is split on
            // ";;" and only pieces containing '|' are parsed, so an empty trailing piece is
            // dropped.
            if (response.startsWith(cmd)) {
                String[] events2 = response.substring(cmd.length()).split(";;");

                for (String event : events2) {
                    if (event.contains("|")) parsed.add(new EventNotification(event));
                }
            }

            // The shared list is changed only on the UI thread, where the adapter reads it.
            mainActivity.runOnUiThread(() -> {
                events.addAll(parsed);
                mainActivity.setLoading(false);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    protected void findViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.lstEventHandler);

        adapter = new EventHandlerAdapter(events, this);

        LinearLayoutManager llm = new LinearLayoutManager(mainActivity);
        GPHelper.fixRecyclerView(llm, recyclerView, adapter);
    }

    @Override
    public void onClick(int index) {
        // Passes the picked entry and its index so the setup screen edits it rather than creating
        // a new one.
        mainActivity.loadFragment(EventHandlerSetupFragment.newInstance(index, events.get(index), events), "frag_setup", true);
    }

    @Override
    public boolean showBottomNavigation()
    {
        return false;
    }

    @Override
    protected int getRightButtonId()
    {
        return R.drawable.add_white_24dp;
    }

}
