package app.ids;

import android.content.DialogInterface;

import com.mellalix.payment.kit.PWECouponsActivity;

public class CouponDialogClickListener implements DialogInterface.OnClickListener {
    public final PWECouponsActivity activity;

    public CouponDialogClickListener(PWECouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // exitStatus is set and the exit request sent only when isConnected() returns true. The dialog is dismissed
        // in both cases.
        if (activity.isConnected()) {
            PWECouponsActivity.exitStatus = 3;
            PWECouponsActivity.exitPayment(activity);
        }
        dialog.dismiss();
    }
}
