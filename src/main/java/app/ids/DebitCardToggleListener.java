/*
 * Reacts to the debit card screen's no-CVV checkbox. It sets the static cvvEnabled to 0 when
 * ticked and 1 when not, hides or shows the CVV input, and hides or shows the expiry-date holder
 * in step.
 */
package app.ids;

import android.view.View;
import android.widget.CompoundButton;

import com.mellalix.payment.kit.PWEDebitCardActivity;

public class DebitCardToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final PWEDebitCardActivity activity;

    public DebitCardToggleListener(PWEDebitCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean checked = activity.dontHaveCvvCheck.isChecked();
        if(checked) {
            PWEDebitCardActivity.cvvEnabled = 0;
            activity.cvvInput.setVisibility(View.GONE);
            // The CVV error is hidden on tick, and unticking leaves it hidden.
            activity.cvvError.setVisibility(View.GONE);
        } else {
            PWEDebitCardActivity.cvvEnabled = 1;
            activity.cvvInput.setVisibility(View.VISIBLE);
        }

        activity.expDateHolder.setVisibility(checked ? View.GONE: View.VISIBLE);
    }
}
