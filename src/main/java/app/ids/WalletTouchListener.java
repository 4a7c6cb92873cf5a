/*
 * Each touch on the watched view turns touch focus back on for searchEditText. Returning false
 * leaves the touch unconsumed, so the view's normal handling still runs.
 */
package app.ids;

import android.view.MotionEvent;
import android.view.View;

import com.mellalix.payment.kit.PWEWalletActivity;

public class WalletTouchListener implements View.OnTouchListener {
    public final PWEWalletActivity activity;

    public WalletTouchListener(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.searchEditText.setFocusableInTouchMode(true);
        return false;
    }
}
