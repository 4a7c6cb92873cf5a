package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWEDebitAtmPin;

/**
 * Both overrides are empty, so bar events cause no action on the activity.
 */
public class DebitAtmPinSnackbarCallback extends Snackbar.a_2 {
    public DebitAtmPinSnackbarCallback(PWEDebitAtmPin activity) {
    }

    @Override
    public void a(Object sb) {
        // Snackbar not used
    }

    @Override
    public void a(Object transientBottomBar, int event) {
        // Snackbar not used
    }
}
