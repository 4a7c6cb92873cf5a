/*
 * Shows the cash-card wallet list for a payment, runs a session countdown with a progress bar, and
 * lets the user cancel the transaction, optionally with a reason, or apply a discount code.
 * onCreate builds the list from stored bank codes and starts two timers whose ticks update the
 * menu title and progress bar on the main thread; saveTimerState stops both by zeroing the shared
 * static counters. The screen ends through setResult and finish with a result string such as
 * user_cancelled, txn_session_timeout or back_pressed, and a cancel first sends a network request
 * whose reply reaches handleCancelResponse. Shared preferences carry the minimized and expired
 * flags between the lifecycle callbacks and the countdown.
 */
package com.mellalix.payment.kit;

import app.prefs.PaymentPrefs;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.adapters.WalletAdapter;

import app.api.PaymentApi;

import android.support.v7.app.AppCompatActivity;

import app.payment.Credential;
import app.payment.Detail;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.util.ActivityHelper;

import app.ids.WalletSearchWatcher;
import app.ids.WalletTouchListener;
import app.ids.WalletCashCardClickListener;
import app.ids.WalletResponseCallback;
import app.ids.AnimationResIds;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.WalletSelectionListener;

import app.payment.AmountCalculator;
import app.payment.DiscountCodeHelper;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements View.OnClickListener so the cancel, continue, abort, discount and reset controls all
 * route to onClick, which tells them apart by view id.
 */
public class PWEWalletActivity extends AppCompatActivity implements View.OnClickListener{

    public ListView cashCardList;
    /**
     * Holds only entries whose category is Cash Card; filled once in onCreate before the adapter
     * is created with it.
     */
    public ArrayList<Detail> bankList = new ArrayList<>();
    public EditText searchEditText;
    public TextView payableAmountText;

    /**
     * Created with the activity on the main thread, so runnables posted here run on the UI thread;
     * the session timer ticks on its own thread and hops here before touching views or counters.
     */
    public final Handler uiHandler = new Handler();
    /**
     * A cancelled Timer cannot be scheduled again, so restarting the countdown needs a fresh
     * instance, as onActivityResult does.
     */
    public Timer sessionTimer = new Timer();
    public Timer progressTimer = new Timer();
    public final Handler progressHandler = new Handler();
    public TimerTask minuteTimerTask;
    public TimerTask progressTimerTask;
    /**
     * Static, so the chosen reason survives across instances until onCreate clears it;
     * requestCancel sends it as it stands.
     */
    public static String cancelReason ="";

    /**
     * Static countdown state read and written by the timer ticks; seeded from the launching intent
     * and zeroed by saveTimerState, which makes the next tick cancel the session timer.
     */
    public static int minutesRemaining;
    public static int secondsRemaining;
    /**
     * Progress bar value; the progress task raises it to 100 and cancels the progress timer only
     * once it equals 105, the value saveTimerState writes.
     */
    public static int currentProgress;

    /**
     * Snapshot of the counters taken by saveTimerState, handed back to the caller by onBackPressed
     * so the same session can resume.
     */
    public static int rem_minutes_static;
    public static int rem_seconds_static;
    public static int rem_sec_progress_static;
    /**
     * 1 makes showRetryDialogs offer to resend the cancel request, 2 makes it report a connection
     * failure and end the screen; any other value shows nothing.
     */
    public static int show_retry_option;
    /**
     * Reset to 0 in onCreate and set to 1 when a request-code-100 result says invalid_input_data;
     * returned to the caller by onBackPressed.
     */
    public static int continue_same_txn;

    public int elapsed_minutes;
    public String txnIdNumber = null;
    public String txnAmountNumber = null;
    public String txnUdfField = null;

    public WalletAdapter walletAdapter;
    public PaymentPrefs paymentSession;
    public TextView totalAmountText;
    public LinearLayout rootLayout;
    public int step = 1;
    /**
     * While 1 the countdown tick updates the menu title and can expire the session; saveTimerState
     * sets 0, so a late tick after a stop neither redraws nor expires.
     */
    public int timeout = 1;
    public List<Result> reasonList = new ArrayList<>();
    /**
     * Set to 1 once the options menu exists; until then mMenu is null and every title update is
     * skipped.
     */
    public int menuStatus = 0;
    public Menu mMenu;

    public ProgressBar sessionTimeoutBar;
    public LinearLayoutManager eReasonLayoutManager;
    public RecyclerView eCancelReasonRecyclerView;
    public Button btnContinueTxn;
    public Button btnAbortTxn;
    public LinearLayout cancelReasonHolder;
    public LinearLayout walletViewHolder;
    public CancelReasonAdapter cancelReasonAdapter;
    public EditText editOtherReason;
    public LinearLayout otherReasonTextHolder;
    public Button cancelTxnButton;
    public ProgressDialog progressDialog;
    /**
     * Mode keys handed to AmountCalculator and DiscountCodeHelper; the plain key is used for the
     * payable amount and fee, the view key for discount figures and the code list.
     */
    public String cashCardMode = "cashcard";
    public String cashCardViewMode = "cashcardview";
    public TextView noInternetText;
    public TextView convFeeText;

