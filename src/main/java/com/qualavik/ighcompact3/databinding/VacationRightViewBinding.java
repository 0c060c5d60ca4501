/*
 * Wraps the vacation_right_view layout and exposes only its RelativeLayout root, with no child
 * views bound. inflate builds the tree and passes it to bind, which checks for null and casts the
 * root.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class VacationRightViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private VacationRightViewBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VacationRightViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent for the root's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VacationRightViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.vacation_right_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VacationRightViewBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, this explicit check is the only null guard. A
        // null view throws here, before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a RelativeLayout.
        return new VacationRightViewBinding((RelativeLayout) rootView);
    }
}
