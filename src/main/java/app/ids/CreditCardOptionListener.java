/*
 * Handles a tap on a cancellation reason on the credit-card screen. It marks that row as the only
 * chosen one, redraws the list and stores the reason text in a static field. The last row is a
 * free-text choice: it reveals an extra input instead of supplying a value.
 */
package app.ids;

import android.view.View;

import app.listeners.OptionSelectListener;
import app.payment.Result;

import com.mellalix.payment.kit.PWECreditCardActivity;

public class CreditCardOptionListener implements OptionSelectListener {
    public final PWECreditCardActivity activity;

    public CreditCardOptionListener(PWECreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean refreshList, int index) {
        String option;
        // For an index in range, exactly one flag ends up set. For example, index 2 of 4 sets row
        // 2 and clears rows 0, 1 and 3. An index out of range clears them all.
        for (int i = 0; i < this.activity.cancellationReasons.size(); i++) {
            if (i == index) {
                this.activity.cancellationReasons.get(i).flag = true;
            } else {
                this.activity.cancellationReasons.get(i).flag = false;
            }
        }
        // notify the adapter that its data changed
        this.activity.cancellationAdapter.notifyDataSetChanged();
        // The last position is the free-text choice. Its holder is shown and the stored reason is
        // emptied instead of taken from result.
        if (index == this.activity.cancellationReasons.size() - 1) {
            this.activity.otherReasonHolder.setVisibility(View.VISIBLE);
            this.activity.isOtherReason = true;
            option = "";
        } else {
            this.activity.otherReasonHolder.setVisibility(View.GONE);
            this.activity.isOtherReason = false;
            option = result.value;
        }
        // This field is static, so the choice is shared by every instance of the activity.
        PWECreditCardActivity.cancelReason = option;
    }
}
