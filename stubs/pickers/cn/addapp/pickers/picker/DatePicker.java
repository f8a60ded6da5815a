// Stand-in for AndroidPicker's DatePicker (not served): a year-month picker dialog (AlertDialog with two NumberPickers).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public int screenWidthPixels;
    private final Activity activity;
    private int gravity = Gravity.CENTER, width;
    private int startYear = 1970, startMonth = 1, endYear = 2100, endMonth = 12, selectedYear, selectedMonth;
    private boolean canLoop = true;
    private String yearLabel = "", monthLabel = "";
    private OnYearMonthPickListener listener;

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    /** Only the year-month mode is built; mode is ignored. */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setCanLinkage(boolean canLinkage) {
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker yearPicker = picker();
        final NumberPicker monthPicker = picker();
        yearPicker.setMaxValue(endYear);
        yearPicker.setMinValue(startYear);
        yearPicker.setWrapSelectorWheel(canLoop);
        int[] start = clamp(selectedYear, selectedMonth);
        yearPicker.setValue(start[0]);
        monthRange(monthPicker, start[0]);
        monthPicker.setValue(start[1]);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                monthRange(monthPicker, newVal);
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(label(yearLabel));
        layout.addView(monthPicker);
        layout.addView(label(monthLabel));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int[] picked = clamp(yearPicker.getValue(), monthPicker.getValue());
                        if (listener != null) {
                            listener.onDatePicked(String.valueOf(picked[0]), String.format(Locale.US, "%02d", picked[1]));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            if (width > 0) window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker picker() {
        NumberPicker p = new NumberPicker(activity);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private TextView label(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        return tv;
    }

    /** Limits the months to those of the year that lie inside the range. */
    private void monthRange(NumberPicker monthPicker, int year) {
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(year <= startYear ? startMonth : 1);
        monthPicker.setMaxValue(year >= endYear ? endMonth : 12);
        monthPicker.setWrapSelectorWheel(canLoop);
    }

    /** The year-month moved into the range start..end. */
    private int[] clamp(int year, int month) {
        int value = Math.max(startYear * 12 + startMonth - 1, Math.min(endYear * 12 + endMonth - 1, year * 12 + month - 1));
        return new int[]{value / 12, value % 12 + 1};
    }
}
