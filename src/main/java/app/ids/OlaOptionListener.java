/*
 * Handles a tap on a cancel reason on the Ola screen. That row becomes the only flagged one, the
 * list is redrawn and the reason is stored in a static field. The last row is a free-text choice
 * that shows an extra holder.
 */
package app.ids;

import android.view.View;

import app.listeners.OptionSelectListener;
import app.payment.Result;

import com.mellalix.payment.kit.PWEOlaActivity;

public class OlaOptionListener implements OptionSelectListener {
    public final PWEOlaActivity activity;

    public OlaOptionListener(PWEOlaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean refreshList, int index) {
        String option;
        // For an index in range, exactly one row stays flagged. For example, index 1 of 3 flags
        // row 1 and clears rows 0 and 2.
        for (int i = 0; i < this.activity.cancelReasons.size(); i++) {
            if (i == index) {
                this.activity.cancelReasons.get(i).flag = true;
            } else {
                this.activity.cancelReasons.get(i).flag = false;
            }
        }
        // notify the adapter that its data changed
        this.activity.cancelReasonAdapter.notifyDataSetChanged();
        // The last row, for example index 2 of 3, stores an empty reason instead of result.value
        // and reveals the holder.
        if (index == this.activity.cancelReasons.size() - 1) {
            this.activity.otherReasonHolder.setVisibility(View.VISIBLE);
            this.activity.otherReasonSelected = true;
            option = "";
        } else {
            this.activity.otherReasonHolder.setVisibility(View.GONE);
            this.activity.otherReasonSelected = false;
            option = result.value;
        }
        // This field is static, so it is shared by every instance of the activity.
        PWEOlaActivity.cancelReason = option;
    }
}
