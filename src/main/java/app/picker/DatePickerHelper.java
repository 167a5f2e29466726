/*
 * show builds the dialog with a lambda. The lambda turns the chosen year, month and day into a
 * Date at local midnight and passes it to the listener along with the picker view.
 */
package app.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/** A date dialog for birthdays: opens 20 years back, allows no future date, and reports the picked day. */
public class DatePickerHelper {

    public interface OnDateSelectListener {
        void onDateSelect(Date date, View view);
    }

    public static void show(Activity activity, OnDateSelectListener listener) {
        Calendar initial = Calendar.getInstance();
        initial.add(Calendar.YEAR, -20);
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear drops the current time of day, so the Date falls at midnight of the picked
            // day.
            picked.clear();
            // The dialog's month is zero-based like Calendar's, so it is passed on unchanged.
            picked.set(year, month, day);
            listener.onDateSelect(picked.getTime(), view);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
