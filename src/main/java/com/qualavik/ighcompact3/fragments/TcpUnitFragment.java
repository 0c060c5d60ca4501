/*
 * Shows the channels of one TCP unit as a tappable list and turns a tap into a channel start
 * command or a recorded scenario line. `newInstance` stores the unit. `isValid` reports whether it
 * was set. `initialLogic` builds one list row per channel, in the unit's own channel order.
 * `onClick` maps the tapped row index back to that channel. It then either appends a line to the
 * scenario being recorded or writes an `ATCPC|START` command through the `TcpClient` singleton.
 * When the channel has a parameter name, it first asks for a number and sends that number as a
 * one-key JSON object.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ImageTextAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.TcpChannel;
import com.qualavik.ighcompact3.home.TcpUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpUnitFragment extends BaseFragment implements UnitTableListener {

    /**
     * Set only through `newInstance`; a fragment built any other way keeps it null and `isValid`
     * returns false.
     */
    private TcpUnit unit;

    @Override
    public String getCorrectTitle() {
        return unit.getName();
    }

    public static TcpUnitFragment newInstance (TcpUnit unit) {
        TcpUnitFragment tcpUnitFragment = new TcpUnitFragment();
        tcpUnitFragment.unit = unit;
        return tcpUnitFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_tcp_unit);
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void initialLogic(View base) {
        // Rows are added in `unit.getChannels()` order, so the adapter position passed to
        // `onClick` is directly an index into that same channel list.
        ArrayList<StringIntPair> lst = new ArrayList<>();

        for (TcpChannel channel : unit.getChannels()) {
            lst.add(new StringIntPair(R.drawable.ic_wifi_black_24dp, channel.getName()));
        }

        RecyclerView recyclertLstChannels = base.findViewById(R.id.lstTcpChannels);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), recyclertLstChannels, new ImageTextAdapter(lst, this, -1));
    }

    @Override
    protected void findViews(View base) {

    }

    @Override
    public void onClick(BaseUnit base, int index, int type, int sub) {

        // Ignores an index at or beyond the current channel count instead of reading past the end
        // of the list.
        if (unit.getChannels().size()>index) {
            TcpChannel channel = unit.getChannels().get(index);
            if (mainActivity.recordingScene) {
                // The channel id is converted to an int (-1 when it isn't numeric) and formatted
                // by `GPHelper.xLetters` with width 6, between a fixed "6999" prefix and a fixed
                // tail of nines.
                mainActivity.tmpScenario.addLine("6999"+GPHelper.xLetters(GPHelper.convertToInt(channel.getId(), -1), 6)+"99999999999999999");
            } else {
                // A channel without a parameter name is started at once with empty payload fields,
                // e.g. id 4 sends "ATCPC|START|4|||".
                if (channel.getParamName()==null) {
                    TcpClient.getInstance().IGHCWrite("ATCPC|START|" + channel.getId() + "|||");
                } else {
                    TextInputDialog textInputDialog = new TextInputDialog(mainActivity, name -> {
                        // -1 doubles as the conversion failure value, so text that isn't a number,
                        // and an entered -1, both send nothing.
                        int data = GPHelper.convertToInt(name, -1);
                        if (data != -1) {
                            try {
                                JSONObject jo = new JSONObject();
                                // One key, the parameter name, holds the number as a string: name
                                // "speed" and input 42 send "ATCPC|START|<id>|{"speed":"42"}|||".
                                jo.put(channel.getParamName(), String.valueOf(data));
                                TcpClient.getInstance().IGHCWrite("ATCPC|START|" + channel.getId() + "|" + jo.toString() + "|||");
                            } catch (JSONException ignored) {
                            }
                        }
                    });

                    textInputDialog.setDefault("").setHint(channel.getParamName()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(channel.getParamName()).show();
                }
            }
            // The toast appears in every branch, including the one that only opens the dialog,
            // before any value has been sent.
            Toast.makeText(mainActivity, channel.getName(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
