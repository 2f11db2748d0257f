/*
 * Shows a date picker seeded from an optional yyyy-MM-dd string. When the user confirms, it writes
 * the chosen date in the same format into the given TextView and then notifies the optional
 * onDataSelect callback. The callback field is read at selection time, so setDataselect may be
 * called after the dialog is shown.
 */
package com.fenmedex.utils.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：从 initDate（yyyy-MM-dd，空则今天）开始选，选好后写入 TextView 并回调 onDataSelect。
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    private Activity activity;
    private String initDate;
    private onDataSelect dataselect;

    public DateUtils(Activity activity, String initDate) {
        this.activity = activity;
        this.initDate = initDate;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(initDate)) {
            try {
                // An unparsable initDate leaves the calendar at today; the error is only logged.
                calendar.setTime(format.parse(initDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar and the dialog both use 0-based months, so values pass straight through; a
        // March date parses to month 2 and the dialog shows March.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, which the date-only pattern
                // drops anyway.
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                String date = format.format(selected.getTime());
                inputDate.setText(date);
                // The text is set first, so the callback sees the view already updated.
                if (dataselect != null) {
                    dataselect.DateSelect(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog is already visible on return; the caller gets it only to keep or dismiss it.
        dialog.show();
        return dialog;
    }

    public void setDataselect(onDataSelect dataselect) {
        this.dataselect = dataselect;
    }

    public interface onDataSelect {
        void DateSelect(String date);
    }
}
