/*
 * Gives typed access to the list and progress spinner of the fragment_coolmaster_master_slaves
 * layout. inflate builds the view tree, and bind resolves the two children by id in a fixed order.
 * It either returns a complete binding or throws for the first child not found.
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

public final class FragmentCoolmasterMasterSlavesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final ProgressBar spinner;

  private FragmentCoolmasterMasterSlavesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mainList, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.mainList = mainList;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoolmasterMasterSlavesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller places getRoot()
    // into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoolmasterMasterSlavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coolmaster_master_slaves, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoolmasterMasterSlavesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mainList;
      // Checked first, so if both views are absent the exception names mainList, not spinner.
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast, not checked: binding a view whose top element is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new FragmentCoolmasterMasterSlavesBinding((ConstraintLayout) rootView, mainList,
          spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
