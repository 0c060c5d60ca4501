/*
 * Binds the automation_room_cell layout: a LinearLayout root containing an ImageView and a text
 * view. Both inflate overloads end in bind, which fetches imgChevron and lblName by id. It returns
 * a binding only when both exist, and otherwise throws a NullPointerException carrying the missing
 * id's resource name.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class AutomationRoomCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgChevron;

  @NonNull
  public final AppCompatTextView lblName;

  /**
   * Called only from bind with two non-null references, which it stores as they are.
   */
  private AutomationRoomCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgChevron,
      @NonNull AppCompatTextView lblName) {
    this.rootView = rootView;
    this.imgChevron = imgChevron;
    this.lblName = lblName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationRoomCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationRoomCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by inflate here, so the call returns the new root; the addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.automation_room_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationRoomCellBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgChevron;
      ImageView imgChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgChevron == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // Both lookups passed, and the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new AutomationRoomCellBinding((LinearLayout) rootView, imgChevron, lblName);
    }
    // If imgChevron and lblName are both missing, this names imgChevron, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
