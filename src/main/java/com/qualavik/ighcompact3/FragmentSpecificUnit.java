/*
 * Shows and controls one unit, the one picked by the activity's curSelectedUnit, reading and
 * writing its state in the per-unit arrays held by MainActivity (type, address parts, brightness,
 * status, mode, mode2, watts and settings). findAllViews caches the views and wires every control
 * to this fragment, then updateGrid paints them from those arrays; onCreateView runs them in that
 * order. The on/off, mode and holy/vacation controls either add a command to the scenario being
 * recorded or send a live command through IGHCWrite2 and update the arrays. The slider and the dim
 * dialog record when a scene is being recorded and send live in every case. Refresh and the
 * long-click settings read run on background threads and post their view changes back with
 * runOnUiThread.
 */
package com.qualavik.ighcompact3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

/**
 * Also listens for long clicks, used only on the unit picture to start a settings read.
 */
public class FragmentSpecificUnit extends Fragment implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Set in findAllViews and used by every handler; it is null until that method has run.
	 */
	MainActivity mainActivity;
	ImageView imgUnitType,imgSpecUnitMode;
	/**
	 * The four mode labels act as buttons, and lblDimPercent opens the typed dim dialog.
	 */
	TextView lblAuto,lblEco,lblManual,lblSleep,lblUnitType,lblDimPercent,lblWatts;
	ViewFlipper viewFlipperModes;
	SeekBar sliderDim;
	/**
	 * Shown while a refresh or settings read is running, in place of the refresh button.
	 */
	ProgressBar loadingSpecificUnit;
	/**
	 * The holy/vacation views are kept as fields because updateMode2Border and updateGrid redraw
	 * their borders after creation.
	 */
	View btnScan,imgSpecHolyOn,imgSpecHolyOff,imgSpecVacOn,imgSpecVacOff;

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public FragmentSpecificUnit() {}
	
	/**
	 * Must run before updateGrid or any handler, because it sets mainActivity and the view fields
	 * they all use.
	 */
	void findAllViews(View rootView){
		mainActivity=((MainActivity) getActivity());
		//UNIT TYPE
		imgSpecUnitMode=((ImageView) rootView.findViewById(R.id.imgSpecificUnitMode));
		lblUnitType = ((TextView) rootView.findViewById(R.id.txtUnitType));
		// Stays empty except while a settings read shows its "Reading" text.
		lblUnitType.setText("");
		//SPECIFIC UNIT ON/OFF BTNS
		rootView.findViewById(R.id.btnSpecificOn).setOnClickListener(this);
		rootView.findViewById(R.id.btnSpecificOff).setOnClickListener(this);
		imgSpecHolyOff=rootView.findViewById(R.id.btnSpecHolyOff);
		imgSpecHolyOn=rootView.findViewById(R.id.btnSpecHolyOn);
		imgSpecVacOff=rootView.findViewById(R.id.btnSpecVacOff);
		imgSpecVacOn=rootView.findViewById(R.id.btnSpecVacOn);
		imgSpecHolyOn.setOnClickListener(this);
		imgSpecHolyOff.setOnClickListener(this);
		imgSpecVacOn.setOnClickListener(this);
		imgSpecVacOff.setOnClickListener(this);
		//SCHED BUTTON
		rootView.findViewById(R.id.imgSpecificUnitSchedsBtn).setOnClickListener(this);
		//LOADING SPECIFIC UNIT
		loadingSpecificUnit = ((ProgressBar) rootView.findViewById(R.id.loadingSpecificUnit));
		// Hidden until a refresh or settings read begins.
		loadingSpecificUnit.setVisibility(View.INVISIBLE);
		//SPECIFIC UNIT REFRESH BTN
		btnScan= rootView.findViewById(R.id.imgSpecificUnitRefresh);
		btnScan.setOnClickListener(this);
		//AUTO MODE BTN
		lblAuto = ((TextView) rootView.findViewById(R.id.txtAuto));
		lblAuto.setOnClickListener(this);
		//MANUAL MODE BTN
		lblManual = ((TextView) rootView.findViewById(R.id.txtManual));
		lblManual.setOnClickListener(this);
		//ECO MODE BTN
		lblEco = ((TextView) rootView.findViewById(R.id.txtEco));
		lblEco.setOnClickListener(this);
		//SLEEP MODE BTN
		lblSleep = ((TextView) rootView.findViewById(R.id.txtSleep));
		lblSleep.setOnClickListener(this);
		//AUTO/MANUAL MODES FLIPPING VIEW
		viewFlipperModes = ((ViewFlipper) rootView.findViewById(R.id.viewFlipperSpecificUnits));
		// Child 0 of the flipper holds the mode labels; child 1 is shown when they are hidden.
		viewFlipperModes.setInAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_right));
    	viewFlipperModes.setOutAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_bot));
    	// The shown child is kept on the activity in specificUnitShowModes, so a re-created
    	// fragment opens on the same child the more buttons last chose.
    	if(!mainActivity.specificUnitShowModes)viewFlipperModes.setDisplayedChild(1);
		//MORE BTN
		rootView.findViewById(R.id.btnSpecMore).setOnClickListener(this);
		rootView.findViewById(R.id.btnSpecMore2).setOnClickListener(this);
		//DIM VALUE LABEL
		lblDimPercent = ((TextView) rootView.findViewById(R.id.lblDimPercent));
		lblDimPercent.setOnClickListener(this);
		//WATTS LABEL
		lblWatts = ((TextView) rootView.findViewById(R.id.lblWatts));
		//DIM SLIDER
		sliderDim = ((SeekBar) rootView.findViewById(R.id.sliderDim));
		sliderDim.setThumb(new BitmapDrawable(getResources(), MainActivity.getBitmapNamed(R.drawable.dimmer)));
		// Range 0 to 100 matches the percent sent to the unit; 50 is only a start value until
		// updateGrid applies the stored brightness.
		sliderDim.setMax(100);
		sliderDim.setProgress(50);
		sliderDim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override//DURING CHANGE
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so the label also follows the setProgress calls made by
				// the on/off buttons, the dim dialog and updateGrid.
				lblDimPercent.setText(sliderDim.getProgress()+"%");
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override//STOP CHANGE AND SEND DIM TO IGHC
			public void onStopTrackingTouch(SeekBar seekBar) {
				final int val=sliderDim.getProgress();
				if(mainActivity.recordingScene){
					// Scenario command is type, freq, H1H2, room, level and ID joined, then "80",
					// the threeletters form of the value, then "999"; replaceIfExists is passed
					// through to addCommand.
					mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"80"+MainActivity.threeletters(val)+"999",mainActivity.replaceIfExists);
					Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - "+val+"%", Toast.LENGTH_SHORT).show();
				}
				// Built before unitBrt and unitStat change below, so its last field holds the
				// status from before this drag.
				String tmpStr=mainActivity.unitName[mainActivity.curSelectedUnit]+"|"+mainActivity.unitType[mainActivity.curSelectedUnit]+"|"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"|"+mainActivity.unitDarkLevel[mainActivity.curSelectedUnit]+"|"+mainActivity.unitMnu3[mainActivity.curSelectedUnit]+"|"+mainActivity.unitIR[mainActivity.curSelectedUnit]+"|"+mainActivity.unitStat[mainActivity.curSelectedUnit]+"|";
				mainActivity.unitBrt[mainActivity.curSelectedUnit]=val;
				// Any nonzero value counts as on: 35 stores brightness 35 and status 1, while 0
				// stores status 0.
				if(val==0)	mainActivity.unitStat[mainActivity.curSelectedUnit]=0;
				else mainActivity.unitStat[mainActivity.curSelectedUnit]=1;
				imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitBrt[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
				((MainActivity) getActivity()).IGHCWrite2("O080"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+MainActivity.threeletters(""+val)+"000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
				// Redraws the favourite rooms grid so it shows the new brightness and status.
				mainActivity.updateFavoriteRoomsGrid();						
			}
		});
		//UNIT TYPE
		imgUnitType = ((ImageView) rootView.findViewById(R.id.imgSpecificUnitType));
		imgUnitType.setOnLongClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false; the fragment manager attaches the returned view to the container.
		View rootView = inflater.inflate(R.layout.fragment_specific_unit,container, false);
		// A clickable root takes taps on empty areas, so they do not reach views stacked under
		// this layout.
		rootView.setClickable(true);
		findAllViews(rootView);
		// Paints the views from the activity arrays right after they are found; it does nothing
		// while curSelectedUnit is -1.
		updateGrid();
		return rootView;
	}
	
	/**
	 * Borders the views that match the mode2 value: 0 borders both off views, 1 only holy on, 2
	 * only vacation on; any other value leaves all borders as they are.
	 */
	void updateMode2Border(int mode2){
		switch(mode2){
		case 0:
			imgSpecHolyOff.setBackgroundResource(R.drawable.border);
			imgSpecVacOff.setBackgroundResource(R.drawable.border);
			imgSpecVacOn.setBackground(null);
			imgSpecHolyOn.setBackground(null);
			break;
		case 1:
			imgSpecHolyOff.setBackground(null);
			imgSpecVacOff.setBackground(null);
			imgSpecVacOn.setBackground(null);
			imgSpecHolyOn.setBackgroundResource(R.drawable.border);
			break;
		case 2:
			imgSpecHolyOff.setBackground(null);
			imgSpecVacOff.setBackground(null);
			imgSpecHolyOn.setBackground(null);
			imgSpecVacOn.setBackgroundResource(R.drawable.border);
			break;
		}
	}
	
	/**
	 * Rebuilds every view from the selected unit's array entries. The picture comes from a key
	 * string of name, type, joined address, dark level, Mnu3, IR and status split by "|".
	 */
	public void updateGrid(){
		if(mainActivity.curSelectedUnit!=-1){
			String tmpStr=mainActivity.unitName[mainActivity.curSelectedUnit]+"|"+mainActivity.unitType[mainActivity.curSelectedUnit]+"|"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"|"+mainActivity.unitDarkLevel[mainActivity.curSelectedUnit]+"|"+mainActivity.unitMnu3[mainActivity.curSelectedUnit]+"|"+mainActivity.unitIR[mainActivity.curSelectedUnit]+"|"+mainActivity.unitStat[mainActivity.curSelectedUnit]+"|";
			// Types 0 and 1 show the dim slider; type 2 or higher hides it but keeps its space in
			// the layout.
			if(mainActivity.unitType[mainActivity.curSelectedUnit]<2)sliderDim.setVisibility(SeekBar.VISIBLE);
			else sliderDim.setVisibility(SeekBar.INVISIBLE);
			imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitStat[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
			// A brightness of 101 leaves label and slider untouched; any other value, e.g. 40,
			// shows "40%" and moves the slider to 40.
			if(mainActivity.unitBrt[mainActivity.curSelectedUnit]!=101){
				lblDimPercent.setText(mainActivity.unitBrt[mainActivity.curSelectedUnit]+"%");
				sliderDim.setProgress(mainActivity.unitBrt[mainActivity.curSelectedUnit]);
			}
			lblWatts.setText(mainActivity.unitCurrent[mainActivity.curSelectedUnit]+"\nWatts");
			// Stored mode 0 shows auto, 1 manual, 2 eco, 3 no icon and 4 sleep; any other value
			// keeps the old icon.
			switch(mainActivity.unitMode[mainActivity.curSelectedUnit]){
			case 0:imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.auto));break;
			case 1:imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.manual));break;
			case 2:imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.eco));break;
			case 3:imgSpecUnitMode.setImageBitmap(null);break;
			case 4:imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.sleep));break;
			}
			// Same border rules as updateMode2Border.
			switch(mainActivity.unitMode2[mainActivity.curSelectedUnit]){
			case 0:imgSpecHolyOff.setBackgroundResource(R.drawable.border);imgSpecVacOff.setBackgroundResource(R.drawable.border);imgSpecVacOn.setBackground(null);imgSpecHolyOn.setBackground(null);break;
			case 1:imgSpecHolyOff.setBackground(null);imgSpecVacOff.setBackground(null);imgSpecVacOn.setBackground(null);imgSpecHolyOn.setBackgroundResource(R.drawable.border);break;
			case 2:imgSpecHolyOff.setBackground(null);imgSpecVacOff.setBackground(null);imgSpecHolyOn.setBackground(null);imgSpecVacOn.setBackgroundResource(R.drawable.border);break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSpecificUnitSchedsBtn:
			// The schedulers fragment is added on top of viewThirdScreen, and the back stack entry
			// lets Back remove it.
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        // The four-argument form also sets the animations used when the entry is popped.
	        if (MainActivity.curAPIVersion >= 13)transaction.setCustomAnimations(R.anim.slide_in_right,android.R.anim.slide_out_right,R.anim.slide_in_right,android.R.anim.slide_out_right);
	        else transaction.setCustomAnimations(R.anim.slide_in_right,android.R.anim.slide_out_right);
	        transaction.add(R.id.viewThirdScreen, new FragmentSchedulers(),"fragscheds");
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case R.id.imgSpecificUnitRefresh:
			// Refresh button and spinner swap here and swap back on the UI thread when polling
			// ends, success or not.
			btnScan.setVisibility(View.INVISIBLE);
			loadingSpecificUnit.setVisibility(ProgressBar.VISIBLE);
			new Thread(){			
				@Override public void run(){		
				// i starts at 1 and the loop runs while i is below 5, so there are up to four
				// tries, each after a 100 ms sleep; a match sets i to 6, and after four misses i
				// ends at 5, which makes success false.
				boolean success=true; int i=1;
				// Taken once, so a change of selection while polling does not change which unit is
				// queried.
				final int tmpUnit=mainActivity.curSelectedUnit;
				while(i<5){
					try {Thread.sleep(100);} catch (Exception e) {}
					// Query is "GO069", the unit's address parts and "000000"; its reply replaces
					// strReply.
					String strReply="GO069"+mainActivity.unitFreq[tmpUnit]+mainActivity.unitH1H2[tmpUnit]+mainActivity.unitRoom[tmpUnit]+mainActivity.unitLevel[tmpUnit]+mainActivity.unitID[tmpUnit]+"000000";
					strReply=mainActivity.IGHCWrite(strReply,MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[tmpUnit],mainActivity.unitFreq[tmpUnit]));
					// A reply counts only if it holds this unit's "ID-", "ROOM-" and "LEVEL-"
					// values.
					if(strReply.contains("ID-"+mainActivity.unitID[tmpUnit]) && strReply.contains("ROOM-"+mainActivity.unitRoom[tmpUnit]) && strReply.contains("LEVEL-"+mainActivity.unitLevel[tmpUnit])){i=6;break;}
				i++;}
				if(i==6)success=true;else success=false;
				final boolean finalSuccess=success;
			mainActivity.runOnUiThread(new Runnable() {public void run() {
				btnScan.setVisibility(View.VISIBLE);
				loadingSpecificUnit.setVisibility(ProgressBar.INVISIBLE);
				// Success shows nothing; only a failed poll shows a message.
				if(finalSuccess)return;
				mainActivity.showToast("Unit unreachable",false);
			}});}}.start();
			break;
		case R.id.btnSpecificOff:
			if(mainActivity.recordingScene){
				// Off is recorded as the address followed by "80000999".
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"80000999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Off", Toast.LENGTH_SHORT).show();
				break;
			}
			mainActivity.IGHCWrite2("O080"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"000000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Moves the slider through code only, so onProgressChanged sets "0%" but no second
			// command is sent.
			sliderDim.setProgress(0);
			mainActivity.unitStat[mainActivity.curSelectedUnit]=0;
			mainActivity.unitBrt[mainActivity.curSelectedUnit]=0;
			// Off also clears the stored watts and the watts label; the on case does not touch
			// them.
			mainActivity.unitCurrent[mainActivity.curSelectedUnit]=0;
			lblWatts.setText("0\nWatts");
			// Built after unitStat is set to 0, so the picture is drawn for the off state.
			String tmpStr=mainActivity.unitName[mainActivity.curSelectedUnit]+"|"+mainActivity.unitType[mainActivity.curSelectedUnit]+"|"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"|"+mainActivity.unitDarkLevel[mainActivity.curSelectedUnit]+"|"+mainActivity.unitMnu3[mainActivity.curSelectedUnit]+"|"+mainActivity.unitIR[mainActivity.curSelectedUnit]+"|"+mainActivity.unitStat[mainActivity.curSelectedUnit]+"|";
			imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitStat[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
			mainActivity.updateFavoriteRoomsGrid();				
			break;
		case R.id.btnSpecificOn:
			if(mainActivity.recordingScene){
				// On is recorded as the address followed by "80100999".
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"80100999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - On", Toast.LENGTH_SHORT).show();
				break;
			}
			mainActivity.IGHCWrite2("O080"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"100000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			sliderDim.setProgress(100);
			mainActivity.unitStat[mainActivity.curSelectedUnit]=1;
			mainActivity.unitBrt[mainActivity.curSelectedUnit]=100;
			// Uses the tmpStr declared in the off case; all cases of a switch share one scope, and
			// it is assigned here before use.
			tmpStr=mainActivity.unitName[mainActivity.curSelectedUnit]+"|"+mainActivity.unitType[mainActivity.curSelectedUnit]+"|"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"|"+mainActivity.unitDarkLevel[mainActivity.curSelectedUnit]+"|"+mainActivity.unitMnu3[mainActivity.curSelectedUnit]+"|"+mainActivity.unitIR[mainActivity.curSelectedUnit]+"|"+mainActivity.unitStat[mainActivity.curSelectedUnit]+"|";
			imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitStat[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
			mainActivity.updateFavoriteRoomsGrid();
			break;
		case R.id.lblDimPercent:
			// Dialog for typing an exact dim value, prefilled with the label text minus its "%".
			final EditText input2 = new EditText(mainActivity);
			input2.setText(lblDimPercent.getText().toString().replace("%",""));
			input2.setSingleLine();
			input2.setSelectAllOnFocus(true);
			input2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// The keyboard allows a decimal point, but the pattern below rejects any input that
			// contains one.
			input2.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			new AlertDialog.Builder(mainActivity).setTitle("Dim percent").setMessage("").setView(input2).setPositiveButton("Ok", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
				//ONLY SHORT WHOLE NUMBERS CAN BE PARSED AS INT
				if(input2.getText().toString().matches("\\d{1,3}")){
					int val=Integer.parseInt(input2.getText().toString());
					if(val >=0 && val<=100){
						// Changes the label through the slider listener but sends nothing; the
						// command is sent below.
						sliderDim.setProgress(val);
						if(mainActivity.recordingScene){
							mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"80"+MainActivity.threeletters(val)+"999",mainActivity.replaceIfExists);
							Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - "+val+"%", Toast.LENGTH_SHORT).show();
						}
						// Built before brightness and status change, as in the slider handler.
						final String tmpStr=mainActivity.unitName[mainActivity.curSelectedUnit]+"|"+mainActivity.unitType[mainActivity.curSelectedUnit]+"|"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"|"+mainActivity.unitDarkLevel[mainActivity.curSelectedUnit]+"|"+mainActivity.unitMnu3[mainActivity.curSelectedUnit]+"|"+mainActivity.unitIR[mainActivity.curSelectedUnit]+"|"+mainActivity.unitStat[mainActivity.curSelectedUnit]+"|";
						mainActivity.unitBrt[mainActivity.curSelectedUnit]=val;
						if(val==0)	mainActivity.unitStat[mainActivity.curSelectedUnit]=0;
						else mainActivity.unitStat[mainActivity.curSelectedUnit]=1;
						imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitBrt[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
						((MainActivity) getActivity()).IGHCWrite2("O080"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+MainActivity.threeletters(val+"")+"000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
						mainActivity.updateFavoriteRoomsGrid();							
					}
					else mainActivity.alertbox("Invalid dim number","Dim number must be between 0 to 100");
				}
				else mainActivity.alertbox("Invalid dim number","Dim number must be between 0 to 100");				
			}}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {}}).show();break;
		//MORE BTN
		case R.id.btnSpecMore:
		case R.id.btnSpecMore2:
			// Both more buttons toggle the same flag and flipper; the flag is kept on the activity
			// for later re-creation.
			mainActivity.specificUnitShowModes=!mainActivity.specificUnitShowModes;
			if(mainActivity.specificUnitShowModes)viewFlipperModes.setDisplayedChild(0);
			else viewFlipperModes.setDisplayedChild(1);
			break;
		case R.id.txtAuto://AUTO MODE
			if(mainActivity.recordingScene){
				// Each mode is recorded as the address followed by "81", a three-digit mode code
				// and "999"; auto uses 001.
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81001999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Auto", Toast.LENGTH_SHORT).show();
				break;
			}
			imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.auto));
			((MainActivity) getActivity()).IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"001000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Auto is stored as mode 0, matching the auto icon in updateGrid.
			mainActivity.unitMode[mainActivity.curSelectedUnit]=0;
			mainActivity.updateFavoriteRoomsGrid();
			break;
		case R.id.txtEco://ECO MODE
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81002999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Eco", Toast.LENGTH_SHORT).show();
				break;
			}
			imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.eco));
			mainActivity.IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"002000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Eco sends code 002 and is stored as mode 2.
			mainActivity.unitMode[mainActivity.curSelectedUnit]=2;
			mainActivity.updateFavoriteRoomsGrid();
			break;
		case R.id.txtManual://MANUAL MODE
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81003999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Manual", Toast.LENGTH_SHORT).show();
				break;
			}
			imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.manual));
			((MainActivity) getActivity()).IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"003000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Manual sends code 003 but is stored as mode 1, which updateGrid maps to the manual
			// icon.
			mainActivity.unitMode[mainActivity.curSelectedUnit]=1;
			mainActivity.updateFavoriteRoomsGrid();
			break;
		case R.id.txtSleep:
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81004999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Sleep", Toast.LENGTH_SHORT).show();
				break;
			}
			imgSpecUnitMode.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.sleep));
			mainActivity.IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"004000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Sleep sends code 004 and is stored as mode 4.
			mainActivity.unitMode[mainActivity.curSelectedUnit]=4;
			mainActivity.updateFavoriteRoomsGrid();
			break;		
		case R.id.btnSpecHolyOff:
		// Both off views send the same code 060 and set mode2 back to 0, which re-borders both off
		// views.
		case R.id.btnSpecVacOff:
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81060999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Deactivate holy/vacation", Toast.LENGTH_SHORT).show();
				break;
			}
			mainActivity.IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"060000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// The mode2 handlers update only this screen's borders; they do not redraw the
			// favourite rooms grid.
			mainActivity.unitMode2[mainActivity.curSelectedUnit]=0;
			updateMode2Border(0);
			break;	
		case R.id.btnSpecHolyOn:
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81061999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Holy mode", Toast.LENGTH_SHORT).show();
				break;
			}
			mainActivity.IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"061000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Holy on sends code 061 and is stored as mode2 1.
			mainActivity.unitMode2[mainActivity.curSelectedUnit]=1;
			updateMode2Border(1);
			break;	
		case R.id.btnSpecVacOn:
			if(mainActivity.recordingScene){
				mainActivity.tmpScenario.addCommand(mainActivity.unitType[mainActivity.curSelectedUnit]+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"81062999",mainActivity.replaceIfExists);
				Toast.makeText(mainActivity, mainActivity.unitName[mainActivity.curSelectedUnit] +" - Vacation mode", Toast.LENGTH_SHORT).show();
				break;
			}
			mainActivity.IGHCWrite2("O081"+mainActivity.unitFreq[mainActivity.curSelectedUnit]+mainActivity.unitH1H2[mainActivity.curSelectedUnit]+mainActivity.unitRoom[mainActivity.curSelectedUnit]+mainActivity.unitLevel[mainActivity.curSelectedUnit]+mainActivity.unitID[mainActivity.curSelectedUnit]+"062000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[mainActivity.curSelectedUnit],mainActivity.unitFreq[mainActivity.curSelectedUnit]));
			// Vacation on sends code 062 and is stored as mode2 2.
			mainActivity.unitMode2[mainActivity.curSelectedUnit]=2;
			updateMode2Border(2);
			break;	
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The upper bound includes totUnits itself, as written.
		if(mainActivity.curSelectedUnit>=0 && mainActivity.curSelectedUnit<=mainActivity.totUnits){
				if(mainActivity.unitType[mainActivity.curSelectedUnit]==2 || mainActivity.unitType[mainActivity.curSelectedUnit]==3){
					PopupMenu popup = new PopupMenu(mainActivity,v);
			        popup.getMenuInflater().inflate(R.menu.popup_update_unit_type, popup.getMenu());
			        // The chosen item is not inspected; any menu choice starts the same read.
			        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			        @Override
			        public boolean onMenuItemClick(MenuItem item) {
			        	// The picture, mode icon and refresh button hide behind the spinner and
			        	// text until the UI runnable at the end of the thread restores them.
			        	imgUnitType.setVisibility(View.INVISIBLE);
				        imgSpecUnitMode.setVisibility(View.INVISIBLE);
						loadingSpecificUnit.setVisibility(ProgressBar.VISIBLE);
						btnScan.setVisibility(View.INVISIBLE);
						lblUnitType.setText("Reading\nSettings..");
			        	new Thread(new Runnable(){public void run() {
			        		// Taken once, so every read and store below targets the unit that was
			        		// selected when the read began.
			        		final int tmpSelectedUnit=mainActivity.curSelectedUnit;
			        		if(mainActivity.unitType[tmpSelectedUnit]==2){
			        			// Type 2 reads "BOM 114" with "GO114", the address and "255000",
			        			// then takes the VALUE key from the reply.
			        			String str=MainActivity.getValueOfKeyInString(mainActivity.getStringFromIGHCWrite("GO114"+mainActivity.unitFreq[tmpSelectedUnit]+mainActivity.unitH1H2[tmpSelectedUnit]+mainActivity.unitRoom[tmpSelectedUnit]+mainActivity.unitLevel[tmpSelectedUnit]+mainActivity.unitID[tmpSelectedUnit]+"255000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[tmpSelectedUnit],mainActivity.unitFreq[tmpSelectedUnit]), "BOM 114", 0, 4),"VALUE");
			        			// Only a three-character number is accepted: "045" passes and is
			        			// stored as "45", since parseInt drops the leading zero.
			        			if(str.length() == 3 && str.matches("-?\\d+(\\.\\d+)?")){
				            			mainActivity.unitDarkLevel[tmpSelectedUnit]=""+Integer.parseInt(str);
				            			//IF VALUE IS 0, ALSO READ BOM 103
				            			if(Integer.parseInt(str)==0){
				            				str=MainActivity.getValueOfKeyInString(mainActivity.getStringFromIGHCWrite("GO103"+mainActivity.unitFreq[tmpSelectedUnit]+mainActivity.unitH1H2[tmpSelectedUnit]+mainActivity.unitRoom[tmpSelectedUnit]+mainActivity.unitLevel[tmpSelectedUnit]+mainActivity.unitID[tmpSelectedUnit]+"255000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[tmpSelectedUnit],mainActivity.unitFreq[tmpSelectedUnit]), "BOM 103", 0, 4),"VALUE");
				            				if(str.length() == 3 && str.matches("-?\\d+(\\.\\d+)?")){
				            					mainActivity.unitMnu3[tmpSelectedUnit]=""+Integer.parseInt(str);
			            					}	
				            			}
									//SAVE CHANGES
				            			mainActivity.saveGenericFile2();
			            		}
			        			else{
									//COULD NOT READ UNIT
									mainActivity.runOnUiThread(new Runnable(){public void run() {Toast.makeText(mainActivity, "Could not read unit", Toast.LENGTH_LONG).show();}});
			        			}
			        		}
			        		else{
			        			// Type 3 reads "BOM 103" into unitMnu3 first.
			        			String str2=MainActivity.getValueOfKeyInString(mainActivity.getStringFromIGHCWrite("GO103"+mainActivity.unitFreq[tmpSelectedUnit]+mainActivity.unitH1H2[tmpSelectedUnit]+mainActivity.unitRoom[tmpSelectedUnit]+mainActivity.unitLevel[tmpSelectedUnit]+mainActivity.unitID[tmpSelectedUnit]+"255000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[tmpSelectedUnit],mainActivity.unitFreq[tmpSelectedUnit]), "BOM 103", 0, 4),"VALUE");
				            	if(str2.length() == 3 && str2.matches("-?\\d+(\\.\\d+)?")){
				            		final int tmpInt2 =Integer.parseInt(str2);
									mainActivity.unitMnu3[tmpSelectedUnit]=""+tmpInt2;
				            		//VALUES 1 AND 2 NEED NO BOM 135 READ
				            		if(tmpInt2 !=1 && tmpInt2 !=2){
				            			String str3=MainActivity.getValueOfKeyInString(mainActivity.getStringFromIGHCWrite("GO135"+mainActivity.unitFreq[tmpSelectedUnit]+mainActivity.unitH1H2[tmpSelectedUnit]+mainActivity.unitRoom[tmpSelectedUnit]+mainActivity.unitLevel[tmpSelectedUnit]+mainActivity.unitID[tmpSelectedUnit]+"255000",MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[tmpSelectedUnit],mainActivity.unitFreq[tmpSelectedUnit]), "BOM 135", 0, 4),"VALUE");
				            			if(str3.length() == 3 && str3.matches("-?\\d+(\\.\\d+)?")){
				            				mainActivity.unitIR[tmpSelectedUnit]=""+Integer.parseInt(str3);
				            			}
				            		}
				            		//SAVE CHANGES
				            		mainActivity.saveGenericFile2();
				            	}
				            	else{
									//COULD NOT READ UNIT
									mainActivity.runOnUiThread(new Runnable(){public void run() {Toast.makeText(mainActivity, "Could not read unit", Toast.LENGTH_LONG).show();}});
				            	}
			        		}
							// Runs on both the success and failure paths, so the views always come
							// back.
							mainActivity.runOnUiThread(new Runnable(){public void run() {
				        		//REFRESH UNIT IMAGE IF STILL SELECTED
								if(tmpSelectedUnit==mainActivity.curSelectedUnit){
									String tmpStr=mainActivity.unitName[tmpSelectedUnit]+"|"+mainActivity.unitType[tmpSelectedUnit]+"|"+mainActivity.unitFreq[tmpSelectedUnit]+mainActivity.unitH1H2[tmpSelectedUnit]+mainActivity.unitRoom[tmpSelectedUnit]+mainActivity.unitLevel[tmpSelectedUnit]+mainActivity.unitID[tmpSelectedUnit]+"|"+mainActivity.unitDarkLevel[tmpSelectedUnit]+"|"+mainActivity.unitMnu3[tmpSelectedUnit]+"|"+mainActivity.unitIR[tmpSelectedUnit]+"|"+mainActivity.unitStat[tmpSelectedUnit]+"|";
									imgUnitType.setImageBitmap(MainActivity.getResourceForString(tmpStr,mainActivity.unitStat[mainActivity.curSelectedUnit],mainActivity.unitError[mainActivity.curSelectedUnit]));
									mainActivity.updateFavoriteRoomsGrid();								
								}
								lblUnitType.setText("");
						        imgUnitType.setVisibility(View.VISIBLE);
						        imgSpecUnitMode.setVisibility(View.VISIBLE);
								loadingSpecificUnit.setVisibility(ProgressBar.INVISIBLE);
								btnScan.setVisibility(View.VISIBLE);
			        		}});
			        	}}).start();
			        // Marks the menu choice as handled.
			        return true;
			        }});
			        popup.show();
				}
		}
		return true;
	}
}
