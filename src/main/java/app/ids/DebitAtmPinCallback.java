/*
 * Retrofit callback for a request from the debit ATM PIN screen. Both outcomes first close the
 * progress dialog if there is one. A failure may open a retry prompt, and a successful body goes
 * to the screen's cancel-response handler.
 */
package app.ids;

import android.widget.Toast;

import com.mellalix.payment.kit.PWEDebitAtmPin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DebitAtmPinCallback implements Callback<String> {

    public final PWEDebitAtmPin activity ;

    public DebitAtmPinCallback(PWEDebitAtmPin activity) {
        this.activity = activity ;
    }
    @Override
    public void onFailure(Call<String> call, Throwable error) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // The counter is static and shared by all instances. Failures 1 and 2 show the prompt; the
        // third and later failures show nothing.
        PWEDebitAtmPin.retryCount++;
        // retry the request at most twice
        if (PWEDebitAtmPin.retryCount <= 2) {
            this.activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        try {
            // Retrofit's body() is null for an unsuccessful HTTP response, so that case throws
            // here and falls into the toast below. Any exception from handleCancelResponse ends
            // there too.
            String result = response.body().toString() ;
            PWEDebitAtmPin.handleCancelResponse(activity, result);
        } catch (Exception e) {
            Toast.makeText(this.activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
