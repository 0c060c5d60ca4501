/*
 * Shows the list of scenarios and, while a scene is being recorded, an editor for the lines of
 * mainActivity.tmpScenario. setCorrectTable switches one RecyclerView between a UnitTableCell and
 * a ScenarioEditAdapter. Row buttons arrive through onClick(BaseUnit, ...) with a table number.
 * Table 2 runs, deletes, renames, reorders or opens scenarios, and table 3 edits the delay and
 * value lines of the scenario under edit. Network requests go through TcpClient on new threads and
 * report back with runOnUiThread. Name and order changes are pushed by transmitScenarios, which
 * sends every scenario in HomeManager's full list in one message.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ScenarioEditAdapter;
import com.qualavik.ighcompact3.adapters.UnitTableCell;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.ScenarioInterface;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ScenariosFragment extends BaseFragment implements UnitTableListener, TextInputDialog.InputListener, ScenarioInterface, View.OnClickListener {

    // == GLOBAL VARIABLES ===
    private UnitTableCell adapter;
    /**
     * Edits the lines of mainActivity.tmpScenario. Its setScenario is called again each time a
     * scenario is opened with button 5, so the editor follows the current object.
     */
    public ScenarioEditAdapter editAdapter;
    private View loader;
    private RecyclerView lst;
    /**
     * False lists only HomeManager's shown scenarios. True lists all of them and puts the table in
     * special mode 1. The flag also picks the left toolbar icon.
     */
    private boolean showHidden = false;
    /**
     * Default text for the delay dialog. It is replaced by each delay the user enters successfully
     * and starts at "1.0".
     */
    private String lastDelayString = "1.0";

    /// == FUNCTIONS AND METHODS ===

    // -------------------- MAIN - CALLBACKS -------------------------
    /**
     *  Returns title.
     */
    @Override
    public String getCorrectTitle() { return getString2(R.string.scenarios); }

    /**
     *  Shows the bottom navigation.
     */
    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    /**
     * Creates the main view of the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_scenarios);
    }

    // -------------------- MAIN - SET VALID -------------------------
    /**
     *  Registers the update modes this fragment listens to.
     */
    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        // Adds mode 1 to the modes set up by BaseFragment.
        updateModes.add(1);
    }

    // -------------------- MAIN - ADAPTOR -------------------------
    /**
     *  Shows the loader while scenarios are loading and none are known yet.
     */
    private void updateLoading() {
        // The loader shows only while the "rxScenarios" load is running and the list is still
        // empty. Once any scenario exists, it stays hidden even if loading continues.
        if (loader != null) loader.setVisibility(HomeManager.INSTANCE.isLoading("rxScenarios") && HomeManager.INSTANCE.getScenarios().size() == 0 ? View.VISIBLE : View.GONE);
    }
    @Override
    public void updateAdapter(boolean animation) {
        super.updateAdapter(animation);
        // adapter is created in findViews, so a call before that only updates the loader.
        if (adapter != null) adapter.notifyDataSetChanged();
        updateLoading();
    }

    /**
     *  Always valid.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    // -------------------- MAIN - RIGHT BUTTON -------------------------
    /**
     *  Selects right button id.
     */
    @Override
    protected int getRightButtonId() {
        return R.drawable.add_white_24dp;
    }

    /**
     *  Selects left button id.
     */
    @Override
    protected int getLeftButtonId() {
        // The icon follows showHidden, so it must be read after the flag flips, as
        // leftButtonClicked does.
        return showHidden ? R.drawable.show_white : R.drawable.hide_white;
    }

    /**
     *  Handles the left button.
     */
    @Override
    public void leftButtonClicked() {
        showHidden = !showHidden;
        // Re-sets both toolbar icons so the left one matches the new state.
        mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this);
        adapter.setSpecialMode(showHidden ? 1 : 0);

        // The shown list is rebuilt only when returning to the filtered view. The full list is
        // handed to the adapter as it is.
        if (!showHidden) HomeManager.INSTANCE.updateShownScenarios();
        adapter.setUnits(showHidden ? HomeManager.INSTANCE.getScenarios() : HomeManager.INSTANCE.getShownScenarios());
        adapter.notifyDataSetChanged();
    }

    /**
     *  Handles the right button.
     */
    @Override
    public void rightButtonClicked() {
        TextInputDialog dialog = new TextInputDialog(mainActivity, this);
        String baseName = getString2(R.string.scenario);
        // Looks for the first numbered name that no scenario uses. If the base string were
        // "Scenario" and "Scenario 1" and "Scenario 2" were taken, the dialog would open with
        // "Scenario 3". The loop ends only when it finds a free name. On OK the dialog calls
        // okClicked, which starts recording.
        for (int i=0; true; i++) {
            String name = baseName + " " + (i+1);
            boolean exists;

            // do we have that name?
            exists = false;
            for (UnitIdentifier scenario : HomeManager.INSTANCE.getScenarios()) {
                // do we already have that scenario?
                if (scenario.getUnit().getName().equals(name)) {
                    exists = true;
                    break;
                }
            }
            if (exists) continue;

            // apparently not
            dialog.show();
            dialog.setText(name);
            break;
        }
    }

    // -------------------- MAIN - VIEWS INITIALISATION -------------------------
    /**
     *  Doesn't have an initial setup.
     */
    @Override
    protected void initialLogic(View v) {
    }

    /**
     *  Finds views present on the fragment.
     */
    @Override
    protected void findViews(View v) {
        // find views
        loader = v.findViewById(R.id.loadingScenarios);
        lst = v.findViewById(R.id.lstScenarios);
        // Starts on the shown scenarios, which matches showHidden's initial false.
        adapter = new UnitTableCell(HomeManager.INSTANCE.getShownScenarios(), this, false);

        // set on-click listeners
        v.findViewById(R.id.btnSpecificTiming).setOnClickListener(this);

        // create scenario editor and apply it
        editAdapter = new ScenarioEditAdapter(this, mainActivity.tmpScenario);
        LinearLayoutManager lm = new LinearLayoutManager(mainActivity);
        lst.setLayoutManager(lm);
        lst.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        editAdapter.setHasStableIds(true);

        // set adaptor and update it
        setCorrectTable();
        updateAdapter(true);
    }

    // -------------------- MAIN - CALLBACKS -------------------------
    /**
     *  Callback on how to handle clicks on Runnable View buttons.
     */
    @Override
    public void onClick(BaseUnit unit, int position, int button, int table) {
        // scenario
        if (table == 2) {
            // run this scenario
            if (button == 0 || button == 1) {
                // run scene
                new Thread(() -> {
                    Scenario scenario = (Scenario) unit;
                    // Each run increases the saved rating for this unit's props and stores the new
                    // rating on the unit.
                    unit.setRating(ClientManager.INSTANCE.getSavedUnitData(unit.getUnitProps()).increaseRating());
                    // Mode 2 is set and drawn before the request. It is reset to 0 only when the
                    // reply is empty; a non-empty reply leaves it at 2 here.
                    scenario.setRunningMode(2);
                    mainActivity.runOnUiThread(() -> adapter.notifyItemChanged(position, true));
                    // Button 0 sends the "AY" message with the hex name and the one-liner. Button
                    // 1 sends the "AX" message with the hex name only.
                    String message = button == 0 ? GPHelper.constructMessage("AY", scenario.getHexName(), scenario.getOneLiner()) : GPHelper.constructMessage("AX", scenario.getHexName());
                    String reply = TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4);
                    if (reply.isEmpty()) {
                        scenario.setRunningMode(0);
                        mainActivity.runOnUiThread(() -> adapter.notifyItemChanged(position, true));
                    }
                }).start();

            // open this scenario in the editor
            } else if (button == 5) {
                // After tableClicked, the editor is pointed at mainActivity.tmpScenario and the
                // table is chosen again, which shows the editor if recording has started.
                unit.tableClicked(mainActivity, 5, adapter, this);
                editAdapter.setScenario(mainActivity.tmpScenario);
                setCorrectTable();

            // delete this scenario
            } else if (button == 6) {
                AlertDialog alert = new AlertDialog.Builder(mainActivity)
                        .setTitle(getString2(R.string.deleteScenario))
                        .setMessage(getString2(R.string.areYouSureYouWantToDeleteThisScenario))
                        .setPositiveButton(getString2(R.string.delete), (dialog, which) -> {
                            Scenario scenario = (Scenario) unit;
                            // Mode 3 is set and drawn before the request, so the row shows its new
                            // state while waiting for the reply.
                            scenario.setRunningMode(3);
                            updateAdapter();
                            new Thread(() -> {
                                String reply = TcpClient.getInstance().IGHCWriteWithReply("IO|DELETESCENE|" + scenario.getHexName() + "|", "IO|DELETESCENE|", 3);
                                // A reply starting with "IO" counts as success. The scenario is
                                // then removed on the UI thread by matching its hex name, first
                                // match only, and the shown list is rebuilt.
                                if (reply != null && reply.startsWith("IO")) {
                                    mainActivity.runOnUiThread(() -> {
                                        for (int i=0; i<HomeManager.INSTANCE.getScenarios().size(); i++) {
                                            if (((Scenario) HomeManager.INSTANCE.getScenarios().get(i).getUnit()).getHexName().equals(scenario.getHexName())) {
                                                HomeManager.INSTANCE.getScenarios().remove(i);
                                                HomeManager.INSTANCE.updateShownScenarios();
                                                break;
                                            }
                                        }
                                    });
                                } else {
                                    // On any other reply, or none, the row goes back to mode 0 and
                                    // an error dialog follows. The table is refreshed in both
                                    // cases.
                                    scenario.setRunningMode(0);
                                }
                                mainActivity.runOnUiThread(() -> {
                                    if (reply == null || !reply.startsWith("IO")) {
                                        new AlertDialog.Builder(mainActivity)
                                                .setTitle(getString2(R.string.deleteScenario))
                                                .setMessage(getString2(R.string.couldntDeleteScenario))
                                                .setPositiveButton(getString2(R.string.ok), null)
                                                .show();
                                    }
                                    updateAdapter(true);
                                });
                            }).start();
                        })
                        .setNegativeButton(getString2(R.string.cancel), null)
                        .create();
                // The positive button exists only once the dialog is shown, so its red color is
                // set in the show listener.
                alert.setOnShowListener(dialog -> alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED));
                alert.show();


            // rename this scenario
            } else if (button == 9) {
                new TextInputDialog(mainActivity, newName -> {
                    // An empty name is refused with a dialog. Otherwise the name is stored as hex
                    // and the whole list is sent again.
                    if (newName.length() > 0) {
                        ((Scenario) unit).setHexName(GPHelper.stringToHex(newName));
                        transmitScenarios();
                    } else {
                        new AlertDialog.Builder(mainActivity)
                            .setTitle(getString(R.string.invalidName))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                    }
                })
                    .setTitle(getString(R.string.rename))
                    .setDefault(unit.getName())
                    .setHint(getString(R.string.newName))
                    .show();
            } else if (button == 10) {
                // Button 10 marks a row as the source of a move, and button 11 on another row
                // completes the move.
                adapter.setSelectedRow(position);
                adapter.notifyDataSetChanged();
            } else if (button == 11) {
                // Button 11 does nothing when no row is selected. On the selected row itself, it
                // cancels the selection.
                if (adapter.getSelectedRow() == -1) return;
                if (adapter.getSelectedRow() == position) {
                    adapter.setSelectedRow(-1);
                    adapter.notifyDataSetChanged();
                } else {
                    int prevPos, nextPos;
                    if (showHidden) {
                        prevPos = adapter.getSelectedRow();
                        nextPos = position;
                    } else {
                        // find both shown scenarios in the full list
                        String prevProps = HomeManager.INSTANCE.getShownScenarios().get(adapter.getSelectedRow()).getUnit().getUnitProps();
                        String nextProps = HomeManager.INSTANCE.getShownScenarios().get(position).getUnit().getUnitProps();
                        prevPos = -1;
                        nextPos = -1;
                        for (int i=0; i<HomeManager.INSTANCE.getScenarios().size(); i++) {
                            UnitIdentifier id = HomeManager.INSTANCE.getScenarios().get(i);
                            if (id.getUnit().getUnitProps().equals(prevProps)) prevPos = i;
                            if (id.getUnit().getUnitProps().equals(nextProps)) nextPos = i;
                        }
                        if (prevPos == -1 || nextPos == -1) {
                            adapter.setSelectedRow(-1);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }

                    // do the move
                    ArrayList<UnitIdentifier> scenarios = HomeManager.INSTANCE.getScenarios();
                    // In this case nothing moves and the selection stays.
                    if (scenarios.size() <= prevPos) return;

                    UnitIdentifier prev = scenarios.get(prevPos);
                    // Removing and then inserting leaves the item at nextPos in the final list:
                    // moving index 0 to 2 in [A,B,C,D] gives [B,C,A,D].
                    scenarios.remove(prevPos);
                    scenarios.add(nextPos, prev);
                    HomeManager.INSTANCE.updateShownScenarios();

                    adapter.setSelectedRow(-1);
                    // Sends the new order to the server. transmitScenarios also refreshes the
                    // table when the reply arrives.
                    transmitScenarios();
                }
            } else {
                // other default behaviour
                unit.tableClicked(mainActivity, button, adapter, this);
            }


        // scenario editor
        } else if (table == 3) {
            if (button == 0) {
                // Only a valid index is removed. Afterwards the statuses are cleared and rebuilt
                // from the remaining lines.
                if (mainActivity.tmpScenario.getLines().size() > position && position >= 0) {
                    mainActivity.tmpScenario.getLines().remove(position);
                    editAdapter.notifyDataSetChanged();
                    HomeManager.INSTANCE.clearStatus(false);
                    HomeManager.INSTANCE.updateUnitTemporaryStatuses(mainActivity.tmpScenario.getLines());
                }
            } else if (button == 1 || button == 2 || button == 3) {
                // figure out default value
                String lastString = lastDelayString;
                if (button == 3) {
                    // is a delay command, so determine number
                    try {
                        // Characters 4 to 9 are read as tenths: "000025" gives 2.5 and the text
                        // "2.5", while "000030" gives "3.0", which is trimmed to "3". If that
                        // slice does not parse, no dialog opens.
                        Double num = Double.parseDouble(mainActivity.tmpScenario.getLines().get(position).substring(4,10)) / 10;
                        lastString = String.format(Locale.ENGLISH, "%.1f", num);
                        if (lastString.endsWith(".0")) lastString = lastString.substring(0, lastString.indexOf("."));
                    } catch (Exception e) {
                        // not a delay command
                        return;
                    }
                }

                // show dialog for a new command
                new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                    @Override
                    public void okClicked(String text) {
                        // Button 1 inserts the new line before the tapped one, button 2 inserts it
                        // after, and button 3 overwrites it.
                        try {
                            // The entered value is multiplied by ten and cut to an int, so "2.5"
                            // becomes 25. That number is passed to xLetters with 6 and placed
                            // between the two fixed parts. Text that is not a number throws and
                            // shows the invalid-number dialog.
                            String line = "8999" + GPHelper.xLetters((int) (Double.parseDouble(text)*10), 6) + "99999999999999999";

                            // add a delay command
                            if (button == 1) {
                                mainActivity.tmpScenario.getLines().add(position, line);
                            // replace a delay command
                            } else if (button == 3) {
                                mainActivity.tmpScenario.getLines().set(position, line);
                            // add delay after this command
                            } else if (button == 2) {
                                mainActivity.tmpScenario.getLines().add(position + 1, line);
                            }

                            // reload adapter
                            editAdapter.notifyDataSetChanged();
                            // Stored only after a valid entry, so a failed entry keeps the
                            // previous default.
                            lastDelayString = text;
                        } catch (Exception e) {
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle(getString2(R.string.invalidNumber))
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        }
                    }
                })
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setTitle(getString(R.string.delayDuration))
                .setHint("1.0")
                .setDefault(lastString)
                .show();
            } else if (button == 4) {
                // Button 4 selects the line to move, and button 5 drops it at the tapped position.
                editAdapter.setSelectedRow(position);
                editAdapter.notifyDataSetChanged();
            } else if (button == 5) {
                // do the move if needed
                if (editAdapter.getSelectedRow() != -1) {
                    // Removing and then inserting puts the line at the tapped index: with 1
                    // selected and position 3, [a,b,c,d] becomes [a,c,d,b]. The selection is
                    // cleared even when nothing moves.
                    if (editAdapter.getSelectedRow() != position && mainActivity.tmpScenario.getLines().size() > editAdapter.getSelectedRow()) {
                        String selectedRow = mainActivity.tmpScenario.getLines().get(editAdapter.getSelectedRow());
                        mainActivity.tmpScenario.getLines().remove(editAdapter.getSelectedRow());
                        mainActivity.tmpScenario.getLines().add(position, selectedRow);
                    }

                    editAdapter.setSelectedRow(-1);
                    editAdapter.notifyDataSetChanged();
                }
            } else if (button == 7) {
                // should we add option to edit this
                String line = mainActivity.tmpScenario.getLines().get(position);
                // Only lines with "80" at characters 19 and 20 get the value dialog.
                if (!line.substring(19,21).equals("80")) return;

                // show dialog for a new command
                new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                    @Override
                    public void okClicked(String text) {
                        // -1 is passed as the fallback, and the range check refuses it together
                        // with anything outside 0 to 100.
                        int number = GPHelper.convertToInt(text, -1);
                        if (number < 0 || number > 100) {
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle(getString2(R.string.invalidNumber))
                                    .setMessage(getString(R.string.invalidZeroHundred))
                                    .setPositiveButton(getString2(R.string.ok), null)
                                    .show();
                            return;
                        }

                        // Only characters 21 to 23 are replaced, by GPHelper.threeLetters of the
                        // number. The text before and after them is kept.
                        mainActivity.tmpScenario.getLines().set(position, line.substring(0, 21) + GPHelper.threeLetters(number) + line.substring(24, line.length()));
                        editAdapter.notifyDataSetChanged();
                    }
                })
                        .setDefault(String.valueOf(GPHelper.convertToInt(line.substring(21, 24), 0)))
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setTitle(getString(R.string.changeValue))
                        .show();
            }
        }
    }

    /**
     *  Sends the current set of scenarios to the server.
     */
    private void transmitScenarios() {
        // The loader stays visible until the request returns. The reply itself is not checked.
        loader.setVisibility(View.VISIBLE);
        StringBuilder ss = new StringBuilder();
        for (UnitIdentifier id : HomeManager.INSTANCE.getScenarios()) {
            Scenario scenario = (Scenario) id.getUnit();
            // Each scenario adds its hex name, "|", its one-liner and "|;;", so two scenarios give
            // "CN|h1|o1|;;h2|o2|;;" in list order. This is how a reorder reaches the server.
            ss.append(scenario.getHexName()).append("|").append(scenario.getOneLiner()).append("|;;");
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                TcpClient.getInstance().IGHCWriteWithReply("CN|" + ss.toString(), "CN|", 3);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     *  Callback to tell the scenario editor to launch.
     */
    @Override
    public void okClicked(String text) {
        // Called by the new-scenario dialog from rightButtonClicked with the chosen name, and -1
        // is passed as the second argument.
        mainActivity.startRecording(text, -1);
    }

    /**
     *  Callback to launch server scheduler/timing.
     */
    @Override
    public void onClick(View v) {
        // Only the timing button is registered with this listener, so any click here opens the
        // server schedulers screen under the "FRAG_SERVER_SCHEDS" tag.
        mainActivity.loadFragment(new ServerSchedulersTimingFragment(), "FRAG_SERVER_SCHEDS", true);
    }

    /**
     *  Sets current adapter.
     */
    @Override
    public void setCorrectTable() {
        // Both adapters are built once in findViews and swapped here. Callers run this after
        // anything that may change recordingScene.
        if (mainActivity.recordingScene) {
            lst.setAdapter(editAdapter);
        } else {
            lst.setAdapter(adapter);
        }
    }
}
