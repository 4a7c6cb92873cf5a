/*
 * Handles a pick in the debit card screen's cancellation reason list. It marks only the chosen
 * row, refreshes cancellationAdapter, and writes the chosen text to the static cancelReason. The
 * last row acts as the free-text choice: it shows otherReasonHolder, sets otherReasonSelected and
 * leaves cancelReason empty.
 */
package app.ids;

import android.view.View;

import com.mellalix.payment.kit.PWEDebitCardActivity;

import app.payment.Result;
import app.listeners.OptionSelectListener;

public class DebitCardSelectionListener implements OptionSelectListener {
    public final PWEDebitCardActivity activity;

    public DebitCardSelectionListener(PWEDebitCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int res) {
        // Resets every other row's flag so at most one is marked; a res outside 0 to size-1 leaves
        // all flags false.
        for(int i=0; i < activity.cancellationReasons.size(); i++) {
            if(i == res) {
                activity.cancellationReasons.get(i).flag = true;
            } else {
                activity.cancellationReasons.get(i).flag = false;
            }
        }
        activity.cancellationAdapter.notifyDataSetChanged();
        String reason = "";
        // Example: with 4 reasons, res 3 is the last row, so the text holder shows and
        // cancelReason becomes an empty string; res 1 stores result.value.
        if(res == activity.cancellationReasons.size() - 1) {
            activity.otherReasonHolder.setVisibility(View.VISIBLE);
            activity.otherReasonSelected = true;
        } else {
            activity.otherReasonHolder.setVisibility(View.GONE);
            activity.otherReasonSelected = false;
            reason = result.value;
        }

        PWEDebitCardActivity.cancelReason = reason;
    }
}
