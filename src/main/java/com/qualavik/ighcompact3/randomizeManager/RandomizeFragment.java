/*
 * Screen that edits randomizer settings for switch units and sends them to the device through
 * TcpClient. initialLogic starts loadThread, which requests the settings, parses the JSON between
 * "aaa|" and "|bbb", marks the matching units as checked and sets loaded. A back press or a mode
 * click runs saveAfterLoad on a new thread: it joins loadThread, then saveIfNeeded rebuilds the
 * participating set from the checkboxes and sends the JSON only when it differs from lastJson.
 * manager, lastJson and participating are shared by the UI thread and these workers; the load
 * block and saveIfNeeded lock the fragment.
 */
package com.qualavik.ighcompact3.randomizeManager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.CheckboxAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.randomizer.RandomizerSchedulersFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

//Randomize fragment
public class RandomizeFragment extends BaseFragment implements View.OnClickListener
{
	private TextView btnOff, btnOn, btnFromTime, btnToTime, btnFromPercent, btnToPercent;
	private View viewSelector;
	private ConstraintLayout segContainer;
	private View viewSelectorBG;
	private RandomizeManager manager;
	private Spinner endOperation;
	/**
	 * One entry per randomizable unit. The drawable id is the checked flag: the load sets it to 1
	 * and saveIfNeeded reads 1 as selected.
	 */
	private ArrayList<StringIntPair> participating;
	private CheckboxAdapter adapter;
	/**
	 * JSON the device is known to hold, so unchanged settings are not sent again.
	 */
	private String lastJson = "";
	/**
	 * Joined by saveAfterLoad so that no save runs before the device's settings are in manager.
	 */
	private Thread loadThread;
	/**
	 * Stays false when the load gets an empty reply, and then saveIfNeeded never sends anything.
	 */
	private boolean loaded;
	
	@Override
	protected int getRightButtonId()
	{
		return R.drawable.white_timer;
	}
	
	
	@Override
	public boolean showBottomNavigation()
	{
		return false;
	}

	@Override
	public void rightButtonClicked()
	{
		// The right button opens the randomizer schedulers screen.
		mainActivity.loadFragment(new RandomizerSchedulersFragment(), "randomizer_sched", true);
	}

	@Override
	public String getCorrectTitle()
	{
		return getString2(R.string.randomizeTitle);
	}

	@Override
	protected boolean isValid()
	{
		return true;
	}

	@Override
	public boolean overridesScenarioButtons()
	{
		return true;
	}
	
