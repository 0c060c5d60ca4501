/*
 * Shows the room tiles with kW and detection circles, and lets the user open a room, swap two
 * rooms, rename a room, change its picture, delete it, or refresh unit status.
 * MainActivity.curEditMode holds the index of the room picked by a long press, -1 when none;
 * onItemClick and the edit-toolbar buttons behave differently depending on it. roomActive is
 * handed to ImageAdapter and refreshed from the Room objects by updateGridPics. Every change to
 * rooms is persisted with saveGenericFile2, and the auto-update toggle with saveClientFile.
 */
package com.qualavik.ighcompact3;

import static com.qualavik.ighcompact3.MainActivity.MAXUNITS;
import static com.qualavik.ighcompact3.MainActivity.autoUpdateStatus;
import static com.qualavik.ighcompact3.MainActivity.getBitmapNamed;
import static com.qualavik.ighcompact3.MainActivity.showingKW;
import static com.qualavik.ighcompact3.WelcomeActivity.tmpAutoUpdate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragmentRooms extends Fragment implements OnItemClickListener,OnItemLongClickListener,OnClickListener,OnLongClickListener{

	MainActivity mainActivity;	
	GridView gridRooms;
	/**
	 * Per-tile active flag read by ImageAdapter; updateGridPics copies it from each Room and
	 * updateRooms clears it.
	 */
	boolean roomActive[]=new boolean[MAXUNITS];
	ImageAdapter imgAdapter;
	TextView tvRoomsKW,tvRoomsDetect;
	ProgressBar loadingRooms;
	RelativeLayout viewRoomsCircle;
	public TextView txtGenericLines;

	View viewEditPics;
    ImageView imgUpdateStatus;
	
	/**
	 * Marks every tile inactive and redraws the grid.
	 */
	public void updateRooms() {
		for(int i=0;i<MAXUNITS;i++){
			roomActive[i]=false;
		}
		imgAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_rooms, container, false);
		
		mainActivity=(MainActivity) getActivity();
		// The fragment starts with no room in edit mode and no picture chosen; -1 means none for
		// both.
		mainActivity.curEditMode=-1;
		mainActivity.curSelectedPic=-1;
		gridRooms=(GridView)rootView.findViewById(R.id.gridView1);
		tvRoomsKW=(TextView)rootView.findViewById(R.id.tvRoomKW);
		tvRoomsDetect=(TextView)rootView.findViewById(R.id.tvRoomDetect);
		txtGenericLines=(TextView)rootView.findViewById(R.id.txtRxGenericLines);
		txtGenericLines.setVisibility(View.INVISIBLE);
		
		//rooms strings
		tvRoomsKW.setText("?");
		tvRoomsDetect.setText("?");
				
		//rooms images
		for(int i=0;i<MAXUNITS;i++){
			roomActive[i]=false;
		}
		imgAdapter=new ImageAdapter(getActivity().getApplicationContext(),mainActivity,roomActive);		
		gridRooms.setAdapter(imgAdapter);
		gridRooms.setOnItemClickListener(this);
		gridRooms.setOnItemLongClickListener(this);
		
		imgUpdateStatus = (ImageView)rootView.findViewById(R.id.imgRoomUpdateStatus);
		imgUpdateStatus.setOnClickListener(this);
		imgUpdateStatus.setOnLongClickListener(this);
		//pb
		loadingRooms=(ProgressBar)rootView.findViewById(R.id.loadingUpdateStatusRooms);
		loadingRooms.setVisibility(View.INVISIBLE);
		
		// The "?" placeholder for kW is replaced at once; the static showingKW flag, flipped by
		// the left circle, chooses what calculateKWForScreen returns.
		tvRoomsKW.setText(mainActivity.calculateKWForScreen(-2, showingKW));
		
		ImageView imgLeftCircle=(ImageView)rootView.findViewById(R.id.imgRoomCircle1);
		imgLeftCircle.setOnClickListener(this);
		
		ImageView imgRightCircle=(ImageView)rootView.findViewById(R.id.imgRoomCircle2);
		imgRightCircle.setOnClickListener(this);
		
		// The refresh icon mirrors the static autoUpdateStatus flag, which a long press on the
		// icon toggles.
		if (autoUpdateStatus){
			imgUpdateStatus.setImageBitmap(getBitmapNamed(R.drawable.refreshauto));
		}else{
			imgUpdateStatus.setImageBitmap(getBitmapNamed(R.drawable.refresh));
		}
		
		viewRoomsCircle = (RelativeLayout)rootView.findViewById(R.id.viewRoomsCircle);
		
		viewEditPics=rootView.findViewById(R.id.viewRoomsEdit);
		// The edit toolbar stays hidden until a long press picks a room.
		viewEditPics.setVisibility(View.INVISIBLE);
		
		ImageView imgTrash=(ImageView)rootView.findViewById(R.id.imgTrash);
		imgTrash.setOnClickListener(this);
		
		ImageView imgEditPics=(ImageView)rootView.findViewById(R.id.imgEditPics);
		imgEditPics.setOnClickListener(this);
		
		View imgEditRoomName=rootView.findViewById(R.id.imgEditRoomName);
		imgEditRoomName.setOnClickListener(this);
		
		updateGridPics();
		return rootView;
	}
	
	public void updateGridPics(){
		// totRooms is the last valid index; slots above it keep whatever flags they held.
		for (int i=0;i<=mainActivity.totRooms;i++){
			roomActive[i]=mainActivity.rooms[i].getRoomActive();
		}
		imgAdapter.notifyDataSetChanged();
	}


	@Override
	  public void onItemClick(AdapterView<?> parent,
              View view, int position, long id) {
		// Normal mode opens the room: it clears rowColors, sets stopScan, records the room, names
		// tab 1 after the tile's label and switches the pager to it.
		if (mainActivity.curEditMode==-1){
			for(int i=0;i<MAXUNITS;i++){
				mainActivity.rowColors[i]=0;
			}
			mainActivity.stopScan=true;
			mainActivity.curSelectedRoom=position;
			mainActivity.updateDetectCircleInfo();
			
			TextView tv=(TextView)view.findViewById(R.id.grid_item_label);
			mainActivity.setTabText(1, ""+tv.getText());
			mainActivity.viewPager.setCurrentItem(1);
			mainActivity.updateOnTimeTextView();
			mainActivity.updateFragmentCircles(true);
		}else{
			// Edit mode swaps the edited room with the tapped one; copyFrom overwrites, so the
			// edited room must be copied to tmpRoom first. Tapping the same tile swaps it with
			// itself and leaves it unchanged; either way edit mode ends.
			Room tmpRoom=new Room(mainActivity.rooms[mainActivity.curEditMode]);
			mainActivity.rooms[mainActivity.curEditMode].copyFrom(mainActivity.rooms[position]);
			mainActivity.rooms[position].copyFrom(tmpRoom);
			imgAdapter.notifyDataSetChanged();
			mainActivity.saveGenericFile2();
			mainActivity.curEditMode=-1;
			viewEditPics.setVisibility(View.INVISIBLE);
			viewRoomsCircle.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		RelativeLayout bgView = (RelativeLayout)view.findViewById(R.id.grid_item_background);
		bgView.setBackgroundResource(R.drawable.border);
		
		// The long-pressed index becomes the target for the trash, picture and rename buttons, and
		// the toolbar replaces the circles.
		mainActivity.curEditMode=position;
		//show stuff
		viewEditPics.setVisibility(View.VISIBLE);
		viewRoomsCircle.setVisibility(View.INVISIBLE);
		
		return true;
	}
	
	
	public void updateGenericHouse(){
		String[] tmpData=mainActivity.RxGenericThread();

		
		// A non-empty first element means data arrived; the redraw goes through runOnUiThread so
		// the adapter is touched only on the UI thread, whichever thread calls this.
		if (!tmpData[0].equals("")){
			mainActivity.runOnUiThread(new Runnable() {
			     public void run() {
			    	 imgAdapter.notifyDataSetChanged();
			     }
			});
		}
	}
	

	void sendTestCommand(){
    	mainActivity.IGHCWrite("AC|5000|", "");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.imgRoomUpdateStatus:
			// The spinner replaces the refresh icon while updateUnitsStatus runs on a separate
			// thread.
			loadingRooms.setVisibility(View.VISIBLE);
			imgUpdateStatus.setVisibility(View.INVISIBLE);
			Thread threadUpg=new Thread(){
				@Override
				public void run(){
					mainActivity.updateUnitsStatus();
				}
			};
			threadUpg.start();
			break;
		case R.id.imgEditPics:
			// Indexes rooms with curEditMode, so it relies on a prior long press; the room's
			// current picture is preselected before the picture screen opens.
			mainActivity.curSelectedPic=mainActivity.rooms[mainActivity.curEditMode].getRoomPic();
			mainActivity.loadThirdScreenFragment(5, false);
			break;
		case R.id.imgEditRoomName:
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setTitle("Enter "+mainActivity.rooms[mainActivity.curEditMode].getName()+"'s new name");
			final EditText input = new EditText(mainActivity);
			input.setText("");
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			builder.setView(input);
			
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        	// An empty name is ignored and edit mode stays on; otherwise the rename is
			        	// saved and edit mode ends.
			        	if (input.getText().toString().length()>0){
			        		mainActivity.rooms[mainActivity.curEditMode].setName(input.getText().toString());
			        		imgAdapter.notifyDataSetChanged();
			        		viewEditPics.setVisibility(View.INVISIBLE);
							viewRoomsCircle.setVisibility(View.VISIBLE);
			        		mainActivity.curEditMode=-1;
			        		mainActivity.saveGenericFile2();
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
			break;
		case R.id.imgTrash:
			// Guards against deleting with no room picked.
			if (mainActivity.curEditMode>=0){
				for(int i=0;i<=mainActivity.totUnits;i++){
					// Units in the deleted room, matched on room and level concatenated, are
					// detached by setting their level to "-1".
					if (mainActivity.rooms[mainActivity.curEditMode].getRoomAndLevel().equals(mainActivity.unitRoom[i]+mainActivity.unitLevel[i])){
						mainActivity.unitLevel[i]=-1+"";
					}
				}
				// Later rooms shift down one slot, the old last slot is blanked and the count
				// drops; for example, with totRooms 4 and room 1 deleted, rooms 2..4 move to 1..3,
				// slot 4 is blanked and totRooms becomes 3.
				for(int i=mainActivity.curEditMode;i<mainActivity.totRooms;i++){
					mainActivity.rooms[i].copyFrom(mainActivity.rooms[i+1]);
				}
				mainActivity.rooms[mainActivity.totRooms].setBlank();
				mainActivity.totRooms--;
				
				mainActivity.curEditMode=-1;
				viewEditPics.setVisibility(View.INVISIBLE);
				viewRoomsCircle.setVisibility(View.VISIBLE);
				imgAdapter.notifyDataSetChanged();
				mainActivity.saveGenericFile2();
	        }
			break;
		case R.id.imgRoomCircle1:
			// Flips between the two readings shown in the left circle and redraws the circles.
			showingKW=!showingKW;
			mainActivity.updateFragmentCircles();
			break;
		case R.id.imgRoomCircle2:
			// Any value up to 5 becomes 6 and any larger value becomes 0, then the detection
			// circle is redrawn.
			if (mainActivity.tmrReturnDetectCircle<=5){
				mainActivity.tmrReturnDetectCircle=6;
			}else{
				mainActivity.tmrReturnDetectCircle=0;
			}
			mainActivity.updateDetectCircleInfo();	
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.imgRoomUpdateStatus:
			// autoUpdateStatus and WelcomeActivity's int copy tmpAutoUpdate (1 or 0) are kept in
			// step before the icons are refreshed and the client file saved.
			autoUpdateStatus=!autoUpdateStatus;
			if (autoUpdateStatus){
				tmpAutoUpdate=1;
			}else{
				tmpAutoUpdate=0;
			}
			mainActivity.updateFragmentsIcons();
			mainActivity.saveClientFile();
			break;
		}
		// Returns true for every view, so long clicks are consumed even for ids with no case.
		return true;
	}

}
