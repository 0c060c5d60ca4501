/*
 * Supplies a kankan wheel widget with rows whose text comes from the data array and whose colour
 * depends on the row position. getItem lets the base adapter build or reuse the row view, then
 * sets the label text and colour itself. Rows 0 to 4 get fixed colours. Later rows get the
 * layout's own text colours, captured once from the first freshly built row.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ColorfulSchedAdapter extends AbstractWheelTextAdapter {
	String[] data;
	boolean isSched;
	private ColorStateList layoutColors;

	protected ColorfulSchedAdapter(Context context, String[] data, boolean isSchedule) {
		super(context, R.layout.wheel_item_text);
		this.isSched = isSchedule;
		this.data = data;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Returns empty text because getItem writes the label from data[index] itself.
		return "";
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);

		TextView lblText = (TextView) view.findViewById(R.id.wheel_textview);
		lblText.setText(data[index]);
		// Colours are captured only from a view that was just built, before any setTextColor call,
		// because a recycled view may still carry a colour from rows 0 to 4.
		if (cachedView == null && layoutColors == null) {
			layoutColors = lblText.getTextColors();
		}

		switch (index) {
		case 0:
			lblText.setTextColor(Color.BLACK);
			break;
		case 1:
			lblText.setTextColor(Color.GREEN);
			break;
		case 2:
			lblText.setTextColor(Color.argb(255, 255, 102, 0));// ORANGE
			break;
		case 3:
			lblText.setTextColor(Color.GRAY);
			break;
		case 4:
			lblText.setTextColor(Color.argb(255, 0, 184, 230));// BLUE
			break;
		default:
			// Restores the layout colours so a recycled row does not keep a fixed colour from rows
			// 0 to 4; if they were never captured, the colour is left as it is.
			if (layoutColors != null) {
				lblText.setTextColor(layoutColors);
			}
			break;
		}

		return view;
	}

	@Override
	public int getItemsCount() {
		return data.length;
	}

}
