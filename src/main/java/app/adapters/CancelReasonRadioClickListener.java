/*
 * Handles a tap on a cancel reason's radio button by passing that reason, true and its position to
 * the adapter's listener. Both branches make the same call, so the reason's current flag does not
 * change what is reported.
 */
package app.adapters;

import android.view.View;

public class CancelReasonRadioClickListener implements View.OnClickListener {
    public final CancelReasonAdapter adapter;
    public final int position;

    public CancelReasonRadioClickListener(CancelReasonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.reasons.get(position).flag == false)
        {
            adapter.listener.onOptionSelected(adapter.reasons.get(position),true,this.position);
        }
        else
        {
            adapter.listener.onOptionSelected(adapter.reasons.get(position),true,this.position);
        }
    }
}
