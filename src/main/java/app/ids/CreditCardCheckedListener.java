package app.ids;

import android.widget.CompoundButton;

import com.mellalix.payment.kit.PWECreditCardActivity;

public class CreditCardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PWECreditCardActivity activity;

    public CreditCardCheckedListener(PWECreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the box itself rather than isChecked. Unchecked stores an empty string, not
        // "false".
        this.activity.saveCardFlagValue = this.activity.saveCardCheckBox.isChecked() ? "true" : "";
    }
}
