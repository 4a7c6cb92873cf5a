package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEOlaActivity;

/**
 * Both overrides are empty, so bar events cause no action on the activity.
 */
public class OlaSnackbarCallback extends Snackbar.a_2 {

    public OlaSnackbarCallback(PWEOlaActivity pweOlaActivity) {
    }

    @Override
    public void a(Object transientBottomBar) {
    }

    @Override
    public void a(Object transientBottomBar, int event) {
        // Snackbar not used
    }
}
