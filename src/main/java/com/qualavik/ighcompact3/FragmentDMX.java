package com.qualavik.ighcompact3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Shows the DMX controls for mainActivity.curDMXUnit: a channel grid plus a top row with a color
 * picker (right circle) and a master dimmer (left circle). Every handler reads curDMXUnit, so it
 * must be non-null while this fragment is shown.
 */
public class FragmentDMX extends Fragment implements View.OnClickListener {

	MainActivity mainActivity;

	GridView tableDMX;
	TableDMXAdapter dmxAdapter;

	ImageView btnColorPallete;
	View viewCurrentColor;
	View btnPlusMinus;
	View btnLeft;
	View btnMid;
	View btnRight;

	/**
	 * Call after channel values change so both the grid and the color swatch show them.
	 */
	public void updateAdapter() {
		dmxAdapter.notifyDataSetChanged();
		updateColorCircle();
	}

	/**
	 * mainActivity is assigned first because the adapter and updateTopRow below both read it.
	 */
	void findAllViews(View rootView) {

		mainActivity = (MainActivity) getActivity();

		btnColorPallete = (ImageView) rootView
				.findViewById(R.id.btnDMXColorPallete);
		btnColorPallete.setImageBitmap(MainActivity
				.getBitmapNamed(R.drawable.colorpallete));

		viewCurrentColor = rootView.findViewById(R.id.viewDMXCurrentColor);

		btnPlusMinus = rootView.findViewById(R.id.btnDMXPlusMinus);
		btnLeft = rootView.findViewById(R.id.imgDMXCircleLeft);
		btnMid = rootView.findViewById(R.id.imgDMXCircleMid);
		btnRight = rootView.findViewById(R.id.imgDMXCircleRight);

		// Only the left and right circles get click listeners; the mid circle and plus/minus view
		// do not respond to clicks.
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		tableDMX = (GridView) rootView.findViewById(R.id.tableDMX);

		dmxAdapter = new TableDMXAdapter(mainActivity, mainActivity);
		tableDMX.setAdapter(dmxAdapter);

		// Runs last because it needs every top-row view found above.
		updateTopRow();

	}

