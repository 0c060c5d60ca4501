/*
 * Collects the six required views of the fragment_wifi_networks layout under a ConstraintLayout
 * root into final typed fields. inflate produces the tree, attaching it to a parent only when
 * asked, and bind looks each view up by id in a fixed order. The first null result ends the search
 * and raises a NullPointerException naming that id, so a returned object always has every field
 * set.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualavik.ighcompact3.R;

public final class FragmentWifiNetworksBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A MaterialButton; a view of another class under this id would fail the cast during the
     * lookup in bind.
     */
    @NonNull
    public final MaterialButton btnRescan;

    @NonNull
    public final AppCompatImageView imgBt;

    @NonNull
    public final TextView lblDescription;

    @NonNull
    public final TextView lblTitle;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar spinner;

    /**
     * Only assigns; every argument was already checked for null in bind.
     */
    private FragmentWifiNetworksBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull MaterialButton btnRescan, @NonNull AppCompatImageView imgBt,
                                        @NonNull TextView lblDescription, @NonNull TextView lblTitle,
                                        @NonNull RecyclerView list, @NonNull ProgressBar spinner) {
        this.rootView = rootView;
        this.btnRescan = btnRescan;
        this.imgBt = imgBt;
        this.lblDescription = lblDescription;
        this.lblTitle = lblTitle;
        this.list = list;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWifiNetworksBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back with no parent, so attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWifiNetworksBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the return value; parent, when given, only informs its
        // layout parameters.
        View root = inflater.inflate(R.layout.fragment_wifi_networks, parent, false);
        // A true attachToParent with a null parent fails at addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWifiNetworksBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every null check breaks out to the throw after this block; only a run where all six
        // lookups succeed returns.
        missingId: {
            id = R.id.btnRescan;
            MaterialButton btnRescan = ViewBindings.findChildViewById(rootView, id);
            if (btnRescan == null) {
                break missingId;
            }

            id = R.id.imgBt;
            AppCompatImageView imgBt = ViewBindings.findChildViewById(rootView, id);
            if (imgBt == null) {
                break missingId;
            }

            id = R.id.lblDescription;
            TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
            if (lblDescription == null) {
                break missingId;
            }

            id = R.id.lblTitle;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            // Example: if list is missing, the four earlier views are found, id stays R.id.list,
            // and spinner is never looked up.
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.spinner;
            ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // child lookups succeeded.
            return new FragmentWifiNetworksBinding((ConstraintLayout) rootView, btnRescan, imgBt,
                    lblDescription, lblTitle, list, spinner);
        }
        // The resource name form of id makes the message show the view's name instead of its
        // integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
