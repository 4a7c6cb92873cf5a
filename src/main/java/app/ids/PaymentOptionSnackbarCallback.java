/*
 * Snackbar callback for the payment option screen whose show and dismiss hooks both do nothing, so
 * attaching it has no effect.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEPaymentOptionActivity;

public class PaymentOptionSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
    public PaymentOptionSnackbarCallback(PWEPaymentOptionActivity paymentOptionActivity) {
    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
        // Snackbar not used
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Snackbar not used
    }
}
