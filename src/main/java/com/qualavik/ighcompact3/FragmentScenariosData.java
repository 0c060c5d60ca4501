/*
 * Drives the scenes screen: one grid lists the saved scenes and a second grid shows the commands
 * of the scene being recorded or edited. Scene data and app state live on the hosting MainActivity
 * (scenes, totScenes, tmpScenario, recordingScene, runningScenes), and this fragment reads and
 * changes them directly, then refreshes the adapters. Taps and long taps on the scene grid run,
 * loop, rename, edit, move, duplicate, delete or favorite scenes, sending commands to the
 * controller on background threads. Taps on the edit grid open dialogs that change delays or
 * values inside tmpScenario. The record, save and cancel buttons switch the screen between its
 * idle and recording layouts.
 */
package com.qualavik.ighcompact3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A single instance listens for view clicks and for item clicks and long clicks on both grids; the
 * handlers tell the source apart by the view or parent id.
 */
public class FragmentScenariosData extends Fragment implements View.OnClickListener,
        android.widget.AdapterView.OnItemLongClickListener,
        android.widget.AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView from getActivity(). Every handler reads and writes scene state through
     * it, so none of them may run before the view has been created.
     */
    MainActivity mainActivity;

    // data storage & adapters
    GridView tableScenes, tableEditScene;
    /**
     * Built over roomLines itself, not over a copy, so refilling roomLines in place and then
     * calling notifyDataSetChanged is how the scene grid gets redrawn.
     */
    public TableScenarioAdapter imgAdapter;
    /**
     * Lists the commands of mainActivity.tmpScenario while a scene is being recorded or edited.
     */
    TableEditSceneAdapter editSceneAdapter;
    public ImageView imgRefreshScenes;
    /**
     * Holds one display string per scene. Slots 0 to totScenes hold scene table strings, and all
     * later slots hold empty strings.
     */
    String[] roomLines = new String[MainActivity.MAXUNITS];
    /**
     * Bound used by updateSceneTable when it clears roomLines before refilling it.
     */
    static int MAXSCENES = 200;
    /**
     * Spinner shown while a scene plays from the app. It is public so that code outside this class
     * can reach it.
     */
    public ProgressBar loadingScenes;

    View btnStopRunningScene, btnScheds;
    View circleScheds;
    /**
     * Progress bar for a scene played from the app. It is reset to 0 and shown when such a run
     * starts.
     */
    ProgressBar pbarSceneProgress;
    TextView txtSceneProgress;
    /**
     * Index of the scene picked with the Move menu item, or -1 when no move is pending. The next
     * click or long click on the scene grid drops the scene at the tapped position.
     */
    int sceneToMove = -1;
    /**
     * Mirrors mainActivity.replaceIfExists, and the click listener in onCreateView saves its state
     * to preferences.
     */
    CheckBox checkReplaceExisting;

    // record scene variables
    View viewEditSceneTopBar, viewEditSceneTopBar2;
    /**
     * Record button. While recording it shows the blinking animation; when idle it shows the red
     * circle.
     */
    ImageView imgStartRecordingScene;

    // move functionality methods
    void reorderScenes(int from, int to) {
        // Clears the pending move first, so a tap on the same cell also cancels the move. When
        // from equals to, only a redraw is done.
        sceneToMove = -1;
        if (from != to) {
            // Keeps the moving scene aside, because the shift loops below overwrite its slot
            // before it is written to the target.
            Scenario tmpScene = new Scenario(mainActivity.scenes[from]);
            // Moving forward shifts the scenes in between back by one. For example, from=1 and
            // to=3 copies 2 into 1 and 3 into 2, and then the saved scene goes into 3.
            if (from < to) {
                for (int i = from; i < to; i++)
                    mainActivity.scenes[i].copyFrom(mainActivity.scenes[i + 1]);
            } else {
                // Moving backward shifts the scenes in between forward by one, going from the top
                // down so no slot is overwritten before it is read. For example, from=3 and to=1
                // copies 2 into 3 and 1 into 2, and then the saved scene goes into 1.
                for (int i = from - 1; i >= to; i--)
                    mainActivity.scenes[i + 1].copyFrom(mainActivity.scenes[i]);
            }
            mainActivity.scenes[to].copyFrom(tmpScene);
            // Rebuilds every row string, because every slot between from and to changed.
            updateSceneTable(false);
        } else imgAdapter.notifyDataSetChanged();
    }

    /**
     * A scene counts as running when its looping flag is set; both the run and loop handlers
     * toggle this flag.
     */
    public boolean isSceneRunning(int index) {
        return mainActivity.scenes[index].isLooping();
    }

    /**
     * Refills roomLines from the scene array and redraws the grid. The loop uses <=, so totScenes
     * serves as the index of the last scene rather than as a count.
     */
    public void updateSceneTable(boolean scrollToLast) {
        // Blanks every slot first, so a row that no longer has a scene, such as the old last row
        // after a delete, shows as empty.
        for (int i = 0; i < FragmentScenariosData.MAXSCENES; i++)
            roomLines[i] = "";
        for (int i = 0; i <= mainActivity.totScenes; i++) {
            roomLines[i] = mainActivity.scenes[i].getTableString();
        }
        imgAdapter.notifyDataSetChanged();
        // Used after a duplicate, which always appends the new scene at index totScenes.
        if (scrollToLast)
            tableScenes.smoothScrollToPosition(mainActivity.totScenes);
    }

    // record scene methods
    public void startBlinkingLED() {
        // Switches the toolbar to its recording look. The refresh icon turns into a sort icon only
        // when tmpScenario asks for one, and it is blank otherwise.
        imgStartRecordingScene.setImageResource(R.drawable.blinkingled);
        if (mainActivity.tmpScenario.showSortButton())
            imgRefreshScenes.setImageResource(R.drawable.sort);
        else imgRefreshScenes.setImageBitmap(null);
        // Scheduling stays hidden for the whole recording; the idle-layout paths show it again
        // only if it is enabled.
        btnScheds.setVisibility(View.INVISIBLE);
        circleScheds.setVisibility(View.INVISIBLE);
        // The resource set above is cast to AnimationDrawable, and start() runs its frames so the
        // LED blinks.
        AnimationDrawable frameAnimation = (AnimationDrawable) imgStartRecordingScene.getDrawable();
        frameAnimation.start();
    }

    /**
     * Called after any change to tmpScenario. It redraws the command grid and resets the sort
     * icon, because a change can alter whether sorting is offered.
     */
    public void updateEditSceneGrid() {
        editSceneAdapter.notifyDataSetChanged();
        if (mainActivity.tmpScenario.showSortButton())
            imgRefreshScenes.setImageResource(R.drawable.sort);
        else imgRefreshScenes.setImageBitmap(null);
    }

    // startup code

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // set up view
        mainActivity = (MainActivity) this.getActivity();
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        final View rootView = inflater.inflate(R.layout.fragment_scenarios_data,
                container, false);

        // Clears the row strings before the adapter is built over them; updateSceneTable fills
        // them at the end of this method.
        for (int i = 0; i < MainActivity.MAXUNITS; i++) roomLines[i] = "";

        // set up global components
        pbarSceneProgress = (ProgressBar) rootView.findViewById(R.id.pbarScenes);
        txtSceneProgress = (TextView) rootView.findViewById(R.id.txtSceneProgress);

        // set up view components
        tableScenes = (GridView) rootView.findViewById(R.id.gridScenes);
        tableEditScene = (GridView) rootView.findViewById(R.id.gridEditScene);

        // The edit grid shares the fragment's item listeners with the scene grid; onItemClick and
        // onItemLongClick switch on the parent's id.
        tableEditScene.setOnItemClickListener(this);
        tableEditScene.setOnItemLongClickListener(this);

        viewEditSceneTopBar2 = (View) rootView.findViewById(R.id.linLayoutEditScene2);
        btnScheds = rootView.findViewById(R.id.btnScenesSched);
        circleScheds = rootView.findViewById(R.id.imgScenesCircleMid);
        btnStopRunningScene = (View) rootView.findViewById(R.id.imgStopRunningScene);
        btnStopRunningScene.setOnClickListener(this);

        checkReplaceExisting = (CheckBox) rootView.findViewById(R.id.checkEditSceneReplace);
        // Persists the replace-existing option when the user taps the box.
        checkReplaceExisting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes to preferences only when the box differs from the stored flag, so a tap
                // that changes nothing saves nothing.
                if (checkReplaceExisting.isChecked() != mainActivity.replaceIfExists) {
                    mainActivity.replaceIfExists = checkReplaceExisting.isChecked();
                    // The flag is saved under a fixed preferences file and key. apply() writes
                    // asynchronously.
                    SharedPreferences settings = mainActivity.getSharedPreferences("com.qualavik.igh8", 0);
                    String packName = "igh.scenes.replaceifexists";
                    settings.edit().putBoolean(packName, mainActivity.replaceIfExists).apply();
                }
            }
        });
        // setChecked does not fire an OnClickListener, so loading the stored state here does not
        // write it back.
        checkReplaceExisting.setChecked(mainActivity.replaceIfExists);
        imgAdapter = new TableScenarioAdapter(mainActivity, roomLines, this);
        // The edit adapter gets the application context plus the activity, from which it reads the
        // scene being recorded.
        editSceneAdapter = new TableEditSceneAdapter(this.getActivity()
                .getApplicationContext(), mainActivity);
        tableEditScene.setAdapter(editSceneAdapter);

        tableScenes.setAdapter(imgAdapter);
        tableScenes.setOnItemClickListener(this);
        tableScenes.setOnItemLongClickListener(this);

        imgRefreshScenes = (ImageView) rootView.findViewById(R.id.imgRefreshScenes);
        imgRefreshScenes.setOnClickListener(this);
        loadingScenes = (ProgressBar) rootView.findViewById(R.id.loadingScenes);
        // Hidden until a scene is played from the app.
        loadingScenes.setVisibility(View.INVISIBLE);

        // set up record scene
        imgStartRecordingScene = (ImageView) rootView.findViewById(R.id.imgScenesRecord);
        imgStartRecordingScene.setOnClickListener(this);
        // Servers reporting a version below 34 get the scheduling controls disabled and hidden.
        // The enabled state then acts as a flag: every place that restores the idle layout shows
        // them again only if circleScheds.isEnabled().
        if (mainActivity.getServerVersion(false) < 34) {
            circleScheds.setEnabled(false);
            btnScheds.setEnabled(false);
            circleScheds.setVisibility(View.INVISIBLE);
            btnScheds.setVisibility(View.INVISIBLE);
        } else {
            // The click listener is attached only when scheduling is supported.
            circleScheds.setOnClickListener(this);
            circleScheds.setEnabled(true);
            btnScheds.setEnabled(true);
            circleScheds.setVisibility(View.VISIBLE);
            btnScheds.setVisibility(View.VISIBLE);
        }

        viewEditSceneTopBar = rootView.findViewById(R.id.linLayoutEditScene);
        // Restores the recording layout when the view is recreated during a recording.
        if (mainActivity.recordingScene) {
            startBlinkingLED();
            viewEditSceneTopBar.setVisibility(View.VISIBLE);
            viewEditSceneTopBar2.setVisibility(View.VISIBLE);
        }
        // The edit grid is visible only while recording; its contents are refreshed each time it
        // is shown.
        if (mainActivity.recordingScene) {
            tableEditScene.setVisibility(View.VISIBLE);
            updateEditSceneGrid();
        } else tableEditScene.setVisibility(View.INVISIBLE);

        // Save and cancel share onClick with the other buttons.
        rootView.findViewById(R.id.btnEditSceneCancel).setOnClickListener(this);
        rootView.findViewById(R.id.btnEditSceneSave).setOnClickListener(this);
        // Fills the scene rows from the current scene array before the view is returned.
        updateSceneTable(false);

        return rootView;
    }

    /**
     * Brings the layout in line with mainActivity.recordingScene: the recording bar, LED and edit
     * grid when it is set, and the idle icons and scheduling controls when it is not.
     */
    void updateGrid() {
        try {
            if (mainActivity.recordingScene) {
                tableEditScene.setVisibility(View.VISIBLE);
                viewEditSceneTopBar.setVisibility(View.VISIBLE);
                viewEditSceneTopBar2.setVisibility(View.VISIBLE);
                startBlinkingLED();
                updateEditSceneGrid();
            } else {
                viewEditSceneTopBar.setVisibility(View.INVISIBLE);
                viewEditSceneTopBar2.setVisibility(View.INVISIBLE);
                imgStartRecordingScene.setImageResource(R.drawable.redledcircle);
                imgRefreshScenes.setImageResource(R.drawable.refresh);
                tableEditScene.setVisibility(View.INVISIBLE);
                // Scheduling controls are shown again only when they were enabled in onCreateView.
                if (circleScheds.isEnabled()) {
                    btnScheds.setVisibility(View.VISIBLE);
                    circleScheds.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while updating the views is logged here instead of reaching the
            // caller.
            Log.v("abc", e.getMessage());
        }
    }

    /**
     * Runs when this fragment's page visibility changes. It re-syncs the layout each time the page
     * becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
            updateGrid();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view.
        switch (v.getId()) {

            case R.id.imgScenesRecord:
                // A second tap while already recording does nothing.
                if (!mainActivity.recordingScene) {
                    mainActivity.startRecording();
                    viewEditSceneTopBar.setVisibility(View.VISIBLE);
                    viewEditSceneTopBar2.setVisibility(View.VISIBLE);
                    startBlinkingLED();
                }
                break;

            case R.id.imgScenesCircleMid:
                // Removes any scheduling fragment already added under the same tag before adding a
                // fresh one, so two copies are never stacked.
                FragmentManager fragmentManager2 = mainActivity.getSupportFragmentManager();
                FragmentSceneScheds tmpFrag = (FragmentSceneScheds) fragmentManager2.findFragmentByTag("fragscheds2");
                if (tmpFrag != null && tmpFrag.isAdded()) {
                    FragmentTransaction transaction = fragmentManager2.beginTransaction();
                    transaction.remove(tmpFrag);
                    transaction.commit();
                }

                FragmentTransaction transaction = fragmentManager2.beginTransaction();
                // Both the add and the back-stack pop slide from the top.
                transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
                transaction.add(R.id.viewThirdScreen, new FragmentSceneScheds(), "fragscheds2");
                // Adding to the back stack lets the Back button remove the scheduling screen.
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            // While recording, this button sorts tmpScenario; otherwise it reloads the scene list
            // from the server.
            case R.id.imgRefreshScenes:
                // if recording display sorter
                if (mainActivity.recordingScene) {
                    // Sorting only happens when the sort icon is offered, so a tap on the blank
                    // icon does nothing.
                    if (mainActivity.tmpScenario.showSortButton()) {
                        mainActivity.tmpScenario.sort();
                        editSceneAdapter.notifyDataSetChanged();
                        // Scrolls the command grid back to the top only when the scenario line has
                        // content.
                        if (mainActivity.tmpScenario.getLine().length() > 0)
                            tableEditScene.smoothScrollToPositionFromTop(0, 0);
                    }
                } else mainActivity.updateScenesFromServer(true);
                break;

            case R.id.imgStopRunningScene:
                // Only sets a flag on the activity; this fragment does nothing more to stop the
                // scene.
                mainActivity.stopRunningScene = true;
                break;

            case R.id.btnEditSceneCancel:
                // Cancel calls stopRecording with an empty name and then restores the idle layout.
                mainActivity.stopRecording("");
                imgStartRecordingScene.setImageResource(R.drawable.redledcircle);
                imgRefreshScenes.setImageResource(R.drawable.refresh);
                viewEditSceneTopBar.setVisibility(View.INVISIBLE);
                viewEditSceneTopBar2.setVisibility(View.INVISIBLE);
                if (circleScheds.isEnabled()) {
                    btnScheds.setVisibility(View.VISIBLE);
                    circleScheds.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnEditSceneSave:
                // When an existing scene is being edited, saving keeps that scene's name; a new
                // recording asks for a name first.
                if (mainActivity.sceneIndexToEdit >= 0) {
                    mainActivity.stopRecording(mainActivity.scenes[mainActivity.sceneIndexToEdit].getName());
                    imgStartRecordingScene.setImageResource(R.drawable.redledcircle);
                    imgRefreshScenes.setImageResource(R.drawable.refresh);
                    viewEditSceneTopBar.setVisibility(View.INVISIBLE);
                    viewEditSceneTopBar2.setVisibility(View.INVISIBLE);
                    if (circleScheds.isEnabled()) {
                        btnScheds.setVisibility(View.VISIBLE);
                        circleScheds.setVisibility(View.VISIBLE);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mainActivity);
                    builder.setTitle(getResources().getText(R.string.sceneNameString).toString());

                    // Set an EditText view to get user input
                    final EditText input = new EditText(mainActivity);
                    // Suggests a name built from totScenes; for example, with totScenes at 4 the
                    // field starts as "Scenario 4".
                    input.setText("Scenario " + mainActivity.totScenes);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(input);

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty name does nothing: recording stays on and the
                                    // layout is not restored.
                                    if (input.getText().toString().length() > 0) {
                                        mainActivity.stopRecording(input.getText().toString());
                                        imgStartRecordingScene.setImageResource(R.drawable.redledcircle);
                                        imgRefreshScenes.setImageResource(R.drawable.refresh);
                                        viewEditSceneTopBar.setVisibility(View.INVISIBLE);
                                        viewEditSceneTopBar2.setVisibility(View.INVISIBLE);
                                        if (circleScheds.isEnabled()) {
                                            btnScheds.setVisibility(View.VISIBLE);
                                            circleScheds.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog, so recording continues.
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }
                break;

        }
    }

    // pos >= 0 adds a delay before pos; a negative pos edits the delay at index (-pos - 1)
    public void showDelayAlert(final int pos) {
        // Delays are kept as integer tenths of a second and shown with one decimal digit.
        final EditText input = new EditText(mainActivity);
        if (pos >= 0) // add
        {
            // Splits the tenths into whole seconds and the last digit; for example, a
            // defaultDelayTime of 25 shows "2.5".
            input.setText("" + mainActivity.defaultDelayTime / 10 + '.'
                    + mainActivity.defaultDelayTime % 10);
        } else {
            // Maps the negative argument back to the index; for example, pos -4 gives index 3.
            String tmpStr = mainActivity.tmpScenario.getCommandAtIndex(0 - pos - 1);
            // Reads the seconds from characters 4 to 8 and the tenths digit from character 9. A
            // command laid out as "8999", then "00012", then "5" would show as "12.5".
            input.setText("" + Integer.parseInt(tmpStr.substring(4, 9)) + '.' + tmpStr.substring(9, 10));
        }
        input.setSingleLine();
        input.setSelectAllOnFocus(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        new AlertDialog.Builder(mainActivity).setTitle("Edit delay time (seconds)")
                .setMessage("").setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Accepts an optional minus sign and optional decimals. Negative values
                        // pass this check and are rejected by the range test below.
                        if (input.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
                            // Multiplies by 10 and truncates to whole tenths; for example, "1.25"
                            // becomes 12, or 1.2 seconds.
                            int tmpInt = (int) (Double.parseDouble(input
                                    .getText().toString()) * 10);
                            // Valid delays run from 1 to 999999 tenths, which the message states
                            // as 0.1 to 99999.9 seconds.
                            if (tmpInt <= 0 || tmpInt > 999999) {
                                mainActivity.alertbox("Invalid delay number",
                                        "Delay number must be between 0.1 to 99999.9 seconds");
                            } else {
                                // A negative pos edits the delay in place. A non-negative pos
                                // inserts a new delay and also makes its value the default for the
                                // next insert.
                                if (pos < 0)
                                    mainActivity.tmpScenario.editDelayAtIndex(0 - pos
                                            - 1, tmpInt);
                                else {
                                    mainActivity.defaultDelayTime = tmpInt;
                                    mainActivity.tmpScenario.addDelayBefore(pos, tmpInt);
                                }
                                updateEditSceneGrid();
                            }
                        } else {
                            mainActivity.alertbox("Invalid delay number",
                                    "Delay number must be between 0.1 to 99999.9 seconds");
                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel leaves the scenario unchanged.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    // long click item list listener
    // show popups
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                   final int position, long id) {

        // set up popup
        PopupMenu popup = new PopupMenu(mainActivity, view);
        // Long taps on the scene grid open a scene menu, and long taps on the edit grid work on
        // delays.
        switch (parent.getId()) {
            // for scenes table
            case R.id.gridScenes:
                // While a move is pending, a long tap drops the scene at this position and saves
                // the file instead of opening the menu.
                if (sceneToMove >= 0) {
                    reorderScenes(sceneToMove, position);
                    mainActivity.saveScenesFile();
                } else {
                    // The menu offers unfavorite for a scene already marked favorite and favorite
                    // otherwise. Servers reporting version 35 or above get separate menu
                    // resources.
                    if (mainActivity.scenes[position].getFavorite() == 1) {
                        if (mainActivity.getServerVersion(false) >= 35)
                            popup.getMenuInflater().inflate(R.menu.popup_unfavoritestable_scenes_35,
                                    popup.getMenu());
                        else
                            popup.getMenuInflater().inflate(R.menu.popup_unfavoritestable_scenes,
                                    popup.getMenu());
                    } else {
                        if (mainActivity.getServerVersion(false) >= 35)
                            popup.getMenuInflater().inflate(R.menu.popup_favoritestable_scenes_35,
                                    popup.getMenu());
                        else
                            popup.getMenuInflater().inflate(R.menu.popup_favoritestable_scenes,
                                    popup.getMenu());
                    }

                    // set up listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by their displayed title against string
                            // resources, so the titles in the menu files must equal these strings.
                            if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.renameString).toString())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        mainActivity);
                                builder.setTitle("Enter "
                                        + mainActivity.scenes[position].getName()
                                        + "'s new name");

                                // Set an EditText view to get user input
                                final EditText input = new EditText(mainActivity);
                                // The rename field starts empty, and an empty entry is ignored
                                // below.
                                input.setText("");
                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                builder.setView(input);

                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (input.getText().toString().length() > 0) {
                                                    // Renames the scene, saves the file, rebuilds every
                                                    // row string, and sets shouldUpdateFavoritesTable on
                                                    // the activity.
                                                    mainActivity.scenes[position].setName(input.getText().toString());
                                                    try {
                                                        mainActivity.saveScenesFile();
                                                        int i;
                                                        for (i = 0; i < MainActivity.MAXUNITS; i++)
                                                            roomLines[i] = "";
                                                        for (i = 0; i <= mainActivity.totScenes; i++)
                                                            roomLines[i] = mainActivity.scenes[i]
                                                                    .getTableString();
                                                        imgAdapter.notifyDataSetChanged();
                                                        mainActivity.shouldUpdateFavoritesTable = true;

                                                    } catch (Exception e) {
                                                    }

                                                }
                                            }
                                        });

                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.show();
                            } else if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.editString).toString())) {
                                // Starts editing an existing scene. It sends "AO|" to the
                                // controller and records sceneIndexToEdit, which makes Save keep
                                // this scene's name. It then turns on recording and builds
                                // tmpScenario from the scene with the copy constructor before
                                // switching to the recording layout.
                                mainActivity.IGHCWrite("AO|", "");
                                mainActivity.sceneIndexToEdit = position;
                                mainActivity.recordingScene = true;

                                mainActivity.unchangeAllDMXChannels();

                                mainActivity.tmpScenario = new Scenario(
                                        mainActivity.scenes[position]);
                                viewEditSceneTopBar.setVisibility(View.VISIBLE);
                                viewEditSceneTopBar2.setVisibility(View.VISIBLE);
                                tableEditScene.setVisibility(View.VISIBLE);
                                startBlinkingLED();
                                updateEditSceneGrid();

                            } else if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.moveString).toString())) {
                                // Marks the scene to move and redraws the grid; the move finishes
                                // on the next tap or long tap on the scene grid.
                                sceneToMove = position;
                                imgAdapter.notifyDataSetChanged();
                            } else if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.runString).toString())) {
                                // Run makes mode 1 the scene's default tap action, saving the file
                                // only when the mode changes. It then sends "AP|" with the encoded
                                // name and the scene line on a new thread, off the UI thread.
                                if (mainActivity.scenes[position]
                                        .getDefaultRunningMode() != 1) {
                                    mainActivity.scenes[position]
                                            .setDefaultRunningMode(1);
                                    mainActivity.saveScenesFile();
                                }
                                new Thread(new Runnable() {
                                    public void run() {
                                        mainActivity.IGHCWrite("AP|"
                                                + MainActivity.encodeUTF(mainActivity.scenes[position].getName()) + "|"
                                                + mainActivity.scenes[position].getLine()
                                                + "|", "");
                                    }
                                }).start();
                            } else if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.loopString).toString())) {
                                // Loop makes mode 2 the default, toggles the looping flag, and
                                // keeps runningScenes in step. A name is added only when it is
                                // absent, and removed when looping stops.
                                if (mainActivity.scenes[position]
                                        .getDefaultRunningMode() != 2) {
                                    mainActivity.scenes[position]
                                            .setDefaultRunningMode(2);
                                    mainActivity.saveScenesFile();
                                }
                                mainActivity.scenes[position]
                                        .setLooping(!mainActivity.scenes[position]
                                                .isLooping());
                                if (mainActivity.scenes[position].isLooping()) {
                                    if (!mainActivity.runningScenes
                                            .contains(mainActivity.scenes[position]
                                                    .getName()))
                                        mainActivity.runningScenes
                                                .add(mainActivity.scenes[position]
                                                        .getName());
                                } else
                                    mainActivity.runningScenes
                                            .remove(mainActivity.scenes[position]
                                                    .getName());
                                imgAdapter.notifyDataSetChanged();

                                // Sends "AM|" with the encoded name and the scene line on a new
                                // thread, whether looping was just turned on or off.
                                new Thread(new Runnable() {
                                    public void run() {
                                        mainActivity.IGHCWrite("AM|"
                                                + MainActivity.encodeUTF(mainActivity.scenes[position].getName()) + "|"
                                                + mainActivity.scenes[position].getLine()
                                                + "|", "");
                                    }
                                }).start();

                            } else if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.duplicateString).toString())) {
                                // A duplicate is appended at the new last index as a copy built
                                // with the Scenario copy constructor, and its name is then given a
                                // free numeric suffix.
                                mainActivity.totScenes++;
                                mainActivity.scenes[mainActivity.totScenes] = new Scenario(
                                        mainActivity.scenes[position]);
                                // Tries "Name 2", "Name 3" and so on, and takes the first suffix
                                // no scene uses. For example, "Hall" with "Hall 2" taken becomes
                                // "Hall 3". Candidates run up to totScenes + 1, so one is always
                                // free.
                                for (int jj = 2; jj <= mainActivity.totScenes + 1; jj++) {
                                    boolean found = false;
                                    String nameToLookFor = mainActivity.scenes[position]
                                            .getName() + " " + jj;
                                    int i;
                                    for (i = 0; i <= mainActivity.totScenes; i++) {
                                        if (mainActivity.scenes[i].getName()
                                                .equals(nameToLookFor)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        mainActivity.scenes[mainActivity.totScenes].setName(nameToLookFor);
                                        break;
                                    }
                                }

                                // Saves the file and scrolls the grid to the new last row.
                                mainActivity.saveScenesFile();
                                updateSceneTable(true);
                            } else if (item.getTitle().toString()
                                    .equals(getResources().getText(R.string.deleteString).toString())) {
                                // Deletes by shifting every later scene down one slot; for
                                // example, deleting 1 of scenes 0 to 3 copies 2 into 1 and 3 into
                                // 2.
                                for (int i = position; i < mainActivity.totScenes; i++)
                                    mainActivity.scenes[i].copyFrom(mainActivity.scenes[i + 1]);
                                // The old last slot gets a blank Scenario before totScenes
                                // shrinks, so no duplicate of the former last scene is left
                                // behind.
                                mainActivity.scenes[mainActivity.totScenes] = new Scenario();
                                mainActivity.totScenes--;
                                mainActivity.saveScenesFile();
                                updateSceneTable(false);
                            } else
                            if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.runFromAppString).toString())) {
                                // "Run from app" makes mode 3 the default, saving the file only
                                // when the mode changes.
                                if (mainActivity.scenes[position]
                                        .getDefaultRunningMode() != 3) {
                                    mainActivity.scenes[position]
                                            .setDefaultRunningMode(3);
                                    mainActivity.saveScenesFile();
                                }
                                // Starts only when no scene is currently running. It resets and
                                // shows the progress bar, shows the spinner and the stop button,
                                // and hides the refresh and scheduling controls.
                                if (!mainActivity.sceneCurrentlyRunning) {
                                    pbarSceneProgress.setProgress(0);
                                    pbarSceneProgress.setVisibility(View.VISIBLE);
                                    loadingScenes.setVisibility(View.VISIBLE);
                                    imgRefreshScenes.setVisibility(View.INVISIBLE);
                                    btnStopRunningScene.setVisibility(View.VISIBLE);
                                    btnScheds.setVisibility(View.INVISIBLE);
                                    circleScheds.setVisibility(View.INVISIBLE);
                                    // runSceneLine gets the scene's line and its fast flag on a
                                    // background thread.
                                    new Thread() {
                                        public void run() {
                                            mainActivity.runSceneLine(
                                                    mainActivity.scenes[position].getLine(),
                                                    mainActivity.scenes[position].isFast());
                                        }
                                    }.start();

                                }

                            }
                            // favorite / unfavorite an item
                            else {
                                // Any other title toggles the favorite. The star inside the
                                // long-pressed cell is shown or hidden directly.
                                ImageView bgView = (ImageView) view
                                        .findViewById(R.id.scene_star);
                                if (mainActivity.scenes[position].getFavorite() != 1) {
                                    mainActivity.scenes[position].setFavorite(1);
                                    mainActivity.checkAndAddToFavoritesArray(4, position);
                                    bgView.setVisibility(View.VISIBLE);

                                    // Stores the name in the first empty one of 50 sceneFileFav
                                    // slots. If all 50 slots are full, the name is not stored.
                                    for (int i = 0; i < 50; i++)
                                        if (mainActivity.sceneFileFav[i].equals("")) {
                                            mainActivity.sceneFileFav[i] = mainActivity.scenes[position].getName();
                                            break;
                                        }

                                } else {
                                    mainActivity.scenes[position].setFavorite(0);
                                    mainActivity.checkAndRemoveFromFavoritesArray(4, position);

                                    // Clears every slot holding this name, so duplicate entries
                                    // are also removed.
                                    for (int i = 0; i < 50; i++)
                                        if (mainActivity.scenes[position].getName().equals(mainActivity.sceneFileFav[i]))
                                            mainActivity.sceneFileFav[i] = "";

                                    bgView.setVisibility(View.INVISIBLE);

                                }
                                // Updates only this row's string, and then saves both the client
                                // file and the scenes file.
                                roomLines[position] = mainActivity.scenes[position].getTableString();
                                mainActivity.saveClientFile();
                                mainActivity.saveScenesFile();
                            }
                            // Every menu choice reports the click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
                break;
            case R.id.gridEditScene:
                // Long-pressing a delay command opens the delay editor for it. Any other command
                // shows a menu for inserting a delay before or after it.
                if (mainActivity.tmpScenario.getCommandAtIndex(position).startsWith("8999")) {
                    showDelayAlert(0 - position - 1);
                } else {
                    popup.getMenuInflater().inflate(R.menu.popup_add_delay,
                            popup.getMenu());

                    // set up listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item
                                    .getTitle()
                                    .toString()
                                    .equals(getResources().getText(
                                            R.string.delayAfterString)
                                            .toString())) {
                                // "After" inserts before the next index, so the new delay follows
                                // the pressed command.
                                showDelayAlert(position + 1);
                            } else {
                                showDelayAlert(position);
                            }
                            return true;

                        }
                    });
                    popup.show();
                }
                break;
        }

        // Returning true consumes the long tap, so onItemClick does not also fire for it.
        return true;
    }

    // click item list listener
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position,
                            long id) {

        // Item taps are dispatched by the grid's id.
        switch (parent.getId()) {
            // for scenes table
            case R.id.gridScenes:
                // A pending move finishes on a plain tap the same way as on a long tap.
                if (sceneToMove >= 0) {
                    reorderScenes(sceneToMove, position);
                    mainActivity.saveScenesFile();
                } else {
                    // A plain tap repeats the scene's default running mode: 1 is run, 2 is loop,
                    // and 3 is run from the app. Any other value does nothing.
                    switch (mainActivity.scenes[position]
                            .getDefaultRunningMode()) {
                        // play mode
                        case 1:
                            // Mode 1 toggles the looping flag and runningScenes like loop mode
                            // does, then sends "AP|" on a new thread.
                            mainActivity.scenes[position]
                                    .setLooping(!mainActivity.scenes[position]
                                            .isLooping());
                            if (mainActivity.scenes[position].isLooping()) {
                                if (!mainActivity.runningScenes
                                        .contains(mainActivity.scenes[position]
                                                .getName()))
                                    mainActivity.runningScenes
                                            .add(mainActivity.scenes[position]
                                                    .getName());
                            } else
                                mainActivity.runningScenes
                                        .remove(mainActivity.scenes[position]
                                                .getName());
                            new Thread(new Runnable() {
                                public void run() {
                                    mainActivity.IGHCWrite("AP|"
                                            + MainActivity.encodeUTF(mainActivity.scenes[position].getName()) + "|"
                                            + mainActivity.scenes[position].getLine()
                                            + "|", "");
                                }
                            }).start();
                            break;
                        // loop mode
                        case 2:
                            // Mode 2 toggles looping, updates runningScenes, redraws the grid, and
                            // sends "AM|" on a new thread.
                            mainActivity.scenes[position]
                                    .setLooping(!mainActivity.scenes[position]
                                            .isLooping());

                            if (mainActivity.scenes[position].isLooping()) {
                                if (!mainActivity.runningScenes
                                        .contains(mainActivity.scenes[position]
                                                .getName()))
                                    mainActivity.runningScenes
                                            .add(mainActivity.scenes[position]
                                                    .getName());
                            } else
                                mainActivity.runningScenes
                                        .remove(mainActivity.scenes[position]
                                                .getName());
                            imgAdapter.notifyDataSetChanged();
                            new Thread(new Runnable() {
                                public void run() {
                                    mainActivity.IGHCWrite("AM|"
                                            + MainActivity.encodeUTF(mainActivity.scenes[position].getName()) + "|"
                                            + mainActivity.scenes[position].getLine()
                                            + "|", "");
                                }
                            }).start();
                            break;
                        // play from app mode
                        case 3:
                            // Mode 3 starts a local run only if none is in progress, with the same
                            // view changes as the "Run from app" menu item.
                            if (!mainActivity.sceneCurrentlyRunning) {
                                pbarSceneProgress.setProgress(0);
                                pbarSceneProgress.setVisibility(View.VISIBLE);
                                loadingScenes.setVisibility(View.VISIBLE);
                                imgRefreshScenes.setVisibility(View.INVISIBLE);
                                btnStopRunningScene.setVisibility(View.VISIBLE);
                                btnScheds.setVisibility(View.INVISIBLE);
                                circleScheds.setVisibility(View.INVISIBLE);
                                new Thread() {
                                    public void run() {
                                        mainActivity.runSceneLine(
                                                mainActivity.scenes[position].getLine(),
                                                mainActivity.scenes[position].isFast());
                                    }
                                }.start();
                            }
                            break;
                    }
                }
                break;

            case R.id.gridEditScene:
                // delay
                if (mainActivity.tmpScenario.getCommandAtIndex(position).startsWith("8999")) {
                    showDelayAlert(0 - position - 1);
                } else if (mainActivity.tmpScenario.getCommandAtIndex(position).startsWith("7999")
                        || mainActivity.tmpScenario.getCommandAtIndex(position).substring(19, 21).equals("80")) {
                    // Commands starting with "7999", or with characters 19 and 20 equal to "80",
                    // get a numeric value editor that starts at the command's current value.
                    final EditText input = new EditText(mainActivity);
                    input.setText(String.valueOf(mainActivity.tmpScenario.getValueForLine(position)));
                    input.setSingleLine();
                    input.setSelectAllOnFocus(true);
                    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);

                    new AlertDialog.Builder(mainActivity).setTitle("Enter new value:")
                            .setMessage("").setView(input)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The allowed maximum is 255 for commands starting with "7999"
                                    // and 100 for the others.
                                    int curMax;
                                    if (mainActivity.tmpScenario.getCommandAtIndex(position).startsWith("7999")) {
                                        curMax = 255;
                                    } else {
                                        curMax = 100;
                                    }

                                    if (input.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
                                        // Truncates the entered number; for example, "42.9"
                                        // becomes 42 and is then checked against 0 to curMax.
                                        int tmpInt = (int) Double.parseDouble(input.getText().toString());
                                        if (tmpInt < 0 || tmpInt > curMax) {
                                            mainActivity.alertbox("Invalid value",
                                                    "Value must be between 0 and " + curMax);
                                        } else {
                                            // editLineAtIndex changes the command and returns a
                                            // string to send. When it returns an empty string,
                                            // nothing is sent.
                                            final String tmpStr = mainActivity.tmpScenario.editLineAtIndex(position, tmpInt);

                                            if (!tmpStr.equals(""))
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        // Strings starting with "G|" take the target for
                                                        // getIGHCForFreq from characters 6 to 8; any other
                                                        // string uses "000".
                                                        if (tmpStr.startsWith("G|"))
                                                            mainActivity.IGHCWriteNoDelay(tmpStr, MainActivity.getIGHCForFreq(tmpStr.substring(6, 9)));
                                                        else mainActivity.IGHCWriteNoDelay(tmpStr, MainActivity.getIGHCForFreq("000"));
                                                    }
                                                }).start();

                                            // The grid is redrawn right away; sending happens on
                                            // the background thread.
                                            updateEditSceneGrid();
                                        }
                                    } else {
                                        mainActivity.alertbox("Invalid value",
                                                "Value must be between 0 and " + curMax);
                                    }
                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {}
                            }).show();
                }
                break;
        }
    }

}
