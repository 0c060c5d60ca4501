/*
 * Shows daily server schedulers and yearly schedulers in two lists, switched by radio buttons; the
 * add button opens the setup screen for whichever list is visible. The first initialLogic fetches
 * daily schedulers, parses each ";;"-separated line into a ServerSched, then fetches yearly data
 * as JSON, updating the shared lists on the UI thread. The same scheds list is passed to
 * ServerSchedulersSetupFragment, which edits and sends it. Row actions here (activate, deactivate,
 * grouping) change it locally and either send a single command or resend the whole list.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.TimingAdapter;
import com.qualavik.ighcompact3.adapters.YearlySchedulersAdapter;
import com.qualavik.ighcompact3.customObjects.ServerSched;
import com.qualavik.ighcompact3.customObjects.YearlyScheds.Combiner;
import com.qualavik.ighcompact3.customObjects.YearlyScheds.Scheduler;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.Collections;

public class ServerSchedulersTimingFragment extends BaseFragment implements UnitTableListener, GPClickListener,
        CompoundButton.OnCheckedChangeListener {
    
    /**
     * Created in findViews over scheds. Its selected row also holds the pending group-link source.
     */
    private TimingAdapter adapter;
    private ArrayList<ServerSched> scheds = new ArrayList<>();
    private ArrayList<Scheduler> yearlyScheds = new ArrayList<>();
    /**
     * Set to false when the first load starts and never reset here. Later initialLogic calls
     * reattach adapters but keep the lists, including changes made by the setup screens.
     */
    private boolean invalidated = true;
    RecyclerView lstDaily, lstYearly;
    
    @Override
    public boolean showBottomNavigation() {
        return true;
    }
    
    @Override
    public String getCorrectTitle() {
        return getString(R.string.timing);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_server_schedulers_timing);
    }
    
    @Override
    protected int getRightButtonId() {
        return R.drawable.add_white_24dp;
    }
    
    @Override
    public void rightButtonClicked() {
        // The add target depends on which list is visible. The yearly list is used when the daily
        // list is hidden.
        if(lstDaily.getVisibility() == View.VISIBLE) {
            ServerSched newServerSched = new ServerSched();
            newServerSched.setDefaults();
            // Draw random serial numbers until one is not used by an existing scheduler
            while (true) {
                // Candidates range from 0 to 999998. The loop repeats until no existing serial
                // matches.
                int newSn = GPHelper.getRandomInt(0, 999998);
                boolean exists = false;
                for (ServerSched ss : scheds) {
                    if (ss.getSn() == newSn) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    newServerSched.setSn(newSn);
                    break;
                }
            }
            // editId -1 makes the setup screen append the new scheduler to scheds when it saves.
            mainActivity.loadFragment(ServerSchedulersSetupFragment.newInstance(newServerSched, scheds, -1), "setup", true);
        } else {
            mainActivity.loadFragment(YearlySchedSettingsFragment.newInstance(-1, yearlyScheds), "yearly", true);
        }
    }
    
    @Override
    protected boolean isValid() {
        return scheds != null;
    }
    
    @Override
    protected void initialLogic(View rootView) {
        YearlySchedulersAdapter yearlyAdapter = new YearlySchedulersAdapter(yearlyScheds, this);
        // Uses the adapter built in findViews; the yearly adapter is rebuilt on each call over the
        // retained yearlyScheds list.
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstDaily, adapter);
        lstDaily.addItemDecoration(new DividerItemDecoration(lstDaily.getContext(), DividerItemDecoration.VERTICAL));
    
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstYearly, yearlyAdapter);
        lstYearly.addItemDecoration(new DividerItemDecoration(lstYearly.getContext(), DividerItemDecoration.VERTICAL));
        
        // The new views get adapters every time, but the network fetch runs only once.
        if (!invalidated) {
            return;
        }
        
        invalidated = false;
        mainActivity.setLoading(true);
        
        new Thread(() -> {
            // Replies are accepted only with an "AJ" prefix, and the first four characters are
            // skipped before splitting. Any other reply leaves fetched empty, so the daily list is
            // cleared below.
            String ans = TcpClient.getInstance().IGHCWriteWithReply("AJ|GETSCENES|", "A", 3);
            ArrayList<ServerSched> fetched = new ArrayList<>();
            if (ans.startsWith("AJ"))
            {
                String[] lines = ans.substring(4).split(";;");
                for (String line : lines) {
                    // Pieces of three characters or fewer are skipped, such as the empty piece
                    // after the final ";;". Fields are read by position 1-5 and 7-9. Unparsable
                    // numbers default to 0, except serial and critical, which default to -1.
                    if (line.length() > 3) {
                        ServerSched ss = new ServerSched();
                        ss.setName(GPHelper.hexToString(GPHelper.getProps(line, 1)));
                        ss.setHr(GPHelper.convertToInt(GPHelper.getProps(line, 2), 0));
                        ss.setMin(GPHelper.convertToInt(GPHelper.getProps(line, 3), 0));
                        ss.setDaysFromString(GPHelper.getProps(line, 4));
                        ss.setRunMode(GPHelper.convertToInt(GPHelper.getProps(line, 5), 0));
                        // Active only when field 7 is "true", ignoring case.
                        ss.setActive(GPHelper.getProps(line, 7).equalsIgnoreCase("true"));
                        ss.setSn(GPHelper.convertToInt(GPHelper.getProps(line, 8), -1));
                        ss.setCritical(GPHelper.getPropsInt(line, 9, -1));
                        fetched.add(ss);
                    }
                }
            }
            
            Collections.sort(fetched);
            // The list is replaced and the adapter notified on the UI thread, where the adapter
            // reads it.
            mainActivity.runOnUiThread(() -> {
                scheds.clear();
                scheds.addAll(fetched);
                adapter.notifyDataSetChanged();
            });
            
            
            // The yearly request runs only after the daily reply is handled. Field 3 of the reply
            // is parsed as a Combiner.
            ans = TcpClient.getInstance().IGHCWriteWithReply("BU|", "BU|", 3);
    
            if(ans.length() > 0) {
                Combiner combiner = GPHelper.fromJson(GPHelper.getProps(ans, 3), Combiner.class);
                mainActivity.runOnUiThread(() -> {
                    // A null Combiner keeps the previous yearly list. Loading is cleared on both
                    // branches.
                    if(combiner != null) {
                        yearlyScheds.clear();
                        yearlyScheds.addAll(combiner.getSchedulers());
                    }
                    mainActivity.setLoading(false);
                    yearlyAdapter.notifyDataSetChanged();
                });
            } else {
                mainActivity.runOnUiThread(() -> mainActivity.setLoading(false));
            }
            
        }).start();
    }
    
    @Override
    protected void findViews(View rootView) {
        lstDaily = rootView.findViewById(R.id.lstServerScheds);
        lstYearly = rootView.findViewById(R.id.lstYearlyScheds);
        
        RadioButton rdDaily = rootView.findViewById(R.id.radioDaily);
        // The button is checked before the listener is attached, so no callback fires and the
        // starting visibility comes from the layout.
        rdDaily.setChecked(true);
        rdDaily.setOnCheckedChangeListener(this);
        
        RadioButton rdYearly = rootView.findViewById(R.id.radioYearly);
        rdYearly.setOnCheckedChangeListener(this);
        adapter = new TimingAdapter(this, scheds);
    }
    
    /**
     * Resends the full daily list as one AKN command, built the same way as save in the setup
     * screen. The reply is not checked.
     */
    private void transmitScheds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("AKN|");
                
                for (ServerSched ss : scheds) {
                    sb.append(ss.getServerLine());
                    sb.append(";;");
                }
                
                TcpClient.getInstance().IGHCWriteWithReply(sb.toString(), "AK", 1);
            }
        }).start();
    }
    
    @Override
    public void onClick(BaseUnit u, int index, int value, int facade) {
        if (value == 0) {
            // While a row is selected for linking, tapping another row copies that row's critical
            // value (its group) to the selected row and resends the list. Tapping the selected row
            // again cancels.
            if (adapter.getSelectedRow() != -1) {
                if (adapter.getSelectedRow() == index) {
                    adapter.setSelectedRow(-1);
                    adapter.notifyItemChanged(index);
                } else {
                    scheds.get(adapter.getSelectedRow()).setCritical(scheds.get(index).getCritical());
                    adapter.setSelectedRow(-1);
                    adapter.notifyDataSetChanged();
                    transmitScheds();
                }
            } else
                mainActivity.loadFragment(ServerSchedulersSetupFragment.newInstance(scheds.get(index), scheds, index), "frag_setup", true);
        } else if (value == 1 || value == 2) {
            // Serial -1 marks a scheduler with no serial, and activation is skipped for it.
            if (scheds.get(index).getSn() != -1) {
                if (mainActivity.recordingScene) {
                    // While a scene is being recorded, the action is added as a scenario line
                    // instead of being sent. The line is "9999", then "005" to deactivate or "004"
                    // to activate, then the serial padded by xLetters, then a fixed suffix.
                    mainActivity.addScenarioLine("9999" + (value == 1 ? "005" : "004") + GPHelper.xLetters(scheds.get(index).getSn(), 9) + "11111111111",
                            IGHApplication.instance.getString(value == 1 ? R.string.deactivateScheduledScenario : R.string.activateScheduledScenario));
                } else {
                    TcpClient.getInstance().IGHCWrite("BF|" + (value == 1 ? "false" : "true") + "|" + scheds.get(index).getSn() + "|");
                }
                // The local active flag is updated whether the command was sent or recorded.
                scheds.get(index).setActive(value == 2);
            }
        } else if (value == 3) {
            new AlertDialog.Builder(mainActivity).setPositiveButton(getString2(R.string.newGroup), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new group is a fresh random colour stored as the critical value.
                    scheds.get(index).setCritical(GPHelper.getRandomColor());
                    adapter.notifyItemChanged(index);
                    transmitScheds();
                }
            }).setNegativeButton(getString2(R.string.linkToExistingGroup), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is only marked here; linking completes on the next row tap (value
                    // 0).
                    adapter.setSelectedRow(index);
                    adapter.notifyItemChanged(index);
                }
            }).setNeutralButton(getString2(R.string.cancel), null).show();
        } else {
            // -1 is the same "no group" value the parser uses by default.
            scheds.get(index).setCritical(-1);
            adapter.notifyItemChanged(index);
            transmitScheds();
        }
    }
    
    @Override
    public void onClick(int index) {
        // Yearly rows open their settings screen with the row index and the shared yearly list.
        mainActivity.loadFragment(YearlySchedSettingsFragment.newInstance(index, yearlyScheds), "year", true);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both buttons report a change; only the one becoming checked switches the lists.
        if (!b) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.radioDaily: {
                lstDaily.setVisibility(View.VISIBLE);
                lstYearly.setVisibility(View.GONE);
                break;
            }
            case R.id.radioYearly: {
                lstDaily.setVisibility(View.GONE);
                lstYearly.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
