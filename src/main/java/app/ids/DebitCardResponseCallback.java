package app.ids;

import android.view.Gravity;
import android.widget.Toast;

import com.mellalix.payment.kit.PWEDebitCardActivity;

import app.network.ApiCall;
import app.network.ApiCallback;
import app.network.ApiResponse;

public class DebitCardResponseCallback implements ApiCallback<String> {

    public final PWEDebitCardActivity activity;

    public DebitCardResponseCallback(PWEDebitCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiCall<String> call, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // The failure count is static, so all instances share it and nothing here resets it.
        // Failures 1 and 2 show the retry dialog, and from the third on nothing is shown.
        PWEDebitCardActivity.dialogType += 1;

        if (PWEDebitCardActivity.dialogType <= 2) {
            activity.showRetryDialog();
        }
    }

    @Override
    public void onResponse(ApiCall<String> call, ApiResponse<String> apiResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        try {
            String response = apiResponse.body.toString();
            PWEDebitCardActivity.finishWithCancelResponse(activity, response);
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
