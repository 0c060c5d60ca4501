/*
 * Binds the modbus_event_row layout, a FrameLayout root holding one message TextView. The inflate
 * overloads produce the root and pass it to bind, which resolves lblMessage or throws an error
 * naming it.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ModbusEventRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lblMessage;

  private ModbusEventRowBinding(@NonNull FrameLayout rootView, @NonNull TextView lblMessage) {
    this.rootView = rootView;
    this.lblMessage = lblMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModbusEventRowBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a container; the root is left unattached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModbusEventRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.modbus_event_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModbusEventRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // There is a single lookup, so a failure here always reports lblMessage.
    missingId: {
      id = R.id.lblMessage;
      TextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      // ClassCastException results if the root view is not a FrameLayout.
      return new ModbusEventRowBinding((FrameLayout) rootView, lblMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
