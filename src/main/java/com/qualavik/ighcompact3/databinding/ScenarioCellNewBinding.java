/*
 * Holds the views of the scenario_cell_new layout: a SquareConstraintLayout root, five ImageViews,
 * an AppCompatTextView, a GPLoading and a plain View. inflate and bind cooperate the same way
 * throughout: inflate builds the tree without attaching, optionally adds it to parent, then bind
 * looks up each child by id. bind checks the eight children in the order of the fields and stops
 * at the first one not found, so a returned binding never has a null field.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;
import com.qualavik.ighcompact3.views.SquareConstraintLayout;

public final class ScenarioCellNewBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final ImageView btnExtra;

  @NonNull
  public final ImageView imgEye;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgNote;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final AppCompatTextView lblName;

  /**
   * Typed as GPLoading, so the view with this id must be that class or a subclass; a different
   * class fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final GPLoading loader;

  /**
   * Declared as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewTransparent;

  private ScenarioCellNewBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull ImageView btnExtra, @NonNull ImageView imgEye, @NonNull ImageView imgIcon,
      @NonNull ImageView imgNote, @NonNull ImageView imgStar, @NonNull AppCompatTextView lblName,
      @NonNull GPLoading loader, @NonNull View viewTransparent) {
    this.rootView = rootView;
    this.btnExtra = btnExtra;
    this.imgEye = imgEye;
    this.imgIcon = imgIcon;
    this.imgNote = imgNote;
    this.imgStar = imgStar;
    this.lblName = lblName;
    this.loader = loader;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scenario_cell_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioCellNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always names the view being looked up; a break leaves it on that view, and the code after
    // the block turns it into the exception message.
    missingId: {
      id = R.id.btnExtra;
      ImageView btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
        break missingId;
      }

      id = R.id.imgEye;
      ImageView imgEye = ViewBindings.findChildViewById(rootView, id);
      if (imgEye == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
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

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.viewTransparent;
      View viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // All eight lookups have passed here; the remaining requirement is that the root is a
      // SquareConstraintLayout.
      return new ScenarioCellNewBinding((SquareConstraintLayout) rootView, btnExtra, imgEye,
          imgIcon, imgNote, imgStar, lblName, loader, viewTransparent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
