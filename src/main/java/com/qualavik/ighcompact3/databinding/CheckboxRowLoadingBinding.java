/*
 * Ties together the checkbox_row_loading layout: a RelativeLayout row with a CheckBox, a name
 * label, a btnChangeSource text view and a GPLoading view. inflate creates the row and passes its
 * root to bind, which looks up the four children in declaration order and builds the binding only
 * if all are present. Any instance therefore carries non-null references to every child plus the
 * root.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class CheckboxRowLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnChangeSource;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatTextView lblName;

  /**
   * If the view with ID loader is of another class, the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GPLoading loader;

  private CheckboxRowLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnChangeSource, @NonNull CheckBox checkbox,
      @NonNull AppCompatTextView lblName, @NonNull GPLoading loader) {
    this.rootView = rootView;
    this.btnChangeSource = btnChangeSource;
    this.checkbox = checkbox;
    this.lblName = lblName;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxRowLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxRowLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the row root. A true flag with a null parent
    // throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.checkbox_row_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxRowLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnChangeSource;
      AppCompatTextView btnChangeSource = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeSource == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // Typed as the platform CheckBox, unlike the AppCompatCheckBox root used by
      // CheckboxRowBinding.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only when all four children exist; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new CheckboxRowLoadingBinding((RelativeLayout) rootView, btnChangeSource, checkbox,
          lblName, loader);
    }
    // id is the lookup that failed. With btnChangeSource and checkbox found but lblName absent,
    // the message names lblName and loader is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
