/*
 * Receives the String result of a Retrofit call made for PWECreditCardActivity. Both callbacks
 * first dismiss the activity's progress dialog. A success passes the body to finishWithResponse,
 * and a failure raises a static counter that decides whether the retry dialog appears.
 */
package app.ids;

import android.view.Gravity;
import android.widget.Toast;

import com.mellalix.payment.kit.PWECreditCardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardCallback implements Callback<String> {

  public final PWECreditCardActivity activity;

  @Override
  public void onFailure(Call<String> call, Throwable t) {
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
    }
    // Retry the request at most twice.
    PWECreditCardActivity.alertType++;
    // alertType is static, so the count carries over to new callbacks: starting from 0, the first
    // two failures show the dialog and the third finds 3 and shows nothing.
    if (PWECreditCardActivity.alertType <= 2) {
      activity.showRetryDialogs();
    }
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
    }
    try {
      // A null body throws here, so the catch shows the centred toast and the activity is not
      // finished.
      String result = response.body().toString();
      PWECreditCardActivity.finishWithResponse(this.activity, result);
    } catch (Exception e) {
      Toast toast = Toast.makeText(this.activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  public CreditCardCallback(PWECreditCardActivity activity) {
    this.activity = activity;
  }
}
