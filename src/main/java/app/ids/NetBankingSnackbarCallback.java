package app.ids;

import android.support.design.widget.Snackbar;

import com.mellalix.payment.kit.PWENetBankingActivity;

/**
 * Both overrides are empty, so showing or dismissing the bar triggers no action on the activity.
 */
public class NetBankingSnackbarCallback extends Snackbar.a_2 {
    public NetBankingSnackbarCallback(PWENetBankingActivity activity) {
    }

    @Override
    public void a(Object transientBottomBar) {
        // Snackbar not used
    }

    @Override
    public void a(Object transientBottomBar, int event) {
        // Snackbar not used
    }
}
