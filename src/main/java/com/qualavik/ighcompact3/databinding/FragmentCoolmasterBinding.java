/*
 * Binds the fragment_coolmaster layout to typed fields. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up each required child by id, stops at the first one
 * absent, and hands the views it found to the private constructor. Fields are final and set only
 * there, so a binding never changes after it is created.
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

public final class FragmentCoolmasterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private FragmentCoolmasterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRemoteBackground, @NonNull FrameLayout remoteButtons,
      @NonNull CustomDialView remoteCircle, @NonNull RelativeLayout remoteFrontArea,
      @NonNull ConstraintLayout viewGraphic) {
    this.rootView = rootView;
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
  public static FragmentCoolmasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoolmasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which bind expects, while
    // parent still supplies layout parameters; attaching is then done by hand. attachToParent true
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_coolmaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoolmasterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgRemoteBackground;
      // findChildViewById searches beneath the root. A null here means this layout lacks the id,
      // and the break carries that id out of the block.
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

      // Not looked up: this is the root itself, so viewGraphic and getRoot() return the same
      // ConstraintLayout.
      ConstraintLayout viewGraphic = (ConstraintLayout) rootView;

      return new FragmentCoolmasterBinding((ConstraintLayout) rootView, imgRemoteBackground,
          remoteButtons, remoteCircle, remoteFrontArea, viewGraphic);
    }
    // Reached only through a break. For example, if remoteCircle is absent, the two earlier
    // lookups succeeded and the message names remoteCircle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
