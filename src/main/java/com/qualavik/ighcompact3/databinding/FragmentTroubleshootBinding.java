/*
 * Gives typed access to the views of the fragment_troubleshoot layout. Creation goes through
 * inflate, which builds the tree and optionally attaches it, then through bind, which looks up
 * nine required views below the root in a fixed order and throws a NullPointerException naming the
 * first missing one. Once built, the object only holds final references, so it stays tied to the
 * one view tree it was bound from.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;

/**
 * The private constructor means any instance has passed every check in bind.
 */
public final class FragmentTroubleshootBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircularProgressButton btnStart;

    @NonNull
    public final TextView lblProgress;

    @NonNull
    public final TextView lblTitle;

    @NonNull
    public final RecyclerView mainList;

    @NonNull
    public final AppCompatRadioButton radioAll;

    /**
     * radioGroup and the three radio buttons are bound as independent fields; bind does not check
     * that the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final AppCompatRadioButton radioOff;

    @NonNull
    public final AppCompatRadioButton radioOn;

    @NonNull
    public final RecyclerView resultList;

    /**
     * Takes the already-verified views in the same order bind found them and just stores them.
     */
    private FragmentTroubleshootBinding(@NonNull LinearLayout rootView,
                                        @NonNull CircularProgressButton btnStart, @NonNull TextView lblProgress,
                                        @NonNull TextView lblTitle, @NonNull RecyclerView mainList,
                                        @NonNull AppCompatRadioButton radioAll, @NonNull RadioGroup radioGroup,
                                        @NonNull AppCompatRadioButton radioOff, @NonNull AppCompatRadioButton radioOn,
                                        @NonNull RecyclerView resultList) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.lblProgress = lblProgress;
        this.lblTitle = lblTitle;
        this.mainList = mainList;
        this.radioAll = radioAll;
        this.radioGroup = radioGroup;
        this.radioOff = radioOff;
        this.radioOn = radioOn;
        this.resultList = resultList;
    }

    /**
     * Returns the outer LinearLayout that bind cast from the view it was given.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the root is returned detached and without a
     * parent to derive layout parameters from.
     */
    @NonNull
    public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so inflate returns the layout root instead of parent, which is
        // what bind expects; attaching is then done separately, and only when asked.
        View root = inflater.inflate(R.layout.fragment_troubleshoot, parent, false);
        // With attachToParent true a null parent makes addView throw, so callers that attach must
        // supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Calling this on a view from another layout fails as soon as an id is absent, or a found view
     * or the root has an unexpected class.
     */
    @NonNull
    public static FragmentTroubleshootBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks to the code after this block with id still set to the view
        // that was not found; a full pass instead returns from inside it.
        missingId: {
            id = R.id.btnStart;
            CircularProgressButton btnStart = ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            // Example: if btnStart is present but lblProgress is missing, id holds
            // R.id.lblProgress when the break happens, and the seven remaining lookups are never
            // made.
            id = R.id.lblProgress;
            TextView lblProgress = ViewBindings.findChildViewById(rootView, id);
            if (lblProgress == null) {
                break missingId;
            }

            id = R.id.lblTitle;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            id = R.id.mainList;
            RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
            if (mainList == null) {
                break missingId;
            }

            id = R.id.radioAll;
            AppCompatRadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
            if (radioAll == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioOff;
            AppCompatRadioButton radioOff = ViewBindings.findChildViewById(rootView, id);
            if (radioOff == null) {
                break missingId;
            }

            id = R.id.radioOn;
            AppCompatRadioButton radioOn = ViewBindings.findChildViewById(rootView, id);
            if (radioOn == null) {
                break missingId;
            }

            id = R.id.resultList;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root class throws ClassCastException
            // here.
            return new FragmentTroubleshootBinding((LinearLayout) rootView, btnStart, lblProgress,
                    lblTitle, mainList, radioAll, radioGroup, radioOff, radioOn, resultList);
        }
        // The id is turned into its resource name for the message, so the report reads like
        // "package:id/lblProgress" instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
