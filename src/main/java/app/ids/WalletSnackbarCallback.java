/*
 * Snackbar callback for the wallet screen with empty onShown and onDismissed hooks, so attaching
 * it changes nothing on show or dismiss.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEWalletActivity;

public class WalletSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
    public WalletSnackbarCallback(PWEWalletActivity activity) {

    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
    }
}
