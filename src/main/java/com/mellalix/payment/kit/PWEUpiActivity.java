/*
 * Runs a UPI payment screen. The user enters a UPI address, and the activity posts an initiate
 * request. It then polls a status endpoint every three seconds until a final payment response
 * arrives, and returns the outcome to the calling activity as setResult extras. Two
 * java.util.Timer tasks count down the session clock shown in the menu and advance a progress bar;
 * saveTimerState freezes both and snapshots the remaining time into static fields before the
 * screen finishes on back, timeout, cancellation or a payment response. Cancelling goes through an
 * optional reason list and a cancel-transaction call, or, once a UPI request is pending, through a
 * cancel-UPI call. Session expiry is coordinated through the txn_timeout_pref preferences, so a
 * timeout reached in the background is acted on at the next onResume.
 */
package com.mellalix.payment.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import app.ids.AnimationResIds;
import app.ids.ViewIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.UpiResponseCallback;
import app.ids.UpiSelectionListener;
import app.ids.UpiAddressTextWatcher;

import app.payment.Credential;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.prefs.PaymentPrefs;

import app.adapters.CancelReasonAdapter;

import app.payment.AmountCalculator;
import app.payment.DiscountCodeHelper;

import app.api.PaymentApi;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements View.OnClickListener so one onClick dispatches the screen's buttons by view id; the
 * bottom sheet's cancel button has its own anonymous listener.
 */
