/*
 * Handles a pick in the UPI screen's cancellation reason list. It flags only the chosen row,
 * refreshes cancelReasonAdapter, and stores the chosen text in the static cancel_reason. Picking
 * the final row shows other_reason_text_holder, sets isOtherReason and leaves cancel_reason empty
 * for free text.
 */
package app.ids;

import android.view.View;

import com.mellalix.payment.kit.PWEUpiActivity;

import app.payment.Result;
import app.listeners.OptionSelectListener;

public class UpiSelectionListener implements OptionSelectListener {
    public final PWEUpiActivity activity;

    public UpiSelectionListener(PWEUpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int res) {
        // Clears the flag on every other row so at most one is marked; a res outside the list
        // leaves none marked.
        for(int i=0; i < activity.cancellationReasons.size(); i++) {
            if(i == res) {
                activity.cancellationReasons.get(i).flag = true;
            } else {
                activity.cancellationReasons.get(i).flag = false;
            }
        }
        activity.cancelReasonAdapter.notifyDataSetChanged();
        String reason = "";
        // Example: with 5 reasons, res 4 picks the last row, which shows the text holder and
        // leaves reason empty; res 2 stores result.value.
        if(res == activity.cancellationReasons.size() - 1) {
            activity.other_reason_text_holder.setVisibility(View.VISIBLE);
            activity.isOtherReason = true;
        } else {
            activity.other_reason_text_holder.setVisibility(View.GONE);
            activity.isOtherReason = false;
            reason = result.value;
        }

        PWEUpiActivity.cancel_reason = reason;
    }
}
