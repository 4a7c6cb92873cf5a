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
        // d1 is set and the activity acted on only when A() returns true. The dialog is dismissed
        // in both cases.
        if (activity.A()) {
            PWECouponsActivity.d1 = 3;
            PWECouponsActivity.a(activity);
        }
        dialog.dismiss();
    }
}
