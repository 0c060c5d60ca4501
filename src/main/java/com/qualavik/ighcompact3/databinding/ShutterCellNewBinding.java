/*
 * Binds a shutter cell layout whose root is a SquareConstraintLayout and exposes eighteen of its
 * child views as public final fields. Both inflate overloads build the view tree from the
 * shutter_cell_new layout and pass it to bind. bind looks up each child by id in a fixed order and
 * hands the results to the private constructor, so every instance holds a non-null reference to
 * each view. If any id is not found, bind stops at the first gap and throws a NullPointerException
 * that names that resource, so a partly filled binding is never returned.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.SquareConstraintLayout;

public final class ShutterCellNewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a SquareConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final View btnDown;

  @NonNull
  public final View btnUp;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgLock;

  /**
   * Holds a FrameLayout, not an ImageView, so ImageView methods such as setImageResource cannot be
   * called on it directly.
   */
  @NonNull
  public final FrameLayout imgMore;

  @NonNull
  public final ImageView imgNote;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final AppCompatImageView imgType;

  @NonNull
  public final ImageView imgUpArrow;

  @NonNull
  public final ImageView imgVacation;

  @NonNull
  public final TextView lblIghxOffset;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final View touchBlocker;

  @NonNull
  public final LinearLayout viewConfigurator;

  @NonNull
  public final View viewMode;

  private ShutterCellNewBinding(@NonNull SquareConstraintLayout rootView, @NonNull View btnDown,
      @NonNull View btnUp, @NonNull LinearLayout buttonLayout, @NonNull ImageView imgDownArrow,
      @NonNull ImageView imgError, @NonNull ImageView imgIcon, @NonNull ImageView imgLock,
      @NonNull FrameLayout imgMore, @NonNull ImageView imgNote, @NonNull ImageView imgStar,
      @NonNull AppCompatImageView imgType, @NonNull ImageView imgUpArrow,
      @NonNull ImageView imgVacation, @NonNull TextView lblIghxOffset,
      @NonNull AppCompatTextView lblName, @NonNull View touchBlocker,
      @NonNull LinearLayout viewConfigurator, @NonNull View viewMode) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.buttonLayout = buttonLayout;
    this.imgDownArrow = imgDownArrow;
    this.imgError = imgError;
    this.imgIcon = imgIcon;
    this.imgLock = imgLock;
    this.imgMore = imgMore;
    this.imgNote = imgNote;
    this.imgStar = imgStar;
    this.imgType = imgType;
    this.imgUpArrow = imgUpArrow;
    this.imgVacation = imgVacation;
    this.lblIghxOffset = lblIghxOffset;
    this.lblName = lblName;
    this.touchBlocker = touchBlocker;
    this.viewConfigurator = viewConfigurator;
    this.viewMode = viewMode;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShutterCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShutterCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams that suit the parent's type, while false
    // makes inflate return the inflated view itself rather than the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.shutter_cell_new, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShutterCellNewBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // The lookups run in this order and the first failure decides the reported id; for example, if
    // both imgLock and viewMode are absent, id still holds R.id.imgLock when the block is left,
    // and the error names imgLock.
    missingId: {
      id = R.id.btnDown;
      View btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btnUp;
      View btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.imgMore;
      FrameLayout imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgNote;
      ImageView imgNote = ViewBindings.findChildViewById(rootView, id);
      if (imgNote == null) {
        break missingId;
      }

      id = R.id.imgStar;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.imgType;
      AppCompatImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.imgUpArrow;
      ImageView imgUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgUpArrow == null) {
        break missingId;
      }

      id = R.id.imgVacation;
      ImageView imgVacation = ViewBindings.findChildViewById(rootView, id);
      if (imgVacation == null) {
        break missingId;
      }

      id = R.id.lblIghxOffset;
      TextView lblIghxOffset = ViewBindings.findChildViewById(rootView, id);
      if (lblIghxOffset == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.touchBlocker;
      View touchBlocker = ViewBindings.findChildViewById(rootView, id);
      if (touchBlocker == null) {
        break missingId;
      }

      id = R.id.viewConfigurator;
      LinearLayout viewConfigurator = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigurator == null) {
        break missingId;
      }

      id = R.id.viewMode;
      View viewMode = ViewBindings.findChildViewById(rootView, id);
      if (viewMode == null) {
        break missingId;
      }

      // Even when every child is found, this cast throws ClassCastException if the root passed to
      // bind is not a SquareConstraintLayout.
      return new ShutterCellNewBinding((SquareConstraintLayout) rootView, btnDown, btnUp,
          buttonLayout, imgDownArrow, imgError, imgIcon, imgLock, imgMore, imgNote, imgStar,
          imgType, imgUpArrow, imgVacation, lblIghxOffset, lblName, touchBlocker, viewConfigurator,
          viewMode);
    }
    // getResourceName turns the int id into its package:type/entry form, such as a name ending in
    // id/btnUp; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
