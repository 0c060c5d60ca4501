/*
 * Wraps the keypad_s_dialog layout, whose ConstraintLayout root holds two buttons (one a
 * CircularProgressButton), two check boxes, an image view, two text views and a RecyclerView, and
 * exposes each as a public final field. The inflate overloads inflate the layout resource and hand
 * the root to bind. bind resolves the eight children in a fixed order and either builds the
 * binding or throws naming the first id it could not find. Fields are set once in the private
 * constructor, so the binding stays tied to the view tree it was bound to.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;

public final class KeypadSDialogBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout only after all eight lookups succeed, so a
   * missing child is reported before a wrong root type would be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  /**
   * The view with id btnDone in the layout must be a CircularProgressButton or a subclass, because
   * the generic lookup result is cast on assignment and otherwise throws ClassCastException.
   */
  @NonNull
  public final CircularProgressButton btnDone;

  @NonNull
  public final CheckBox checkAcceptMultiClicks;

  @NonNull
  public final CheckBox checkRing1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView lblInstructions;

  @NonNull
  public final TextView lblInstructionsInvis;

  @NonNull
  public final RecyclerView mainList;

  private KeypadSDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull CircularProgressButton btnDone, @NonNull CheckBox checkAcceptMultiClicks,
      @NonNull CheckBox checkRing1, @NonNull ImageView imageView2,
      @NonNull TextView lblInstructions, @NonNull TextView lblInstructionsInvis,
      @NonNull RecyclerView mainList) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDone = btnDone;
    this.checkAcceptMultiClicks = checkAcceptMultiClicks;
    this.checkRing1 = checkRing1;
    this.imageView2 = imageView2;
    this.lblInstructions = lblInstructions;
    this.lblInstructionsInvis = lblInstructionsInvis;
    this.mainList = mainList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not resolved against any container and the
   * view is not attached anywhere; the caller must place it.
   */
  @NonNull
  public static KeypadSDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadSDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the parent's type
    // without adding the view. The addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.keypad_s_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadSDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, btnContinue first and mainList last, and the first null breaks
    // out with id still set to that lookup; if both checkRing1 and mainList were absent, the
    // message would name only checkRing1.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDone;
      CircularProgressButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.checkAcceptMultiClicks;
      CheckBox checkAcceptMultiClicks = ViewBindings.findChildViewById(rootView, id);
      if (checkAcceptMultiClicks == null) {
        break missingId;
      }

      id = R.id.checkRing1;
      CheckBox checkRing1 = ViewBindings.findChildViewById(rootView, id);
      if (checkRing1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.lblInstructions;
      TextView lblInstructions = ViewBindings.findChildViewById(rootView, id);
      if (lblInstructions == null) {
        break missingId;
      }

      id = R.id.lblInstructionsInvis;
      TextView lblInstructionsInvis = ViewBindings.findChildViewById(rootView, id);
      if (lblInstructionsInvis == null) {
        break missingId;
      }

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      return new KeypadSDialogBinding((ConstraintLayout) rootView, btnContinue, btnDone,
          checkAcceptMultiClicks, checkRing1, imageView2, lblInstructions, lblInstructionsInvis,
          mainList);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable, for example ending in id/lblInstructions when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
