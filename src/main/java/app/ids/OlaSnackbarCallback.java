/*
 * Snackbar callback for the Ola screen whose hooks do nothing, so attaching it alters neither
 * showing nor dismissal.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEOlaActivity;

public class OlaSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public OlaSnackbarCallback(PWEOlaActivity pweOlaActivity) {
    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Snackbar not used
    }
}