    //Discount code changes
    public AmountCalculator discountManager;
    public LinearLayout appliedDiscountCodeHolder;

    /**
     * Consulted by validateReason to take the reason from the free-text field instead of the
     * static cancelReason.
     */
    public boolean isOtherReasonSelected;
    /**
     * Copy of the session's cancel-reason flag made in onCreate; 1 routes the cancel button to the
     * reason panel instead of straight to the confirm dialog.
     */
    public int isCReasonEnabled;
    //Discount Code start
    public LinearLayout applyDiscountHolder;
    public View divider;
    public ImageView imageApplyDiscount;
    public TextView textAvailableDiscountCount;

    public TextView textAppliedDiscountCode;
    public TextView txtAppliedDiscountType;
    public TextView txtDiscountAmount;
    public ImageView imageResetAppliedDiscount;

    public LinearLayout linearDiscountCodeHolder;
    public LinearLayout linearDiscountCodeParentHolder;
    /**
     * Gates the whole discount section in updateAmounts; onCreate resets it to false.
     */
    public boolean is_discount_available = false;
    public ArrayList<Credential> discount_code_list = new ArrayList<>();
    public DiscountCodeHelper discountCodeHelper;

    public TextView txtDiscountedAmount;
    public TextView txtDiscountedConvFee;
    public LinearLayout linearDiscountedAmount;
    public LinearLayout linearDiscountedConvFee;
    public TextView txtAmountPayableLabel;
    public ArrayList<String> selectedCouponList;
    //End of Discount Code

    public String baseUrl="";

    public boolean isActive = true;

    public LinearLayout linearTestNotification;

