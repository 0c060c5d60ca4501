/*
 * Binds the setup screen's layout to typed view fields so callers can reach each view without
 * their own lookups. Callers obtain an instance through one of the static inflate methods or
 * through bind. The inflate methods create the view tree and then hand its root to bind. bind
 * looks up every required child by id, in a fixed order, and stops at the first one that is
 * absent. It then either builds the binding or throws with the resource name of the missing id.
 * Once built, the binding only holds references and does no further work.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.countryPicker.hbb20.CountryCodePicker;

public final class FragmentDiySetupBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is assigned once, in the private constructor, from a lookup in bind that
   * has already been checked for null. So no field of a constructed binding is null.
   */
  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final AppCompatImageView imgSetup;

  @NonNull
  public final LinearLayout layoutHomeNameConstraints;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView lblConstraintEnglishOnly;

  @NonNull
  public final TextView lblConstraintMin20;

  @NonNull
  public final TextView lblConstraintMin3;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputLayout txtAddressLayout;

  @NonNull
  public final CountryCodePicker txtCountryCode;

  @NonNull
  public final TextInputEditText txtDns;

  @NonNull
  public final TextInputLayout txtDnsLayout;

  @NonNull
  public final TextInputEditText txtEmail;

  @NonNull
  public final TextInputLayout txtEmailLayout;

  @NonNull
  public final EditText txtPhoneNumber;

  @NonNull
  public final View viewSeparator;

  /**
   * Private, so bind is the only way to create an instance, and every instance therefore passed
   * all of bind's null checks.
   */
  private FragmentDiySetupBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnContinue,
      @NonNull AppCompatImageView imgSetup, @NonNull LinearLayout layoutHomeNameConstraints,
      @NonNull LinearLayout layoutPhone, @NonNull TextView lblConstraintEnglishOnly,
      @NonNull TextView lblConstraintMin20, @NonNull TextView lblConstraintMin3,
      @NonNull TextView lblDescription, @NonNull TextView lblTitle, @NonNull ProgressBar spinner,
      @NonNull TextInputEditText txtAddress, @NonNull TextInputLayout txtAddressLayout,
      @NonNull CountryCodePicker txtCountryCode, @NonNull TextInputEditText txtDns,
      @NonNull TextInputLayout txtDnsLayout, @NonNull TextInputEditText txtEmail,
      @NonNull TextInputLayout txtEmailLayout, @NonNull EditText txtPhoneNumber,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgSetup = imgSetup;
    this.layoutHomeNameConstraints = layoutHomeNameConstraints;
    this.layoutPhone = layoutPhone;
    this.lblConstraintEnglishOnly = lblConstraintEnglishOnly;
    this.lblConstraintMin20 = lblConstraintMin20;
    this.lblConstraintMin3 = lblConstraintMin3;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
    this.spinner = spinner;
    this.txtAddress = txtAddress;
    this.txtAddressLayout = txtAddressLayout;
    this.txtCountryCode = txtCountryCode;
    this.txtDns = txtDns;
    this.txtDnsLayout = txtDnsLayout;
    this.txtEmail = txtEmail;
    this.txtEmailLayout = txtEmailLayout;
    this.txtPhoneNumber = txtPhoneNumber;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiySetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that container. The false
    // flag stops the inflater from attaching the view itself.
    View root = inflater.inflate(R.layout.fragment_diy_setup, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent fails here with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes bind throw, so inflate never
    // returns a partial binding.
    return bind(root);
  }

  @NonNull
  public static FragmentDiySetupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for use in the error message.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Falling off the end of the
    // block is only reachable when some lookup returned null.
    missingId: {
      // Lookups run in field order, so when several views are missing, the error names the first
      // one. For example, if both btnContinue and spinner are absent, only btnContinue is
      // reported.
      id = R.id.btnContinue;
      // The search covers the views beneath rootView. The typed local relies on the view found
      // under this id being a MaterialButton; a view of another class causes a ClassCastException
      // at this assignment.
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgSetup;
      AppCompatImageView imgSetup = ViewBindings.findChildViewById(rootView, id);
      if (imgSetup == null) {
        break missingId;
      }

      id = R.id.layoutHomeNameConstraints;
      LinearLayout layoutHomeNameConstraints = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeNameConstraints == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.lblConstraintEnglishOnly;
      TextView lblConstraintEnglishOnly = ViewBindings.findChildViewById(rootView, id);
      if (lblConstraintEnglishOnly == null) {
        break missingId;
      }

      id = R.id.lblConstraintMin20;
      TextView lblConstraintMin20 = ViewBindings.findChildViewById(rootView, id);
      if (lblConstraintMin20 == null) {
        break missingId;
      }

      id = R.id.lblConstraintMin3;
      TextView lblConstraintMin3 = ViewBindings.findChildViewById(rootView, id);
      if (lblConstraintMin3 == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextInputEditText txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtAddressLayout;
      TextInputLayout txtAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtAddressLayout == null) {
        break missingId;
      }

      // The picker is looked up and null-checked like every other child. It is required, so a
      // layout without this id makes bind throw.
      id = R.id.txtCountryCode;
      CountryCodePicker txtCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCountryCode == null) {
        break missingId;
      }

      id = R.id.txtDns;
      TextInputEditText txtDns = ViewBindings.findChildViewById(rootView, id);
      if (txtDns == null) {
        break missingId;
      }

      id = R.id.txtDnsLayout;
      TextInputLayout txtDnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDnsLayout == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextInputEditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtEmailLayout;
      TextInputLayout txtEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailLayout == null) {
        break missingId;
      }

      id = R.id.txtPhoneNumber;
      EditText txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      // Kept as a plain View, so any view class under this id satisfies the lookup.
      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root itself is never looked up by id; it is only cast. A root that is not a ScrollView
      // throws ClassCastException here, even when every child was found.
      return new FragmentDiySetupBinding((ScrollView) rootView, btnContinue, imgSetup,
          layoutHomeNameConstraints, layoutPhone, lblConstraintEnglishOnly, lblConstraintMin20,
          lblConstraintMin3, lblDescription, lblTitle, spinner, txtAddress, txtAddressLayout,
          txtCountryCode, txtDns, txtDnsLayout, txtEmail, txtEmailLayout, txtPhoneNumber,
          viewSeparator);
    }
    // Turns the failing numeric id into its full resource name, so the message names the view
    // rather than giving a bare integer. An id with no matching resource makes getResourceName
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers that catch it see that type
    // rather than a resource or state exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
