/*
 * Drives a two-page PagerAdapter whose page views already sit inside the container:
 * instantiateItem inflates nothing, wires click listeners to buttons found in the container, and
 * returns the container's child at the given position. One page holds auto, eco and manual (codes
 * 0, 1, 2), the other vacation off, on and holy (codes 10, 11, 12); a dot view moves under the
 * chosen button by constraining its start and end to that button. The chosen codes are kept in
 * lastMode and lastVacationMode, so a changeMode call made before the views are found only stores
 * the code, and instantiateItem later restores both dots without animation. The "holy" flag from
 * ClientManager decides whether the third vacation button appears and which text the off label
 * gets.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

// ADAPTER
public class SpecificModesViewAdapter extends PagerAdapter implements View.OnClickListener
{
    //REGION PRIVATE FIELDS
    private GPClickListener listener = null;
    /**
     * Starts at 0, which is auto; lastVacationMode starts at 0, which matches no vacation case, so
     * that dot stays where the layout puts it until a code from 10 to 12 arrives.
     */
    private int lastMode = 0;
    private int lastVacationMode = 0;

    private ConstraintLayout modesLayout;
    private ConstraintLayout vacationLayout;

    private View viewDot;
    private View viewVacationDot;

    //ENDREGION PRIVATE FIELDS

    //REGION PUBLIC METHODS
    public void setListener(GPClickListener listener)
    {
        this.listener = listener;
    }

    public void changeMode(int mode)
    {
        changeMode(mode, true);
    }

    public void changeVacationMode(int vacationMode)
    {
        changeVacationMode(vacationMode, true);
    }

    //ENDREGION PUBLIC METHODS

    //REGION PRIVATE METHODS
    private void changeVacationMode(int mode, boolean animate)
    {
        // Stored before the null check, so the code is kept even while the views are not yet
        // available.
        lastVacationMode = mode;

        if (viewVacationDot == null || vacationLayout == null)
            return;
        int btnId;
        // Unknown codes leave the dot where it is.
        switch (mode)
        {
            case 10:
                btnId = R.id.btnSpecificVacationOff;
                break;
            case 11:
                btnId = R.id.btnSpecificVacationOn;
                break;
            case 12:
                btnId = R.id.btnSpecificHoly;
                break;
            default:
                return;

        }

        if (animate)
        {
            // A 100 ms AutoTransition animates the coming constraint change inside vacationLayout.
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(vacationLayout, transition);
        }

        // Pinning both start and end to the same button centres the dot under it; for example,
        // code 12 centres it under the holy button.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewVacationDot.getLayoutParams();
        lp.startToStart = btnId;
        lp.endToEnd = btnId;
        viewVacationDot.setLayoutParams(lp);
        viewVacationDot.requestLayout();
    }

    private void changeMode(int mode, boolean animate)
    {
        lastMode = mode;

        if (viewDot == null || modesLayout == null)
            return;
        int btnId;
        switch (mode)
        {
            case 0:
                btnId = R.id.btnSpecificAuto;
                break;
            case 1:
                btnId = R.id.btnSpecificEco;
                break;
            case 2:
                btnId = R.id.btnSpecificManual;
                break;
            default:
                return;

        }

        if (animate)
        {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(modesLayout, transition);
        }

        // Same re-anchoring as for the vacation dot; for example, mode 1 centres the dot under the
        // eco button.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewDot.getLayoutParams();
        lp.startToStart = btnId;
        lp.endToEnd = btnId;
        viewDot.setLayoutParams(lp);
        viewDot.requestLayout();
    }
    //ENDREGION PRIVATE METHODS

    //REGION OVERRIDE METHODS

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == object;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The lookups search the whole container, so each call wires the buttons of both pages
        // again, once per page instantiated.
        View viewBg = container.findViewById(R.id.btnSpecificAuto);
        viewBg.setOnClickListener(this);

        viewBg = container.findViewById(R.id.btnSpecificManual);
        viewBg.setOnClickListener(this);

        viewBg = container.findViewById(R.id.btnSpecificEco);
        viewBg.setOnClickListener(this);

        viewBg = container.findViewById(R.id.btnSpecificVacationOff);
        viewBg.setOnClickListener(this);

        viewBg = container.findViewById(R.id.btnSpecificVacationOn);
        viewBg.setOnClickListener(this);

        View btnVacationOn = container.findViewById(R.id.btnSpecificVacationOn);
        View btnVacationOff = container.findViewById(R.id.btnSpecificVacationOff);
        View btnVacationHoly = container.findViewById(R.id.btnSpecificHoly);
        // The flag defaults to false when it is not stored.
        if (ClientManager.INSTANCE.getItem("holy", false))
        {
            btnVacationHoly.setVisibility(View.VISIBLE);
            btnVacationHoly.setOnClickListener(this);
        }
        else
        {
            // Without the holy option, its button is made invisible and the off and on buttons are
            // given the onefifty dimension as their width.
            btnVacationHoly.setVisibility(View.INVISIBLE);
            btnVacationOff.getLayoutParams().width = (int) btnVacationOff.getContext().getResources().getDimension(R.dimen.onefifty);
            btnVacationOn.getLayoutParams().width = (int) btnVacationOn.getContext().getResources().getDimension(R.dimen.onefifty);
        }

        modesLayout = container.findViewById(R.id.specificModesView);
        viewDot = container.findViewById(R.id.viewSpecificDot);

        viewVacationDot = container.findViewById(R.id.viewSpecificDotVacation);
        vacationLayout = container.findViewById(R.id.specificVacationView);

        // Restores the stored selections without animation now that the views are known.
        changeMode(lastMode, false);
        changeVacationMode(lastVacationMode, false);

        TextView lblOff = container.findViewById(R.id.lblSpecificVacationOff);
        if (ClientManager.INSTANCE.getItem("holy", false))
            lblOff.setText(R.string.none);
        else
            lblOff.setText(R.string.home);

        // Page 0 is the container's first child and page 1 its second.
        return container.getChildAt(position);
    }

    /**
     * Left empty, so the page views stay in the container and are reused by later instantiateItem
     * calls.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    }

    @Override
    public void onClick(View view)
    {
        // With no listener set, clicks are ignored and the dots do not move either.
        if (listener == null)
            return;
        switch (view.getId())
        {
            case R.id.btnSpecificAuto:
                // The listener is told first, then the dot moves with animation.
                listener.onClick(0);
                changeMode(0);
                break;
            case R.id.btnSpecificEco:
                listener.onClick(1);
                changeMode(1);
                break;
            case R.id.btnSpecificManual:
                listener.onClick(2);
                changeMode(2);
                break;
            case R.id.btnSpecificVacationOff:
                listener.onClick(10);
                changeVacationMode(10);
                break;
            case R.id.btnSpecificVacationOn:
                listener.onClick(11);
                changeVacationMode(11);
                break;
            case R.id.btnSpecificHoly:
                listener.onClick(12);
                changeVacationMode(12);
                break;
        }
    }
    //ENDREGION OVERRIDE METHODS
}
