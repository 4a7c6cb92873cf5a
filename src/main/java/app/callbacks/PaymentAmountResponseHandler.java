/*
 * Loads the price into PaymentActivity from the server's "amount" field. actualPrice and the
 * payable amount start equal. actualPrice is shown struck through in amountView and amount in
 * totalPayView, and the coupon handler later lowers amount.
 */
package app.callbacks;

import android.graphics.Paint;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAmountResponseHandler implements RequestCallback {

    public final PaymentActivity paymentActivity;

    public PaymentAmountResponseHandler(PaymentActivity paymentActivity) {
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
            // For an "amount" of "499", both fields become 499.0 and are shown after the rupee
            // sign as "499.0". A non-numeric string throws NumberFormatException rather than
            // JSONException.
            paymentActivity.actualPrice = Double.parseDouble(jsonObject.getString("amount"));
            paymentActivity.amount = Double.parseDouble(jsonObject.getString("amount"));
            paymentActivity.amountView.setText("\u20B9 " + paymentActivity.actualPrice);
            paymentActivity.amountView.setPaintFlags(paymentActivity.amountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            paymentActivity.totalPayView.setText("\u20B9 " + paymentActivity.amount);

            paymentActivity.progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        paymentActivity.progressDialog.dismiss();

    }

}
