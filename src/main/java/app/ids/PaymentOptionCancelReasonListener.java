/*
 * Handles a tap on a cancel option on the payment option screen. It flags only the chosen row,
 * redraws the list and stores the option's value in a static field. The last row is a free-text
 * choice that shows an extra view instead of giving a value.
 */
package app.ids;

import android.view.View;

import app.listeners.OptionSelectListener;
import app.payment.Result;

import com.mellalix.payment.kit.PWEPaymentOptionActivity;

public class PaymentOptionCancelReasonListener implements OptionSelectListener {
    public final PWEPaymentOptionActivity activity;

    public PaymentOptionCancelReasonListener(PWEPaymentOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean refreshList, int index) {
        String option;
        // For an index in range, exactly one flag is true afterwards; an index out of range leaves
        // every flag false.
        for (int i = 0; i < this.activity.options.size(); i++) {
            if (i == index) {
                this.activity.options.get(i).flag = true;
            } else {
                this.activity.options.get(i).flag = false;
            }
        }
        // notify the adapter that its data changed
        this.activity.optionAdapter.notifyDataSetChanged();
        // For the last position, for example index 3 of 4, the stored option is empty instead of
        // result.value, and the extra view becomes visible.
        if (index == this.activity.options.size() - 1) {
            this.activity.otherOptionView.setVisibility(View.VISIBLE);
            this.activity.otherOptionSelected = true;
            option = "";
        } else {
            this.activity.otherOptionView.setVisibility(View.GONE);
            this.activity.otherOptionSelected = false;
            option = result.value;
        }
        // This field is static, so the value is shared by every instance of the activity.
        PWEPaymentOptionActivity.selectedOption = option;
    }
}
