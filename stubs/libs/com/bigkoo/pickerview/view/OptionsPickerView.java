// Stand-in for the unserved Android-PickerView library: a dialog with cancel, title and submit over one wheel; submit reports the chosen index.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final LinearLayout container;
    private final WheelView wheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        Context context = builder.context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barText(context, builder, builder.cancelText, Gravity.START, pad);
        TextView title = barText(context, builder, builder.titleText, Gravity.CENTER, pad);
        TextView submit = barText(context, builder, builder.submitText, Gravity.END, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        wheel = new WheelView(context);
        wheel.setCyclic(false);
        if (builder.typeface != null) wheel.setTypeface(builder.typeface);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The picker always opens as a plain centred Dialog. The library by default lays it over
        // the bottom of the activity window and only uses a dialog when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // With only one wheel, the second and third indices are always 0. The library fills
            // them from its second and third wheels when it is given linked lists.
            if (builder.listener != null) builder.listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        });
    }

    private static TextView barText(Context context, OptionsPickerBuilder builder, String text, int gravity, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setPadding(pad, pad, pad, pad);
        if (builder.typeface != null) view.setTypeface(builder.typeface);
        return view;
    }

    public void setPicker(List<T> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void show() {
        dialog.show();
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
