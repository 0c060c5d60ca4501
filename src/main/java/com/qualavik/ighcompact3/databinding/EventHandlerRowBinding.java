/*
 * Binds the event_handler_row layout: a ConstraintLayout root with two ImageViews, imgEventMessage
 * and imgEventMovie, and a TextView lblEventName. inflate creates the row and delegates to bind.
 * bind finds the three children by id and keeps them in final fields, so each row's views are
 * resolved once when the binding is made.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class EventHandlerRowBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ImageView imgEventMessage;

@NonNull
public final ImageView imgEventMovie;

@NonNull
public final TextView lblEventName;

private EventHandlerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgEventMessage, @NonNull ImageView imgEventMovie,
      @NonNull TextView lblEventName) {
this.rootView = rootView;
this.imgEventMessage = imgEventMessage;
this.imgEventMovie = imgEventMovie;
this.lblEventName = lblEventName;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventHandlerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventHandlerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the row the layout params its parent
    // expects. Attachment, when requested, is a separate addView call that needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.event_handler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventHandlerRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // The search order is imgEventMessage, imgEventMovie, lblEventName. If imgEventMessage is
    // present but imgEventMovie is missing, id is R.id.imgEventMovie at the break, and that name
    // appears in the exception.
    missingId: {
      id = R.id.imgEventMessage;
      ImageView imgEventMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgEventMessage == null) {
        break missingId;
      }

      id = R.id.imgEventMovie;
      // Both images are ImageViews, so only the id distinguishes them. Exchanging the ids would
      // still bind successfully but swap the fields.
      ImageView imgEventMovie = ViewBindings.findChildViewById(rootView, id);
      if (imgEventMovie == null) {
        break missingId;
      }

      id = R.id.lblEventName;
      TextView lblEventName = ViewBindings.findChildViewById(rootView, id);
      if (lblEventName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two ImageViews must not be
      // swapped, since the types alone would not catch it.
      return new EventHandlerRowBinding((ConstraintLayout) rootView, imgEventMessage, imgEventMovie,
          lblEventName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
