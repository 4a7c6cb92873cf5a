package app.ids;

import com.mellalix.payment.kit.PWEEmiActivity;

/**
 * Calls show() on task.activity.progressDialog. Run it on the UI thread, matching how EmiFetchCallback dismisses
 * progressDialog.
 */
public class ShowProgressRunnable implements Runnable {
    public final PWEEmiActivity.PaymentUpdateTask task;

    public ShowProgressRunnable(PWEEmiActivity.PaymentUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressDialog.show();
    }
}
