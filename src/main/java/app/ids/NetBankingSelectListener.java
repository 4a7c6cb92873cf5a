/*
 * Handles a pick in PWENetBankingActivity's reason list. It sets the flag on the chosen entry and
 * clears it on all others, then refreshes the adapter. Picking the last entry shows the extra
 * input; any other pick hides it. Finally it writes the picked value, or an empty string, into the
 * activity's static cancelReason.
 */
package app.ids;

import android.view.View;

import app.payment.Result;
import com.mellalix.payment.kit.PWENetBankingActivity;
import app.listeners.OptionSelectListener;

public class NetBankingSelectListener implements OptionSelectListener {

  public final PWENetBankingActivity activity;

  @Override
  public void onOptionSelected(Result reason, boolean alert, int position) {
    // If position falls outside the list, every flag ends up false.
    for(int i=0; i<activity.cancellationReasons.size(); i++) {
      if(i == position) {
        activity.cancellationReasons.get(i).flag = true;
      } else {
        activity.cancellationReasons.get(i).flag = false;
      }
    }

    activity.reasonAdapter.notifyDataSetChanged();
    // Stays empty when the last entry is picked, so the static field is cleared rather than
    // keeping an earlier choice.
    String cancelReason = "";
    // The last entry shows the extra input and carries no value of its own.
    if(position == activity.cancellationReasons.size() - 1) {
      activity.otherReasonHolder.setVisibility(View.VISIBLE);
      activity.isOtherReason = true;
    } else {
      activity.otherReasonHolder.setVisibility(View.GONE);
      activity.isOtherReason = false;
      cancelReason = reason.value;
    }
    PWENetBankingActivity.cancelReason = cancelReason;
  }

  public NetBankingSelectListener(PWENetBankingActivity activity) {
    this.activity = activity;
  }
}
