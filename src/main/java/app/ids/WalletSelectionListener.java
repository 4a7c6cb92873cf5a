package app.ids;

import android.view.View;

import com.mellalix.payment.kit.PWEWalletActivity;

import app.payment.Result;
import app.common.OptionSelectListener;

public class WalletSelectionListener implements OptionSelectListener {
    public final PWEWalletActivity activity;

    public WalletSelectionListener(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int res) {
        // Single selection: only the item at res stays selected, and a res outside the list clears
        // every item.
        for(int i=0; i < activity.cancelReasons.size(); i++) {
            if(i == res) {
                activity.cancelReasons.get(i).selected = true;
            } else {
                activity.cancelReasons.get(i).selected = false;
            }
        }
        activity.cancelReasonAdapter.adapter.notifyChanged();
        String reason = "";
        // The last item is the free-text option. It shows the input holder and leaves cancelReason
        // empty instead of result.value.
        if(res == activity.cancelReasons.size() - 1) {
            activity.otherReasonHolder.setVisibility(View.VISIBLE);
            activity.otherReasonSelected = true;
        } else {
            activity.otherReasonHolder.setVisibility(View.GONE);
            activity.otherReasonSelected = false;
            reason = result.value;
        }

        PWEWalletActivity.cancelReason = reason;
    }
}
