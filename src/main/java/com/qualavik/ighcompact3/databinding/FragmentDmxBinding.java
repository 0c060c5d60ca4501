/*
 * Binds a layout that holds a RecyclerView and a LinearLayout beneath a LinearLayout root. inflate
 * builds the view tree and passes it to bind. bind finds the two children by id, or throws naming
 * the first one that is missing.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentDmxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lstDmx;

  @NonNull
  public final LinearLayout viewMaster;

  private FragmentDmxBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView lstDmx,
      @NonNull LinearLayout viewMaster) {
    this.rootView = rootView;
    this.lstDmx = lstDmx;
    this.viewMaster = viewMaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDmxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never lets the inflater attach. Attaching
    // is done manually below when requested.
    View root = inflater.inflate(R.layout.fragment_dmx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmxBinding bind(@NonNull View rootView) {
    int id;
    // The list is checked before the container, so if both are missing the error reports lstDmx.
    missingId: {
      id = R.id.lstDmx;
      RecyclerView lstDmx = ViewBindings.findChildViewById(rootView, id);
      if (lstDmx == null) {
        break missingId;
      }

      id = R.id.viewMaster;
      LinearLayout viewMaster = ViewBindings.findChildViewById(rootView, id);
      if (viewMaster == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException; it is not checked
      // by id like the children.
      return new FragmentDmxBinding((LinearLayout) rootView, lstDmx, viewMaster);
    }
    // Reached only through a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
