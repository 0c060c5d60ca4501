/*
 * Configuration screen for a home-screen widget button. It reads units, IR devices, rooms,
 * controllers and channels from GENERIC.txt and scenes from SCENES.txt into parallel lists. The
 * user then picks a unit (with an operation chosen from a context menu), a channel or a scene in a
 * grid, selects one of four backgrounds and can rename the label. Save stores
 * "label|design|command" in SharedPreferences under the widget id, pushes matching RemoteViews to
 * AppWidgetManager and returns RESULT_OK. The lookups run while parsing, so R| and I| lines must
 * come before the U|, X| and C| lines that use them.
 */
package com.qualavik.ighcompact3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RemoteViews;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WidgetSettings extends Activity  implements OnItemClickListener {

	/**
	 * Number of background designs that the design label cycles through; indices 0..3 map to
	 * widgetbg, widgetbg1, widgetbg2 and widgetbg3.
	 */
	static final int TOTALDESIGNS = 4;
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	TableWidgetSettingsAdapter tableAdapter;
	GridView tableSettings;
	TextView lblDesign;
	TextViewAutoFit lblName;
	SegmentedGroup segType;
	/**
	 * Each group of lists is indexed in step: scene*, unit* and channel* entries at the same index
	 * describe one entry, and grid positions index straight into them.
	 */
	ArrayList<String> sceneName = new ArrayList<String>();
	ArrayList<String> sceneValue = new ArrayList<String>();
	ArrayList<String> ighcs = new ArrayList<String>();
	ArrayList<String> roomName = new ArrayList<String>();
	ArrayList<String> roomProps = new ArrayList<String>();
	ArrayList<String> irNames = new ArrayList<String>();
	ArrayList<String> irProps = new ArrayList<String>();
	ArrayList<String> unitName = new ArrayList<String>();
	ArrayList<String> unitRoom = new ArrayList<String>();
	ArrayList<String> unitProps = new ArrayList<String>();
	ArrayList<Integer> unitIcon = new ArrayList<Integer>();
	ArrayList<Integer> unitType = new ArrayList<Integer>();
	ArrayList<String> unitIGHC = new ArrayList<String>();
	ArrayList<String> channelName = new ArrayList<String>();
	ArrayList<String> channelRoom = new ArrayList<String>();
	ArrayList<String> channelProps = new ArrayList<String>();
	ArrayList<String> channelIGHC = new ArrayList<String>();
	String lastIP;
	int curDesign = 2;
	/**
	 * Grid row whose context menu is open; onContextItemSelected reads it once the user picks an
	 * operation.
	 */
	int tmpSelectedLine = -1;
	/**
	 * Unit operation: 0 = toggle, 1 = off/down, 2 = on/up, -1 = none chosen yet.
	 */
	int lastOperation=-1;
	int lastScene=-1;
	int lastUnit = -1;
	int lastChannels = -1;
	int selectedRow = -1;
	/**
	 * Active tab: 0 = units, 1 = channels, 2 = scenes; it drives validation, command building and
	 * grid clicks.
	 */
	int curRadioButton = 0;

	/**
	 * Returns the 1-based pipe-separated field. For example getProps("U|Lamp|1", 2) is "Lamp". The
	 * last field is returned when no pipe follows it, and "" when the line has fewer fields.
	 */
	public static String getProps(String line, int index) {
		boolean foundIndex = false;
		int j = 0;
		// Field 1 is everything before the first pipe, or the whole line if it has no pipe.
		if (index == 1) {
			for (int i = 0; i <= line.length() - 1; i++) {
				if (line.substring(i, i + 1).equals("|")) {
					return line.substring(0, i);
				}
			}
			return line;
		} else {
			for (int i = 0; i <= line.length() - 1; i++) {
				String cur = line.substring(i, i + 1);
				// Counts pipes until the one that opens the wanted field; after that, j holds that
				// pipe's position rather than a count.
				if (cur.equals("|") && j < index - 2)
					j++;
				else if (cur.equals("|") && j == index - 2) {
					foundIndex = true;
					j = i;
				} else if (cur.equals("|") && j > index - 2) {
					// The next pipe closes the field, so the field is the text between the two
					// pipes.
					return line.substring(j + 1, i);
				}
			}
			if (foundIndex) {
				return (line.substring(j + 1));
			} else {
				return "";
			}
		}
	}

	/**
	 * Gives the room label with a " - " separator for an exact room key match (the first match
	 * wins), so that it can be prefixed to names; it gives "" when no room matches.
	 */
	public String getRoomForProps(String props) {
		if (roomProps.contains(props)) {
			int index = roomProps.indexOf(props);
			return roomName.get(index) + " - ";
		} else
			return "";
	}

	/**
	 * ighcs entries have the form "field4,field2" from I| lines. The method returns the part after
	 * the first comma of the first entry that contains props followed by a comma, or "" if none
	 * does.
	 */
	public String getIGHCForProps(String props) {
		for (String ighc : ighcs) {
			if (ighc.contains(props + ",")) {
				return ighc.substring(ighc.indexOf(",") + 1);
			}
		}
		return "";
	}

	public void openGenericFile() {
		try {
			InputStream inputStream = openFileInput("GENERIC.txt");
			BufferedReader buffReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			try {
			while ((line = buffReader.readLine()) != null) {
				if (line.length() > 1) {
					// X| lines describe IR devices. The room key is fields 3+5+4, and the stored
					// props are field 8 + key + field 6, so the first three characters carry field
					// 8.
					if (line.substring(0, 2).equals("X|")) {
						String tmpStr = getProps(line, 3) + getProps(line, 5)
								+ getProps(line, 4);
						irProps.add(getProps(line, 8) + tmpStr
								+ getProps(line, 6));
						irNames.add(getRoomForProps(tmpStr));
					} else if (line.substring(0, 2).equals("U|")) {

						try {
							int tmpInt = Integer.parseInt(getProps(line, 7));
							// Units of type 4 are treated as IR devices, so they can be matched
							// later by C| channel lines.
							if (tmpInt == 4) {
								String tmpStr = getProps(line, 3)
										+ getProps(line, 5)
										+ getProps(line, 4);
								irProps.add(getProps(line, 9) + tmpStr
										+ getProps(line, 6));
								irNames.add(getRoomForProps(tmpStr));
							} else if (tmpInt >= 0 && tmpInt <= 3) {
								// Picks the icon code. Types 0 and 1 keep their type. Type 2 gives
								// 0 when field 11 > 0, otherwise 3 or 4 when field 10 is 1 or 2,
								// otherwise 2. Type 3 gives 3 or 4 from field 10, otherwise 5 when
								// field 12 > 0, otherwise 2.
								switch (tmpInt) {
								case 0:
								case 1:
									unitIcon.add(tmpInt);
									break;
								case 2:
									if (Integer.parseInt(getProps(line, 11)) > 0)
										unitIcon.add(0);
									else {
										switch (Integer
												.parseInt(getProps(line, 10))) {
										case 1:
											unitIcon.add(3);
											break;
										case 2:
											unitIcon.add(4);
											break;
										default:
											unitIcon.add(2);
										}
									}
									break;
								case 3:

									switch (Integer
											.parseInt(getProps(line, 10))) {
									case 1:
										unitIcon.add(3);
										break;
									case 2:
										unitIcon.add(4);
										break;
									default:
										if (Integer.parseInt(getProps(line, 12)) > 0)
											unitIcon.add(5);
										else
											unitIcon.add(2);
									}

								}

								// Every parse that can throw has already run by this point, so a
								// malformed line appends to none of the six unit lists, and they
								// stay the same length.
								unitType.add(tmpInt);
								unitName.add(getProps(line, 2));
								String tmpStr = getProps(line, 3)
										+ getProps(line, 5)
										+ getProps(line, 4);
								unitProps.add(getProps(line, 9) + tmpStr
										+ getProps(line, 6));
								unitRoom.add(getRoomForProps(tmpStr));
								// The controller is looked up by field 9, the same value that
								// prefixes the unit props.
								unitIGHC.add(getIGHCForProps(getProps(line, 9)));

							}
						} catch (Exception ex) { 
							Log.v("abc",ex.getMessage()); 
							ex.printStackTrace(); }
					} else if (line.substring(0, 2).equals("R|")) {
						// Room lines must come before the unit and device lines that look them up,
						// because getRoomForProps runs during parsing.
						roomName.add(getProps(line, 2));
						roomProps.add(getProps(line, 3) + getProps(line, 5)
								+ getProps(line, 4));
					} else if (line.substring(0, 2).equals("I|")) {
						ighcs.add(getProps(line, 4) + "," + getProps(line, 2));
					} else if (line.substring(0, 2).equals("C|")) {
						// The channel key is the device key plus field 6. The channel attaches to
						// the first IR entry containing it and is dropped if none matches.
						String tmpStr = getProps(line, 3) + getProps(line, 5)
								+ getProps(line, 4) + getProps(line, 6);
						for (int i = 0; i < irProps.size(); i++) {
							if (irProps.get(i).contains(tmpStr)) {
								channelProps.add(irProps.get(i)
										+ getProps(line, 7));
								channelName.add(getProps(line, 2));
								channelRoom.add(irNames.get(i));
								// The first three characters of the IR props are the controller
								// field that was put in front of the key.
								channelIGHC.add(getIGHCForProps(irProps.get(i)
										.substring(0, 3)));
								break;
							}
						}
					}
				}
			}
			} finally {
				buffReader.close();
			}
		} catch (Exception ex) {
			// A missing or unreadable file only logs; the lists keep whatever was parsed before
			// the error.
			Log.v("abc","Error " + ex.getMessage());
		}
	}

	/**
	 * Each line holds a scene name in field 1 and its encoded command records in field 2.
	 */
	void openScenesFile() {
		try {
			InputStream inputStream = openFileInput("SCENES.txt");
			final BufferedReader buffReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			try {
			while ((line = buffReader.readLine()) != null) {
				sceneName.add(getProps(line, 1));
				sceneValue.add(getProps(line, 2));
			}
			} finally {
				buffReader.close();
			}
		} catch (final Exception ex) {
			Log.v("abc","Error " + ex.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_settings);
		// The data files are loaded before the adapter is built.
		openGenericFile();
		openScenesFile();
		SharedPreferences settings = getSharedPreferences("com.qualavik.igh8", MODE_PRIVATE);
		// The stored IP defaults to "||" and becomes the prefix of every command string.
		lastIP = settings.getString("ighcompact.widget.lastip","||");
		tableAdapter = new TableWidgetSettingsAdapter(getApplicationContext(), this);
		tableSettings = (GridView)findViewById(R.id.tableWidgetSettings);
		tableSettings.setAdapter(tableAdapter);
		tableSettings.setOnItemClickListener(this);

		lblDesign = (TextView) findViewById(R.id.btnWidgetSettingsBtnBackground);
		lblDesign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cycles through the designs from the initial 2: 2→3→0→1→2. Design 0 is the only
				// one that uses white text.
				curDesign++;
				if (curDesign >= TOTALDESIGNS) {
					curDesign = 0;
				}
				switch (curDesign) {
				case 0:
					lblDesign.setBackgroundResource(R.drawable.widgetbg);
					lblDesign.setTextColor(Color.WHITE);
					break;
				case 1:
					lblDesign.setBackgroundResource(R.drawable.widgetbg1);
					lblDesign.setTextColor(Color.BLACK);
					break;
				case 2:
					lblDesign.setBackgroundResource(R.drawable.widgetbg2);
					lblDesign.setTextColor(Color.BLACK);
					break;
				case 3:
					lblDesign.setBackgroundResource(R.drawable.widgetbg3);
					lblDesign.setTextColor(Color.BLACK);
					break;

				}
			}
		});

		lblName = (TextViewAutoFit) findViewById(R.id.lblWidgetSettingsName);
		lblName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						WidgetSettings.this);
				builder.setTitle(getString(R.string.renameButtonString));

				final EditText input = new EditText(WidgetSettings.this);
				input.setText(lblName.getText().toString());
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(input);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// An empty entry keeps the previous label.
								if (input.getText().toString().length() > 0)
									lblName.setText(input.getText().toString());
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.show();
			}
		});

		segType = (SegmentedGroup)findViewById(R.id.segWidgetSettingsType);
		((RadioButton)findViewById(R.id.radioWidgetUnits)).setChecked(true);

		segType.setOnCheckedChangeListener(new OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Restores the selection remembered for the chosen tab and rebuilds the label from
				// it. The bounds checks skip the rebuild when nothing was selected (-1).
				switch (checkedId) {
				case R.id.radioWidgetUnits:
					selectedRow = lastUnit;
					curRadioButton = 0;
					if (lastUnit >= 0 && lastUnit < unitName.size()) {
						String tmpCmd;
						// Mirrors the suffixes set in onContextItemSelected. Toggle adds no
						// suffix, and icon type 1 uses up/down instead of on/off wording.
						if (lastOperation == 0)
							tmpCmd = "";
						else if (lastOperation == 1) {
							if (unitIcon.get(lastUnit) == 1)
								tmpCmd = " - "
										+ getString(R.string.downString);
							else
								tmpCmd = " - "
										+ getString(R.string.offString);
						} else {
							if (unitIcon.get(lastUnit) == 1)
								tmpCmd = " - " + getString(R.string.upString);
							else
								tmpCmd = " - " + getString(R.string.onString);
						}
						lblName.setText(unitName.get(lastUnit) + tmpCmd);
					}
					break;
				case R.id.radioWidgetChannels:
					selectedRow = lastChannels;
					curRadioButton = 1;
					if (lastChannels >= 0 && lastChannels < channelName.size()) {
						lblName.setText(channelRoom.get(lastChannels)
								+ channelName.get(lastChannels));
					}
					break;
				case R.id.radioWidgetScenes:
					selectedRow = lastScene;
					curRadioButton = 2;
					if (lastScene >= 0 && lastScene < sceneName.size()) {
						lblName.setText(sceneName.get(lastScene));
					}
					break;
				}
				lblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				lblName.setFitTextToBox(true);
				tableAdapter.notifyDataSetChanged();
				// Keeps the selected row in view. For example, row 12 scrolls to position 7 so
				// that the row is shown five places down, while rows up to 5 (and -1) scroll to
				// the top.
				if (selectedRow > 5) {
					tableSettings.smoothScrollToPositionFromTop(selectedRow - 5,
							0);
				} else {
					tableSettings.smoothScrollToPositionFromTop(0, 0);
				}

			}
		});

		findViewById(R.id.btnWidgetSettingsSave).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String tmpStr = checkIfSelectionIsLegit();
						// An empty message means the selection is complete.
						if (tmpStr.equals("")) {
							SharedPreferences settings = getSharedPreferences("com.qualavik.igh8", MODE_PRIVATE);
							// lastIP and the command both contain pipes, so the stored value has
							// more than three pipe-separated parts.
							settings.edit().putString("ighcompact.widget.IGH_COMPACT"
									+ mAppWidgetId,
									lblName.getText().toString() + "|"
											+ curDesign + "|"
											+ getCurrentCommand()).apply();
							/* now call the widgetprovider */
							Intent intent = new Intent(getBaseContext(),
									WidgetClass.class);
							/* instantiate the remoteview so the button can be changed */
							RemoteViews remoteView = new RemoteViews(
									getBaseContext().getPackageName(),
									R.layout.widget);
							/* set the intent and action */
							intent.setAction("IGH_COMPACT" + mAppWidgetId);
							/* create the pendingintent */
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(getBaseContext(), 0, intent, 0);
							/* link the button to the pendingintent */
							remoteView.setOnClickPendingIntent(R.id.btnWidget,
									pendingIntent);
							/* set the button text to the chosen name */
							remoteView.setTextViewText(R.id.btnWidget, lblName
									.getText().toString());
							try {
								// Applies the same background and text colour as the preview
								// label; any other value falls back to widgetbg3.
								switch (curDesign) {
								case 0:
									remoteView
											.setInt(R.id.btnWidgetBG,
													"setBackgroundResource",
													R.drawable.widgetbg);
									remoteView.setTextColor(R.id.btnWidget,
											Color.WHITE);
									break;
								case 1:
									remoteView
											.setInt(R.id.btnWidgetBG,
													"setBackgroundResource",
													R.drawable.widgetbg1);
									remoteView.setTextColor(R.id.btnWidget,
											Color.BLACK);
									break;
								case 2:
									remoteView
											.setInt(R.id.btnWidgetBG,
													"setBackgroundResource",
													R.drawable.widgetbg2);
									remoteView.setTextColor(R.id.btnWidget,
											Color.BLACK);
									break;
								default:
									remoteView
											.setInt(R.id.btnWidgetBG,
													"setBackgroundResource",
													R.drawable.widgetbg3);
									remoteView.setTextColor(R.id.btnWidget,
											Color.BLACK);
								}
							} catch (Exception e) {
								// If styling throws, the widget falls back to design 2.
								Log.v("abc",e.getMessage());
								remoteView
										.setInt(R.id.btnWidgetBG,
												"setBackgroundResource",
												R.drawable.widgetbg2);
								remoteView.setTextColor(R.id.btnWidget,
										Color.BLACK);
							}

							/* send it to the widgetprovider */
							AppWidgetManager appWidgetManager = AppWidgetManager
									.getInstance(getBaseContext());
							Intent resultValue = new Intent();
							resultValue.putExtra(
									AppWidgetManager.EXTRA_APPWIDGET_ID,
									mAppWidgetId);
							// The widget host expects RESULT_OK with the widget id from a
							// configuration activity. Cancel leaves the default canceled result.
							setResult(RESULT_OK, resultValue);
							appWidgetManager.updateAppWidget(mAppWidgetId,
									remoteView);
							finish();
						} else {
							new AlertDialog.Builder(WidgetSettings.this)
									.setMessage(tmpStr).setTitle("")
									.setCancelable(true)
									.setPositiveButton(
											android.R.string.ok,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
					}

				});

		findViewById(R.id.btnWidgetSettingsCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		/* get the widget id from the extra */
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The widget id is read here and used only later by the Save listener.
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}

	/**
	 * Returns an error message for the active tab when its selection is missing, or "" when saving
	 * may go ahead.
	 */
	public String checkIfSelectionIsLegit() {
		if (curRadioButton == 0) {
			if (lastUnit == -1 || lastOperation == -1) {
				return getString(R.string.selectUnitString);
			}
		} else if (curRadioButton == 1) {
			if (lastChannels == -1) {
				return getString(R.string.selectChannelString);
			}
		} else if (curRadioButton == 2) {
			if (lastScene == -1) {
				return getString(R.string.selectScenarioString);
			}
		}
		return "";
	}

	/**
	 * Builds the command that follows lastIP. For units: O080+props+000000 for off/down,
	 * O080+props+100000 for on/up, O081+props+055000 for toggle, each followed by a comma and the
	 * controller. Channels use O090+props+001000.
	 */
	public String getCurrentCommand() {
		try {
			if (curRadioButton == 0) {
				if (lastOperation == 1) {
					return lastIP + "|0G,O080" + unitProps.get(lastUnit)
							+ "000000," + unitIGHC.get(lastUnit) + "|";
				} else if (lastOperation == 2) {
					return lastIP + "|0G,O080" + unitProps.get(lastUnit)
							+ "100000," + unitIGHC.get(lastUnit) + "|";
				} else if (lastOperation == 0) {
					return lastIP + "|0G,O081" + unitProps.get(lastUnit)
							+ "055000," + unitIGHC.get(lastUnit) + "|";
				}
			} else if (curRadioButton == 1) {
				return lastIP + "|0G,O090" + channelProps.get(lastChannels)
						+ "001000," + channelIGHC.get(lastChannels) + "|";
			} else if (curRadioButton == 2) {
				// A scene value is split into 27-character records joined by ';'; leftover
				// characters after the last full record are ignored.
				String tmpStr = lastIP + "|1";
				for (int i = 0; i < sceneValue.get(lastScene).length() / 27; i++) {
					String curLine = sceneValue.get(lastScene).substring(
							i * 27, i * 27 + 27);
					if (i != 0) {
						tmpStr += ";";
					}
					if (curLine.substring(0, 4).equals("8999")) { // Delay
						String tmpStr2 = curLine.substring(4, 7);
						// A delay record gives D plus field*100 − 500. For example "010" gives
						// D500. A non-numeric field adds nothing after the separator.
						if (tmpStr2.matches("-?\\d+(\\.\\d+)?")) {
							tmpStr += "D"
									+ (((Integer.parseInt(tmpStr2) * 100)) - 500);
						}
					} else if (curLine.substring(24, 27).equals("999")) {
						// Records ending in 999 place the two characters at 19-20 first, then
						// characters 1-18 and 21-23, padded with 000. Other records use characters
						// 21-26 as they are.
						tmpStr += "G,O0" + curLine.substring(19, 21)
								+ curLine.substring(1, 19)
								+ curLine.substring(21, 24) + "000,"
								+ getIGHCForProps(curLine.substring(1, 4));
					} else {
						tmpStr += "G,O0" + curLine.substring(19, 21)
								+ curLine.substring(1, 19)
								+ curLine.substring(21, 27) + ","
								+ getIGHCForProps(curLine.substring(1, 4));
					}
				}

				return tmpStr + "|";
			}
		} catch (Exception ex) {
			Log.v("abc",ex.getMessage());
			ex.printStackTrace();
			// Any failure, or a unit with no operation, yields "A" instead of a command.
			return "A";
		}
		return "A";
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.chooseOperationString));
		// The view passed in only selects the option set. The name label gives up/down (icon type
		// 1), the design label gives on/off (unit type 3), and the grid gives on/off/toggle.
		if (v.getId() == R.id.lblWidgetSettingsName) {
			menu.add(0, v.getId(), 0, getString(R.string.upString));
			menu.add(0, v.getId(), 0, getString(R.string.downString));
		} else if (v.getId() == R.id.btnWidgetSettingsBtnBackground) {
			menu.add(0, v.getId(), 0, getString(R.string.onString));
			menu.add(0, v.getId(), 0, getString(R.string.offString));	
		} else {
			menu.add(0, v.getId(), 0, getString(R.string.onString));
			menu.add(0, v.getId(), 0, getString(R.string.offString));
			menu.add(0, v.getId(), 0, getString(R.string.toggleString));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every item shares the view id, so the choice is recognised by its title text.
		String tmpStr = item.getTitle().toString();
		String tmpCmd = "";
		selectedRow = tmpSelectedLine;
		// Only units open this menu, so the row is taken as the unit index.
		lastUnit = selectedRow;
		if (tmpStr.equals(getString(R.string.upString)) || tmpStr.equals(getString(R.string.onString))) {
			lastOperation = 2;
		} else if (tmpStr.equals(getString(R.string.downString)) || tmpStr.equals(getString(R.string.offString))) {
			lastOperation = 1;
		} else if (tmpStr.equals(getString(R.string.toggleString))) {
			lastOperation = 0;
		}
		if (!tmpStr.equals(getString(R.string.toggleString))) {
			tmpCmd = " - " + tmpStr;
		}

		lblName.setText(unitName.get(lastUnit) + tmpCmd);
		lblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		lblName.setFitTextToBox(true);
		tableAdapter.notifyDataSetChanged();
		return true;
	}
	

	
	/**
	 * Unit rows open an operation menu, and the selection is committed later in
	 * onContextItemSelected. Channel and scene rows are selected at once and shown in the label.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (curRadioButton == 0) {
			if (unitIcon.get(position) == 1) {
				// Registering, opening and unregistering around each call lets one view stand for
				// a menu variant without long-press menus staying attached.
				registerForContextMenu(lblName);
				openContextMenu(lblName);
				unregisterForContextMenu(lblName);
			} else if (unitType.get(position) == 3) {
				registerForContextMenu(lblDesign);
				openContextMenu(lblDesign);
				unregisterForContextMenu(lblDesign);
			} else {
				registerForContextMenu(tableSettings);
				openContextMenu(tableSettings);
				unregisterForContextMenu(tableSettings);
			}
			// Set after the menu opens, but still before any item can be chosen, because the
			// user's pick arrives after this method returns.
			tmpSelectedLine = position;
		} else {
			if (curRadioButton == 1) {
				lastChannels = position;
				lblName.setText(channelRoom.get(position)
						+ channelName.get(position));
			} else {
				lastScene = position;
				lblName.setText(sceneName.get(position));
			}
			lblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblName.setFitTextToBox(true);
			selectedRow = position;
			tableAdapter.notifyDataSetChanged();
		}
	}

}
