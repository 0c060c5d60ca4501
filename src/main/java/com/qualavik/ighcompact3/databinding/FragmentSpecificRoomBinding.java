/*
 * Gives the fragment_specific_room layout typed access to its two GPCircularProgress views, a
 * ProgressBar, a RecyclerView, a ConstraintLayout and one plain View. Instances come only from
 * bind, which either inflate overload calls after inflating the layout. bind looks up each child
 * in turn and throws with the first missing ID's name. getRoot returns the ConstraintLayout passed
 * to bind.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress;

public final class FragmentSpecificRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GPCircularProgress circularRoomDetect;

  @NonNull
  public final GPCircularProgress circularRoomWatts;

  /**
   * The field type is ConstraintLayout, matching the type that bind looks up under this ID.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final ProgressBar loadingScan;

  @NonNull
  public final RecyclerView lstSpecificRoom;

  @NonNull
  public final View view2;

  private FragmentSpecificRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull GPCircularProgress circularRoomDetect,
      @NonNull GPCircularProgress circularRoomWatts, @NonNull ConstraintLayout linearLayout2,
      @NonNull ProgressBar loadingScan, @NonNull RecyclerView lstSpecificRoom,
      @NonNull View view2) {
    this.rootView = rootView;
    this.circularRoomDetect = circularRoomDetect;
    this.circularRoomWatts = circularRoomWatts;
    this.linearLayout2 = linearLayout2;
    this.loadingScan = loadingScan;
    this.lstSpecificRoom = lstSpecificRoom;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecificRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root unattached; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecificRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attachment is a separate step so that the
    // layout's root is what gets bound.
    View root = inflater.inflate(R.layout.fragment_specific_room, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecificRoomBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the constructor call. id still holds the failing ID
    // when the exception is built.
    missingId: {
      id = R.id.circularRoomDetect;
      GPCircularProgress circularRoomDetect = ViewBindings.findChildViewById(rootView, id);
      if (circularRoomDetect == null) {
        break missingId;
      }

      id = R.id.circularRoomWatts;
      GPCircularProgress circularRoomWatts = ViewBindings.findChildViewById(rootView, id);
      if (circularRoomWatts == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loadingScan;
      ProgressBar loadingScan = ViewBindings.findChildViewById(rootView, id);
      if (loadingScan == null) {
        break missingId;
      }

      id = R.id.lstSpecificRoom;
      RecyclerView lstSpecificRoom = ViewBindings.findChildViewById(rootView, id);
      if (lstSpecificRoom == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentSpecificRoomBinding((ConstraintLayout) rootView, circularRoomDetect,
          circularRoomWatts, linearLayout2, loadingScan, lstSpecificRoom, view2);
    }
    // Converts the numeric ID of the first missing view into its resource name so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
