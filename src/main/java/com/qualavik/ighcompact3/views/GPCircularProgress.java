/*
 * Composite progress widget built entirely in code: a bottom label pinned to the parent's bottom,
 * and above it a container holding a GPCircularProgress2 ring with two stacked labels centred over
 * it. init must run before setText or setProgress, because it creates the labels and the ring they
 * use. setText updates only non-null strings, setProgress forwards to the ring, and removeLabel
 * drops the rule that keeps the ring container above the bottom label.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.qualavik.ighcompact3.R;

public class GPCircularProgress extends RelativeLayout {


    /**
     * Created in init; all three use the font loaded there and are limited to one line each.
     */
    private TextView midTopLabel, midBotLabel, bottomLabel;

    private GPCircularProgress2 pBar;
    private RelativeLayout pbarContainer;

    public GPCircularProgress(Context context) {
        super(context);

        init(context);
    }


    public GPCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public GPCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    /**
     * A null argument leaves its label unchanged, so callers can update one label at a time, while
     * an empty string clears it.
     */
    public void setText(String topText, String midText, String bottomText) {

        if (topText != null)
            midTopLabel.setText(topText);

        if (midText != null)
            midBotLabel.setText(midText);

        if (bottomText != null)
            bottomLabel.setText(bottomText);
    }

    public void setProgress(float prog) {
        // Animates by default.
        setProgress(prog, true);
    }

    public void setProgress(float prog, boolean animate) {
        pBar.setProgress(prog, animate);
    }

    public GPCircularProgress2 getpBar() {
        return pBar;
    }


    private void init(Context context) {
        Typeface font = ResourcesCompat.getFont(context, R.font.oswald2);

        RelativeLayout.LayoutParams rlparams;
        LinearLayout.LayoutParams llparams;

        rlparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLabel = new TextView(context);

        // -1 is RelativeLayout's TRUE value for a rule that takes no anchor.
        rlparams.addRule(ALIGN_PARENT_BOTTOM, -1);
        rlparams.bottomMargin = (int)context.getResources().getDimension(R.dimen.oneDp);
        bottomLabel.setLayoutParams(rlparams);
        bottomLabel.setLines(1);
        bottomLabel.setIncludeFontPadding(false);

        // A fixed id is needed so that the container's ABOVE rule can refer to this label.
        bottomLabel.setId(R.id.lblAbove);
        bottomLabel.setTypeface(font);
        bottomLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);

        addView(bottomLabel);

        pbarContainer = new RelativeLayout(context);

        // MATCH_PARENT height bounded by ALIGN_PARENT_TOP and ABOVE makes the container fill the
        // space between the top and the bottom label.
        rlparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlparams.addRule(ABOVE, bottomLabel.getId());
        rlparams.addRule(ALIGN_PARENT_TOP);

        pbarContainer.setLayoutParams(rlparams);

        addView(pbarContainer);

        rlparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlparams.addRule(CENTER_HORIZONTAL);

        pBar = new GPCircularProgress2(context);
        pBar.setLayoutParams(rlparams);
        pbarContainer.addView(pBar);

        int pad = (int) context.getResources().getDimension(R.dimen.threeDp);

        // Added after the ring, so it is drawn on top of it; CENTER_VERTICAL puts the two labels
        // in the ring's middle.
        LinearLayout innerText = new LinearLayout(context);
        innerText.setOrientation(LinearLayout.VERTICAL);

        rlparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlparams.addRule(CENTER_VERTICAL);

        innerText.setLayoutParams(rlparams);
        innerText.setPadding(pad, pad, pad, pad);
        pbarContainer.addView(innerText);

        midTopLabel = new TextView(context);
        llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        midTopLabel.setLayoutParams(llparams);

        midTopLabel.setLines(1);
        midTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pbarTextSize));
        midTopLabel.setTypeface(font);
        midTopLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        midTopLabel.setIncludeFontPadding(false);

        innerText.addView(midTopLabel);

        midBotLabel = new TextView(context);
        llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        midBotLabel.setLayoutParams(llparams);

        midBotLabel.setLines(1);

        midBotLabel.setIncludeFontPadding(false);
        midBotLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);

        midBotLabel.setTypeface(font);
        midBotLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));

        innerText.addView(midBotLabel);
    }

    public void removeLabel() {
        try {
            // The rule is removed from the existing params and takes effect on the next layout
            // pass; any exception, such as a failed cast, is ignored and leaves the layout as it
            // was.
            LayoutParams params = (LayoutParams)pbarContainer.getLayoutParams();

            params.removeRule(ABOVE);
        }

        catch (Exception e) {}
    }
}
