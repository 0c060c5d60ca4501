/*
 * Holds typed references to the nineteen child views of the unit_cell_new layout, whose root is a
 * SquareConstraintLayout. The inflate overloads build that tree and pass it to bind. bind resolves
 * every child by id in a fixed order and constructs the binding only if all of them are found;
 * otherwise it throws an exception naming the first absent id. Callers then read the public final
 * fields directly, and getRoot returns the top view.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class UnitCellNewBinding implements ViewBinding {
    /**
     * The root is a project class rather than a framework layout. bind casts to it, so the top
     * element of the layout must be a SquareConstraintLayout or a subclass.
     */
    @NonNull
    private final com.qualavik.ighcompact3.views.SquareConstraintLayout rootView;

    /**
     * btnDown and btnUp are declared as plain View, so the layout may use any view class for them.
     */
    @NonNull
    public final View btnDown;

    @NonNull
    public final View btnUp;

    /**
     * Typed LinearLayout, so callers can use its ViewGroup methods; the view with this id must be
     * a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView imgDownArrow;

    @NonNull
    public final ImageView imgError;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final ImageView imgLock;

    /**
     * Typed FrameLayout, unlike the ImageView fields around it, so the view with id imgMore must
     * be a FrameLayout or a subclass.
     */
    @NonNull
    public final FrameLayout imgMore;

    @NonNull
    public final ImageView imgNote;

    @NonNull
    public final ImageView imgStar;

    /**
     * The only AppCompatImageView field here. The lookup's generic result is cast to that type on
     * assignment.
     */
    @NonNull
    public final AppCompatImageView imgType;

    @NonNull
    public final ImageView imgUpArrow;

    @NonNull
    public final ImageView imgVacation;

    @NonNull
    public final TextView lblIghxOffset;

    @NonNull
    public final AppCompatTextView lblName;

    @NonNull
    public final TextView lblOnTime;

    /**
     * Declared as plain View, but bind still requires it to be present, like every other field.
     */
    @NonNull
    public final View touchBlocker;

    /**
     * A FrameLayout, so callers can add child views to it as they can to any ViewGroup.
     */
    @NonNull
    public final FrameLayout viewConfigurator;

    @NonNull
    public final View viewMode;

    /**
     * Called only from bind. Every argument has already been checked non-null, and the arguments
     * arrive in the same order as the lookups.
     */
    private UnitCellNewBinding(
            @NonNull com.qualavik.ighcompact3.views.SquareConstraintLayout rootView,
            @NonNull View btnDown, @NonNull View btnUp, @NonNull LinearLayout buttonLayout,
            @NonNull ImageView imgDownArrow, @NonNull ImageView imgError,
            @NonNull ImageView imgIcon, @NonNull ImageView imgLock, @NonNull FrameLayout imgMore,
            @NonNull ImageView imgNote, @NonNull ImageView imgStar,
            @NonNull AppCompatImageView imgType, @NonNull ImageView imgUpArrow,
            @NonNull ImageView imgVacation, @NonNull TextView lblIghxOffset,
            @NonNull AppCompatTextView lblName, @NonNull TextView lblOnTime,
            @NonNull View touchBlocker, @NonNull FrameLayout viewConfigurator,
            @NonNull View viewMode) {
        this.rootView = rootView;
        this.btnDown = btnDown;
        this.btnUp = btnUp;
        this.buttonLayout = buttonLayout;
        this.imgDownArrow = imgDownArrow;
        this.imgError = imgError;
        this.imgIcon = imgIcon;
        this.imgLock = imgLock;
        this.imgMore = imgMore;
        this.imgNote = imgNote;
        this.imgStar = imgStar;
        this.imgType = imgType;
        this.imgUpArrow = imgUpArrow;
        this.imgVacation = imgVacation;
        this.lblIghxOffset = lblIghxOffset;
        this.lblName = lblName;
        this.lblOnTime = lblOnTime;
        this.touchBlocker = touchBlocker;
        this.viewConfigurator = viewConfigurator;
        this.viewMode = viewMode;
    }

    @Override
    @NonNull
    public com.qualavik.ighcompact3.views.SquareConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnitCellNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so XML layout params are not matched to any container and the
        // root starts detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnitCellNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. A true attachToParent then
        // adds the root through addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.unit_cell_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnitCellNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // id tracks the current lookup. With nineteen checks in sequence, a layout missing
            // both imgStar and viewMode reports imgStar, because imgStar is checked earlier.
            id = R.id.btnDown;
            View btnDown = ViewBindings.findChildViewById(rootView, id);
            if (btnDown == null) {
                break missingId;
            }

            id = R.id.btnUp;
            View btnUp = ViewBindings.findChildViewById(rootView, id);
            if (btnUp == null) {
                break missingId;
            }

            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.imgDownArrow;
            ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgDownArrow == null) {
                break missingId;
            }

            id = R.id.imgError;
            ImageView imgError = ViewBindings.findChildViewById(rootView, id);
            if (imgError == null) {
                break missingId;
            }

            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.imgLock;
            ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
            if (imgLock == null) {
                break missingId;
            }

            id = R.id.imgMore;
            // The view found under imgMore must be a FrameLayout. Any other class throws
            // ClassCastException here instead of breaking out of the block.
            FrameLayout imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.imgNote;
            ImageView imgNote = ViewBindings.findChildViewById(rootView, id);
            if (imgNote == null) {
                break missingId;
            }

            id = R.id.imgStar;
            ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
            if (imgStar == null) {
                break missingId;
            }

            id = R.id.imgType;
            // Fails with ClassCastException instead of the missing-view exception if the view with
            // this id is not an AppCompatImageView.
            AppCompatImageView imgType = ViewBindings.findChildViewById(rootView, id);
            if (imgType == null) {
                break missingId;
            }

            id = R.id.imgUpArrow;
            ImageView imgUpArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgUpArrow == null) {
                break missingId;
            }

            id = R.id.imgVacation;
            ImageView imgVacation = ViewBindings.findChildViewById(rootView, id);
            if (imgVacation == null) {
                break missingId;
            }

            id = R.id.lblIghxOffset;
            TextView lblIghxOffset = ViewBindings.findChildViewById(rootView, id);
            if (lblIghxOffset == null) {
                break missingId;
            }

            id = R.id.lblName;
            AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
            if (lblName == null) {
                break missingId;
            }

            id = R.id.lblOnTime;
            TextView lblOnTime = ViewBindings.findChildViewById(rootView, id);
            if (lblOnTime == null) {
                break missingId;
            }

            id = R.id.touchBlocker;
            View touchBlocker = ViewBindings.findChildViewById(rootView, id);
            if (touchBlocker == null) {
                break missingId;
            }

            id = R.id.viewConfigurator;
            FrameLayout viewConfigurator = ViewBindings.findChildViewById(rootView, id);
            if (viewConfigurator == null) {
                break missingId;
            }

            id = R.id.viewMode;
            View viewMode = ViewBindings.findChildViewById(rootView, id);
            if (viewMode == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed. The cast throws ClassCastException
            // if rootView is not a SquareConstraintLayout.
            return new UnitCellNewBinding((com.qualavik.ighcompact3.views.SquareConstraintLayout) rootView,
                    btnDown, btnUp, buttonLayout, imgDownArrow, imgError, imgIcon, imgLock,
                    imgMore, imgNote, imgStar, imgType, imgUpArrow, imgVacation, lblIghxOffset,
                    lblName, lblOnTime, touchBlocker, viewConfigurator, viewMode);
        }
        // For example, a missing touchBlocker yields a message ending in ":id/touchBlocker".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
