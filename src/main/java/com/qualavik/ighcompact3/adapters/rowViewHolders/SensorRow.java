package com.qualavik.ighcompact3.adapters.rowViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

/**
 * ViewHolder used to show a Sensor on the screen.
 * It inherits functionality from IGHUnitRow
 */
public class SensorRow extends IGHUnitRow {

    /**
     * Constructor
     * @param itemView Row view container
     * @param listener Handler
     */
    public SensorRow(View itemView, UnitTableListener listener) {
        // Only name, time and icon are looked up, so the other inherited views stay null. This is
        // why updateRow is replaced rather than inherited.
        super(itemView, listener, true);

        // Find layout's components
        this.lblName = itemView.findViewById(R.id.sensorRowName);
        this.lblOnTime = itemView.findViewById(R.id.sensorRowTime);
        this.imgIcon = itemView.findViewById(R.id.scenarioIcon);

        // Subscribe click events
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click sends action 8 with position 0, whatever view was pressed.
        listener.onClick(unit, 0, 8, 0);
    }

    @Override
    public void smallUpdate() {
        // After the parent sets the time text and colour, an on time of 0 to 9 toggles the icon:
        // even values hide it, odd values show it, e.g. 4 hides and 5 shows. From 10 on the last
        // state stays, which is visible after 9.
        super.smallUpdate();

        // Sensor icon blinks for a while when turned on
        if ((unit.getOnTime() >= 0) && (unit.getOnTime() < 10))
            this.imgIcon.setVisibility((unit.getOnTime() % 2) == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void updateRow(BaseUnit unit) {
        this.unit = (IGHSwitch) unit;

        // Name
        this.lblName.setText(unit.getName());

        // Icon
        GPHelper.loadImage(R.drawable.sensor, imgIcon);

        // Just to update internal components
        smallUpdate();
    }
}
