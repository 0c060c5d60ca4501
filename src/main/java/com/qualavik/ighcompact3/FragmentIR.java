/*
 * Shows the IR channels that belong to the currently selected unit in a grid, and on tap either
 * sends a channel's command or records it into the scene being built; a long press opens a menu to
 * rename the channel or toggle it as a favourite. findAllViews binds the grid to an adapter over
 * chLines, and updateGrid refills chLines from MainActivity's parallel channel arrays. chUnitsID
 * maps each grid position back to its channel index, so every handler relies on updateGrid having
 * run since the channel data last changed. All channel state lives in MainActivity; this fragment
 * reads and writes it there.
 */
package com.qualavik.ighcompact3;

import static com.qualavik.ighcompact3.MainActivity.MAXUNITS;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.Toast;

public class FragmentIR extends Fragment implements	OnItemClickListener,OnItemLongClickListener{
	
	/**
	 * Host activity owning every ch* and unit* array; it is set in findAllViews, so the handlers
	 * assume onCreateView has already run.
	 */
	MainActivity mainActivity;
	GridView tableIRS;
	/**
	 * One pipe-separated row per visible channel; rows are rewritten in place and the adapter is
	 * notified, the array itself is never replaced.
	 */
	String chLines[]=new String[MAXUNITS];
	TableIRSAdapter irAdapter;
	/**
	 * Grid position to channel index in MainActivity's ch* arrays, -1 for unused slots; for
	 * example, if only channels 3 and 7 match, it begins {3, 7, -1, ...}.
	 */
	public int chUnitsID[]=new int[MAXUNITS];
	
	void findAllViews(View rootView){
		mainActivity=(MainActivity) getActivity();
		tableIRS=(GridView)rootView.findViewById(R.id.tableIR);
		irAdapter=new TableIRSAdapter(getActivity().getApplicationContext(),chLines);
		for (int i=0;i<MAXUNITS;i++){
			chLines[i]="";
		}
		tableIRS.setAdapter(irAdapter);
		tableIRS.setOnItemClickListener(this);
		tableIRS.setOnItemLongClickListener((OnItemLongClickListener)this);
	}
	
	
	public void updateGrid(){
		// Starts at -1 because it is pre-incremented, so the first match lands in slot 0 and the
		// value ends as the last filled index.
		int sumIndices=-1;
		// With no unit selected (negative index) nothing is rebuilt and the grid keeps its
		// previous rows.
		if (mainActivity.curSelectedUnit>=0){
			for (int i=0;i<MAXUNITS;i++){
				chLines[i]="";
				chUnitsID[i]=-1;
			}
			// totChannels is treated as the last valid index, hence the inclusive bound.
			for (int i=0;i<=mainActivity.totChannels;i++){
				if (mainActivity.unitRoom[mainActivity.curSelectedUnit].equals(mainActivity.chRoom[i]) && mainActivity.unitLevel[mainActivity.curSelectedUnit].equals(mainActivity.chLevel[i])){
					// A channel belongs to the unit when room, level and ID all match and its
					// remote field is either empty or equal to the unit's group.
					if (mainActivity.unitID[mainActivity.curSelectedUnit].equals(mainActivity.chID[i]) && (mainActivity.chRemote[i].equals("") || mainActivity.chRemote[i].equals(mainActivity.unitGrp[mainActivity.curSelectedUnit]))){
						sumIndices++;
						chUnitsID[sumIndices]=i;
						// Row layout read by the adapter: name|H1H2|level|room|ID|number|fav|IGHC
						// name|, with a trailing delimiter.
						chLines[sumIndices]=mainActivity.chName[i]+"|"+mainActivity.chH1H2[i]+"|"+mainActivity.chLevel[i]+"|"+mainActivity.chRoom[i]+"|"+mainActivity.chID[i]+"|"+mainActivity.chNumber[i]+"|"+mainActivity.chFav[i]+"|"+MainActivity.getIGHCForH1H2AndFreq(mainActivity.chH1H2[i], mainActivity.chFreq[i])+"|"; 
					}
				}
			}
			irAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_ir, container, false);
		
	    rootView.setClickable(true);
	    
		findAllViews(rootView);
		
		updateGrid();

		return rootView;
	}


