/*
 * Binds the dnd_group_cell layout: a ConstraintLayout root with an image, imgCrown, and two
 * labels, lblGroup and lblName. inflate creates the tree and hands it to bind. bind looks up the
 * three children in that order and keeps them in final fields for direct access.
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

public final class DndGroupCellBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView imgCrown;

@NonNull
public final TextView lblGroup;

@NonNull
public final TextView lblName;

private DndGroupCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCrown, @NonNull TextView lblGroup, @NonNull TextView lblName) {
this.rootView = rootView;
this.imgCrown = imgCrown;
this.lblGroup = lblGroup;
this.lblName = lblName;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DndGroupCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndGroupCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Adding to it is done manually below, and that call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dnd_group_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndGroupCellBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // Each null lookup breaks out of the block with id still set to the view just sought. For
    // example, with imgCrown present and lblGroup missing, the exception names lblGroup, and
    // lblName is never searched.
    missingId: {
      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.lblGroup;
      TextView lblGroup = ViewBindings.findChildViewById(rootView, id);
      if (lblGroup == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // lblGroup and lblName are both TextViews, so swapping these two arguments would still
      // compile but bind the wrong labels. The order here must follow the constructor.
      return new DndGroupCellBinding((ConstraintLayout) rootView, imgCrown, lblGroup, lblName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
