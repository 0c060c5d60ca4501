/*
 * Binds the fragment_unit_settings layout: inflate builds the tree from the layout and bind
 * collects five required views from below its FrameLayout root into final fields. The lookups run
 * in a fixed order and stop at the first missing view, whose resource name goes into the thrown
 * NullPointerException. No instance exists unless all five were found.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress2;

public final class FragmentUnitSettingsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnStop;

    /**
     * Typed as GPCircularProgress2, so a view of another class under this id would fail the
     * lookup's cast in bind.
     */
    @NonNull
    public final GPCircularProgress2 loadingScheds;

    @NonNull
    public final RecyclerView lstSettings;

    @NonNull
    public final TextView txtPercent;

    /**
     * A RelativeLayout container found by id; bind only verifies it exists, not which of the other
     * views it holds.
     */
    @NonNull
    public final RelativeLayout viewLoadingScheds;

    private FragmentUnitSettingsBinding(@NonNull FrameLayout rootView, @NonNull Button btnStop,
                                        @NonNull GPCircularProgress2 loadingScheds,
                                        @NonNull RecyclerView lstSettings, @NonNull TextView txtPercent,
                                        @NonNull RelativeLayout viewLoadingScheds) {
        this.rootView = rootView;
        this.btnStop = btnStop;
        this.loadingScheds = loadingScheds;
        this.lstSettings = lstSettings;
        this.txtPercent = txtPercent;
        this.viewLoadingScheds = viewLoadingScheds;
    }

    /**
     * Returns the FrameLayout root as cast in bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUnitSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUnitSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // With false here, inflate returns the inflated layout root even when a parent is given;
        // the parent only shapes its layout parameters.
        View root = inflater.inflate(R.layout.fragment_unit_settings, parent, false);
        // Adding the root manually keeps a single path through bind whether or not the view is
        // attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUnitSettingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break from any null check below exits this block and reaches the throw; falling
        // through to the return is possible only when all five views were found.
        missingId: {
            id = R.id.btnStop;
            Button btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }

            id = R.id.loadingScheds;
            GPCircularProgress2 loadingScheds = ViewBindings.findChildViewById(rootView, id);
            if (loadingScheds == null) {
                break missingId;
            }

            id = R.id.lstSettings;
            RecyclerView lstSettings = ViewBindings.findChildViewById(rootView, id);
            if (lstSettings == null) {
                break missingId;
            }

            // E.g. with txtPercent absent, btnStop, loadingScheds and lstSettings are found, id is
            // left at R.id.txtPercent, and viewLoadingScheds is never looked up.
            id = R.id.txtPercent;
            TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
            if (txtPercent == null) {
                break missingId;
            }

            id = R.id.viewLoadingScheds;
            RelativeLayout viewLoadingScheds = ViewBindings.findChildViewById(rootView, id);
            if (viewLoadingScheds == null) {
                break missingId;
            }

            // Casting rootView requires the layout's outermost element to be a FrameLayout.
            return new FragmentUnitSettingsBinding((FrameLayout) rootView, btnStop, loadingScheds,
                    lstSettings, txtPercent, viewLoadingScheds);
        }
        // Reached only via a break, so id always names the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
