/*
 * Wraps one inflated scenario_share_dialog layout and exposes its views as typed final fields, so
 * callers can reach them without their own ID lookups. Both inflate overloads end in bind, which
 * is the only path to the private constructor. bind resolves every required ID under the given
 * root. It either returns a complete instance or throws, naming the first ID it could not find. An
 * instance holds nothing beyond these view references, and getRoot hands back the layout's
 * ConstraintLayout root.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * Every field is final and set once in the constructor, and bind rejects any null view first. So
 * no field of a returned instance is ever null, and none can change after construction.
 */
public final class ScenarioShareDialogBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts its argument to ConstraintLayout, so a
     * root of any other view type fails with ClassCastException once all lookups have passed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnCreateLink;

    @NonNull
    public final AppCompatImageView btnEdit;

    @NonNull
    public final TextView btnEntireDay;

    @NonNull
    public final TextView btnExpires;

    @NonNull
    public final TextView btnFriday;

    @NonNull
    public final TextView btnFrom;

    @NonNull
    public final TextView btnMaximumActivations;

    @NonNull
    public final TextView btnMonday;

    @NonNull
    public final ImageView btnNeverExpire;

    @NonNull
    public final TextView btnSaturday;

    @NonNull
    public final TextView btnSunday;

    @NonNull
    public final TextView btnThursday;

    @NonNull
    public final TextView btnTuesday;

    @NonNull
    public final TextView btnWednesday;

    @NonNull
    public final LinearLayout daysContainer;

    @NonNull
    public final TextView lblScenarioName;

    /**
     * Typed as EditText rather than TextView, so callers get the editable text API without
     * casting.
     */
    @NonNull
    public final EditText shareLinkText;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    /**
     * Private, so bind is the only way to build an instance. It does no null checks itself and
     * relies on bind having checked every argument.
     */
    private ScenarioShareDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCreateLink,
            @NonNull AppCompatImageView btnEdit, @NonNull TextView btnEntireDay, @NonNull TextView btnExpires,
            @NonNull TextView btnFriday, @NonNull TextView btnFrom, @NonNull TextView btnMaximumActivations,
            @NonNull TextView btnMonday, @NonNull ImageView btnNeverExpire, @NonNull TextView btnSaturday,
            @NonNull TextView btnSunday, @NonNull TextView btnThursday, @NonNull TextView btnTuesday,
            @NonNull TextView btnWednesday, @NonNull LinearLayout daysContainer, @NonNull TextView lblScenarioName,
            @NonNull EditText shareLinkText, @NonNull TextView textView15, @NonNull TextView textView16) {
        this.rootView = rootView;
        this.btnCreateLink = btnCreateLink;
        this.btnEdit = btnEdit;
        this.btnEntireDay = btnEntireDay;
        this.btnExpires = btnExpires;
        this.btnFriday = btnFriday;
        this.btnFrom = btnFrom;
        this.btnMaximumActivations = btnMaximumActivations;
        this.btnMonday = btnMonday;
        this.btnNeverExpire = btnNeverExpire;
        this.btnSaturday = btnSaturday;
        this.btnSunday = btnSunday;
        this.btnThursday = btnThursday;
        this.btnTuesday = btnTuesday;
        this.btnWednesday = btnWednesday;
        this.daysContainer = daysContainer;
        this.lblScenarioName = lblScenarioName;
        this.shareLinkText = shareLinkText;
        this.textView15 = textView15;
        this.textView16 = textView16;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's layout_
     * attributes take no effect until the view is added to a container.
     */
    @NonNull
    public static ScenarioShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true needs a non-null parent, or parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ScenarioShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach. With attach on, it would return parent
        // instead of the inflated root, and bind would then cast and search the wrong view.
        // Passing parent still lets the inflater derive layout params for the root.
        View root = inflater.inflate(R.layout.scenario_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the 19 required views one at a time, in field order, and stops at the first one that
     * is missing.
     */
    @NonNull
    public static ScenarioShareDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id always holds the ID currently being looked up, so after a break the code below knows
        // which view was absent. For example, if btnCreateLink is found but btnEdit is not, id is
        // R.id.btnEdit at the break, the exception names btnEdit, and the 17 later IDs are never
        // checked.
        missingId: {
            id = R.id.btnCreateLink;
            // findChildViewById searches the root's descendants, not the root itself. The result
            // is cast to the assigned type, so a view that has the right ID but the wrong class
            // throws ClassCastException here instead of yielding null.
            TextView btnCreateLink = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateLink == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            AppCompatImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btnEntireDay;
            TextView btnEntireDay = ViewBindings.findChildViewById(rootView, id);
            if (btnEntireDay == null) {
                break missingId;
            }

            id = R.id.btnExpires;
            TextView btnExpires = ViewBindings.findChildViewById(rootView, id);
            if (btnExpires == null) {
                break missingId;
            }

            id = R.id.btnFriday;
            TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
            if (btnFriday == null) {
                break missingId;
            }

            id = R.id.btnFrom;
            TextView btnFrom = ViewBindings.findChildViewById(rootView, id);
            if (btnFrom == null) {
                break missingId;
            }

            id = R.id.btnMaximumActivations;
            TextView btnMaximumActivations = ViewBindings.findChildViewById(rootView, id);
            if (btnMaximumActivations == null) {
                break missingId;
            }

            id = R.id.btnMonday;
            TextView btnMonday = ViewBindings.findChildViewById(rootView, id);
            if (btnMonday == null) {
                break missingId;
            }

            id = R.id.btnNeverExpire;
            ImageView btnNeverExpire = ViewBindings.findChildViewById(rootView, id);
            if (btnNeverExpire == null) {
                break missingId;
            }

            id = R.id.btnSaturday;
            TextView btnSaturday = ViewBindings.findChildViewById(rootView, id);
            if (btnSaturday == null) {
                break missingId;
            }

            id = R.id.btnSunday;
            TextView btnSunday = ViewBindings.findChildViewById(rootView, id);
            if (btnSunday == null) {
                break missingId;
            }

            id = R.id.btnThursday;
            TextView btnThursday = ViewBindings.findChildViewById(rootView, id);
            if (btnThursday == null) {
                break missingId;
            }

            id = R.id.btnTuesday;
            TextView btnTuesday = ViewBindings.findChildViewById(rootView, id);
            if (btnTuesday == null) {
                break missingId;
            }

            id = R.id.btnWednesday;
            TextView btnWednesday = ViewBindings.findChildViewById(rootView, id);
            if (btnWednesday == null) {
                break missingId;
            }

            id = R.id.daysContainer;
            LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
            if (daysContainer == null) {
                break missingId;
            }

            id = R.id.lblScenarioName;
            TextView lblScenarioName = ViewBindings.findChildViewById(rootView, id);
            if (lblScenarioName == null) {
                break missingId;
            }

            id = R.id.shareLinkText;
            EditText shareLinkText = ViewBindings.findChildViewById(rootView, id);
            if (shareLinkText == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            // Reached only when all 19 lookups returned non-null views.
            return new ScenarioShareDialogBinding((ConstraintLayout) rootView, btnCreateLink, btnEdit, btnEntireDay,
                    btnExpires, btnFriday, btnFrom, btnMaximumActivations, btnMonday, btnNeverExpire, btnSaturday,
                    btnSunday, btnThursday, btnTuesday, btnWednesday, daysContainer, lblScenarioName, shareLinkText,
                    textView15, textView16);
        }
        // Reached only through a break. getResourceName turns the numeric ID into a name of the
        // form package:id/entry for the message. It throws Resources.NotFoundException itself if
        // the root's resources do not know that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
