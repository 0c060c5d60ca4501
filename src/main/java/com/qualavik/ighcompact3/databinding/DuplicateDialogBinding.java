/*
 * Binds the duplicate_dialog layout, whose root is a FrameLayout. It exposes cancel and done
 * images, a retry button, failure and name labels, a loader, a unit list and three
 * ConstraintLayout panels: viewStep1, viewStep2 and viewStepFailed. inflate builds the tree and
 * passes it to bind. bind must find all ten children before a binding is created, and each is then
 * held in a final field so callers never search the tree again.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class DuplicateDialogBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView btnCancel;

@NonNull
public final ImageView btnDone;

@NonNull
public final Button btnRetry;

@NonNull
public final TextView lblFailed;

@NonNull
public final TextView lblName;

@NonNull
public final ProgressBar loader;

@NonNull
public final RecyclerView lstUnits;

/**
 * viewStep1, viewStep2 and viewStepFailed share a type. Only their ids, matched in bind, keep each
 * field tied to the right panel.
 */
@NonNull
public final ConstraintLayout viewStep1;

@NonNull
public final ConstraintLayout viewStep2;

@NonNull
public final ConstraintLayout viewStepFailed;

/**
 * The ten parameters are filled positionally from bind. Several share a type (two ImageViews, two
 * TextViews, three ConstraintLayouts), so a misordered call would still compile while binding the
 * wrong views.
 */
private DuplicateDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnDone, @NonNull Button btnRetry, @NonNull TextView lblFailed,
      @NonNull TextView lblName, @NonNull ProgressBar loader, @NonNull RecyclerView lstUnits,
      @NonNull ConstraintLayout viewStep1, @NonNull ConstraintLayout viewStep2,
      @NonNull ConstraintLayout viewStepFailed) {
this.rootView = rootView;
this.btnCancel = btnCancel;
this.btnDone = btnDone;
this.btnRetry = btnRetry;
this.lblFailed = lblFailed;
this.lblName = lblName;
this.loader = loader;
this.lstUnits = lstUnits;
this.viewStep1 = viewStep1;
this.viewStep2 = viewStep2;
this.viewStepFailed = viewStepFailed;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuplicateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params. The view is attached separately,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.duplicate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // The ten lookups follow field order, from btnCancel through viewStepFailed. A missing view
    // stops the search at once, so with btnRetry absent the error names btnRetry, and lblFailed
    // onward are never looked up.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      // btnRetry is typed as a Button, unlike the ImageView cancel and done controls. A view with
      // this id of a different class fails with ClassCastException rather than the missing-view
      // message.
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.lblFailed;
      TextView lblFailed = ViewBindings.findChildViewById(rootView, id);
      if (lblFailed == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lstUnits;
      RecyclerView lstUnits = ViewBindings.findChildViewById(rootView, id);
      if (lstUnits == null) {
        break missingId;
      }

      id = R.id.viewStep1;
      ConstraintLayout viewStep1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1 == null) {
        break missingId;
      }

      id = R.id.viewStep2;
      ConstraintLayout viewStep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2 == null) {
        break missingId;
      }

      id = R.id.viewStepFailed;
      ConstraintLayout viewStepFailed = ViewBindings.findChildViewById(rootView, id);
      if (viewStepFailed == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here. A layout whose root is not a FrameLayout throws
      // ClassCastException even when every child was found.
      return new DuplicateDialogBinding((FrameLayout) rootView, btnCancel, btnDone, btnRetry,
          lblFailed, lblName, loader, lstUnits, viewStep1, viewStep2, viewStepFailed);
    }
    // getResourceName turns the numeric id into a readable "package:id/name" string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
