/*
 * Binds the fragment_safety_global_settings layout to four typed fields: two checkboxes, a
 * recipients list and a label. inflate inflates without attaching, adds the root to parent only on
 * request, then calls bind. bind checks each id in turn and either builds the object or throws
 * naming the first absent id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * once one exists.
 */
public final class FragmentSafetyGlobalSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkNotifyOnChanges;

  @NonNull
  public final CheckBox checkRequireTwoSensors;

  @NonNull
  public final RecyclerView lstRecipients;

  @NonNull
  public final TextView textView10;

  private FragmentSafetyGlobalSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkNotifyOnChanges, @NonNull CheckBox checkRequireTwoSensors,
      @NonNull RecyclerView lstRecipients, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.checkNotifyOnChanges = checkNotifyOnChanges;
    this.checkRequireTwoSensors = checkRequireTwoSensors;
    this.lstRecipients = lstRecipients;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_safety_global_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyGlobalSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The order of these four lookups decides which id is reported: with both checkboxes
      // missing, the message names checkNotifyOnChanges.
      id = R.id.checkNotifyOnChanges;
      // A view that exists under this id but is not a CheckBox throws ClassCastException here
      // rather than reaching the missing-view error.
      CheckBox checkNotifyOnChanges = ViewBindings.findChildViewById(rootView, id);
      if (checkNotifyOnChanges == null) {
        break missingId;
      }

      id = R.id.checkRequireTwoSensors;
      CheckBox checkRequireTwoSensors = ViewBindings.findChildViewById(rootView, id);
      if (checkRequireTwoSensors == null) {
        break missingId;
      }

      id = R.id.lstRecipients;
      RecyclerView lstRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lstRecipients == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // All four views were found, so only the root's type can still fail: a non-ConstraintLayout
      // root throws ClassCastException.
      return new FragmentSafetyGlobalSettingsBinding((ConstraintLayout) rootView,
          checkNotifyOnChanges, checkRequireTwoSensors, lstRecipients, textView10);
    }
    // Reached only by break, with id still holding the failed lookup, so the name reported is that
    // of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
