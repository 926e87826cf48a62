// Stand-in for AndroidPicker (cn.qqtheme.framework), not served by any registry: year / month / day wheels
// within a range; months and days are zero-padded ("03"), as the picked strings are.
package cn.qqtheme.framework.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean resetWhileWheel = true;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Context context) {
        super(context);
        Calendar c = Calendar.getInstance();
        setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** Whether a turned year or month sends the wheels after it back to their first item. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return valueOf(yearWheel);
    }

    public String getSelectedMonth() {
        return valueOf(monthWheel);
    }

    public String getSelectedDay() {
        return valueOf(dayWheel);
    }

    @Override
    protected void initWheels() {
        yearWheel = addWheel("年");
        monthWheel = addWheel("月");
        dayWheel = addWheel("日");
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        setItems(yearWheel, years, Math.max(0, Math.min(selectedYear, endYear) - startYear));
        fillMonths(selectedMonth);
        fillDays(selectedDay);
        yearWheel.setOnValueChangedListener((wheel, oldIndex, index) -> {
            fillMonths(resetWhileWheel ? 0 : Integer.parseInt(getSelectedMonth()));
            fillDays(resetWhileWheel ? 0 : Integer.parseInt(getSelectedDay()));
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(index, getSelectedYear());
            }
        });
        monthWheel.setOnValueChangedListener((wheel, oldIndex, index) -> {
            fillDays(resetWhileWheel ? 0 : Integer.parseInt(getSelectedDay()));
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        });
        dayWheel.setOnValueChangedListener((wheel, oldIndex, index) -> {
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(index, getSelectedDay());
            }
        });
    }

    private void fillMonths(int month) {
        int year = Integer.parseInt(getSelectedYear());
        fill(monthWheel, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
    }

    private void fillDays(int day) {
        int year = Integer.parseInt(getSelectedYear());
        int month = Integer.parseInt(getSelectedMonth());
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayWheel, year == startYear && month == startMonth ? startDay : 1,
                year == endYear && month == endMonth ? Math.min(endDay, last) : last, day);
    }

    /** Items min..max, with the one nearest to wanted selected. */
    private static void fill(NumberPicker wheel, int min, int max, int wanted) {
        List<String> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            items.add(String.format(Locale.CHINA, "%02d", i));
        }
        setItems(wheel, items, Math.max(min, Math.min(wanted, max)) - min);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }
}
