/*
 * Lets the user edit the schedule list held in mainActivity.serverScheds and send it to the
 * server. Tapping a grid row loads that schedule into four wheel pickers (hour, minute, scene, run
 * mode) and seven day toggles, and flips the picker panel into view. Tapping the overlay behind
 * the panel writes the picker values back into the same schedule and refreshes the grid. The plus
 * button appends a schedule at the current time. The transmit button joins every enabled schedule
 * into one string and sends it in numbered chunks on a background thread. curEditableSched and
 * dayEnabled carry the edit state from the row tap to the accept step.
 */
package com.qualavik.ighcompact3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class FragmentSceneScheds extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set in findAllViews from getActivity; every handler reaches the schedules, the scenes and
     * IGHCWrite through it.
     */
    MainActivity mainActivity;
    TableSSAdapter tableAdapter;

    GridView table;
    /**
     * Day labels indexed 0 to 6; each carries its own index as a string tag, which onClick parses
     * to find the pressed toggle.
     */
    TextView[]  lblDays = new TextView[7];
    /**
     * Working day toggles for the schedule being edited; acceptClicked passes this array to that
     * schedule's setDays.
     */
    boolean[]   dayEnabled = new boolean[7];
    View        viewDeselectAll;
    /**
     * Row of serverScheds chosen by the last grid tap, read back by acceptClicked.
     */
    int         curEditableSched;

    ViewFlipper flipperPicker;
    View        btnTransmit, btnRefresh;
    /**
     * Upper bound on the characters carried by one transmitted chunk.
     */
    static final int MAXCHARACTERS = 5000;

    WheelView   pickerHr, pickerMin, pickerScene, pickerRunMode;

    /**
     * Binds every view and listener and fills the wheels; it must run before any handler, since
     * they all use the fields set here.
     */
    void findAllViews( View rootView )
    {
        mainActivity = (MainActivity) getActivity();
        // updateServerScenes is triggered only when the schedule list is empty.
        if ( mainActivity.serverScheds.size() == 0 )
            mainActivity.updateServerScenes();

        table = (GridView) rootView.findViewById(R.id.tableSS);
        tableAdapter = new TableSSAdapter( mainActivity, mainActivity );
        table.setAdapter( tableAdapter );
        table.setOnItemClickListener( this );

        viewDeselectAll = rootView.findViewById( R.id.viewSSDeselectAll );
        viewDeselectAll.setOnClickListener( this );
        viewDeselectAll.setVisibility( View.INVISIBLE );
        btnTransmit = rootView.findViewById( R.id.btnSSTransmit );
        btnTransmit.setOnClickListener( this );
        btnRefresh = rootView.findViewById( R.id.btnSSRefresh );
        btnRefresh.setOnClickListener( this );
        rootView.findViewById( R.id.btnSSPlus ).setOnClickListener( this );

        flipperPicker = (ViewFlipper) rootView.findViewById( R.id.viewFlipperSSPickers );
        // The flipper starts on child 0; onItemClick switches it to child 1 and acceptClicked
        // switches it back.
        flipperPicker.setDisplayedChild( 0 );
        flipperPicker.setInAnimation( AnimationUtils.loadAnimation( mainActivity, R.anim.slide_in_bot ));
        flipperPicker.setOutAnimation( AnimationUtils.loadAnimation( mainActivity, R.anim.slide_out_bot ));
        pickerHr = (WheelView) rootView.findViewById( R.id.pickerSSCol1 );
            // The hour wheel has entries for 0 to 23, each formatted by twoLetters, so a wheel
            // index equals the hour value.
            String[] colVals = new String[24];
            for ( int i = 0; i < 24; i++ )
                colVals[i] = MainActivity.twoLetters( ""+i );
            ArrayWheelAdapter<String> hrAdapter = new ArrayWheelAdapter<>( mainActivity, colVals );
            hrAdapter.setItemResource(R.layout.wheel_item_text);
            hrAdapter.setItemTextResource(R.id.wheel_textview);
        pickerHr.setViewAdapter( hrAdapter );

        pickerMin = (WheelView) rootView.findViewById( R.id.pickerSSCol2 );
            // The minute wheel has 60 entries, so its index is the minute.
            colVals = new String[60];
            for ( int i = 0; i < 60; i++ )
                colVals[i] = MainActivity.twoLetters( ""+i );
            ArrayWheelAdapter<String> minAdapter = new ArrayWheelAdapter<>( mainActivity, colVals );
            minAdapter.setItemResource(R.layout.wheel_item_text);
            minAdapter.setItemTextResource(R.id.wheel_textview);
        pickerMin.setViewAdapter( minAdapter );

        pickerScene = (WheelView) rootView.findViewById( R.id.pickerSSCol3 );
            // The scene wheel lists scenes[0] through scenes[totScenes] inclusive, so a wheel
            // index is directly an index into scenes.
            colVals = new String[mainActivity.totScenes+1];
            for ( int i = 0; i <= mainActivity.totScenes; i++ )
                colVals[i] = mainActivity.scenes[i].getName();
            ArrayWheelAdapter<String> sceneAdapter = new ArrayWheelAdapter<>( mainActivity, colVals );
            sceneAdapter.setItemResource(R.layout.wheel_item_text);
            sceneAdapter.setItemTextResource(R.id.wheel_textview);
        pickerScene.setViewAdapter( sceneAdapter );

        pickerRunMode = (WheelView) rootView.findViewById( R.id.pickerSSCol4 );
            // Run-mode index 0, 1 or 2 is stored as the schedule's run mode by acceptClicked and
            // read back by onItemClick.
            colVals = new String[] {"Run once", "Start loop", "Stop running"};
            ArrayWheelAdapter<String> runModeAdapter = new ArrayWheelAdapter<>( mainActivity, colVals );
            runModeAdapter.setItemResource(R.layout.wheel_item_text);
            runModeAdapter.setItemTextResource(R.id.wheel_textview);
        pickerRunMode.setViewAdapter( runModeAdapter );

        lblDays[0] = (TextView) rootView.findViewById(R.id.txtSSDay1);
        lblDays[1] = (TextView) rootView.findViewById(R.id.txtSSDay2);
        lblDays[2] = (TextView) rootView.findViewById(R.id.txtSSDay3);
        lblDays[3] = (TextView) rootView.findViewById(R.id.txtSSDay4);
        lblDays[4] = (TextView) rootView.findViewById(R.id.txtSSDay5);
        lblDays[5] = (TextView) rootView.findViewById(R.id.txtSSDay6);
        lblDays[6] = (TextView) rootView.findViewById(R.id.txtSSDay7);

        // Every day starts enabled; setDaysArray overwrites the toggles when a row is tapped.
        for ( int i = 0; i < 7; i++ ) {
            lblDays[i].setOnClickListener( this );
            lblDays[i].setTag( "" + i );
            dayEnabled[i] = true;
        }

    }   // findAllViews

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_scene_scheds, container, false);
        // Makes the root consume taps so they do not reach views beneath the fragment.
        rootView.setClickable( true );
        findAllViews( rootView );
        return rootView;
    }

    /**
     * Copies the given array, so toggling labels afterwards does not change the caller's array,
     * then recolors each label: enabled days get the highlight color and disabled days light gray.
     */
    public void setDaysArray( boolean[] daysToSet )
    {
        dayEnabled = daysToSet.clone();
        for ( int i = 0; i < 7; i++ )
            if ( dayEnabled[i] )
                lblDays[i].setTextColor( Color.rgb( 51, 153, 255 ) );
            else lblDays[i].setTextColor( Color.LTGRAY );

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Shows the picker panel and the overlay whose tap ends the edit through acceptClicked.
        flipperPicker.setDisplayedChild( 1 );
        viewDeselectAll.setVisibility( View.VISIBLE );
        curEditableSched = position;

        setDaysArray( mainActivity.serverScheds.get(position).getDays() );
        pickerHr.setCurrentItem( mainActivity.serverScheds.get(position).getHr() );
        pickerMin.setCurrentItem( mainActivity.serverScheds.get(position).getMin() );
        // The scene lookup runs only when at least one scene exists. It prefers a scene matching
        // both the name and the line to run, and otherwise falls back to the first name match.
        if ( mainActivity.totScenes >= 0 ) {
            // Default when neither pass finds a match: the scene at index 0.
            pickerScene.setCurrentItem( 0 );
            boolean found = false;
            int i = 0;
            for (i = 0; i <= mainActivity.totScenes; i++) {
                if ((mainActivity.serverScheds.get(position).getName().equals(mainActivity.scenes[i].getName()) &&
                        (mainActivity.serverScheds.get(position).getLineToRun().equals(mainActivity.scenes[i].getLine())))) {
                    pickerScene.setCurrentItem(i);
                    found = true;
                    break;
                }
            }
            if (!found) {   // not an exact match? match by name only
                for (i = 0; i <= mainActivity.totScenes; i++) {
                    if ((mainActivity.serverScheds.get(position).getName().equals(mainActivity.scenes[i].getName()))) {
                        pickerScene.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
        pickerRunMode.setCurrentItem( mainActivity.serverScheds.get(position).getRunMode() );
    }

    /**
     * Copies the current picker and day values into the schedule at curEditableSched, marks it
     * enabled and closes the panel. For example, hour wheel at 7, minute wheel at 30 and scene
     * wheel at 2 set the time to 7:30 and take both the line and the name of scenes[2].
     */
    void acceptClicked()
    {
        ServerSched tmpSched = mainActivity.serverScheds.get( curEditableSched );
        tmpSched.setDays( dayEnabled );
        tmpSched.setEnabled( true );
        tmpSched.setTime( pickerHr.getCurrentItem(), pickerMin.getCurrentItem() );
        tmpSched.setLine( mainActivity.scenes[pickerScene.getCurrentItem()].getLine() );
        tmpSched.setName( mainActivity.scenes[pickerScene.getCurrentItem()].getName() );
        tmpSched.setRunMode( pickerRunMode.getCurrentItem() );
        // The overlay is hidden only when the picker panel was open.
        if ( flipperPicker.getDisplayedChild() != 0 ) {
            flipperPicker.setDisplayedChild(0);
            viewDeselectAll.setVisibility( View.INVISIBLE );
        }
        // Redraws the grid so the edited row shows its new values.
        tableAdapter.notifyDataSetChanged();
    }   // acceptClicked

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.btnSSPlus:
                // Adds a schedule with an empty name and line, at the current hour and minute,
                // with run mode 0; the grid then scrolls to it as the last row.
                mainActivity.serverScheds.add(new ServerSched("", Calendar.getInstance().get( Calendar.HOUR_OF_DAY ),
                        Calendar.getInstance().get( Calendar.MINUTE ),"", 0));
                tableAdapter.notifyDataSetChanged();
                table.smoothScrollToPosition( mainActivity.serverScheds.size()-1 );
                break;
            case R.id.btnSSTransmit:
                // Hidden until the background send finishes, so the button cannot be tapped again
                // while sending.
                btnTransmit.setVisibility( View.INVISIBLE );
                // The writes run off the UI thread. The button is restored through runOnUiThread
                // because views may only be touched on that thread.
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        String tmpStr = "";
                        // Only enabled schedules are sent, each followed by ;; as a separator.
                        for ( ServerSched serverSched : mainActivity.serverScheds )
                            if ( serverSched.isEnabled() )
                                tmpStr += serverSched.getServerLine() + ";;";

                        // Send in chunks of at most MAXCHARACTERS characters
                        int maxLoops, i;
                        // Ceiling division: a 12000-character string gives 2 full chunks plus a
                        // remainder of 2000, so 3 chunks, and the last one is substring(10000).
                        maxLoops = tmpStr.length() / MAXCHARACTERS;
                        if ( tmpStr.length() % MAXCHARACTERS != 0 ) maxLoops++;

                        // When nothing is enabled the string is empty and no chunk is sent, so a
                        // single DELETEALLSCHEDS message goes out instead.
                        if ( maxLoops == 0 )    // let server delete all scheds
                            mainActivity.IGHCWrite("AI|"+"DELETEALLSCHEDS|", "");

                        // Each chunk is sent as AK|index|total| with a 1-based index. The last
                        // chunk takes the rest of the string, since it may be shorter than
                        // MAXCHARACTERS.
                        for ( i = 0; i < maxLoops; i++ )
                            if ( i == maxLoops-1 )
                                mainActivity.IGHCWrite("AK|"+(i+1)+"|"+maxLoops+"|" + tmpStr.substring(i*MAXCHARACTERS), "");
                            else mainActivity.IGHCWrite("AK|"+(i+1)+"|"+maxLoops+"|" + tmpStr.substring(i*MAXCHARACTERS, i*MAXCHARACTERS+MAXCHARACTERS), "");

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnTransmit.setVisibility( View.VISIBLE );
                            }
                        });
                    }
                }).start();

                break;
            case R.id.btnSSRefresh:
                btnRefresh.setVisibility( View.INVISIBLE );
                mainActivity.updateServerScenes();
                break;
            case R.id.viewSSDeselectAll:
                // Tapping the overlay behind the pickers is the accept action.
                acceptClicked();
                break;
            default:
                // Any other clicked view is treated as a day label. Its tag holds its index from 0
                // to 6, set in findAllViews, and the tap flips that day and recolors the label.
                int dayPressed = Integer.parseInt( ""+v.getTag() );
                dayEnabled[dayPressed] = !dayEnabled[dayPressed];
                TextView tv = (TextView) v;
                if ( dayEnabled[dayPressed] )
                    tv.setTextColor( Color.rgb( 51, 153, 255 ) );
                else tv.setTextColor( Color.LTGRAY );
                break;
        }
    }

}   // FragmentSceneScheds
