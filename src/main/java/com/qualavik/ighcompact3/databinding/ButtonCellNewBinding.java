/*
 * Holds the views of the button_cell_new layout, whose root is the app's SquareConstraintLayout.
 * The layout has an icon, a star image, name and operation labels, an inner ConstraintLayout, and
 * eight plain Views named as LEDs: top, bottom, three left and three right. inflate creates the
 * tree and passes its root to bind, which looks up all thirteen children in a fixed order and only
 * then calls the private constructor, so every field is non-null on any binding handed out. If a
 * child is absent, the remaining lookups are skipped and a NullPointerException names the absent
 * ID.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.SquareConstraintLayout;

public final class ButtonCellNewBinding implements ViewBinding {
  /**
   * Typed as SquareConstraintLayout, so getRoot gives callers that type without a cast; bind
   * performs the cast once.
   */
  @NonNull
  private final SquareConstraintLayout rootView;

  /**
   * The eight LED fields are typed as plain View, so only View methods are available on them
   * without a further cast.
   */
  @NonNull
  public final View bottomLed;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final AppCompatTextView lblOperation;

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

  /**
   * Private; its only caller is bind, after every lookup has succeeded.
   */
  private ButtonCellNewBinding(@NonNull SquareConstraintLayout rootView, @NonNull View bottomLed,
      @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatImageView imgIcon,
      @NonNull ImageView imgStar, @NonNull AppCompatTextView lblName,
      @NonNull AppCompatTextView lblOperation, @NonNull View left1Led, @NonNull View left2Led,
      @NonNull View left3Led, @NonNull View right1Led, @NonNull View right2Led,
      @NonNull View right3Led, @NonNull View topLed) {
    this.rootView = rootView;
    this.bottomLed = bottomLed;
    this.constraintLayout2 = constraintLayout2;
    this.imgIcon = imgIcon;
    this.imgStar = imgStar;
    this.lblName = lblName;
    this.lblOperation = lblOperation;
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
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the cell root. A true flag with a null
    // parent throws NullPointerException on addView below.
    View root = inflater.inflate(R.layout.button_cell_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCellNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottomLed;
      // bottomLed is searched first, so if it and later children are all missing, the error names
      // bottomLed alone.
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

      id = R.id.imgStar;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblOperation;
      AppCompatTextView lblOperation = ViewBindings.findChildViewById(rootView, id);
      if (lblOperation == null) {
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

      // Reached only when all thirteen lookups returned non-null. The cast fails with
      // ClassCastException if the given root is another kind of view.
      return new ButtonCellNewBinding((SquareConstraintLayout) rootView, bottomLed,
          constraintLayout2, imgIcon, imgStar, lblName, lblOperation, left1Led, left2Led, left3Led,
          right1Led, right2Led, right3Led, topLed);
    }
    // id holds the last ID assigned before the break. With the first twelve children present and
    // topLed absent, id is R.id.topLed and the message carries topLed's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
