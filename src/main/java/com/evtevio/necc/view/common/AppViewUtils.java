/*
 * Static helpers that build option lists, convert between dp and pixels, read the screen size and
 * open pickers that report back through OnChangeListener. The date picker sends a year-month-day
 * string, with two-digit month and day, to onChangeStr. The list selectors open a BottomListDialog
 * and send the tapped CommSelectEntity and its index to onChangeObj. Every showSimpleSelect
 * overload ends in the six-argument version; the shorter ones pass isCenter as false.
 */
package com.evtevio.necc.view.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.evtevio.necc.view.common.dialog.bottom.BottomListDialog;
import com.evtevio.necc.view.common.dialog.bottom.CommSelectEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppViewUtils {

    /**
     * Callback used by every picker here; AbsOnChangeListener gives empty bodies, so a caller
     * overrides only the method its picker calls.
     */
    public interface OnChangeListener<T> {
        void onChangeObj(T t, int i);

        void onChangeStr(String str);
    }

    /**
     * Builds a new mutable list on each call; the label holds the displayed text and the value
     * holds the code as a string, "0", "1" or "2".
     */
    public static List<CommSelectEntity> createDataSex() {
        List<CommSelectEntity> list = new ArrayList<>();
        list.add(new CommSelectEntity("未知", "0"));
        list.add(new CommSelectEntity("男", "1"));
        list.add(new CommSelectEntity("女", "2"));
        return list;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
     * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Same rounding as dp2px in the other direction; for example, 28 px at density 2.75 gives
     * 10.18 + 0.5, which casts to 10 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showDate(Context context, final OnChangeListener changeListener) {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
        // today's date.
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String mm;
                String day;
                // DatePicker months are zero-based
                month++;
                // Single digits get a leading zero; for example, the picker's month 2 becomes 3
                // after the increment and then "03".
                if (month <= 9) {
                    mm = "0" + month;
                } else {
                    mm = String.valueOf(month);
                }
                if (dayOfMonth <= 9) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                String time = String.format("%s-%s-%s", Integer.valueOf(year), mm, day);
                // With a null listener the chosen date is simply dropped.
                if (changeListener != null) {
                    changeListener.onChangeStr(time);
                }
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5)).show();
    }

    /**
     * Fills twelve placeholder entries labelled "数据0" to "数据11", with values "0" to "11".
     */
    public static void showSimpleSelect(Context context, String title, int defaultSelectIndex, OnChangeListener changeListener) {
        List copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 12; i++) {
            copyOnWriteArrayList.add(new CommSelectEntity("数据" + i, "" + i));
        }
        showSimpleSelect(context, copyOnWriteArrayList, title, defaultSelectIndex, changeListener);
    }

    public static void showSimpleSelect(Context context, List<CommSelectEntity> items, String title, int defaultSelectIndex, OnChangeListener changeListener) {
        showSimpleSelect(context, items, title, defaultSelectIndex, changeListener, false);
    }

    /**
     * The callback looks up items by the tapped position, so items must be the same list the
     * dialog shows, unchanged while it is open.
     */
    public static void showSimpleSelect(Context context, final List<CommSelectEntity> items, String title, int defaultSelectIndex, final OnChangeListener changeListener, boolean isCenter) {
        new BottomListDialog(context, items, title, "xxx", new BottomListDialog.OnClick() {
            @Override
            public void onClickItem(int position) {
                if (changeListener != null) {
                    changeListener.onChangeObj(items.get(position), position);
                }
            }
        }, isCenter).show(title, defaultSelectIndex);
    }

    public static void showYear(Context context, OnChangeListener changeListener) {
        List arrayList = new ArrayList<>();
        // Field 1 is Calendar.YEAR; the loop counts down from the current year to 1971 inclusive,
        // newest first, and then adds one catch-all entry whose label and value are both
        // "1970年以前".
        for (int year = Calendar.getInstance().get(1); year > 1970; year--) {
            arrayList.add(new CommSelectEntity(year + "年", "" + year));
        }
        arrayList.add(new CommSelectEntity("1970年以前", "1970年以前"));
        showSimpleSelect(context, arrayList, "选择年份", 0, changeListener, true);
    }

    public static abstract class AbsOnChangeListener<T> implements OnChangeListener<T> {
        @Override
        public void onChangeObj(T obj, int position) {
        }

        @Override
        public void onChangeStr(String str) {
        }
    }
}
