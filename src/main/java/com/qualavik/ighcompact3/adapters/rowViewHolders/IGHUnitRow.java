/*
 * Binds an IGHUnit to a row layout and turns taps, long presses and popup menu choices into
 * numeric action codes sent to the UnitTableListener. updateRow stores the unit, sets name, mode
 * colour, images, the lock or special-mode indicator and the favourite border, then calls
 * smallUpdate to recolour and rewrite the on-time label. smallUpdate and the click handlers read
 * the stored unit, so updateRow must run before either is used. The three-argument constructor
 * finds no views and subscribes no clicks, so a subclass using it must assign the view fields and
 * listeners itself.
 */
package com.qualavik.ighcompact3.adapters.rowViewHolders;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHButton;
import com.qualavik.ighcompact3.home.IGHKeypad;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.home.KeypadS;
import com.qualavik.ighcompact3.home.SpotifyUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

/**
 * ViewHolder used to show a IGHUnit on the screen
 */
public class IGHUnitRow extends BaseTableRow
        implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Layout's main components
     */
    protected IGHUnit unit = null;
    /**
     * Protected so a subclass built through the three-argument constructor can fill them from its
     * own view ids; each one used by updateRow or smallUpdate must be assigned before those run.
     */
    protected TextView lblName;
    protected ImageView imgButtons;
    protected View viewMode;
    protected TextView lblOnTime;
    protected ImageView imgIcon;
    protected View viewFavorite;

    /**
     * Replaces lblOnTime with the lock, candle or vacation image; only the two-argument
     * constructor looks it up.
     */
    private ImageView imgVacation;

    /**
     * Constructor
     * @param itemView Row view container
     * @param listener Handler
     */
    public IGHUnitRow(View itemView, UnitTableListener listener) {
        super(itemView, listener);

        // Find layout's components
        this.lblName = itemView.findViewById(R.id.ighUnitName);
        this.lblOnTime = itemView.findViewById(R.id.sensorRowTime);
        this.imgButtons = itemView.findViewById(R.id.ighUnitButtons);
        this.viewMode = itemView.findViewById(R.id.ighUnitMode);
        this.imgIcon = itemView.findViewById(R.id.scenarioIcon);
        viewFavorite = itemView.findViewById(R.id.ighRowFavorite);
        imgVacation = itemView.findViewById(R.id.imgVacation);

        // Subscribe click events
        itemView.setOnClickListener(this);
        // The On button takes both a tap and a long press; the long press sends the unit's long id
        // as the action instead of the On code.
        View btnOn = itemView.findViewById(R.id.ighUnitBtnOn);
        btnOn.setOnClickListener(this);
        btnOn.setOnLongClickListener(this);
        // The Off button only reacts to a tap, and a long press elsewhere on the row opens the
        // popup menu.
        itemView.findViewById(R.id.ighUnitBtnOff).setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Constructor for subclasses that look up their own components
     * @param itemView Row view container
     * @param listener Handler
     * @param skipInit Unused marker
     */
    public IGHUnitRow(View itemView, UnitTableListener listener, boolean skipInit) {
        // skipInit is never read; its only effect is to select this constructor, which leaves
        // every view field and click listener unset.
        super(itemView, listener);
    }

    //========================= Local Methods =========================================
    /**
     * Shows the popup menu associated with row
     * @param anchor Anchor view used by popup
     */
    private void showPopup(View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // Each branch inflates the unfavourite menu when the unit is already a favourite, so the
        // menu always offers the opposite action.
        if (this.unit instanceof SpotifyUnit) {
            popup.inflate(unit.isFavorite() ? R.menu.popup_unfavorite_spotify : R.menu.popup_favorite_spotify);
        } else if ((this.unit instanceof IGHKeypad) || (this.unit instanceof IGHButton) || (this.unit instanceof KeypadS)) {
            popup.inflate(unit.isFavorite() ? R.menu.menu_unfavorite_button : R.menu.menu_favorite_button);
        } else {
            popup.inflate(unit.isFavorite() ? R.menu.popup_unfavorite_unit : R.menu.popup_favorite_unit);
        }
        // Menu choices come back through onMenuItemClick, which maps them to action codes.
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }




    //================ Overrides ========================================
    @Override
    public void smallUpdate() {
        // On time color management
        if (unit.getSleepTime() != -1) {
            // A sleep time of -1 means no sleep timer and resets the colour to black. Otherwise
            // 150 gives blue, 90 gives orange and 30 gives red; any other negative value also
            // falls through to red.
            if (unit.getSleepTime() >= 120) {
                lblOnTime.setTextColor(Color.BLUE);
            } else if (unit.getSleepTime() >= 60) {
                lblOnTime.setTextColor(Color.rgb(255, 120, 0));
            } else {
                lblOnTime.setTextColor(Color.RED);
            }
        } else if (lblOnTime.getCurrentTextColor() != Color.BLACK) {
            // The colour is only reset when it differs, so repeated calls with no sleep timer do
            // not set it again.
            lblOnTime.setTextColor(Color.BLACK);
        }

        // On time
        lblOnTime.setText(unit.getOnTimeString(lblOnTime.getContext()));
    }


    @Override
    public void updateRow(BaseUnit unit) {
        // Throws ClassCastException for a unit that is not an IGHUnit; the stored reference is
        // what smallUpdate and the click handlers use afterwards.
        this.unit = (IGHUnit) unit;

        // Name
        this.lblName.setText(this.unit.getName());

        // Mode color
        int color = Styling.getModeColor(this.unit.getMode());
        // The old colour can only be read from a ColorDrawable, so any other background counts as
        // 0; the animation then runs only when the mode colour actually changes, so rebinding the
        // same mode does not flash.
        int prevColor = ((viewMode.getBackground() instanceof ColorDrawable) ?
                ((ColorDrawable) viewMode.getBackground()).getColor() :
                0);
        if( prevColor != color) {
            GPHelper.animateColorChange(viewMode, color, null);
        }

        // Buttons image
        GPHelper.loadImage(this.unit.getButtonsImage(), this.imgButtons);

        // Icon
        GPHelper.loadImage(this.unit.getIcon(), imgIcon);
        GPHelper.setImageTint(imgIcon, this.unit.getTintColor());

        // Lock / special mode
        imgVacation.setVisibility(View.INVISIBLE);
        // RecyclerView reuses holders, so both views are reset on every bind; without this, a row
        // that last showed a lock would keep its on-time label hidden.
        this.lblOnTime.setVisibility(View.VISIBLE);
        if (this.unit instanceof IGHSwitch) {
            // A lock takes precedence over the special mode. Special modes other than 0, 1 and 2,
            // and units that are not switches, keep lblOnTime shown and imgVacation hidden.
            if (((IGHSwitch) this.unit).isLocked()) {
                this.lblOnTime.setVisibility(View.INVISIBLE);
                GPHelper.loadImage(R.drawable.lock, imgVacation);
                imgVacation.setVisibility(View.VISIBLE);
            } else {
                // Mode 1 shows the candle and mode 2 the vacation image, both hiding the on-time
                // label; mode 0 restates the reset above.
                switch (((IGHSwitch) this.unit).getSpecialMode()) {
                    case 0:
                        imgVacation.setVisibility(View.INVISIBLE);
                        this.lblOnTime.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        this.lblOnTime.setVisibility(View.INVISIBLE);
                        GPHelper.loadImage(R.drawable.candle, imgVacation);
                        imgVacation.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        this.lblOnTime.setVisibility(View.INVISIBLE);
                        GPHelper.loadImage(R.drawable.vacation, imgVacation);
                        imgVacation.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // Favorite border
        this.viewFavorite.setVisibility(this.unit.isFavorite() ? View.VISIBLE : View.GONE);

        // Just to update internal components
        smallUpdate();
    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ighUnitBtnOff) {
            // Action codes for taps: 1 for Off, 2 for On, 0 for the row itself; the position is
            // passed as 0 here, unlike the long-press and menu paths, which pass the adapter
            // position.
            listener.onClick(unit, 0, 1, 0);
        } else if (v.getId() == R.id.ighUnitBtnOn) {
            listener.onClick(unit, 0, 2, 0);
        } else { // Main container was clicked
            listener.onClick(unit, 0, 0, 0);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.ighUnitBtnOn) {
            listener.onClick(unit, getAdapterPosition(), unit.getLongId(), 0);
        } else
            showPopup(v);

        // Returning true consumes the long press, so the view does not also deliver a normal
        // click.
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Maps menu items to action codes: add favourite 3, remove 4, delete 5, rename 6, icon 7,
        // playlist 8, lock 10, button 20, keypad 21, reprogram 22, long action 23. The last
        // argument is always 0.
        switch (item.getItemId()) {
            case R.id.addToFavorites:
                listener.onClick(unit, getAdapterPosition(), 3, 0);
                break;

            case R.id.removeFromFavorites:
                listener.onClick(unit, getAdapterPosition(), 4, 0);
                break;

            case R.id.menuDelete: {
                listener.onClick(unit, getAdapterPosition(), 5, 0);
                break;
            }

            case R.id.menuRename:
                listener.onClick(unit, getAdapterPosition(), 6, 0);
                break;

            case R.id.menuIcon:
                listener.onClick(unit, getAdapterPosition(), 7, 0);
                break;

            case R.id.menuPlaylist:
                listener.onClick(unit, getAdapterPosition(), 8, 0);
                break;

            case R.id.menuLock:
                listener.onClick(unit, getAdapterPosition(), 10, 0);
                break;

            case R.id.menuButton:
                listener.onClick(unit, getAdapterPosition(), 20, 0);
                break;

            case R.id.menuKeypad:
                listener.onClick(unit, getAdapterPosition(), 21, 0);
                break;

            case R.id.menuReprogram:
                listener.onClick(unit, getAdapterPosition(), 22, 0);
                break;

            case R.id.menuLongAction:
                listener.onClick(unit, getAdapterPosition(), 23, 0);
                break;

            default:
                break;
        }

        // Reports the item as handled even when no case matched.
        return true;
    }
}
