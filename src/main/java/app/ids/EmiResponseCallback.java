/*
 * Retrofit callback for the EMI screen. A failure dismisses progressDialog, increments the static
 * retryDialogState and calls showRetryDialogs while the count is 2 or less. A success dismisses
 * the dialog if present and passes the body text to finishWithUserCancel.
 */
package app.ids;

import android.widget.Toast;

import com.mellalix.payment.kit.PWEEmiActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiResponseCallback implements Callback<String> {

    public final PWEEmiActivity activity;

    public EmiResponseCallback(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // This dismisses with no null check, unlike onResponse, so progressDialog must be set
        // before the call is enqueued.
        activity.progressDialog.dismiss();
        PWEEmiActivity.retryDialogState += 1;

        if (PWEEmiActivity.retryDialogState <= 2) {
            activity.showRetryDialogs();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> apiResponse) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        try {
            // A null body throws on toString and ends in the toast below.
            String response = apiResponse.body().toString();
            PWEEmiActivity.finishWithUserCancel(activity, response);
        }
        catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }

    }
}
