/*
 * Snackbar callback for the saved card screen whose onShown and onDismissed are both empty, so it
 * adds no behavior on show or dismiss.
 */
package app.ids;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.SavedCardActivity;

public class SavedCardSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar>{
    public SavedCardSnackbarCallback(SavedCardActivity activity) {

    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
    }
}
