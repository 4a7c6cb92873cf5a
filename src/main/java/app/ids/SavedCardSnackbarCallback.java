package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.SavedCardActivity;

/**
 * Snackbar callback for the saved-card screen whose overrides leave every snackbar event
 * unhandled.
 */
public class SavedCardSnackbarCallback extends Snackbar.a_2{
    public SavedCardSnackbarCallback(SavedCardActivity activity) {

    }

    @Override
    public void a(Object transientBottomBar) {
    }

    @Override
    public void a(Object transientBottomBar, int event) {
    }
}
