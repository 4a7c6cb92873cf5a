package app.listeners;

import app.payment.Result;

/**
 * Told by CancelReasonAdapter which cancel reason row was tapped.
 */
public interface OptionSelectListener {
    void onOptionSelected(Result result, boolean checked, int position);
}
