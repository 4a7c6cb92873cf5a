package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.callbacks.PaymentCouponResponseHandler;
import app.callbacks.PaymentAmountResponseHandler;
import app.callbacks.PaymentKeyResponseHandler;
import app.util.AppUtils;
import app.util.MessageHelper;
import app.util.RequestCallback;
import app.util.SessionManager;
import app.util.VolleyRequester;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 *
 * This activity is responsible for payment
 *
 ******************************************************/

public class PaymentActivity extends BaseActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;
    public SessionManager session;
    public RelativeLayout rootLayout;

    public AppCompatTextView amountView, totalPayView, couponAmountView;

    public String userName, userMobile, userEmail, userId;
    public String paymentHash, paymentContentHtml, merchantKey, txnId;
    public String couponCode = "", couponAmount = "";
    public WebView webView;

    public double amount, actualPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the view
        setContentView(R.layout.activity_payment);

        // Set the layout toolbar, action bar and back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("cname"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize context and variables
        context = PaymentActivity.this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        messenger = new MessageHelper();
        session = new SessionManager(context);

        // Initialize the amount, total pay and coupon amount view
        amountView = (AppCompatTextView) findViewById(R.id.txtAmount);
        totalPayView = (AppCompatTextView) findViewById(R.id.txtTotalPay);
        couponAmountView = (AppCompatTextView) findViewById(R.id.txtCouponAmount);

        // Initialize and Load the web view in Payment Activity
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        paymentContentHtml = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + getIntent().getStringExtra("payment_content");
        webView.loadDataWithBaseURL(null, paymentContentHtml, "text/html", "utf-8", null);

        userId = (String) session.getUserDetails().get("userid");
        userName = (String) session.getUserDetails().get("name");
        userEmail = (String) session.getUserDetails().get("email");
        userMobile = (String) session.getUserDetails().get("mobile");

        // Request the content details; the response is handled by PaymentAmountResponseHandler
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        VolleyRequester requester = new VolleyRequester(context, "https://backend.example/mobileapp/getAudioContent", params, new PaymentAmountResponseHandler(PaymentActivity.this));
        requester.send();

        // If user has entered a coupon code and clicks Apply button then a Network Request is made to
        // validate the coupon code
        findViewById(R.id.txtApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrieve the coupon code entered by the user from the Coupon Code Edit Text
                couponCode = ((AppCompatEditText) findViewById(R.id.etCouponCode)).getText().toString().trim();

                if (!couponCode.isEmpty()) {
                    // Make a Network Request to verify the Coupon Code.
                    HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
                    params.put("coupon_code", couponCode);
                    params.put("total", String.valueOf(amount));
                    VolleyRequester requester = new VolleyRequester(context, "https://backend.example/mobileapp/checkCouponCode", params, new PaymentCouponResponseHandler(PaymentActivity.this));
                    requester.send();
                } else {
                    messenger.showShortToast(context, "Enter Coupon Code !");
                }
            }
        });

        // When user clicks Pay Now button, we make a Network Request
        // to get the Payment Hash Key for a new transaction
        findViewById(R.id.btnPayNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the progress dialog
                progressDialog.show();

                // Generate Unique Transaction ID using current time in milliseconds
                txnId = "" + System.currentTimeMillis();

                /*
                    Request the hash from the server with the following parameters
                        appid           : App ID
                        txnid           : Unique transaction Id
                        amount          : Amount paid by user
                        productinfo     : Product information
                        firstname       : User name
                        email           : User email address
                */
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_APP_ID");
                params.put("txnid", txnId);
                params.put("amount", String.valueOf(((float) amount)));
                params.put("productinfo", getResources().getString(R.string.product_info));
                params.put("firstname", userName);
                params.put("email", userEmail);

                // Send the Network Request.
                VolleyRequester requester = new VolleyRequester(context, "https://backend.example/mobileapp/getHashKeyForPayment", params, new PaymentKeyResponseHandler(PaymentActivity.this));
                requester.send();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Once the payment is successful the order is saved on the server
    // along with all required fields for the transaction
    public final void saveOrder(final String easePayId) {
        // Make a Network Request to save the user payment details.
        // saveOrder url returns a JSONObject containing the result
        // Result - 1 : Data saved successfully
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("userid", userId);
        params.put("mobile_no", userMobile);
        params.put("email", userEmail);
        params.put("username", userName);
        params.put("category_id", getIntent().getStringExtra("cid"));
        params.put("amount", String.valueOf(amount));
        params.put("actual_price", String.valueOf(actualPrice));
        params.put("coupon_code", couponCode);
        params.put("coupon_amount", couponAmount);
        params.put("txnid", easePayId);
        VolleyRequester requester = new VolleyRequester(context, "https://backend.example/mobileapp/saveOrder", params, new RequestCallback() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                messenger.showSnackbar(rootLayout, message);
            }

            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject json_object = new JSONObject(message);
                    String result = json_object.getString("result");
                    if (result.equals("1")) {
                        // After saving the order, transition to ThankYouActivity
                        Intent intent = new Intent(PaymentActivity.this, ThankYouActivity.class);
                        intent.putExtra("txnid", easePayId);
                        finish();
                        startActivity(intent);
                        messenger.showSnackbar(rootLayout, "Transaction Success");
                    } else {
                        messenger.showSnackbar(rootLayout, "Some Error Occured!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();
            }
        });
        requester.send();
    }

    /*
        This method launches the payment activity PWECouponsActivity and passes the required parameters for the transaction.
        Once the payment is complete, result is passed in the onActivityResult() method.
     */
    public final void launchPaymentKit() {
        Intent intent = new Intent(PaymentActivity.this, PWECouponsActivity.class);
        intent.putExtra("key", merchantKey);
        intent.putExtra("txnid", txnId);
        intent.putExtra("amount", ((float) amount));
        intent.putExtra("productinfo", getResources().getString(R.string.product_info));
        intent.putExtra("firstname", userName);
        intent.putExtra("email", userEmail);
        intent.putExtra("hash", paymentHash);
        intent.putExtra("phone", userMobile);
        intent.putExtra("unique_id", userId);
        intent.putExtra("pay_mode", getResources().getString(R.string.pay_mode));
        startActivityForResult(intent, 100);
    }

    // PWECouponsActivity returns the result of the transaction in the onActivityResult() method.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Log.e("responseeaseresult", data.getStringExtra("result"));
            Log.e("responseeasepayment", data.getStringExtra("payment_response"));

            String result = data.getStringExtra("result");
            String payment_response = data.getStringExtra("payment_response");

            try {

                if (result.contains("payment_successfull")) {
                    // On success save the order

                    JSONObject responseobj = new JSONObject(payment_response);
                    if (responseobj.getString("status").equalsIgnoreCase("success")) {

                        try {
                            saveOrder(responseobj.getString("easepayid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                // Other results are not handled
                } else if (result.contains("txn_session_timeout")) {
                } else if (result.contains("back_pressed")) {
                } else if (result.contains("user_cancelled")) {
                } else if (result.contains("error_server_error")) {
                } else if (result.contains("trxn_not_allowed")) {
                } else if (result.contains("bank_back_pressed")) {
                } else if (result.contains("invalid_input_data")) {
                } else if (result.contains("payment_failed")) {
                } else if (result.contains("error_noretry")) {
                } else if (result.contains("retry_fail_error")) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
