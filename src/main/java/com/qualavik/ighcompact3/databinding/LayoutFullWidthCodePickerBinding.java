/*
 * Binds the layout_full_width_code_picker layout, whose RelativeLayout root holds two image views,
 * two LinearLayouts, a nested RelativeLayout and a text view. The inflate overloads build the tree
 * and pass it to bind, which reuses the root as countryCodeHolder and then looks up the six
 * children by id in a fixed order. The first id that cannot be found ends the search and is named
 * in a NullPointerException, so a returned binding has all fields non-null. It uses the same ids
 * as layout_code_picker but types image_flag as AppCompatImageView.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class LayoutFullWidthCodePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view again, not a separate child; bind hands the same object to both rootView and
   * this field.
   */
  @NonNull
  public final RelativeLayout countryCodeHolder;

  /**
   * The view with id image_flag in this layout must be an AppCompatImageView or a subclass; a
   * plain ImageView there would make the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageFlag;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final LinearLayout linearFlagBorder;

  @NonNull
  public final LinearLayout linearFlagHolder;

  @NonNull
  public final RelativeLayout rlClickConsumer;

  @NonNull
  public final TextView textViewSelectedCountry;

  private LayoutFullWidthCodePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout countryCodeHolder, @NonNull AppCompatImageView imageFlag,
      @NonNull ImageView imageViewArrow, @NonNull LinearLayout linearFlagBorder,
      @NonNull LinearLayout linearFlagHolder, @NonNull RelativeLayout rlClickConsumer,
      @NonNull TextView textViewSelectedCountry) {
    this.rootView = rootView;
    this.countryCodeHolder = countryCodeHolder;
    this.imageFlag = imageFlag;
    this.imageViewArrow = imageViewArrow;
    this.linearFlagBorder = linearFlagBorder;
    this.linearFlagHolder = linearFlagHolder;
    this.rlClickConsumer = rlClickConsumer;
    this.textViewSelectedCountry = textViewSelectedCountry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullWidthCodePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching forced off so the parent only supplies layout parameters. The explicit
   * addView then attaches, which requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static LayoutFullWidthCodePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_full_width_code_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullWidthCodePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root that is not a RelativeLayout fails with ClassCastException
      // before any missing-child check.
      RelativeLayout countryCodeHolder = (RelativeLayout) rootView;

      id = R.id.image_flag;
      AppCompatImageView imageFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageFlag == null) {
        break missingId;
      }

      id = R.id.imageView_arrow;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.linear_flag_border;
      LinearLayout linearFlagBorder = ViewBindings.findChildViewById(rootView, id);
      if (linearFlagBorder == null) {
        break missingId;
      }

      id = R.id.linear_flag_holder;
      LinearLayout linearFlagHolder = ViewBindings.findChildViewById(rootView, id);
      if (linearFlagHolder == null) {
        break missingId;
      }

      // rlClickConsumer is the fifth lookup. If it alone is missing, the four earlier lookups have
      // already succeeded, id equals R.id.rlClickConsumer at the break, and
      // textView_selectedCountry is never searched.
      id = R.id.rlClickConsumer;
      RelativeLayout rlClickConsumer = ViewBindings.findChildViewById(rootView, id);
      if (rlClickConsumer == null) {
        break missingId;
      }

      id = R.id.textView_selectedCountry;
      TextView textViewSelectedCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedCountry == null) {
        break missingId;
      }

      return new LayoutFullWidthCodePickerBinding((RelativeLayout) rootView, countryCodeHolder,
          imageFlag, imageViewArrow, linearFlagBorder, linearFlagHolder, rlClickConsumer,
          textViewSelectedCountry);
    }
    // Converts the failing numeric id into its package:type/entry resource name so the exception
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
