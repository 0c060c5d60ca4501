/*
 * Binds the email-verification screen's layout to typed fields for its image, four labels and a
 * code-entry view. Inflation and binding follow the same path as the other bindings here. inflate
 * builds the tree, optionally attaches it by hand, and passes the root to bind. bind resolves six
 * children in order and throws on the first id it cannot find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

import in.aabhasjindal.otptextview.OtpTextView;

public final class FragmentDiyVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBt;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblEmailVerificationText;

  @NonNull
  public final TextView lblInvalidCode;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final OtpTextView otpView;

  /**
   * Only bind calls this, and only after all six lookups returned non-null views, so every public
   * field is set and non-null.
   */
  private FragmentDiyVerifyEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBt, @NonNull TextView lblDescription,
      @NonNull TextView lblEmailVerificationText, @NonNull TextView lblInvalidCode,
      @NonNull TextView lblTitle, @NonNull OtpTextView otpView) {
    this.rootView = rootView;
    this.imgBt = imgBt;
    this.lblDescription = lblDescription;
    this.lblEmailVerificationText = lblEmailVerificationText;
    this.lblInvalidCode = lblInvalidCode;
    this.lblTitle = lblTitle;
    this.otpView = otpView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching happens in the next step, and only
    // when requested; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_diy_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyVerifyEmailBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup lands after this block with id still set to the failing lookup. With
    // imgBt present but lblInvalidCode missing, for example, the message names lblInvalidCode.
    missingId: {
      id = R.id.imgBt;
      AppCompatImageView imgBt = ViewBindings.findChildViewById(rootView, id);
      if (imgBt == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblEmailVerificationText;
      TextView lblEmailVerificationText = ViewBindings.findChildViewById(rootView, id);
      if (lblEmailVerificationText == null) {
        break missingId;
      }

      id = R.id.lblInvalidCode;
      TextView lblInvalidCode = ViewBindings.findChildViewById(rootView, id);
      if (lblInvalidCode == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.otpView;
      // The lookup relies on the view under this id being an OtpTextView; any other class causes a
      // ClassCastException at this assignment.
      OtpTextView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentDiyVerifyEmailBinding((ConstraintLayout) rootView, imgBt, lblDescription,
          lblEmailVerificationText, lblInvalidCode, lblTitle, otpView);
    }
    // Converts the remembered id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
