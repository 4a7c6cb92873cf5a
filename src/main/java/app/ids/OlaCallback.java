/*
 * Retrofit callback for a request from the Ola screen. Both outcomes close the progress dialog if
 * one exists. Failures may show an error dialog, and a successful body goes to cancelWithResponse.
 */
package app.ids;

import android.widget.Toast;

import com.mellalix.payment.kit.PWEOlaActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OlaCallback implements Callback<String> {
    public final PWEOlaActivity activity;

    public OlaCallback(PWEOlaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable error) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // The counter is static and shared by all instances. The first two failures show the
        // dialog; from the third on, nothing is shown.
        PWEOlaActivity.errorState++;
        // retry the request at most twice
        if (PWEOlaActivity.errorState <= 2) {
            this.activity.showErrorDialogs();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        try {
            // body() is null for an unsuccessful HTTP response, so that case throws here and shows
            // the toast below instead.
            String reportBack = response.body().toString();
            PWEOlaActivity.cancelWithResponse(this.activity, reportBack);
        } catch (Exception ex) {
            Toast.makeText(this.activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
