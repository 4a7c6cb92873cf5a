/*
 * Dialog button handler that only closes the dialog and leaves the payment option screen as it
 * was.
 */
package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWEPaymentOptionActivity;

public class PaymentOptionDialogCancelListener implements DialogInterface.OnClickListener {
    public PaymentOptionDialogCancelListener(PWEPaymentOptionActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
