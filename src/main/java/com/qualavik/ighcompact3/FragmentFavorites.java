/*
 * Shows a grid of controllable items: the units of the room selected in MainActivity or, when no
 * room is selected, the favorite units, channels and scenes. updateGrid refills three parallel
 * arrays that the TableImageAdapter holds by reference, and writes mainActivity.unitTableIDS,
 * which maps each grid position to an encoded id. Ids below MAXUNITS are unit indexes, ids from
 * MAXUNITS are scene indexes offset by MAXUNITS, and ids from MAXUNITS*2 are channel indexes
 * offset by MAXUNITS*2. The click and long-click handlers decode that id to send or record a
 * command, open a detail tab, or rename and toggle favorites. The top bar buttons switch the KW
 * and detect circles, start or stop a room scan, and toggle auto-update.
 */
package com.qualavik.ighcompact3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Handles grid clicks and top bar clicks itself, so one onClick switch serves every view it
 * registers as listener.
 */
public class FragmentFavorites extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Cast from the host in onCreateView; every handler reads and writes the shared unit, channel
     * and scene arrays through it.
     */
    MainActivity mainActivity;
    
    //Table variables\\
    GridView gridRooms;
    /**
     * Each row is a pipe-separated string built in updateGrid; unused rows are empty strings.
     */
    String[] roomLines = new String[MainActivity.MAXUNITS];
    /**
     * Unit mode per row, or -1 for channels, scenes and empty rows.
     */
    int[] modeLines = new int[MainActivity.MAXUNITS];
    /**
     * Source index in the unit, channel or scene arrays; empty rows default to MAXUNITS-1.
     */
    int[] indexesLines = new int[MainActivity.MAXUNITS];
    
    TextView tvRoomsKW, tvRoomsDetect;
    /**
     * Static, so it holds the adapter of the most recently created view; updateGrid notifies this
     * instance.
     */
    static TableImageAdapter imgAdapter;
    View imgLowBat;
    
    /**
     * The refresh icon and this progress bar swap visibility while a scan runs (see onClick).
     */
    public ImageView imgUpdateStatus;
    public ProgressBar loadingUpdateStatus;
    public View viewDeselectAll;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {    	
      
        View rootView;
        int i;
        
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        
        // Must run before the loop below, which writes into the activity's rowColors.
        mainActivity = (MainActivity)getActivity();
        
        gridRooms = (GridView)rootView.findViewById(R.id.gridView2);
        tvRoomsKW = (TextView)rootView.findViewById(R.id.tvFavoritesKW);
        tvRoomsDetect = (TextView)rootView.findViewById(R.id.tvFavoritesDetect);
        
        tvRoomsKW.setText("?");
        tvRoomsDetect.setText("?");
    	
        //Fill the list for now
        for(i = 0; i<MainActivity.MAXUNITS; i++){
    		roomLines[i] = "";
    		modeLines[i] = -1;
    		indexesLines[i] = MainActivity.MAXUNITS-1;
    		mainActivity.rowColors[i] = 0;
    	}  
        
        // The adapter gets the same array objects, so later in-place writes in updateGrid appear
        // after notifyDataSetChanged.
        imgAdapter = new TableImageAdapter(getActivity().getApplicationContext(),
        roomLines, modeLines, mainActivity, indexesLines, mainActivity.rowColors);
        
        gridRooms.setAdapter(imgAdapter);
        
        gridRooms.setOnItemClickListener(this);
        gridRooms.setOnItemLongClickListener(this);
        
        imgUpdateStatus = (ImageView)rootView.findViewById(R.id.imgFavoritesUpdateStatus);
        imgUpdateStatus.setOnClickListener(this);
        imgUpdateStatus.setOnLongClickListener(this);
        
        loadingUpdateStatus = (ProgressBar)rootView.findViewById(R.id.loadingUpdateStatusFavorites);
        // 4 is the value of View.INVISIBLE; the bar only shows during a scan.
        loadingUpdateStatus.setVisibility(4);
        loadingUpdateStatus.setOnClickListener(this);
        
        // Replaces the "?" placeholder set above for the KW view.
        tvRoomsKW.setText("0\nKW");
        
        // The icon reflects the auto-update flag that onLongClick toggles.
        if(MainActivity.autoUpdateStatus)
        	imgUpdateStatus.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.refreshauto));
        else
        	imgUpdateStatus.setImageBitmap(MainActivity.getBitmapNamed(R.drawable.refresh));

        ImageView imgLeftCircle = (ImageView)rootView.findViewById(R.id.imgFavoritesCircle1);
        imgLeftCircle.setOnClickListener(this);
        
        ImageView imgRightCircle = (ImageView)rootView.findViewById(R.id.imgFavoritesCircle2);
        imgRightCircle.setOnClickListener(this);
        
        viewDeselectAll = (View)rootView.findViewById(R.id.viewFavoritesDeselectAll);
        viewDeselectAll.setOnClickListener(this);
                
        // Called only after every view above is bound, so the circles can be drawn into them.
        mainActivity.updateFragmentCircles(true);    	
    			
		imgLowBat = (View)rootView.findViewById(R.id.imgKeypadLowBat);
		imgLowBat.setOnClickListener(this);
	        
        return rootView;
		
    }
    
    /**
     * Channels and scenes are handled on a background thread; units are handled afterwards on the
     * UI thread by switching to the detail tab.
     */
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {
    	
    	new Thread(new Runnable() {
    	    public void run() {
    	    	
    		    // Channel ids are offset by MAXUNITS*2; with MAXUNITS of N, id 2N+5 is channel 5.
    		    if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS*2) { // Channel    			
	    	    	if (mainActivity.recordingScene) {
	    	    		// While a scene is being recorded, the channel command ("4", frequency,
	    	    		// H1H2, room, level, ID, "90", channel number, "001") is added to the
	    	    		// scenario instead of being sent.
	    	    		mainActivity.tmpScenario.addCommand("4" + mainActivity.chFreq[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
	    	    		mainActivity.chH1H2[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + mainActivity.chRoom[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
	    	        	mainActivity.chLevel[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
	    	        	mainActivity.chID[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + "90" + mainActivity.chNumber[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2]
	    					+ "001", mainActivity.replaceIfExists);
	    	    		
	    	    		// totUnits is the last valid index, hence <=. The first unit matching the
	    	    		// channel's room, level and ID names the toast.
	    	    		for(int i=0; i<=mainActivity.totUnits; i++)
	    				{
	    					if (mainActivity.chRoom[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2].equals(mainActivity.unitRoom[i]))
	    					{
	    						if (mainActivity.chLevel[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2].equals(mainActivity.unitLevel[i]))
	    						{
	    							if (mainActivity.chID[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2].equals(mainActivity.unitID[i]))
	    							{
	    				            	final String toastText = mainActivity.unitName[i] + " - " + mainActivity.chName[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2];
	    				            	// A Toast must be shown from the UI thread, not this
	    				            	// worker thread.
	    				            	mainActivity.runOnUiThread(new Runnable() {
	    				            		public void run() {
	    				            			Toast.makeText(mainActivity, toastText,
	    				                			Toast.LENGTH_SHORT).show();
	    				            		}
	    				            	});
	    				            	// Returning ends the worker thread after the first match.
	    				            	return;
	    							}
	    						}
	    					}
	    				}    	    		
	                    // When recording, nothing is sent to the device even if no unit matched.
	                    return;    	    		
	    	    	}
	    	    	
		    		// Live mode sends the "O090" command for the channel, routed to the controller
		    		// chosen from its H1H2 and frequency.
		    		mainActivity.IGHCWrite("O090" + mainActivity.chFreq[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
		    		mainActivity.chH1H2[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + mainActivity.chRoom[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
		        	mainActivity.chLevel[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + 
		        	mainActivity.chID[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] + mainActivity.chNumber[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2]
							+ "001000", MainActivity.getIGHCForH1H2AndFreq(mainActivity.chH1H2[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2],
									mainActivity.chFreq[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2]));

		    		
		    		}
			      //Scene
		    		
		    		
			    else if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS) {
			    	
			    	// Scene ids are offset by MAXUNITS; the scene's line runs on its own thread
			    	// with the scene's fast flag.
			    	new Thread() {
			  	      public void run() {			    		
			            	
				    		mainActivity.runSceneLine(mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getLine(), mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].isFast());

			  	      }
			  	    }.start();    	    	
	
			    }
    		    
    	    }
    	}).start();
    	
    	// For unit ids neither branch of the thread above does anything, so only this part acts.
    	if (mainActivity.unitTableIDS[position] < MainActivity.MAXUNITS) {
			
    		// showSpecific picks the detail view: 2 for type 4, 3 for DMX units and groups, 1 for
    		// every other type.
    		switch (mainActivity.unitType[mainActivity.unitTableIDS[position]])
			{
    		case 4:
    			mainActivity.showSpecific = 2;
    			break;
			case 7: //DMX unit
				
				mainActivity.showSpecific = 3;
				
				// The DMX serial is stored in unitGrp; a negative index leaves curDMXUnit as it
				// was.
				int tmpIndex = mainActivity.getDMXUnitIndexForSerial(mainActivity.unitGrp[mainActivity.unitTableIDS[position]]);
				if (tmpIndex >= 0)
					mainActivity.curDMXUnit = mainActivity.dmxUnits.get(tmpIndex);
				
				// The DMX fragment's top row is refreshed only when it exists and is attached.
				FragmentDMX tmpFrag = ((FragmentDMX) mainActivity.getSupportFragmentManager()
				.findFragmentByTag("fragdmx"));

				if (tmpFrag != null && tmpFrag.isAdded())
					tmpFrag.updateTopRow();
				
				break;	
				
			case 8: //DMX group
				
				mainActivity.showSpecific = 3;
				
				int tmpIndex2 = mainActivity.getDMXGroupForSerial(mainActivity.unitGrp[mainActivity.unitTableIDS[position]]);
				
				if (tmpIndex2 >= 0)
				{
					mainActivity.curDMXGroup = mainActivity.dmxGroups.get(tmpIndex2);
					// The group is turned into a unit the detail view can drive, only when the
					// group was found.
					mainActivity.createGroupUnit(mainActivity.curDMXGroup);

				}
				
				FragmentDMX tmpFrag2 = ((FragmentDMX) mainActivity.getSupportFragmentManager()
				.findFragmentByTag("fragdmx"));
				
				if (tmpFrag2 != null && tmpFrag2.isAdded())
					tmpFrag2.updateTopRow();
				
				break;	
				
			default:
    			mainActivity.showSpecific = 1;
    			break;
			}    		
    		
    		// Set the selected unit before switching tabs, so tab 2 shows this unit.
    		mainActivity.curSelectedUnit = mainActivity.unitTableIDS[position];
    		// Tab 2's title is copied from the name label inside the tapped cell.
    		mainActivity.setTabText(2, ""+((TextView)view.findViewById(R.id.table_name)).getText());
    		mainActivity.viewPager.setCurrentItem(2);    		
    	}
    	
    }
    
    
    
    /**
     * Rebuilding is deferred until the page becomes visible and the activity has flagged it stale;
     * the flag is cleared first so the update happens once.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	
    	if (isVisibleToUser) {
    		if (mainActivity.shouldUpdateFavoritesTable) {
    			mainActivity.shouldUpdateFavoritesTable = false;
    			updateGrid();
    		}
    	}

    }    
     
    /**
     * jj is the last filled row, so -1 means no rows; every added item increments it before
     * writing.
     */
    public void updateGrid() {
    	int i, r;
    	String curRoom;
    	String tmpStr;
    	int jj = -1;
    	
    	// cleaning array
        for(i = 0; i<MainActivity.MAXUNITS; i++){
    		roomLines[i] = "";
    		modeLines[i] = -1;
    		indexesLines[i] = MainActivity.MAXUNITS-1;
    		// Resetting unitTableIDS to -1 keeps ids from a previous, longer list out of the new
    		// one.
    		mainActivity.unitTableIDS[i] = -1;
    	}
    	
		// Room mode: list every unit whose room and level match the selected room.
		if (mainActivity.curSelectedRoom >= 0) { // i am looking at a specific room
			
			boolean showLowBat = false;
			
			if (mainActivity.unitLines.length > 0) {

		        // totUnits is inclusive; null entries in unitLines are skipped.
		        for (i = 0; i<=mainActivity.totUnits; i++) {
		        		        	
		        	if (mainActivity.unitLines[i] != null) {
		        	
			        	// A room matches on the concatenation of room and level, e.g. room "A" and
			        	// level "1" compare as "A1".
			        	if (mainActivity.rooms[mainActivity.curSelectedRoom].getRoomAndLevel().equals(mainActivity.unitRoom[i]+mainActivity.unitLevel[i]))
				    	{
			        		// Any matching unit with unitError 4 lights the low-battery layer for
			        		// the room.
			        		if (mainActivity.unitError[i] == 4)
			        			showLowBat = true;
			        		
				    		jj++;
				    		
				    		// Type 0 units show brightness; all other types show status.
				    		if (mainActivity.unitType[i] == 0)
				    			tmpStr = mainActivity.unitBrt[i] + "";
				    		else
				    			tmpStr = mainActivity.unitStat[i] + "";
				    		
						    // Row format:
						    // name|type|freq+H1H2+room+level+ID|darkLevel|mnu3|IR|value|favorite|controller|.
						    roomLines[jj] = mainActivity.unitName[i] + "|" + mainActivity.unitType[i] +  "|" + mainActivity.unitFreq[i] + 
						    		mainActivity.unitH1H2[i] + mainActivity.unitRoom[i] + mainActivity.unitLevel[i] + mainActivity.unitID[i] + "|" +
						    		mainActivity.unitDarkLevel[i] + "|" + mainActivity.unitMnu3[i] + "|" + mainActivity.unitIR[i] + "|" + tmpStr + 
						    		"|" + mainActivity.unitFavorite[i] + "|" + MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[i], mainActivity.unitFreq[i]) + "|";
			        		modeLines[jj] = mainActivity.unitMode[i];
		                	indexesLines[jj] = i;
			        		// For units the table id equals the unit index, with no offset.
			        		mainActivity.unitTableIDS[jj] = i;
		
				    		
				    	}
		        	}
		        }
		        
			}
			
			//Here i check if one of the devices has low battery and show the led red layer
			if (showLowBat)
				imgLowBat.setVisibility(View.VISIBLE);
			else
				imgLowBat.setVisibility(View.INVISIBLE);
			
		} else { //show favorites
			
			// Favorites mode never shows the low-battery layer.
			imgLowBat.setVisibility(View.INVISIBLE);
							
	    	for (i = 0; i<=mainActivity.totUnits; i++) {
	    		
				if (mainActivity.unitLines[i] != null) {
		    		// Units with level "-1" are left out even when marked favorite.
		    		if (mainActivity.unitFavorite[i] == 1 && !mainActivity.unitLevel[i].equals("-1")) { //take only the units who have level not -1	
		    			
		    			curRoom = "";
		    			// The room name with a newline prefixes the row; it stays empty when no
		    			// room matches.
		    			for (r=0; r<MainActivity.MAXUNITS; r++) {
		    				if (mainActivity.rooms[r].getRoomAndLevel().equals(mainActivity.unitRoom[i]+mainActivity.unitLevel[i])) {
		    					curRoom = mainActivity.rooms[r].getName() + "\n";
		    					break;
		    				}
		    			}
		
			    		jj++;
			    		
			    		if (mainActivity.unitType[i] == 0)
			    			tmpStr = mainActivity.unitBrt[i] + "";
			    		else
			    			tmpStr = mainActivity.unitStat[i] + "";			    		
		   			
						roomLines[jj] = curRoom + mainActivity.unitName[i] + "|" + mainActivity.unitType[i] +  "|" + mainActivity.unitFreq[i] + 
					    		mainActivity.unitH1H2[i] + mainActivity.unitRoom[i] + mainActivity.unitLevel[i] + mainActivity.unitID[i] + "|" +
					    		mainActivity.unitDarkLevel[i] + "|" + mainActivity.unitMnu3[i] + "|" + mainActivity.unitIR[i] + "|" + tmpStr + 
					    		"|" + mainActivity.unitFavorite[i] + "|" + MainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[i], mainActivity.unitFreq[i]) + "|";
			    		modeLines[jj] = mainActivity.unitMode[i];
				    	indexesLines[jj] = i;
			    		mainActivity.unitTableIDS[jj] = i;
		    		}
				}
				
	    	}
	    	
			// Favorites come in a fixed order: units, then channels, then scenes; totChannels is
			// inclusive.
			for(i=0; i<=mainActivity.totChannels; i++) // go over all channels
			{
				if(mainActivity.chFav[i] == 1) // select it if favorite
				{
					curRoom = "";
	    			for (r=0; r<MainActivity.MAXUNITS; r++) {
	    				if (mainActivity.rooms[r].getRoomAndLevel().equals(mainActivity.chRoom[i]+mainActivity.chLevel[i])) {
	    					curRoom = mainActivity.rooms[r].getName() + "\n";
	    					break;
	    				}
	    			}
	    			
	    			jj++;
					// Channel rows carry only name, favorite flag and a "][" marker.
					roomLines[jj] = curRoom  + mainActivity.chName[i] + "|" + mainActivity.chFav[i] + "|][|";
					// Channel ids get the MAXUNITS*2 offset that the click handlers decode.
					mainActivity.unitTableIDS[jj] = MainActivity.MAXUNITS*2 + i;
					modeLines[jj] = -1;
			    	indexesLines[jj] = i;
				}
				
			}
			
			for(i=0; i<=mainActivity.totScenes; i++) // go over all scenes
			{
				if (mainActivity.scenes[i].getFavorite() == 1) {
		    		jj++;
		    		roomLines[jj] = mainActivity.scenes[i].getTableString() + "[]|";
		    		// Scene ids get the MAXUNITS offset.
		    		mainActivity.unitTableIDS[jj] = MainActivity.MAXUNITS+i;
		    		modeLines[jj] = -1;
		        	indexesLines[jj] = i;	
				}
			}
			
		}
		
		// Notify only after all arrays are refilled, so the grid never draws a half-built list.
		imgAdapter.notifyDataSetChanged(); //update
    	
    	// Only the first jj+1 entries are cleared, one per filled row.
    	for ( i = 0; i<=jj; i++)
    			mainActivity.tvGridRoom[i] = null; // so we won't get unwanted old values

    }    
    
    
    /**
     * Shows an add or remove popup depending on the item's current favorite state; itemType 1 is a
     * unit, 2 a channel, 3 a scene. Returning true consumes the long click.
     */
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
            long id) {
    	
    	boolean boolShouldShowAdd = false;
    	final int itemIndex;
    	final int itemType;
		final String itemName;    	
    	PopupMenu popup = new PopupMenu(mainActivity, view);
    	
    	if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS*2) {
			
    		if (mainActivity.chFav[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] != 1)
				boolShouldShowAdd = true;
			
    		itemIndex = mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2;
    		itemType = 2;
    		itemName = mainActivity.chName[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2];
    		
		} else if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS) {

			if (mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getFavorite() != 1)
				boolShouldShowAdd = true;
			
    		itemIndex = mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS;
    		itemType = 3;
    		itemName = mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getName();
			
		} else {
			
			if (mainActivity.unitFavorite[mainActivity.unitTableIDS[position]] != 1)
				boolShouldShowAdd = true;
			
    		itemIndex = mainActivity.unitTableIDS[position];
    		itemType = 1;
    		itemName = mainActivity.unitName[mainActivity.unitTableIDS[position]];
		}    	  
	  
    	if (boolShouldShowAdd)
    		popup.getMenuInflater().inflate(R.menu.popup_favoritestable,
                    popup.getMenu());
    	else
    		popup.getMenuInflater().inflate(R.menu.popup_unfavoritestable,
                    popup.getMenu());
    	
    	
    	popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
            	
            	// The rename item is recognised by comparing its title with the rename string
            	// resource; every other item toggles the favorite.
            	if(item.getTitle().toString().equals(getResources().getText(R.string.renameString).toString()))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		            builder.setTitle("Enter " + itemName + "'s new name");
		            final EditText input = new EditText(mainActivity);
		            input.setText("");
		            input.setInputType(InputType.TYPE_CLASS_TEXT);
		            builder.setView(input);
		            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	// An empty name is ignored; for a scene the Ok button changes nothing.
		                	if (input.getText().toString().length() > 0)
		                	{
		                		if (itemType == 1) {
		                			mainActivity.unitName[itemIndex] = input.getText().toString();
			                		updateGrid();
			                		mainActivity.saveGenericFile2();
		                		} else if (itemType == 2) {
		                			mainActivity.chName[itemIndex] = input.getText().toString();
			                		updateGrid();
			                		mainActivity.saveGenericFile2();
		                		}
		                			
		                	}
		                }
		            });
		            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		                }
		            });
		            builder.show();
					
					
				} else {
            	
            		// The star inside the pressed cell is toggled directly; the grid itself is not
            		// rebuilt, so an unfavorited item stays listed until the next updateGrid.
            		ImageView bgView = (ImageView)view.findViewById(R.id.table_star);
            	
		        	if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS*2) { //Mood/channel
		    			
		    			if (mainActivity.chFav[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] == 1) { 
		        		
			        		mainActivity.chFav[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] = 0;
			        		// Favorites array categories used here: 3 for channels, 4 for scenes,
			        		// 2 for type 4 units, 1 for other units.
			        		mainActivity.checkAndRemoveFromFavoritesArray(3, mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2);
			        		
			        		bgView.setVisibility(View.INVISIBLE);
			        		
			        	} else {
			        		
			        		mainActivity.chFav[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2] = 1;
			        		mainActivity.checkAndAddToFavoritesArray(3, mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS*2);
			        		
			        		bgView.setVisibility(View.VISIBLE);		     
			        		
			        	}
		        		mainActivity.saveGenericFile2();  
		        		
			        } else if (mainActivity.unitTableIDS[position] >= MainActivity.MAXUNITS) { // scene
			        	
			        	if (mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getFavorite() != 1) {
			        		
			        		mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].setFavorite(1);
			        		mainActivity.checkAndAddToFavoritesArray(4, mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS);
			        		
							// The scene name goes into the first empty sceneFileFav slot; if none
							// is empty it is not stored.
							for(int i=0; i<MainActivity.MAXUNITS; i++)
							{
								if(mainActivity.sceneFileFav[i].equals(""))
								{
									mainActivity.sceneFileFav[i] = mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getName();
									break;
								}
							}	
							
			        		bgView.setVisibility(View.VISIBLE);
			        		
			        	} else {

			        		mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].setFavorite(0);	
			        		mainActivity.checkAndRemoveFromFavoritesArray(4, mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS);
			        		
							// Clears every slot among the first 50 that holds this scene's name.
							for(int i=0; i<50; i++)						        						        		
							{
								if(mainActivity.scenes[mainActivity.unitTableIDS[position]-MainActivity.MAXUNITS].getName().equals(mainActivity.sceneFileFav[i]))
									mainActivity.sceneFileFav[i] = "";
							}		
							
			        		bgView.setVisibility(View.INVISIBLE);
			        	}

			    		// Scene favorites are saved to the client and scenes files; units and
			    		// channels go to saveGenericFile2.
			    		mainActivity.saveClientFile();
			    		mainActivity.saveScenesFile();
			    		
			        } else { //Unit
			        	
			        	if (mainActivity.unitFavorite[mainActivity.unitTableIDS[position]] == 1) { 
			        		
			        		mainActivity.unitFavorite[mainActivity.unitTableIDS[position]] = 0;
			        		
			        		if (mainActivity.unitType[mainActivity.unitTableIDS[position]] == 4)
			        			mainActivity.checkAndRemoveFromFavoritesArray(2, mainActivity.unitTableIDS[position]);
			        		else
			        			mainActivity.checkAndRemoveFromFavoritesArray(1, mainActivity.unitTableIDS[position]);
			        		
			        		bgView.setVisibility(View.INVISIBLE);
			        		
			        	} else {
			        		
			        		mainActivity.unitFavorite[mainActivity.unitTableIDS[position]] = 1;
			        		
			        		if (mainActivity.unitType[mainActivity.unitTableIDS[position]] == 4)
			        			mainActivity.checkAndAddToFavoritesArray(2, mainActivity.unitTableIDS[position]);
			        		else
			        			mainActivity.checkAndAddToFavoritesArray(1, mainActivity.unitTableIDS[position]);
			        		
			        		bgView.setVisibility(View.VISIBLE);		     
			        		
			        	}
		        		mainActivity.saveGenericFile2();	
			        }
				}
                return true;
            }
        });
    	
    	popup.show();
    	
    	return true;
    	
   }



	public void onClick(View v) {
				
		switch (v.getId())
		{
			case R.id.imgFavoritesCircle1:
				
				// Flips which value the left circle shows.
				MainActivity.showingKW = (MainActivity.showingKW)? false : true;
				mainActivity.updateFragmentCircles();
				
				break;
				
			case R.id.imgFavoritesCircle2:
				
				// Values up to 5 jump to 6 and higher values reset to 0, e.g. 3 becomes 6 and 6
				// becomes 0.
				if (mainActivity.tmrReturnDetectCircle <= 5)
					mainActivity.tmrReturnDetectCircle = 6;
				else
					mainActivity.tmrReturnDetectCircle = 0;
				
				mainActivity.updateDetectCircleInfo();
				
				break;
				
			case R.id.imgFavoritesUpdateStatus:
				
				// The progress bar replaces the icon; tapping it sets stopScan, and the scan
				// itself runs off the UI thread.
				loadingUpdateStatus.setVisibility(View.VISIBLE);
				imgUpdateStatus.setVisibility(View.INVISIBLE);

				new Thread() {
		  	      public void run() {					  	    				
		  	    	  mainActivity.scanCurrentRoom();
		  	      }
		  	    }.start();
				
				break;
				
			case R.id.loadingUpdateStatusFavorites:
				
				mainActivity.stopScan = true;
				
				break;

			case R.id.imgKeypadLowBat:
				
				mainActivity.alertbox("Room's keypad's battery is low", "");
				
				break;
				
			default:
				
				break;
		}
		
	}



	public boolean onLongClick(View arg0) {
		
		switch (arg0.getId())
		{
			case R.id.imgFavoritesUpdateStatus:
				
				// Flips auto-update, mirrors it into WelcomeActivity.tmpAutoUpdate as 1 or 0,
				// refreshes icons and persists it in the client file.
				MainActivity.autoUpdateStatus = (MainActivity.autoUpdateStatus)? false : true;
		        if (MainActivity.autoUpdateStatus)
		        	WelcomeActivity.tmpAutoUpdate = 1;
		        else
		        	WelcomeActivity.tmpAutoUpdate = 0;
		        
		        mainActivity.updateFragmentsIcons();
		        mainActivity.saveClientFile();
				
				break;
				
		}		
		// Returns true for every view, so no plain click follows the long press.
		return true;
	}

}
