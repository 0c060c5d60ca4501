/*
 * Gives typed access to the two child views of the fragment_cloud_units layout, a GPLoading and a
 * RecyclerView, under a ConstraintLayout root. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up loading and then lstMain, and throws NullPointerException
 * naming whichever is missing first. Otherwise it casts the root and builds the instance.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class FragmentCloudUnitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GPLoading loading;

  @NonNull
  public final RecyclerView lstMain;

  private FragmentCloudUnitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull GPLoading loading, @NonNull RecyclerView lstMain) {
    this.rootView = rootView;
    this.loading = loading;
    this.lstMain = lstMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root rather than parent. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_cloud_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudUnitsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      GPLoading loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lstMain;
      // bind stores the RecyclerView as found and sets no adapter or layout manager on it.
      RecyclerView lstMain = ViewBindings.findChildViewById(rootView, id);
      if (lstMain == null) {
        break missingId;
      }

      return new FragmentCloudUnitsBinding((ConstraintLayout) rootView, loading, lstMain);
    }
    // With both views absent, this names loading, for example com.qualavik.ighcompact3:id/loading,
    // because loading is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
