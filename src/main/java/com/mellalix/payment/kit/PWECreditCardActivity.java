/*
 * Runs a card payment screen. It collects the card number, name, expiry and CVV, checks them,
 * encrypts each field and passes them with the session state to PWEProcessPaymentActivity, then
 * passes that screen's result back to its own caller. A session countdown and a progress bar run
 * as java.util.Timer tasks that post to the main thread. stopTimers zeroes the shared counters so
 * the next tick of each task cancels its timer, and the saved copies go back in result extras.
 * Session expiry is written to the txn_timeout_pref preferences, and onPause and onResume decide
 * whether the screen closes at once or when it returns to the front. Discount codes are checked
 * here, applied through DiscountCodeHelper and AmountCalculator, and redrawn by
 * updateAmountDisplay, while cancelling can ask for a reason before a cancel request is posted
 * through Retrofit.
 */
package com.mellalix.payment.kit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.adapters.PaymentSpinnerAdapter;

import app.api.PaymentApi;

import app.payment.AmountCalculator;
import app.util.CryptoHelper;
import app.payment.DiscountCodeHelper;

import app.ids.AnimationResIds;
import app.ids.CreditCardNumberWatcher;
import app.ids.CreditCardCallback;
import app.ids.CreditCardCheckedListener;
import app.ids.CreditCardOptionListener;
import app.ids.CreditCardCvvWatcher;
import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.PaymentSnackbarCallback;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.ViewIds;

import app.listeners.DiscountCodeListener;

import app.payment.Credential;
import app.payment.ItemInfo;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.prefs.PaymentPrefs;

import app.util.AppUtils;

import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds both the form views and the session state in public fields, several of them static, so the
 * watchers, listeners and network callback built with this instance read and write that state
 * directly.
 */
