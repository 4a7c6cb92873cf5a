/*
 * Dialog button handler that only dismisses the dialog it is attached to and does nothing to the
 * process payment screen.
 */
package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWEProcessPaymentActivity;

public class ProcessPaymentDismissListener implements DialogInterface.OnClickListener {

    public ProcessPaymentDismissListener(PWEProcessPaymentActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
