/*
 * Binds the fragment_tcp_unit layout, whose only view is its root RecyclerView, so no child lookup
 * is needed: bind casts the root and uses it both as the binding root and as lstTcpChannels.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class FragmentTcpUnitBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * Refers to the same object as rootView, not a child of it.
     */
    @NonNull
    public final RecyclerView lstTcpChannels;

    private FragmentTcpUnitBinding(@NonNull RecyclerView rootView,
                                   @NonNull RecyclerView lstTcpChannels) {
        this.rootView = rootView;
        this.lstTcpChannels = lstTcpChannels;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTcpUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTcpUnitBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tcp_unit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTcpUnitBinding bind(@NonNull View rootView) {
        // Guards callers that ignore the @NonNull contract, turning a null root into an exception
        // that names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not a RecyclerView, for instance a view
        // inflated from some other layout.
        RecyclerView lstTcpChannels = (RecyclerView) rootView;

        return new FragmentTcpUnitBinding((RecyclerView) rootView, lstTcpChannels);
    }
}
