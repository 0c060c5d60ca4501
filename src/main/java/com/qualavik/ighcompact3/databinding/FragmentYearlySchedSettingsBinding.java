/*
 * Holds typed references to the views of the yearly schedule settings layout: two labels, a
 * comment text field and two wheel pickers under a LinearLayout root. Callers either inflate the
 * layout through one of the inflate overloads, both of which end in bind, or pass an already
 * inflated view straight to bind. Bind fetches every view by ID once, so later code reads the
 * public fields instead of repeating lookups. If any view is absent, bind throws rather than
 * returning a partly filled object.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.google.android.material.textfield.TextInputEditText;
import com.qualavik.ighcompact3.R;

public final class FragmentYearlySchedSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblTime;

  @NonNull
  public final TextInputEditText txtComment;

  @NonNull
  public final WheelView wheelRunMode;

  @NonNull
  public final WheelView wheelScenario;

  private FragmentYearlySchedSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblDate, @NonNull TextView lblTime,
      @NonNull TextInputEditText txtComment, @NonNull WheelView wheelRunMode,
      @NonNull WheelView wheelScenario) {
    this.rootView = rootView;
    this.lblDate = lblDate;
    this.lblTime = lblTime;
    this.txtComment = txtComment;
    this.wheelRunMode = wheelRunMode;
    this.wheelScenario = wheelScenario;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYearlySchedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYearlySchedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent with attachToRoot false, so the inflater can still build layout params
    // from the parent while attaching stays under this method's own check.
    View root = inflater.inflate(R.layout.fragment_yearly_sched_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYearlySchedSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so when a view comes back null the break leaves id
    // naming that view; with lblDate present and lblTime absent, the exception reports lblTime's
    // resource name and the later three lookups are skipped.
    missingId: {
      id = R.id.lblDate;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblTime;
      TextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      id = R.id.txtComment;
      TextInputEditText txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.wheelRunMode;
      WheelView wheelRunMode = ViewBindings.findChildViewById(rootView, id);
      if (wheelRunMode == null) {
        break missingId;
      }

      id = R.id.wheelScenario;
      WheelView wheelScenario = ViewBindings.findChildViewById(rootView, id);
      if (wheelScenario == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all five children were found.
      return new FragmentYearlySchedSettingsBinding((LinearLayout) rootView, lblDate, lblTime,
          txtComment, wheelRunMode, wheelScenario);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
