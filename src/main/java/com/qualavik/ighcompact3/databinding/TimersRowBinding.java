/*
 * Binds one timer row with a ConstraintLayout root, five image buttons and two text labels.
 * inflate builds timers_row and passes it to bind, which looks up the seven children by id in
 * declaration order, casts the root and hands everything to the private constructor. If any lookup
 * returns null, bind stops there and throws a NullPointerException naming that id, so a returned
 * row binding always has all seven fields set.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TimersRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCancelRun;

  @NonNull
  public final ImageView btnCancelStop;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final TextView lblMotionTimer;

  @NonNull
  public final TextView lblName;

  /**
   * Private, so bind is the only way to create a row binding, and it calls this only once every
   * child has been found.
   */
  private TimersRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCancelRun,
      @NonNull ImageView btnCancelStop, @NonNull ImageView btnPlay, @NonNull ImageView btnSettings,
      @NonNull ImageView btnStop, @NonNull TextView lblMotionTimer, @NonNull TextView lblName) {
    this.rootView = rootView;
    this.btnCancelRun = btnCancelRun;
    this.btnCancelStop = btnCancelStop;
    this.btnPlay = btnPlay;
    this.btnSettings = btnSettings;
    this.btnStop = btnStop;
    this.lblMotionTimer = lblMotionTimer;
    this.lblName = lblName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimersRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false returns the row view itself while still giving it
    // parent-typed LayoutParams; for a RecyclerView item, calling with attachToParent false leaves
    // adding the row to its container to the caller.
    View root = inflater.inflate(R.layout.timers_row, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimersRowBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // The seven lookups run btnCancelRun, btnCancelStop, btnPlay, btnSettings, btnStop,
    // lblMotionTimer, lblName; for example, if btnPlay and lblName are both absent, id holds
    // R.id.btnPlay at the break and the message names btnPlay.
    missingId: {
      id = R.id.btnCancelRun;
      ImageView btnCancelRun = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRun == null) {
        break missingId;
      }

      id = R.id.btnCancelStop;
      ImageView btnCancelStop = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelStop == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnStop;
      ImageView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.lblMotionTimer;
      TextView lblMotionTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblMotionTimer == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all seven
      // children are found.
      return new TimersRowBinding((ConstraintLayout) rootView, btnCancelRun, btnCancelStop, btnPlay,
          btnSettings, btnStop, lblMotionTimer, lblName);
    }
    // Converts the failing int id into its package:type/entry resource name, so the exception
    // message names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
