/*
 * Checks CVV input as it is typed. The first character of each edit must be a digit; otherwise the
 * field is cleared and an error message is shown under it.
 */
package app.ids;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mellalix.payment.kit.PWECreditCardActivity;

public class CreditCardCvvWatcher implements TextWatcher {
    public final PWECreditCardActivity activity;

    public CreditCardCvvWatcher(PWECreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Only the character at start is tested. On a deletion, start equals the new length,
            // so charAt throws and the catch absorbs it. For example, deleting the last character
            // of "12" calls this with "1" and start 1.
            if (Character.isDigit(s.toString().charAt(start))) {
                this.activity.cvvEdit.refreshDrawableState();
                this.activity.cvvErrorText.setVisibility(View.GONE);
                return;
            }
            // Clearing the field calls this method again with an empty string and start 0. That
            // call throws and is caught, so it does not loop.
            this.activity.cvvEdit.setText("");
            this.activity.cvvErrorText.setText("Enter valid CVV number");
            this.activity.cvvErrorText.setVisibility(View.VISIBLE);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
