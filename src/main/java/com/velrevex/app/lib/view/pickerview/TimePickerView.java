/*
 * Builds a bottom dialog in code with cancel and confirm buttons over five NumberPickers for year,
 * month, day, hour and minute. The type only hides pickers; all five always exist and hold values.
 * Changing year or month resets the day picker's maximum to that month's length. Confirming builds
 * a Date from the five values, passes it to the listener when one is set, and dismisses the
 * dialog.
 */
package com.velrevex.app.lib.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrevex.app.lib.R;

import java.util.Calendar;
import java.util.Date;
import com.velrevex.app.lib.utils.DensityUtil;

/**
 * 从底部弹出的时间选择器。返回的时间秒数为 0；选择器中不显示的字段取 setTime 的值。
 */
public class TimePickerView {

    /**
     * Chooses which pickers are visible.
     */
    public enum Type {
        /** 年月日时分 */
        ALL,
        /** 年月日 */
        YEAR_MONTH_DAY,
        /** 时分 */
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private Context context;
    private Dialog dialog;
    /**
     * Each picker holds calendar values directly; month runs 1 to 12 rather than Calendar's
     * 0-based months.
     */
    private NumberPicker year, month, day, hour, minute;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = newButton("取消");
        TextView submit = newButton("确定");
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes the confirm button to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        layout.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        boolean showDate = type != Type.HOURS_MINS;
        boolean showTime = type != Type.YEAR_MONTH_DAY;
        year = newPicker(wheels, 1900, 2100, showDate);
        month = newPicker(wheels, 1, 12, showDate);
        // Day starts with a range up to 31 and is narrowed by updateDayRange.
        day = newPicker(wheels, 1, 31, showDate);
        hour = newPicker(wheels, 0, 23, showTime);
        minute = newPicker(wheels, 0, 59, showTime);
        layout.addView(wheels);

        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // Only year and month affect the month's length, so day, hour and minute need no listener.
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned later in this constructor, but always before any click can
                // arrive.
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Starts at the current time.
        setTime(null);
    }

    /**
     * 设置选中的时间，null 为当前时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        year.setValue(calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, hence the +1.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // Must run before the day is set: setValue does not fire the change listener, and the day
        // maximum has to match the new month so a day such as 31 fits.
        updateDayRange();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
        hour.setWrapSelectorWheel(cyclic);
        minute.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        // Covers both the back key and taps outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        dialog.show();
    }

    private Date getTime() {
        Calendar result = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so the result has nothing below
        // minutes.
        result.clear();
        // The -1 converts back to Calendar's 0-based month.
        result.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
        return result.getTime();
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the chosen month gives its length; February yields 29 in a leap year and 28
        // otherwise.
        c.set(year.getValue(), month.getValue() - 1, 1);
        // When the current day is larger, NumberPicker lowers it to the new maximum; 31 becomes 30
        // on switching to April.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker newPicker(LinearLayout parent, int min, int max, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the pickers' text field from taking focus, so no keyboard opens and values change
        // only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds 6 dp margins on each side.
        params.setMargins(DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 6), 0);
        parent.addView(picker, params);
        return picker;
    }

    private TextView newButton(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.rgb(0x05, 0x7D, 0xFF));
        tv.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 12));
        return tv;
    }

}
