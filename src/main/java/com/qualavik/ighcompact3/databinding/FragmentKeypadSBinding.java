/*
 * Binds the fragment_keypad_s layout in the same shape as FragmentKeypadBinding: a
 * ConstraintLayout root, an ImageView and a FrameLayout found by id. viewGraphic is taken from the
 * root. inflate builds the tree and passes its root to bind, which throws with the first missing
 * id.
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

public final class FragmentKeypadSBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgKeypad;

  @NonNull
  public final FrameLayout remoteButtons;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout viewGraphic;

  private FragmentKeypadSBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgKeypad,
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
  public static FragmentKeypadSBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from FragmentKeypadBinding; the ids looked up in bind are
    // the same names, resolved in this layout's tree.
    View root = inflater.inflate(R.layout.fragment_keypad_s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadSBinding bind(@NonNull View rootView) {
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

      // Assigned by casting the root rather than searching, so it is never null and never triggers
      // the exception path.
      ConstraintLayout viewGraphic = (ConstraintLayout) rootView;

      return new FragmentKeypadSBinding((ConstraintLayout) rootView, imgKeypad, remoteButtons,
          viewGraphic);
    }
    // Reached only when imgKeypad or remoteButtons is absent; id holds whichever lookup failed
    // first, and its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
