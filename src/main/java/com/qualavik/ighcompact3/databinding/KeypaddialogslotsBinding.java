/*
 * Binds the keypaddialogslots layout, a ConstraintLayout root with a Button, a RecyclerView and a
 * TextView, exposed as final fields. inflate builds the view tree from the layout resource and
 * passes it to bind. bind resolves the three children by id and either returns the binding or
 * throws naming the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class KeypaddialogslotsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up through the resource id btn_save; field names are the ids with underscores removed
   * and camel-cased, as texts_title becoming textsTitle shows too.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView slots;

  @NonNull
  public final TextView textsTitle;

  private KeypaddialogslotsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull RecyclerView slots, @NonNull TextView textsTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.slots = slots;
    this.textsTitle = textsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypaddialogslotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypaddialogslotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypaddialogslots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypaddialogslotsBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order btn_save, slots, texts_title. If slots is missing, the
    // break leaves id equal to R.id.slots, the message names it, and texts_title is never
    // searched.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.slots;
      RecyclerView slots = ViewBindings.findChildViewById(rootView, id);
      if (slots == null) {
        break missingId;
      }

      id = R.id.texts_title;
      TextView textsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textsTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as the missing-view message.
      return new KeypaddialogslotsBinding((ConstraintLayout) rootView, btnSave, slots, textsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
