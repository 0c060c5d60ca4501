/*
 * Binds the automation_unit_cell layout: a ConstraintLayout root with seven required child views.
 * Two of them, a FrameLayout and a LinearLayout, are containers that are looked up like the rest.
 * inflate builds the tree, optionally adds it to a parent, and hands it to bind. bind resolves the
 * ids in field order and stops at the first absent one with a NullPointerException. Fields are
 * final and set once by the private constructor, so each binding stays tied to the tree it was
 * made from.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class AutomationUnitCellBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgChevron;

  @NonNull
  public final AppCompatImageView imgLink;

  @NonNull
  public final AppCompatTextView lblLinkTime;

  @NonNull
  public final AppCompatTextView lblLocation;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final FrameLayout locationParent;

  @NonNull
  public final LinearLayout viewLink;

  /**
   * Reached only from bind, after all seven lookups have returned non-null.
   */
  private AutomationUnitCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgChevron, @NonNull AppCompatImageView imgLink,
      @NonNull AppCompatTextView lblLinkTime, @NonNull AppCompatTextView lblLocation,
      @NonNull AppCompatTextView lblName, @NonNull FrameLayout locationParent,
      @NonNull LinearLayout viewLink) {
    this.rootView = rootView;
    this.imgChevron = imgChevron;
    this.imgLink = imgLink;
    this.lblLinkTime = lblLinkTime;
    this.lblLocation = lblLocation;
    this.lblName = lblName;
    this.locationParent = locationParent;
    this.viewLink = viewLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationUnitCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationUnitCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than parent.
    View root = inflater.inflate(R.layout.automation_unit_cell, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent remains attached.
    return bind(root);
  }

  @NonNull
  public static AutomationUnitCellBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so when several views are missing the message names imgChevron before any
      // later id.
      id = R.id.imgChevron;
      ImageView imgChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgChevron == null) {
        break missingId;
      }

      id = R.id.imgLink;
      AppCompatImageView imgLink = ViewBindings.findChildViewById(rootView, id);
      if (imgLink == null) {
        break missingId;
      }

      id = R.id.lblLinkTime;
      AppCompatTextView lblLinkTime = ViewBindings.findChildViewById(rootView, id);
      if (lblLinkTime == null) {
        break missingId;
      }

      id = R.id.lblLocation;
      AppCompatTextView lblLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblLocation == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // Containers are required too, so a missing locationParent stops the binding just as a
      // missing label would.
      id = R.id.locationParent;
      FrameLayout locationParent = ViewBindings.findChildViewById(rootView, id);
      if (locationParent == null) {
        break missingId;
      }

      id = R.id.viewLink;
      LinearLayout viewLink = ViewBindings.findChildViewById(rootView, id);
      if (viewLink == null) {
        break missingId;
      }

      // Every lookup passed. The root cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new AutomationUnitCellBinding((ConstraintLayout) rootView, imgChevron, imgLink,
          lblLinkTime, lblLocation, lblName, locationParent, viewLink);
    }
    // The message uses the resource name rather than the number, for example
    // "com.qualavik.ighcompact3:id/viewLink".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