	@Override
	  public void onItemClick(AdapterView<?> parent,
              View view, final int position, long id) {
		// In scene-recording mode the tap only adds the command to tmpScenario, passing
		// replaceIfExists through, and nothing is sent.
		if (mainActivity.recordingScene){
			final String tmpHextext="4"+mainActivity.chFreq[chUnitsID[position]]+mainActivity.chH1H2[chUnitsID[position]]+mainActivity.chRoom[chUnitsID[position]]+mainActivity.chLevel[chUnitsID[position]]+mainActivity.chID[chUnitsID[position]]+"90"+mainActivity.chNumber[chUnitsID[position]]+"001";
			mainActivity.tmpScenario.addCommand(tmpHextext,mainActivity.replaceIfExists);
			for (int i=0;i<=mainActivity.totUnits;i++){
				if(mainActivity.chRoom[chUnitsID[position]].equals(mainActivity.unitRoom[i]) && mainActivity.chLevel[chUnitsID[position]].equals(mainActivity.unitLevel[i]) && mainActivity.chID[chUnitsID[position]].equals(mainActivity.unitID[i])){
					Toast.makeText(mainActivity, mainActivity.unitName[i]+" - "+mainActivity.chName[chUnitsID[position]], Toast.LENGTH_SHORT).show();
					// Stops at the first unit with the same room, level and ID, so at most one
					// toast is shown.
					return;
				}
			}
		}else{

			final String tmpLine="O090"+mainActivity.chFreq[chUnitsID[position]]+mainActivity.chH1H2[chUnitsID[position]]+mainActivity.chRoom[chUnitsID[position]] +mainActivity.chLevel[chUnitsID[position]]+ mainActivity.chID[chUnitsID[position]] + mainActivity.chNumber[chUnitsID[position]] + "001000";
			// Both the line and the IGHC name are computed on the UI thread and captured as finals
			// before the write runs on a new thread, keeping IGHCWrite off the UI thread.
			final String tmpIGHCName=MainActivity.getIGHCForH1H2AndFreq(mainActivity.chH1H2[chUnitsID[position]],mainActivity.chFreq[chUnitsID[position]]);
			new Thread(new Runnable() {
				public void run() {
					((MainActivity)getActivity()).IGHCWrite(tmpLine, tmpIGHCName);	
				}
				}).start();
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		PopupMenu popup=new PopupMenu(mainActivity,view);
		// A favourite flag of 1 shows the unfavourite menu; any other value shows the favourite
		// menu.
		if (mainActivity.chFav[chUnitsID[position]]==1){
			popup.getMenuInflater().inflate(R.menu.popup_unfavoritestable,
		               popup.getMenu());
		}else{
			popup.getMenuInflater().inflate(R.menu.popup_favoritestable,
		               popup.getMenu());
		}
		popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// The item is identified by its title text; any item other than rename is handled
				// as the favourite toggle.
				if (item.getTitle().toString().equals((getResources().getText(R.string.renameString).toString()))){
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
					builder.setTitle("Enter "+mainActivity.chName[chUnitsID[position]]+"'s new name");
					final EditText input = new EditText(mainActivity);
					input.setText("");
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					builder.setView(input);
		
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Empty input is ignored; otherwise the name is persisted, this grid
							// rebuilt and the favourites table flagged for refresh.
							if (input.getText().toString().length()>0){
								mainActivity.chName[chUnitsID[position]]=input.getText().toString();
								mainActivity.saveGenericFile2();
								updateGrid();
								mainActivity.shouldUpdateFavoritesTable = true;
		
							}
						}
					});
		    
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		
					builder.show();
				}else{
					// The star inside the pressed cell is changed directly, so the cell updates
					// without rebuilding the grid.
					ImageView bgView=(ImageView)view.findViewById(R.id.ir_star);
					if (mainActivity.chFav[chUnitsID[position]]==1){
						mainActivity.chFav[chUnitsID[position]]=0;
						mainActivity.checkAndRemoveFromFavoritesArray(3, position);
						bgView.setVisibility(View.INVISIBLE);
					}else{
						mainActivity.chFav[chUnitsID[position]]=1;
						mainActivity.checkAndAddToFavoritesArray(3, position);
						bgView.setVisibility(View.VISIBLE);
					}
					// Only this row's string is rebuilt, in the same format updateGrid uses, so it
					// matches the new favourite flag.
					chLines[position]=mainActivity.chName[chUnitsID[position]]+"|"+mainActivity.chH1H2[chUnitsID[position]]+"|"+mainActivity.chLevel[chUnitsID[position]]+"|"+mainActivity.chRoom[chUnitsID[position]]+"|"+mainActivity.chID[chUnitsID[position]]+"|"+mainActivity.chNumber[chUnitsID[position]]+"|"+mainActivity.chFav[chUnitsID[position]]+"|"+MainActivity.getIGHCForH1H2AndFreq(mainActivity.chH1H2[chUnitsID[position]], mainActivity.chFreq[chUnitsID[position]])+"|";
					mainActivity.saveGenericFile2();
				}
		        return true;
		      }
		});
		popup.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
