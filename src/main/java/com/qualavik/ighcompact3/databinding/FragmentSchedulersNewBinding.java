/*
 * Wraps the inflated fragment_schedulers_new layout so its FrameLayout root and fourteen child
 * views are reached as typed fields instead of repeated lookups. Both inflate overloads inflate
 * the layout and hand the new root to bind, and callers with an already inflated view can call
 * bind directly. bind resolves every child by id and only then calls the private constructor, so
 * an instance exists only when all children were found. A missing child makes bind throw, which
 * means no field of a returned binding is null.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress2;

public final class FragmentSchedulersNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFriday;

  @NonNull
  public final TextView btnHoly;

  @NonNull
  public final TextView btnMonday;

  @NonNull
  public final TextView btnSaturday;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView btnSunday;

  @NonNull
  public final TextView btnThursday;

  @NonNull
  public final TextView btnTuesday;

  @NonNull
  public final TextView btnWednesday;

  @NonNull
  public final GPCircularProgress2 loadingScheds;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final TextView ph;

  @NonNull
  public final TextView txtPercent;

  @NonNull
  public final RelativeLayout viewLoading;

  private FragmentSchedulersNewBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFriday,
      @NonNull TextView btnHoly, @NonNull TextView btnMonday, @NonNull TextView btnSaturday,
      @NonNull Button btnStop, @NonNull TextView btnSunday, @NonNull TextView btnThursday,
      @NonNull TextView btnTuesday, @NonNull TextView btnWednesday,
      @NonNull GPCircularProgress2 loadingScheds, @NonNull RecyclerView mainList,
      @NonNull TextView ph, @NonNull TextView txtPercent, @NonNull RelativeLayout viewLoading) {
    this.rootView = rootView;
    this.btnFriday = btnFriday;
    this.btnHoly = btnHoly;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnStop = btnStop;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.loadingScheds = loadingScheds;
    this.mainList = mainList;
    this.ph = ph;
    this.txtPercent = txtPercent;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulersNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulersNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater returns the
    // parent instead of the new layout root when it attaches itself. Adding the view by hand keeps
    // root pointing at the layout, which bind needs, while a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_schedulers_new, parent, false);
    // With attachToParent true, parent must be non-null, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchedulersNewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below it. When all fourteen
    // views are found, the return inside the block exits the method and the throw is skipped.
    missingId: {
      id = R.id.btnFriday;
      // findChildViewById returns null when no child carries the id. Its generic result is cast to
      // the declared type on assignment, so a view of another class under this id throws
      // ClassCastException instead of taking the break.
      TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
      if (btnFriday == null) {
        break missingId;
      }

      id = R.id.btnHoly;
      TextView btnHoly = ViewBindings.findChildViewById(rootView, id);
      if (btnHoly == null) {
        break missingId;
      }

      id = R.id.btnMonday;
      TextView btnMonday = ViewBindings.findChildViewById(rootView, id);
      if (btnMonday == null) {
        break missingId;
      }

      id = R.id.btnSaturday;
      TextView btnSaturday = ViewBindings.findChildViewById(rootView, id);
      if (btnSaturday == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btnSunday;
      TextView btnSunday = ViewBindings.findChildViewById(rootView, id);
      if (btnSunday == null) {
        break missingId;
      }

      id = R.id.btnThursday;
      TextView btnThursday = ViewBindings.findChildViewById(rootView, id);
      if (btnThursday == null) {
        break missingId;
      }

      id = R.id.btnTuesday;
      TextView btnTuesday = ViewBindings.findChildViewById(rootView, id);
      if (btnTuesday == null) {
        break missingId;
      }

      id = R.id.btnWednesday;
      TextView btnWednesday = ViewBindings.findChildViewById(rootView, id);
      if (btnWednesday == null) {
        break missingId;
      }

      id = R.id.loadingScheds;
      GPCircularProgress2 loadingScheds = ViewBindings.findChildViewById(rootView, id);
      if (loadingScheds == null) {
        break missingId;
      }

      id = R.id.mainList;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.ph;
      TextView ph = ViewBindings.findChildViewById(rootView, id);
      if (ph == null) {
        break missingId;
      }

      id = R.id.txtPercent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      RelativeLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child lookup, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentSchedulersNewBinding((FrameLayout) rootView, btnFriday, btnHoly, btnMonday,
          btnSaturday, btnStop, btnSunday, btnThursday, btnTuesday, btnWednesday, loadingScheds,
          mainList, ph, txtPercent, viewLoading);
    }
    // Gives the full name, e.g. "com.qualavik.ighcompact3:id/btnFriday", so the message points at the
    // first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps a partly filled binding from reaching callers.
    // Example: if btnHoly and ph are both absent, the lookup stops at btnHoly, id still equals
    // R.id.btnHoly, and ph is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