public class PWECreditCardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Remaining session time and bar progress. They are static, so they outlive any single
     * instance. onCreate fills them from the launching intent, the countdown task decrements them
     * and stopTimers zeroes them.
     */
    public static int remMinutes;
    public static int remSeconds;
    public static int currentProgress;
    public static int cancelTxnFlag;
    /**
     * Snapshot that stopTimers takes just before it zeroes the live counters. onBackPressed
     * returns these copies, because by then the live values are already 0, 0 and 105.
     */
    public static int savedRemMinutes;
    public static int savedRemSeconds;
    public static int savedProgress;
    /**
     * Chooses the dialog in showRetryDialogs: 1 gives a retry prompt for the cancel request and 2
     * gives a failure dialog that ends the screen. onCreate resets it to 0.
     */
    public static int alertType;
    /**
     * Set to 1 after the payment screen returns invalid_input_data, and sent back by onBackPressed
     * as continue_same_txn.
     */
    public static int continueSameTxn;
    /**
     * At 1, validateCardForm checks expiry and CVV and the typed values are sent. At 0, the form
     * is accepted after the name check, and the fixed values "00/0000" and "0" are sent in their
     * place.
     */
    public static int expiryRequired = 1;
    /**
     * Static and sent with the cancel request. onCreate clears it, so validateCancelReason rejects
     * a cancel until a reason has been chosen or typed.
     */
    public static String cancelReason = "";
    /**
     * Both handlers are created while the activity is built on the main thread, so runnables
     * posted to them from the Timer threads may touch views.
     */
    public final Handler handler = new Handler();
    public final Handler progressHandler = new Handler();
    public LinearLayout otherReasonHolder, cancellationHolder, ccDetailsHolder;
    public int cancellationEnabled;
    public Button continueButton, abortButton;
    public boolean isOtherReason;
    public int currentMonth, currentYear;
    public PaymentSpinnerAdapter monthAdapter, yearAdapter;
    public Spinner monthSpinner, yearSpinner;
    public Button payButton;
    /**
     * Filled in onCreate with one entry per card type: a name, an anchored prefix pattern, an
     * icon, and a flag that is true on every entry but one.
     */
    public ArrayList<ItemInfo> cardTypes = new ArrayList<>();
    public String cardTypeName = "";
    public ImageView applyDiscountIcon, resetDiscountIcon;
    public CryptoHelper cryptoHelper;
    public LinearLayout rootLayout;
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public String accessKey = null, paymentOption = null;
    /**
     * Plain card fields as gathered when Pay is tapped. Only their encrypted Base64 forms are put
     * into the intent for the payment screen.
     */
    public String cardNumber = "", nameOnCard = "", cvv = "", expiryDate = "";
    public String cardBrand = "";
    public String bankName = null, otherBankName = null;
    public String userAgent = null, deviceType = null;
    public int isMobile = 1;
    public String cvvFlag = null;
    public TimerTask countdownTask;
    public TimerTask progressTask;
    public LinearLayout saveCardHolder;
    public CheckBox saveCardCheckBox;
    /**
     * Sent as flag_save_card. It stays empty unless the save-card checkbox listener changes it.
     */
    public String saveCardFlagValue = "";
    /**
     * Read from the launching intent. A value of 1 shows the save-card row, and any other value
     * hides it.
     */
    public int savedCardFlag = 0;
    public List<Result> cancellationReasons = new ArrayList<>();
    /**
     * Merchant transaction id from PaymentPrefs. applyDiscountCode refuses a code while this is
     * empty.
     */
    public String transactionId = "";
    public EditText otherReasonEdit, cardNumberEdit, nameOnCardEdit, cvvEdit;
    public RecyclerView cancellationRecycler;
    public LinearLayoutManager layoutManager;
    public CancelReasonAdapter cancellationAdapter;
    public TextView amountPayableLabel, textPayableAmount, convFeeText, totalAmountText;
    public LinearLayout testNotificationHolder;
    public PaymentPrefs paymentPrefs;
    public ProgressDialog progressDialog;
    public String paymentMode = "creditcard", viewName = "creditcardview";
    /**
     * binNumber is set by applyDiscountCode to the encrypted, Base64-encoded card number. It keeps
     * its last value when a later check fails.
     */
    public String binNumber = "", bankWalletName = "";
    public boolean discountEnabled = false;
    public String discountError = "";
    public TextView nameOnCardErrorText, cvvErrorText, expMonthErrorText, expYearErrorText, cardNoErrorText;
    public AmountCalculator amountCalculator;
    public ArrayList<Credential> discountCodes = new ArrayList<>();
    /**
     * Listens for the app broadcast "ConnectivityBroadCast", registered in onCreate and
     * unregistered in onDestroy, and shows or hides the no-internet banner from its is_connected
     * extra.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean isConnected = bundle.getBoolean("is_connected");
            if (isConnected) {
                noInternetText.setVisibility(View.GONE);
            } else {
                noInternetText.setVisibility(View.VISIBLE);
            }
        }
    };
    public DiscountCodeHelper discountApi;
    public LinearLayout discountCodeHolder, discountedConvFeeHolder, discountedAmountHolder, applyDiscountHolder, appliedDiscountHolder;
    public TextView availableDiscountCountText, discountAmountText, discountedAmountText, discountedConvFeeText, appliedDiscountTypeText, appliedDiscountCodeText;
    public View discountDivider;
    public String baseUrl = "";
    /**
     * Stops a second Pay tap from starting another payment screen. It is cleared when the payment
     * screen launches and set again in onResume or when validation fails.
     */
    public boolean canPay = true;
    public Menu optionsMenu;
    /**
     * Stays 0 until the options menu exists. Every optionsMenu lookup checks it, because timer
     * ticks can arrive before the menu has been created.
     */
    public int menuReady = 0;
    /**
     * The countdown refreshes the menu title only while this is 1. stopTimers sets it to 0 so that
     * a stopped session draws nothing further.
     */
    public int timeoutEnabled = 1;
    public ProgressBar txnProgressBar;
    public TextView noInternetText;
    public Button cancelTxnButton;
    /**
     * A cancelled java.util.Timer cannot schedule again, so onActivityResult swaps in new
     * instances before it restarts the tasks.
     */
    public Timer timer = new Timer();
    public Timer progressTimer = new Timer();
    public int elapsedMinutes;
    public Drawable bottomSheetBg;
    /**
     * Taken from the launching intent and forwarded unchanged, both as "selected_coupon" and as
     * "selectedCouponIdList".
     */
    public ArrayList<String> selectedCouponIds;

    /**
     * Ends the screen after a cancel request. It stops the session timers, takes "final_response"
     * out of the server JSON, and returns it to the caller with result user_cancelled under
     * RESULT_CANCELED.
     */
    public static void finishWithResponse(PWECreditCardActivity host, String strResponse) {
        host.stopTimers();
        String paymentResponse = null;

        try {
            JSONObject pResObj = new JSONObject(strResponse);
            // If the text is not JSON or has no final_response key, the exception is printed and
            // payment_response is sent as null.
            paymentResponse = pResObj.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        host.setResult(RESULT_CANCELED, AppUtils.intentWithExtras("result", "user_cancelled", "payment_response", paymentResponse));
        host.finish();
    }

    /**
     * Builds a Retrofit client on host.baseUrl with the scalars converter, so the reply arrives as
     * a plain string. It then queues the cancel call, and CreditCardCallback handles the reply off
     * this call stack.
     */
    public static void sendCancelRequest(PWECreditCardActivity host) {

        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(host.progressDialog);
        requestBuilder.baseUrl(host.baseUrl);
        PaymentApi paymentApi = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        // Reads the static cancelTxnFlag and cancelReason at the moment of the call. Callers must
        // set them first, as confirmCancel does.
        paymentApi.cancelTransaction(host.accessKey, cancelTxnFlag, cancelReason).enqueue(new CreditCardCallback(host));
    }

    /**
     * Static entry point used by the discount listener set up in onCreate to redraw the amount
     * block after a discount change.
     */
    public static void refreshAmounts(PWECreditCardActivity activity) {
        activity.updateAmountDisplay();
    }

    @Override
    public void onBackPressed() {
        // Saves the remaining time and progress before finishing, so the caller gets them back in
        // the rem_* extras and can resume the same session.
        stopTimers();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "back_pressed");
        returnIntent.putExtra("rem_minutes", savedRemMinutes);
        returnIntent.putExtra("rem_seconds", savedRemSeconds);
        returnIntent.putExtra("rem_progress", savedProgress);
        returnIntent.putExtra("continue_same_txn", continueSameTxn);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        boolean isOnline = false;
        int viewId = view.getId();

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Online means at least one of the device's networks reports CONNECTED. A network whose
        // info is null is skipped.
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                isOnline = true;
                break;
            }
        }

        if (isOnline) {
            if (viewId == ViewIds.button_pay_credit_card_opt) {

                String cardNo = cardNumberEdit.getText().toString();
                // Dashes typed or inserted while the number is edited are removed before checking,
                // so "4111-1111" is checked as "41111111".
                cardNo = cardNo.replaceAll("-", "");

                // The checksum runs first. An empty string passes it (sum 0), so the empty-field
                // message then comes from validateCardForm. When the checksum fails,
                // validateCardForm is not called at all.
                if (isValidCardNumber(cardNo) && validateCardForm()) {
                    cardNoErrorText.setVisibility(View.GONE);
                    paymentOption = "creditcardview";
                    cardNumber = cardNo;
                    nameOnCard = nameOnCardEdit.getText().toString();
                    cardBrand = cardTypeName;

                    // Month list index 0 is "None", so the spinner position equals the month
                    // number. Position 3 gives "3", which is padded to "03".
                    String eMonth = Integer.toString(monthSpinner.getSelectedItemPosition());
                    if (eMonth.length() == 1) {
                        eMonth = AppUtils.concat("0", eMonth);
                    }
                    String eYear = yearSpinner.getSelectedItem().toString();

                    if (expiryRequired == 1) {
                        // With month position 3 and year item "2030", expiryDate becomes
                        // "03/2030".
                        expiryDate = eMonth + "/" + eYear;
                        cvv = cvvEdit.getText().toString();
                        this.cvvFlag = "off";
                    } else {
                        this.cvvFlag = "on";
                        expiryDate = "00/0000";
                        cvv = "0";
                    }
                    userAgent = "android";
                    deviceType = "mobile";
                    isMobile = 1;

                    String encrypted_card_number = "";
                    String encrypted_name_on_card = "";
                    String encrypted_expiry_date = "";
                    String encrypted_cvv = "";

                    try {
                        // Each field is encrypted with a key built from
                        // PaymentConfig.encryptionKey and Base64-encoded with NO_WRAP, so no line
                        // breaks end up in the extras.
                        encrypted_card_number = Base64.encodeToString(cryptoHelper.encrypt(cardNumber, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
                        encrypted_name_on_card = Base64.encodeToString(cryptoHelper.encrypt(nameOnCard, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
                        encrypted_expiry_date = Base64.encodeToString(cryptoHelper.encrypt(expiryDate, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
                        encrypted_cvv = Base64.encodeToString(cryptoHelper.encrypt(cvv, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only the first valid tap launches the payment screen. Later taps fall
                    // through until onResume sets canPay again.
                    if (canPay) {
                        canPay = false;

                        Intent intent = new Intent(PWECreditCardActivity.this, PWEProcessPaymentActivity.class);
                        intent.putExtra("rem_minutes", remMinutes);
                        intent.putExtra("rem_seconds", remSeconds);
                        intent.putExtra("current_progress", currentProgress);
                        intent.putExtra("access_key", accessKey);
                        intent.putExtra("paymentoption", paymentOption);
                        intent.putExtra("bankname", bankName);
                        intent.putExtra("card_num", encrypted_card_number);
                        intent.putExtra("name_on_card", encrypted_name_on_card);
                        intent.putExtra("cardType", cardBrand);
                        intent.putExtra("exp_date", encrypted_expiry_date);
                        intent.putExtra("selected_coupon", selectedCouponIds);
                        intent.putExtra("otherbankname", otherBankName);
                        intent.putExtra("cvv", encrypted_cvv);
                        intent.putExtra("userAgent", userAgent);
                        intent.putExtra("device", deviceType);
                        intent.putExtra("ismobile", isMobile);
                        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIds);
                        intent.putExtra("iscvv", cvvFlag);
                        intent.putExtra("flag_save_card", saveCardFlagValue);
                        intent.putExtra("saved_card_cvv", "");
                        intent.putExtra("card_id", "");
                        // Request code 100 is the only code onActivityResult handles.
                        startActivityForResult(intent, 100);


                    }
                } else {
                    // Only the card number error is set here. The other field errors come from
                    // validateCardForm, which has already run when the checksum passed.
                    canPay = true;
                    if (!isValidCardNumber(cardNo)) {
                        cardNoErrorText.setText("Invalid Card Number");
                        cardNoErrorText.setVisibility(View.VISIBLE);
                    }
                }

            }

            if (viewId == ViewIds.button_cancel_trxn_credit_card) {
                // With cancellation reasons on, the Cancel button swaps the card form for the
                // reason list, and btn_continue_txn swaps it back. Without them, the confirm
                // dialog opens at once.
                if (cancellationEnabled == 1) {
                    showCardDetails(false);
                } else {
                    confirmCancel();
                }
            }
            if (viewId == ViewIds.btn_continue_txn) {
                if (cancellationEnabled == 1) {
                    showCardDetails(true);
                }
            }
            if (viewId == ViewIds.btn_abort_txn) {
                confirmCancel();
            }

            // Applying a discount opens the code list only when validateDiscountInput passes.
            // Otherwise it shows the toast message and, if one was given, the inline card-number
            // message.
            if ((viewId == ViewIds.image_apply_discount_forward) || (viewId == ViewIds.text_applied_discount_code_n) || (viewId == ViewIds.linear_apply_discount_holder_n)) {
                JSONObject discountValidation = validateDiscountInput();

                try {
                    if (discountValidation.getBoolean("status")) {
                        discountApi.showDiscountCodes(this);
                    } else {
                        String text_error_message = discountValidation.getString("text_error_message");
                        String toast_error_message = discountValidation.getString("toast_error_message");

                        discountApi.showMessage(toast_error_message);

                        if (!text_error_message.equals("") && !text_error_message.isEmpty())  {
                            cardNoErrorText.setVisibility(View.VISIBLE);
                            cardNoErrorText.setText(text_error_message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Clears the applied coupon in amountCalculator and redraws the amounts.
            if ((viewId == ViewIds.btn_reset_applied_discount_code_n)) {
                amountCalculator.setAppliedDiscount(false, "", "", "");
                updateAmountDisplay();
            }

        } else {
            // Any click made with no connected network ends here, whichever button it was.
            AppUtils.showSnackbar(rootLayout, "No Internet Connection", 0, -1).addCallback(new PaymentSnackbarCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pwecredit_card);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the minimized flag, so a session timeout that fires while the screen is in front
        // finishes it at once (see checkSessionExpiry).
        SharedPreferences txnPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = txnPrefs.edit();
        prefEditor.putBoolean("is_app_minimize", false);
        prefEditor.commit();

        this.paymentMode = "creditcard";
        this.paymentPrefs = new PaymentPrefs(this);
        this.amountCalculator = new AmountCalculator(this);

        this.canPay = true;
        cryptoHelper = new CryptoHelper();
        this.transactionId = paymentPrefs.getMerchantTxnId();
        discountApi = new DiscountCodeHelper(this, viewName, paymentMode);
        // The listener sends discount changes to refreshAmounts and sends code validation to
        // applyDiscountCode. A selection callback does nothing here.
        discountApi.listener = new DiscountCodeListener() {
            @Override
            public void onDiscountCodeSelected(Credential credential, int discountLayoutIndex) {
            }

            @Override
            public void onDiscountChanged() {
                refreshAmounts(PWECreditCardActivity.this);
            }

            @Override
            public JSONObject validateDiscountCode(String discountCode) {
                return applyDiscountCode(discountCode);
            }
        };
        discountEnabled = paymentPrefs.isDiscountCouponEnabled();

        // The code list is fetched for this view name. Its size drives both the "available" count
        // text and the no-codes check in validateDiscountInput.
        discountCodes = discountApi.getDiscountCodes(viewName);
        // Starts each screen with no discount applied in amountCalculator.
        amountCalculator.setAppliedDiscount(false, "", "", "");

        // Test mode selects the test web service root, and any other mode selects the live one.
        // sendCancelRequest uses the result.
        baseUrl = paymentPrefs.getPaymentMode().equals("test") ? "https://testpay.paykit.example" + "/webservice/": "https://pay.paykit.example" + "/webservice/";

        // These static flags outlive earlier instances, so they are reset here for each new
        // screen.
        expiryRequired = 1;
        menuReady = 0;
        alertType = 0;
        continueSameTxn = 0;
        timeoutEnabled = 1;

        Intent intent = getIntent();

        selectedCouponIds = intent.getStringArrayListExtra("selectedCouponIdList");
        remMinutes = intent.getIntExtra("rem_minutes", 0);
        remSeconds = intent.getIntExtra("rem_seconds", 0);
        currentProgress = intent.getIntExtra("current_progress", 0);
        savedCardFlag = intent.getIntExtra("saved_card_flag", 0);

        // Ticks are posted to the main thread, so none runs before onCreate returns. By then
        // txnProgressBar and the other views are set.
        startTimers();

        PaymentConfig.paymentStatus = 0;
        cancelReason = "";

        registerReceiver(connectivityReceiver, new IntentFilter("ConnectivityBroadCast"));

        noInternetText = findViewById(ViewIds.no_internet_text);

        Calendar currentCal = Calendar.getInstance();
        currentYear = currentCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 puts it on the same 1 to 12 scale as the month
        // spinner positions.
        currentMonth = currentCal.get(Calendar.MONTH) + 1;

        // "None" at index 0, then 51 years from the current one. The expiry checks treat "None" as
        // no choice made.
        yearList.add("None");
        for (int i = currentYear; i <= (currentYear + 50); i++) {
            yearList.add(Integer.toString(i));
        }

        // Index 0 is "None" and indexes 1 to 12 are the months, which is what keeps the spinner
        // position equal to the month number.
        monthList.add("None");
        monthList.add("Jan (01)");
        monthList.add("Feb (02)");
        monthList.add("Mar (03)");
        monthList.add("Apr (04)");
        monthList.add("May (05)");
        monthList.add("June (06)");
        monthList.add("July (07)");
        monthList.add("Aug (08)");
        monthList.add("Sep (09)");
        monthList.add("Oct (10)");
        monthList.add("Nov (11)");
        monthList.add("Dec (12)");

        testNotificationHolder = findViewById(ViewIds.linear_test_notification_holder);

        saveCardHolder = findViewById(ViewIds.linear_check_save_card_holder);

        if (paymentPrefs.getPaymentMode().equals("test")) {
            testNotificationHolder.setVisibility(View.VISIBLE);
        } else {
            testNotificationHolder.setVisibility(View.GONE);
        }

        accessKey = paymentPrefs.getMerchantAccessKey();

        appliedDiscountHolder = findViewById(ViewIds.linear_applied_discount_code_holder_n);

        applyDiscountHolder = findViewById(ViewIds.linear_apply_discount_holder_n);
        applyDiscountHolder.setOnClickListener(this);

        discountDivider = findViewById(ViewIds.view_divider_discount_code);

        applyDiscountIcon = findViewById(ViewIds.image_apply_discount_forward);
        availableDiscountCountText = findViewById(ViewIds.text_available_discount_count);
        applyDiscountIcon.setOnClickListener(this);

        appliedDiscountCodeText = findViewById(ViewIds.text_applied_discount_code_n);
        appliedDiscountTypeText = findViewById(ViewIds.text_applied_discount_type);
        discountAmountText = findViewById(ViewIds.text_discount_amount);

        resetDiscountIcon = findViewById(ViewIds.btn_reset_applied_discount_code_n);
        resetDiscountIcon.setOnClickListener(this);

        discountCodeHolder = findViewById(ViewIds.linear_discount_code_holder);

        discountedAmountText = findViewById(ViewIds.text_discounted_amount);
        discountedConvFeeText = findViewById(ViewIds.text_discounted_conv_fee);
        discountedAmountHolder = findViewById(ViewIds.linear_discounted_amount_holder);
        discountedConvFeeHolder = findViewById(ViewIds.linear_discounted_conv_fee_holder);
        amountPayableLabel = findViewById(ViewIds.text_amt_payable_label);

        textPayableAmount = findViewById(ViewIds.text_payble_amt_pay_options);
        convFeeText = findViewById(ViewIds.txt_conv_fee);
        totalAmountText = findViewById(ViewIds.text_total_payment_amount);
        cardNoErrorText = findViewById(ViewIds.text_card_no_error);

        nameOnCardErrorText = findViewById(ViewIds.text_name_on_card_error);
        expMonthErrorText = findViewById(ViewIds.text_exp_month_error);
        expYearErrorText = findViewById(ViewIds.text_exp_year_error);
        cvvErrorText = findViewById(ViewIds.text_cvv_error);

        // Passed to the request builder in sendCancelRequest. It cannot be dismissed by the user.
        progressDialog = new ProgressDialog(PWECreditCardActivity.this, StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        try {
            // A null name makes the first call throw, and the catch below then sets the default
            // title, as an empty name also does.
            if (!paymentPrefs.getMerchantName().isEmpty() && !paymentPrefs.getMerchantName().equals("") && paymentPrefs.getMerchantName() != null) {
                getSupportActionBar().setTitle(paymentPrefs.getMerchantName());
            } else {
                getSupportActionBar().setTitle("Pay with PayKit");
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with PayKit");
        }

        layoutManager = new LinearLayoutManager(PWECreditCardActivity.this, LinearLayoutManager.VERTICAL, false);
        cancellationRecycler = findViewById(ViewIds.rvCancellationReasons);
        cancellationRecycler.setLayoutManager(layoutManager);
        cancellationRecycler.setHasFixedSize(true);

        continueButton = findViewById(ViewIds.btn_continue_txn);
        continueButton.setOnClickListener(PWECreditCardActivity.this);
        abortButton = findViewById(ViewIds.btn_abort_txn);
        abortButton.setOnClickListener(PWECreditCardActivity.this);
        cancellationHolder = findViewById(ViewIds.linear_cancellation_reason_holder);
        ccDetailsHolder = findViewById(ViewIds.linear_cc_details_holder);

        otherReasonEdit = findViewById(ViewIds.edit_other_reason);
        otherReasonHolder = findViewById(ViewIds.linear_other_reason_text_holder);
        otherReasonHolder.setVisibility(View.GONE);

        rootLayout = findViewById(ViewIds.root_linear_layout_credit_card);

        if (savedCardFlag == 1) {
            saveCardHolder.setVisibility(View.VISIBLE);
        } else {
            saveCardHolder.setVisibility(View.GONE);
        }

        saveCardCheckBox = findViewById(ViewIds.check_save_card);

        payButton = findViewById(ViewIds.button_pay_credit_card_opt);
        payButton.setOnClickListener(PWECreditCardActivity.this);

        cvvEdit = findViewById(ViewIds.edit_credit_cvv_number);

        nameOnCardEdit = findViewById(ViewIds.edit_name_credit_card);

        cardNumberEdit = findViewById(ViewIds.edit_credit_card_number);

        monthSpinner = findViewById(ViewIds.spinn_exp_month);
        yearSpinner = findViewById(ViewIds.spin_exp_yr);

        // Pushes the year drop-down list 30 pixels below the spinner.
        yearSpinner.setDropDownVerticalOffset(30);


        txnProgressBar = findViewById(ViewIds.txn_session_progress_bar);
        cancelTxnButton = findViewById(ViewIds.button_cancel_trxn_credit_card);
        cancelTxnButton.setOnClickListener(PWECreditCardActivity.this);

        monthAdapter = new PaymentSpinnerAdapter(PWECreditCardActivity.this, monthList, "Month");
        monthSpinner.setAdapter(monthAdapter);

        yearAdapter = new PaymentSpinnerAdapter(PWECreditCardActivity.this, yearList, "Year");
        yearSpinner.setAdapter(yearAdapter);

        SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = txnSessionPrefs.edit();
        // Clears any expiry flag left by an earlier session, so onResume does not close the new
        // screen at once.
        editor.putBoolean("is_txn_session_expire", false);
        editor.commit();

        // Draws the amounts once at start. They are redrawn later through refreshAmounts and the
        // reset-discount click.
        updateAmountDisplay();
        // Patterns overlap in places. A number that begins 4026 matches two entries, and one that
        // begins 6011 matches both the seventh pattern's four-digit start and the "^(600)" entry's
        // three digits.
        cardTypes.add(new ItemInfo("amex", "^3[47][0-9]{5,}$", DrawableIds.amex_icon, true));
        cardTypes.add(new ItemInfo("visa", "^4[0-9]{6,}$", DrawableIds.debit_icon, true));
        cardTypes.add(new ItemInfo("mastercard", "^(5[1-5]|2[2-7])[0-9]{5,}$", DrawableIds.ic_master_card_icon, true));
        cardTypes.add(new ItemInfo("discover", "^6(?:011|5[0-9]{2})[0-9]{3,}$", DrawableIds.discover_icon, true));
        cardTypes.add(new ItemInfo("dinersclub", "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$", DrawableIds.diners_club_icon, true));
        cardTypes.add(new ItemInfo("maestro", "^(5018|5020|5038|6304|6031|6220|6759|676[1-3])\\d*", DrawableIds.maestro_icon, true));
        cardTypes.add(new ItemInfo("elo", "^(4011|4312|4389|4514|4573|4576|5041|5066|5067|509|6362|6363|650|6516|6550)\\d*", DrawableIds.elo_icon, true));
        cardTypes.add(new ItemInfo("visaelectron", "^(4026|417500|4405|4508|4844|4913|4917)\\d*", DrawableIds.visa_electron, true));
        cardTypes.add(new ItemInfo("forbrugsforeningen", "^(600)\\d*", DrawableIds.elo_icon, true));
        cardTypes.add(new ItemInfo("dankort", "^(5019)\\d*", DrawableIds.dankort_icon, true));
        cardTypes.add(new ItemInfo("rupay", "^(508[5-9]|60(6|7)[0-9]|608[0-5]|65(2|3)[0-9])\\d*", DrawableIds.rupay_icon, true));
        cardTypes.add(new ItemInfo("unionpay", "^(62|88)\\d*", DrawableIds.union_pay_icon, false));
        cardTypes.add(new ItemInfo("jcb", "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$", DrawableIds.jcb_icon, true));

        // The number watcher and CVV watcher get this instance, so they can read and change the
        // public fields and views directly.
        cardNumberEdit.addTextChangedListener(new CreditCardNumberWatcher(this));
        cvvEdit.addTextChangedListener(new CreditCardCvvWatcher(PWECreditCardActivity.this));

        saveCardCheckBox.setOnCheckedChangeListener(new CreditCardCheckedListener(this));

        if (paymentPrefs.getCReasonEnabled() == 1) {
            cancellationEnabled = 1;
            // Quotes are stripped from the cancellation reasons, and the text
            // is split on commas, so a reason containing a comma becomes two entries. Entries are
            // indexed 0 to n-1, and "Any other reason" is appended with index n.
            String jSonList = AppUtils.readCancelReasons(paymentPrefs, "[", "", "]", "").replace("\"","");
            String[] cancelReason = jSonList.split(",");
            cancellationReasons = new ArrayList<>();
            for (int i = 0; i < cancelReason.length; i++) {
                cancellationReasons.add(new Result(i, cancelReason[i], false));
            }
            cancellationReasons.add(new Result(cancelReason.length, "Any other reason", false));
            // The adapter is given this activity, and its selection listener is a
            // CreditCardOptionListener bound to it.
            cancellationAdapter = new CancelReasonAdapter(cancellationReasons, getApplicationContext(), this);
            cancellationRecycler.setAdapter(cancellationAdapter);
            cancellationAdapter.listener = new CreditCardOptionListener(this);
        } else {
            cancellationEnabled = 0;
        }

        // Restarts the banner animation from its first frame, even though the banner visibility is
        // set only by the connectivity receiver.
        Animation animation = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        animation.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(animation);

    }

    @Override
    public void onPause() {
        // Records that the screen is in the background. A timeout that fires now only sets the
        // expiry flag, and the screen closes in onResume.
        SharedPreferences txnTimeoutPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = txnTimeoutPrefs.edit();
        editor.putBoolean("is_app_minimize", true);
        editor.commit();
        super.onPause();
    }

    @Override
    public void onResume() {

        // Coming back from the payment screen, or from the background, allows Pay to launch again.
        this.canPay = true;

        SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = txnSessionPrefs.edit();
        editor.putBoolean("is_app_minimize", false);
        editor.commit();

        // If the session ran out while the app was in the background, the screen finishes now with
        // a timeout result.
        boolean isSessionExpire = txnSessionPrefs.getBoolean("is_txn_session_expire", false);

        if (isSessionExpire) {
            onSessionTimeout();
        }
        super.onResume();
    }

    /**
     * With a coupon applied, the payable amount, discount, total and discounted fee come from
     * amountCalculator. The plain convenience fee then stays 0, so its line is hidden. Without a
     * coupon, the total equals the payable amount and the discount figures stay 0. Both fee lines
     * hide themselves when their value is exactly 0.
     */
    public final void updateAmountDisplay() {
        // The applied type X is shown as " (X)". This is done even when no coupon is applied,
        // though the text is then hidden with its holder.
        String appliedDiscountType = AppUtils.newBuilder(" (").append(paymentPrefs.getAppliedDiscountType()).append(")").toString();

        float payableAmount = 0, convFee = 0, total = 0, discountAmt = 0, discountedAmount = 0, discountConvFee = 0;

        String appliedDiscountCode = "";

        String singleAmountLabel = "";

        boolean couponApplied = false;

        // Starts from the mode's payable amount. An applied coupon then replaces it with the
        // original transaction amount, and the discount lines are shown separately.
        payableAmount = amountCalculator.getPayableAmount(paymentMode);
        if (discountEnabled) {
            discountCodeHolder.setVisibility(View.VISIBLE);
            // A list of 3 codes shows "3 discount code available".
            availableDiscountCountText.setText(AppUtils.newBuilder("").append(discountCodes.size()).append(" discount code available").toString());
            if (paymentPrefs.isDiscountCouponApplied()) {
                appliedDiscountHolder.setVisibility(View.VISIBLE);
                discountedConvFeeHolder.setVisibility(View.VISIBLE);
                discountedAmountHolder.setVisibility(View.VISIBLE);
                applyDiscountHolder.setVisibility(View.GONE);

                couponApplied = true;
                payableAmount = amountCalculator.originalTransactionAmount;
                appliedDiscountCode = paymentPrefs.getAppliedCouponCode()+" Applied";
                discountAmt = amountCalculator.getDiscountAmount(viewName);
                discountedAmount = amountCalculator.getDiscountedAmount(viewName);
                total = amountCalculator.getTotalAmount(viewName);
                discountConvFee = amountCalculator.getDiscountedConvFee(viewName);
                singleAmountLabel = "Transaction Amount";
            } else {
                appliedDiscountHolder.setVisibility(View.GONE);
                discountedConvFeeHolder.setVisibility(View.GONE);
                discountedAmountHolder.setVisibility(View.GONE);
                applyDiscountHolder.setVisibility(View.VISIBLE);
            }
        } else {
            applyDiscountHolder.setVisibility(View.GONE);
            appliedDiscountHolder.setVisibility(View.GONE);
            discountCodeHolder.setVisibility(View.GONE);
            discountDivider.setVisibility(View.GONE);
        }

        // Without a coupon, total and fee are both read fresh for the payment mode. In that case
        // total equals the displayed payable amount.
        if (!couponApplied) {
            total = amountCalculator.getPayableAmount(paymentMode);
            convFee = amountCalculator.getConvenienceFee(paymentMode);
            singleAmountLabel = "Payable Amount";
        }

        textPayableAmount.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", payableAmount));
        // These are exact float comparisons, so only a fee of exactly 0 hides the line.
        if (convFee == 0) {
            convFeeText.setVisibility(View.GONE);
        } else {
            convFeeText.setVisibility(View.VISIBLE);
            StringBuilder convFeeBuilder = AppUtils.newBuilder("");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, convFeeBuilder, " ", convFee);
            AppUtils.appendAndSetText(convFeeBuilder, " ( Convenience fee )", convFeeText);
        }

        appliedDiscountCodeText.setText(appliedDiscountCode);
        appliedDiscountTypeText.setText(appliedDiscountType);
        discountAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder("- "), " ", discountAmt));
        // Hiding both the text and its holder also overrides the holder being made visible
        // earlier, when a coupon is applied without a discounted fee.
        if (discountConvFee == 0) {
            discountedConvFeeText.setVisibility(View.GONE);
            discountedConvFeeHolder.setVisibility(View.GONE);
        } else {
            discountedConvFeeText.setVisibility(View.VISIBLE);
            StringBuilder discountConvFeeBuilder = AppUtils.newBuilder("+ ");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, discountConvFeeBuilder, " ", discountConvFee);
            AppUtils.appendAndSetText(discountConvFeeBuilder, "", discountedConvFeeText);
        }

        discountedAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", discountedAmount));
        payButton.setText(" Pay ");
        totalAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", total));
        amountPayableLabel.setText(singleAmountLabel);


    }

    /**
     * Called when the countdown reaches zero. It finishes at once only if the screen is in front,
     * and otherwise leaves the expiry flag for onResume to act on.
     */
    public void checkSessionExpiry() {
        SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = txnSessionPrefs.edit();

        boolean isAppInBackground = txnSessionPrefs.getBoolean("is_app_minimize", false);

        if (!isAppInBackground) {
            // Sets PaymentConfig.retryCount to 0, so any tick still pending does not decrement the
            // counters.
            setTimerRunning(false);
            onSessionTimeout();
        }
    }

    /**
     * The menu item is looked up only once the menu exists. When time remains, the title becomes
     * padded mm:ss, so 4 minutes and 7 seconds shows " 04:07 ".
     */
    public final void updateSessionTimeout(boolean isTimeoutOccur) {
        MenuItem menuItem = menuReady == 1 ? optionsMenu.findItem(ViewIds.menu_txn_session_time) : null;
        if (isTimeoutOccur) {
            if (menuReady == 1) {
                menuItem.setTitle("Session Expired !");
            }
            SharedPreferences txnSessionPrefs = getSharedPreferences("txn_timeout_pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = txnSessionPrefs.edit();
            // Writes the expiry flag before checking the foreground state, so a background timeout
            // is still caught by onResume.
            editor.putBoolean("is_txn_session_expire", true);
            editor.commit();
            checkSessionExpiry();
        } else {
            String min = Integer.toString(remMinutes);
            String sec = Integer.toString(remSeconds);
            if (min.length() == 1) {
                min = AppUtils.concat("0", min);
            }
            if (sec.length() == 1) {
                sec = AppUtils.concat("0", sec);
            }
            if (menuReady == 1) {
                menuItem.setTitle(" " + min + ":" + sec + " ");
            }
        }
    }

    /**
     * True shows the card form and hides the reason list, and false does the reverse. Exactly one
     * of the two is visible after each call.
     */
    public final void showCardDetails(boolean b) {
        if (b) {
            ccDetailsHolder.setVisibility(View.VISIBLE);
            cancellationHolder.setVisibility(View.GONE);
        } else {
            ccDetailsHolder.setVisibility(View.GONE);
            cancellationHolder.setVisibility(View.VISIBLE);
        }
    }

    // Luhn checksum over the digits of the card number
    public boolean isValidCardNumber(String creditCardNumberWithoutDash) {
        try {
            // Any non-digit character makes parseInt throw. The catch below turns that into false,
            // so spaces or letters fail the check.
            int[] ints = new int[creditCardNumberWithoutDash.length()];
            for (int i = 0; i < creditCardNumberWithoutDash.length(); i++) {
                ints[i] = Integer.parseInt(creditCardNumberWithoutDash.substring(i, i + 1));
            }
            // Starting at the second digit from the right, every other digit is doubled. A result
            // over 9 is reduced by 9, since j % 10 + 1 equals j - 9 for values 10 to 18.
            for (int i = ints.length - 2; i >= 0; i = i - 2) {
                int j = ints[i];
                j = j * 2;
                if (j > 9) {
                    j = j % 10 + 1;
                }
                ints[i] = j;
            }
            int sum = 0;
            for (int i = 0; i < ints.length; i++) {
                sum += ints[i];
            }
            // Example: for 79927398713, the doubled digits 1, 8, 3, 2 and 9 become 2, 7, 6, 4 and
            // 9. The digits then sum to 70, which is divisible by 10, so the number passes.
            if (sum % 10 == 0) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Checks a discount code typed or picked by the user, and returns JSON with status,
     * bin_number, bank_wallet_name, an empty card_id and error_message.
     */
    public JSONObject applyDiscountCode(String discountCode) {
        this.discountError = "";

        String cardNumber = cardNumberEdit.getText().toString();
        cardNumber = cardNumber.replaceAll("-", "");

        JSONObject jsonObject = new JSONObject();

        try {
            boolean status = true;

            // The code is trimmed before the checks, so a code made only of spaces counts as
            // empty.
            discountCode = discountCode.trim();

            if (discountCode == null || discountCode.isEmpty() || discountCode.equals("")) {
                discountError = "Please enter valid discount code";
                status = false;
            }

            // Every check runs and each failure overwrites discountError, so only the last failing
            // check's message is returned. An empty code with no transaction id reports "Invalid
            // transaction id".
            if (paymentPrefs.isDiscountCouponApplied()) {
                discountError = "Remove existing discount code";
                status = false;
            }

            if (cardNumber == null || cardNumber.isEmpty() || cardNumber.equals("")) {
                discountError = "Enter card number";
                status = false;
            } else {
                if (!isValidCardNumber(cardNumber)) {
                    discountError = "Enter valid card number";
                    status = false;
                }
            }

            if (transactionId == null || transactionId.isEmpty() || transactionId.equals("")) {
                discountError = "Invalid transaction id";
                status = false;
            }

            if (status) {
                try {
                    // Only when every check passes is the full card number encrypted and stored as
                    // binNumber. On an encryption error, status becomes false with "Invalid bin
                    // number".
                    this.binNumber = Base64.encodeToString(cryptoHelper.encrypt(cardNumber, CryptoHelper.createKey(PaymentConfig.encryptionKey)), Base64.NO_WRAP);
                } catch (GeneralSecurityException e) {
                    status = false;
                    discountError = "Invalid bin number";
                } catch (IOException e) {
                    status = false;
                    discountError = "Invalid bin number";
                }
            }

            jsonObject.put("status", status);
            jsonObject.put("bin_number", binNumber);
            // bankWalletName starts as an empty string and this method does not change it, so it
            // is sent as whatever value the field holds.
            jsonObject.put("bank_wallet_name", bankWalletName);
            jsonObject.put("card_id", "");
            jsonObject.put("error_message", discountError);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Writes the run switch that the countdown reads: true sets PaymentConfig.retryCount to 1 and
     * false sets it to 0.
     */
    public void setTimerRunning(boolean timerState) {
        if (timerState) {
            PaymentConfig.retryCount = 1;
        } else {
            PaymentConfig.retryCount = 0;
        }
    }

    /**
     * Schedules two tasks. The countdown ticks every second, and the progress bar ticks every
     * PaymentConfig.timeoutCentis milliseconds. Both post their work to main-thread handlers, so
     * the counters and views are only changed on that thread.
     */
    public void startTimers() {

        // Counts the session time down once per second while the timer is running
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zero time cancels the countdown timer. This is how the timer stops after
                        // stopTimers or after a timeout, and the menu then reads "Session
                        // cancelled".
                        if (remMinutes == 0 && remSeconds == 0) {
                            timer.cancel();
                            if (menuReady == 1) {
                                optionsMenu.findItem(ViewIds.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            timer.cancel();
                        }

                        // The countdown only moves while PaymentConfig.retryCount is 1
                        // (setTimerRunning(true)). With 0 the task still ticks but changes
                        // nothing. When a minute runs out, seconds restart at 59 on the next tick,
                        // so 2:01 ticks to 2:00 and then 1:59. In the last minute only the first
                        // branch decrements, so 0:01 becomes 0:00 and ends the session.
                        if (PaymentConfig.retryCount == 1) {
                            if (remMinutes == 0 && PaymentConfig.retryCount == 1) {
                                remSeconds = remSeconds - 1;
                            }
                            if (remSeconds > 0 && remMinutes > 0) {
                                remSeconds = remSeconds - 1;
                            }
                            else if (remSeconds == 0 && remMinutes > 0) {
                                remSeconds = 59;
                                remMinutes = remMinutes - 1;
                                elapsedMinutes = elapsedMinutes + 1;
                            }
                            if (remMinutes == 0 && remSeconds == 0) {
                                if (timeoutEnabled == 1) {
                                    updateSessionTimeout(true);
                                }
                                timer.cancel();
                            } else {
                                if (timeoutEnabled == 1) {
                                    updateSessionTimeout(false);
                                }
                            }
                        }


                    }
                });
            }
        };
        // No initial delay, so the first tick is posted as soon as the timer starts.
        timer.scheduleAtFixedRate(countdownTask, 0, 1000);


        progressTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // stopTimers sets progress to 105, so the next tick cancels this timer.
                        if (currentProgress == 105) {
                            progressTimer.cancel();
                        }
                        // Progress is drawn for values 0 to 99, one step per tick. From 100 to 104
                        // the task keeps ticking without changing anything.
                        if (currentProgress <= 99) {
                            txnProgressBar.setProgress(currentProgress);
                            currentProgress = currentProgress + 1;
                        }

                    }
                });
            }
        };
        // Both timers are used once. A second call needs new Timer objects, as onActivityResult
        // shows.
        progressTimer.scheduleAtFixedRate(progressTask, 0, PaymentConfig.timeoutCentis);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null result intent or a missing "result" extra throws inside this block and is caught,
        // leaving the screen open.
        try {
            if (requestCode == 100) {
                // Stops and snapshots the session first, whatever the payment screen returned.
                stopTimers();
                String msg = intent.getStringExtra("result");
                // invalid_input_data keeps this screen open for another try. The remaining time
                // and progress come back from the payment screen's extras.
                if (msg.equals("invalid_input_data")) {
                    remMinutes = intent.getIntExtra("rem_minutes", 0);
                    remSeconds = intent.getIntExtra("rem_seconds", 0);
                    currentProgress = intent.getIntExtra("rem_progress", 0);
                    continueSameTxn = 1;

                    // If no time is left, the expiry path runs. It finishes now if the screen is
                    // in front, and otherwise in onResume.
                    if (remMinutes <= 0 && remSeconds <= 0) {
                        updateSessionTimeout(true);
                    } else {
                        timeoutEnabled = 1;
                        // The old timers are cancelled here, as stopTimers' zeroes are restored
                        // before their next tick. A cancelled java.util.Timer cannot schedule
                        // again, so fresh ones are needed when the same transaction continues.
                        timer.cancel();
                        progressTimer.cancel();
                        timer = new Timer();
                        progressTimer = new Timer();
                        startTimers();
                    }
                } else {
                    // Any other result, whether success, failure or cancel, is passed to this
                    // screen's caller unchanged, and the screen closes.
                    setResult(resultCode, intent);
                    finish();
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(MenuResourceIds.menu_pwe_credit_card, menu);
        // Stores the menu and raises menuReady, so timer ticks can start writing the session time
        // into its title.
        optionsMenu = menu;
        menuReady = 1;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        timer.cancel();
        progressTimer.cancel();
        // Unregistering a receiver that is not registered throws, and the catch ignores that.
        try {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        menuReady = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets PaymentConfig.paymentMode to 1 and stores this instance in
     * PaymentConfig.creditCardScreen on every start.
     */
    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 1;
        PaymentConfig.creditCardScreen = this;
        super.onStart();
    }

    /**
     * Shows the dialog chosen by alertType. Type 1 is not reset here, while type 2 is cleared to 0
     * before its dialog opens.
     */
    public final void showRetryDialogs() {
        if (alertType == 1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please retry ");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retrying resends the cancel request with the current cancelTxnFlag and
                    // cancelReason, but only if the reason still passes validation.
                    if (validateCancelReason()) {
                        sendCancelRequest(PWECreditCardActivity.this);
                    }
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

        if (alertType == 2) {
            alertType = 0;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Failed");
            alertDialog.setMessage("Please check your internet connection");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the screen as user_cancelled, with a JSON error message as
                    // payment_response under RESULT_CANCELED.
                    JSONObject returnObj = new JSONObject();
                    try {
                        returnObj.put("error", "This transaction is dropped because weak internet connection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent returnIntent = AppUtils.intentWithExtra("result", "user_cancelled");
                    returnIntent.putExtra("payment_response", returnObj.toString());
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                    dialog.dismiss();
                }
            });

            alertDialog.show();


        }
    }

    /**
     * Stops the session and returns txn_session_timeout with a JSON error under RESULT_CANCELED.
     */
    public void onSessionTimeout() {
        stopTimers();

        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("error", "Transaction timeout.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent returnIntent = AppUtils.intentWithExtra("result", "txn_session_timeout");
        returnIntent.putExtra("payment_response", returnObj.toString());
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Asks for confirmation before cancelling. On Ok with a valid reason, it sets cancelTxnFlag to
     * 1 and sends the cancel request. The dialog closes either way.
     */
    public final void confirmCancel() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you really want to cancel the transaction ?");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (validateCancelReason()) {
                    cancelTxnFlag = 1;
                    sendCancelRequest(PWECreditCardActivity.this);
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Does not cancel the Timer objects itself. It zeroes the counters and sets progress to 105,
     * and the next tick of each task then cancels its own timer. timeoutEnabled 0 stops menu
     * updates in the meantime.
     */
    public void stopTimers() {
        timeoutEnabled = 0;
        savedRemMinutes = remMinutes;
        savedRemSeconds = remSeconds;
        savedProgress = currentProgress;
        remMinutes = 0;
        remSeconds = 0;
        currentProgress = 105;
    }

    /**
     * Checks the fields in form order and stops at the first failing group, showing that group's
     * error. A group that passes has its error hidden.
     */
    public boolean validateCardForm() {
        if (cardNumberEdit.getText().toString().isEmpty()) {
            cardNoErrorText.setText("Enter Card Number");
            cardNoErrorText.setVisibility(View.VISIBLE);
            return false;
        } else {
            cardNoErrorText.setVisibility(View.GONE);
        }
        if (nameOnCardEdit.getText().toString().isEmpty()) {
            nameOnCardErrorText.setText("Enter Name");
            nameOnCardErrorText.setVisibility(View.VISIBLE);
            return false;
        } else {
            nameOnCardErrorText.setVisibility(View.GONE);
        }

        // With expiry not required, the form is valid after the number and name checks alone. The
        // CVV is not checked.
        if (expiryRequired == 0) {
            return true;
        }

        int selectedMonthIndex = monthSpinner.getSelectedItemPosition();
        String selectedYear = yearSpinner.getSelectedItem().toString();

        // A missing year or month fails the form, and both errors are updated in the same pass, so
        // selecting neither shows two messages.
        if (selectedYear.equals("None") || selectedMonthIndex <= 0) {
            if (selectedYear.equals("None")) {
                expYearErrorText.setText("Select expiry year");
                expYearErrorText.setVisibility(View.VISIBLE);
            } else {
                expYearErrorText.setVisibility(View.GONE);
            }

            if (selectedMonthIndex <= 0) {
                expMonthErrorText.setText("Select expiry month");
                expMonthErrorText.setVisibility(View.VISIBLE);
            } else {
                expMonthErrorText.setVisibility(View.GONE);
            }
            return false;
        }

        // A card expiring in an earlier month of the current year is rejected
        int selectedYearInt = Integer.parseInt(selectedYear);
        // Example: with the current date in month 6, choosing month 5 of the current year fails
        // with "Select valid month". Choosing month 6 passes. A later year passes any month.
        if ((selectedYearInt <= currentYear) && (selectedMonthIndex < currentMonth)) {
            if (selectedYearInt < currentYear) {
                expYearErrorText.setText("Select valid year");
                expYearErrorText.setVisibility(View.VISIBLE);
            } else {
                expYearErrorText.setVisibility(View.GONE);
            }

            expMonthErrorText.setText("Select valid month");
            expMonthErrorText.setVisibility(View.VISIBLE);
            return false;
        } else {
            expYearErrorText.setVisibility(View.GONE);
            expMonthErrorText.setVisibility(View.GONE);
        }

        // The CVV must contain at least one digit and be at least 3 characters long. An empty
        // field has no digit, so it gets "Enter valid CVV number".
        Pattern digitPattern = Pattern.compile("[0-9]+");
        boolean hasDigit = digitPattern.matcher(cvvEdit.getText().toString()).find();
        if (hasDigit) {
            cvvErrorText.setVisibility(View.GONE);
            if (cvvEdit.getText().toString().isEmpty()) {
                cvvErrorText.setText("Enter CVV number");
                cvvErrorText.setVisibility(View.VISIBLE);
                return false;
            } else {
                if (cvvEdit.getText().toString().length() < 3) {
                    cvvErrorText.setText("Invalid CVV number");
                    cvvErrorText.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    cvvErrorText.setVisibility(View.GONE);
                }
            }

        } else {
            cvvErrorText.setText("Enter valid CVV number");
            cvvErrorText.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * Passes at once when cancellation reasons are off. Otherwise it needs either typed text, when
     * the other-reason option is active, or a reason already stored in cancelReason.
     */
    public boolean validateCancelReason() {
        boolean status = true;
        if (paymentPrefs.getCReasonEnabled() == 1) {
            if (isOtherReason) {
                // The typed text replaces cancelReason, so it is what sendCancelRequest sends.
                cancelReason = otherReasonEdit.getText().toString();
                if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    otherReasonEdit.setError("Please enter reason.");
                    status = false;
                }
            } else {
                // Without a selection, cancelReason keeps the empty value set in onCreate, and a
                // centred toast asks for a reason.
                if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Checks before the code list opens. It returns JSON with status and two messages: one for a
     * toast, and one for the card-number error line, which is empty when no inline error applies.
     */
    public JSONObject validateDiscountInput() {

        String errorMessage = "", textErrorMessage, cardNumber = cardNumberEdit.getText().toString();
        cardNumber = cardNumber.replaceAll("-", "");
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        int totalCount = discountCodes.size();

        // The checks are ordered and only the first failure is reported: no codes for this mode,
        // then an empty card number, then a failed checksum.
        if (totalCount < 1) {
            errorMessage = "Discount codes are not available for this payment mode";
            textErrorMessage = "";
        } else if (cardNumber == null || cardNumber.isEmpty() || cardNumber.equals("")) {
            errorMessage = "Please enter card number before applying discount code";
            textErrorMessage = "Enter card number";
        } else if (!isValidCardNumber(cardNumber)) {
            errorMessage = "Please enter valid card number before applying discount code";
            textErrorMessage = "Invalid card number";
        } else {
            textErrorMessage = "";
            status = true;
        }

        // On success, any earlier card-number error is hidden. On failure, the caller shows the
        // messages.
        if (status) {
            cardNoErrorText.setVisibility(View.GONE);
        }

        try {
            jsonObject.put("status", status);
            jsonObject.put("toast_error_message", errorMessage);
            jsonObject.put("text_error_message", textErrorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
