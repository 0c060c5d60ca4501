/*
 * A dialog with no window title bar that shows a caller-supplied title and a cancel button that
 * dismisses it. The title must be set with setTitle before the dialog is first created, because it
 * is copied into the label only in onCreate.
 */
package com.qualavik.ighcompact3.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;

public class ProgressDialog extends Dialog {

    private String title = "";

    public ProgressDialog(Context context){
        super(context);
    }

    /**
     * Returns this so it can be chained before show(); a call made after onCreate has run changes
     * the field but not the label that is already displayed.
     */
    public ProgressDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        ((TextView)findViewById(R.id.lblTitle)).setText(title);

        findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
    }
}
