/*
 * Dismisses the dialog on any button press and does nothing else. The activity passed in is not
 * stored.
 */
package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWECouponsActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(PWECouponsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
