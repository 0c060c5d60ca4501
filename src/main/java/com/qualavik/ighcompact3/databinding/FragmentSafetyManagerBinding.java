/*
 * Binds the fragment_safety_manager layout to a name label, a settings list, a segmented control
 * and a plain view. inflate inflates without attaching, adds the root to parent only on request,
 * then calls bind. bind checks the four ids in a fixed order and throws NullPointerException
 * naming the first one absent, or else builds the object with every field non-null.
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

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class FragmentSafetyManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblSafetyName;

  @NonNull
  public final RecyclerView lstSafetySettings;

  /**
   * Holds the library widget found under segCtrl; the view with that id must be a SegmentedControl
   * or a subclass of it.
   */
  @NonNull
  public final SegmentedControl segCtrl;

  @NonNull
  public final View view11;

  private FragmentSafetyManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblSafetyName, @NonNull RecyclerView lstSafetySettings,
      @NonNull SegmentedControl segCtrl, @NonNull View view11) {
    this.rootView = rootView;
    this.lblSafetyName = lblSafetyName;
    this.lstSafetySettings = lstSafetySettings;
    this.segCtrl = segCtrl;
    this.view11 = view11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation so the explicit addView below is the only place the root
    // joins parent; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_safety_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyManagerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lblSafetyName;
      TextView lblSafetyName = ViewBindings.findChildViewById(rootView, id);
      if (lblSafetyName == null) {
        break missingId;
      }

      id = R.id.lstSafetySettings;
      RecyclerView lstSafetySettings = ViewBindings.findChildViewById(rootView, id);
      if (lstSafetySettings == null) {
        break missingId;
      }

      id = R.id.segCtrl;
      // A view under segCtrl of another type throws ClassCastException here instead of producing
      // the missing-view message.
      SegmentedControl segCtrl = ViewBindings.findChildViewById(rootView, id);
      if (segCtrl == null) {
        break missingId;
      }

      id = R.id.view11;
      // Typed as plain View, so this lookup fails only when view11 is absent from the layout.
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      // Reached only after all four views are found; a root that is not a ConstraintLayout makes
      // this cast throw.
      return new FragmentSafetyManagerBinding((ConstraintLayout) rootView, lblSafetyName,
          lstSafetySettings, segCtrl, view11);
    }
    // id holds the first failed lookup, so with both lblSafetyName and segCtrl missing the message
    // names lblSafetyName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
