/*
 * Draws a fixed grid of 16 schedule rows from the scheds array of a FragmentSchedulers and passes
 * taps on each row back to that fragment. getView styles the border from the schedule's read and
 * transmit state, and shows the detail views only for active schedules. The row position is stored
 * as a string tag on the checkbox and on the on and off images. The adapter itself is registered
 * as the click and long-click listener, and it parses that tag to tell the fragment which schedule
 * was touched.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TableSchedulersAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	private Context context;
	private FragmentSchedulers schedFrag;

	public TableSchedulersAdapter(Context context, FragmentSchedulers tmpFrag) {
		this.context = context;
		schedFrag = tmpFrag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		if (convertView == null) {
			gridView = inflater.inflate(R.layout.tableschedsxml, parent, false);
		} else {
			gridView = (View) convertView;
		}

		// -------------------------
		// -- Set background color --
		// -------------------------
		View viewBG = (View) gridView.findViewById(R.id.scheds_background);
		// Show green border if the schedule has just been read
		if (schedFrag.scheds[position].sched_was_just_read == true) {
			// The just-read green border takes priority over the transmit border. Only when
			// neither applies is the background made transparent, which also drops any border left
			// on a recycled row.
			viewBG.setBackgroundResource(R.drawable.bordergreen);
		} else {
			// If the schedule still has to be transmitted, show border
			if (schedFrag.scheds[position].shouldTransmit()) {
				viewBG.setBackgroundResource(R.drawable.border);
			}
			// Otherwise, show transparent
			else {
				viewBG.setBackgroundResource(android.R.color.transparent);
			}
		}

		// --------------------
		// -- Fill all fields --
		// --------------------
		TextView txtTime = (TextView) gridView.findViewById(R.id.scheds_time);
		TextView txtDays = (TextView) gridView.findViewById(R.id.scheds_days);
		ImageView imgCheckbox = (ImageView) gridView
				.findViewById(R.id.scheds_checkbox);

		// The tag is the row index as text, e.g. "7"; onClick and onLongClick turn it back into 7
		// with Integer.parseInt.
		imgCheckbox.setTag("" + position);
		imgCheckbox.setOnClickListener(this);

		ImageView imgOff = (ImageView) gridView.findViewById(R.id.scheds_off);
		ImageView imgOn = (ImageView) gridView.findViewById(R.id.scheds_on);
		ImageView imgBtns = (ImageView) gridView.findViewById(R.id.scheds_btns);
		ImageView imgMode = (ImageView) gridView
				.findViewById(R.id.scheds_mode);
		TextView txtDim = (TextView) gridView
				.findViewById(R.id.scheds_dim_level);

		if (schedFrag.scheds[position].sched_active == 1) {
			imgCheckbox.setImageBitmap(MainActivity
					.getBitmapNamed(R.drawable.checkboxchecked));

			imgBtns.setVisibility(View.VISIBLE);
			imgOff.setVisibility(View.VISIBLE);
			imgOn.setVisibility(View.VISIBLE);
			imgMode.setVisibility(View.VISIBLE);
			txtDays.setVisibility(View.VISIBLE);
			
			// Check if string is empty (no dimming) or has dimming value
			String tmpStr = schedFrag.scheds[position].getDimString();
			// An empty dim string hides the dim label; any other text is shown as it is.
			if (tmpStr.equals("")) {
				txtDim.setVisibility(View.INVISIBLE);
			}
			else {
				txtDim.setVisibility(View.VISIBLE);
				txtDim.setText(tmpStr);
			}
			
			// "on" and "off" buttons
			imgOff.setTag("" + position);
			imgOn.setTag("" + position);
			imgOff.setOnClickListener(this);
			imgOn.setOnClickListener(this);

			// Only unit types 0 and 1 get long-press handling. For other types the listener is
			// cleared, so a recycled row does not keep one from an earlier binding.
			if ((schedFrag.scheds[position].sched_unit_type == 1)
					|| (schedFrag.scheds[position].sched_unit_type == 0)) {
				imgOff.setOnLongClickListener(this);
				imgOn.setOnLongClickListener(this);
			} else {
				imgOff.setOnLongClickListener(null);
				imgOn.setOnLongClickListener(null);
			}

			imgMode.setImageResource(schedFrag.scheds[position]
					.getModeResource());

			imgBtns.setImageBitmap(schedFrag.scheds[position]
					.getOperationBitmap());

			txtTime.setText(schedFrag.scheds[position].getTimeString());
			txtTime.setTextColor(Color.rgb(0, 255, 255));
			txtDays.setText(schedFrag.scheds[position].getDaysString());
		} else {// Inactive
			imgCheckbox.setImageBitmap(MainActivity
					.getBitmapNamed(R.drawable.checkbox));

			imgBtns.setVisibility(View.INVISIBLE);
			imgOff.setVisibility(View.INVISIBLE);
			imgOn.setVisibility(View.INVISIBLE);
			imgMode.setVisibility(View.INVISIBLE);
			txtDays.setVisibility(View.INVISIBLE);
			txtDim.setVisibility(View.INVISIBLE);
			// sched_active 0 shows a black "---", while any value other than 0 or 1 leaves the
			// time blank in light gray.
			if (schedFrag.scheds[position].sched_active == 0) {
				txtTime.setTextColor(Color.BLACK);
				txtTime.setText("---");
			} else {
				txtTime.setTextColor(Color.LTGRAY);
				txtTime.setText("");
			}
		}

		return gridView;
	}

	@Override
	public int getCount() {
		// Fixed at 16, so scheds must hold at least 16 entries or getView fails with an index
		// error.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// ***********************
	// CheckBox click listener
	// ***********************
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Off and on pass false or true with the row index to
		// tableButtonsClicked, the checkbox goes to tableActivateClicked, and other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.scheds_off:
			schedFrag.tableButtonsClicked(false,
					Integer.parseInt("" + v.getTag()));
			break;

		case R.id.scheds_on:
			schedFrag.tableButtonsClicked(true,
					Integer.parseInt("" + v.getTag()));
			break;

		case R.id.scheds_checkbox:
			schedFrag.tableActivateClicked(Integer.parseInt("" + v.getTag()));
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.scheds_on:
			schedFrag.tableLongButtonsClicked(Integer.parseInt("" + v.getTag()));
			break;

		case R.id.scheds_off:
			schedFrag.tableLongButtonsClicked(Integer.parseInt("" + v.getTag()));
			break;
		}
		// Returning true consumes the long press, so Android does not also deliver a click to
		// onClick for the same touch.
		return true;
	}
}