public class PWEUpiActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static, so these values are shared by every instance and outlive a recreated screen.
     * static_minute, static_second and static_progressValue hold the snapshot taken by
     * saveTimerState, which onBackPressed hands back to the caller.
     */
    public static int static_minute;
    public static int static_second;
    /**
     * Reason text sent by sendCancelRequest. onCreate clears it, and validateCancelReason fills it
     * from the free-text field when the other-reason option is active.
     */
    public static String cancel_reason = "";
    /**
     * Sent as the cancel flag of cancelTransaction; confirmCancel sets it to 1 just before
     * sending.
     */
    public static int static_isCancelRequest = 0;
    public static int static_progressValue;
    /**
     * Live countdown state. The minute task decrements restored_minute and restored_second once a
     * second, and the progress task increments restored_progressVal; onCreate seeds all three from
     * the launching intent.
     */
    public static int restored_minute = 0;
    public static int restored_second = 0;
    /**
     * 105 is a sentinel set by saveTimerState, and the progress task cancels its timer when it
     * sees that value.
     */
    public static int restored_progressVal = 0;
    /**
     * Counts failed cancel-transaction calls. showRetryDialog acts on the values 1 and 2 and
     * resets the count to 0 on the second.
     */
    public static int retryCount = 0;
    public static int static_ifSameTxnContinue = 0;
    /**
     * Failure counters for the status poll and the cancel-UPI call. They are reset only in
     * onCreate, so each limit of three covers the whole life of the screen rather than consecutive
     * failures. Example: three failed polls each schedule a retry, and the fourth opens the error
     * screen even if status-false replies came in between.
     */
    public static int status_err_count;
    public static int upi_err_count;
    public static int upi_exception_count;
    public static int upi_invalid_response_count;
    public static int upi_server_error_count;
    public Button cancelUpi;
    public Button payUpi;
    public ProgressDialog progressDialog;
    /**
     * A java.util.Timer cannot be rescheduled after cancel(), so startTimers may run only once per
     * instance; onDestroy and the expiry path cancel these for good.
     */
    public Timer update_min = new Timer();
    public Timer update_sec = new Timer();
    /**
     * Timer tasks run on the timer's own thread, so each tick is posted through these handlers,
     * which are created with the activity, before it touches the menu or the progress bar.
     */
    public final Handler handler = new Handler();
    public final Handler sessionProgressBarHandler = new Handler();
    public TimerTask sync_min;
    public TimerTask sync_sec;
    public ProgressBar sessionProgressBar;
    public Menu menu;
    /**
     * Set to 1 once the options menu exists. Every tick checks it, because the timer can fire
     * before onCreateOptionsMenu has run and menu is still null.
     */
    public int mMenuLoaded = 0;
    /**
     * While this is 1, ticks write the time into the menu title; saveTimerState sets it to 0 so a
     * frozen clock is no longer written.
     */
    public int session_active = 1;
    /**
     * Incremented once for each minute the countdown borrows.
     */
    public int elapsedMinutes;
    /**
     * True while a cancel-UPI call is pending, and a poll answer with status true is then dropped
     * instead of finishing the screen. The cancel call's failure path and a non-true cancel reply
     * clear it.
     */
    public boolean upiIntent_requestCancel = false;
    /**
     * Becomes true once the initiate call succeeds; until then the bottom sheet's cancel button
     * does nothing.
     */
    public boolean upi_request_flag = false;
    public TextView no_internet_text;
    public Button continue_txn_btn;
    public Button abort_txn_btn;
    public LinearLayout cancellation_reason_holder;
    public LinearLayout nb_view_holder;
    public RecyclerView rv_cancellation_reasons;
    public LinearLayoutManager llm_cancellation_reasons;
    public CancelReasonAdapter cancelReasonAdapter;
    public List<Result> cancellationReasons = new ArrayList<>();
    public ArrayList<String> couponIdList;
    public EditText edit_other_reason;
    public LinearLayout other_reason_text_holder;
    public TextView text_payable_amt_pay_options;
    public TextView text_total_payment_amount;
    public String access_key = "";
    /**
     * 1 when cancellation reasons are enabled; the cancel button then shows the reason list
     * instead of going straight to the confirm dialog.
     */
    public int cancelMode;
    public boolean isOtherReason;
    /**
     * requestMode, upi_address, userAgent and platform are filled by showUpiSheet and reused
     * unchanged by every status poll.
     */
    public String requestMode = "";
    public String userAgent = "";
    public String merchantAccessKeyHash = "";
    public String platform = "";
    public int requestType = 1;
    public Dialog upi_dialog;
    public ImageView image_upi_status;
    public ProgressBar progress_upi;
    public TextView txt_upi_status;
    public String base_url = "";
    public TextView txt_convfee;
    /**
     * Guards against a second initiate request. showUpiSheet clears it before sending, and
     * onResume, the Up arrow and several buttons set it again.
     */
    public boolean readyToSend = true;
    public Button btn_cancel_upi_request;

    public String upi_address = "";

    public TextView text_upi_address_error;

    public EditText edit_upi_address;

    public LinearLayout linear_applied_discount_code_holder_n, linear_apply_discount_holder_n;
    public TextView text_applied_discount_code_n, text_applied_discount_type, text_discount_amount;
    public ImageView image_apply_discount_forward, btn_reset_applied_discount_code_n;
    public LinearLayout linear_discount_code_holder;

    /**
     * Freezes the clock and returns the remaining minutes, seconds and progress so the caller can
     * carry the session on. The progress extra is keyed rem_progress here, while onCreate reads
     * the incoming value from current_progress.
     */
    @Override
    public void onBackPressed() {
        saveTimerState();

        Intent data = new Intent();
        data.putExtra("result", "back_pressed");
        data.putExtra("rem_minutes", static_minute);
        data.putExtra("rem_seconds", static_second);
        data.putExtra("rem_progress", static_progressValue);
        data.putExtra("continue_same_txn", static_ifSameTxnContinue);
        // The result is RESULT_CANCELED with result back_pressed; setResult must come before
        // finish for the extras to reach the caller.
        setResult(Activity.RESULT_CANCELED, data);
        finish();

        super.onBackPressed();
    }

    /**
     * Marks the app as back in the foreground and completes a timeout that expired while it was
     * paused. updateSessionTimerText sets is_txn_session_expire, and checkSessionTimeout does not
     * finish while is_app_minimize is true, which leaves the job to this check.
     */
    @Override
    public void onResume() {
        // Re-arms the initiate guard so returning to the screen allows a new Pay attempt.
        readyToSend = true;
        SharedPreferences pref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("is_app_minimize", false);
        ed.commit();

        if (pref.getBoolean("is_txn_session_expire", false)) {
            onSessionTimeout();
        }

        super.onResume();
    }

    public TextView available_discount_count_text;
    public String viewType = "upiview";
    public String paymentMode = "upi";
    public LinearLayout linear_discounted_amount_holder;
    public LinearLayout linear_discounted_conv_fee_holder;
    public TextView text_discounted_amount;
    public TextView text_discounted_conv_fee;
    public boolean discountEnabled = false;
    public View view_divider_discount_code;
    public DiscountCodeHelper upiActivityHelper;
    public AmountCalculator discountCodeHandler;

    public ArrayList<Credential> discountCodesList = new ArrayList<>();
    public LinearLayout notification_holder;
    public PaymentPrefs paymentConfiguration;
    public TextView text_amt_payble_label;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_upi_layout);

        // These counters are static, so a new screen starts its retry limits from zero here.
        upi_err_count = 0;
        status_err_count = 0;
        upi_exception_count = 0;
        upi_invalid_response_count = 0;
        upi_server_error_count = 0;

        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

        paymentConfiguration = new PaymentPrefs(this);

        discountCodeHandler = new AmountCalculator(this);

        upiActivityHelper = new DiscountCodeHelper(this, viewType, paymentMode);


        upi_request_flag = false;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any payment mode other than exactly "test" selects the live endpoint.
        if (paymentConfiguration.getPaymentMode().equals("test")) {
            base_url = "https://testpay.examplepay.example/webservice/";
        } else {
            base_url = "https://pay.examplepay.example/webservice/";
        }

        // A null or empty merchant name, or any exception while reading it, falls back to the
        // default title.
        try {
            if (!paymentConfiguration.getMerchantName().isEmpty() && !paymentConfiguration.getMerchantName().equals("") && paymentConfiguration.getMerchantName() != null) {

                getSupportActionBar().setTitle(paymentConfiguration.getMerchantName());
            } else {
                getSupportActionBar().setTitle("Pay with Examplepay");
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with Examplepay");
        }

        readyToSend = true;


        // Discounts start disabled with no coupon applied, so the updateAmountViews call at the
        // end of onCreate shows the plain payable amount unless discountEnabled is changed first.
        discountEnabled = false;
        discountCodeHandler.setAppliedDiscount(false, "", "", "");

        // The size of this list decides whether the discount picker may open; see
        // getDiscountStatus.
        discountCodesList = upiActivityHelper.getDiscountCodes(viewType);

        // Clears shared payment state that an earlier screen may have left behind.
        PaymentConfig.paymentStatus = 0;
        cancel_reason = "";

        // Listens for the app's own connectivity action. The receiver toggles the no-internet
        // banner and is unregistered in onDestroy.
        registerReceiver(connection_receiver, new IntentFilter(
                "ConnectivityBroadCast"));

        no_internet_text = (TextView) findViewById(ViewIds.no_internet_text);
        txt_convfee = (TextView) findViewById(ViewIds.txt_conv_fee);
        text_upi_address_error = (TextView) findViewById(ViewIds.text_upi_address_error);
        edit_upi_address = (EditText) findViewById(ViewIds.edit_upi_address);
        notification_holder = (LinearLayout) findViewById(ViewIds.linear_test_notification_holder);
        linear_applied_discount_code_holder_n = (LinearLayout) findViewById(ViewIds.linear_applied_discount_code_holder_n);
        linear_apply_discount_holder_n = (LinearLayout) findViewById(ViewIds.linear_apply_discount_holder_n);
        linear_apply_discount_holder_n.setOnClickListener(this);
        view_divider_discount_code = findViewById(ViewIds.view_divider_discount_code);
        image_apply_discount_forward = (ImageView) findViewById(ViewIds.image_apply_discount_forward);
        available_discount_count_text = (TextView) findViewById(ViewIds.text_available_discount_count);
        image_apply_discount_forward.setOnClickListener(this);
        text_applied_discount_code_n = (TextView) findViewById(ViewIds.text_applied_discount_code_n);
        text_applied_discount_type = (TextView) findViewById(ViewIds.text_applied_discount_type);
        text_discount_amount = (TextView) findViewById(ViewIds.text_discount_amount);
        btn_reset_applied_discount_code_n = (ImageView) findViewById(ViewIds.btn_reset_applied_discount_code_n);
        btn_reset_applied_discount_code_n.setOnClickListener(this);
        linear_discount_code_holder = (LinearLayout) findViewById(ViewIds.linear_discount_code_holder);
        text_discounted_amount = (TextView) findViewById(ViewIds.text_discounted_amount);
        text_discounted_conv_fee = (TextView) findViewById(ViewIds.text_discounted_conv_fee);
        linear_discounted_amount_holder = (LinearLayout) findViewById(ViewIds.linear_discounted_amount_holder);
        linear_discounted_conv_fee_holder = (LinearLayout) findViewById(ViewIds.linear_discounted_conv_fee_holder);
        text_amt_payble_label = (TextView) findViewById(ViewIds.text_amt_payable_label);


        // The notification strip is visible only in test mode.
        if (paymentConfiguration.getPaymentMode().equals("test")) {
            notification_holder.setVisibility(View.VISIBLE);

        } else {
            notification_holder.setVisibility(View.GONE);
        }


        llm_cancellation_reasons = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_cancellation_reasons = (RecyclerView) findViewById(ViewIds.rvCancellationReasons);
        rv_cancellation_reasons.setLayoutManager(llm_cancellation_reasons);
        rv_cancellation_reasons.setHasFixedSize(true);

        continue_txn_btn = (Button) findViewById(ViewIds.btn_continue_txn);
        continue_txn_btn.setOnClickListener(this);
        abort_txn_btn = (Button) findViewById(ViewIds.btn_abort_txn);
        abort_txn_btn.setOnClickListener(this);
        cancellation_reason_holder = (LinearLayout) findViewById(ViewIds.linear_cancellation_reason_holder);
        nb_view_holder = (LinearLayout) findViewById(ViewIds.linear_nb_view_holder);

        edit_other_reason = (EditText) findViewById(ViewIds.edit_other_reason);
        other_reason_text_holder = (LinearLayout) findViewById(ViewIds.linear_other_reason_text_holder);
        other_reason_text_holder.setVisibility(View.GONE);
        text_payable_amt_pay_options = (TextView) findViewById(ViewIds.text_payble_amt_pay_options);
        text_total_payment_amount = (TextView) findViewById(ViewIds.text_total_payment_amount);

        sessionProgressBar = (ProgressBar) findViewById(ViewIds.txn_session_progress_bar);
        cancelUpi = (Button) findViewById(ViewIds.button_cancel_upi);
        cancelUpi.setOnClickListener(this);
        payUpi = (Button) findViewById(ViewIds.button_pay_upi);
        payUpi.setOnClickListener(this);


        // Clears an expiry flag left by an earlier session; otherwise the first onResume would
        // read it and finish this screen at once.
        SharedPreferences pref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("is_txn_session_expire", false);
        ed.commit();


        // Shared by the cancel calls. The user cannot dismiss it, so only the callbacks close it.
        this.progressDialog = new ProgressDialog(this, StyleResIds.PweProgressDialogTheme);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);


        edit_upi_address.addTextChangedListener(new UpiAddressTextWatcher(this));


        // Reasons come from configuration as one string. Double quotes are removed and the string
        // is split on commas, and each piece becomes a Result whose id is its index. A final Any
        // other reason entry takes the next id. Example: a processed string a,b gives ids 0 and 1,
        // and the extra entry gets id 2. An empty string still splits into one blank entry.
        if (paymentConfiguration.getCReasonEnabled() == 1) {
            cancelMode = 1;
            String cancelReasonsProcessed = AppUtils.readCancelReasons(paymentConfiguration, "[", "", "]", "");
            cancelReasonsProcessed = cancelReasonsProcessed.replace("\"", "");

            String cancelReasons[] = cancelReasonsProcessed.split(",");

            cancellationReasons = new ArrayList<Result>();

            for (int i = 0; i < cancelReasons.length; i++) {
                cancellationReasons.add(new Result(i, cancelReasons[i], false));
            }

            cancellationReasons.add(new Result(cancelReasons.length, "Any other reason", false));
            cancelReasonAdapter = new CancelReasonAdapter(cancellationReasons, getApplicationContext(), this);
            rv_cancellation_reasons.setAdapter(cancelReasonAdapter);

            // Selections in the list reach the activity through this listener.
            cancelReasonAdapter.listener = new UpiSelectionListener(this);
        } else {
            cancelMode = 0;
        }

        Animation animation = AnimationUtils.loadAnimation(this,
                AnimationResIds.no_internet);
        animation.reset();
        no_internet_text.clearAnimation();
        no_internet_text.startAnimation(animation);


        Intent data = getIntent();

        // Coupon ids are sent as couponIdList.toString(), so a list of x and y goes out as "[x,
        // y]". A missing extra becomes a list holding one empty string, which prints as "[]".
        couponIdList = data.getStringArrayListExtra("selectedCouponIdList");

        if (couponIdList == null) {
            couponIdList = new ArrayList<>();
            couponIdList.add("");
        }

        // Remaining session time and progress carried over from the previous screen; with no
        // extras all three start at 0.
        restored_minute = data.getIntExtra("rem_minutes", 0);
        restored_second = data.getIntExtra("rem_seconds", 0);

        restored_progressVal = data.getIntExtra("current_progress", 0);

        // Gives this screen a fresh budget of cancel retries.
        retryCount = 0;


        static_ifSameTxnContinue = 0;

        session_active = 1;

        mMenuLoaded = 0;

        access_key = paymentConfiguration.getMerchantAccessKey();

        // The timers start before the menu exists; ticks skip the title until mMenuLoaded is set.
        startTimers();

        updateAmountViews();
    }

    /**
     * Keeps the menu reference for the timer text and raises mMenuLoaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResourceIds.menu_pwe_debit_atm_pin, menu);
        this.menu = menu;
        mMenuLoaded = 1;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        mMenuLoaded = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Starts both session timers at a fixed rate with no initial delay. The countdown advances
     * only while PaymentConfig.retryCount is 1, which setSessionRunning controls, so clearing that
     * value pauses the clock without cancelling the timer.
     */
    public void startTimers() {
        // Counts the session time down once a second and shows it in the menu
        sync_min = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        // A clock already at 0:00 stops its own timer. cancel() does not interrupt
                        // the tick in progress, so the rest of this runnable still runs.
                        if (restored_minute == 0 && restored_second == 0) {
                            if (mMenuLoaded == 1) {
                                MenuItem timerItem = menu.findItem(ViewIds.menu_txn_session_time);
                                timerItem.setTitle("Session cancelled");
                            }
                            update_min.cancel();
                        }

                        // With retryCount at 0 the tick changes nothing, which freezes the clock.
                        if (PaymentConfig.retryCount == 1) {

                            // In the last minute the second is taken here. Example: 0:05 becomes
                            // 0:04, and the next two branches then skip because the minute is 0.
                            if ((0 == restored_minute) && (PaymentConfig.retryCount == 1)) {
                                restored_second -= 1;
                            }

                            // Ordinary tick with minutes left: 1:30 becomes 1:29.
                            if ((restored_second > 0) && (restored_minute > 0)) {
                                restored_second -= 1;
                            }

                            // A minute is borrowed on the tick after the seconds reached 0:
                            // 2:00 becomes 1:59.
                            else if ((0 == restored_second) && (restored_minute > 0)) {
                                restored_second = 59;
                                restored_minute--;
                                elapsedMinutes++;
                            }

                            // Reaching 0:00 reports expiry once and stops the timer; otherwise the
                            // new time is written as mm:ss.
                            if ((0 == restored_minute) && (0 == restored_second)) {
                                if (1 == session_active) {
                                    updateSessionTimerText(PWEUpiActivity.this, true);
                                }
                                update_min.cancel();
                            } else {
                                if (1 == session_active) {
                                    updateSessionTimerText(PWEUpiActivity.this, false);
                                }
                            }
                        }
                    }
                });
            }

        };
        // Period of 1000 ms, with the first run immediately.
        update_min.scheduleAtFixedRate(sync_min, 0, 1000);


        // Advances the session progress bar up to 99
        sync_sec = new TimerTask() {
            public void run() {
                sessionProgressBarHandler.post(new Runnable() {
                    public void run() {
                        // The progress task stops only at the 105 sentinel from saveTimerState.
                        // Values 0 to 99 are drawn, after which the value rests at 100 and ticks
                        // do nothing. Example: starting at 0, the bar shows 99 after 100 ticks.
                        if (restored_progressVal == 105) {
                            update_sec.cancel();
                        }
                        if (restored_progressVal <= 99) {
                            sessionProgressBar.setProgress(restored_progressVal);
                            restored_progressVal++;
                        }
                    }
                });
            }
        };
        // The period is taken from PaymentConfig.timeoutCentis and read as milliseconds by
        // scheduleAtFixedRate.
        update_sec.scheduleAtFixedRate(sync_sec, 0, PaymentConfig.timeoutCentis);
    }

    /**
     * Ends the screen as a timeout. The result is RESULT_CANCELED with result txn_session_timeout,
     * and payment_response holds a JSON object with an error message. Reached from onResume and
     * checkSessionTimeout.
     */
    public void onSessionTimeout() {
        saveTimerState();

        JSONObject session_error = new JSONObject();
        try {
            session_error.put("error", "Transaction timeout.");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        Intent data = new Intent();
        data.putExtra("result", "txn_session_timeout");
        data.putExtra("payment_response", session_error.toString());
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Static helper that takes the activity explicitly and reads the static countdown fields for
     * the time shown. Both branches touch the menu item only when the menu is loaded, because
     * timerItem stays null otherwise.
     */
    public static void updateSessionTimerText(PWEUpiActivity instance, boolean isCancelled) {
        MenuItem timerItem = null;

        if (instance.mMenuLoaded == 1) {
            timerItem = instance.menu.findItem(ViewIds.menu_txn_session_time);
        }

        if (isCancelled) {
            if (instance.mMenuLoaded == 1) {
                timerItem.setTitle("Session Expired");
            }

            // The flag is persisted before checkSessionTimeout runs. If the app is in the
            // background and that check does nothing, onResume can still finish the session.
            SharedPreferences pref = instance.getSharedPreferences("txn_timeout_pref", 0);
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("is_txn_session_expire", true);
            ed.commit();
            instance.checkSessionTimeout();
        } else {
            String minFormat = Integer.toString(restored_minute);
            String secFormat = Integer.toString(restored_second);

            // Pads each part to two digits: 5 minutes 7 seconds shows as " 05:07 ".
            if (minFormat.length() == 1) {
                minFormat = "0" + minFormat;
            }

            if (secFormat.length() == 1) {
                secFormat = "0" + secFormat;
            }


            if (instance.mMenuLoaded == 1) {
                timerItem.setTitle(" " + minFormat + ":" + secFormat + " ");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        update_min.cancel();
        update_sec.cancel();

        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The catch also absorbs an exception thrown by unregisterReceiver, so destruction
            // reaches super.onDestroy.
            if (connection_receiver != null) {
                unregisterReceiver(connection_receiver);
            }

        } catch (Exception e) {

        }

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow reuses the back path, so the caller gets the same
            // remaining-time extras.
            case android.R.id.home:
                readyToSend = true;
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records that the app is in the background; checkSessionTimeout reads this flag to defer
     * finishing until onResume.
     */
    @Override
    public void onPause() {
        SharedPreferences pref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean("is_app_minimize", true);
        ed.commit();
        super.onPause();
    }

    /**
     * Finishes on expiry only in the foreground. It first sets PaymentConfig.retryCount to 0 so
     * the countdown freezes, then calls onSessionTimeout. In the background it does nothing and
     * relies on the persisted expiry flag being read in onResume.
     */
    public void checkSessionTimeout() {
        SharedPreferences pref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor ed = pref.edit();
        Boolean is_app_minimize = pref.getBoolean("is_app_minimize", false);

        if (!is_app_minimize) {
            setSessionRunning(false);
            onSessionTimeout();
        }
    }

    @Override
    public void onClick(View v) {

        // Each id check below is a separate if, tested in order on every click.
        int id = v.getId();

        // With reasons enabled, the cancel button swaps in the reason list, and the confirm dialog
        // then comes from the abort button.
        if (id == ViewIds.button_cancel_upi) {
            readyToSend = true;
            if (cancelMode == 1) {
                toggleCancelViews(false);
            } else {
                confirmCancel();
            }
        }


        if (id == ViewIds.btn_continue_txn) {
            readyToSend = true;
            if (cancelMode == 1) {
                toggleCancelViews(true);
            }
        }


        if (id == ViewIds.button_pay_upi) {
            // The address must be non-empty, contain @, and neither start nor end with it.
            // Examples: name@bank passes, while @bank, name@ and name fail; a@b@c passes because
            // only the ends are checked.
            String upiOrVpaAddress = edit_upi_address.getText().toString();

            boolean isValidAddress = true;

            if (upiOrVpaAddress == null || upiOrVpaAddress.isEmpty() || upiOrVpaAddress.equals("")) {
                text_upi_address_error.setText("Please enter UPI address");
                text_upi_address_error.setVisibility(View.VISIBLE);
                isValidAddress = false;
            } else {
                if (upiOrVpaAddress.contains("@")) {

                    if (upiOrVpaAddress.startsWith("@")) {
                        text_upi_address_error.setText("Please enter valid UPI address");
                        text_upi_address_error.setVisibility(View.VISIBLE);
                        isValidAddress = false;
                    }
                    if (upiOrVpaAddress.endsWith("@")) {
                        text_upi_address_error.setText("Please enter valid UPI address");
                        text_upi_address_error.setVisibility(View.VISIBLE);
                        isValidAddress = false;
                    }
                } else {
                    text_upi_address_error.setText("Please enter valid UPI address");
                    text_upi_address_error.setVisibility(View.VISIBLE);
                    isValidAddress = false;
                }
            }

            if (isValidAddress) {
                text_upi_address_error.setText("");
                text_upi_address_error.setVisibility(View.GONE);
            }

            // Only a valid address opens the sheet and starts the initiate request.
            if (isValidAddress) {
                showUpiSheet();
            }
        }


        if (id == ViewIds.btn_abort_txn) {
            confirmCancel();
        }

        // The discount picker opens only when getDiscountStatus reports codes; otherwise its error
        // message is shown.
        if (id == ViewIds.image_apply_discount_forward || id == ViewIds.text_applied_discount_code_n || id == ViewIds.linear_apply_discount_holder_n) {

            JSONObject discountCouponStatus = getDiscountStatus();

            try {
                if (discountCouponStatus.getBoolean("status")) {
                    upiActivityHelper.showDiscountCodes(this);
                } else {
                    upiActivityHelper.showMessage(discountCouponStatus.getString("error_message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clears the applied coupon through AmountCalculator and redraws the amounts.
        if (id == ViewIds.btn_reset_applied_discount_code_n) {
            discountCodeHandler.setAppliedDiscount(false, "", "", "");
            updateAmountViews();
        }
    }

    /**
     * Returns a JSON object with status and error_message. Status is false with a message when
     * discountCodesList is empty, and true with an empty message otherwise.
     */
    public JSONObject getDiscountStatus() {
        JSONObject validateStatus = new JSONObject();
        boolean status = true;
        String error_message = "";
        if (discountCodesList.size() < 1) {
            status = false;
            error_message = "Discount codes are not available for this payment mode";
        }

        try {
            validateStatus.put("status", status);
            validateStatus.put("error_message", error_message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validateStatus;
    }

    /**
     * Rebuilds every amount line from AmountCalculator. The discount section is shown only when
     * discountEnabled is set.
     */
    public final void updateAmountViews() {

        // Three layouts follow. Discounts disabled shows the payable amount and convenience fee.
        // Enabled with no coupon adds the apply row. Enabled with a coupon shows the original
        // amount, discount, discounted amount, discounted fee and total.
        float originalAmount = discountCodeHandler.getPayableAmount(paymentMode);
        String discount_type = " (" + paymentConfiguration.getAppliedDiscountType() + ")";
        String appliedCode = "";
        float convenienceFee = 0.0f;


        float transactionAmount = 0.0f;
        float discountAmount = 0.0f;
        float amountPayable = 0.0f;
        float convFee = 0.0f;
        String payableLabel = "";

        if (discountEnabled) {
            linear_discount_code_holder.setVisibility(View.VISIBLE);
            available_discount_count_text.setText("" + discountCodesList.size() + " discount code available");
            if (paymentConfiguration.isDiscountCouponApplied()) {
                payableLabel = "Transaction Amount";
                linear_applied_discount_code_holder_n.setVisibility(View.VISIBLE);
                linear_discounted_conv_fee_holder.setVisibility(View.VISIBLE);
                linear_discounted_amount_holder.setVisibility(View.VISIBLE);
                linear_apply_discount_holder_n.setVisibility(View.GONE);
                // With a coupon applied, the top line shows the pre-discount amount and
                // convenienceFee stays 0, so the plain fee line hides and the discounted fee line
                // takes its place.
                originalAmount = discountCodeHandler.originalTransactionAmount;
                appliedCode = paymentConfiguration.getAppliedCouponCode() + " Applied";
                discountAmount = discountCodeHandler.getDiscountAmount(viewType);
                transactionAmount = discountCodeHandler.getDiscountedAmount(viewType);
                amountPayable = discountCodeHandler.getTotalAmount(viewType);
                convFee = discountCodeHandler.getDiscountedConvFee(viewType);
            } else {
                payableLabel = "Payable Amount";
                linear_applied_discount_code_holder_n.setVisibility(View.GONE);
                linear_discounted_conv_fee_holder.setVisibility(View.GONE);
                linear_discounted_amount_holder.setVisibility(View.GONE);
                linear_apply_discount_holder_n.setVisibility(View.VISIBLE);
                amountPayable = discountCodeHandler.getPayableAmount(paymentMode);
                convenienceFee = discountCodeHandler.getConvenienceFee(paymentMode);
            }
        } else {
            payableLabel = "Payable Amount";
            linear_apply_discount_holder_n.setVisibility(View.GONE);
            linear_applied_discount_code_holder_n.setVisibility(View.GONE);
            linear_discount_code_holder.setVisibility(View.GONE);
            view_divider_discount_code.setVisibility(View.GONE);

            amountPayable = discountCodeHandler.getPayableAmount(paymentMode);
            convenienceFee = discountCodeHandler.getConvenienceFee(paymentMode);
        }


        text_payable_amt_pay_options.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", originalAmount));

        // A zero fee hides its line instead of showing a zero amount.
        if (convenienceFee == 0) {
            txt_convfee.setVisibility(View.GONE);
        } else {
            txt_convfee.setVisibility(View.VISIBLE);
            StringBuilder convFeeText = new StringBuilder("");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, convFeeText, " ", convenienceFee);
            AppUtils.appendAndSetText(convFeeText, " ( Convenience fee )", txt_convfee);
        }


        text_applied_discount_code_n.setText(appliedCode);
        text_applied_discount_type.setText(discount_type);
        // The discount amount is prefixed with a minus sign; in the no-coupon cases it formats 0.
        text_discount_amount.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, new StringBuilder("- "), " ", discountAmount));


        // convFee is set only in the coupon branch, so in the other cases this hides the
        // discounted fee line.
        if (convFee == 0) {
            text_discounted_conv_fee.setVisibility(View.GONE);
            linear_discounted_conv_fee_holder.setVisibility(View.GONE);
        } else {
            text_discounted_conv_fee.setVisibility(View.VISIBLE);
            StringBuilder discountedConvFeeText = new StringBuilder("+ ");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, discountedConvFeeText, " ", convFee);
            AppUtils.appendAndSetText(discountedConvFeeText, "", text_discounted_conv_fee);
        }

        text_discounted_amount.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", transactionAmount));

        text_total_payment_amount.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", amountPayable));

        text_amt_payble_label.setText(payableLabel);
    }

    /**
     * Opens the bottom sheet and, if readyToSend allows it, posts an initiate request. The reply
     * is handled by a UpiResponseCallback built with this activity.
     */
    public void showUpiSheet() {

        View view = getLayoutInflater().inflate(LayoutResIds.bottom_sheet_upi, null);
        upi_dialog = new Dialog(this, StyleResIds.MaterialDialogSheet);
        upi_dialog.setContentView(view);
        upi_dialog.setCancelable(true);
        upi_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        image_upi_status = (ImageView) view.findViewById(ViewIds.image_upi_req);
        progress_upi = (ProgressBar) view.findViewById(ViewIds.progress_upi_request);
        txt_upi_status = (TextView) view.findViewById(ViewIds.txt_upi_req);
        btn_cancel_upi_request = (Button) view.findViewById(ViewIds.button_cancel_upi_request);

        upi_dialog.getWindow().setGravity(Gravity.BOTTOM);

        // The sheet cannot be dismissed by back or outside taps; its own cancel button is the way
        // to stop the request.
        upi_dialog.setCancelable(false);

        btn_cancel_upi_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the initiate call has succeeded, so a cancel cannot be sent before
                // a UPI request exists.
                if (upi_request_flag) {
                    readyToSend = true;
                    upiIntent_requestCancel = true;
                    cancelUpiPayment();
                }
            }
        });


        upi_dialog.show();

        // Stored in fields because checkPaymentStatus sends the same values on each poll.
        requestMode = "upiview";
        upi_address = edit_upi_address.getText().toString();
        userAgent = "userAgent";
        platform = "android";
        requestType = 1;


        // A sheet opened while readyToSend is false is shown without sending anything, leaving the
        // earlier request in effect.
        if (readyToSend) {
            readyToSend = false;
            access_key = paymentConfiguration.getMerchantAccessKey();

            image_upi_status.setVisibility(View.INVISIBLE);
            progress_upi.setVisibility(View.VISIBLE);
            txt_upi_status.setText("Sending request");


            Retrofit.Builder requestBuilder = new Retrofit.Builder();
            requestBuilder.baseUrl(base_url);
            PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
            // The initiate call posts the address, access key, coupon ids and device fields, with
            // requestType as text; the scalars converter returns the body as a plain string.
            api.initiateUpiPayment(requestMode, upi_address, access_key, couponIdList.toString(), userAgent, platform, Integer.toString(requestType)).enqueue(new UpiResponseCallback(PWEUpiActivity.this));
        }
    }


    /**
     * PaymentConfig.retryCount serves as the run flag of the countdown: 1 lets ticks decrement,
     * and 0 freezes the clock.
     */
    public void setSessionRunning(boolean isRunning) {
        if (isRunning) {
            PaymentConfig.retryCount = 1;
        } else {
            PaymentConfig.retryCount = 0;
        }
    }


    /**
     * Posts the cancel-transaction call with the access key, static_isCancelRequest and
     * cancel_reason. Preferences are reloaded so the current access key is sent.
     */
    public final void sendCancelRequest() {

        paymentConfiguration = new PaymentPrefs(this);
        access_key = paymentConfiguration.getMerchantAccessKey();


        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(progressDialog);
        requestBuilder.baseUrl(base_url);
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.cancelTransaction(access_key, static_isCancelRequest, cancel_reason).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                // Counts the failure; the first failure offers a retry and the second ends the
                // screen, as handled in showRetryDialog.
                retryCount++;
                if (retryCount <= 2) {
                    showRetryDialog();
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (PWEUpiActivity.this.progressDialog != null) {
                    PWEUpiActivity.this.progressDialog.dismiss();
                }


                try {
                    // A missing body or a malformed reply throws and lands in the catch, which
                    // only asks the user to try again.
                    String res = response.body().toString();
                    PWEUpiActivity.handleCancelResponse(PWEUpiActivity.this, res);
                } catch (Exception e) {
                    upiActivityHelper.showMessage("Please try again");

                }
            }
        });
    }

    /**
     * Freezes the clock and ends the screen as user_cancelled, passing the final_response string
     * from the reply. If the reply is not a JSON object with that key, payment_response is null
     * but the screen still finishes.
     */
    public static void handleCancelResponse(PWEUpiActivity instance, String response) {
        instance.saveTimerState();

        String finalResponse;
        try {
            finalResponse = new JSONObject(response).getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
            finalResponse = null;
        }

        Intent data = new Intent();
        data.putExtra("result", "user_cancelled");
        data.putExtra("payment_response", finalResponse);
        instance.setResult(Activity.RESULT_CANCELED, data);
        instance.finish();
    }

    /**
     * Runs after retryCount has been incremented. At 1 the user may resend, and the reason is
     * checked again first. At 2 the count resets to 0, and OK ends the screen as user_cancelled
     * with an error JSON, without calling saveTimerState.
     */
    public final void showRetryDialog() {
        if (retryCount == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PWEUpiActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Please retry ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (validateCancelReason()) {
                        sendCancelRequest();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        if (retryCount == 2) {
            retryCount = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(PWEUpiActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Failed");
            builder.setMessage("Please check your internet connection");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    JSONObject res_err = new JSONObject();
                    try {
                        res_err.put("error", "This transaction is dropped because weak internet connection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent data = AppUtils.intentWithExtra("result", "user_cancelled");
                    data.putExtra("payment_response", res_err.toString());
                    setResult(Activity.RESULT_CANCELED, data);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * One poll of the UPI status endpoint, which sits under a different path from base_url. Status
     * false schedules another poll in three seconds. Status true ends the screen with its
     * payment_response unless a cancel is pending. Any other status schedules nothing, so polling
     * stops.
     */
    public void checkPaymentStatus() {

        String url;
        if (paymentConfiguration.getPaymentMode().equals("test")) {
            url = "https://testpay.examplepay.example/upi/";
        } else {
            url = "https://pay.examplepay.example/upi/";
        }


        Retrofit.Builder requestBuilder = new Retrofit.Builder();
        requestBuilder.baseUrl(url);
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.checkUpiStatus(requestMode, upi_address, access_key, couponIdList.toString(), userAgent, platform).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures retry up to three times over the screen's life; the fourth
                // failure opens the error screen.
                upi_err_count++;
                if (upi_err_count <= 3) {
                    scheduleRetry();
                } else {
                    showErrorScreen(1, 0, "Server error occured.", "Kindly inititate new transaction", "NA");
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    try {
                        String res = response.body().toString();
                        JSONObject responseObject = new JSONObject(res);

                        if (responseObject.getString("status").equals("false")) {
                            scheduleRetry();
                        } else if (responseObject.getString("status").equals("true") && !upiIntent_requestCancel) {
                            if (upi_dialog != null) {
                                upi_dialog.dismiss();
                            }

                            finishWithResponse(responseObject.getString("payment_response"));
                        }
                    } catch (Exception e) {
                        // Parse errors, a missing body and missing keys all share the
                        // status_err_count limit of three.
                        status_err_count++;
                        if (status_err_count <= 3) {
                            scheduleRetry();
                        } else {
                            showErrorScreen(0, 0, "UPI Exception.", "Kindly inititate new transaction", "NA");
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server to cancel the pending UPI request and shows that in the sheet. A reply goes
     * to handleUpiResponse. A network failure clears the pending-cancel flag and counts toward the
     * server error limit.
     */
    public void cancelUpiPayment() {


        if (progressDialog != null) {
            progressDialog.show();
        }


        paymentConfiguration = new PaymentPrefs(this);
        access_key = paymentConfiguration.getMerchantAccessKey();

        image_upi_status.setVisibility(View.VISIBLE);
        progress_upi.setVisibility(View.GONE);
        txt_upi_status.setText("Cancelling your upi payment");

        String url;
        if (paymentConfiguration.getPaymentMode().equals("test")) {
            url = "https://testpay.examplepay.example/upi/";
        } else {
            url = "https://pay.examplepay.example/upi/";
        }

        Retrofit.Builder requestBuilder = new Retrofit.Builder();
        requestBuilder.baseUrl(url);
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.cancelUpiRequest(access_key).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The request was not cancelled, so an approval the poll finds still counts.
                upiIntent_requestCancel = false;
                upi_server_error_count++;
                if (upi_server_error_count <= 3) {
                    upiActivityHelper.showMessage("Please try again");
                } else {
                    showErrorScreen(1, 0, "Server error occured.", "Kindly initiate new transaction", "NA");
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response != null) {
                    try {
                        String res = response.body().toString();

                        // A missing body throws here and counts toward upi_exception_count; JSON
                        // errors are counted inside handleUpiResponse.
                        handleUpiResponse(res);
                    } catch (Exception e) {

                        upi_exception_count++;
                        if (upi_exception_count <= 3) {
                            upiActivityHelper.showMessage("Please try again");
                        } else {
                            showErrorScreen(0, 0, "UPI Exception.", "Kindly initiate new transaction", "NA");
                        }
                    }
                }
            }
        });
    }

    /**
     * Waits 3000 ms, then runs the next poll through PaymentRetryTask. new Handler() binds to the
     * calling thread's Looper, so this must be called on a Looper thread, such as the main thread
     * where Retrofit delivers callbacks on Android.
     */
    public void scheduleRetry() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                new PaymentRetryTask().execute();
            }
        }, 3000);
    }

    /**
     * Ends the screen as payment_failed with the given response after freezing the clock.
     */
    public void failWithResponse(String response) {
        saveTimerState();

        Intent data = new Intent();
        data.putExtra("result", "payment_failed");
        data.putExtra("payment_response", response);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Ends the screen from a final payment response. Status success gives RESULT_OK with
     * payment_successfull; any other status gives RESULT_CANCELED with payment_failed, and both
     * carry the raw response. Runs on the UI thread, so callers on any thread can use it. If
     * parsing fails, the error screen opens and this screen stays.
     */
    public void finishWithResponse(final String response) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject responseObject = new JSONObject(response);

                    saveTimerState();

                    if (responseObject.getString("status").equals("success")) {
                        Intent data = new Intent();
                        data.putExtra("result", "payment_successfull");
                        data.putExtra("payment_response", response);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        Intent data = new Intent();
                        data.putExtra("result", "payment_failed");
                        data.putExtra("payment_response", response);
                        setResult(Activity.RESULT_CANCELED, data);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorScreen(0, 0, "Exception occured.", "Kindly initiate new transaction", "NA");
                }
            }
        });
    }

    /**
     * Snapshots the live countdown and progress into the static fields read by onBackPressed. It
     * then zeroes the clock and sets progress to 105, so both timer tasks cancel on their next
     * tick, and session_active 0 stops title updates. A second call overwrites the snapshot with
     * 0, 0 and 105.
     */
    public void saveTimerState() {
        session_active = 0;
        static_minute = restored_minute;
        static_second = restored_second;
        static_progressValue = restored_progressVal;

        restored_minute = 0;
        restored_second = 0;
        restored_progressVal = 105;
    }


    /**
     * Handles the cancel-UPI reply. Status true carries a final payment_response and ends the
     * screen through finishWithResponse. Any other status clears the pending-cancel flag, so a
     * later true poll can finish the screen, and asks the user to retry. Invalid JSON counts
     * toward upi_invalid_response_count with a limit of three, and a null reply opens the error
     * screen directly.
     */
    public final void handleUpiResponse(String res_status) {

        if (res_status != null) {
            try {
                JSONObject res_json_status = new JSONObject(res_status);

                if (res_json_status.getString("status").equals("true")) {
                    if (upi_dialog != null) {
                        upi_dialog.dismiss();
                    }
                    finishWithResponse(res_json_status.getString("payment_response"));
                } else {
                    upiIntent_requestCancel = false;
                    upiActivityHelper.showMessage("Please try again");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                upi_invalid_response_count++;
                if (upi_invalid_response_count <= 3) {
                    upiActivityHelper.showMessage("Please try again");
                } else {
                    showErrorScreen(0, 0, "UPI Exception.", "Kindly initiate new transaction.", "NA");
                }
            }
        } else {
            showErrorScreen(0, 0, "UPI Exception.", "Empty server response.", "NA");
        }

    }

    /**
     * Opens PWEErrorActivity with the message and flags as extras. FLAG_ACTIVITY_CLEAR_TOP closes
     * activities above an existing instance of it, and this screen is not finished here.
     */
    public void showErrorScreen(int is_servr_err, int is_inalid_input, String error, String error_desc, String false_state) {

        Intent i = new Intent(this, PWEErrorActivity.class);

        i.putExtra("error", error);
        i.putExtra("error_desc", error_desc);
        i.putExtra("false_response", false_state);
        i.putExtra("is_server_error", is_servr_err);
        i.putExtra("is_invalid_input_details", is_inalid_input);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * doInBackground only enqueues the asynchronous status call and returns at once; the result
     * arrives through the Retrofit callback, not through this task.
     */
    public class PaymentRetryTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {

            checkPaymentStatus();
            return null;
        }
    }

    /**
     * Processes the initiate reply. Status true shows the server message in the sheet, enables the
     * sheet's cancel button and starts the first poll. A false status shows the error field if
     * present and closes the sheet. Invalid JSON or a null reply also closes the sheet, with a
     * fixed message.
     */
    public final void handleUpiInitiateResponse(String initUpiResponse) {
        if (initUpiResponse != null) {
            try {
                JSONObject res_data_json = new JSONObject(initUpiResponse);
                if (res_data_json.getString("status").equals("true")) {
                    image_upi_status.setVisibility(View.GONE);
                    progress_upi.setVisibility(View.VISIBLE);
                    txt_upi_status.setText(res_data_json.getString("message"));
                    upi_request_flag = true;
                    checkPaymentStatus();
                } else {
                    if (res_data_json.has("error")) {
                        String upiResponseError = res_data_json.getString("error");
                        upiActivityHelper.showMessage(upiResponseError);
                    }
                    if (upi_dialog != null) {
                        if (upi_dialog.isShowing()) {
                            upi_dialog.dismiss();
                        }
                    }
                }
            } catch (JSONException e) {
                if (upi_dialog != null) {
                    if (upi_dialog.isShowing()) {
                        upi_dialog.dismiss();
                    }
                }
                upiActivityHelper.showMessage("Exception occured - UPI Initiate, Please try again");

                e.printStackTrace();
            }
        } else {
            if (upi_dialog != null) {
                if (upi_dialog.isShowing()) {
                    upi_dialog.dismiss();
                }
            }
            upiActivityHelper.showMessage("Empty response UPI Initiate,Please try again");

        }
    }


    /**
     * Reads the boolean extra is_connected: true hides the no-internet banner, and false shows it.
     */
    public BroadcastReceiver connection_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean connection_status = intent.getExtras().getBoolean(
                    "is_connected");

            if (connection_status) {
                no_internet_text.setVisibility(View.GONE);
            } else {
                no_internet_text.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Publishes this instance in PaymentConfig.upiScreen and sets PaymentConfig.paymentMode to 10
     * each time the screen starts.
     */
    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 10;
        PaymentConfig.upiScreen = this;
        super.onStart();
    }

    /**
     * Confirmation dialog. OK sends the cancel, marked with static_isCancelRequest 1, only when
     * validateCancelReason passes; the dialog closes either way.
     */
    public final void confirmCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PWEUpiActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setCancelable(false);
        builder.setMessage("Do you really want to cancel the transaction ?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (validateCancelReason()) {
                    static_isCancelRequest = 1;
                    sendCancelRequest();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * true shows the payment view and hides the reason list, and false does the reverse. The
     * cancel and continue buttons use it when reasons are enabled.
     */
    public final void toggleCancelViews(boolean showNetBanking) {
        if (showNetBanking) {
            nb_view_holder.setVisibility(View.VISIBLE);
            cancellation_reason_holder.setVisibility(View.GONE);
        } else {
            nb_view_holder.setVisibility(View.GONE);
            cancellation_reason_holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With reasons disabled this returns true. Otherwise, in other-reason mode the typed text
     * becomes cancel_reason and must be non-empty, with the error shown on the field. In list mode
     * cancel_reason must already hold a value, since onCreate clears it to empty.
     */
    public boolean validateCancelReason() {
        int reasonEnabled = paymentConfiguration.getCReasonEnabled();
        boolean isReasonValid = true;
        if (reasonEnabled == 1) {
            if (isOtherReason) {
                cancel_reason = edit_other_reason.getText().toString();
                if (cancel_reason == null || cancel_reason.equals("") || cancel_reason.isEmpty()) {
                    edit_other_reason.setError("Please enter reason");
                    isReasonValid = false;
                }
            } else {

                if (cancel_reason == null || cancel_reason.equals("") || cancel_reason.isEmpty()) {
                    upiActivityHelper.showMessage("Please select cancellation reason");
                    isReasonValid = false;
                }
            }
        }
        return isReasonValid;
    }
}