    /**
     * Wires the views, resets shared payment state for a fresh session, builds the cash-card list
     * and the cancel reasons, then starts the countdown from the intent's remaining time and fills
     * in the amounts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pwewallet);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        paymentSession = new PaymentPrefs(this);

        //Added to calculate amount for discount code
        discountManager = new AmountCalculator(this);
        discountCodeHelper = new DiscountCodeHelper(this,cashCardViewMode,cashCardMode);

        // The payment mode chooses which webservice host requestCancel targets; any value other
        // than test uses the live host.
        if(paymentSession.getPaymentMode().equals("test")) {
            baseUrl = "https://testpay.paykit.example" + "/webservice/";
        } else {
            baseUrl = "https://pay.paykit.example" + "/webservice/";
        }

        isActive = true;
        is_discount_available = false;
        // Clears any discount left applied before the amounts are first computed.
        discountManager.setAppliedDiscount(false,"","","");
        discount_code_list = discountCodeHelper.getDiscountCodes(cashCardViewMode);

        try {
            // A null merchant name makes isEmpty throw, and the catch then sets the default title.
            if (paymentSession.getMerchantName().isEmpty() || paymentSession.getMerchantName().equals("") || paymentSession.getMerchantName() == null) {
                getSupportActionBar().setTitle("Pay with paykit");
            } else {
                getSupportActionBar().setTitle(paymentSession.getMerchantName());
            }
        }catch (Exception e){
            getSupportActionBar().setTitle("Pay with paykit");
        }

        // Resets the shared status that onPause sets to 1.
        PaymentConfig.paymentStatus = 0;
        cancelReason="";


        //For checking connectivity
        registerReceiver(connectivityReceiver,
                new IntentFilter("ConnectivityBroadCast"));

        // no internet text
        noInternetText = findViewById(ViewIds.no_internet_text);

        convFeeText = (TextView)findViewById(ViewIds.txt_conv_fee);

        //For progressDialog initialization.
        progressDialog = new ProgressDialog(this,StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Marks this screen as the current payment screen in the shared PaymentConfig; onStart,
        // onResume and onPause repeat it so the reference follows whichever instance is showing.
        PaymentConfig.paymentMode=6;
        PaymentConfig.walletScreen = this;

        cashCardList = findViewById(ViewIds.list_cash_card);
        searchEditText = findViewById(ViewIds.edit_searchview_cash_card);
        // Focus is withheld so the keyboard does not open on entry; taps on the field go to the
        // touch listener.
        searchEditText.setFocusable(false);
        searchEditText.clearFocus();
        searchEditText.setOnTouchListener(new WalletTouchListener(this));

        payableAmountText = findViewById(ViewIds.text_payble_amt_pay_options);
        totalAmountText = findViewById(ViewIds.text_total_payment_amount);
        rootLayout = findViewById(ViewIds.linear_root_wallet);
        final TextView sessionTimeoutText = findViewById(ViewIds.txn_session_remaining_time);
        sessionTimeoutBar = findViewById(ViewIds.txn_session_progress_bar);
        eReasonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        eCancelReasonRecyclerView = findViewById(ViewIds.rvCancellationReasons);
        eCancelReasonRecyclerView.setLayoutManager(eReasonLayoutManager);
        eCancelReasonRecyclerView.setHasFixedSize(true);
        btnContinueTxn = findViewById(ViewIds.btn_continue_txn);
        btnContinueTxn.setOnClickListener(this);
        btnAbortTxn = findViewById(ViewIds.btn_abort_txn);
        btnAbortTxn.setOnClickListener(this);
        cancelReasonHolder = findViewById(ViewIds.linear_cancellation_reason_holder);
        walletViewHolder = findViewById(ViewIds.linear_wallet_view_holder);
        editOtherReason = findViewById(ViewIds.edit_other_reason);
        otherReasonTextHolder = findViewById(ViewIds.linear_other_reason_text_holder);
        otherReasonTextHolder.setVisibility(View.GONE);

        //Discount Code Start
        appliedDiscountCodeHolder = findViewById(ViewIds.linear_applied_discount_code_holder_n);

        applyDiscountHolder = findViewById(ViewIds.linear_apply_discount_holder_n);
        applyDiscountHolder.setOnClickListener(this);
        divider = findViewById(ViewIds.view_divider_discount_code);
        imageApplyDiscount = findViewById(ViewIds.image_apply_discount_forward);
        textAvailableDiscountCount = findViewById(ViewIds.text_available_discount_count);
        imageApplyDiscount.setOnClickListener(this);

        textAppliedDiscountCode = findViewById(ViewIds.text_applied_discount_code_n);
        txtAppliedDiscountType = findViewById(ViewIds.text_applied_discount_type);
        txtDiscountAmount = findViewById(ViewIds.text_discount_amount);
        imageResetAppliedDiscount = findViewById(ViewIds.btn_reset_applied_discount_code_n);
        imageResetAppliedDiscount.setOnClickListener(this);

        linearDiscountCodeHolder = findViewById(ViewIds.linear_discount_code_holder);
        linearDiscountCodeParentHolder = findViewById(ViewIds.linear_discount_code_parent_holder);

        txtDiscountedAmount = findViewById(ViewIds.text_discounted_amount);
        txtDiscountedConvFee = findViewById(ViewIds.text_discounted_conv_fee);
        linearDiscountedAmount = findViewById(ViewIds.linear_discounted_amount_holder);
        linearDiscountedConvFee = findViewById(ViewIds.linear_discounted_conv_fee_holder);
        txtAmountPayableLabel = findViewById(ViewIds.text_amt_payable_label);
        linearTestNotification = findViewById(ViewIds.linear_test_notification_holder);

        if(paymentSession.getPaymentMode().equals("test")){
            linearTestNotification.setVisibility(View.VISIBLE);
        }else{
            linearTestNotification.setVisibility(View.GONE);
        }
        //Discount Code End

        cancelTxnButton = findViewById(ViewIds.button_cancel_pwe_wallet);
        cancelTxnButton.setOnClickListener(this);

        // Starts each screen with the expired flag off so onResume does not end it because of an
        // earlier session; commit writes synchronously before any later read.
        SharedPreferences pref = PWEWalletActivity.this.getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor1 = pref.edit();
        editor1.putBoolean("is_txn_session_expire", false);
        editor1.commit();

        // The stored value is a JSON array of bank objects; only those with category Cash Card are
        // listed, using their bank_name, image and bank_id.
        SharedPreferences sp = PWEWalletActivity.this.getSharedPreferences("bank_code_pref", Context.MODE_PRIVATE);
        String bank_codes = sp.getString("bank_codes", null);

        try {

            JSONArray arr = new JSONArray(bank_codes);
            JSONObject obj;

            for (int i = 0; i < arr.length(); i++) {
                obj = arr.getJSONObject(i);

                if (obj.getString("category").equals("Cash Card")) {

                    String bank_name = obj.getString("bank_name");
                    String bank_image_url = obj.getString("image");
                    String bank_id = obj.getString("bank_id");
                    // Passed as the fallback drawable for each entry alongside its image URL.
                    int assignDefaultImage = DrawableIds.wallet_icon;

                    Detail details = new Detail(bank_name, bank_id, bank_image_url,assignDefaultImage);

                    bankList.add(details);

                }
            }

        } catch (Exception ex) {
            // A malformed array or an entry missing a key ends the loop here, so bankList keeps
            // the entries added before the failure and the screen still opens.
            ex.printStackTrace();
        }

        walletAdapter = new WalletAdapter(this, bankList);

        cashCardList.setAdapter(walletAdapter);

        // The helper is shared with the item click listener that handles a tapped cash card.
        final ActivityHelper helper = new ActivityHelper(this);


        //Card Click Listener
        cashCardList.setOnItemClickListener(new WalletCashCardClickListener(this ,helper));

        //getting the data for canceling payment

        if(paymentSession.getCReasonEnabled() == 1){
            isCReasonEnabled = 1;
            String txnCancellationReasons = AppUtils.readCancelReasons(paymentSession, "[", "", "]", "");
            // Quotes are stripped and the string is split on commas; if it held "Slow","Changed
            // mind" the result is Slow,Changed mind and two reasons with ids 0 and 1.
            txnCancellationReasons = txnCancellationReasons.replace("\"", "");
            //list of reasons
            String[] reasons = txnCancellationReasons.split(",");
            reasonList = new ArrayList<>();
            for (int i = 0; i < reasons.length; i++) {
                Result result = new Result(i, reasons[i], false);
                reasonList.add(result);
            }

            // The free-text choice is appended last with the next id, so after two reasons it gets
            // id 2.
            Result other_reason = new Result(reasons.length, "Any other reason", false);
            reasonList.add(other_reason);

            cancelReasonAdapter = new CancelReasonAdapter(reasonList, getApplicationContext(),this);

            eCancelReasonRecyclerView.setAdapter(cancelReasonAdapter);
            cancelReasonAdapter.listener = new WalletSelectionListener(this);
        }else {
            isCReasonEnabled = 0;
        }

        // Starts the no-internet banner animation; the connectivity receiver only toggles the
        // banner's visibility.
        Animation anim = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        anim.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(anim);

        // Fresh session flags: no pending retry, not a continued transaction, and countdown
        // updates enabled.
        show_retry_option = 0;
        continue_same_txn = 0;
        timeout = 1;

        Intent intent = getIntent();

        this.selectedCouponList = intent.getStringArrayListExtra("selectedCouponIdList");

        // Missing extras default to 0, and with zero minutes and seconds the first tick cancels
        // the session timer at once.
        minutesRemaining = intent.getIntExtra("rem_minutes", 0);
        secondsRemaining = intent.getIntExtra("rem_seconds", 0);
        currentProgress = intent.getIntExtra("current_progress", 0);

        // Must follow the counter reads above, since the first tick of each timer runs
        // immediately.
        startTimers();

        updateAmounts();

        searchEditText.addTextChangedListener(new WalletSearchWatcher(this));
    }

    public String txn_access_key = null;
    // The cash-card payment's fields, set by WalletCashCardClickListener; a cash card has no card
    // details, so cardNumber to cvv stay empty.
    public String paymentOption, bankName, userAgent, device;
    public String cardNumber = "", nameOnCard = "", cardType = "", expiryDate = "", selectedCoupon = "", otherBankName = "", cvv = "";
    public int isMobile;
    public static int txn_timeout_cancel_requested;

    /**
     * Swaps between the wallet list and the cancel-reason panel; exactly one of them is visible
     * after each call.
     */
    public final void showWalletView(boolean status) {
        if (status) {
            walletViewHolder.setVisibility(View.VISIBLE);
            cancelReasonHolder.setVisibility(View.GONE);
        } else {
            walletViewHolder.setVisibility(View.GONE);
            cancelReasonHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the remaining time into the menu item, or on expiry stores the expired flag and hands
     * off to handleSessionExpired. Called by the countdown tick and by onActivityResult when the
     * restored time is already used up.
     */
    public final void updateSessionTimer(boolean txn_session_expired) {

        MenuItem item;

        if(menuStatus == 1) { // menu is created
            item = mMenu.findItem(ViewIds.menu_txn_session_time);
        } else {
            item = null;
        }

        if (txn_session_expired) {

            if(menuStatus == 1) {
                item.setTitle("Session Expired !");
            }

            // The flag is stored before expiry is handled, so a minimized screen still times out
            // later in onResume.
            SharedPreferences pref = PWEWalletActivity.this.getSharedPreferences("txn_timeout_pref", 0);
            SharedPreferences.Editor editor1 = pref.edit();

            editor1.putBoolean("is_txn_session_expire", true);
            editor1.commit();
            handleSessionExpired();

        } else {

            String to_minutes = Integer.toString(minutesRemaining);
            String to_seconds = Integer.toString(secondsRemaining);

            // Pads each part to two digits; minutes 4 and seconds 7 give the title " 04:07 ".
            if (to_minutes.length() == 1)
                to_minutes = AppUtils.concat("0", to_minutes);

            if (to_seconds.length() == 1)
                to_seconds = AppUtils.concat("0", to_seconds);

            if(menuStatus == 1) {
                item.setTitle(" " + to_minutes + ":" + to_seconds + " ");
            }
        }
    }

    /**
     * Ends the screen at once only while it is in the foreground; when is_app_minimize is set, the
     * stored expired flag is left for onResume to act on. Turning the running flag off first
     * freezes further countdown ticks.
     */
    public void handleSessionExpired() {

        SharedPreferences pref = PWEWalletActivity.this.getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor = pref.edit();

        boolean is_app_minimize = pref.getBoolean("is_app_minimize", false);

        if (!is_app_minimize) { // Not minimize
            setTimerRunning(false);
            onSessionTimeout();
        }
    }

    /**
     * Stops the timers, then finishes with RESULT_CANCELED, result user_cancelled and the server's
     * final_response text. If the reply is not JSON or lacks that key, payment_response is null.
     */
    public static void handleCancelResponse(PWEWalletActivity activity, String response) {

        activity.saveTimerState();

        String final_response = null;
        String status = "user_cancelled";

        try {

            JSONObject jobj = new JSONObject(response);
            final_response = jobj.getString("final_response");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = AppUtils.intentWithExtras("result", status,
                "payment_response", final_response);
        activity.setResult(RESULT_CANCELED, intent);
        activity.finish();

    }

    /**
     * Sends the cancel asynchronously with the merchant access key, the static timeout-cancel flag
     * and the static reason; the reply goes to a WalletResponseCallback holding this activity. The
     * scalars converter carries plain strings, and the progress dialog is handed to the request
     * builder.
     */
    public static void requestCancel(PWEWalletActivity activity) {

        activity.txn_access_key = activity.paymentSession.getMerchantAccessKey();

        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(activity.progressDialog);

        requestBuilder.baseUrl(activity.baseUrl);

        PaymentApi paymentApi = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        paymentApi.cancelTransaction(activity.txn_access_key, txn_timeout_cancel_requested, cancelReason)
                .enqueue(new WalletResponseCallback(activity));

    }

    /**
     * The countdown only moves while PaymentConfig.retryCount is 1, so this flag starts or freezes
     * it for every screen sharing PaymentConfig.
     */
    public void setTimerRunning(boolean status) {

        if (status) {
            PaymentConfig.retryCount = 1;
        } else {
            PaymentConfig.retryCount = 0;
        }
    }

    /**
     * Schedules a once-a-second countdown and a progress task on two Timers, each first running
     * immediately. Each tick posts to a Handler so counters and views change only on the main
     * thread. Scheduling on a cancelled Timer throws, which is why onActivityResult replaces both
     * Timers before calling this again.
     */
    public void startTimers() {

        minuteTimerTask = new TimerTask() {
            public void run() {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // Zero time cancels the timer; after saveTimerState this is how a stop
                        // takes effect.
                        if(minutesRemaining == 0 && secondsRemaining == 0) {

                            if(menuStatus == 1) {
                                mMenu.findItem(ViewIds.menu_txn_session_time).setTitle("Session cancelled");
                            }

                            sessionTimer.cancel();
                        }

                        if (PaymentConfig.retryCount == 1) {

                            // In the last minute only seconds count down; for example 0:05 becomes
                            // 0:04.
                            if(minutesRemaining==0 && PaymentConfig.retryCount == 1){
                                secondsRemaining--;
                            }

                            // Both parts above zero: 2:30 becomes 2:29.
                            if(secondsRemaining>0 && minutesRemaining>0)
                                secondsRemaining--;

                            else if (secondsRemaining == 0 && minutesRemaining>0) {
                                // A minute boundary: 2:00 becomes 1:59 and one more elapsed minute
                                // is counted.
                                secondsRemaining = 59;
                                --minutesRemaining;
                                ++elapsed_minutes;
                            }

                            if(minutesRemaining==0 && secondsRemaining==0)
                            {
                                // Reaching 0:00 expires the session only while updates are
                                // enabled; the timer is cancelled either way.
                                if(timeout == 1) {
                                    updateSessionTimer(true);
                                }
                                sessionTimer.cancel();
                            }else{
                                if(timeout == 1) {
                                    updateSessionTimer(false);
                                }
                            }
                        }
                    }
                });
            }
        };

        sessionTimer.scheduleAtFixedRate(minuteTimerTask, 0, 1000);

        progressTimerTask = new TimerTask() {
            public void run() {
                progressHandler.post(new Runnable() {
                    public void run() {

                        // 105 is written only by saveTimerState, so the progress timer stops when
                        // the screen is stopped, not when the bar is full.
                        if (currentProgress == 105) {
                            progressTimer.cancel();
                        }

                        // The bar is set to at most 99, and the counter stops rising at 100.
                        if (currentProgress <= 99) {
                            sessionTimeoutBar.setProgress(currentProgress);
                            ++currentProgress;
                        }
                    }
                });
            }
        };

        // The period in milliseconds comes from PaymentConfig.timeoutCentis, so filling the bar
        // takes about 100 periods.
        progressTimer.scheduleAtFixedRate(progressTimerTask, 0, PaymentConfig.timeoutCentis);

    }

