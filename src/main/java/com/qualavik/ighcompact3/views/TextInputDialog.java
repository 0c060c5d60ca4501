/*
 * Shows a single text field with OK and Cancel buttons and passes the entered text to an
 * InputListener. Chained setters store the title, hint, input type and default text, and onCreate
 * applies each only when it differs from the "-1" sentinel. A genuine value of "-1", or an input
 * type of -1, is therefore treated as unset. OK or the keyboard's Done action calls okClicked and
 * dismisses; Cancel only dismisses.
 */
package com.qualavik.ighcompact3.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.managers.ExtensionsKt;

public class TextInputDialog extends Dialog implements View.OnClickListener {

    private EditText input;
    private String hint, title, defaultText;
    private InputListener listener;
    private int inputType;

    public interface InputListener {
        void okClicked(String newValue);
    }

    public TextInputDialog(Context context, InputListener listener){
        super(context);
        hint = title = defaultText = "-1";
        inputType = -1;
        this.listener = listener;
    }
    public TextInputDialog setHint(String hint){
        this.hint = hint;
        return this;
    }
    public TextInputDialog setInputType(int inputType){
        this.inputType = inputType;
        return this;
    }
    public TextInputDialog setDefault(String defaultText){
        this.defaultText = defaultText;
        return this;
    }
    public TextInputDialog setTitle(String title){
        this.title = title;
        return this;
    }
    /**
     * Before onCreate the input view is null, so the value becomes the default text. Afterwards it
     * replaces the current text and refocuses the field with select-all on focus.
     */
    public TextInputDialog setText(String value){
        if(input == null)
            return setDefault(value);
        input.setText(value);
        input.setSelectAllOnFocus(true);
        input.requestFocus();
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_dialog);

        findViewById(R.id.btnInputDialogCancel).setOnClickListener(this);
        findViewById(R.id.btnInputDialogOk).setOnClickListener(this);

        if(!title.equals("-1"))
            ((TextView)findViewById(R.id.lblTitle)).setText(title);

        input = findViewById(R.id.txtInputDialogInput);

        if(!hint.equals("-1"))
            input.setHint(hint);
        if(inputType != -1)
            input.setInputType(inputType);
        if(!defaultText.equals("-1")) {
            input.setText(defaultText);
            // Selects the whole default text so that typing replaces it.
            input.setSelection(0, input.getText().toString().length());
        }

        // Returns true for every action, consuming it; only IME_ACTION_DONE submits and closes.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                listener.okClicked(input.getText().toString());
                dismiss();
            }
            return true;
        });

        // After 300 ms, passes the field to ExtensionsKt.tap and then selects all of its text.
        input.postDelayed(() -> {
            ExtensionsKt.tap(input);
            input.selectAll();
        }, 300);


    }

    /**
     * Both buttons close the dialog; only OK reports the text.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnInputDialogOk){
            listener.okClicked(input.getText().toString());
        }
        dismiss();
    }
}
