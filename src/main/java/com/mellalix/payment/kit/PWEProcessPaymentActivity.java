/*
 * Copies every extra of the starting intent into a string map, adds the applied discount code and
 * posts it to the payment API, then finishes with the reply. Replies leave through finishWith, or
 * finishWithTime for invalid_input_data; failures of the call or of parsing become
 * error_server_error. Back press opens a confirmation instead of leaving, and each callback checks
 * isFinishing so a reply arriving after the user left is dropped.
 */
package com.mellalix.payment.kit;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.ids.LayoutResIds;
import app.ids.ProcessPaymentDismissListener;
import app.ids.ProcessPaymentExitListener;
import app.ids.ViewIds;
import app.payment.PaymentConfig;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the payment the calling screen prepared (all its extras) to the gateway and returns the
 * gateway's answer as "result" and "payment_response". invalid_input_data also carries the
 * remaining session time, so the calling screen can let the user correct the input.
 */
public class PWEProcessPaymentActivity extends PWEBaseActivity {

    @Override
    public void confirmCancel() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you want to stop this payment ?");
        alertDialog.setPositiveButton("Ok", new ProcessPaymentExitListener(this));
        alertDialog.setNegativeButton("Cancel", new ProcessPaymentDismissListener(this));
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(LayoutResIds.activity_pweprocess_payment, ViewIds.linear_progressbar_holder, 0);
        applyMerchantSettings();
        ((TextView) findViewById(ViewIds.text_domain_name)).setText(Uri.parse(baseUrl).getHost());
        startTimers();

        HashMap<String, String> fields = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        // Extras with null values are dropped; every other value is sent as its toString text.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                fields.put(key, value.toString());
            }
        }
        // Set after the copy, so it replaces any discount_code extra; empty when no coupon is
        // applied.
        fields.put("discount_code", paymentPrefs.isDiscountCouponApplied() ? paymentPrefs.getAppliedCouponCode() : "");
        paymentApi(false).processPayment(fields).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if (isFinishing()) {
                    return;
                }
                finishWith("error_server_error", errorJson("Unable to reach the payment gateway."));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The user may have left the payment while the gateway was answering.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(response.body());
                    // Both keys are required; if either is missing or the body is not JSON, the
                    // catch finishes with error_server_error and the raw body.
                    String result = reply.getString("result");
                    String paymentResponse = reply.getString("payment_response");
                    if (result.equals("invalid_input_data")) {
                        // The toast shows first, then the screen finishes with the remaining
                        // session time.
                        showError(paymentResponse);
                        finishWithTime(result, paymentResponse);
                    } else {
                        finishWith(result, paymentResponse);
                    }
                } catch (Exception e) {
                    // A null body gets a generated error JSON instead.
                    finishWith("error_server_error", response.body() == null ? errorJson("Empty server response.") : response.body());
                }
            }
        });
    }

    public void showError(String paymentResponse) {
        String error = "Invalid payment details";
        try {
            // Keeps the generic text when the reply has no error_Message or is not JSON.
            error = new JSONObject(paymentResponse).optString("error_Message", error);
        } catch (Exception e) {
        }
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    public void resetTimers() {
        stopTimers();
    }

    /**
     * Leaves the payment before the gateway answered.
     */
    public void finishActivity() {
        // Reports bank_back_pressed with a generated error JSON.
        finishWith("bank_back_pressed", errorJson("Payment stopped before the bank answered."));
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the user has to confirm in the dialog.
        confirmCancel();
    }

    @Override
    public void onStart() {
        // Before super.onStart, records mode 7 and this instance in PaymentConfig.
        PaymentConfig.paymentMode = 7;
        PaymentConfig.processPaymentScreen = this;
        super.onStart();
    }
}
