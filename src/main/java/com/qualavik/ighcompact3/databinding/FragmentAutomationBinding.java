/*
 * Gives typed access to the views of the fragment_automation layout, so callers do not repeat id
 * lookups. Both inflate overloads inflate that layout and hand its root to bind. bind looks up six
 * child views in a fixed order and either builds an instance or throws, naming the first id it
 * could not find. The constructor is private and bind is its only caller, so every instance holds
 * non-null references and a root that passed the LinearLayout cast.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class FragmentAutomationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView changedUnits;

  @NonNull
  public final TextView lblProgress;

  @NonNull
  public final GPLoading loader;

  @NonNull
  public final RecyclerView lstItems;

  @NonNull
  public final LinearLayout updateView;

  private FragmentAutomationBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull TextView changedUnits, @NonNull TextView lblProgress, @NonNull GPLoading loader,
      @NonNull RecyclerView lstItems, @NonNull LinearLayout updateView) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.changedUnits = changedUnits;
    this.lblProgress = lblProgress;
    this.loader = loader;
    this.lstItems = lstItems;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, and bind must
    // receive that root; a given parent still supplies layout params. A true attachToParent needs
    // a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnUpdate;
      // The lookup is generic, so a view of another class under this id makes this assignment
      // throw ClassCastException.
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.changedUnits;
      TextView changedUnits = ViewBindings.findChildViewById(rootView, id);
      if (changedUnits == null) {
        break missingId;
      }

      id = R.id.lblProgress;
      TextView lblProgress = ViewBindings.findChildViewById(rootView, id);
      if (lblProgress == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lstItems;
      RecyclerView lstItems = ViewBindings.findChildViewById(rootView, id);
      if (lstItems == null) {
        break missingId;
      }

      id = R.id.update_view;
      LinearLayout updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new FragmentAutomationBinding((LinearLayout) rootView, btnUpdate, changedUnits,
          lblProgress, loader, lstItems, updateView);
    }
    // id still holds the lookup that failed, and getResourceName gives its full form. For example,
    // if btnUpdate and changedUnits are found but lblProgress is absent, the message ends in
    // com.qualavik.ighcompact3:id/lblProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
