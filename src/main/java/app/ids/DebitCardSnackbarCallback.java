package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEDebitCardActivity;

/**
 * Snackbar callback for the debit-card screen whose overrides leave every snackbar event
 * unhandled.
 */
public class DebitCardSnackbarCallback extends  Snackbar.a_2{
    public DebitCardSnackbarCallback(PWEDebitCardActivity activity) {

    }

    @Override
    public void a(Object transientBottomBar) {
    }

    @Override
    public void a(Object transientBottomBar, int event) {
    }
}
