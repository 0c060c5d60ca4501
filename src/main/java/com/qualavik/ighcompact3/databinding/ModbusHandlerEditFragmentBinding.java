/*
 * Holds typed references to the views of the modbus_handler_edit_fragment layout, rooted in a
 * NestedScrollView. These are three RecyclerViews, two check boxes, an EditText, a LinearLayout of
 * days, a TextView held as btnEntireDay and three other labels. Both inflate overloads end in
 * bind, which looks up the eleven ids in declaration order. It builds the object only when all are
 * present and otherwise throws, naming the first one absent. Fields are final and set once in the
 * private constructor, so a binding never changes which views it points at.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ModbusHandlerEditFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Declared as a TextView, so any TextView subclass under this id, a Button included, satisfies
   * the lookup.
   */
  @NonNull
  public final TextView btnEntireDay;

  @NonNull
  public final CheckBox checkOnceADay;

  @NonNull
  public final CheckBox checkSelectAll;

  @NonNull
  public final LinearLayout layoutDays;

  /**
   * The three lists are only located here; this class sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView lstRecipients;

  @NonNull
  public final RecyclerView lstTriggers;

  @NonNull
  public final RecyclerView lstUnits;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final EditText txtMessage;

  private ModbusHandlerEditFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnEntireDay, @NonNull CheckBox checkOnceADay, @NonNull CheckBox checkSelectAll,
      @NonNull LinearLayout layoutDays, @NonNull RecyclerView lstRecipients,
      @NonNull RecyclerView lstTriggers, @NonNull RecyclerView lstUnits, @NonNull TextView textView19,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull EditText txtMessage) {
    this.rootView = rootView;
    this.btnEntireDay = btnEntireDay;
    this.checkOnceADay = checkOnceADay;
    this.checkSelectAll = checkSelectAll;
    this.layoutDays = layoutDays;
    this.lstRecipients = lstRecipients;
    this.lstTriggers = lstTriggers;
    this.lstUnits = lstUnits;
    this.textView19 = textView19;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModbusHandlerEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: with no parent, the root's layout_ attributes get no parent params to apply
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModbusHandlerEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the scroll view root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.modbus_handler_edit_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModbusHandlerEditFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Order matters only for the message: with both lstTriggers and txtMessage missing, the break
    // happens at lstTriggers and the text names that id.
    missingId: {
      id = R.id.btnEntireDay;
      TextView btnEntireDay = ViewBindings.findChildViewById(rootView, id);
      if (btnEntireDay == null) {
        break missingId;
      }

      id = R.id.checkOnceADay;
      CheckBox checkOnceADay = ViewBindings.findChildViewById(rootView, id);
      if (checkOnceADay == null) {
        break missingId;
      }

      id = R.id.checkSelectAll;
      CheckBox checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.layoutDays;
      LinearLayout layoutDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutDays == null) {
        break missingId;
      }

      id = R.id.lstRecipients;
      RecyclerView lstRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lstRecipients == null) {
        break missingId;
      }

      id = R.id.lstTriggers;
      RecyclerView lstTriggers = ViewBindings.findChildViewById(rootView, id);
      if (lstTriggers == null) {
        break missingId;
      }

      id = R.id.lstUnits;
      RecyclerView lstUnits = ViewBindings.findChildViewById(rootView, id);
      if (lstUnits == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditText txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The lookups do not check the root's type, so this NestedScrollView cast throws
      // ClassCastException for any other root type.
      return new ModbusHandlerEditFragmentBinding((NestedScrollView) rootView, btnEntireDay,
          checkOnceADay, checkSelectAll, layoutDays, lstRecipients, lstTriggers, lstUnits,
          textView19, textView21, textView22, txtMessage);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName maps it to the
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
