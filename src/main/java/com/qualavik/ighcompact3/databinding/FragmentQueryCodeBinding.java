/*
 * Binds the fragment_query_code layout: a FrameLayout root holding a submit button, two progress
 * bars, three text fields and a ConstraintLayout group. inflate builds the tree from the layout
 * resource and passes its root to bind. bind resolves the seven children by id in a fixed order
 * and passes them, with the root, to the private constructor. All fields are final, so one binding
 * stays tied to the view tree it was built from; inflating again yields a new instance.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentQueryCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ProgressBar smallSpinner;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtPhoneNumber;

  @NonNull
  public final EditText txtUsername;

  @NonNull
  public final ConstraintLayout viewDetails;

  private FragmentQueryCodeBinding(@NonNull FrameLayout rootView, @NonNull Button btnSubmit,
      @NonNull ProgressBar smallSpinner, @NonNull ProgressBar spinner, @NonNull EditText txtEmail,
      @NonNull EditText txtPhoneNumber, @NonNull EditText txtUsername,
      @NonNull ConstraintLayout viewDetails) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.smallSpinner = smallSpinner;
    this.spinner = spinner;
    this.txtEmail = txtEmail;
    this.txtPhoneNumber = txtPhoneNumber;
    this.txtUsername = txtUsername;
    this.viewDetails = viewDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root. With attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_query_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueryCodeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the only path to the error below. id is reassigned
    // before every lookup, so the message names the first id not found: a layout lacking both
    // spinner and txtEmail reports only spinner.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.smallSpinner;
      ProgressBar smallSpinner = ViewBindings.findChildViewById(rootView, id);
      if (smallSpinner == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtPhoneNumber;
      EditText txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      EditText txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      id = R.id.viewDetails;
      ConstraintLayout viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a FrameLayout or a
      // ClassCastException follows.
      return new FragmentQueryCodeBinding((FrameLayout) rootView, btnSubmit, smallSpinner, spinner,
          txtEmail, txtPhoneNumber, txtUsername, viewDetails);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
