/*
 * Binds the layout_recycler_country_tile layout, a RelativeLayout root holding an image view, a
 * LinearLayout, a plain View and two text views, each exposed as a final field. inflate builds the
 * tree and passes the root to bind. bind resolves the five children by id in order and either
 * returns the binding or throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class LayoutRecyclerCountryTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFlag;

  @NonNull
  public final LinearLayout linearFlagHolder;

  /**
   * Typed only as View, so any view class declared with id preferenceDivider is accepted and no
   * cast can fail for it.
   */
  @NonNull
  public final View preferenceDivider;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewCountryName;

  private LayoutRecyclerCountryTileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageFlag, @NonNull LinearLayout linearFlagHolder,
      @NonNull View preferenceDivider, @NonNull TextView textViewCode,
      @NonNull TextView textViewCountryName) {
    this.rootView = rootView;
    this.imageFlag = imageFlag;
    this.linearFlagHolder = linearFlagHolder;
    this.preferenceDivider = preferenceDivider;
    this.textViewCode = textViewCode;
    this.textViewCountryName = textViewCountryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerCountryTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent gives the inflated root layout parameters for that parent's type without
   * attaching it. attachToParent true then adds it, which needs parent to be non-null.
   */
  @NonNull
  public static LayoutRecyclerCountryTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recycler_country_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerCountryTileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image_flag, linear_flag_holder, preferenceDivider, textView_code,
    // textView_countryName. If textView_code is missing, id holds R.id.textView_code at the break
    // and textView_countryName is never searched.
    missingId: {
      id = R.id.image_flag;
      ImageView imageFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageFlag == null) {
        break missingId;
      }

      id = R.id.linear_flag_holder;
      LinearLayout linearFlagHolder = ViewBindings.findChildViewById(rootView, id);
      if (linearFlagHolder == null) {
        break missingId;
      }

      id = R.id.preferenceDivider;
      View preferenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (preferenceDivider == null) {
        break missingId;
      }

      id = R.id.textView_code;
      TextView textViewCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.textView_countryName;
      TextView textViewCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountryName == null) {
        break missingId;
      }

      // The root is cast only now, after all five children are found, so a root that is not a
      // RelativeLayout shows up as ClassCastException instead of the missing-view message.
      return new LayoutRecyclerCountryTileBinding((RelativeLayout) rootView, imageFlag,
          linearFlagHolder, preferenceDivider, textViewCode, textViewCountryName);
    }
    // getResourceName maps the stored id to its package:type/entry name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
