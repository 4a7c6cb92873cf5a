package app.ids;

import android.view.Gravity;
import android.widget.Toast;

import com.mellalix.payment.kit.PWECouponsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dismisses activity.progressDialog, then either parses the coupon response or retries after a failure.
 */
public class CouponsResponseCallback implements Callback<String> {
    public final PWECouponsActivity activity;

    public CouponsResponseCallback(PWECouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Dismiss errors are swallowed so that the retry count below is still updated.
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Retry the request at most twice
        PWECouponsActivity.retryState++;
        // retryState is static, so the count is shared by all instances. This method never resets it.
        if (PWECouponsActivity.retryState <= 2) {
            activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        try {
            // Any exception here, including one from a null body, ends in a toast instead of a
            // crash.
            PWECouponsActivity.handleCancelResponse(activity, response.body().toString());
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Please try again.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
