/*
 * Shows a time-only or date-only picker in an AlertDialog with a custom layout, then writes the
 * confirmed value into a given TextView and to a registered listener. The formatted strings change
 * only when onTimeChanged or onDateChanged is called directly, which happens once when the dialog
 * opens and again on confirm, because the TimePicker never gets this object as its listener. It
 * also holds a static helper that cuts a string at the first or last match of a pattern.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalribex.dove.R;

import java.lang.reflect.Field;

public class DateTimePickDialogUtil implements TimePicker.OnTimeChangedListener {
    /**
     * Replaced on each dialog call, and the button handlers cancel whichever dialog this field
     * holds at click time.
     */
    private AlertDialog ad;
    /**
     * Last formatted "H:mm" time.
     */
    private String dateTime;
    private String date;
    private TextView btn_sure;
    private TextView btn_cancle;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private Activity activity;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog TimePicKDialog(final TextView inputDate) {
        // The dialog is shown first and its window then takes the custom layout, so the buttons
        // and picker are looked up on that window.
        ad = new AlertDialog.Builder(activity).create();
        ad.show();

        Window window = ad.getWindow();
        window.setContentView(R.layout.common_time);

        btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        btn_sure = (TextView) window.findViewById(cn.jiguang.imui.R.id.btn_sure);
        timePicker = (TimePicker) window.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        // Seeds dateTime from the picker's starting time so it is set before any change.
        onTimeChanged(null, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel writes the literal "无" into the target view and does not call the
                // listener.
                inputDate.setText("无");
                ad.cancel();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirm reads the picker again, because nothing updates dateTime while the user
                // scrolls.
                onTimeChanged(null, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                inputDate.setText(dateTime);
                // setOntimeChooseListener must be called before confirm, because this field is
                // otherwise null.
                OntimeChooseListener.onTimeChoosed(dateTime);
                ad.cancel();
            }
        });


        return ad;
    }

    public AlertDialog DatePicKDialog(final TextView inputDate) {
        ad = new AlertDialog.Builder(activity).create();
        ad.show();

        Window window = ad.getWindow();
        window.setContentView(R.layout.common_date);

        btn_cancle = (TextView) window.findViewById(R.id.btn_cancle);
        btn_sure = (TextView) window.findViewById(cn.jiguang.imui.R.id.btn_sure);
        datePicker = (DatePicker) window.findViewById(R.id.datepicker);
        // DatePicker months are zero-based, so 1 is added: a January choice reports 0 and is
        // stored as 1.
        onDateChanged(null, datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                inputDate.setText("无");
                ad.cancel();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onDateChanged(null, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                inputDate.setText(date);
                OnDateChooseListener.onDateChoosed(date);
                ad.cancel();
            }
        });


        return ad;
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Only the minute is zero-padded, so hour 9 minute 5 gives "9:05" and hour 14 minute 30
        // gives "14:30".
        if (minute < 10) {
            dateTime = hourOfDay + ":0" + minute;
        } else {
            dateTime = hourOfDay + ":" + minute;
        }
    }

    public interface OntimeChooseListener {
        void onTimeChoosed(String time);
    }

    /**
     * Inside this class, OntimeChooseListener.onTimeChoosed(...) calls through this field, because
     * a variable name takes precedence over a type name.
     */
    public OntimeChooseListener OntimeChooseListener;

    public void setOntimeChooseListener(OntimeChooseListener ontimeChooseListener) {
        this.OntimeChooseListener = ontimeChooseListener;
    }


    //参数1源字符串，参数2：截取到哪个字符，参数3，index或者lastIndexOf，参数4，front为保留此值前面的值，否则保留值后面的
    public static String spliteString(String srcStr, final String pattern, final String indexOrLast, final String frontOrBack) {
        // Any indexOrLast other than "index" searches from the end, and any frontOrBack other than
        // "front" keeps the tail. A missing pattern returns "". For example, ("a.b.c", ".",
        // "last", "front") finds index 3 and returns "a.b", while "back" would return "c".
        String result = "";
        int loc = -1;
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 取得字符串最后一次出现的位置
        }

        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1) {
                result = srcStr.substring(0, loc); // 截取子串
            }
        } else {
            if (loc != -1) {
                // The tail starts one character after the match, so the whole pattern is skipped
                // only when it is one character long.
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
            }

        }
        return result;
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // No padding is added, so month 3 and day 7 appear as "-3-7" after the year.
        date = year + "-" + month + "-" + day;
    }

    public interface OnDateChooseListener {
        void onDateChoosed(String date);
    }

    public OnDateChooseListener OnDateChooseListener;

    public void setOnDateChooseListener(OnDateChooseListener onDateChooseListener) {
        this.OnDateChooseListener = onDateChooseListener;
    }

    // 设置日期选择器的分割线
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Divider changing:

        // 获取第一层布局
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, activity.getResources().getDrawable(R.drawable.line_h));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }

    }

}
