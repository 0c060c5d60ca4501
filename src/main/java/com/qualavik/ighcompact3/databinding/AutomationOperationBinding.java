/*
 * Binds the automation_operation layout, whose root is a LinearLayout holding two text views.
 * inflate creates the tree and passes it to bind. bind looks up lblName, then lblOperationText,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class AutomationOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final TextView lblOperationText;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private AutomationOperationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lblName, @NonNull TextView lblOperationText) {
    this.rootView = rootView;
    this.lblName = lblName;
    this.lblOperationText = lblOperationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the new root. Attaching is left to the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.automation_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationOperationBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblOperationText;
      TextView lblOperationText = ViewBindings.findChildViewById(rootView, id);
      if (lblOperationText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even though
      // both children were found.
      return new AutomationOperationBinding((LinearLayout) rootView, lblName, lblOperationText);
    }
    // Reached only through a break, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