	/**
	 * Has no effect for units without a palette. If getCurrentColor throws, the error is printed
	 * and the swatch keeps its previous color.
	 */
	public void updateColorCircle() {

		if (mainActivity.curDMXUnit.hasPallete()) {

			try {
				viewCurrentColor.setBackgroundColor(mainActivity.curDMXUnit
						.getCurrentColor());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * A palette unit shows the whole top row. Otherwise the color views are hidden and only
	 * plus/minus and the left dimmer circle depend on hasPlusMinus. INVISIBLE keeps their layout
	 * space, so the row does not shift.
	 */
	public void updateTopRow() {

		if (mainActivity.curDMXUnit.hasPallete()) {

			btnColorPallete.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			viewCurrentColor.setVisibility(View.VISIBLE);
			btnMid.setVisibility(View.VISIBLE);

			btnPlusMinus.setVisibility(View.VISIBLE);

			btnLeft.setVisibility(View.VISIBLE);
			updateColorCircle();

		} else {

			btnColorPallete.setVisibility(View.INVISIBLE);
			btnRight.setVisibility(View.INVISIBLE);
			viewCurrentColor.setVisibility(View.INVISIBLE);
			btnMid.setVisibility(View.INVISIBLE);

			if (mainActivity.curDMXUnit.hasPlusMinus()) {

				btnPlusMinus.setVisibility(View.VISIBLE);
				btnLeft.setVisibility(View.VISIBLE);

			} else {
				btnPlusMinus.setVisibility(View.INVISIBLE);
				btnLeft.setVisibility(View.INVISIBLE);

			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_dmx,
				container, false);
		// A clickable root consumes touches on empty areas so they do not fall through to views
		// behind this fragment.
		rootView.setClickable(true);

		findAllViews(rootView);

		return rootView;
	}

	/**
	 * Scales every value by percent/100. If the largest result would exceed 255, percent is
	 * ignored and all values are scaled so the largest becomes 255. Example: [200,100,50] at 150
	 * gives 300 > 255, so the factor is 255/200 = 1.275, giving [255,127,63]. At 50 the result is
	 * [100,50,25]. Order and size match the input, and an empty list returns empty.
	 */
	public static ArrayList<Integer> changeColorByPercent(
			ArrayList<Integer> currentValues, int percent) {

		ArrayList<Integer> tmpArr = new ArrayList<Integer>();
		// With an empty list maxValue stays -1, the overshoot test is false, and the loops add
		// nothing.
		int maxValue = -1;

		for (int val : currentValues) {
			if (maxValue < val) {
				maxValue = val;
			}
		}

		// Integer division truncates, so 170 at 150 gives 255 exactly and stays in the unscaled
		// branch.
		if (((maxValue * percent) / 100) > 255) {
			// we have over-shot, scale so the largest value becomes 255
			double newPercent = (255.0 / ((double) maxValue));

			for (int val : currentValues) {
				tmpArr.add((int) ((double) val * newPercent));
			}

		} else {
			for (int val : currentValues) {
				tmpArr.add((val * percent) / 100);
			}

		}

		return tmpArr;

	}// method

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgDMXCircleRight:

			// The picker opens on the unit's current color. Only onOk changes state; cancel leaves
			// everything as it was.
			AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(mainActivity,
					mainActivity.curDMXUnit.getCurrentColor(),
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {

							int lastRedDMX = Color.red(color);
							int lastBlueDMX = Color.blue(color);
							int lastGreenDMX = Color.green(color);

							// In group mode, curDMXUnit only has its local channel values updated.
							// The command sent below is built from the group's member units.
							if (mainActivity.curDMXUnit.getSerialNumber() == -2) { // all units selected
								// Parallel lists: numbers.get(i) is the real address that receives
								// values.get(i).
								ArrayList<Integer> numbers = new ArrayList<Integer>();
								ArrayList<Integer> values = new ArrayList<Integer>();

								// channel types: 0 red, 1 green, 2 blue
								int index = mainActivity.curDMXUnit
										.getFirstChannelWithType(0);

								if (index != -1) {// if we find at least 1
													// (red) channel for this
													// unit, we do magic on it
									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(index))
													.getNumber(), lastRedDMX);
								}// if found


								index = mainActivity.curDMXUnit
										.getFirstChannelWithType(1);

								if (index != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(index))
													.getNumber(),
													lastGreenDMX);
								}// if found


								index = mainActivity.curDMXUnit
										.getFirstChannelWithType(2);
								if (index != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(index))
													.getNumber(),
											lastBlueDMX);

								}// if found


								// Serial numbers with no matching unit in dmxUnits add nothing. A
								// member lacking a color channel just omits that entry, so the
								// lists stay paired.
								for (int serialNumber : mainActivity.curDMXGroup
										.getSerialNumbers()) {

									for (DMXUnit dmx : mainActivity.dmxUnits) {

										if (dmx.getSerialNumber() == serialNumber) {// if we found the dmx in the units

											int indx = dmx
													.getFirstChannelWithType(0);

											if (indx != -1) {
												// if we find at least 1
												// (red) channel for this
												// unit, we do magic on it
												numbers.add(dmx
														.getChannelRealAddress(indx));
												values.add(lastRedDMX);
											}

											indx = dmx
													.getFirstChannelWithType(1);
											if (indx != -1) {// if we find at
																// least 1
																// channel for
																// this unit, we
																// do magic on
																// it
												numbers.add(dmx
														.getChannelRealAddress(indx));
												values.add(lastGreenDMX);
											}// if found


											indx = dmx
													.getFirstChannelWithType(2);

											if (indx != -1) {// if we find at least 1 channel for this unit, we do magic on it
												numbers.add(dmx
														.getChannelRealAddress(indx));
												values.add(lastBlueDMX);
											}// if found


											// Only the first unit with this serial number is used.
											break;// break out of the for loop
										}

									}// for dmx in dmx arry


								}// for serial numbers

								// All members go out in one command using ighcFreq[0], unlike the
								// single-unit path, which uses the unit's own frequency.
								mainActivity.sendMultiDMXCommand(numbers,
										values, MainActivity.ighcFreq[0],
										true);

								updateAdapter();

							} else {// not all units selected

								int indexRed = mainActivity.curDMXUnit
										.getFirstChannelWithType(0);
								int indexGreen = mainActivity.curDMXUnit
										.getFirstChannelWithType(1);
								int indexBlue = mainActivity.curDMXUnit
										.getFirstChannelWithType(2);

								// A single unit must have all three color channels, otherwise
								// nothing is stored or sent.
								if (indexRed != -1 && indexBlue != -1
										&& indexGreen != -1) {
									// if we have these channels

									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels()
													.get(indexRed)).getNumber(),
											lastRedDMX);
									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels()
													.get(indexGreen))
													.getNumber(),
											lastGreenDMX);
									mainActivity.curDMXUnit.setValueForChannel(
											((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels()
													.get(indexBlue)).getNumber(),
											lastBlueDMX);

									ArrayList<Integer> numbers = new ArrayList<Integer>();
									ArrayList<Integer> values = new ArrayList<Integer>();

									numbers.add(mainActivity.curDMXUnit
											.getChannelRealAddress(indexRed));
									numbers.add(mainActivity.curDMXUnit
											.getChannelRealAddress(indexGreen));
									numbers.add(mainActivity.curDMXUnit
											.getChannelRealAddress(indexBlue));

									values.add(lastRedDMX);
									values.add(lastGreenDMX);
									values.add(lastBlueDMX);

									mainActivity.sendMultiDMXCommand(numbers,
											values,
											mainActivity.curDMXUnit.getFreq(),
											false);
									updateAdapter();

								}// if we have these channels

							}// all units selected else

						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
							// cancel was selected by the user
						}

					});

			colorDialog.show();

			break;// case btn dim right


		case R.id.imgDMXCircleLeft:// master dimmer

			// Master dimmer, prefilled with the last accepted entry.
			final EditText input = new EditText(mainActivity);

			input.setText(mainActivity.lastDMXPercent);
			input.setSingleLine();
			input.setSelectAllOnFocus(true);

			new AlertDialog.Builder(mainActivity)
					.setTitle(
							"Master dimmer\nEnter + or - with a percentage to increase or decrease. e.g. +50 or -20")
					.setMessage("").setView(input)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

							String tmpStr = input.getText().toString();

							boolean isPlus = true;

							// A '-' anywhere in the text means decrease. All signs and '%' are
							// then stripped, so "+50", "50" and "50%" all increase.
							if (tmpStr.contains("-")) {
								isPlus = false;
							}

							tmpStr = tmpStr.replace("+", "").replace("-", "")
									.replace("%", "");

							// Input that is not a number closes the dialog without any change and
							// without saving the text.
							if (MainActivity.isNumber(tmpStr)) {
								// it's a number
								int perc = Integer.parseInt(tmpStr);

								// Zero percent changes nothing and is not remembered as the last
								// entry.
								if (perc == 0) {
									return;
								}

								// Converted to a target percentage: "+50" becomes 150 and "-20"
								// becomes 80.
								if (isPlus) {
									perc = 100 + perc;
								} else {
									perc = Math.max(0, 100 - perc);
								}

								// Values are collected in type order 0, 1, 2, 4, skipping any type
								// the unit lacks.
								ArrayList<Integer> currentVals = new ArrayList<Integer>();

								// channel types: 0 red, 1 green, 2 blue, 4 white
								int tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(0);

								if (tmpInt != -1) {// if exists
									currentVals
											.add(((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(tmpInt))
													.getValue());
								}

								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(1);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									currentVals
											.add(((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(tmpInt))
													.getValue());
								}// if found


								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(2);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									currentVals
											.add(((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(tmpInt))
													.getValue());
								}// if found


								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(4);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									currentVals
											.add(((DMXUnitChannel) mainActivity.curDMXUnit
													.getChannels().get(tmpInt))
													.getValue());
								}// if found


								// The scaled values come from curDMXUnit's own channels, and in
								// group mode they are applied to every member as well.
								currentVals = changeColorByPercent(
												currentVals, perc);

								ArrayList<Integer> numbers = new ArrayList<Integer>();
								ArrayList<Integer> values = new ArrayList<Integer>();

								// position in currentVals, advanced before each use
								int index = -1;

								// The types must be processed in the same order as collected
								// above. Because index advances only for types curDMXUnit has,
								// currentVals.get(index) stays aligned with the channel being
								// written.
								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(0);

								if (tmpInt != -1) {// if exists

									index++;

									// Each member gets curDMXUnit's scaled value, not a value
									// scaled from its own current level.
									if (mainActivity.curDMXUnit
											.getSerialNumber() == -2) { // all units selected

										for (int serialNumber : mainActivity.curDMXGroup
												.getSerialNumbers()) {

											for (DMXUnit dmx : mainActivity.dmxUnits) {

												if (dmx.getSerialNumber() == serialNumber) {// if we found the dmx in the units

													int indx = dmx
															.getFirstChannelWithType(0);

													if (indx != -1) {
														// if we find at least 1
														// (red) channel for this
														// unit, we do magic on it
														numbers.add(dmx
																.getChannelRealAddress(indx));
														values.add(currentVals
																.get(index));
													}

													break;// break out of the for loop
												}

											}// for dmx in dmx arry
										}// for serial numbers

									} else {//not all
										numbers.add(mainActivity.curDMXUnit
												.getChannelRealAddress(tmpInt));
										values.add(currentVals.get(index));
									}

									// The local channel value is updated in both modes so the grid
									// reflects the change.
									mainActivity.curDMXUnit
											.setValueForChannel(
                                                    ((DMXUnitChannel) mainActivity.curDMXUnit
                                                            .getChannels().get(tmpInt))
                                                            .getNumber(),
                                                    currentVals.get(index));

								}// if exists

								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(1);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									index++;

									if (mainActivity.curDMXUnit
											.getSerialNumber() == -2) { // all units selected

										for (int serialNumber : mainActivity.curDMXGroup
												.getSerialNumbers()) {

											for (DMXUnit dmx : mainActivity.dmxUnits) {

												if (dmx.getSerialNumber() == serialNumber) {// if we found the dmx in the units

													int indx = dmx
															.getFirstChannelWithType(1);

													if (indx != -1) {
														// if we find at least 1
														// (green) channel for this
														// unit, we do magic on it
														numbers.add(dmx
																.getChannelRealAddress(indx));
														values.add(currentVals
																.get(index));
													}

													break;// break out of the for loop
												}

											}// for dmx in dmx arry
										}// for serial numbers

									}else{ // just a single dmx
										numbers.add(mainActivity.curDMXUnit
												.getChannelRealAddress(tmpInt));
										values.add(currentVals.get(index));
									}


									mainActivity.curDMXUnit
											.setValueForChannel(
                                                    ((DMXUnitChannel) mainActivity.curDMXUnit
                                                            .getChannels().get(tmpInt))
                                                            .getNumber(),
                                                    currentVals.get(index));

								}// if found

								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(2);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									index++;

									if (mainActivity.curDMXUnit
											.getSerialNumber() == -2) { // all units selected

										for (int serialNumber : mainActivity.curDMXGroup
												.getSerialNumbers()) {

											for (DMXUnit dmx : mainActivity.dmxUnits) {

												if (dmx.getSerialNumber() == serialNumber) {// if we found the dmx in the units

													int indx = dmx
															.getFirstChannelWithType(2);

													if (indx != -1) {
														// if we find at least 1
														// (blue) channel for this
														// unit, we do magic on it
														numbers.add(dmx
																.getChannelRealAddress(indx));
														values.add(currentVals
																.get(index));
													}

													break;// break out of the for loop
												}

											}// for dmx in dmx arry
										}// for serial numbers

									}else{ // just a single dmx
										numbers.add(mainActivity.curDMXUnit
												.getChannelRealAddress(tmpInt));
										values.add(currentVals.get(index));
									}


									mainActivity.curDMXUnit
											.setValueForChannel(
                                                    ((DMXUnitChannel) mainActivity.curDMXUnit
                                                            .getChannels().get(tmpInt))
                                                            .getNumber(),
                                                    currentVals.get(index));

								}// if found


								tmpInt = mainActivity.curDMXUnit
										.getFirstChannelWithType(4);
								if (tmpInt != -1) {// if we find at least 1
													// channel for this unit, we
													// do magic on it
									index++;

									if (mainActivity.curDMXUnit
											.getSerialNumber() == -2) { // all units selected

										for (int serialNumber : mainActivity.curDMXGroup
												.getSerialNumbers()) {

											for (DMXUnit dmx : mainActivity.dmxUnits) {

												if (dmx.getSerialNumber() == serialNumber) {// if we found the dmx in the units

													int indx = dmx
															.getFirstChannelWithType(4);

													if (indx != -1) {
														// if we find at least 1
														// (white) channel for this
														// unit, we do magic on it
														numbers.add(dmx
																.getChannelRealAddress(indx));
														values.add(currentVals
																.get(index));
													}

													break;// break out of the for loop
												}

											}// for dmx in dmx arry
										}// for serial numbers

									}else{ // just a single dmx
										numbers.add(mainActivity.curDMXUnit
												.getChannelRealAddress(tmpInt));
										values.add(currentVals.get(index));
									}


									mainActivity.curDMXUnit
											.setValueForChannel(
                                                    ((DMXUnitChannel) mainActivity.curDMXUnit
                                                            .getChannels().get(tmpInt))
                                                            .getNumber(),
                                                    currentVals.get(index));

								}// if found

								// A single command carries every address gathered above. If no
								// channel types were found, the lists are empty.
								mainActivity.sendMultiDMXCommand(numbers,
										values,
										mainActivity.curDMXUnit.getFreq(),
										true);

								updateAdapter();

								// The text is saved only after a successful apply and becomes the
								// next default entry.
								mainActivity.lastDMXPercent = input.getText()
										.toString();
							}

						}
					})
					.setNegativeButton("Cancel",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			}).show();

		}

	}
}
