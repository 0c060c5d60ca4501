/*
 * Binds the modbus_handler layout, whose root is itself the RecyclerView, so lstEvents and getRoot
 * return the same object. Unlike the other bindings, bind does no child lookup, only a null check
 * and a cast.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class ModbusHandlerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView lstEvents;

  private ModbusHandlerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView lstEvents) {
    this.rootView = rootView;
    this.lstEvents = lstEvents;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModbusHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModbusHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modbus_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModbusHandlerBinding bind(@NonNull View rootView) {
    // With no lookup to fail, nothing else would reject a null root, because casting null
    // succeeds; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the passed view is not a RecyclerView.
    RecyclerView lstEvents = (RecyclerView) rootView;

    return new ModbusHandlerBinding((RecyclerView) rootView, lstEvents);
  }
}
