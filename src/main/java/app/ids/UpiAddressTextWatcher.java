package app.ids;

import android.text.Editable;
import android.view.View;

import com.mellalix.payment.kit.PWEUpiActivity;

import app.listeners.SimpleTextWatcher;

/**
 * Clears the UPI address error while the customer edits the address; the pay button checks it
 * again.
 */
public class UpiAddressTextWatcher extends SimpleTextWatcher {
    public final PWEUpiActivity activity;

    public UpiAddressTextWatcher(PWEUpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.text_upi_address_error.setText("");
        activity.text_upi_address_error.setVisibility(View.GONE);
    }
}
