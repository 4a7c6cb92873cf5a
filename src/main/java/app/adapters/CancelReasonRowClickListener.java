/*
 * Handles a tap on a whole cancel reason row the same way as the radio button. It passes the
 * reason at its stored position, together with true, to the adapter's listener, whatever that
 * reason's flag is.
 */
package app.adapters;

import android.view.View;

public class CancelReasonRowClickListener implements View.OnClickListener {
    public final CancelReasonAdapter adapter;
    public final int position;

    public CancelReasonRowClickListener(CancelReasonAdapter adapter, int position) {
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
