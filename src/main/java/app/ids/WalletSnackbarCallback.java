package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEWalletActivity;

/**
 * Snackbar callback for the wallet screen whose overrides leave every snackbar event unhandled.
 */
public class WalletSnackbarCallback extends Snackbar.a_2 {
    public WalletSnackbarCallback(PWEWalletActivity activity) {

    }

    @Override
    public void a(Object transientBottomBar) {
    }

    @Override
    public void a(Object transientBottomBar, int event) {
    }
}
