/*
 * Supplies a snackbar callback built from a credit card payment activity, whose show and dismiss
 * handlers take no action.
 */
package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWECreditCardActivity;

public class PaymentSnackbarCallback extends Snackbar.Callback {

    /**
     * The activity argument is not kept.
     */
    public PaymentSnackbarCallback(PWECreditCardActivity activity) {
    }

    @Override
    public void onShown(Snackbar snackbar) {
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
    }
}
