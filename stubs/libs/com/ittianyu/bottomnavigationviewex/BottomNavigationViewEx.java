// Stand-in for the unserved BottomNavigationViewEx library: material's BottomNavigationView with per-item tints and the shifting/animation switches.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BottomNavigationMenuView menuView() {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof BottomNavigationMenuView) return (BottomNavigationMenuView) getChildAt(i);
        return null;
    }

    private BottomNavigationItemView itemView(int index) {
        BottomNavigationMenuView menuView = menuView();
        if (menuView == null || index < 0 || index >= menuView.getChildCount()) return null;
        View child = menuView.getChildAt(index);
        return child instanceof BottomNavigationItemView ? (BottomNavigationItemView) child : null;
    }

    /** Without animation the checked label keeps the unchecked label's size. */
    public void enableAnimation(boolean enable) {
        // Passing true does nothing in this stub, so an earlier call with false is not undone,
        // whereas the library's enableAnimation(true) restores the label sizes it recorded.
        BottomNavigationMenuView menuView = menuView();
        if (!enable && menuView != null && menuView.getItemTextAppearanceInactive() != 0)
            menuView.setItemTextAppearanceActive(menuView.getItemTextAppearanceInactive());
    }

    /** Shifting mode shows only the checked item's label; otherwise every label is shown. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setIconTintList(int index, ColorStateList tint) {
        BottomNavigationItemView item = itemView(index);
        if (item != null) item.setIconTintList(tint);
    }

    public void setTextTintList(int index, ColorStateList tint) {
        BottomNavigationItemView item = itemView(index);
        if (item != null) item.setTextColor(tint);
    }
}
