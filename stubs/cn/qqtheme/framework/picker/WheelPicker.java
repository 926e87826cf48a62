// Stand-in for AndroidPicker (cn.qqtheme.framework), not served by any registry: the bottom dialog shared by its
// pickers, a bar with cancel / title / submit over a row of NumberPicker wheels.
package cn.qqtheme.framework.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class WheelPicker {
    private final Dialog dialog;
    private final TextView tvCancel;
    private final TextView tvTitle;
    private final TextView tvSubmit;
    private final View topLine;
    private final LinearLayout wheelLayout;
    private boolean useWeight;
    private int textColor = Color.BLACK;
    private int labelTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private Integer pressedTextColor;

    public WheelPicker(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        tvCancel = barText(context, "取消");
        tvTitle = barText(context, "");
        tvTitle.setGravity(Gravity.CENTER);
        tvSubmit = barText(context, "确定");
        bar.addView(tvCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvSubmit);
        topLine = new View(context);
        topLine.setBackgroundColor(Color.LTGRAY);
        wheelLayout = new LinearLayout(context);
        wheelLayout.setGravity(Gravity.CENTER);
        wheelLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerColor(Color.LTGRAY);
        root.addView(bar);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheelLayout);
        dialog.setContentView(root);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvSubmit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Adds the wheels and fills them, just before the dialog shows. */
    protected abstract void initWheels();

    protected abstract void onSubmit();

    /** A new wheel in the row, followed by its label when there is one. */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(dialog.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            // Below API 29, NumberPicker has no setTextColor, so the wheels keep the system text
            // colour and setTextColor has no effect. AndroidPicker draws its own wheels, so its
            // colours apply on every version.
            wheel.setTextColor(textColor);
        }
        LinearLayout cell = new LinearLayout(dialog.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.addView(wheel);
        if (label != null) {
            TextView tvLabel = new TextView(dialog.getContext());
            tvLabel.setText(label);
            tvLabel.setTextColor(labelTextColor);
            cell.addView(tvLabel);
        }
        wheelLayout.addView(cell, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    /** Puts new items on a wheel and selects the one at index. */
    protected static void setItems(NumberPicker wheel, List<String> items, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setValue(index);
    }

    protected static String valueOf(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    public void show() {
        wheelLayout.removeAllViews();
        initWheels();
        dialog.show();
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        wheelLayout.setPadding(0, topPadding, 0, 0);
    }

    public void setTitleText(CharSequence title) {
        tvTitle.setText(title);
    }

    /** NumberPicker draws every item in one colour, so the selected colour is the one used. */
    public void setTextColor(int selectedColor, int normalColor) {
        // normalColor is dropped here. AndroidPicker's wheels draw the unselected items in
        // normalColor.
        textColor = selectedColor;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setDividerColor(int color) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        divider.setSize(1, 1);
        // The colour goes to 1-pixel lines drawn between neighbouring wheels. AndroidPicker uses
        // it for the lines around the selected row inside each wheel.
        wheelLayout.setDividerDrawable(divider);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
        applyButtonColors();
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
        applyButtonColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyButtonColors();
    }

    private void applyButtonColors() {
        tvCancel.setTextColor(buttonColors(cancelTextColor));
        tvSubmit.setTextColor(buttonColors(submitTextColor));
    }

    private ColorStateList buttonColors(int color) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor == null ? color : pressedTextColor, color});
    }
}
