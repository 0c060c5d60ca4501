/*
 * Exposes the views of channel_selection_dialog: a ConstraintLayout root with close and update
 * Buttons, the image views btnPercent and btnRgb, and a RecyclerView named list. Callers either
 * inflate the layout or call bind on a root they already inflated; both paths end in bind, which
 * resolves the five children by ID and stops at the first one it cannot find. Fields are final and
 * are set only by the private constructor.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ChannelSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final AppCompatImageView btnPercent;

  @NonNull
  public final AppCompatImageView btnRgb;

  @NonNull
  public final Button btnUpdate;

  /**
   * Nothing in this class sets an adapter or layout manager on list; that is left to the caller.
   */
  @NonNull
  public final RecyclerView list;

  private ChannelSelectionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull AppCompatImageView btnPercent, @NonNull AppCompatImageView btnRgb,
      @NonNull Button btnUpdate, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPercent = btnPercent;
    this.btnRgb = btnRgb;
    this.btnUpdate = btnUpdate;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the dialog root is returned. A true flag with a null parent
    // throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.channel_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSelectionDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPercent;
      AppCompatImageView btnPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnPercent == null) {
        break missingId;
      }

      id = R.id.btnRgb;
      AppCompatImageView btnRgb = ViewBindings.findChildViewById(rootView, id);
      if (btnRgb == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.list;
      // list is looked up last, so the error names it only when all four views before it were
      // found.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed; any other root type
      // throws ClassCastException here.
      return new ChannelSelectionDialogBinding((ConstraintLayout) rootView, btnClose, btnPercent,
          btnRgb, btnUpdate, list);
    }
    // If btnPercent is missing, id was set to R.id.btnPercent just before the break. btnRgb,
    // btnUpdate and list are then never checked, and the message names btnPercent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
