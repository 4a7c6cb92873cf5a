/*
 * Snackbar callback for the debit ATM PIN screen that reacts to neither showing nor dismissal, so
 * attaching it changes no behavior.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEDebitAtmPin;

public class DebitAtmPinSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
    public DebitAtmPinSnackbarCallback(PWEDebitAtmPin activity) {
    }

    @Override
    public void onShown(Snackbar sb) {
        // Snackbar not used
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Snackbar not used
    }
}
