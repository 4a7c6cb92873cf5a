/*
 * Runs the payment screen for the "ola" mode: it loads the merchant key and test or live setting
 * from PaymentPrefs, starts a session countdown and progress bar, draws the amount summary and
 * asks the server whether the customer is eligible, showing Pay only after a positive reply. Pay
 * hands off to PWEProcessPaymentActivity with request code 100, and its reply either restarts the
 * countdown or is passed straight up to the caller. Cancel goes through a confirm dialog, with an
 * optional reason list first, and sends a cancel request whose reply is handled elsewhere through
 * cancelWithResponse. Remaining time lives in static fields that travel in and out through intent
 * extras. A "txn_timeout_pref" preferences file records whether the app is minimised and whether
 * the session expired, so an expiry that happens in the background is acted on in onResume.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.ids.AnimationResIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.OlaCallback;
import app.ids.OlaOptionListener;
import app.ids.OlaSnackbarCallback;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.ViewIds;

import app.payment.Credential;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.api.PaymentApi;

import app.util.AppUtils;

import app.payment.AmountCalculator;
import app.payment.DiscountCodeHelper;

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
 * One onClick serves every clickable view registered in onCreate and picks the action by view id.
 */
public class PWEOlaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Merchant key read from PaymentPrefs; it is sent with the eligibility and cancel calls and
     * forwarded to the process screen.
     */
    public String accessKey = null;
    public Button payButton,cancelTxnButton;
    public TextView payableAmountText,convFeeText, totalAmountText,noInternetText;
    /**
     * Sent to the process screen as the "paymentoption" extra.
     */
    public String paymentOption = "olaview";
    /**
     * Filled only when Pay is clicked, just before makePayment reads them.
     */
    public String userAgent = "", device = "";
    /**
     * Coupon ids received from the launching screen; makePayment forwards them under both
     * "selected_coupon" and "selectedCouponIdList".
     */
    public ArrayList< String > selectedCouponIds;
    public int isMobile = 1;

    public LinearLayout testNotificationHolder,debitCardViewHolder,otherReasonHolder;
    public EditText otherReasonEdit;

    public Menu optionsMenu;
    /**
     * Becomes 1 once the options menu exists, which can be after the timer has started ticking;
     * every use of optionsMenu here checks it first.
     */
    public int menuReady = 0;

    /**
     * Static countdown state shared by every instance. It is seeded from the launching intent,
     * decremented by the session tick and zeroed by saveAndResetTimers; currentProgress runs up to
     * 100, and 105 marks the progress timer for stopping.
     */
    public static int remainingMinutes = 0, remainingSeconds = 0, currentProgress = 0;
    /**
     * While 1, session ticks update the menu title and may fire the timeout; saveAndResetTimers
     * sets it to 0.
     */
    public int timeoutEnabled=1;
    /**
     * Snapshot taken by saveAndResetTimers just before zeroing, so onBackPressed can hand the
     * unspent time back to the caller.
     */
    public static int savedMinutes = 0;
    public static int savedSeconds = 0;
    public static int savedProgress = 0;

    /**
     * Set to 1 when the process screen reports invalid input, and returned on back as
     * "continue_same_txn".
     */
    public static int continueSameTxn = 0;
    public ProgressBar mTimeoutProgressBar;
    /**
     * Both Handlers are built during construction on the main thread, so the Timer threads post to
     * them and the view changes run on that thread.
     */
    public final Handler sessionHandler = new Handler();
    /**
     * A java.util.Timer cannot be reused once cancelled, which is why onActivityResult replaces
     * both timers before calling startTimer again.
     */
    public Timer sessionTimer = new Timer();
    public final Handler progressHandler = new Handler();
    public Timer progressTimer = new Timer();
    public TimerTask sessionTimerTask, progressTimerTask;

    public LinearLayout root;
    public String webserviceUrl = "";
    /**
     * Static reason text sent by sendCancelRequest; it is filled from the reason list or, for the
     * other reason, from otherReasonEdit in validateCancelReason.
     */
    public static String cancelReason = "";
    /**
     * cancelFlag becomes 1 when the user confirms a cancel and is sent with the request;
     * errorState selects the dialog in showErrorDialogs, 1 for retry and 2 for a connection
     * failure.
     */
    public static int cancelFlag=0,errorState=0;
    public boolean userCancelled;
    public PaymentPrefs sessionStore;
    public ProgressDialog progressDialog;

    /**
     * Reasons read from PaymentPrefs, with "Any other reason" appended as the last entry.
     */
    public List< Result > cancelReasons = new ArrayList<>();

    //cancel dialog
    public CancelReasonAdapter cancelReasonAdapter ;
    public RecyclerView cancelReasonRecycler;
    public LinearLayoutManager cancelReasonLayoutManager;
    public Button btn_continue_txn,btn_abort_txn;
    public LinearLayout linear_cancellation_reason_holder;
    /**
     * Copied from PaymentPrefs in onCreate; when 1, Cancel first shows the reason list instead of
     * the confirm dialog.
     */
    public int cancelReasonEnabled=0;

    /**
     * When true, validateCancelReason takes the reason from otherReasonEdit rather than from
     * cancelReason.
     */
    public boolean otherReasonSelected=false;
    public LinearLayout linear_apply_discount_holder_n, linear_applied_discount_code_holder_n, linear_discount_code_holder, linear_discounted_amount_holder, linear_discounted_conv_fee_holder;
    public ImageView  btn_reset_applied_discount_code_n,image_apply_discount_forward;
    public TextView text_applied_discount_code_n,text_applied_discount_type,text_discount_amount,text_discounted_amount,text_discounted_conv_fee,text_amt_payable_label,text_available_discount_count;
    public AmountCalculator payAmountInfo;
    public DiscountCodeHelper discountCodeHelper;
    /**
     * Set false in onCreate, in which case refreshPaymentSummary hides the whole discount section.
     */
    public boolean discountEnabled=false;
    public View view_divider_discount_code;

    /**
     * Codes for this view and mode from DiscountCodeHelper; the size drives the "available" count
     * and getDiscountProcessStatus.
     */
    public ArrayList<Credential> discountCodeItems = new ArrayList<Credential>();

    public String paymentMode = "ola";
    public String viewName = "olaview";

    /**
     * Goes up by one each time the countdown rolls a minute over.
     */
    public int elapsedMinutes;
    public TextView text_ola_message ,text_ola_error_details;
    public TextView text_ola_mobile_number_message;
    public ImageView  img_refresh;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pwe_olamoney);

        // The store is needed before anything else, since the access key, mode, merchant name and
        // reason settings all come from it.
        sessionStore = new PaymentPrefs(this);
        accessKey = sessionStore.getMerchantAccessKey();
        payAmountInfo = new AmountCalculator(this);

        paymentMode = "ola";
        paymentOption = "olaview";

        // Allows the first Pay tap; makePayment clears it and onResume sets it again.
        transaction_active = true;
        discountCodeHelper = new DiscountCodeHelper(PWEOlaActivity.this,viewName,paymentMode);
        discountEnabled = false;

        // Clears any applied discount before the summary is first drawn, so the screen opens
        // without a coupon.
        payAmountInfo.setAppliedDiscount(false,"","","");
        discountCodeItems = discountCodeHelper.getDiscountCodes(viewName);

        // Test mode picks the test host; both bases end in a slash, as Retrofit's baseUrl
        // requires.
        if((sessionStore.getPaymentMode()).equals("test")){
            webserviceUrl = "https://testpay.paywise.example" + "/webservice/";
        }else{
            webserviceUrl = "https://pay.paywise.example" + "/webservice/";
        }

        // These statics keep their values from earlier screens, so they are reset for each new
        // one.
        errorState = 0;
        continueSameTxn = 0;
        menuReady = 0;
        timeoutEnabled = 1;

        Intent senderIntent = getIntent();
        // Missing extras give null for the list and 0 for the counters, which makes the countdown
        // start at 0:00.
        selectedCouponIds = senderIntent.getStringArrayListExtra("selectedCouponIdList");
        remainingMinutes = senderIntent.getIntExtra("rem_minutes", 0);
        remainingSeconds = senderIntent.getIntExtra("rem_seconds", 0);
        currentProgress = senderIntent.getIntExtra("current_progress", 0);


        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The null check comes last, so a null name throws on isEmpty and the catch sets the
        // default title instead.
        try{
            if ((sessionStore.getMerchantName()).isEmpty() || (sessionStore.getMerchantName()).equals("") || sessionStore.getMerchantName() == null){
                getSupportActionBar().setTitle("Pay with Paywise");
            }else{
                String merchant_name =  sessionStore.getMerchantName();
                getSupportActionBar().setTitle(merchant_name);
            }
        }catch (Exception e){
            getSupportActionBar().setTitle("Pay with Paywise");
        }

        // Resets the shared payment status for this screen.
        PaymentConfig.paymentStatus = 0;
        // cancelReason is static and read by sendCancelRequest, so it is cleared for each new
        // screen.
        cancelReason = "";

        // Listens for the app's own "ConnectivityBroadCast" action; onDestroy unregisters it.
        registerReceiver(connectivityReceiver,
                new IntentFilter("ConnectivityBroadCast"));

        noInternetText = (TextView) findViewById(ViewIds.no_internet_text);
        text_ola_message = (TextView)findViewById(ViewIds.text_ola_message);
        text_ola_error_details = (TextView)findViewById(ViewIds.text_ola_error_details);
        text_ola_mobile_number_message = (TextView)findViewById(ViewIds.text_ola_mobile_number_message);
        payableAmountText = (TextView) findViewById(ViewIds.text_payble_amt_pay_options);
        convFeeText = (TextView) findViewById(ViewIds.txt_conv_fee);
        totalAmountText = (TextView) findViewById(ViewIds.text_total_payment_amount);
        sessionStore = new PaymentPrefs(this);
        progressDialog = new ProgressDialog(this, StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        root = (LinearLayout) findViewById(ViewIds.root_linear_debit_card);
        testNotificationHolder = (LinearLayout) findViewById(ViewIds.linear_test_notification_holder);
        img_refresh = (ImageView) findViewById(ViewIds.img_refresh);
        // The refresh icon stays hidden until an eligibility check fails, and a tap on it repeats
        // the check.
        img_refresh.setOnClickListener(this);
        img_refresh.setVisibility(View.GONE);
        // The test-mode banner shows only when PaymentPrefs reports "test".
        if((sessionStore.getPaymentMode()).equals("test")){
            testNotificationHolder.setVisibility(View.VISIBLE);
        }else{
            testNotificationHolder.setVisibility(View.GONE);
        }

        // cancel transaction dialog
        cancelReasonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cancelReasonRecycler = (RecyclerView) findViewById(ViewIds.rvCancellationReasons);
        cancelReasonRecycler.setLayoutManager(cancelReasonLayoutManager);
        cancelReasonRecycler.setHasFixedSize(true);

        btn_continue_txn = (Button) findViewById(ViewIds.btn_continue_txn);
        btn_continue_txn.setOnClickListener(this);

        btn_abort_txn = (Button) findViewById(ViewIds.btn_abort_txn);
        btn_abort_txn.setOnClickListener(this);

        linear_cancellation_reason_holder  = (LinearLayout)findViewById(ViewIds.linear_cancellation_reason_holder);
        debitCardViewHolder  = (LinearLayout)findViewById(ViewIds.linear_dc_view_holder);
        this.otherReasonEdit = (EditText)findViewById(ViewIds.edit_other_reason);
        otherReasonHolder = (LinearLayout) findViewById(ViewIds.linear_other_reason_text_holder);
        // The free-text reason field starts hidden.
        otherReasonHolder.setVisibility(View.GONE);

        //coupon_discount Visibility

        linear_applied_discount_code_holder_n = (LinearLayout) findViewById(ViewIds.linear_applied_discount_code_holder_n);
        linear_apply_discount_holder_n = (LinearLayout) findViewById(ViewIds.linear_apply_discount_holder_n);
        linear_apply_discount_holder_n.setOnClickListener(this);
        view_divider_discount_code = findViewById(ViewIds.view_divider_discount_code);
        image_apply_discount_forward = (ImageView) findViewById(ViewIds.image_apply_discount_forward);
        text_available_discount_count = (TextView) findViewById(ViewIds.text_available_discount_count);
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
        text_amt_payable_label = (TextView)findViewById(ViewIds.text_amt_payable_label);


        payButton = (Button) findViewById(ViewIds.button_pay_debit_card_opt);
        payButton.setOnClickListener(this);
        // Pay stays hidden until checkEligibility gets a status of true.
        payButton.setVisibility(View.GONE);
        mTimeoutProgressBar = (ProgressBar) findViewById(ViewIds.txn_session_progress_bar);
        cancelTxnButton = (Button)findViewById(ViewIds.button_cancel_trxn_debit);
        cancelTxnButton.setOnClickListener(this);

        // Ticks may run before the menu is inflated; menuReady keeps them from touching the menu
        // until then.
        startTimer();
        // Clears any expiry left from an earlier session, so onResume does not finish this screen
        // at once; commit writes synchronously.
        SharedPreferences txn_timeout_sp = getSharedPreferences("txn_timeout_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor txn_timeout_sp_editor = txn_timeout_sp.edit();
        txn_timeout_sp_editor.putBoolean("is_txn_session_expire", false);
        txn_timeout_sp_editor.commit();


        // The summary uses local data only, while the eligibility check is an asynchronous network
        // call that later shows or hides Pay.
        refreshPaymentSummary();
        checkEligibility();

        // The joined reason text has its quotes removed and is split at commas, each part becoming
        // a Result numbered from 0. For example, two parts get ids 0 and 1 and "Any other reason"
        // gets 2; an empty text still splits into one blank entry.
        if((sessionStore.getCReasonEnabled())==1)
        {
            cancelReasonEnabled=1;
            String joinedReasons =
                    AppUtils.readCancelReasons(sessionStore, "[", "", "]", "");
            joinedReasons = joinedReasons.replace("\"", "");
            String[] reasonListArray = joinedReasons.split(",");
            cancelReasons = new ArrayList<Result>();
            for(int i=0; i< reasonListArray.length; i++)
                cancelReasons.add(new Result(i,reasonListArray[i],false));
            cancelReasons.add(new Result(reasonListArray.length,"Any other reason",false));
            cancelReasonAdapter = new CancelReasonAdapter(cancelReasons, getApplicationContext(),PWEOlaActivity.this);
            cancelReasonRecycler.setAdapter(cancelReasonAdapter);
            // The option listener is set on the adapter after the adapter is attached to the list.
            cancelReasonAdapter.listener = new OlaOptionListener(PWEOlaActivity.this);

        }
        else
            cancelReasonEnabled=0;
        //set animation
        final Animation mAnimation = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        mAnimation.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(mAnimation);

    }

    @Override
    public void onPause() {
        // Marks the app as minimised, so a timeout firing in the background only records the
        // expiry and does not finish the screen.
        SharedPreferences txn_timeout_sp = getSharedPreferences("txn_timeout_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor txn_timeout_sp_editor = txn_timeout_sp.edit();
        txn_timeout_sp_editor.putBoolean("is_app_minimize", true);
        txn_timeout_sp_editor.commit();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-enables Pay after returning from the process screen or from the background.
        transaction_active = true;
        SharedPreferences txn_timeout_sp = getSharedPreferences("txn_timeout_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor txn_timeout_sp_editor = txn_timeout_sp.edit();
        txn_timeout_sp_editor.putBoolean("is_app_minimize", false);
        txn_timeout_sp_editor.commit();
        // An expiry recorded while paused is acted on now by finishing with the timeout result.
        boolean is_session_expire = txn_timeout_sp.getBoolean("is_txn_session_expire",false);
        if(is_session_expire){
            onSessionTimeout();
        }

        super.onResume();
    }

    /**
     * Cleared in makePayment so repeated Pay taps launch the process screen only once until
     * onResume runs.
     */
    public boolean transaction_active = true;
    @Override
    public void onClick(View v) {
        int id  = v.getId();
        // Every click first checks for any network in the CONNECTED state; with none, only the
        // snackbar is shown and the click is otherwise ignored.
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                connected = true;
                break;
            }
        }
        if(connected){
            if(id==ViewIds.button_pay_debit_card_opt){
                userAgent = "android";
                device = "mobile";
                isMobile = 1;
                // Uses transaction_active so a double tap cannot start a second payment.
                if(transaction_active){
                    makePayment();
                }
            }
            else if(id==ViewIds.button_cancel_trxn_debit){
                // With reasons enabled, the payment view is swapped for the reason list and the
                // confirm dialog comes later from btn_abort_txn.
                if(cancelReasonEnabled==1)
                    setDebitCardView(false);
                else
                    confirmCancel();
            }
            else if(id==ViewIds.btn_continue_txn)
            {
                // Goes back from the reason list to the payment view.
                if(cancelReasonEnabled==1)
                    setDebitCardView(true);
            }
            else if(id==ViewIds.img_refresh){
                checkEligibility();
            }
            else if (id==ViewIds.btn_abort_txn)
                confirmCancel();

            else if(id==ViewIds.image_apply_discount_forward || id==ViewIds.text_applied_discount_code_n || id==ViewIds.linear_apply_discount_holder_n){
                JSONObject discount_status = getDiscountProcessStatus();
                try {
                    if (discount_status.getBoolean("status")) {
                        discountCodeHelper.showDiscountCodes(PWEOlaActivity.this);
                    } else {
                        discountCodeHelper.showMessage(discount_status.getString("error_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(id==ViewIds.btn_reset_applied_discount_code_n){
                // Clears the coupon and redraws the amounts without it.
                payAmountInfo.setAppliedDiscount(false,"","","");
                refreshPaymentSummary();
            }


        }else{
            // else = not Connected to the Internet therefore --->

            AppUtils.showSnackbar(root, "No Internet Connection", 0, -1).addCallback(new OlaSnackbarCallback(this));
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Ok sends the cancel only if
     * validateCancelReason passes and closes the dialog either way, so after a failed check the
     * user must open it again.
     */
    public final void confirmCancel() {
        AlertDialog.Builder dialog_box = new AlertDialog.Builder(PWEOlaActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_box.setCancelable(false);
        dialog_box.setMessage("Do you really want to cancel the transaction ?");

        dialog_box.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(validateCancelReason()) {
                            userCancelled=true;
                            cancelFlag=1;
                            sendCancelRequest(PWEOlaActivity.this);
                        }
                        dialog.dismiss();
                    }
                });
        dialog_box.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog_box.show();
    }

    /**
     * Exactly one of the two holders is visible: true shows the payment view, false shows the
     * reason list.
     */
    public final void setDebitCardView(boolean showDC) {
        if(showDC)
        {
            debitCardViewHolder.setVisibility(View.VISIBLE);
            linear_cancellation_reason_holder.setVisibility(View.GONE);
        }
        else
        {
            debitCardViewHolder.setVisibility(View.GONE);
            linear_cancellation_reason_holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This mode has no card data, so the card fields go as empty strings, while the countdown
     * values let the next screen carry on the same session.
     */
    private void makePayment() {

        transaction_active  = false;
        Intent intent = new Intent(PWEOlaActivity.this,PWEProcessPaymentActivity.class);
        intent.putExtra("rem_minutes", remainingMinutes);
        intent.putExtra("rem_seconds", remainingSeconds);
        intent.putExtra("current_progress", currentProgress);

        intent.putExtra("access_key", accessKey);
        intent.putExtra("paymentoption", paymentOption);
        intent.putExtra("bankname", "");
        intent.putExtra("card_num", "");
        intent.putExtra("name_on_card", "");
        intent.putExtra("cardType", "");
        intent.putExtra("exp_date", "");
        intent.putExtra("selected_coupon", selectedCouponIds);
        intent.putExtra("otherbankname", "");
        intent.putExtra("cvv", "");
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("device", device);
        intent.putExtra("ismobile", isMobile);
        intent.putExtra("iscvv", "");
        intent.putExtra("flag_save_card", "");
        intent.putExtra("saved_card_cvv", "");
        intent.putExtra("card_id", "");
        intent.putStringArrayListExtra("selectedCouponIdList",selectedCouponIds);
        // Request code 100 is what onActivityResult matches.
        startActivityForResult(intent,100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // saveAndResetTimers comes first so the old countdown stops and its values are snapshotted
        // before the reply is read.
        if (requestCode == 100) {
            try {
                saveAndResetTimers();
                String result = data.getStringExtra("result");
                // Only invalid input keeps this screen open: the time comes back from the reply
                // (progress under "rem_progress"), and when none is left the session times out at
                // once. Any other result is passed up unchanged with the child's result code.
                if (result.equals("invalid_input_data")){
                    remainingMinutes = data.getIntExtra("rem_minutes", 0);
                    remainingSeconds = data.getIntExtra("rem_seconds", 0);
                    currentProgress = data.getIntExtra("rem_progress", 0);
                    continueSameTxn = 1;

                    if (remainingMinutes <= 0 && remainingSeconds <= 0){
                        updateSessionTimer(true);
                    }else{
                        timeoutEnabled = 1;
                        // The old timers are cancelled here, as the zeroed time is restored before
                        // their next tick; a cancelled java.util.Timer cannot schedule again.
                        sessionTimer.cancel();
                        progressTimer.cancel();
                        sessionTimer = new Timer();
                        progressTimer = new Timer();
                        startTimer();
                    }
                }else{
                    setResult(resultCode,data);
                    finish();
                }
            }catch (Exception e){

            }


        }

    }

    /**
     * With timeout true, it writes "Session Expired", stores the expiry flag and hands over to
     * checkSessionTimeout. Otherwise it pads each part to two digits, so 4 minutes 7 seconds shows
     * as " 04:07 ". The menu is touched only when menuReady is 1.
     */
    public final void updateSessionTimer(final boolean timeout) {
        MenuItem timerItem = null;
        if (menuReady == 1){
            timerItem  = optionsMenu.findItem(ViewIds.menu_txn_session_time);
        }
        if (timeout) {
            if (menuReady == 1)
                timerItem.setTitle("Session Expired");
            SharedPreferences txn_timeout_sp = getSharedPreferences("txn_timeout_pref",Context.MODE_PRIVATE);
            SharedPreferences.Editor txn_timeout_sp_editor = txn_timeout_sp.edit();
            txn_timeout_sp_editor.putBoolean("is_txn_session_expire", true);
            txn_timeout_sp_editor.commit();
            checkSessionTimeout();
        }else{
            String minute = Integer.toString(remainingMinutes);
            String second = Integer.toString(remainingSeconds);
            if(minute.length() == 1){
                minute = AppUtils.concat("0",minute);
            }
            if(second.length() == 1){
                second = AppUtils.concat("0",second);
            }
            if(menuReady == 1)
                timerItem.setTitle(" "+minute +":"+ second+" ");

        }
    }

    /**
     * Posts the access key and treats the body as JSON with "status" and "message". Success shows
     * the message in green, the customer's number and Pay. A false status, a network failure, a
     * null body or bad JSON all hide Pay and show the refresh icon. The progress dialog is
     * dismissed in both callbacks, which Retrofit delivers on the main thread.
     */
    public void checkEligibility(){
        final PaymentApi paymentApi;
        // Specify a builder here to customize adapter instances for the Service.
        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(progressDialog);
        requestBuilder.baseUrl(webserviceUrl);
        paymentApi = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        Call<String> eligibilityCall = paymentApi.fetchEligibility(accessKey);
        eligibilityCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if(progressDialog!=null) progressDialog.dismiss();

                text_ola_message.setText("Unable to check eligibilty.");
                text_ola_error_details.setText("Server error occured");
                img_refresh.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                text_ola_mobile_number_message.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(progressDialog!=null) progressDialog.dismiss();

                try {
                    // A null body throws here and is handled by the outer catch, which shows the
                    // same error state as a failed call.
                    String eligibilty_response= response.body().toString();
                    try {
                        JSONObject jobj= new JSONObject(eligibilty_response);
                        if(jobj.getBoolean("status")) {
                            String message = jobj.getString("message");
                            // do things for success status Eligibile
                            text_ola_message.setTextColor(Color.parseColor("#006400")); // DarkGreen
                            text_ola_error_details.setTextColor(Color.parseColor("#006400")); // DarkGreen
                            // The number shown comes from PaymentConfig.customerPhone.
                            text_ola_mobile_number_message.setText("We will proceed with the Mobile Number +91 "+PaymentConfig.customerPhone);
                            text_ola_message.setText(message);
                            text_ola_error_details.setText("");
                            text_ola_error_details.setVisibility(View.GONE);
                            img_refresh.setVisibility(View.GONE);
                            text_ola_mobile_number_message.setVisibility(View.VISIBLE);
                            payButton.setVisibility(View.VISIBLE);


                        }
                        else {
                            // do things for failure status, not eligible
                            String message = jobj.getString("message");
                            text_ola_message.setTextColor(Color.parseColor("#B71C1C")); // Dark reddish  Red900
                            text_ola_error_details.setTextColor(Color.parseColor("#B71C1C")); // Dark reddish  Red900
                            text_ola_message.setText(message);
                            text_ola_error_details.setText("");
                            img_refresh.setVisibility(View.VISIBLE);
                            payButton.setVisibility(View.GONE);
                            text_ola_mobile_number_message.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or lacks its fields, offers the refresh
                        // icon like a network failure.
                        e.printStackTrace();
                        text_ola_message.setText("Unable to check eligibilty.");
                        text_ola_error_details.setText("Server error occured");
                        img_refresh.setVisibility(View.VISIBLE);
                        payButton.setVisibility(View.GONE);
                        text_ola_mobile_number_message.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    text_ola_message.setText("Unable to check eligibilty.");
                    text_ola_error_details.setText("Server error occured");
                    img_refresh.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    text_ola_mobile_number_message.setVisibility(View.GONE);

                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets menuReady, so timer ticks can write the countdown into the menu item from now on.
        getMenuInflater().inflate(MenuResourceIds.menu_pwe_debit_card, menu);
        optionsMenu = menu;
        menuReady = 1;
        return true;
    }

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        sessionTimer.cancel();
        progressTimer.cancel();
        // unregisterReceiver throws when the receiver is not registered, so any exception is
        // ignored here and the destroy still finishes.
        try {
            if ( connectivityReceiver != null )
                unregisterReceiver( connectivityReceiver );
        } catch ( Exception e ) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, returning the saved countdown to the
            // caller.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshes the menu reference used by the timer ticks.
        optionsMenu = menu;
        menuReady = 1;
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        // On every start, sets the shared payment mode code and publishes this instance through
        // PaymentConfig.olaScreen.
        PaymentConfig.paymentMode = 12;
        PaymentConfig.olaScreen = PWEOlaActivity.this;
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Snapshots the time before it is zeroed, so the extras carry what was left; for example,
        // 3:20 with progress 40 returns 3, 20 and 40.
        saveAndResetTimers();
        setResult(RESULT_CANCELED, new Intent().putExtra("result", "back_pressed")
                .putExtra("rem_minutes", savedMinutes)
                .putExtra("rem_seconds", savedSeconds)
                .putExtra("rem_progress", savedProgress)
                .putExtra("continue_same_txn", continueSameTxn));
        finish();
        super.onBackPressed();
    }



    /**
     * Static so callbacks can send it given the screen. It uses that screen's progress dialog,
     * base URL and key, along with the static cancelFlag and cancelReason, and OlaCallback
     * receives the reply with the same screen.
     */
    public static void sendCancelRequest(PWEOlaActivity olaView) {

        final PaymentApi olaService;
        // Specify a builder here to customize adapter instances for the Service.
        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(olaView.progressDialog);
        requestBuilder.baseUrl(olaView.webserviceUrl);
        olaService = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);


        Call<String> paymentCall =  olaService.cancelTransaction(olaView.accessKey, cancelFlag, cancelReason);
        paymentCall.enqueue(new OlaCallback(olaView));
    }



    /**
     * Reads the "is_connected" extra; a missing extra counts as false and shows the no-internet
     * text.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            boolean haveConnection = extras.getBoolean("is_connected");
            if (haveConnection) {
                noInternetText.setVisibility(View.GONE);
            }else{
                noInternetText.setVisibility(View.VISIBLE);
            }


        }
    };
    /**
     * Returns true at once when reasons are disabled. For the other reason it copies the typed
     * text into cancelReason and flags the field if it is empty; otherwise it needs cancelReason
     * to have been set from the list and shows a toast when it has not.
     */
    public boolean validateCancelReason(){
        boolean valid=true;
        if(sessionStore.getCReasonEnabled()==1){
            if(otherReasonSelected){
                cancelReason=otherReasonEdit.getText().toString();
                if(cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()){
                    otherReasonEdit.setError("Please enter reason");
                    valid=false;
                }
            }
            else{
                if(cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    Toast toast=Toast.makeText(getApplicationContext(),"Please select cancellation reason",Toast.LENGTH_LONG);
                    toast.show();
                    valid=false;
                }
            }
        }
        return valid;
    }

    /**
     * Stops the countdown and returns "user_cancelled" with the server's "final_response". If the
     * reply is not JSON or lacks that key, the payment_response extra is null.
     */
    public static void cancelWithResponse(PWEOlaActivity olaView, String response) {
        olaView.saveAndResetTimers();
        String cancel_response = null;
        try {
            JSONObject json = new JSONObject(response);
            cancel_response = json.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        olaView.setResult(RESULT_CANCELED, new Intent().putExtra("result","user_cancelled").putExtra("payment_response",cancel_response));
        olaView.finish();
    }



    /**
     * Builds two fixed-rate timers whose tasks post to the main-thread Handlers. The session task
     * fires every second from the start, and the progress task fires every
     * PaymentConfig.timeoutCentis milliseconds, which must be positive because Timer rejects a
     * non-positive period.
     */
    public void startTimer() {
        sessionTimerTask = new TimerTask() {
            @Override
            public void run() {
                // post a runnable to the sessionHandler
                sessionHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Time already at zero, for example after saveAndResetTimers, stops the
                        // session timer on this tick.
                        if (remainingMinutes == 0 && remainingSeconds == 0){
                            if (menuReady == 1) {
                                optionsMenu.findItem(ViewIds.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            sessionTimer.cancel();
                        }
                        // count down only while the session timer is marked as running
                        if (PaymentConfig.retryCount == 1) {
                            // With no minutes left, the seconds simply count down: 0:05 goes to
                            // 0:04, and from 0:01 the next tick reaches 0:00 and fires the timeout
                            // below.
                            if (remainingMinutes == 0 && PaymentConfig.retryCount == 1) {
                                remainingSeconds -= 1;
                            }
                            // With minutes above zero the seconds drop here, down to zero. For
                            // example, 1:01 becomes 01:00.
                            if (remainingSeconds > 0 && remainingMinutes > 0) {
                                remainingSeconds -= 1;
                            }
                            // On the next tick, with the seconds at zero and minutes left, the
                            // seconds are set to 59 and a minute is taken: 2:00 becomes 01:59.
                            // elapsedMinutes goes up by one on each such rollover.
                            else if (remainingSeconds == 0 && remainingMinutes > 0) {
                                remainingSeconds = 59;
                                remainingMinutes -= 1;
                                elapsedMinutes++;
                            }

                            // Reaching zero fires the timeout only while timeoutEnabled is 1, and
                            // stops the timer either way.
                            if (remainingMinutes == 0 && remainingSeconds == 0) {
                                if (timeoutEnabled == 1) {
                                    updateSessionTimer(true);
                                }
                                sessionTimer.cancel();
                            } else {
                                if (timeoutEnabled == 1) {
                                    updateSessionTimer(false);
                                }

                            }
                        }
                    }
                });
            }
        };
        sessionTimer.scheduleAtFixedRate(sessionTimerTask, 0, 1000);
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 105 is only written by saveAndResetTimers, so that is what stops this
                        // timer; normal ticks cap at 100.
                        if (currentProgress == 105) {
                            progressTimer.cancel();
                        }
                        // Shows the value and then increments it, so the bar shows at most 99
                        // while currentProgress stops at 100.
                        if (currentProgress <=99) {
                            mTimeoutProgressBar.setProgress(currentProgress);
                            currentProgress++;
                        }
                    }
                });
            }
        };
        progressTimer.scheduleAtFixedRate(progressTimerTask, 0, PaymentConfig.timeoutCentis);
    }

    /**
     * In the foreground it stops the countdown and finishes with the timeout result. When
     * minimised it does nothing, leaving the stored expiry flag for onResume.
     */
    public void checkSessionTimeout() {
        SharedPreferences txn_timeout_sp = getSharedPreferences("txn_timeout_pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor txn_timeout_sp_editor = txn_timeout_sp.edit();
        boolean is_app_minimize = txn_timeout_sp.getBoolean("is_app_minimize",false);
        if(!is_app_minimize){
            setTimerRunning( false );
            onSessionTimeout();
        }

    }
    /**
     * Finishes with result code 0, the value of RESULT_CANCELED, and a JSON payment_response
     * carrying the "Transaction timeout." error.
     */
    public void onSessionTimeout() {

        saveAndResetTimers();

        JSONObject errorResponse = new JSONObject();
        try {
            errorResponse.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent resultIntent = new Intent().putExtra("result","txn_session_timeout");
        resultIntent.putExtra("payment_response",errorResponse.toString());
        setResult(0,resultIntent);
        finish();

    }

    /**
     * Sets the shared flag that the session tick checks: 1 lets the countdown run, 0 freezes it.
     */
    public void setTimerRunning(boolean running){
        if(running){
            PaymentConfig.retryCount = 1;
        }else{
            PaymentConfig.retryCount = 0;
        }
    }

    public final void showErrorDialogs(){
        // errorState 1 offers a retry that sends the cancel again once the reason passes the
        // check; the state is left at 1.
        if(errorState==1)
        {
            AlertDialog.Builder dialog_box = new AlertDialog.Builder(PWEOlaActivity.this);
            dialog_box.setCancelable(false);
            dialog_box.setMessage("Please retry ");
            dialog_box.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(validateCancelReason())
                                sendCancelRequest(PWEOlaActivity.this);
                            dialog.dismiss();

                        }
                    });
            dialog_box.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog_box.show();
        }
        // errorState 2 is reset before the dialog shows, and Ok finishes with "user_cancelled" and
        // a connection error in payment_response.
        if(errorState==2){
            errorState=0;
            AlertDialog.Builder dialog_box = new AlertDialog.Builder(PWEOlaActivity.this);
            dialog_box.setCancelable(false);
            dialog_box.setTitle("Failed");
            dialog_box.setMessage("Please check your internet connection !");
            dialog_box.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject errorResponse = new JSONObject();
                            try {
                                errorResponse.put("error", "This transaction is dropped because weak internet connection");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent resultIntent = new Intent().putExtra("result","user_cancelled");
                            resultIntent.putExtra("payment_response",errorResponse.toString());
                            setResult(RESULT_CANCELED,resultIntent);

                            finish();
                            dialog.dismiss();


                        }
                    });
            dialog_box.show();
        }
    }
    /**
     * Snapshots the countdown and then zeroes it. With time at zero the session tick stops its
     * timer, 105 stops the progress tick, and timeoutEnabled 0 keeps a late tick from firing a
     * timeout or changing the title.
     */
    public void saveAndResetTimers(){
        timeoutEnabled = 0;
        savedMinutes = remainingMinutes;
        savedSeconds = remainingSeconds;
        savedProgress = currentProgress;
        remainingMinutes = 0;
        remainingSeconds = 0;
        currentProgress = 105;
    }




    /*
        ---------------------------- Code for discount starts   --- -----------------
     */

    public final void refreshPaymentSummary() {
        // The type label is computed every time, even when its row is hidden.
        String discountType = " (" + sessionStore.getAppliedDiscountType() + ")";
        float payableAmount = payAmountInfo.getPayableAmount(paymentMode), convFee, discountAmount, discountedTotal, discountedAmount, discountedConvFee;
        String appliedCouponCode, payableAmountLabel;
        // There are three layouts. With discounts off, the section is hidden. With a coupon
        // applied, the top line shows the original amount, the fee line is hidden and the discount
        // rows are shown. Otherwise only the apply row is shown, with the plain payable amount and
        // fee.
        if (discountEnabled) {
            linear_discount_code_holder.setVisibility(View.VISIBLE);
            text_available_discount_count.setText( (discountCodeItems.size() + "") + " discount code available" );
            if (sessionStore.isDiscountCouponApplied()) {
                linear_applied_discount_code_holder_n.setVisibility(View.VISIBLE);
                linear_discounted_conv_fee_holder.setVisibility(View.VISIBLE);
                linear_discounted_amount_holder.setVisibility(View.VISIBLE);
                linear_apply_discount_holder_n.setVisibility(View.GONE);
                // With a coupon, the top figure is the amount before discount, and the total below
                // comes from getTotalAmount.
                payableAmount = payAmountInfo.originalTransactionAmount;
                appliedCouponCode = sessionStore.getAppliedCouponCode() + " Applied";
                discountAmount = payAmountInfo.getDiscountAmount(viewName);
                discountedAmount = payAmountInfo.getDiscountedAmount(viewName);
                discountedTotal = payAmountInfo.getTotalAmount(viewName);
                discountedConvFee = payAmountInfo.getDiscountedConvFee(viewName);
                payableAmountLabel = "Transaction Amount";
                convFee = 0.0f;
            } else {
                linear_applied_discount_code_holder_n.setVisibility(View.GONE);
                linear_discounted_conv_fee_holder.setVisibility(View.GONE);
                linear_discounted_amount_holder.setVisibility(View.GONE);
                linear_apply_discount_holder_n.setVisibility(View.VISIBLE);
                discountedTotal = payAmountInfo.getPayableAmount(paymentMode);
                convFee = payAmountInfo.getConvenienceFee(paymentMode);
                discountAmount = 0.0f;
                discountedAmount = 0.0f;
                discountedConvFee = 0.0f;
                payableAmountLabel = "Payable Amount";
                appliedCouponCode = "";
            }
        } else {
            linear_apply_discount_holder_n.setVisibility(View.GONE);
            linear_applied_discount_code_holder_n.setVisibility(View.GONE);
            linear_discount_code_holder.setVisibility(View.GONE);
            view_divider_discount_code.setVisibility(View.GONE);
            discountedTotal = payAmountInfo.getPayableAmount(paymentMode);
            convFee = payAmountInfo.getConvenienceFee(paymentMode);
            discountAmount = 0.0f;
            discountedAmount = 0.0f;
            discountedConvFee = 0.0f;
            payableAmountLabel = "Payable Amount";
            appliedCouponCode = "";
        }
        payableAmountText.setText(AppUtils.formatAmount(
                getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", payableAmount));
        // A fee of exactly zero hides the fee line; any other value shows it with the "(
        // Convenience fee )" suffix.
        if (convFee == 0)
            convFeeText.setVisibility(View.GONE);
        else {
            convFeeText.setVisibility(View.VISIBLE);
            StringBuilder convFeeBuilder = new StringBuilder("");
            AppUtils.appendAmount(
                    getApplicationContext(), StringResourceIds.rupees, convFeeBuilder, " ", convFee);
            AppUtils.appendAndSetText(convFeeBuilder, " ( Convenience fee )", convFeeText);
        }

        text_applied_discount_code_n.setText(appliedCouponCode);
        text_applied_discount_type.setText(discountType);
        text_discount_amount.setText(AppUtils.formatAmount(
                getApplicationContext(), StringResourceIds.rupees, new StringBuilder("- "), " ", discountAmount));
        // A zero discounted fee hides both its text and its holder, overriding the holder shown
        // above for an applied coupon.
        if (discountedConvFee == 0) {
            text_discounted_conv_fee.setVisibility(View.GONE);
            linear_discounted_conv_fee_holder.setVisibility(View.GONE);
        } else {
            text_discounted_conv_fee.setVisibility(View.VISIBLE);
            StringBuilder discountedConvFeeBuilder = new StringBuilder("+ ");
            AppUtils.appendAmount(
                    getApplicationContext(), StringResourceIds.rupees, discountedConvFeeBuilder, " ", discountedConvFee);
            AppUtils.appendAndSetText(discountedConvFeeBuilder, "", text_discounted_conv_fee);
        }
        text_discounted_amount.setText(AppUtils.formatAmount(
                getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", discountedAmount));

        totalAmountText.setText(AppUtils.formatAmount(
                getApplicationContext(), StringResourceIds.rupees, new StringBuilder(" "), " ", discountedTotal));
        text_amt_payable_label.setText(payableAmountLabel);
        // The button text is reset each time the summary is redrawn.
        payButton.setText(" Pay ");
    }

    /*
        --------------- Code for discount ends    ------------------------
     */
    public JSONObject getDiscountProcessStatus() {
        // Returns {"status": true, "error_message": ""} when at least one code exists; an empty
        // list gives false with the not-available message that the discount click shows.
        JSONObject status = new JSONObject();
        boolean isSuccess = true;
        String errorMessage = "";
        if (discountCodeItems.size() < 1) {
            isSuccess = false;
            errorMessage = "Discount codes are not available for this payment mode";
        }
        try {
            status.put("status", isSuccess);
            status.put("error_message", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
