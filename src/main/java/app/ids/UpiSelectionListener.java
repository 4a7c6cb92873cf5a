package app.ids;

import android.view.View;

import com.mellalix.payment.kit.PWEUpiActivity;

import app.payment.Result;
import app.common.OptionSelectListener;

public class UpiSelectionListener implements OptionSelectListener {
    public final PWEUpiActivity activity;

    public UpiSelectionListener(PWEUpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int res) {
        // Single selection: only the item at res stays selected, and a res outside the list clears
        // every item.
        for(int i=0; i < activity.cancellationReasons.size(); i++) {
            if(i == res) {
                activity.cancellationReasons.get(i).selected = true;
            } else {
                activity.cancellationReasons.get(i).selected = false;
            }
        }
        activity.reasonsAdapter.adapter.notifyChanged();
        String reason = "";
        // The last item is the free-text option. It shows the input holder and leaves cancelReason
        // empty instead of result.value.
        if(res == activity.cancellationReasons.size() - 1) {
            activity.otherReasonHolder.setVisibility(View.VISIBLE);
            activity.otherReasonSelected = true;
        } else {
            activity.otherReasonHolder.setVisibility(View.GONE);
            activity.otherReasonSelected = false;
            reason = result.value;
        }

        PWEUpiActivity.cancelReason = reason;
    }
}
