/*
 * Snackbar callback for the debit card screen whose onShown and onDismissed hooks are both empty,
 * so registering it adds no behavior to the snackbar's show or dismiss events.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEDebitCardActivity;

public class DebitCardSnackbarCallback extends  BaseTransientBottomBar.BaseCallback<Snackbar>{
    public DebitCardSnackbarCallback(PWEDebitCardActivity activity) {

    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
    }
}
