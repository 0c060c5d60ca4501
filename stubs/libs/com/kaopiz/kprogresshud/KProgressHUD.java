// Stand-in for the unserved KProgressHUD library: a small dialog with a spinner and, once progress is set, its percentage.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    private final Context context;
    private boolean cancellable = true;
    private Dialog dialog;
    private TextView label;
    private int progress = -1;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) dialog.setCancelable(cancellable);
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateLabel();
    }

    private void updateLabel() {
        if (label == null) return;
        label.setVisibility(progress < 0 ? View.GONE : View.VISIBLE);
        label.setText(progress + "%");
    }

    public KProgressHUD show() {
        if (dialog == null) {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(context));
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            box.addView(label);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCancelable(cancellable);
            updateLabel();
        }
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
