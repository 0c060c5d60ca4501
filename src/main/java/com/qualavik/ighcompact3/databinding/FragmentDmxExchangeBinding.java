/*
 * Binds a layout with a title label and a RecyclerView under a ConstraintLayout root. Callers
 * inflate it or bind an existing view. bind resolves both children by id in a fixed order, and any
 * missing child aborts construction with a NullPointerException that names that child's resource.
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

public final class FragmentDmxExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView list;

  private FragmentDmxExchangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblTitle, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmxExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDmxExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. A true attachToParent is handled after inflation by
    // adding the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_dmx_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmxExchangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is resolved first, so a layout missing both children reports lblTitle.
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Both children have been checked for null by this point. Only the cast of the root can
      // still fail, throwing ClassCastException for a root of another type.
      return new FragmentDmxExchangeBinding((ConstraintLayout) rootView, lblTitle, list);
    }
    // Only reached by a break: id is the lookup that returned null, turned into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
