/*
 * Binds the fragment_setup_selection layout: a ConstraintLayout root with two ConstraintLayout
 * containers (btnRestore, btnSetup), four AppCompatImageViews and four TextViews. Both inflate
 * overloads funnel into bind, which resolves the ten children by id in a fixed order and passes
 * them to the private constructor. A binding is returned only when every child was found, and its
 * fields never change afterward. getRoot exposes the root for the caller to attach.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentSetupSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout rather than a Button, so the layout must place a view of that class under
   * this id, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnRestore;

  @NonNull
  public final AppCompatImageView btnRestoreRight;

  @NonNull
  public final ConstraintLayout btnSetup;

  @NonNull
  public final AppCompatImageView btnSetupRight;

  @NonNull
  public final AppCompatImageView imgRestore;

  @NonNull
  public final AppCompatImageView imgSetup;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblRestoreTitle;

  @NonNull
  public final TextView lblSetupTitle;

  @NonNull
  public final TextView lblTitle;

  /**
   * Only bind calls this, after all ten lookups have succeeded. It stores the references
   * unchanged.
   */
  private FragmentSetupSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnRestore, @NonNull AppCompatImageView btnRestoreRight,
      @NonNull ConstraintLayout btnSetup, @NonNull AppCompatImageView btnSetupRight,
      @NonNull AppCompatImageView imgRestore, @NonNull AppCompatImageView imgSetup,
      @NonNull TextView lblDescription, @NonNull TextView lblRestoreTitle,
      @NonNull TextView lblSetupTitle, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.btnRestoreRight = btnRestoreRight;
    this.btnSetup = btnSetup;
    this.btnSetupRight = btnSetupRight;
    this.imgRestore = imgRestore;
    this.imgSetup = imgSetup;
    this.lblDescription = lblDescription;
    this.lblRestoreTitle = lblRestoreTitle;
    this.lblSetupTitle = lblSetupTitle;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return parent instead of the
    // layout root that bind must receive. Manual addView covers the attach case and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupSelectionBinding bind(@NonNull View rootView) {
    // Keeps the last attempted id, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnRestore;
      // Returns null when no child has this id, which takes the break. A child of another class
      // under the id fails the assignment cast instead.
      ConstraintLayout btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnRestoreRight;
      AppCompatImageView btnRestoreRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreRight == null) {
        break missingId;
      }

      id = R.id.btnSetup;
      ConstraintLayout btnSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnSetup == null) {
        break missingId;
      }

      id = R.id.btnSetupRight;
      AppCompatImageView btnSetupRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupRight == null) {
        break missingId;
      }

      id = R.id.imgRestore;
      AppCompatImageView imgRestore = ViewBindings.findChildViewById(rootView, id);
      if (imgRestore == null) {
        break missingId;
      }

      id = R.id.imgSetup;
      AppCompatImageView imgSetup = ViewBindings.findChildViewById(rootView, id);
      if (imgSetup == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblRestoreTitle;
      TextView lblRestoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblRestoreTitle == null) {
        break missingId;
      }

      id = R.id.lblSetupTitle;
      TextView lblSetupTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSetupTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // Runs only after all ten children were found. The root cast comes last, so a wrong root
      // type surfaces only when no child is missing.
      return new FragmentSetupSelectionBinding((ConstraintLayout) rootView, btnRestore,
          btnRestoreRight, btnSetup, btnSetupRight, imgRestore, imgSetup, lblDescription,
          lblRestoreTitle, lblSetupTitle, lblTitle);
    }
    // The reported name is the first absent view in lookup order, e.g.
    // com.qualavik.ighcompact3:id/lblTitle when only lblTitle is gone.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException with the resource name replaces a null return, so callers never get a
    // binding with missing fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
