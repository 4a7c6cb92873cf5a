package app.ids;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mellalix.payment.kit.PWEUpiActivity;

/**
 * Clears the UPI address error while the customer edits the address; the pay button checks it
 * again.
 */
public class UpiAddressTextWatcher implements TextWatcher {
    public final PWEUpiActivity activity;

    public UpiAddressTextWatcher(PWEUpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.text_upi_address_error.setText("");
        activity.text_upi_address_error.setVisibility(View.GONE);
    }
}
