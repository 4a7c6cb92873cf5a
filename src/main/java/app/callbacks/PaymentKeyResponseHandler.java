/*
 * Receives the payment credentials for PaymentActivity. onSuccess stores the reply's "key" and
 * "hash_key" as merchantKey and paymentHash, then hands off to launchPaymentKit.
 */
package app.callbacks;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentKeyResponseHandler implements RequestCallback {

    public final PaymentActivity paymentActivity;

    public PaymentKeyResponseHandler(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public void onError(String response) {
        paymentActivity.progressDialog.dismiss();
        paymentActivity.messenger.showSnackbar(paymentActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // Both fields are set before launchPaymentKit is called. If either key is missing, the
            // JSONException skips the launch and only the dialog is dismissed.
            paymentActivity.merchantKey = jsonObject.getString("key");
            paymentActivity.paymentHash = jsonObject.getString("hash_key");
            paymentActivity.launchPaymentKit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        paymentActivity.progressDialog.dismiss();

    }

}
