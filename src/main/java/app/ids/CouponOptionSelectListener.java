/*
 * Makes the tapped cancel-reason option the one selected entry in the activity's cancelReasons
 * list, refreshes cancelReasonAdapter, and stores the chosen value in the static cancelReason.
 * Choosing the last option clears that value and shows otherReasonHolder for free text instead.
 */
package app.ids;

import android.view.View;

import app.listeners.OptionSelectListener;
import app.payment.Result;
import com.mellalix.payment.kit.PWECouponsActivity;

public class CouponOptionSelectListener implements OptionSelectListener {
    public final PWECouponsActivity activity;

    public CouponOptionSelectListener(PWECouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int index) {
        // The loop walks the whole list and clears every other flag, so exactly one entry is
        // flagged when index is in range. An out-of-range index leaves every flag false.
        for (int i = 0; i < activity.cancelReasons.size(); i++) {
            if (i == index) {
                activity.cancelReasons.get(i).flag = true;
            } else {
                activity.cancelReasons.get(i).flag = false;
            }
        }
        activity.cancelReasonAdapter.notifyDataSetChanged();
        // The last option lets the user type a custom value
        PWECouponsActivity.cancelReason = index == activity.cancelReasons.size() - 1 ? "" : result.value;
        // otherReasonHolder visibility and otherReasonSelected change together in both branches, so they always agree after a
        // selection.
        if (index == activity.cancelReasons.size() - 1) {
            activity.otherReasonHolder.setVisibility(View.VISIBLE);
            activity.otherReasonSelected = true;
            return;
        }
        activity.otherReasonHolder.setVisibility(View.GONE);
        activity.otherReasonSelected = false;
    }
}
