/*
 * Applies a coupon to PaymentActivity's payable amount after the server checks the code. "-1"
 * (code unavailable) and "0" (cart below the minimum given in "cart_amount") show a message and
 * clear couponCode. "1" supplies coupon_amount, which is subtracted from amount when amount covers
 * it. The new total is written to totalPayView, and the apply-coupon row is swapped for the
 * applied-coupon row.
 */
package app.callbacks;

import android.view.View;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCouponResponseHandler implements RequestCallback {

    public final PaymentActivity paymentActivity;

    public PaymentCouponResponseHandler(PaymentActivity paymentActivity) {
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

            String result = jsonObject.getString("result");
            if (result.equals("-1")) {
                paymentActivity.messenger.showSnackbar(paymentActivity.rootLayout, "Coupon code is not available !");
                // Clearing couponCode on a rejection keeps a refused code from staying stored on
                // the activity.
                paymentActivity.couponCode = "";
            }
            else if (result.equals("0")) {
                paymentActivity.messenger.showSnackbar(paymentActivity.rootLayout, "This coupon code is apply only on amount \u20B9 " + jsonObject.getString("cart_amount") + " or above");
                paymentActivity.couponCode = "";
            }
            else if (result.equals("1")) {

                paymentActivity.couponAmount = jsonObject.getString("coupon_amount");

                // The discount applies only if it does not exceed the current payable amount. With
                // amount 500.0 and coupon_amount "100", amount becomes 400.0 and totalPayView
                // shows 400.0. With amount 80.0 the else branch rejects the coupon.
                if (paymentActivity.amount >= Double.parseDouble(paymentActivity.couponAmount)) {

                    paymentActivity.findViewById(R.id.rlApplyCoupon).setVisibility(View.GONE);
                    paymentActivity.findViewById(R.id.rlAppliedCoupon).setVisibility(View.VISIBLE);
                    paymentActivity.couponAmountView.setText("- \u20B9 " + paymentActivity.couponAmount);
                    // amount is reduced in place, so from here it holds the discounted total,
                    // while actualPrice keeps the original price.
                    paymentActivity.amount = paymentActivity.amount - Double.parseDouble(paymentActivity.couponAmount);
                    paymentActivity.totalPayView.setText("\u20B9 " + paymentActivity.amount);
                    // amountView, which carries the struck-through original price, is made visible
                    // so the old and new totals show together.
                    paymentActivity.amountView.setVisibility(View.VISIBLE);

                }
                else {
                    paymentActivity.messenger.showSnackbar(paymentActivity.rootLayout, "Total pay amount must be greater than or equals to \u20B9 " + paymentActivity.couponAmount + " for this coupon code.");
                    paymentActivity.couponCode = "";
                }

            }

            paymentActivity.progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        paymentActivity.progressDialog.dismiss();

    }

}
