/*
 * Gives typed access to the icon dialog layout: a title label and a RecyclerView list inside a
 * ConstraintLayout root. Both inflate overloads funnel into bind, which can also be called on a
 * view inflated elsewhere. Bind resolves both children once and either returns a complete binding
 * or throws, naming the view it could not find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class IconDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblTitle;

  /**
   * Typed as RecyclerView so callers can attach an adapter and layout manager without casting.
   */
  @NonNull
  public final RecyclerView lstIconChanger;

  private IconDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblTitle,
      @NonNull RecyclerView lstIconChanger) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.lstIconChanger = lstIconChanger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own top view rather
    // than the parent; attaching is done separately.
    View root = inflater.inflate(R.layout.icon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, lblTitle then lstIconChanger; if the title is missing, the list is
    // never searched and the message names lblTitle.
    missingId: {
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lstIconChanger;
      RecyclerView lstIconChanger = ViewBindings.findChildViewById(rootView, id);
      if (lstIconChanger == null) {
        break missingId;
      }

      return new IconDialogBinding((ConstraintLayout) rootView, lblTitle, lstIconChanger);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
