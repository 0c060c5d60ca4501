/*
 * Binds the fragment_mod_bus_remote layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up five descendants by id and stores them
 * in final fields next to the root. The root must be a ConstraintLayout and is stored twice, as
 * rootView and as viewGraphic, so both fields refer to the same object. Whether a caller inflates
 * fresh views or binds an already inflated root, a missing child id fails inside bind with a
 * NullPointerException naming that id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.CustomDialView;

public final class FragmentModBusRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ImageView imgRemoteBackground;

  @NonNull
  public final FrameLayout remoteButtons;

  @NonNull
  public final CustomDialView remoteCircle;

  @NonNull
  public final RelativeLayout remoteFrontArea;

  @NonNull
  public final ConstraintLayout viewGraphic;

  private FragmentModBusRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgError, @NonNull ImageView imgRemoteBackground,
      @NonNull FrameLayout remoteButtons, @NonNull CustomDialView remoteCircle,
      @NonNull RelativeLayout remoteFrontArea, @NonNull ConstraintLayout viewGraphic) {
    this.rootView = rootView;
    this.imgError = imgError;
    this.imgRemoteBackground = imgRemoteBackground;
    this.remoteButtons = remoteButtons;
    this.remoteCircle = remoteCircle;
    this.remoteFrontArea = remoteFrontArea;
    this.viewGraphic = viewGraphic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModBusRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModBusRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the call returns the layout root rather
    // than parent; parent only supplies layout parameters. When attachToParent is true the root is
    // added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mod_bus_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModBusRemoteBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view not found.
    // For example, a layout without remoteCircle exits here with id equal to R.id.remoteCircle,
    // and remoteFrontArea is never searched.
    missingId: {
      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgRemoteBackground;
      ImageView imgRemoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoteBackground == null) {
        break missingId;
      }

      id = R.id.remoteButtons;
      FrameLayout remoteButtons = ViewBindings.findChildViewById(rootView, id);
      if (remoteButtons == null) {
        break missingId;
      }

      id = R.id.remoteCircle;
      CustomDialView remoteCircle = ViewBindings.findChildViewById(rootView, id);
      if (remoteCircle == null) {
        break missingId;
      }

      id = R.id.remoteFrontArea;
      RelativeLayout remoteFrontArea = ViewBindings.findChildViewById(rootView, id);
      if (remoteFrontArea == null) {
        break missingId;
      }

      // viewGraphic is not looked up: it is the root cast again, so a root of any other type
      // throws ClassCastException here.
      ConstraintLayout viewGraphic = (ConstraintLayout) rootView;

      return new FragmentModBusRemoteBinding((ConstraintLayout) rootView, imgError,
          imgRemoteBackground, remoteButtons, remoteCircle, remoteFrontArea, viewGraphic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
