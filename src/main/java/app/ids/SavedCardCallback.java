/*
 * Retrofit callback for a request from the saved-card screen. Both outcomes close the progress
 * dialog when present. Failures may open a retry prompt, and a successful body is passed to
 * finishCancelled. Any error while handling the body shows a centered toast.
 */
package app.ids;

import android.view.Gravity;
import android.widget.Toast;

import com.mellalix.payment.kit.SavedCardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedCardCallback implements Callback<String> {
    public final SavedCardActivity activity;

    public SavedCardCallback(SavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable error) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // The counter is static and shared by all instances. Failures 1 and 2 show the prompt;
        // later failures show nothing.
        SavedCardActivity.retryCount++;
        // retry the request at most twice
        if (SavedCardActivity.retryCount <= 2) {
            this.activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Toast toast;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        try {
            // body() is null for an unsuccessful HTTP response, so that case throws here. Any
            // exception from finishCancelled also falls into the catch.
            SavedCardActivity.finishCancelled(this.activity, response.body().toString());
        } catch (Exception ex) {
            toast = Toast.makeText(this.activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
            // The toast is centered on screen, unlike the other callbacks' toasts, which keep the
            // default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
