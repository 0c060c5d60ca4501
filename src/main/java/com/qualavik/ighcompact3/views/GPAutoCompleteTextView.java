/*
 * Autocomplete field that strips spaces and newlines as they are typed, shows a right-side clear
 * icon only while there is text, and opens its suggestion list on focus even when empty. The
 * showingClearButton flag tracks the icon, so hide and show touch the compound drawables only when
 * the state changes. A tap on the icon clears the text, and the resulting onTextChanged hides the
 * icon.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.qualavik.ighcompact3.R;

public class GPAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Starts true so that the hideClearButton call at the end of init actually removes the icon
     * set just before it.
     */
    private boolean showingClearButton = true;
    public Drawable imgClearButton = getResources().getDrawable(R.drawable.clear_24dp);

    public GPAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public GPAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GPAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setCompoundDrawablesWithIntrinsicBounds( null, null, imgClearButton, null);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final GPAutoCompleteTextView et = GPAutoCompleteTextView.this;
                if(et.getCompoundDrawables()[2] == null)
                    return false;

                if(event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // A tap hits the icon when its x lies within the icon's intrinsic width of the
                // right padding edge; for example width 400, padding 16 and icon 48 give x > 336.
                if(event.getX() > et.getWidth() - et.getPaddingRight() - imgClearButton.getIntrinsicWidth())
                    et.setText("");

                et.performClick();
                // Returning false lets the touch continue to the normal text-editing handling.
                return false;
            }
        });

        hideClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);

        String filtered = s.toString().replace("\n","").replace(" ", "");

        if(filtered.equals(s.toString())) {
            if(s.length() == 0)
                hideClearButton();
            else
                showClearButton();
        }
        else
        {
            // One removed character is assumed, so the cursor steps back by one; if that position
            // is out of range it falls back to the end of the filtered text.
            int cursor = getSelectionStart() - 1;

            // setText re-enters onTextChanged with text that is already filtered, which takes the
            // first branch and updates the clear icon.
            setText(filtered);

            if (cursor < 0 || cursor > filtered.length()) {
                setSelection(filtered.length());
            } else {
                setSelection(cursor);
            }
        }
    }

    public void hideClearButton() {
        if(showingClearButton) {
            setCompoundDrawables(null, null, null, null);
            showingClearButton = false;
        }
    }

    public void showClearButton() {
        if(!showingClearButton) {
            setCompoundDrawablesWithIntrinsicBounds( null, null, imgClearButton, null);
            showingClearButton = true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused) {
            // Filtering on the current text and showing the dropdown lists suggestions before
            // anything is typed; enoughToFilter returning true allows an empty prefix.
            performFiltering(getText(), 0);
            showDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
