/*
 * Handles a pick in the wallet screen's cancellation reason list. Only the chosen row in
 * reasonList keeps its flag, cancelReasonAdapter is refreshed, and the static cancelReason gets
 * the chosen text. The last row stands for a typed reason: it reveals otherReasonTextHolder, sets
 * isOtherReasonSelected and leaves cancelReason empty.
 */
package app.ids;

import android.view.View;

import com.mellalix.payment.kit.PWEWalletActivity;

import app.payment.Result;
import app.listeners.OptionSelectListener;

public class WalletSelectionListener implements OptionSelectListener {
    public final PWEWalletActivity activity;

    public WalletSelectionListener(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int res) {
        // Rewrites every row's flag, so at most one stays true; an out-of-range res clears them
        // all.
        for(int i=0; i < activity.reasonList.size(); i++) {
            if(i == res) {
                activity.reasonList.get(i).flag = true;
            } else {
                activity.reasonList.get(i).flag = false;
            }
        }
        activity.cancelReasonAdapter.notifyDataSetChanged();
        String reason = "";
        // Example: with 3 reasons, res 2 is the last row, so the holder shows and reason stays
        // empty; res 0 stores result.value.
        if(res == activity.reasonList.size() - 1) {
            activity.otherReasonTextHolder.setVisibility(View.VISIBLE);
            activity.isOtherReasonSelected = true;
        } else {
            activity.otherReasonTextHolder.setVisibility(View.GONE);
            activity.isOtherReasonSelected = false;
            reason = result.value;
        }

        PWEWalletActivity.cancelReason = reason;
    }
}
