/*
 * Binds a Scenario to a row with name, icon, play/stop button, two progress spinners, a favourite
 * border and an optional hidden toggle, and sends action codes to the UnitTableListener. updateRow
 * stores the scenario, sets the name and favourite border, and loads the icon for running modes 2
 * and 3. It then calls smallUpdate, which arranges the buttons and spinners for the running mode.
 * smallUpdate, setHidden and the click handlers all read the stored scenario, so updateRow must
 * run first. A long press opens the favourites menu and the extra button opens an options menu
 * chosen from ClientManager settings; both menus report back through onMenuItemClick.
 */
package com.qualavik.ighcompact3.adapters.rowViewHolders;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;

/**
 * ViewHolder used to show a Scenario on the screen
 */
public class ScenarioRow extends BaseTableRow
        implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Layout's main components
     */
    private TextView lblName;
    private ImageView imgIcon;
    private ImageView imgPlay;
    private ProgressBar loadingPlay;
    private View btnExtra;
    private ProgressBar loadingExtra;
    private View viewFavorite;
    /**
     * Overlay that is shown only while the hidden toggle is enabled and the scenario is hidden.
     */
    private View viewTransparent;
    private ImageView viewHidden;
    private Scenario scenario;

    /**
     * Constructor
     * @param itemView Row view container
     * @param listener Handler
     */
    public ScenarioRow(View itemView, UnitTableListener listener) {
        super(itemView, listener);

        // Find layout's components
        this.lblName = itemView.findViewById(R.id.scenarioRowName);
        this.imgIcon = itemView.findViewById(R.id.scenarioIcon);
        this.imgPlay = itemView.findViewById(R.id.scenarioRowPlayButton);
        this.loadingPlay = itemView.findViewById(R.id.scenarioRowLoadingPlay);
        this.btnExtra = itemView.findViewById(R.id.scenarioRowExtraButton);
        this.loadingExtra = itemView.findViewById(R.id.scenarioRowLoadingRunning);
        this.viewFavorite = itemView.findViewById(R.id.scenarioRowFavorite);
        this.viewHidden = itemView.findViewById(R.id.scenarioRowHidden);
        this.viewTransparent = itemView.findViewById(R.id.transparentView);

        // Subscribe click events
        this.imgPlay.setOnClickListener(this);
        this.btnExtra.setOnClickListener(this);
        this.viewHidden.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    //=============================== Local Methods ===========================================
    /**
     * Shows the popup menu associated with row (for favorites)
     *
     * @param anchor Anchor view used by popup
     */
    private void showPopup1(View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // Inflates the unfavourite menu when the scenario is already a favourite, so the menu
        // offers the opposite action.
        popup.inflate(this.scenario.isFavorite() ? R.menu.popup_unfavorite_unit : R.menu.popup_favorite_unit);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Shows the popup menu associated with row (for extra options)
     *
     * @param anchor Anchor view used by popup
     */
    private void showPopup2(View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);

        // Configurator mode takes precedence over advanced mode; the second argument to getItem is
        // the value used for advancedMode by default.
        if (ClientManager.INSTANCE.getConfigurator()) {
            popup.inflate(R.menu.popup_scenario_options_config);
        } else if (ClientManager.INSTANCE.getItem("advancedMode", Boolean.valueOf(false)).booleanValue()) {
            popup.inflate(R.menu.popup_scenario_options_advanced);
        } else {
            popup.inflate(R.menu.popup_scenario_options);
        }

        popup.setOnMenuItemClickListener(this);
        popup.show();
    }


    //================================= Overrides ======================================
    @Override
    public void smallUpdate() {
        // Mode 3 shows only the extra spinner. Mode 1 shows the extra spinner, hides the extra
        // button and turns play into stop. Mode 2 shows the play spinner instead of the play
        // button. Any other value, such as 0, shows the play image and extra button with no
        // spinner.
        int mode = scenario.getRunningMode();
        if (mode == 3) {
            this.loadingExtra.setVisibility(View.VISIBLE);
            this.loadingPlay.setVisibility(View.INVISIBLE);
            this.imgPlay.setVisibility(View.INVISIBLE);
            this.btnExtra.setVisibility(View.INVISIBLE);
        } else {
            // Loading spinners
            this.loadingExtra.setVisibility((mode == 1) ? View.VISIBLE : View.INVISIBLE);
            this.loadingPlay.setVisibility((mode == 2) ? View.VISIBLE : View.INVISIBLE);

            // Elements visibility
            this.imgPlay.setVisibility((mode == 2) ? View.INVISIBLE : View.VISIBLE);
            this.btnExtra.setVisibility((mode == 1) ? View.INVISIBLE : View.VISIBLE);

            // Play image
            if (mode != 2) {
                // Runs on every periodic update for modes other than 2, so the play/stop image and
                // icon are reloaded each time.
                GPHelper.loadImage((mode == 1) ? R.drawable.stop : R.drawable.play, this.imgPlay);
                GPHelper.loadImage(this.scenario.getIcon(), this.imgIcon);
            }
        }
    }


    @Override
    public void updateRow(BaseUnit unit) {
        // Throws ClassCastException for a unit that is not a Scenario.
        this.scenario = (Scenario) unit;

        // Configuration
        this.lblName.setText(unit.getName());
        // Modes 2 and 3 need the icon loaded here because smallUpdate skips it.
        if (this.scenario.getRunningMode() == 2 || this.scenario.getRunningMode() == 3) {
            GPHelper.loadImage(unit.getIcon(), this.imgIcon);
        }
        // GONE rather than INVISIBLE, so a non-favourite row gives up the border's space.
        this.viewFavorite.setVisibility(unit.isFavorite() ? View.VISIBLE : View.GONE);

        // Just to update internal components
        smallUpdate();
    }

    /**
     * Not called by updateRow, so callers must call it after binding because it reads the stored
     * scenario. For example, enable true with a visible scenario shows the show_black icon and
     * leaves the overlay invisible; enable false hides the toggle whatever the scenario state.
     */
    public void setHidden(boolean enable){
        if(enable){
            viewHidden.setVisibility(View.VISIBLE);
            if(scenario.isHidden())
                GPHelper.loadImage(R.drawable.hide_black,viewHidden);
            else
                GPHelper.loadImage(R.drawable.show_black,viewHidden);
        }
        else
            viewHidden.setVisibility(View.GONE);

        // The overlay uses INVISIBLE rather than GONE, so it keeps its layout space when not
        // shown.
        if(enable && scenario.isHidden())
            viewTransparent.setVisibility(View.VISIBLE);
        else
            viewTransparent.setVisibility(View.INVISIBLE);
    }




    @Override
    public void onClick(View v) {
        // Routing: the extra button opens the options menu, a view with the root id sends 11, and
        // the hidden toggle sends 13. Anything else, such as the play button, sends 1 while the
        // scenario runs in mode 1 and 0 otherwise. The last argument is the row's view type.
        if (v.getId() == R.id.scenarioRowExtraButton) {
            // Extra menu
            showPopup2(v);
        } else if(v.getId() == R.id.scenarioRowRoot){
            listener.onClick(scenario, getAdapterPosition(), 11, getItemViewType());
        } else if(v.getId() == R.id.scenarioRowHidden){
            // Show/hide
            listener.onClick(scenario,getAdapterPosition(),13,getItemViewType());
        } else {
            listener.onClick(scenario, getAdapterPosition(), scenario.getRunningMode() == 1 ? 1 : 0, getItemViewType());
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // A long press anywhere on the row opens the favourites menu; returning true stops a
        // normal click from following.
        showPopup1(v);
        return true;
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Maps menu items to action codes: add favourite 3, remove 4, edit 5, delete 6, loop 7,
        // share 8, rename 9, move 10, icon 12, duplicate 14, button 20, keypad 21, share API 23.
        // Unlike onClick, the last argument is fixed at 2.
        switch (item.getItemId()) {
            case R.id.addToFavorites:
                listener.onClick(scenario, getAdapterPosition(), 3, 2);
                break;

            case R.id.removeFromFavorites:
                listener.onClick(scenario, getAdapterPosition(), 4, 2);
                break;

            case R.id.menu_edit:
                listener.onClick(scenario, getAdapterPosition(), 5, 2);
                break;

            case R.id.menu_delete:
                listener.onClick(scenario, getAdapterPosition(), 6, 2);
                break;

            case R.id.menuRename:
                listener.onClick(scenario, getAdapterPosition(), 9, 2);
                break;

            case R.id.menu_loop:
                listener.onClick(scenario, getAdapterPosition(), 7, 2);
                break;

            case R.id.menu_share:
                listener.onClick(scenario, getAdapterPosition(), 8, 2);
                break;

            case R.id.menu_move:
                listener.onClick(scenario, getAdapterPosition(), 10, 2);
                break;
            case R.id.menu_duplicate:
                listener.onClick(scenario, getAdapterPosition(), 14, 2);
                break;

            case R.id.menuIcon:
                listener.onClick(scenario, getAdapterPosition(), 12, 2);
                break;

            case R.id.menuButton:
                listener.onClick(scenario, getAdapterPosition(), 20, 2);
                break;

            case R.id.menuKeypad:
                listener.onClick(scenario, getAdapterPosition(), 21, 2);
                break;

            case R.id.menuShareApi:
                listener.onClick(scenario, getAdapterPosition(), 23, 2);
                break;

            default:
                break;
        }

        // Reports the item as handled even when no case matched.
        return true;
    }
}
