// Stand-in for AndroidPicker (cn.qqtheme.framework), not served by any registry: hour / minute / second wheels,
// picked as zero-padded strings ("09").
package cn.qqtheme.framework.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimePicker extends WheelPicker {
    private int hour, minute, second;
    private OnTimePickListener onTimePickListener;
    private NumberPicker hourWheel, minuteWheel, secondWheel;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute, String second);
    }

    public TimePicker(Context context) {
        super(context);
    }

    public void setSelectedItem(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @Override
    protected void initWheels() {
        hourWheel = wheel("时", 24, hour);
        minuteWheel = wheel("分", 60, minute);
        secondWheel = wheel("秒", 60, second);
    }

    private NumberPicker wheel(String label, int count, int selected) {
        NumberPicker wheel = addWheel(label);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(String.format(Locale.CHINA, "%02d", i));
        }
        setItems(wheel, items, selected);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(valueOf(hourWheel), valueOf(minuteWheel), valueOf(secondWheel));
        }
    }
}
