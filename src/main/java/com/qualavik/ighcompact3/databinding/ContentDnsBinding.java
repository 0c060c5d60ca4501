/*
 * Wraps the content_dns layout, exposing its ConstraintLayout root and three required child views.
 * inflate builds the tree without attaching it and hands the root to bind. bind looks up each
 * child by ID in the order the fields are declared, then either returns a fully populated binding
 * or throws naming the first absent ID.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ContentDnsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAccept;

  @NonNull
  public final RecyclerView lstDNS;

  @NonNull
  public final EditText txtDNS;

  private ContentDnsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAccept,
      @NonNull RecyclerView lstDNS, @NonNull EditText txtDNS) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.lstDNS = lstDNS;
    this.txtDNS = txtDNS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here while forcing false lets the parent supply layout params without
    // attaching the root. Attachment then happens through addView, and only when the caller asks
    // for it.
    View root = inflater.inflate(R.layout.content_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDnsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result from any lookup breaks to the throw with id still set to that lookup's ID. For
    // instance, if lstDNS is missing, txtDNS is never searched.
    missingId: {
      id = R.id.btnAccept;
      ImageView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.lstDNS;
      RecyclerView lstDNS = ViewBindings.findChildViewById(rootView, id);
      if (lstDNS == null) {
        break missingId;
      }

      id = R.id.txtDNS;
      EditText txtDNS = ViewBindings.findChildViewById(rootView, id);
      if (txtDNS == null) {
        break missingId;
      }

      return new ContentDnsBinding((ConstraintLayout) rootView, btnAccept, lstDNS, txtDNS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
