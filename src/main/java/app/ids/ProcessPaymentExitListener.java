/*
 * Dialog button handler that leaves the process payment screen. It resets the activity's timers,
 * calls its finishActivity, and then dismisses the dialog itself.
 */
package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWEProcessPaymentActivity;

public class ProcessPaymentExitListener implements DialogInterface.OnClickListener {
    public final PWEProcessPaymentActivity activity;

    public ProcessPaymentExitListener(PWEProcessPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetTimers();
        activity.finishActivity();
        dialog.dismiss();
    }
}
