/*
 * Toggles whether the saved card needs a CVV. Each change clears the typed CVV and resets the
 * discount, then shows or hides the CVV field and sets the required flag.
 */
package app.ids;

import android.view.View;
import android.widget.CompoundButton;

import com.mellalix.payment.kit.SavedCardActivity;

public class SavedCardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SavedCardActivity activity;

    public SavedCardCheckedListener(SavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing the field and resetting the discount happen on both transitions, before the new
        // state is read.
        this.activity.cvvEdit.setText("");
        SavedCardActivity.resetDiscount(this.activity);
        // This reads dontHaveCvvCheck itself, not isChecked. Checked gives cvvRequired 0 and an
        // empty CVV; unchecked gives 1 and a visible field.
        if (this.activity.dontHaveCvvCheck.isChecked()) {
            this.activity.cvvEdit.setVisibility(View.GONE);
            this.activity.cvvErrorText.setVisibility(View.GONE);
            this.activity.cvvRequired = 0;
            this.activity.cvvNumber = "";
            this.activity.activityHelper.hideKeyboard(this.activity);
            return;
        }
        this.activity.cvvEdit.setVisibility(View.VISIBLE);
        this.activity.cvvRequired = 1;
    }
}
