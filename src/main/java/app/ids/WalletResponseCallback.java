package app.ids;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.mellalix.payment.kit.PWEWalletActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dismisses activity.progressDialog, then either parses the wallet response or retries after a failure.
 */
public class WalletResponseCallback implements Callback<String> {
    public final PWEWalletActivity activity;

    public WalletResponseCallback(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Retry the request at most twice
        PWEWalletActivity.show_retry_option++;
        // show_retry_option is static, so the count is shared by all instances. This method never resets it.
        if (PWEWalletActivity.show_retry_option <= 2) {
            activity.showRetryDialogs();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // Any exception here, including one from a null body, ends in a toast instead of a
            // crash.
            PWEWalletActivity.handleCancelResponse(activity, response.body().toString());
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
