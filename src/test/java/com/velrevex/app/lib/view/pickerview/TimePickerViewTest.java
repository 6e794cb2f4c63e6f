/*
 * Checks TimePickerView through the dialog it shows. show() builds a picker of the given type,
 * sets its start time and a listener that stores the result in picked, then gathers the dialog's
 * NumberPicker wheels depth-first. Tests set wheel values directly, press buttons by caption with
 * click(), and compare picked with dates from date(); which wheels are visible is compared as a
 * 0/1 pattern.
 */
package com.velrevex.app.lib.view.pickerview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The picker returns the wheels' time with seconds 0; fields a type does not show keep the
 * value given to setTime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerViewTest {

    private Activity activity;
    private Date picked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picked = null;
    }

    /**
     * Months are 1-based here and 0-based in Calendar, so date(2024, 1, 31, ...) sets January;
     * clear() first zeroes the milliseconds so that Dates compare exactly.
     */
    private static Date date(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    /** year, month, day, hour, minute wheels of the shown picker */
    private List<NumberPicker> show(TimePickerView.Type type, Date time) {
        TimePickerView picker = new TimePickerView(activity, type);
        picker.setTime(time);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                picked = date;
            }
        });
        picker.show();
        List<NumberPicker> wheels = new ArrayList<>();
        // The depth-first order of the view tree gives the wheel indices, which the tests take as
        // year, month, day, hour and minute.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    private void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void click(String text) {
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private boolean clickIn(View view, String text) {
        // Presses the first view, in depth-first order, whose caption equals text exactly;
        // performClick gives false when that view has no click listener, and the search then goes
        // on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int[] visible(List<NumberPicker> wheels) {
        int[] result = new int[wheels.size()];
        for (int i = 0; i < wheels.size(); i++) {
            // 1 for a visible wheel and 0 otherwise, so a type's whole layout is checked with one
            // string comparison.
            result[i] = wheels.get(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return result;
    }

    @Test
    public void all_returnsPickedDateAndTimeWithoutSeconds() {
        List<NumberPicker> wheels = show(TimePickerView.Type.ALL, date(2024, 1, 31, 10, 20, 35));
        assertEquals("[1, 1, 1, 1, 1]", Arrays.toString(visible(wheels)));
        // setValue moves a wheel without calling its value-change listener. Month 3 keeps day 31
        // valid; hour 23 and minute 5 replace 10:20, and the 35 seconds become 0.
        wheels.get(1).setValue(3);
        wheels.get(3).setValue(23);
        wheels.get(4).setValue(5);
        click("确定");
        assertEquals(date(2024, 3, 31, 23, 5, 0), picked);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void yearMonthDay_keepsTimeOfDayFromSetTime() {
        List<NumberPicker> wheels = show(TimePickerView.Type.YEAR_MONTH_DAY, date(2023, 6, 15, 8, 45, 10));
        assertEquals("[1, 1, 1, 0, 0]", Arrays.toString(visible(wheels)));
        // Year 2025 and day 1 are picked; the hidden hour and minute keep 8:45 from setTime, while
        // the 10 seconds become 0.
        wheels.get(0).setValue(2025);
        wheels.get(2).setValue(1);
        click("确定");
        assertEquals(date(2025, 6, 1, 8, 45, 0), picked);
    }

    @Test
    public void hoursMins_keepsDateFromSetTime() {
        List<NumberPicker> wheels = show(TimePickerView.Type.HOURS_MINS, date(2023, 12, 31, 23, 59, 59));
        assertEquals("[0, 0, 0, 1, 1]", Arrays.toString(visible(wheels)));
        // Only the time wheels are shown, so 31 December 2023 is kept; 23:59:59 becomes 00:30:00.
        wheels.get(3).setValue(0);
        wheels.get(4).setValue(30);
        click("确定");
        assertEquals(date(2023, 12, 31, 0, 30, 0), picked);
    }

    @Test
    public void dayWheel_endsAtLastDayOfMonth_andCancelReturnsNothing() {
        List<NumberPicker> wheels = show(TimePickerView.Type.ALL, date(2024, 2, 10, 9, 0, 0));
        // February 2024 is a leap month, so the day wheel ends at 29; February 2023 ends at 28.
        assertEquals(29, wheels.get(2).getMaxValue());
        wheels = show(TimePickerView.Type.ALL, date(2023, 2, 10, 9, 0, 0));
        assertEquals(28, wheels.get(2).getMaxValue());
        // Cancel acts on the latest dialog, the second one shown; picked stays null as setUp left
        // it.
        click("取消");
        assertNull(picked);
    }
}
