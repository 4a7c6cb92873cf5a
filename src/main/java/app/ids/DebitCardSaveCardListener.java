/*
 * Keeps the debit card screen's savedCardFlagValue in step with its save-card checkbox: the string
 * "true" when ticked, an empty string when not.
 */
package app.ids;

import android.widget.CompoundButton;

import com.mellalix.payment.kit.PWEDebitCardActivity;

public class DebitCardSaveCardListener implements CompoundButton.OnCheckedChangeListener {
    public final PWEDebitCardActivity activity;

    public DebitCardSaveCardListener(PWEDebitCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the activity's checkbox rather than the isChecked argument.
        activity.savedCardFlagValue = activity.saveCardCheck.isChecked() ? "true": "";
    }
}
