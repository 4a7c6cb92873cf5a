/*
 * Retrofit callback for the payment option screen. It dismisses progressDialog, when present, on
 * either outcome. A failure increments the static retryState and shows the retry dialog only while
 * it stays at 2 or below. A success passes the body text to the static finishWithResponse.
 */
package app.ids;

import android.widget.Toast;

import com.mellalix.payment.kit.PWEPaymentOptionActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentOptionResponseCallback implements Callback<String> {
    public final PWEPaymentOptionActivity activity;

    public PaymentOptionResponseCallback(PWEPaymentOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        PWEPaymentOptionActivity.retryState += 1;
        // If retryState starts at 0, failures one and two show the dialog, and a third leaves the
        // screen with no prompt.
        if (PWEPaymentOptionActivity.retryState <= 2) {
            activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> apiResponse) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        try {
            // A null body throws on toString, and so does any exception from finishWithResponse;
            // both end in the "Please try again" toast.
            String response = apiResponse.body().toString();
            PWEPaymentOptionActivity.finishWithResponse(activity, response);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
