package app.ids;

import android.widget.CompoundButton;

import com.mellalix.payment.kit.PWEEmiActivity;

public class EmiCheckboxListener implements CompoundButton.OnCheckedChangeListener {
    public final PWEEmiActivity activity;

    public EmiCheckboxListener(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads activity.saveCardCheckBox rather than buttonView. saveCardFlag becomes "true" when it is checked and an
        // empty string otherwise.
        activity.saveCardFlag = activity.saveCardCheckBox.isChecked() ? "true" : "";
    }
}