	@Override
	protected void findViews(View rootView)
	{
		//Get views
		btnOff = rootView.findViewById(R.id.segOff);
		btnOn = rootView.findViewById(R.id.segOn);
		viewSelector = rootView.findViewById(R.id.segSelector);
		segContainer = rootView.findViewById(R.id.segContainer);
		viewSelectorBG = rootView.findViewById(R.id.segSelectorBG);
		// Starts with default settings, so the labels below show the defaults until the load
		// replaces them.
		manager = new RandomizeManager();
		btnFromTime = rootView.findViewById(R.id.btnFrom);
		btnToTime = rootView.findViewById(R.id.btnTo);
		endOperation = rootView.findViewById(R.id.spinnerEndOperation);
		ArrayAdapter<CharSequence> initialSpinnerAdapter = ArrayAdapter.createFromResource(mainActivity, R.array.endOperation, R.layout.spinner_item);
		// The selected position is saved as the end operation code, which RandomizeSettings names
		// as 0 nothing, 1 off, 2 on.
		endOperation.setAdapter(initialSpinnerAdapter);
		btnFromTime.setText(String.valueOf(manager.getSettings().getFromTime()));
		btnToTime.setText(String.valueOf(manager.getSettings().getToTime()));
		btnFromPercent = rootView.findViewById(R.id.btnFromPercent);
		btnToPercent = rootView.findViewById(R.id.btnToPercent);
		btnFromPercent.setText(manager.getSettings().getFromPercent() + "%");
		btnToPercent.setText(manager.getSettings().getToPercent() + "%");
		
		//Recycler view
		RecyclerView participatingCompactees = rootView.findViewById(R.id.lstParticipating);
		
		//Find participating
		participating = new ArrayList<>();
		// Walks the units of every room. Each randomizable unit is cast to IGHSwitch for its name
		// and transmit props.
		for(Room r : HomeManager.INSTANCE.getHome().getRooms())
		{
			for(UnitIdentifier u : r.getUnits())
			{
				if(u.getUnit().isRandomizable())
				{
					// Starts unchecked (0); the transmit props are the id kept in the settings'
					// participating set.
					participating.add(new StringIntPair(0, ((IGHSwitch)u.getUnit()).getNameWithRoom(), ((IGHSwitch)u.getUnit()).getTransmitProps()));
				}
			}
		}
		
		//Adapter
		adapter = new CheckboxAdapter(participating);
		GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), participatingCompactees, adapter);
	}
	
	/**
	 * Synchronized with the load's update block, so it never reads manager while fromJson is
	 * replacing its settings.
	 */
	private synchronized void saveIfNeeded()
	{
		// Nothing is sent unless the device has answered the load.
		if(!loaded)
			return;
		
		//Process
		RandomizeSettings settings = manager.getSettings();
		
		//Save settings
		int end = endOperation.getSelectedItemPosition();
		// No selection gives -1, which becomes 0.
		if(end < 0 || end > 2)
			end = 0;
		
		settings.setEndOperation(end);
		
		//Replace participating
		settings.clearParticipatingUnits();
		
		//Go on... (passing)
		for(StringIntPair pair : participating)
		{
			if(pair.getDrawableId() == 1)
				settings.setParticipating(pair.getOtherProps(), true);
		}
		
		//Compare json for before and after processement
		String json = manager.getJson();
		// With no edits since the load, the JSON equals lastJson and nothing is sent.
		if(!json.equals(lastJson))
		{
			//Settings changed, send them to the device
			TcpClient.getInstance().IGHCWriteWithReply("B24|0|aaa|" + manager.getJson() + "|bbb", "B24|", 3);
			// Updated after the send call without looking at the reply.
			lastJson = json;
		}
	}
	
	/**
	 * Blocks until loadThread ends, so callers run it off the UI thread. If interrupted, it skips
	 * the save.
	 */
	private void saveAfterLoad()
	{
		// Waits for the load, so an early back or mode click does not send the defaults.
		try { loadThread.join(); } catch(InterruptedException e) { return; }
		saveIfNeeded();
	}
	
	@Override
	public boolean backPressed()
	{
		// Saves on a worker thread so the join and the network write do not hold up navigation.
		new Thread(new Runnable() {
				@Override
				public void run() {
					saveAfterLoad();
				}
			}).start();
		
		return super.backPressed();
	}
	
	private View.OnClickListener segClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// While a scene is recorded, the segments are left enabled.
			if(!mainActivity.recordingScene)
				setEnableSegs(false);
			
			selectMode((TextView) v);
			final int type = (Integer) v.getTag();
			
			setEnableSegs(true);
			
			// Recording adds a scenario line instead of sending. The sixth character is '0' for
			// Off (tag 1) and '1' for On, and the line is labelled with the matching string.
			if(mainActivity.recordingScene)
				mainActivity.addScenarioLine("9339" +
						(type == 1 ? '0' : '1') + "0000000000000000000000", type == 1 ? mainActivity.getString(R.string.off) : mainActivity.getString(R.string.on));
			else
			{
				final int modeInt = type;
				
				//Change mode
				new Thread(new Runnable() {
						@Override
						public void run() {
							
							// Saves first, so the device holds the current settings before the
							// mode command arrives.
							saveAfterLoad();
							
							switch(modeInt)
							{
								// Tags map to different command codes: tag 1 (Off) sends "B24|3|"
								// and tag 2 (On) sends "B24|2|".
								case 1:
									//Off
									TcpClient.getInstance().IGHCWrite("B24|3|");
									break;
								case 2:
									//On
									TcpClient.getInstance().IGHCWrite("B24|2|");
									break;
							}
						}
					}).start();
				
			}
		}
	};
	
	@Override
	protected void initialLogic(View rootView)
	{
		//Initiate
		btnOff.setOnClickListener(segClicked);
		btnOn.setOnClickListener(segClicked);
		btnFromTime.setOnClickListener(this);
		btnToTime.setOnClickListener(this);
		btnFromPercent.setOnClickListener(this);
		btnToPercent.setOnClickListener(this);
		
		//Set tags
		btnOff.setTag(1);
		// These tags are the mode values read by segClicked and selectMode.
		btnOn.setTag(2);
		
		//Get from server
		
		loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Asks the device for its settings and waits for a reply that begins with
					// "B24|".
					String message = TcpClient.getInstance().IGHCWriteWithReply("B24|1|", "B24|", 3);
					if(message.contains("aaa|") && message.contains("|bbb"))
					{
						// Takes the text from the first "aaa|" to the last "|bbb", so a "|bbb"
						// inside the JSON does not cut it short.
						String json = message.substring(message.indexOf("aaa|") + 4,
																  message.lastIndexOf("|bbb"));
						// Any value other than 1 for field 3, including the -1 default, shows the
						// Off segment.
						boolean modeOn = GPHelper.getPropsInt(message, 3, -1) == 1;
						
						//Convert
						synchronized(RandomizeFragment.this)
						{
						manager.fromJson(json);
						
						//Update views with current data
						if(manager != null && manager.getSettings() != null)
						{
							// Set from the freshly parsed settings, so a save right after the load
							// sends nothing.
							lastJson = manager.getJson();
							loaded = true;
							
							final RandomizeSettings settings = manager.getSettings();
							
							//Some participating units might have already been selected...
							for(StringIntPair pair : participating)
							{
								// Pre-checks units whose transmit props the device already lists.
								if(settings.isParticipating(pair.getOtherProps()))
									pair.setDrawableId(1);
							}
							
							final boolean on = modeOn;
							
							// The views can only be changed on the UI thread, so the load thread
							// posts these updates.
							mainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										
										//Select mode of operation and update other fields.
										selectMode(on ? btnOn : btnOff, false);
										btnFromTime.setText(String.valueOf(settings.getFromTime()));
										btnToTime.setText(String.valueOf(settings.getToTime()));
										btnFromPercent.setText(settings.getFromPercent() + "%");
										btnToPercent.setText(settings.getToPercent() + "%");
										endOperation.setSelection(settings.getEndOperation());
										
										//Notify
										adapter.notifyDataSetChanged();
									}
								});
							
						}
						}
					}
					else if(!message.isEmpty())
						loaded = true;
				}
			});
		loadThread.start();
	}
	
	//Black text on all labels
	private void blackAllLabels()
	{
		btnOff.setTextColor(Color.BLACK);
		btnOn.setTextColor(Color.BLACK);
	}
	
	//Select mode, mode will be set in tag, animate the views.
	private void selectMode(TextView v)
	{
		selectMode(v, true);
	}
	
	//Select mode, mode will be set in tag, move the selector and color it by mode.
	private void selectMode(TextView v, boolean animated)
	{
		// Tag 1 (Off) uses mode color 1 and tag 2 (On) uses mode color 4; any other tag gives
		// black.
		final int mode = (Integer) v.getTag();
		
		if(animated)
		{
			AutoTransition autoTransition = new AutoTransition();
			autoTransition.setDuration(100);
			TransitionManager.beginDelayedTransition(segContainer, autoTransition);
		}
		
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewSelector.getLayoutParams();
		// Anchors the selector to both edges of the chosen segment, so it moves under that label.
		params.startToStart = v.getId();
		params.endToEnd = v.getId();
		
		viewSelector.setLayoutParams(params);
		viewSelector.requestLayout();
		int color;
		
		switch(mode)
		{
			case 1:
				//Off
				color = Styling.getModeColor(1);
				break;
			case 2:
				//On
				color = Styling.getModeColor(4);
				break;
			default:
				color = Color.BLACK;
		}
		
		if(animated)
			GPHelper.colorChangeView(viewSelectorBG, color, null);
		else
		{
			final int coloringColor = color;
			
			// Without animation, as after the load, the color change runs 200 ms later.
			viewSelectorBG.postDelayed(new Runnable() {
					@Override
					public void run() {
						GPHelper.colorChangeView(viewSelectorBG, coloringColor, null);
					}
				}, 200);
		}
		
		blackAllLabels();
		// Only the selected label is white; blackAllLabels resets the other one.
		v.setTextColor(Color.WHITE);
	}
	
	private void setEnableSegs(boolean bln)
	{
		btnOff.setEnabled(bln);
		btnOn.setEnabled(bln);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = super.onCreateView(inflater, container, R.layout.fragment_randomize);
		return view;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			//PERCENT
			case R.id.btnToPercent:
			case R.id.btnFromPercent:
				// Only 0 to 100 is accepted. Text that does not parse gives -1 and is ignored, so
				// the label and the setting stay unchanged. A valid value is only stored in
				// manager and is sent at the next save.
				new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
						@Override
						public void okClicked(String text) {
							
							final int textNum = GPHelper.convertToInt(text, -1);
							
							if(textNum >= 0 && textNum <= 100) {
								//Set text
								((TextView) v).setText(textNum + "%");
								
								if(v.getId() == R.id.btnFromPercent)
									manager.getSettings().setFromPercent(textNum);
								else
									manager.getSettings().setToPercent(textNum);
								
							}
						}
					}).setDefault(String.valueOf(v.getId() == R.id.btnFromPercent ? manager.getSettings().getFromPercent() : manager.getSettings().getToPercent())).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(getString2(R.string.participatingUnits)).setHint("15").show();
				break;
				
				//TIME
			case R.id.btnFrom:
			case R.id.btnTo:
				// Any whole number of at least 1 is accepted, with no upper bound. The dialog is
				// prefilled from the button's current text.
				new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
						@Override
						public void okClicked(String text) {
							
							final int textNum = GPHelper.convertToInt(text, -1);
							
							if(textNum >= 1) {
								//Set text
								((TextView) v).setText(String.valueOf(textNum));
								
								if(v.getId() == R.id.btnFrom)
									manager.getSettings().setFromTime(textNum);
								else
									manager.getSettings().setToTime(textNum);
								
							}
						}
					}).setDefault(((TextView) v).getText().toString()).setInputType(InputType.TYPE_CLASS_NUMBER).setTitle(getString2(R.string.minutes)).setHint("5").show();
				break;
		}
	}
}
