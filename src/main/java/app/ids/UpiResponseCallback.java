/*
 * Retrofit callback for the UPI screen. Both outcomes first set readyToSend back to true. A
 * success hands the body text to handleUpiInitiateResponse. A failure, a null response or any
 * exception shows a message through upiActivityHelper and dismisses upi_dialog if it is showing.
 */
package app.ids;

import com.mellalix.payment.kit.PWEUpiActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpiResponseCallback implements Callback<String> {
    public final PWEUpiActivity activity;

    public UpiResponseCallback(PWEUpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        activity.readyToSend = true;
        activity.upiActivityHelper.showMessage("Server error occured, Please try again");
        // The null and isShowing checks let this run whether or not the dialog was ever created or
        // is still open.
        if (activity.upi_dialog != null && activity.upi_dialog.isShowing()) {
            activity.upi_dialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> apiResponse) {
        activity.readyToSend = true;
        try {
            // A null Response takes the else branch. A non-null response with a null body instead
            // throws on toString and lands in the catch.
            if(apiResponse != null) {
                String response = apiResponse.body().toString();
                activity.handleUpiInitiateResponse(response);
            } else {
                activity.upiActivityHelper.showMessage("Please try again");
                if (activity.upi_dialog != null && activity.upi_dialog.isShowing()) {
                    activity.upi_dialog.dismiss();
                }
            }
        }
        catch (Exception e) {
            // Also covers exceptions thrown from within handleUpiInitiateResponse.
            activity.upiActivityHelper.showMessage("Exception occured, Please try again");

            if (activity.upi_dialog != null && activity.upi_dialog.isShowing()) {
                activity.upi_dialog.dismiss();
            }
        }
    }
}
