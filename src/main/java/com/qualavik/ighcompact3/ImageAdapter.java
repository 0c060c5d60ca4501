/*
 * Feeds a grid of rooms from frmMain.rooms, building each cell from a shared layout. Each cell
 * shows the room name, a picture chosen by the room's picture number and active state, a colored
 * temperature label, and a border when the room is being edited. getItem and getItemId return
 * fixed values, so cells depend only on getCount and getView.
 */
package com.qualavik.ighcompact3;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {

	private Context context; final MainActivity frmMain;
	private final boolean boolOptions[];

	public ImageAdapter(Context c, MainActivity tmpMain, boolean[] tmpActive) {
        context = c;
        frmMain = tmpMain;
        boolOptions = tmpActive;
	}

	@Override
	public int getCount() {
		// getView reads rooms[position] for every position below this count, so rooms[0] through
		// rooms[totRooms] must exist.
		return frmMain.totRooms + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Builds the grid item view for each room
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView = convertView;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell is reused, and a new one is inflated only when none is given.
        if (convertView == null)
			gridView = inflater.inflate(R.layout.mobile, parent, false);

        TextViewAutoFit textView = (TextViewAutoFit) gridView.findViewById(R.id.grid_item_label);
		// Text, size and fitting are reset only when the name differs, so a recycled cell that
		// already shows this name is left alone.
		if ( ! textView .getText().equals( frmMain.rooms[position].getName() )) {
            textView.setText(frmMain.rooms[position].getName());
            // must be always in sp units
            textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
            textView.setFitTextToBox( true );   // do this after the setTextSize
        }

        // Sets the image accordingly to room/fan picture and room/fan status
        ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
        // The second argument is true for an inactive room, so the picture reflects the active
        // state.
        imageView.setImageBitmap( MainActivity.getBitmapForPic(frmMain.rooms[position].getRoomPic(),
                !frmMain.rooms[position].getRoomActive()));

        // Temperature label, colored by level and hidden when the temperature is 0
        TextView txtTemp = (TextView) gridView.findViewById(R.id.grid_item_label_temp);
        int temp = frmMain.rooms[position].getTemperature();
        if ( temp == 0 )
            txtTemp.setVisibility( View.INVISIBLE );
        else {
            txtTemp.setVisibility( View.VISIBLE );
            // Below 22 is cyan, 22 to 26 light gray, and 27 and above red; for example, 25 shows
            // in light gray with a degree sign.
            if (temp < 22) txtTemp.setTextColor( Color.CYAN );
                    else if (temp < 27) txtTemp.setTextColor( Color.LTGRAY );
                         else txtTemp.setTextColor( Color.RED );
            txtTemp.setText( temp + "\u00B0" );
        }

        // Draw a border around the room currently being edited
        RelativeLayout gridBG = (RelativeLayout) gridView.findViewById(R.id.grid_item_background);
        // Only the cell whose position equals curEditMode gets the border; every other cell is
        // made transparent.
        if (frmMain.curEditMode != position )
            gridBG.setBackgroundColor( Color.TRANSPARENT );
        else gridBG.setBackgroundResource( R.drawable.border );

		return gridView;
	}
}
