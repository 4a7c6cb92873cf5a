package app.ids;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mellalix.payment.kit.PWEEmiActivity;

/**
 * Checks the CVV field on every edit and shows or hides the error text in activity.cvvError.
 */
public class CvvTextWatcher implements TextWatcher {
    public final PWEEmiActivity activity;

    public CvvTextWatcher(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence editable, int start, int before, int removed) {
    }

    @Override
    public void onTextChanged(CharSequence editable, int start, int before, int removed) {
        // When the edit deletes the last character, start equals the new length and charAt throws.
        // That case is caught, so the screen stays as it was.
        try {
            // Only the character entered at the change position is checked
            if (Character.isDigit(editable.toString().charAt(start))) {
                activity.cvvError.setText("");
                activity.cvvError.setVisibility(View.GONE);
                activity.cvvField.refreshDrawableState();
            } else {
                activity.cvvError.setText("Please enter valid CVV number");
                activity.cvvError.setVisibility(View.VISIBLE);
                activity.cvvField.setText("");
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
