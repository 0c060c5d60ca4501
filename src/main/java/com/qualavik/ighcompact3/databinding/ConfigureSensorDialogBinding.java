/*
 * Gives typed access to the views of the configure_sensor_dialog layout, whose root is a
 * LinearLayout. inflate produces the tree and delegates to bind, which resolves twelve required
 * child views by ID one after another. The first missing view aborts the bind with a
 * NullPointerException naming its resource. The constructor only stores the references it is
 * handed, and getRoot returns the same root that was passed to bind.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

public final class ConfigureSensorDialogBinding implements ViewBinding {
  /**
   * Set from the view handed to bind after a cast to LinearLayout, so binding a view whose root is
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnIntervalAccept;

  @NonNull
  public final CircularProgressButton btnTransmit;

  @NonNull
  public final ImageView btnWakeUpAccept;

  @NonNull
  public final AppCompatTextView lblInterval;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final AppCompatTextView lblWakeUp;

  @NonNull
  public final WheelView wheelInterval1;

  @NonNull
  public final WheelView wheelInterval2;

  @NonNull
  public final WheelView wheelWakeUp1;

  @NonNull
  public final WheelView wheelWakeUp2;

  @NonNull
  public final LinearLayout wheelsInterval;

  @NonNull
  public final LinearLayout wheelsWakeUp;

  private ConfigureSensorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnIntervalAccept, @NonNull CircularProgressButton btnTransmit,
      @NonNull ImageView btnWakeUpAccept, @NonNull AppCompatTextView lblInterval,
      @NonNull TextView lblName, @NonNull AppCompatTextView lblWakeUp,
      @NonNull WheelView wheelInterval1, @NonNull WheelView wheelInterval2,
      @NonNull WheelView wheelWakeUp1, @NonNull WheelView wheelWakeUp2,
      @NonNull LinearLayout wheelsInterval, @NonNull LinearLayout wheelsWakeUp) {
    this.rootView = rootView;
    this.btnIntervalAccept = btnIntervalAccept;
    this.btnTransmit = btnTransmit;
    this.btnWakeUpAccept = btnWakeUpAccept;
    this.lblInterval = lblInterval;
    this.lblName = lblName;
    this.lblWakeUp = lblWakeUp;
    this.wheelInterval1 = wheelInterval1;
    this.wheelInterval2 = wheelInterval2;
    this.wheelWakeUp1 = wheelWakeUp1;
    this.wheelWakeUp2 = wheelWakeUp2;
    this.wheelsInterval = wheelsInterval;
    this.wheelsWakeUp = wheelsWakeUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigureSensorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false. The root is therefore created without
    // parent layout params and is not added to any view group; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigureSensorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflation only uses the parent for layout params. The
    // explicit addView below does the attaching, and because it dereferences parent,
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.configure_sensor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigureSensorDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single exit for every failed lookup. Each null check breaks out,
    // skipping the remaining lookups and the constructor, and control falls through to the code
    // that turns the current id into a message.
    missingId: {
      id = R.id.btnIntervalAccept;
      ImageView btnIntervalAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnIntervalAccept == null) {
        break missingId;
      }

      id = R.id.btnTransmit;
      CircularProgressButton btnTransmit = ViewBindings.findChildViewById(rootView, id);
      if (btnTransmit == null) {
        break missingId;
      }

      id = R.id.btnWakeUpAccept;
      ImageView btnWakeUpAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnWakeUpAccept == null) {
        break missingId;
      }

      id = R.id.lblInterval;
      AppCompatTextView lblInterval = ViewBindings.findChildViewById(rootView, id);
      if (lblInterval == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblWakeUp;
      AppCompatTextView lblWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (lblWakeUp == null) {
        break missingId;
      }

      id = R.id.wheelInterval1;
      WheelView wheelInterval1 = ViewBindings.findChildViewById(rootView, id);
      if (wheelInterval1 == null) {
        break missingId;
      }

      id = R.id.wheelInterval2;
      WheelView wheelInterval2 = ViewBindings.findChildViewById(rootView, id);
      if (wheelInterval2 == null) {
        break missingId;
      }

      id = R.id.wheelWakeUp1;
      WheelView wheelWakeUp1 = ViewBindings.findChildViewById(rootView, id);
      if (wheelWakeUp1 == null) {
        break missingId;
      }

      id = R.id.wheelWakeUp2;
      WheelView wheelWakeUp2 = ViewBindings.findChildViewById(rootView, id);
      if (wheelWakeUp2 == null) {
        break missingId;
      }

      id = R.id.wheelsInterval;
      LinearLayout wheelsInterval = ViewBindings.findChildViewById(rootView, id);
      if (wheelsInterval == null) {
        break missingId;
      }

      // Last of the twelve lookups; reaching the return below means every one of them found its
      // view.
      id = R.id.wheelsWakeUp;
      LinearLayout wheelsWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (wheelsWakeUp == null) {
        break missingId;
      }

      return new ConfigureSensorDialogBinding((LinearLayout) rootView, btnIntervalAccept,
          btnTransmit, btnWakeUpAccept, lblInterval, lblName, lblWakeUp, wheelInterval1,
          wheelInterval2, wheelWakeUp1, wheelWakeUp2, wheelsInterval, wheelsWakeUp);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so a missing
    // wheelWakeUp2 yields a message ending in id/wheelWakeUp2. An ID unknown to the resources
    // would instead raise Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
