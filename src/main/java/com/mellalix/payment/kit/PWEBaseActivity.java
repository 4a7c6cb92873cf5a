package com.mellalix.payment.kit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.api.PaymentApi;
import app.ids.AnimationResIds;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.ViewIds;
import app.listeners.DiscountCodeListener;
import app.listeners.OptionSelectListener;
import app.payment.AmountCalculator;
import app.payment.Credential;
import app.payment.DiscountCodeHelper;
import app.payment.PaymentConfig;
import app.payment.Result;
import app.prefs.PaymentPrefs;
import app.util.AppUtils;
import app.util.CryptoHelper;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * What the kit screens written after the first six share, done the way those six do it: the
 * session countdown in the menu and the progress bar, the no-internet banner driven by the
 * "ConnectivityBroadCast" broadcast, the cancel-reason panel with its confirmation and retry
 * dialogs, back press, session timeout, and the handling of a child screen's result (request 100).
 */
public abstract class PWEBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public final Handler handler = new Handler();
    public Timer timer = new Timer();
    public Timer progressTimer = new Timer();
    /**
     * The live countdown and progress; stopTimers keeps them in the saved fields for the caller.
     */
    public int sessionMinutes, sessionSeconds, sessionProgress;
    public int savedMinutes, savedSeconds, savedProgress;
    public int timeoutEnabled = 1;
    public int continueSameTxn;
    /**
     * The menu holding ViewIds.menu_txn_session_time, or 0 for a screen without a menu.
     */
    public int menuResource;
    public Menu optionsMenu;
    public PaymentPrefs paymentPrefs;
    public ProgressDialog progressDialog;
    public String baseUrl = "";
    public View rootLayout;
    public View detailsHolder;
    public View cancelReasonHolder;
    public EditText otherReasonEdit;
    public int cancelReasonEnabled;
    public TextView noInternetText;
    public ProgressBar sessionProgressBar;
    public ArrayList<String> selectedCouponIds;
    public AmountCalculator amountCalculator;
    public DiscountCodeHelper discountHelper;
    public String amountMode = "", amountView = "";

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            noInternetText.setVisibility(bundle.getBoolean("is_connected") ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Asks before cancelling; Ok sends the screen's cancel request.
     */
    public void confirmCancel() {
        showCancelDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelRequest();
                dialog.dismiss();
            }
        }, null);
    }

    /**
     * Sends this screen's cancel request with the chosen reason (see sendCancel); the Ok of
     * confirmCancel and of the retry dialog call it. A screen without one leaves it empty.
     */
    public void sendCancelRequest() {
    }

    /**
     * Called on every countdown tick and when the timers start or stop.
     */
    public void onSessionTick() {
    }

    /**
     * Shows the layout, its menu, the toolbar, the banner and the progress dialog, and reads the
     * session state the calling screen sent. The timers start with startTimers.
     */
    public void setUpScreen(int layout, int rootId, int menu) {
        setContentView(layout);
        menuResource = menu;
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        paymentPrefs = new PaymentPrefs(this);
        rootLayout = findViewById(rootId);
        noInternetText = findViewById(ViewIds.no_internet_text);
        sessionProgressBar = findViewById(ViewIds.txn_session_progress_bar);

        progressDialog = new ProgressDialog(this, StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        registerReceiver(connectivityReceiver, new IntentFilter("ConnectivityBroadCast"));
        Animation animation = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        animation.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(animation);

        // A new screen is in front, and an expiry flag left from an earlier session must not end
        // it at its first onResume.
        getSharedPreferences("txn_timeout_pref", MODE_PRIVATE).edit()
                .putBoolean("is_app_minimize", false).putBoolean("is_txn_session_expire", false).commit();

        Intent intent = getIntent();
        selectedCouponIds = intent.getStringArrayListExtra("selectedCouponIdList");
        sessionMinutes = intent.getIntExtra("rem_minutes", 0);
        sessionSeconds = intent.getIntExtra("rem_seconds", 0);
        sessionProgress = intent.getIntExtra("current_progress", 0);
    }

    /**
     * Title, gateway host and test banner from the merchant settings the entry screen stored.
     */
    public void applyMerchantSettings() {
        String merchantName = paymentPrefs.getMerchantName();
        getSupportActionBar().setTitle(merchantName == null || merchantName.isEmpty() ? "Pay with PayKit" : merchantName);
        boolean testMode = "test".equals(paymentPrefs.getPaymentMode());
        baseUrl = testMode ? "https://testpay.paykit.example/webservice/" : "https://pay.paykit.example/webservice/";
        findViewById(ViewIds.linear_test_notification_holder).setVisibility(testMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up the cancel-reason panel, which replaces the view detailsId while it is shown. With
     * reasons enabled the list holds the merchant's reasons and "Any other reason" last, as the
     * other screens build it; otherwise it is empty and cancel asks for confirmation at once.
     */
    public List<Result> readCancelReasons(int detailsId) {
        detailsHolder = findViewById(detailsId);
        cancelReasonHolder = findViewById(ViewIds.linear_cancellation_reason_holder);
        otherReasonEdit = findViewById(ViewIds.edit_other_reason);
        findViewById(ViewIds.linear_other_reason_text_holder).setVisibility(View.GONE);
        findViewById(ViewIds.btn_continue_txn).setOnClickListener(this);
        findViewById(ViewIds.btn_abort_txn).setOnClickListener(this);

        List<Result> reasons = new ArrayList<>();
        cancelReasonEnabled = paymentPrefs.getCReasonEnabled();
        if (cancelReasonEnabled == 1) {
            String[] texts = AppUtils.readCancelReasons(paymentPrefs, "[", "", "]", "").replace("\"", "").split(",");
            for (int i = 0; i < texts.length; i++) {
                reasons.add(new Result(i, texts[i], false));
            }
            reasons.add(new Result(texts.length, "Any other reason", false));
        }
        return reasons;
    }

    public CancelReasonAdapter attachCancelReasons(List<Result> reasons, OptionSelectListener listener) {
        CancelReasonAdapter adapter = new CancelReasonAdapter(reasons, getApplicationContext(), this);
        adapter.listener = listener;
        RecyclerView reasonList = findViewById(ViewIds.rvCancellationReasons);
        reasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reasonList.setHasFixedSize(true);
        reasonList.setAdapter(adapter);
        return adapter;
    }

    public void showDetails(boolean show) {
        detailsHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        cancelReasonHolder.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The screen's cancel button: the reason panel first when reasons are enabled.
     */
    public void onCancelClicked() {
        if (cancelReasonEnabled == 1) {
            showDetails(false);
        } else {
            confirmCancel();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.linear_apply_discount_holder_n || viewId == ViewIds.image_apply_discount_forward) {
            if (discountHelper.getDiscountCodes(amountView).isEmpty()) {
                discountHelper.showMessage("Discount codes are not available for this payment mode");
            } else {
                discountHelper.showDiscountCodes(this);
            }
        }
        if (viewId == ViewIds.btn_reset_applied_discount_code_n) {
            clearDiscount();
        }
        if (viewId == ViewIds.btn_continue_txn) {
            showDetails(true);
        }
        if (viewId == ViewIds.btn_abort_txn) {
            confirmCancel();
        }
    }

    public void showCancelDialog(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you really want to cancel the transaction ?");
        alertDialog.setPositiveButton("Ok", ok);
        alertDialog.setNegativeButton("Cancel", cancel);
        alertDialog.show();
    }

    /**
     * Returns the reason to send, or null after telling the user what is missing. Without
     * reasons enabled nothing is checked. With the other-reason row the typed text is the reason.
     */
    public String validCancelReason(boolean otherSelected, String selected) {
        if (cancelReasonEnabled != 1) {
            return selected == null ? "" : selected;
        }
        if (otherSelected) {
            String typed = otherReasonEdit.getText().toString().trim();
            if (typed.isEmpty()) {
                otherReasonEdit.setError("Please enter reason.");
                return null;
            }
            return typed;
        }
        if (selected == null || selected.isEmpty()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return null;
        }
        return selected;
    }

    /**
     * The gateway service on this screen's base URL. With showProgress the progress dialog is
     * shown until the callback dismisses it.
     */
    public PaymentApi paymentApi(boolean showProgress) {
        Retrofit.Builder requestBuilder = showProgress ? AppUtils.newRequestBuilder(progressDialog) : new Retrofit.Builder();
        requestBuilder.baseUrl(baseUrl);
        return requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
    }

    /**
     * Sends the cancel request with cancelFlag once the reason is valid (see validCancelReason),
     * and returns the reason for the screen to keep: the one sent, or selected when none was.
     */
    public String sendCancel(int cancelFlag, boolean otherSelected, String selected, Callback<String> callback) {
        String cancelReason = validCancelReason(otherSelected, selected);
        if (cancelReason == null) {
            return selected;
        }
        paymentApi(true).cancelTransaction(paymentPrefs.getMerchantAccessKey(), cancelFlag, cancelReason).enqueue(callback);
        return cancelReason;
    }

    /**
     * Ends the screen with user_cancelled and the gateway's final_response; a reply without one
     * is passed on as it came.
     */
    public void finishCancelled(String response) {
        String paymentResponse = response;
        try {
            paymentResponse = new JSONObject(response).getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finishWith("user_cancelled", paymentResponse);
    }

    public void finishWith(String result, String paymentResponse) {
        stopTimers();
        setResult(result.equals("payment_successfull") ? RESULT_OK : RESULT_CANCELED,
                AppUtils.intentWithExtras("result", result, "payment_response", paymentResponse));
        finish();
    }

    /**
     * A card field as the gateway takes it: encrypted with the session's key, in Base64; "" when
     * it cannot be encrypted.
     */
    public String encrypt(String text) {
        try {
            return Base64.encodeToString(new CryptoHelper().encrypt(text, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String errorJson(String error) {
        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObj.toString();
    }

    /**
     * The amount panel (layout pwe_amounts) of a payment mode, with the discount codes of its
     * view, as the credit-card screen shows it. A code applied on another screen is dropped.
     */
    public void setUpAmounts(String mode, String view) {
        amountMode = mode;
        amountView = view;
        amountCalculator = new AmountCalculator(this);
        discountHelper = new DiscountCodeHelper(this, view, mode);
        discountHelper.listener = new DiscountCodeListener() {
            @Override
            public void onDiscountCodeSelected(Credential credential, int discountLayoutIndex) {
            }

            @Override
            public void onDiscountChanged() {
                updateAmountDisplay();
            }

            @Override
            public JSONObject validateDiscountCode(String discountCode) {
                return checkDiscountInput();
            }
        };
        findViewById(ViewIds.linear_apply_discount_holder_n).setOnClickListener(this);
        findViewById(ViewIds.image_apply_discount_forward).setOnClickListener(this);
        findViewById(ViewIds.btn_reset_applied_discount_code_n).setOnClickListener(this);
        clearDiscount();
    }

    /**
     * What DiscountCodeHelper sends with a code: {status, error_message, bin_number,
     * bank_wallet_name, card_id}. Screens with card input check it and add their card fields.
     */
    public JSONObject checkDiscountInput() {
        return discountCheck(null, "", "");
    }

    public JSONObject discountCheck(String error, String binNumber, String cardId) {
        if (paymentPrefs.isDiscountCouponApplied()) {
            error = "Remove existing discount code";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", error == null);
            jsonObject.put("error_message", error == null ? "" : error);
            jsonObject.put("bin_number", binNumber);
            jsonObject.put("bank_wallet_name", "");
            jsonObject.put("card_id", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void clearDiscount() {
        amountCalculator.setAppliedDiscount(false, "", "", "");
        updateAmountDisplay();
    }

    /**
     * Without a code: the payable amount and its convenience fee. With one: the transaction
     * amount, the discount, the discounted amount and fee, and the total to pay.
     */
    public void updateAmountDisplay() {
        boolean enabled = paymentPrefs.isDiscountCouponEnabled();
        boolean applied = enabled && paymentPrefs.isDiscountCouponApplied();
        float payable = amountCalculator.getPayableAmount(amountMode);
        float convFee = amountCalculator.getConvenienceFee(amountMode);
        float total = payable;
        float discountedConvFee = 0;
        findViewById(ViewIds.linear_discount_code_holder).setVisibility(enabled ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.view_divider_discount_code).setVisibility(enabled ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.linear_apply_discount_holder_n).setVisibility(enabled && !applied ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.linear_applied_discount_code_holder_n).setVisibility(applied ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.linear_discounted_amount_holder).setVisibility(applied ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(ViewIds.text_available_discount_count)).setText(discountHelper.getDiscountCodes(amountView).size() + " discount code available");
        if (applied) {
            payable = amountCalculator.originalTransactionAmount;
            convFee = 0;
            total = amountCalculator.getTotalAmount(amountView);
            discountedConvFee = amountCalculator.getDiscountedConvFee(amountView);
            ((TextView) findViewById(ViewIds.text_applied_discount_code_n)).setText(paymentPrefs.getAppliedCouponCode() + " Applied");
            ((TextView) findViewById(ViewIds.text_applied_discount_type)).setText(" (" + paymentPrefs.getAppliedDiscountType() + ")");
            showAmount(ViewIds.text_discount_amount, "- ", amountCalculator.getDiscountAmount(amountView));
            showAmount(ViewIds.text_discounted_amount, " ", amountCalculator.getDiscountedAmount(amountView));
            showAmount(ViewIds.text_discounted_conv_fee, "+ ", discountedConvFee);
        }
        findViewById(ViewIds.linear_discounted_conv_fee_holder).setVisibility(discountedConvFee == 0 ? View.GONE : View.VISIBLE);
        findViewById(ViewIds.txt_conv_fee).setVisibility(convFee == 0 ? View.GONE : View.VISIBLE);
        showAmount(ViewIds.txt_conv_fee, "", convFee);
        ((TextView) findViewById(ViewIds.txt_conv_fee)).append(" ( Convenience fee )");
        showAmount(ViewIds.text_payble_amt_pay_options, " ", payable);
        showAmount(ViewIds.text_total_payment_amount, " ", total);
        ((TextView) findViewById(ViewIds.text_amt_payable_label)).setText(applied ? "Transaction Amount" : "Payable Amount");
    }

    public void showAmount(int textId, String prefix, float amount) {
        ((TextView) findViewById(textId)).setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, new StringBuilder(prefix), " ", amount));
    }

    /**
     * state 1 (first failed cancel request) offers to send it again; state 2 (second) ends the
     * screen with user_cancelled, as the connection is too weak to reach the gateway. Returns
     * the failure count for the screen to keep: after 2 it starts again at 0.
     */
    public int showRetryDialogs(int state) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        if (state == 1) {
            alertDialog.setMessage("Please retry ");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendCancelRequest();
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("Cancel", null);
            alertDialog.show();
        }
        if (state == 2) {
            alertDialog.setTitle("Failed");
            alertDialog.setMessage("Please check your internet connection");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWith("user_cancelled", errorJson("This transaction is dropped because weak internet connection"));
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        return state == 2 ? 0 : state;
    }

    public void onSessionTimeout() {
        finishWith("txn_session_timeout", errorJson("Transaction timeout."));
    }

    /**
     * Counts the session down once a second while PaymentConfig.retryCount is 1, as the other
     * screens do (a minute that runs out restarts the seconds at 59), and moves the progress bar
     * one step every PaymentConfig.timeoutCentis ms.
     */
    public void startTimers() {
        onSessionTick();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PaymentConfig.retryCount == 1 && timeoutEnabled == 1) {
                            if (sessionMinutes == 0) {
                                sessionSeconds = sessionSeconds - 1;
                            }
                            if (sessionSeconds > 0 && sessionMinutes > 0) {
                                sessionSeconds = sessionSeconds - 1;
                            }
                            else if (sessionSeconds == 0 && sessionMinutes > 0) {
                                sessionSeconds = 59;
                                sessionMinutes = sessionMinutes - 1;
                            }
                            onSessionTick();
                            updateSessionTimeout(sessionMinutes <= 0 && sessionSeconds <= 0);
                        }
                    }
                });
            }
        }, 0, 1000);

        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sessionProgress <= 99) {
                            sessionProgressBar.setProgress(sessionProgress);
                            sessionProgress = sessionProgress + 1;
                        }
                    }
                });
            }
        }, 0, PaymentConfig.timeoutCentis);
    }

    /**
     * An intent for the next kit screen, with the session's remaining time.
     */
    public Intent sessionIntent(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("rem_minutes", sessionMinutes);
        intent.putExtra("rem_seconds", sessionSeconds);
        intent.putExtra("current_progress", sessionProgress);
        return intent;
    }

    /**
     * The intent for PWEProcessPaymentActivity: the session time, the payment mode's fields, the
     * selected coupons and the client fields; each screen adds its card fields.
     */
    public Intent paymentIntent(String accessKey, String paymentOption, String cardType, String cardId) {
        Intent intent = sessionIntent(PWEProcessPaymentActivity.class);
        intent.putExtra("access_key", accessKey);
        intent.putExtra("paymentoption", paymentOption);
        intent.putExtra("cardType", cardType);
        intent.putExtra("card_id", cardId);
        intent.putExtra("selected_coupon", selectedCouponIds);
        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIds);
        intent.putExtra("userAgent", "android");
        intent.putExtra("device", "mobile");
        intent.putExtra("ismobile", 1);
        return intent;
    }

    /**
     * Stops both timers and keeps the remaining time for the caller.
     */
    public void stopTimers() {
        timer.cancel();
        progressTimer.cancel();
        timeoutEnabled = 0;
        savedMinutes = sessionMinutes;
        savedSeconds = sessionSeconds;
        savedProgress = sessionProgress;
        sessionMinutes = 0;
        sessionSeconds = 0;
        sessionProgress = 105;
        onSessionTick();
    }

    /**
     * Continues the same session with the time a child screen gives back.
     */
    public void resumeTimers(Intent intent) {
        sessionMinutes = intent.getIntExtra("rem_minutes", 0);
        sessionSeconds = intent.getIntExtra("rem_seconds", 0);
        sessionProgress = intent.getIntExtra("rem_progress", 0);
        continueSameTxn = 1;
        if (sessionMinutes <= 0 && sessionSeconds <= 0) {
            updateSessionTimeout(true);
        } else {
            timeoutEnabled = 1;
            timer = new Timer();
            progressTimer = new Timer();
            startTimers();
        }
    }

    public void updateSessionTimeout(boolean timedOut) {
        MenuItem menuItem = optionsMenu == null ? null : optionsMenu.findItem(ViewIds.menu_txn_session_time);
        if (timedOut) {
            timer.cancel();
            if (menuItem != null) {
                menuItem.setTitle("Session Expired !");
            }
            SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
            txnSessionPrefs.edit().putBoolean("is_txn_session_expire", true).commit();
            // In the background the flag waits for onResume.
            if (!txnSessionPrefs.getBoolean("is_app_minimize", false)) {
                PaymentConfig.retryCount = 0;
                onSessionTimeout();
            }
        } else if (menuItem != null) {
            menuItem.setTitle(String.format(Locale.US, " %02d:%02d ", sessionMinutes, sessionSeconds));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 100) {
            return;
        }
        stopTimers();
        // A child left with back press or with input to correct: this screen goes on; anything
        // else is passed up.
        String result = intent == null ? null : intent.getStringExtra("result");
        if (result == null || result.equals("back_pressed") || result.equals("invalid_input_data")) {
            resumeTimers(intent == null ? new Intent() : intent);
        } else {
            setResult(resultCode, intent);
            finish();
        }
    }

    /**
     * Ends the screen with the remaining session time, which the calling screen goes on with.
     */
    public void finishWithTime(String result, String paymentResponse) {
        stopTimers();
        Intent returnIntent = AppUtils.intentWithExtras("result", result, "payment_response", paymentResponse);
        returnIntent.putExtra("rem_minutes", savedMinutes);
        returnIntent.putExtra("rem_seconds", savedSeconds);
        returnIntent.putExtra("rem_progress", savedProgress);
        returnIntent.putExtra("continue_same_txn", continueSameTxn);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The entry screen hands this intent to the app, which logs payment_response.
        finishWithTime("back_pressed", "{}");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuResource != 0) {
            getMenuInflater().inflate(menuResource, menu);
            optionsMenu = menu;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        getSharedPreferences("txn_timeout_pref", MODE_PRIVATE).edit().putBoolean("is_app_minimize", true).commit();
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        txnSessionPrefs.edit().putBoolean("is_app_minimize", false).commit();
        if (txnSessionPrefs.getBoolean("is_txn_session_expire", false)) {
            onSessionTimeout();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        timer.cancel();
        progressTimer.cancel();
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
