/*
 * Retrofit callback for the debit card screen. Either outcome first dismisses the activity's
 * loadingDialog when one exists. A failure increments the static dialogType counter and offers a
 * retry dialog only while the count stays at 2 or below. A success passes the response body text
 * to the static finishWithCancelResponse.
 */
package app.ids;

import android.view.Gravity;
import android.widget.Toast;

import com.mellalix.payment.kit.PWEDebitCardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebitCardResponseCallback implements Callback<String> {

    public final PWEDebitCardActivity activity;

    public DebitCardResponseCallback(PWEDebitCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        PWEDebitCardActivity.dialogType += 1;

        // If dialogType starts at 0, the first two failures reach 1 and 2 and show the retry
        // dialog, while a third makes it 3 and only dismisses the loading dialog.
        if (PWEDebitCardActivity.dialogType <= 2) {
            activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> apiResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        try {
            // A null body makes toString throw here, so the catch shows a centered toast instead
            // of finishing; an exception from finishWithCancelResponse ends the same way.
            String response = apiResponse.body().toString();
            PWEDebitCardActivity.finishWithCancelResponse(activity, response);
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
