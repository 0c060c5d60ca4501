/*
 * Holds typed references to the three labels and the color view of the legend_row layout. Both
 * inflate overloads end in bind, which resolves every child by id and throws on the first one it
 * cannot find. Once built, the object only hands back the views it stored.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class LegendRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView lblLegend1;

  @NonNull
  public final AppCompatTextView lblLegend2;

  @NonNull
  public final AppCompatTextView lblLegend3;

  @NonNull
  public final View legendColor;

  private LegendRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView lblLegend1, @NonNull AppCompatTextView lblLegend2,
      @NonNull AppCompatTextView lblLegend3, @NonNull View legendColor) {
    this.rootView = rootView;
    this.lblLegend1 = lblLegend1;
    this.lblLegend2 = lblLegend2;
    this.lblLegend3 = lblLegend3;
    this.legendColor = legendColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegendRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only takes layout params from parent and returns
    // the row itself; attaching is done separately below.
    View root = inflater.inflate(R.layout.legend_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegendRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The lookups run in order and the block exits at the first null, so id names the earliest
    // missing view. For example, if lblLegend1 is found but lblLegend2 is not, the message names
    // lblLegend2 and the later checks never run.
    missingId: {
      id = R.id.lblLegend1;
      AppCompatTextView lblLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (lblLegend1 == null) {
        break missingId;
      }

      id = R.id.lblLegend2;
      AppCompatTextView lblLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (lblLegend2 == null) {
        break missingId;
      }

      id = R.id.lblLegend3;
      AppCompatTextView lblLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (lblLegend3 == null) {
        break missingId;
      }

      id = R.id.legendColor;
      View legendColor = ViewBindings.findChildViewById(rootView, id);
      if (legendColor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a LinearLayout.
      return new LegendRowBinding((LinearLayout) rootView, lblLegend1, lblLegend2, lblLegend3,
          legendColor);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
