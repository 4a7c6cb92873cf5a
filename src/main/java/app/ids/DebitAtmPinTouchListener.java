/*
 * Makes the search box focusable by touch as soon as any touch reaches the watched view.
 */
package app.ids;

import android.view.MotionEvent;
import android.view.View;

import com.mellalix.payment.kit.PWEDebitAtmPin;

public class DebitAtmPinTouchListener implements View.OnTouchListener {
    public final PWEDebitAtmPin activity;

    public DebitAtmPinTouchListener(PWEDebitAtmPin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        this.activity.searchEdit.setFocusableInTouchMode(true);
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
