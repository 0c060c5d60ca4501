/*
 * Turns the fragment_keypad layout into one object with its ConstraintLayout root, a keypad
 * ImageView and a FrameLayout. inflate builds the tree and passes the root to bind. bind requires
 * the two children and throws with the missing id otherwise. viewGraphic is not looked up; it is
 * the root itself.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgKeypad;

  @NonNull
  public final FrameLayout remoteButtons;

  /**
   * Holds the same object as rootView, so it and getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout viewGraphic;

  private FragmentKeypadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgKeypad,
      @NonNull FrameLayout remoteButtons, @NonNull ConstraintLayout viewGraphic) {
    this.rootView = rootView;
    this.imgKeypad = imgKeypad;
    this.remoteButtons = remoteButtons;
    this.viewGraphic = viewGraphic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the layout root is returned to bind; a true flag needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgKeypad;
      ImageView imgKeypad = ViewBindings.findChildViewById(rootView, id);
      if (imgKeypad == null) {
        break missingId;
      }

      id = R.id.remoteButtons;
      FrameLayout remoteButtons = ViewBindings.findChildViewById(rootView, id);
      if (remoteButtons == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by lookup, so it has no null check and cannot cause
      // the missing-id exception.
      ConstraintLayout viewGraphic = (ConstraintLayout) rootView;

      return new FragmentKeypadBinding((ConstraintLayout) rootView, imgKeypad, remoteButtons,
          viewGraphic);
    }
    // Only imgKeypad or remoteButtons can be named here, in that order, as package:id/imgKeypad or
    // package:id/remoteButtons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
