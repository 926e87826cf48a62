/*
 * Static helpers that build, set up and show pickers from the cn.qqtheme library. Both address
 * pickers share a province list parsed from address.json on the first call and then cached in a
 * static field for every later call. The time picker turns an "HH:mm:ss" string into three ints
 * before showing. The single picker adapts the library's (index, item) callback to this class's
 * (value, position) listener.
 */
package com.easy.module.weight.addresspicker;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.picker.TimePicker;

/**
 * 地址、日期、时间、单项选择弹窗
 */
public class PickerManager {
    // 省市区数据, address.json beside this class in the resources
    private static List<AddressPicker.Area> provinces;

    /**
     * Receives the chosen text first and its index second, the reverse of the library callback.
     */
    public interface OnPickeSelectedListener {
        void onSelected(String value, int position);
    }

    public static void showAddressPicker(Activity activity, AddressPicker.OnAddressPickListener listener, String province, String city, String county) {
        showAddress(activity, listener, false, province, city, county);
    }

    /**
     * Shows only province and city; county is passed as null.
     */
    public static void showAddressPickerHideCounty(Activity activity, AddressPicker.OnAddressPickListener listener, String province, String city) {
        showAddress(activity, listener, true, province, city, null);
    }

    private static void showAddress(Activity activity, AddressPicker.OnAddressPickListener listener, boolean hideCounty, String province, String city, String county) {
        // The file is parsed on first use only and is not guarded against concurrent first calls.
        // If address.json is absent, getResourceAsStream returns null and the InputStreamReader
        // constructor throws NullPointerException.
        if (provinces == null) {
            provinces = new Gson().fromJson(new InputStreamReader(PickerManager.class.getResourceAsStream("address.json"), StandardCharsets.UTF_8),
                    new TypeToken<List<AddressPicker.Area>>() {
                    }.getType());
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(province, city, county);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    /**
     * 时分秒选择, starting at time ("HH:mm:ss"), or at the current time when time is empty
     */
    public static void showTimePickFull(Activity activity, String time, TimePicker.OnTimePickListener listener) {
        TimePicker picker = new TimePicker(activity);
        // Missing parts stay 0: "08:30" gives 8, 30, 0, and "8" gives 8, 0, 0. Parts beyond the
        // third are ignored.
        int[] hms = new int[3];
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(time)) {
            Calendar c = Calendar.getInstance();
            hms = new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        } else {
            String[] parts = time.split(":");
            for (int i = 0; i < parts.length && i < 3; i++) {
                // A part that is not a number throws NumberFormatException before the picker is
                // shown.
                hms[i] = Integer.parseInt(parts[i].trim());
            }
        }
        picker.setSelectedItem(hms[0], hms[1], hms[2]);
        picker.setOnTimePickListener(listener);
        picker.show();
    }

    /**
     * 年月日选择, starting at today
     */
    public static void showDatePick(Activity activity, DatePicker.OnYearMonthDayPickListener listener) {
        // No selected item is set here.
        DatePicker picker = new DatePicker(activity);
        picker.setOnDatePickListener(listener);
        picker.show();
    }

    public static void showSinglePicker(Activity activity, List<String> options, OnPickeSelectedListener listener) {
        SinglePicker<String> picker = new SinglePicker<>(activity, options.toArray(new String[0]));
        // Swaps the library's (index, item) order into (item, index).
        picker.setOnItemPickListener((index, item) -> listener.onSelected(item, index));
        picker.show();
    }
}
