/*
 * Binds each string entry of mobileValues to a row inflated from the tablexml layout and draws it
 * one of three ways. Entries containing "|[]|" or "|][|" get only a name, a fixed icon and a
 * favourite star, with every control hidden. Any other entry gets off and on buttons wired to
 * frmMain. The other constructor arrays are read at the same position: modeValues picks the mode
 * icon, borderColor the background, and indexesValues the index into frmMain's unit arrays. Taps
 * and long presses either send a command through frmMain.IGHCWrite2 or add one to
 * frmMain.tmpScenario while a scene is being recorded. Unit state updates end with
 * updateActiveRoomsVoid, and one scheduled executor and future, held in adapter fields, time long
 * presses for every row.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TableImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry is a delimited record read through MainActivity.getProps with a field index.
     * Normal rows read fields 1, 2, 3, 7, 8 and 9; scene rows read fields 1 and 3; remote rows
     * read fields 1 and 2.
     */
    private final String[] mobileValues;
    /**
     * Indexed by row position. Values -1 to 4 pick the mode icon in the switch at the end of
     * getView. Any other value matches no case, so a recycled row keeps whatever mode image it
     * already showed.
     */
    private final int[] modeValues;
    /**
     * Holds only the latest long-press task. On release, isDone() tells a long press (the 500 ms
     * task has already run) from a short tap (still pending).
     */
    ScheduledFuture<?> scheduledFuture;
    ScheduledExecutorService worker;
    boolean wasLongTouch;
    /**
     * The adapter reads and writes this activity's public unit arrays (unitStat, unitBrt,
     * unitOnTime and others) directly and calls its write and refresh methods.
     */
    MainActivity frmMain; // object of the activity

    /**
     * Maps a row position to the index into frmMain's unit arrays, so mobileValues[pos] and
     * frmMain.unitStat[indexesValues[pos]] describe the same unit.
     */
    private final int[] indexesValues; // used for real values index reference
    /**
     * Per-row value: 0 and 1 give a transparent background, 2 the bordergreen drawable and 3 the
     * borderblue drawable. Any other value changes nothing, so a recycled row keeps its old
     * background.
     */
    private int[] borderColor;

    /**
     * Keeps the arrays as passed in. getView indexes mobileValues, modeValues, indexesValues and
     * borderColor by the same position, so each must be at least getCount() long.
     */
    public TableImageAdapter(Context context, String[] mobileValues, int[] modeValues, MainActivity frm, int[] indexesValues, int[] BGColor) {
        this.context = context;
        this.mobileValues = mobileValues;
        this.modeValues = modeValues;
        wasLongTouch = false;
        frmMain = frm;
        this.indexesValues = indexesValues;
        borderColor = BGColor;
    }

    /**
     * When the list passes a convertView, it is reused. That is why every branch sets visibility,
     * images and background explicitly rather than relying on the layout's defaults.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // Final copy of position so the anonymous listeners created below can capture it.
        final int pos = position;

        if (convertView == null) {
            gridView = inflater.inflate(R.layout.tablexml, parent, false);
        } else {
            gridView = (View) convertView;
        }

        TextViewAutoFit pButtonON;
        ImageView img;
        ImageView imageView;
        ImageView pButtonOFF;
        View details;
        ImageView imgMode;
        ImageView imgfav;

        // Scenes with no ID Button
        if (mobileValues[position].contains("|[]|")) { // scene doesn't have on off buttons

            pButtonON = (TextViewAutoFit)gridView.findViewById(R.id.table_name);
            // Compares first, so a recycled row already showing this name skips setText and the
            // refit.
            if(!pButtonON.getText().equals(MainActivity.getProps(mobileValues[position],1)) ){
                pButtonON.setText(MainActivity.getProps(mobileValues[position],1));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the starting size is 18 sp before
                // setFitTextToBox shrinks it to fit.
                pButtonON.setTextSize(2, 18);
                pButtonON.setFitTextToBox(true);

            }

            img = (ImageView) gridView.findViewById(R.id.table_btns);
            imageView = (ImageView) gridView.findViewById(R.id.table_left_image);
            imgfav = (ImageView) gridView.findViewById(R.id.table_star);

            details = (View) gridView.findViewById(R.id.table_background);


            if (borderColor[position] == 0) // normal
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 1)// on with no default
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 2) {// Green Border onlight
                details.setBackgroundResource(R.drawable.bordergreen);
            } else if (borderColor[position] == 3) {// Blue Border on shutter
                details.setBackgroundResource(R.drawable.borderblue);
            }
            imgMode = (ImageView) gridView.findViewById(R.id.table_left_mode);

            pButtonOFF = (ImageView) gridView.findViewById(R.id.table_off);
            ImageView pButtonUP = (ImageView) gridView.findViewById(R.id.table_on);

            // Hides the mode image and both buttons explicitly, because a recycled view may have
            // come from a normal row where they were visible.
            imgMode.setVisibility(View.INVISIBLE);
            pButtonOFF.setVisibility(View.INVISIBLE);
            pButtonUP.setVisibility(View.INVISIBLE);
            imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.sceneoff));
            img.setImageResource(R.drawable.btnsarrowstates);
            // Scene rows take the favourite flag from field 3, remote rows from field 2, and
            // normal rows from field 8.
            if (MainActivity.getProps(mobileValues[pos],3).equals("1"))
                imgfav.setVisibility(View.VISIBLE);
            else
                imgfav.setVisibility(View.INVISIBLE);
        }
        // Remote with no button
        else if (mobileValues[position].contains("|][|")) {

            pButtonON = (TextViewAutoFit)gridView.findViewById(R.id.table_name);

            if(!pButtonON.getText().equals(MainActivity.getProps(mobileValues[position],1)) ){
                pButtonON.setText(MainActivity.getProps(mobileValues[position],1));
                pButtonON.setTextSize(2, 18);
                pButtonON.setFitTextToBox(true);

            }

            img = (ImageView) gridView.findViewById(R.id.table_btns);
            imageView = (ImageView) gridView.findViewById(R.id.table_left_image);
            imgfav = (ImageView) gridView.findViewById(R.id.table_star);

            details = (View) gridView.findViewById(R.id.table_background);


            if (borderColor[position] == 0) // normal
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 1)// on with no default
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 2) {// Green Border onlight
                details.setBackgroundResource(R.drawable.bordergreen);
            } else if (borderColor[position] == 3) {// Blue Border on shutter
                details.setBackgroundResource(R.drawable.borderblue);
            }
            imgMode = (ImageView) gridView.findViewById(R.id.table_left_mode);

            pButtonOFF = (ImageView) gridView.findViewById(R.id.table_off);
            ImageView pButtonUP = (ImageView) gridView.findViewById(R.id.table_on);

            imgMode.setVisibility(View.INVISIBLE);
            pButtonOFF.setVisibility(View.INVISIBLE);
            pButtonUP.setVisibility(View.INVISIBLE);
            imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.remoteoff));
            img.setImageResource(R.drawable.btnsarrowstates);
            // Remote rows read the favourite flag from field 2, unlike the scene branch above.
            if (MainActivity.getProps(mobileValues[pos],2).equals("1"))
                imgfav.setVisibility(View.VISIBLE);
            else
                imgfav.setVisibility(View.INVISIBLE);
        }
        // Normal Button
        else {
            pButtonON = (TextViewAutoFit)gridView.findViewById(R.id.table_name);

            if(!pButtonON.getText().equals(MainActivity.getProps(mobileValues[position],1)) ){
                pButtonON.setText(MainActivity.getProps(mobileValues[position],1));
                pButtonON.setTextSize(2, 18);
                pButtonON.setFitTextToBox(true);

            }

            img = (ImageView) gridView.findViewById(R.id.table_btns);
            imageView = (ImageView) gridView.findViewById(R.id.table_left_image);
            imgfav = (ImageView) gridView.findViewById(R.id.table_star);

            details = (View) gridView.findViewById(R.id.table_background);

            if (borderColor[position] == 0) // normal
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 1)// on with no default
                details.setBackgroundResource(android.R.color.transparent);
            else if (borderColor[position] == 2) {// Green Border onlight
                details.setBackgroundResource(R.drawable.bordergreen);
            } else if (borderColor[position] == 3) {// Blue Border on shutter
                details.setBackgroundResource(R.drawable.borderblue);
            }
            imgMode = (ImageView) gridView.findViewById(R.id.table_left_mode);

            pButtonOFF = (ImageView) gridView.findViewById(R.id.table_off);
            // Field 2 is parsed as an int in the visibility test below, so it must be numeric for
            // normal rows. The listeners compare it with "0" and "1" to choose their images and
            // long-press handling.
            ImageView pButtonUP = (ImageView) gridView.findViewById(R.id.table_on);

            // unit types 4, 7 and 8 have no on/off buttons
            if (Integer.parseInt(MainActivity.getProps(mobileValues[pos], 2)) != 4 && Integer.parseInt(MainActivity.getProps(mobileValues[pos], 2)) != 7 && Integer.parseInt(MainActivity.getProps(mobileValues[pos], 2)) != 8) {
                pButtonOFF.setVisibility(View.VISIBLE);
                pButtonUP.setVisibility(View.VISIBLE);
                imgMode.setVisibility(View.VISIBLE);
            } else {
                pButtonOFF.setVisibility(View.INVISIBLE);
                pButtonUP.setVisibility(View.INVISIBLE);
                imgMode.setVisibility(View.INVISIBLE);
            }

            // Off tap: field 2 equal to "1" shows the fixed shutterhalf and btnsdown images. Any
            // other value asks getResourceForString for state 0, passing the unit's error flag.
            // After that, the tap is either recorded as a scene step or sent to the unit, and the
            // local state is cleared.
            pButtonOFF.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                        imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.shutterhalf));
                        img.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.btnsdown));
                    } else {
                        imageView.setImageBitmap(MainActivity.getResourceForString(mobileValues[pos], 0, frmMain.unitError[indexesValues[pos]]));
                        img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], 0));
                    }

                    // While recording, the command (unit type, field 3 and a fixed suffix) is only
                    // added to tmpScenario and a toast is shown. Nothing is written and no unit
                    // state changes.
                    if (frmMain.recordingScene) {
                        frmMain.tmpScenario.addCommand(frmMain.unitType[indexesValues[pos]] + MainActivity.getProps(mobileValues[pos], 3) + "80000999", frmMain.replaceIfExists);
                        Toast.makeText(frmMain, frmMain.unitName[indexesValues[pos]] + " - Off", Toast.LENGTH_SHORT).show();
                    } else {
                        // The off write runs on its own new thread, so the state updates below run
                        // without waiting for it.
                        new Thread(new Runnable() {
                            public void run() {
                                frmMain.IGHCWrite2("O080" + MainActivity.getProps(mobileValues[pos], 3) + "000000", MainActivity.getProps(mobileValues[pos], 9));
                            }
                        }).start();

                        try {
                            // A unit is a group when its numeric ID minus its type equals its
                            // numeric group. For example, ID "35", type 30 and group "5" give 35 -
                            // 30 = 5. In that case every unit with the same level+room+group
                            // string and the same type is switched off.
                            if (Integer.parseInt(frmMain.unitID[indexesValues[pos]]) - frmMain.unitType[indexesValues[pos]] == Integer.parseInt(frmMain.unitGrp[indexesValues[pos]])) {
                                // group
                                String compareStr = frmMain.unitLevel[indexesValues[pos]] + frmMain.unitRoom[indexesValues[pos]] + frmMain.unitGrp[indexesValues[pos]];
                                // The bound is inclusive, so i runs from 0 through totUnits and
                                // the unit arrays must hold totUnits + 1 entries.
                                for (int i = 0; i <= frmMain.totUnits; i++) {
                                    if (((frmMain.unitLevel[i] + frmMain.unitRoom[i] + frmMain.unitGrp[i]).equals(compareStr)) && frmMain.unitType[i] == frmMain.unitType[indexesValues[pos]]) {
                                        frmMain.unitStat[i] = 0;
                                        frmMain.unitBrt[i] = 0;
                                        frmMain.unitCurrent[i] = 0;
                                        // Off sets onTime to -1. The on paths reset it to 0 only
                                        // for units whose unitStat was 0, so a unit that is
                                        // already on keeps its running value.
                                        frmMain.unitOnTime[i] = -1;
                                    }
                                }
                                frmMain.updateActiveRoomsVoid();

                            } else {
                                // no group
                                frmMain.unitStat[indexesValues[pos]] = 0;
                                frmMain.unitBrt[indexesValues[pos]] = 0;
                                frmMain.unitCurrent[indexesValues[pos]] = 0;
                                frmMain.unitOnTime[indexesValues[pos]] = -1;
                                frmMain.updateActiveRoomsVoid();
                            }
                        } catch (Exception e) {
                            // no group
                            frmMain.unitStat[indexesValues[pos]] = 0;
                            frmMain.unitBrt[indexesValues[pos]] = 0;
                            frmMain.unitCurrent[indexesValues[pos]] = 0;
                            frmMain.unitOnTime[indexesValues[pos]] = -1;
                            frmMain.updateActiveRoomsVoid();
                        }

                    }
                }
            });
            // Consumes every event, so the click listener runs only through performClick. For
            // field 2 "0" or "1", DOWN schedules a command 500 ms ahead and UP decides between a
            // long press and a tap. Any other type clicks at once on DOWN.
            pButtonOFF.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                            // worker and scheduledFuture are adapter fields shared by every row
                            // and both buttons. Only the most recent press is tracked, and one
                            // executor is created on first use and reused by later presses.
                            if (worker == null)
                                worker = Executors.newSingleThreadScheduledExecutor();
                            // If the finger lifts before 500 ms, the cancel on release stops this
                            // task before it sends anything.
                            scheduledFuture = worker.schedule(new Runnable() {
                                public void run() {
                                    frmMain.IGHCWrite2("O013" + MainActivity.getProps(mobileValues[pos], 3) + "000000", MainActivity.getProps(mobileValues[pos], 9));
                                }
                            }, 500, TimeUnit.MILLISECONDS);
                        } else {
                            v.performClick();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Held 700 ms: the task ran at 500 ms, isDone() is true, and the release
                        // sends a follow-up write and marks the unit on at brightness 100. Held
                        // 200 ms: the task is still pending, so the branch below turns the release
                        // into a click.
                        if ((MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) && scheduledFuture != null && scheduledFuture.isDone()) {
                            if (MainActivity.getProps(mobileValues[pos], 2).equals("0")) {
                                imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.lighton));
                                img.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.btnsoff));

                            } else if (MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                                imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.shutterhalf));
                                img.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.btnsnatural));

                            }
                            frmMain.IGHCWrite2("O080" + MainActivity.getProps(mobileValues[pos], 3) + "101000", MainActivity.getProps(mobileValues[pos], 9));
                            if (frmMain.unitStat[indexesValues[pos]] == 0)
                                frmMain.unitOnTime[indexesValues[pos]] = 0;
                            frmMain.unitStat[indexesValues[pos]] = 1;
                            frmMain.unitBrt[indexesValues[pos]] = 100;
                            frmMain.updateActiveRoomsVoid();

                        } else if ((MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) && event.getAction() != MotionEvent.ACTION_CANCEL) {
                            // A short press that ends in CANCEL sends nothing. Only UP turns a
                            // short press into a click.
                            v.performClick();
                        }
                        // Runs for both branches. It stops a pending task and has no effect on one
                        // that already finished.
                        if (scheduledFuture != null)
                            scheduledFuture.cancel(true);

                    }
                    // Returning true keeps the whole gesture (DOWN through UP) coming to this
                    // listener.
                    return true;
                }

            });
            // On tap, mirroring the off tap with state 1. Unlike off, the write is made on the
            // calling thread before the state updates.
            pButtonUP.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                        imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.shutterhalf));
                        img.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.btnsup));
                    } else {
                        imageView.setImageBitmap(MainActivity.getResourceForString(mobileValues[pos], 1, frmMain.unitError[indexesValues[pos]]));
                        img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], 1));
                    }

                    if (frmMain.recordingScene) {
                        frmMain.tmpScenario.addCommand(frmMain.unitType[indexesValues[pos]] + MainActivity.getProps(mobileValues[pos], 3) + "80100999", frmMain.replaceIfExists);
                        Toast.makeText(frmMain, frmMain.unitName[indexesValues[pos]] + " - On", Toast.LENGTH_SHORT).show();
                    } else {
                        frmMain.IGHCWrite2("O080" + MainActivity.getProps(mobileValues[pos], 3) + "100000", MainActivity.getProps(mobileValues[pos], 9));
                        try {
                            // Same group test as the off tap. Each matching unit that was off gets
                            // onTime 0, and every match is set to status 1 and brightness 100.
                            if (Integer.parseInt(frmMain.unitID[indexesValues[pos]]) - frmMain.unitType[indexesValues[pos]] == Integer.parseInt(frmMain.unitGrp[indexesValues[pos]])) {
                                // group
                                String compareStr = frmMain.unitLevel[indexesValues[pos]] + frmMain.unitRoom[indexesValues[pos]] + frmMain.unitGrp[indexesValues[pos]];
                                for (int i = 0; i <= frmMain.totUnits; i++) {
                                    if (((frmMain.unitLevel[i] + frmMain.unitRoom[i] + frmMain.unitGrp[i]).equals(compareStr)) && frmMain.unitType[i] == frmMain.unitType[indexesValues[pos]]) {
                                        if (frmMain.unitStat[i] == 0) {
                                            frmMain.unitOnTime[i] = 0;
                                        }
                                        frmMain.unitStat[i] = 1;
                                        frmMain.unitBrt[i] = 100;
                                    }
                                }
                                frmMain.updateActiveRoomsVoid();

                            } else {
                                // no group
                                if (frmMain.unitStat[indexesValues[pos]] == 0) {
                                    frmMain.unitOnTime[indexesValues[pos]] = 0;
                                }
                                frmMain.unitStat[indexesValues[pos]] = 1;
                                frmMain.unitBrt[indexesValues[pos]] = 100;
                                frmMain.updateActiveRoomsVoid();
                            }
                        } catch (Exception e) {
                            // no group
                            if (frmMain.unitStat[indexesValues[pos]] == 0) {
                                frmMain.unitOnTime[indexesValues[pos]] = 0;
                            }
                            frmMain.unitStat[indexesValues[pos]] = 1;
                            frmMain.unitBrt[indexesValues[pos]] = 100;
                            frmMain.updateActiveRoomsVoid();
                        }
                    }
                }
            });

            // Same long-press handling as the off button, except for the scheduled task. On a long
            // release with field 2 "0", only imageView is reset, so img keeps the image the task
            // posted.
            pButtonUP.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // The up button's long press also has the scheduled task post both image
                        // changes to the UI thread, then send its command.
                        if (MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                            if (worker == null)
                                worker = Executors.newSingleThreadScheduledExecutor();
                            scheduledFuture = worker.schedule(new Runnable() {
                                public void run() {

                                    // The task runs on the executor thread, so both image changes
                                    // are posted to the view's UI thread, while IGHCWrite2 is
                                    // called from the executor thread.
                                    imageView.post(new Runnable() {
                                        public void run() {
                                            imageView.setImageBitmap(MainActivity.getResourceForString(mobileValues[pos], 3, frmMain.unitError[indexesValues[pos]]));
                                            img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], 3));
                                        }
                                    });
                                    frmMain.IGHCWrite2("O012" + MainActivity.getProps(mobileValues[pos], 3) + "000000", MainActivity.getProps(mobileValues[pos], 9));
                                }
                            }, 500, TimeUnit.MILLISECONDS);
                        } else {
                            v.performClick();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Long-press release: same state update and follow-up write as the off
                        // button's release.
                        if ((MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) && scheduledFuture != null && scheduledFuture.isDone()) {
                            if (MainActivity.getProps(mobileValues[pos], 2).equals("0")) {
                                imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.lighton));
                            } else if (MainActivity.getProps(mobileValues[pos], 2).equals("1")) {
                                imageView.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.shutterhalf));
                                img.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.btnsnatural));

                            }
                            frmMain.IGHCWrite2("O080" + MainActivity.getProps(mobileValues[pos], 3) + "101000", MainActivity.getProps(mobileValues[pos], 9));
                            if (frmMain.unitStat[indexesValues[pos]] == 0) {
                                frmMain.unitOnTime[indexesValues[pos]] = 0;
                            }
                            frmMain.unitStat[indexesValues[pos]] = 1;
                            frmMain.unitBrt[indexesValues[pos]] = 100;
                            frmMain.updateActiveRoomsVoid();

                        } else if ((MainActivity.getProps(mobileValues[pos], 2).equals("0") || MainActivity.getProps(mobileValues[pos], 2).equals("1")) && event.getAction() != MotionEvent.ACTION_CANCEL) {
                            v.performClick();
                        }
                        if (scheduledFuture != null)
                            scheduledFuture.cancel(true);
                    }

                    return true;
                }

            });


            // Image View

            imageView.setImageBitmap(MainActivity.getResourceForString(mobileValues[pos], Integer.parseInt(MainActivity.getProps(mobileValues[pos], 7)), frmMain.unitError[indexesValues[pos]]));

            // Field 7 is the state index used for both images. A group unit (type + group == ID,
            // the listeners' test rearranged) gets button state -1 instead. If the group test
            // throws, the catch draws the field 7 state.
            try {
                if (frmMain.unitType[indexesValues[pos]] + Integer.parseInt(frmMain.unitGrp[indexesValues[pos]]) == Integer.parseInt(frmMain.unitID[indexesValues[pos]])) {
                    img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], -1));
                } else {
                    img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], Integer.parseInt(MainActivity.getProps(mobileValues[pos], 7))));
                }
            } catch (Exception ex) {
                img.setImageBitmap(MainActivity.getResourceForStringBtns(mobileValues[pos], Integer.parseInt(MainActivity.getProps(mobileValues[pos], 7))));
                ex.printStackTrace();
            }


            // Cases -1 and 3 both clear the mode image. Values outside -1 to 4 leave it unchanged.
            switch (modeValues[pos]) {
                case -1:
                    imgMode.setImageDrawable(null);
                    break;
                case 0:// "Automatic"
                    imgMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.auto));
                    break;
                case 1:// "Manual"
                    imgMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.manual));
                    break;
                case 2:// "Save Energy"
                    imgMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.eco));
                    break;
                case 3:
                    imgMode.setImageBitmap(null);
                    break;
                case 4:// "Sleep"
                    imgMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.sleep));
                    break;

            }
            // Normal rows read the favourite flag from field 8.
            if (MainActivity.getProps(mobileValues[pos],8).equals("1"))
                imgfav.setVisibility(View.VISIBLE);
            else
                imgfav.setVisibility(View.INVISIBLE);

        }
        // Returns either the newly inflated view or the recycled convertView, now filled for this
        // position.
        return gridView;
    }

    /**
     * Counts entries up to the first empty string. For {"a", "b", "", "c"} it returns 2, so "c" is
     * never passed to getView, and the arrays may be longer than the row count.
     */
    public int getCount() {
        int robotCounter = 0;
        for (String currentValue : mobileValues) {
            if (currentValue.equals(""))
                break;

            robotCounter++;
        }
        return robotCounter;
    }

    /**
     * Always returns null; rows are read straight from the arrays by position instead.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Always returns 0, so item ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

}
