/*
 * Gives typed access to the SquareConstraintLayout root of the room_cell layout and to ten of its
 * descendants: five ImageViews, one AppCompatImageView, three TextViews and one AppCompatTextView.
 * inflate builds the view tree and hands it to bind. bind resolves the children one at a time in a
 * fixed order and constructs the binding only after all ten are found. Calling bind alone works
 * for a tree inflated elsewhere, provided its root is a SquareConstraintLayout.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.SquareConstraintLayout;

public final class RoomCellBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final ImageView imgCandle;

  @NonNull
  public final ImageView imgError;

  /**
   * The only image typed as AppCompatImageView; the lookup is generic, so a plain ImageView with
   * this id would fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgRoomStatus;

  @NonNull
  public final ImageView imgSpecialMode;

  @NonNull
  public final TextView lblClean;

  @NonNull
  public final TextView lblDnd;

  @NonNull
  public final ImageView roomCellImage;

  @NonNull
  public final AppCompatTextView roomCellName;

  @NonNull
  public final TextView roomCellTemp;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already passed
   * its null check there.
   */
  private RoomCellBinding(@NonNull SquareConstraintLayout rootView, @NonNull ImageView imgAlert,
      @NonNull ImageView imgCandle, @NonNull ImageView imgError,
      @NonNull AppCompatImageView imgRoomStatus, @NonNull ImageView imgSpecialMode,
      @NonNull TextView lblClean, @NonNull TextView lblDnd, @NonNull ImageView roomCellImage,
      @NonNull AppCompatTextView roomCellName, @NonNull TextView roomCellTemp) {
    this.rootView = rootView;
    this.imgAlert = imgAlert;
    this.imgCandle = imgCandle;
    this.imgError = imgError;
    this.imgRoomStatus = imgRoomStatus;
    this.imgSpecialMode = imgSpecialMode;
    this.lblClean = lblClean;
    this.lblDnd = lblDnd;
    this.roomCellImage = roomCellImage;
    this.roomCellName = roomCellName;
    this.roomCellTemp = roomCellTemp;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is deliberate: attaching is done separately below, so the inflated root is
    // always returned and can be passed to bind.
    View root = inflater.inflate(R.layout.room_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before the lookup and breaks out on null, leaving id on the first view not
    // found. For example, if both lblClean and lblDnd are absent, the check stops at lblClean, and
    // that is the name put in the exception.
    missingId: {
      id = R.id.imgAlert;
      ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.imgCandle;
      ImageView imgCandle = ViewBindings.findChildViewById(rootView, id);
      if (imgCandle == null) {
        break missingId;
      }

      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgRoomStatus;
      AppCompatImageView imgRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgRoomStatus == null) {
        break missingId;
      }

      id = R.id.imgSpecialMode;
      ImageView imgSpecialMode = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecialMode == null) {
        break missingId;
      }

      id = R.id.lblClean;
      TextView lblClean = ViewBindings.findChildViewById(rootView, id);
      if (lblClean == null) {
        break missingId;
      }

      id = R.id.lblDnd;
      TextView lblDnd = ViewBindings.findChildViewById(rootView, id);
      if (lblDnd == null) {
        break missingId;
      }

      id = R.id.roomCellImage;
      ImageView roomCellImage = ViewBindings.findChildViewById(rootView, id);
      if (roomCellImage == null) {
        break missingId;
      }

      id = R.id.roomCellName;
      AppCompatTextView roomCellName = ViewBindings.findChildViewById(rootView, id);
      if (roomCellName == null) {
        break missingId;
      }

      id = R.id.roomCellTemp;
      TextView roomCellTemp = ViewBindings.findChildViewById(rootView, id);
      if (roomCellTemp == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast then requires the root itself to be a
      // SquareConstraintLayout.
      return new RoomCellBinding((SquareConstraintLayout) rootView, imgAlert, imgCandle, imgError,
          imgRoomStatus, imgSpecialMode, lblClean, lblDnd, roomCellImage, roomCellName,
          roomCellTemp);
    }
    // getResourceName gives the package:type/entry form, for example
    // "com.qualavik.ighcompact3:id/imgAlert".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