    /**
     * Shows the dialog matching show_retry_option. Option 1 retries the cancel request after
     * validating the reason and leaves the flag as it is; option 2 resets the flag and, on Ok,
     * finishes with user_cancelled and an error JSON naming the weak connection.
     */
    public final void showRetryDialogs() {

        if (show_retry_option == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Please retry ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Reuses the current static timeout-cancel flag and reason, whereas
                    // showCancelDialog sets the flag to 1 before sending.
                    if (validateReason()) {
                        requestCancel(PWEWalletActivity.this);
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            builder.show();
        }

        if (show_retry_option == 2) {

            show_retry_option = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Failed");
            builder.setMessage("Please check your internet connection !");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String s = "This transaction is dropped because weak internet connection.";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("error", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = AppUtils.intentWithExtra("result", "user_cancelled");
                    intent.putExtra("payment_response", obj.toString());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * Stops the timers and finishes with RESULT_CANCELED, result txn_session_timeout and a JSON
     * error body. Reached from handleSessionExpired in the foreground, or from onResume when the
     * expired flag was stored.
     */
    public void onSessionTimeout() {

        saveTimerState();

        JSONObject obj = new JSONObject();

        try {
            obj.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = AppUtils.intentWithExtra("result", "txn_session_timeout");
        intent.putExtra("payment_response", obj.toString());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Stops the timers and returns the remaining minutes, seconds and progress with
     * continue_same_txn so the caller can resume the session; progress travels under rem_progress,
     * while onCreate reads current_progress.
     */
    @Override
    public void onBackPressed() {

        saveTimerState();

        Intent i = new Intent();
        i.putExtra("result", "back_pressed");
        i.putExtra("rem_minutes", rem_minutes_static);
        i.putExtra("rem_seconds", rem_seconds_static);
        i.putExtra("rem_progress", rem_sec_progress_static);
        i.putExtra("continue_same_txn", continue_same_txn);
        setResult(RESULT_CANCELED, i);
        finish();
        super.onBackPressed();
    }

    /**
     * Confirms the cancel; Ok sends it only when validateReason passes, first setting the static
     * flag to 1. The dialog closes whether or not the request was sent.
     */
    public final void showCancelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setCancelable(false);
        builder.setMessage("Do you really want to cancel the transaction ?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (validateReason()) {
                    txn_timeout_cancel_requested = 1;
                    requestCancel(PWEWalletActivity.this);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Dispatches by view id through independent checks; with distinct ids a click matches at most
     * one branch.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.button_cancel_pwe_wallet) {

            // With reasons enabled, cancel first shows the reason panel; its abort button then
            // opens the confirm dialog and its continue button returns to the list.
            if(isCReasonEnabled == 1){
                showWalletView(false);
            }else {
                showCancelDialog();
            }
        }

        if (id == ViewIds.btn_continue_txn && isCReasonEnabled == 1) {
            showWalletView(true);
        }


        if (id == ViewIds.btn_abort_txn ) {
            showCancelDialog();
        }

        if (id == ViewIds.image_apply_discount_forward || id == ViewIds.text_applied_discount_code_n || id == ViewIds.linear_apply_discount_holder_n) {

            // An empty code list shows the error message instead of the code picker.
            JSONObject statusObj = getDiscountStatus();
            try {
                if (statusObj.getBoolean("status")) {
                    discountCodeHelper.showDiscountCodes(this);
                } else {
                    discountCodeHelper.showMessage(statusObj.getString("error_message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (id == ViewIds.btn_reset_applied_discount_code_n) {
            // Clears the applied discount and redraws the amounts with the plain payable figures.
            discountManager.setAppliedDiscount(false,"","","");
            updateAmounts();
        }
    }

    /**
     * Returns true when reasons are disabled in the session. Otherwise, with the other reason
     * chosen, the free-text field becomes the reason and an empty one is flagged on the field;
     * without it, the static cancelReason must already hold a choice, else a toast asks for one.
     */
    public boolean validateReason() {
        boolean response = true;
        if (paymentSession.getCReasonEnabled() == 1) {
            if (isOtherReasonSelected) {
                cancelReason = editOtherReason.getText().toString();
                if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    editOtherReason.setError("Please enter reason");
                    response = false;
                }
            } else if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                response = false;
            }
        }
        return response;
    }

    /**
     * Snapshots the countdown into the static rem fields, then stops it: timeout 0 suppresses
     * updates and expiry, zero minutes and seconds make the next countdown tick cancel its timer,
     * and 105 makes the next progress tick cancel its timer.
     */
    public void saveTimerState() {
        timeout = 0;
        rem_minutes_static = minutesRemaining;
        rem_seconds_static = secondsRemaining;
        rem_sec_progress_static = currentProgress;
        minutesRemaining = 0;
        secondsRemaining = 0;
        currentProgress = 105;
    }

    /**
     * Records the menu so the countdown can write its title; menuStatus 1 enables those writes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MenuResourceIds.menu_pwe_debit_atm_pin, menu);
        mMenu = menu;
        menuStatus = 1;
        return true;
    }

    /**
     * Refreshes the stored menu reference whenever the menu is prepared again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        mMenu = menu;
        menuStatus = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow takes the same path as back, returning the remaining time.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For request code 100, stops the timers first. An invalid_input_data result continues the
     * same transaction, so the remaining time returned by the child screen is restored and the
     * countdown restarted, or expired if none is left. Any other result is passed to this screen's
     * caller and the screen finishes. Exceptions, such as a missing result string, are swallowed
     * and leave the timers stopped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {

            try {
                saveTimerState();
                String result_status = data.getStringExtra("result");
                if (result_status.equals("invalid_input_data")) {

                    continue_same_txn = 1;

                    minutesRemaining = data.getIntExtra("rem_minutes", 0);
                    secondsRemaining = data.getIntExtra("rem_seconds", 0);
                    currentProgress = data.getIntExtra("rem_progress", 0);

                    // For example, 0 minutes and 0 seconds returned expire the session at once
                    // instead of restarting the countdown.
                    if (minutesRemaining <= 0 && secondsRemaining <= 0) {
                        updateSessionTimer(true);
                    } else {
                        // Re-enables the countdown updates that saveTimerState turned off.
                        timeout = 1;
                        // The previous timers are cancelled here, as the zeroed counters are
                        // restored before their next tick; cancelled Timers cannot be reused.
                        sessionTimer.cancel();
                        progressTimer.cancel();
                        sessionTimer = new Timer();
                        progressTimer = new Timer();
                        startTimers();
                    }

                } else {
                    setResult(resultCode, data);
                    finish();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Marks the screen minimized in preferences, so an expiry meanwhile is deferred to onResume,
     * and sets the shared payment status to 1.
     */
    @Override
    public void onPause() {

        PaymentConfig.paymentStatus =1;
        PaymentConfig.paymentMode =6;
        PaymentConfig.walletScreen = this;

        SharedPreferences pref = PWEWalletActivity.this.getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_app_minimize", true);
        editor.commit();
        super.onPause();
    }

    /**
     * Clears the minimized flag before reading the expired flag, and ends the screen with a
     * timeout if the session ran out while it was away.
     */
    @Override
    public void onResume() {
        isActive = true;
        PaymentConfig.paymentMode =6;
        PaymentConfig.walletScreen = this;

        SharedPreferences pref = PWEWalletActivity.this.getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_app_minimize", false);
        editor.commit();
        boolean is_txn_session_expire = pref.getBoolean("is_txn_session_expire", false);

        if (is_txn_session_expire) {

            onSessionTimeout();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 6;
        PaymentConfig.walletScreen = this;
        super.onStart();
    }

    /**
     * Listens for the ConnectivityBroadCast action and shows the no-internet text when its
     * is_connected extra is false; registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver connectivityReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            boolean isConnectedToNetwork = bundle.getBoolean("is_connected");
            if(isConnectedToNetwork){
                noInternetText.setVisibility(View.GONE);
            }else{
                noInternetText.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        sessionTimer.cancel();
        progressTimer.cancel();
        // Unregistering a receiver that is not registered throws, and that exception is ignored
        // here.
        try {
            if(connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Builds an object with status and error_message; status is false only when discount_code_list
     * is empty, and onClick reads both keys.
     */
    public JSONObject getDiscountStatus(){
        JSONObject resObj = new JSONObject();
        String error = "";
        boolean status = true;

        if(discount_code_list.size() < 1){
            status = false;
            error = "Discount codes are not available for this payment mode";
        }

        try {
            resObj.put("status", status);
            resObj.put("error_message", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resObj;
    }

    /**
     * Recomputes every amount label from AmountCalculator and the session's applied coupon. With
     * an applied discount, the original amount, discount, discounted amount, discounted fee and
     * total come from the view-mode figures and the label reads Transaction Amount; otherwise the
     * total is the payable amount and a separate fee line shows when the fee is nonzero.
     */
    public final void updateAmounts(){

        float transactionAmount = discountManager.getPayableAmount(cashCardMode);
        float txnAmount = 0;
        float convFee = 0;
        float discountAmount = 0;
        float discountedAmount = 0;
        float discountedConvFee = 0;
        String amtLabel = "Payable Amount";
        String appliedDiscountCode = "";
        // Built even with no discount applied; it is only shown beside the applied code.
        String appliedDiscountType = " ("+paymentSession.getAppliedDiscountType()+")";
        boolean discountApplied = false;

        //condition for discount is available
        if(is_discount_available) {
            linearDiscountCodeHolder.setVisibility(View.VISIBLE);
            linearDiscountCodeParentHolder.setVisibility(View.VISIBLE);

            textAvailableDiscountCount.setText(AppUtils.newBuilder("")
                    .append(discount_code_list.size())
                    .append(" discount code available")
                    .toString());

            //condition for discount is already applied
            if (paymentSession.isDiscountCouponApplied()) {

                appliedDiscountCodeHolder.setVisibility(View.VISIBLE);
                linearDiscountedConvFee.setVisibility(View.VISIBLE);
                linearDiscountedAmount.setVisibility(View.VISIBLE);

                applyDiscountHolder.setVisibility(View.GONE);

                // In this branch convFee stays 0, so the standalone fee line below is hidden and
                // the fee appears only as the discounted fee.
                transactionAmount = discountManager.originalTransactionAmount;
                appliedDiscountCode = paymentSession.getAppliedCouponCode() + " Applied";
                discountAmount = discountManager.getDiscountAmount(cashCardViewMode);
                discountedAmount = discountManager.getDiscountedAmount(cashCardViewMode);
                txnAmount = discountManager.getTotalAmount(cashCardViewMode);
                discountedConvFee = discountManager.getDiscountedConvFee(cashCardViewMode);
                amtLabel = "Transaction Amount";
                discountApplied = true;

            } else {

                appliedDiscountCodeHolder.setVisibility(View.GONE);
                linearDiscountedConvFee.setVisibility(View.GONE);
                linearDiscountedAmount.setVisibility(View.GONE);

                applyDiscountHolder.setVisibility(View.VISIBLE);
            }
        }else{
            applyDiscountHolder.setVisibility(View.GONE);
            appliedDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeHolder.setVisibility(View.GONE);
            linearDiscountCodeParentHolder.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // no applied discount: plain payable amount with the convenience fee
        if(!discountApplied) {
            txnAmount = discountManager.getPayableAmount(cashCardMode);
            convFee = discountManager.getConvenienceFee(cashCardMode);
            amtLabel = "Payable Amount";
        }

        payableAmountText.setText(AppUtils.formatAmount(getApplicationContext(),StringResourceIds.rupees,new StringBuilder(" "),
                " ",transactionAmount));
        // A zero fee hides the line; otherwise the formatted fee is followed by ( Convenience fee
        // ).
        if(convFee == 0){
            convFeeText.setVisibility(View.GONE);
        } else {
            convFeeText.setVisibility(View.VISIBLE);
            StringBuilder convFeeBuilder = new StringBuilder("");
            AppUtils.appendAmount(getApplicationContext(),StringResourceIds.rupees,convFeeBuilder,
                    " ",convFee);
            AppUtils.appendAndSetText(convFeeBuilder, " ( Convenience fee )", convFeeText);
        }

        textAppliedDiscountCode.setText(appliedDiscountCode);
        txtAppliedDiscountType.setText(appliedDiscountType);
        txtDiscountAmount.setText(AppUtils.formatAmount(getApplicationContext(),StringResourceIds.rupees,new StringBuilder("- "),
                " ",discountAmount));

        // Without an applied discount discountedConvFee stays 0, so this line is hidden; otherwise
        // the fee is shown after a leading plus sign.
        if(discountedConvFee == 0){
            txtDiscountedConvFee.setVisibility(View.GONE);
            linearDiscountedConvFee.setVisibility(View.GONE);
        }else {
            txtDiscountedConvFee.setVisibility(View.VISIBLE);
            StringBuilder discountedConvFeeBuilder = new StringBuilder("+ ");
            AppUtils.appendAmount(getApplicationContext(),StringResourceIds.rupees,discountedConvFeeBuilder,
                    " ",discountedConvFee);
            AppUtils.appendAndSetText(discountedConvFeeBuilder, "", txtDiscountedConvFee);
        }

        txtDiscountedAmount.setText(AppUtils.formatAmount(getApplicationContext(),StringResourceIds.rupees,new StringBuilder(" "),
                " ",discountedAmount));


        // Shows txnAmount, which is the payable amount without a discount or the calculator's
        // total with one.
        totalAmountText.setText(AppUtils.formatAmount(getApplicationContext(),StringResourceIds.rupees,new StringBuilder(" "),
                " ",txnAmount));

        txtAmountPayableLabel.setText(amtLabel);
    }

}
