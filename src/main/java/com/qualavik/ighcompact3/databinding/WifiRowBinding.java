/*
 * Inflates or wraps a wifi_row view and keeps typed references to its three children. Both inflate
 * methods inflate the layout and pass its root to bind, which looks up each child by id in order
 * and stops at the first one that is absent.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * View binding for wifi_row. The root must be a ConstraintLayout, and imgLock, imgStrength and
 * lblName must all exist in the layout.
 */
public final class WifiRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView imgStrength;

  @NonNull
  public final TextView lblName;

  private WifiRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgLock,
      @NonNull ImageView imgStrength, @NonNull TextView lblName) {
    this.rootView = rootView;
    this.imgLock = imgLock;
    this.imgStrength = imgStrength;
    this.lblName = lblName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params while the view is added only by
    // the addView below; with a null parent, attachToParent must be false.
    View root = inflater.inflate(R.layout.wifi_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiRowBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the missing view: if
    // imgStrength is absent, the message names it and lblName is never looked up.
    missingId: {
      id = R.id.imgLock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.imgStrength;
      ImageView imgStrength = ViewBindings.findChildViewById(rootView, id);
      if (imgStrength == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new WifiRowBinding((ConstraintLayout) rootView, imgLock, imgStrength, lblName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
