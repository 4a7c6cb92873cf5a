/*
 * Dialog button handler that exits the payment when the device is online, then always closes the
 * dialog.
 */
package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWEPaymentOptionActivity;

public class PaymentOptionExitDialogListener implements DialogInterface.OnClickListener {
    public final PWEPaymentOptionActivity activity;

    public PaymentOptionExitDialogListener(PWEPaymentOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no connection, the exit status and exit call are skipped, but the dialog is still
        // dismissed below.
        if (this.activity.isConnected()) {
            PWEPaymentOptionActivity.exitStatus = 3;
            PWEPaymentOptionActivity.exitPayment(this.activity);
        }
        dialog.dismiss();
    }
}
