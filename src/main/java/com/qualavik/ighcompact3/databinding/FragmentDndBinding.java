/*
 * Binds a screen made of three image views, one status image and a status label under a
 * ConstraintLayout root. inflate creates the view tree, attaches it to a parent only when asked,
 * and then hands the root to bind. bind resolves the five children in field order, and the first
 * one it cannot find stops the lookups. In that case no binding is built and the missing view's
 * resource name goes into a NullPointerException.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentDndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClean;

  @NonNull
  public final AppCompatImageView btnDnd;

  @NonNull
  public final AppCompatImageView btnOff;

  @NonNull
  public final AppCompatImageView imgStatus;

  @NonNull
  public final TextView lblCurrentStatus;

  private FragmentDndBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClean, @NonNull AppCompatImageView btnDnd,
      @NonNull AppCompatImageView btnOff, @NonNull AppCompatImageView imgStatus,
      @NonNull TextView lblCurrentStatus) {
    this.rootView = rootView;
    this.btnClean = btnClean;
    this.btnDnd = btnDnd;
    this.btnOff = btnOff;
    this.imgStatus = imgStatus;
    this.lblCurrentStatus = lblCurrentStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only shapes the layout params. The view is attached below when
    // requested, and a null parent with a true flag throws there.
    View root = inflater.inflate(R.layout.fragment_dnd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDndBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three buttons are held as AppCompatImageView, so the views under these ids must be of
      // that class or a subclass, or the assignment throws ClassCastException.
      id = R.id.btnClean;
      AppCompatImageView btnClean = ViewBindings.findChildViewById(rootView, id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.btnDnd;
      AppCompatImageView btnDnd = ViewBindings.findChildViewById(rootView, id);
      if (btnDnd == null) {
        break missingId;
      }

      id = R.id.btnOff;
      AppCompatImageView btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      AppCompatImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.lblCurrentStatus;
      TextView lblCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrentStatus == null) {
        break missingId;
      }

      // By this point all five children are non-null. A root that is not a ConstraintLayout still
      // fails on this cast.
      return new FragmentDndBinding((ConstraintLayout) rootView, btnClean, btnDnd, btnOff,
          imgStatus, lblCurrentStatus);
    }
    // id still holds whichever of the five lookups failed, because each break leaves it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
