/*
 * Binds the dnd_groups_fragment layout: a ConstraintLayout root containing a RecyclerView mainList
 * and a ProgressBar spinner. inflate builds the views and delegates to bind, which resolves both
 * children once. A returned binding always carries both views.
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

public final class DndGroupsFragmentBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final RecyclerView mainList;

@NonNull
public final ProgressBar spinner;

private DndGroupsFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static DndGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndGroupsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false keeps parent's layout params on the root without attaching
    // it. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dnd_groups_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndGroupsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // mainList is searched first and spinner second. If both are absent, only mainList is
    // reported, because the first null breaks out of the block before spinner is tried.
    missingId: {
      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast only once both children exist. A differently typed root throws
      // ClassCastException at this point.
      return new DndGroupsFragmentBinding((ConstraintLayout) rootView, mainList, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
