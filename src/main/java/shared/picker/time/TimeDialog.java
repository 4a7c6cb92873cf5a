package shared.picker.time;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Lets the user pick a time and reports it as "HH:mm" (24-hour, zero padded) whatever the picker
 * shows. The time is picked to the minute: the given second is accepted but not shown.
 */
public class TimeDialog {

    public interface TimeSetListener {
        /**
         * status is true with the picked time, false with "" when the dialog is cancelled.
         */
        void onTimeSet(boolean status, String timeString);
    }

    private final TimePickerDialog dialog;

    public TimeDialog(Context context, final TimeSetListener listener, int hour, int minute, int second, boolean is24HourView) {
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                listener.onTimeSet(true, String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
            }
        }, hour, minute, is24HourView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onTimeSet(false, "");
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
