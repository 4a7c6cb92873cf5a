// Stand-in for the support design library's snackbar action click listener (Snackbar's inner listener), under its obfuscated name.
package c.b.d.v;

import android.support.design.widget.Snackbar;
import android.view.View;

/** Runs the action's listener, then dismisses the snackbar as dismissed by its action. */
public class w implements View.OnClickListener {

    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public w(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dispatchDismiss(Snackbar.a_2.DISMISS_EVENT_ACTION);
    }
}
