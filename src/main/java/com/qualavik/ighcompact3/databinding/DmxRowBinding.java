/*
 * Provides typed access to the dmx_row layout: a ConstraintLayout root with three text views and a
 * SeekBar. The static inflate methods create the tree and route it through bind, which checks in a
 * fixed order that all four children exist before constructing the binding. The first absent child
 * ends the bind with a NullPointerException naming its ID.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class DmxRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lblDescription;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final AppCompatTextView lblPercent;

  @NonNull
  public final SeekBar slider;

  /**
   * Stores references only; it adds no listeners and sets no values, so the slider and labels keep
   * whatever state the layout gave them.
   */
  private DmxRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lblDescription, @NonNull AppCompatTextView lblName,
      @NonNull AppCompatTextView lblPercent, @NonNull SeekBar slider) {
    this.rootView = rootView;
    this.lblDescription = lblDescription;
    this.lblName = lblName;
    this.lblPercent = lblPercent;
    this.slider = slider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmxRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. With attachToParent true it is appended to parent via
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dmx_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmxRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so whichever check breaks out leaves that ID for the message.
    // With only slider missing, three lookups succeed and the error names slider.
    missingId: {
      id = R.id.lblDescription;
      AppCompatTextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblPercent;
      AppCompatTextView lblPercent = ViewBindings.findChildViewById(rootView, id);
      if (lblPercent == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      return new DmxRowBinding((ConstraintLayout) rootView, lblDescription, lblName, lblPercent,
          slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
