/*
 * Binds the dmx_unit_state_cell layout: a ConstraintLayout root holding two AppCompatImageViews,
 * currentColor and imgIcon, and a TextView lblName. inflate creates the views and delegates to
 * bind, which resolves all three children by id and stores them in final fields. A binding
 * therefore exists only when every one of these children is present.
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

public final class DmxUnitStateCellBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView currentColor;

@NonNull
public final AppCompatImageView imgIcon;

@NonNull
public final TextView lblName;

private DmxUnitStateCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView currentColor, @NonNull AppCompatImageView imgIcon,
      @NonNull TextView lblName) {
this.rootView = rootView;
this.currentColor = currentColor;
this.imgIcon = imgIcon;
this.lblName = lblName;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmxUnitStateCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmxUnitStateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params. Attachment
    // happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dmx_unit_state_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmxUnitStateCellBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // Lookups run in field order: currentColor, imgIcon, lblName. If currentColor and imgIcon are
    // found but lblName is not, id still equals R.id.lblName when the break fires, so lblName's
    // resource name is reported.
    missingId: {
      id = R.id.currentColor;
      // findChildViewById searches the views under rootView and returns the result typed to the
      // variable. A view with this id but of another class fails with ClassCastException, not with
      // the missing-view message.
      AppCompatImageView currentColor = ViewBindings.findChildViewById(rootView, id);
      if (currentColor == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // Constructor arguments are positional, so their order must match the constructor's
      // parameter list.
      return new DmxUnitStateCellBinding((ConstraintLayout) rootView, currentColor, imgIcon, lblName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
