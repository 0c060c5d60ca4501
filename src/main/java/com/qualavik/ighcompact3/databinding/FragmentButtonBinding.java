/*
 * Gives typed access to the views of the fragment_button layout: a ConstraintLayout root, a nested
 * ConstraintLayout, an icon, a label, and seven plain View fields for the top, the bottom, three
 * left and three right positions. Either inflate overload inflates the layout and passes its root
 * to bind. bind resolves the eleven children in field declaration order and throws on the first
 * one missing. The constructor is private and only bind calls it, so every instance carries
 * non-null references and a root already cast to ConstraintLayout.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLed;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatTextView lblButtonText;

  @NonNull
  public final View left1Led;

  @NonNull
  public final View left2Led;

  @NonNull
  public final View left3Led;

  @NonNull
  public final View right1Led;

  @NonNull
  public final View right2Led;

  @NonNull
  public final View right3Led;

  @NonNull
  public final View topLed;

  private FragmentButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLed,
      @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatImageView imgIcon,
      @NonNull AppCompatTextView lblButtonText, @NonNull View left1Led, @NonNull View left2Led,
      @NonNull View left3Led, @NonNull View right1Led, @NonNull View right2Led,
      @NonNull View right3Led, @NonNull View topLed) {
    this.rootView = rootView;
    this.bottomLed = bottomLed;
    this.constraintLayout2 = constraintLayout2;
    this.imgIcon = imgIcon;
    this.lblButtonText = lblButtonText;
    this.left1Led = left1Led;
    this.left2Led = left2Led;
    this.left3Led = left3Led;
    this.right1Led = right1Led;
    this.right2Led = right2Led;
    this.right3Led = right3Led;
    this.topLed = topLed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's root, not parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null, so if both bottomLed and topLed are absent, the error
      // names bottomLed because it is checked first.
      id = R.id.bottomLed;
      View bottomLed = ViewBindings.findChildViewById(rootView, id);
      if (bottomLed == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblButtonText;
      // A view of another class under this id makes the generic lookup's assignment throw
      // ClassCastException rather than return null.
      AppCompatTextView lblButtonText = ViewBindings.findChildViewById(rootView, id);
      if (lblButtonText == null) {
        break missingId;
      }

      id = R.id.left1Led;
      View left1Led = ViewBindings.findChildViewById(rootView, id);
      if (left1Led == null) {
        break missingId;
      }

      id = R.id.left2Led;
      View left2Led = ViewBindings.findChildViewById(rootView, id);
      if (left2Led == null) {
        break missingId;
      }

      id = R.id.left3Led;
      View left3Led = ViewBindings.findChildViewById(rootView, id);
      if (left3Led == null) {
        break missingId;
      }

      id = R.id.right1Led;
      View right1Led = ViewBindings.findChildViewById(rootView, id);
      if (right1Led == null) {
        break missingId;
      }

      id = R.id.right2Led;
      View right2Led = ViewBindings.findChildViewById(rootView, id);
      if (right2Led == null) {
        break missingId;
      }

      id = R.id.right3Led;
      View right3Led = ViewBindings.findChildViewById(rootView, id);
      if (right3Led == null) {
        break missingId;
      }

      id = R.id.topLed;
      View topLed = ViewBindings.findChildViewById(rootView, id);
      if (topLed == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new FragmentButtonBinding((ConstraintLayout) rootView, bottomLed, constraintLayout2,
          imgIcon, lblButtonText, left1Led, left2Led, left3Led, right1Led, right2Led, right3Led,
          topLed);
    }
    // id is the last value assigned before the break, so the message names the failed lookup in
    // getResourceName's full form, such as com.qualavik.ighcompact3:id/left2Led.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
