/*
 * Runs an EMI card payment screen in three steps: choose a bank from a grid or a searchable
 * spinner, choose a plan from a list, then enter card details and pay. On Pay, the card number
 * passes a Luhn check and the form checks, each card field is encrypted, and all of it goes with
 * the chosen plan to PWEProcessPaymentActivity under request code 100. The result either restarts
 * the session timers or is passed back to the caller. onCreate must call refreshAmounts before
 * PaymentUpdateTask, because the task fetches EMI options for the payableTotal that refreshAmounts
 * stores. A session countdown and a progress bar run on two Timers whose ticks are posted to
 * main-thread Handlers; they share static counters with saveAndResetProgress, the result extras
 * and the cancel path. Cancelling goes through a confirmation dialog and optional reasons, then an
 * asynchronous cancelTransaction request.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.adapters.EmiPlanAdapter;
import app.adapters.NetBankingAdapter;
import app.adapters.EmiPopularBankAdapter;
import app.adapters.PaymentSpinnerAdapter;

import android.support.v7.app.AppCompatActivity;

import app.ids.AnimationResIds;
import app.ids.CardNumberWatcher;
import app.ids.CvvTextWatcher;
import app.ids.DrawableIds;
import app.ids.EmiBankItemClickListener;
import app.ids.EmiCheckboxListener;
import app.ids.EmiFetchCallback;
import app.ids.EmiOptionSelectListener;
import app.ids.EmiResponseCallback;
import app.ids.EmiSpinnerSelectListener;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.ShowProgressRunnable;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.ViewIds;

import app.payment.Category;
import app.payment.Credential;
import app.payment.EmiOption;
import app.payment.ItemInfo;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.api.PaymentApi;

import app.util.AppUtils;

import app.payment.AmountCalculator;
import app.util.CryptoHelper;
import app.payment.DiscountCodeHelper;

import app.listeners.EmiPlanClickListener;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listfilter.SearchableSpinner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PWEEmiActivity extends AppCompatActivity implements View.OnClickListener  {
    /**
     * Static countdown state. remainingMinutes and remainingSeconds drive the session task, and
     * currentProgress drives the progress bar: 0 to 99 while it fills, and 105 once
     * saveAndResetProgress has stopped it, which makes the progress task cancel its Timer.
     * cancelType is sent with every cancel request, and showCancelConfirmation sets it to 1.
     * Because these fields are static, every instance of the screen and the static helpers read
     * the same values.
     */
    public static int remainingMinutes,remainingSeconds,currentProgress,cancelType=0;
    /**
     * saveAndResetProgress copies the countdown into the saved values before it zeroes the live
     * counters, and onBackPressed returns them. showRetryDialogs reads retryDialogState: 1 shows a
     * retry prompt and 2 shows a connection-failure prompt. continueSameTxn becomes 1 when the
     * payment screen reports invalid input, and it is returned on back press.
     */
    public static int savedMinutes,savedSeconds,savedProgress,retryDialogState=0,continueSameTxn=0;
    /**
     * Sent as the reason in cancelTransaction. onCreate clears it. When reasons are enabled,
     * validateCancelReason refuses to cancel while it is empty.
     */
    public static String cancelReason = "";
    /**
     * 1 makes the Pay branch read expiry and CVV from the form. onCreate resets it to 1, and
     * validateCardDetails checks the CVV whenever it is not 0.
     */
    public static int expiryRequired = 1;

    // UI Components
    public ProgressBar sessionProgressBar;
    /**
     * onCreate registers this activity as the click listener of each of these eight buttons, so
     * all their taps arrive in onClick.
     */
    public Button abortTxnButton,cancelTxnButton,continueTxnButton,nextEmiButton,changeBankButton,
            backToOptionsButton,changePlanButton,payCreditCardButton;

    public LinearLayoutManager emiPlansLayoutManager,cancelReasonsLayoutManager;
    public TextView convenienceFeeText,amountPayableLabel,selectedBankText,
            appliedDiscountCodeText,appliedDiscountTypeText, availableDiscountCountText, discountedAmountText,
            discountAmountText, totalPaymentAmountText, discountedConvFeeText, payableAmountText,emiErrorText,
            noInternetText,totalEmiAmountText,cardNumberError,nameOnCardError,expiryYearError,expiryMonthError,cvvError;

    /**
     * Visibility of the bank, plan and card holders decides which step is on screen.
     * showBankSelection, showPlanSelection and the next-plan branch of onClick each set a complete
     * combination.
     */
    public LinearLayout emiPlansHolder,emiCreditHolder,rootLayout,noEmiOptionsErrorHolder,
            cancelReasonHolder,emiHolder,emiBanksHolder,appliedDiscountHolder, applyDiscountHolder,
            discountedAmountHolder, discountedConvFeeHolder, discountCodeHolder, testNotificationHolder,
            saveCardHolder, otherReasonHolder;

    public ImageView applyDiscountButton, resetDiscountButton;
    public View applyDiscountHolderLineView;

    public EditText cvvField,nameOnCardField,cardNumberField, otherReasonField;

    public CancelReasonAdapter cancelReasonAdapter;
    public EmiPlanAdapter emiPlanAdapter;
    public EmiPopularBankAdapter popularBankAdapter;
    public NetBankingAdapter netBankingAdapter;
    public GridView popularBanksGrid;

    public Spinner yearSpinner,monthSpinner;
    public CheckBox saveCardCheckBox;
    public DiscountCodeHelper discountCodeService;
    public ProgressDialog progressDialog;
    public AmountCalculator discountManager;

    public PaymentPrefs paymentSession;
    public PaymentSpinnerAdapter yearAdapter,monthAdapter;
    public RecyclerView emiPlansList,cancelReasonsList;

    public SearchableSpinner bankSearchSpinner;

    /**
     * Scheduled once per second by startTimers. A cancelled Timer cannot be scheduled again, so
     * onActivityResult replaces this object before it restarts the countdown.
     */
    public Timer sessionTimer = new Timer();
    public TimerTask sessionTimerTask;

    public Timer progressTimer = new Timer();
    public TimerTask progressTimerTask;

    public Menu optionsMenu;

    // Handlers
    public final Handler sessionHandler = new Handler();
    /**
     * Both handlers are created while the activity is being built on the main thread, so the
     * runnables posted from the Timer threads touch views on that thread.
     */
    public final Handler progressHandler = new Handler();

    // Network
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Receives the custom "ConnectivityBroadCast" action that onCreate registers. The
        // "is_connected" extra alone decides whether the notice is shown.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hide the no-internet notice while connected
            if (intent.getExtras().getBoolean("is_connected")) {
                noInternetText.setVisibility(View.GONE);
            } else {
                noInternetText.setVisibility(View.VISIBLE);
            }
        }
    };

    // Resources
    public Drawable placeholderDrawable;
    /**
     * Used only by the Pay branch of onClick, once for each card field.
     */
    public CryptoHelper cryptoHelper;

    // Data Storage
    public List<EmiOption> emiPlans;

    /**
     * Stays null until a plan is chosen. The next-plan button refuses to advance while it is null,
     * and in that case the Pay branch sends an empty emi_dict object.
     */
    public EmiOption selectedEmiPlan=null;

    /**
     * onCreate rebuilds this list from the stored reasons when cancel reasons are enabled, and
     * appends a final "Any other reason" entry.
     */
    public List<Result> cancelReasons = new ArrayList<>();


    // Option Flags
    public boolean otherReasonEnabled;

    // String Fields
    public String accessKey="",paymentOption="",bankName="",selectedBankName="",bankCode="",selectedEmiId="";
    /**
     * Filled only after validation passes in the Pay branch. cardNumber holds the digits without
     * dashes, before they are encrypted.
     */
    public String cardNumber="",nameOnCard="",cardType="",expiry="",otherBankName="";
    public String cvv="";
    public String userAgent="",device="";

    // Numeric Fields
    public double payableTotal;
    /**
     * cancelEnabled is 1 when reasons are configured, and then the cancel button opens the reasons
     * panel before it asks for confirmation. menuReady becomes 1 once the options menu exists;
     * until then the session title is not touched. displayEnabled drops to 0 in
     * saveAndResetProgress, which stops the title updates. savedCardFlag comes from the launching
     * intent.
     */
    public int isMobile=1, cancelEnabled, menuReady=0,savedCardFlag=0,displayEnabled = 1;

    // Flags

    public boolean canStartPayment = true;

    // Timer Management
    public int sessionTicks = 0;

    /**
     * Taken from the launching intent and forwarded unchanged to the payment screen under both
     * "selected_coupon" and "selectedCouponIdList".
     */
    public ArrayList<String> selectedCouponIds;

    /**
     * paymentModeKey selects the payable amount and fee in AmountCalculator, while viewKey selects
     * the discount figures and the list of discount codes.
     */
    public String paymentModeKey = "emi";
    public String viewKey = "emiview";
    /**
     * onCreate sets this to false, so refreshAmounts hides the whole discount section until
     * something sets it to true.
     */
    public boolean discountEnabled = false;

    /**
     * onCreate replaces it with getDiscountCodes(viewKey). Its size drives the "discount code
     * available" text, and an empty list makes buildDiscountValidation refuse.
     */
    public ArrayList<Credential> discountCodes = new ArrayList<Credential>();

    /**
     * onCreate sets it from the payment mode, and both the EMI-option fetch and the cancel request
     * use it as the Retrofit base URL.
     */
    public String baseUrl = "";

    /**
     * currentMonth runs from 1 to 12, which matches the month spinner positions used in
     * validateCardDetails.
     */
    public int currentYear, currentMonth;

    /**
     * Index 0 of both lists is "None", so a spinner position of 0 means nothing was picked.
     */
    public ArrayList<String> yearOptions = new ArrayList<>();
    public ArrayList<String> monthOptions = new ArrayList<>();

    /**
     * Copied into cardType and sent as the "cardType" extra when Pay is tapped.
     */
    public String cardTypeName = "";
    /**
     * Filled in onCreate with one name, prefix pattern and icon for each card scheme.
     */
    public ArrayList<ItemInfo> cardTypes = new ArrayList<>();

    /**
     * showNetBankingOptions binds netBankingItems to the popular-bank grid and
     * netBankingChildItems to the searchable spinner.
     */
    public ArrayList<Category> netBankingItems = new ArrayList<>();
    public ArrayList<Category> netBankingChildItems = new ArrayList<>();

    /**
     * iscvvFlag is "off" when the CVV comes from the form. saveCardFlag is sent as
     * "flag_save_card" and starts as "".
     */
    public String iscvvFlag = "";
    public String saveCardFlag = "";



    /**
     * Called with the text of a cancel response. The counters are saved and zeroed first, so both
     * timers stop on their next tick. If the text is not JSON or has no "final_response", the
     * caller gets a null payment_response while the result is still "user_cancelled" with
     * RESULT_CANCELED.
     */
    public static void finishWithUserCancel(PWEEmiActivity activity, String response) {
        activity.saveAndResetProgress();
        String responseText;

        try {
            JSONObject jsonObject = new JSONObject(response);
            responseText = jsonObject.getString("final_response");
        } catch (JSONException e) {
            e.printStackTrace();
            responseText = null;
        }

        Intent intent = new Intent().putExtra("result", "user_cancelled")
                .putExtra("payment_response", responseText);
        activity.setResult(RESULT_CANCELED, intent);
        activity.finish();
    }

    /**
     * Reads the access key again, then builds a Retrofit client from AppUtils with the progress
     * dialog, using baseUrl and the scalars converter. The call sends the static cancelType and
     * cancelReason and returns at once; EmiResponseCallback receives the reply later.
     */
    public static void sendCancelRequest(PWEEmiActivity activity){
        activity.accessKey = activity.paymentSession.getMerchantAccessKey();
        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(activity.progressDialog);
        requestBuilder.baseUrl(activity.baseUrl);
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.cancelTransaction(activity.accessKey, cancelType, cancelReason)
                .enqueue(new EmiResponseCallback(activity));
    }

    /**
     * saveAndResetProgress runs before the extras are read, so the caller receives the remaining
     * time as it was and this screen's timers stop. The result is RESULT_CANCELED with result
     * "back_pressed".
     */
    @Override
    public void onBackPressed() {
        saveAndResetProgress();
        Intent intent = new Intent();
        intent.putExtra("result", "back_pressed");
        intent.putExtra("rem_minutes",savedMinutes);
        intent.putExtra("rem_seconds",savedSeconds);
        intent.putExtra("rem_progress",savedProgress);
        intent.putExtra("continue_same_txn",continueSameTxn);
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {


        int id = v.getId();

        // With reasons enabled, the first tap on cancel swaps the EMI layout for the reasons
        // panel, and the confirmation dialog is reached through the abort button. Without reasons,
        // the tap goes straight to confirmation.
        if (id == ViewIds.button_cancel_txn_pwe_net_banking) {
            if (cancelEnabled == 1) {
                toggleCancellationView(false);

            } else {
                showCancelConfirmation();
            }
        }
        // Continue only matters while the reasons panel can be shown; it restores the EMI layout.
        if (id == ViewIds.btn_continue_txn) {
            if (cancelEnabled == 1) {
                toggleCancellationView(true);

            }
        }
        if (id == ViewIds.btn_abort_txn) {
            showCancelConfirmation();
        }

        // Rebinds the bank adapters and returns to the bank step. showNetBankingOptions already
        // calls showBankSelection, so that step is applied twice.
        if (id == ViewIds.btn_change_bank) {
            showNetBankingOptions();
            showBankSelection();
        }

        if (id == ViewIds.btn_change_plan) {
            showPlanSelection();
        }

        if (id == ViewIds.button_back_to_payment_option) {
            onBackPressed();
        }
        // Advances from plan to card entry. The bank line is written again because the card step
        // shows the chosen bank too.
        if (id == ViewIds.btn_next_emi) {

            if (selectedEmiPlan != null) {

                selectedEmiId = selectedEmiPlan.emiId;

                emiPlansHolder.setVisibility(View.GONE);
                emiBanksHolder.setVisibility(View.GONE);
                changeBankButton.setVisibility(View.GONE);
                changePlanButton.setVisibility(View.VISIBLE);
                payCreditCardButton.setVisibility(View.VISIBLE);
                emiCreditHolder.setVisibility(View.VISIBLE);

                AppUtils.appendAndSetText(AppUtils.newBuilder("Bank : "), selectedBankName, selectedBankText);

            } else {

                Toast.makeText(this,"Please select plan", Toast.LENGTH_LONG).show();
            }
        }

        // Network state is checked first. Any network reported as CONNECTED counts, and when none
        // is, the snackbar appears and nothing else happens.
        if (id == ViewIds.button_pay_credit_card_opt) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;

            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    isConnected = true;
                    break;
                }
            }

            if (isConnected) {
                // Dashes are removed, for example "7992-7398-713" becomes "79927398713". Because
                // of &&, validateCardDetails runs only when the Luhn check passes, so a Luhn
                // failure shows just the card-number error set below.
                String cardNo = cardNumberField.getText().toString().replaceAll("-", "");
                if (isValidCardNumber(cardNo) && validateCardDetails()) {
                    cardNumberError.setVisibility(View.GONE);
                    accessKey = paymentSession.getMerchantAccessKey();
                    paymentOption = "emiview";
                    cardNumber = cardNo;
                    nameOnCard = nameOnCardField.getText().toString();
                    cardType = cardTypeName;
                    // The spinner position is the month number, because "None" sits at 0. Position
                    // 3 ("Mar (03)") becomes "3", then "03", and with year "Y" the expiry is
                    // "03/Y".
                    String month = Integer.toString(monthSpinner.getSelectedItemPosition());
                    if (month.length() == 1) {
                        month = AppUtils.concat("0", month);
                    }
                    String year = yearSpinner.getSelectedItem().toString();
                    // When expiryRequired is not 1, no card expiry or CVV is taken from the form.
                    // Placeholders are sent instead, and iscvv is "on".
                    if (expiryRequired == 1) {
                        expiry = month + "/" + year;
                        cvv = cvvField.getText().toString();
                        iscvvFlag = "off";

                    } else {
                        iscvvFlag = "on";
                        expiry = "00/0000";
                        cvv = "0";
                    }

                    // Fixed client descriptors that are forwarded as extras.
                    userAgent = "android";
                    device = "mobile";
                    isMobile = 1;

                    // These stay "" for any field that was not encrypted before an exception was
                    // caught below.
                    String encryptedCardNo = "";
                    String encryptedCardName = "";
                    String encryptedExpiryDate = "";
                    String encryptedCvv = "";
                    // Each field is encrypted under the key derived from PaymentConfig.encryptionKey
                    // and Base64-encoded with NO_WRAP, which keeps the value on one line. If a
                    // step throws, the fields not yet encrypted keep "".
                    try {
                        byte[] encryptedData = cryptoHelper.encrypt(cardNumber, CryptoHelper.createKey(PaymentConfig.encryptionKey));
                        encryptedCardNo = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
                        encryptedData = cryptoHelper.encrypt(nameOnCard, CryptoHelper.createKey(PaymentConfig.encryptionKey));
                        encryptedCardName = Base64.encodeToString(encryptedData, Base64.NO_WRAP);

                        encryptedData = cryptoHelper.encrypt(expiry, CryptoHelper.createKey(PaymentConfig.encryptionKey));
                        encryptedExpiryDate = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
                        encryptedData = cryptoHelper.encrypt(cvv, CryptoHelper.createKey(PaymentConfig.encryptionKey));
                        encryptedCvv = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Built only from the selected plan and bankCode. A JSONException leaves the
                    // keys that were already added.
                    JSONObject emiDict = new JSONObject();
                    try {
                        if(selectedEmiPlan != null){
                            emiDict.put("rate_of_interest",selectedEmiPlan.rateOfInterest);
                            emiDict.put("emi_amount",selectedEmiPlan.emiAmount);
                            emiDict.put("is_flat_rate",selectedEmiPlan.flatRate);
                            emiDict.put("emi_id",selectedEmiPlan.emiId);
                            emiDict.put("discount",selectedEmiPlan.discount);
                            emiDict.put("principal_amount",selectedEmiPlan.principalAmount);
                            emiDict.put("emi_tenure",selectedEmiPlan.tenure);
                            emiDict.put("total_interest",selectedEmiPlan.totalInterest);
                            emiDict.put("description",selectedEmiPlan.description);
                            emiDict.put("bank_code",bankCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Tapping Pay again before returning does not launch a second payment screen.
                    // The flag becomes true again in onResume and on every failed validation.
                    if (canStartPayment) {

                        canStartPayment = false;

                        // Snapshots of the fields at this moment, copied into the intent below.
                        String access_key = accessKey;
                        String payment_option = paymentOption;
                        String bank_name = bankName;
                        String card_type = cardType;
                        ArrayList<String> selected_coupon = selectedCouponIds;
                        String other_bank_name = otherBankName;
                        String user_agent = userAgent;
                        String device = this.device;
                        int ismobile = isMobile;
                        String iscvv = iscvvFlag;
                        String emi_bank = bankCode;
                        String emi_id = selectedEmiId;
                        String emi_dict = emiDict.toString();

                        // Request code 100 is the only one that onActivityResult handles. The live
                        // counters are passed so the payment screen can continue the same
                        // countdown.
                        Intent pay_intent = new Intent(PWEEmiActivity.this, PWEProcessPaymentActivity.class);
                        pay_intent.putExtra("rem_minutes", remainingMinutes);
                        pay_intent.putExtra("rem_seconds", remainingSeconds);
                        pay_intent.putExtra("current_progress", currentProgress);
                        pay_intent.putExtra("access_key", access_key);
                        pay_intent.putExtra("paymentoption", payment_option);
                        pay_intent.putExtra("bankname", bank_name);
                        pay_intent.putExtra("card_num", encryptedCardNo);
                        pay_intent.putExtra("name_on_card", encryptedCardName);
                        pay_intent.putExtra("cardType", card_type);
                        pay_intent.putExtra("exp_date", encryptedExpiryDate);
                        pay_intent.putExtra("selected_coupon", selected_coupon);
                        pay_intent.putExtra("otherbankname", other_bank_name);
                        pay_intent.putExtra("cvv", encryptedCvv);
                        pay_intent.putExtra("userAgent", user_agent);
                        pay_intent.putExtra("device", device);
                        pay_intent.putExtra("ismobile", ismobile);
                        pay_intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIds);
                        pay_intent.putExtra("iscvv", iscvv);
                        pay_intent.putExtra("flag_save_card", saveCardFlag);
                        // Left empty because this path always pays with a newly typed card rather
                        // than a stored one.
                        pay_intent.putExtra("saved_card_cvv", "");
                        pay_intent.putExtra("card_id", "");
                        pay_intent.putExtra("emi_bank", emi_bank);
                        pay_intent.putExtra("emi_id", emi_id);
                        pay_intent.putExtra("emi_dict", emi_dict);

                        startActivityForResult(pay_intent, 100);
                    }

                } else {
                    // Only the Luhn failure writes an error here. When the number passes but the
                    // form fails, validateCardDetails has already shown its own errors.
                    canStartPayment = true;
                    if(isValidCardNumber(cardNo) == false){
                        cardNumberError.setText("Invalid card number");
                        cardNumberError.setVisibility(View.VISIBLE);}
                }
            } else {
                canStartPayment = true;
                showInternetSnackbar();
            }
        }

        // Three views open the discount codes. When validation fails, the toast text is always
        // shown, and the card-number error is shown only when the validation returned a non-empty
        // text message.
        if (  id == ViewIds.image_apply_discount_forward||  id == ViewIds.text_applied_discount_code_n
                || id == ViewIds.linear_apply_discount_holder_n) {
            JSONObject validation = buildDiscountValidation();
            try {
                if(validation.getBoolean("status") == true){
                    discountCodeService.showDiscountCodes(this);
                }else{
                    String text_error_message = validation.getString("text_error_message");
                    String toast_error_message = validation.getString("toast_error_message");
                    discountCodeService.showMessage(toast_error_message);
                    if(!text_error_message.equals("") && !text_error_message.isEmpty()){
                        cardNumberError.setVisibility(View.VISIBLE);
                        cardNumberError.setText(text_error_message);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clears the applied discount and recomputes, so the amounts and the visible holders
        // return to the uncouponed state.
        if (id == ViewIds.btn_reset_applied_discount_code_n) {
            discountManager.setAppliedDiscount(false, "","","");
            refreshAmounts();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pwe_emi);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize Core Components
        paymentSession = new PaymentPrefs(this);
        discountManager = new AmountCalculator(this);

        paymentModeKey = "emi";
        saveCardCheckBox = (CheckBox) findViewById(ViewIds.check_save_card);
        canStartPayment = true;
        cryptoHelper = new CryptoHelper();
        discountCodeService = new DiscountCodeHelper(this,viewKey, paymentModeKey);
        discountEnabled = false;
        discountCodes = discountCodeService.getDiscountCodes(viewKey);
        // Starts with no applied discount, so refreshAmounts shows the plain amounts.
        discountManager.setAppliedDiscount(false, "","","");

        // Configure Base URL
        baseUrl = paymentSession.getPaymentMode().equals("test") ? "https://testpay.mellalix.in" : "https://pay.mellalix.in";
        // The host is chosen by whether the stored payment mode is "test", and the webservice path
        // is added for both hosts.
        baseUrl += "/webservice/";

        // Toolbar title
        try {
            // An empty merchant name, or any exception while reading it, falls back to the default
            // title.
            String merchantName = paymentSession.getMerchantName();
            if (merchantName.isEmpty() || merchantName.equals("") || merchantName == null) {
                getSupportActionBar().setTitle("Pay with mellalix");
            } else {
                getSupportActionBar().setTitle(paymentSession.getMerchantName());
            }
        } catch (Exception e) {
            getSupportActionBar().setTitle("Pay with mellalix");
        }

        // Set Default Payment State
        paymentOption = "emiview";
        // Static fields keep their values from a previous visit, so they are reset here.
        expiryRequired = 1;
        PaymentConfig.paymentStatus = 0;
        cancelReason = "";

        // Network Receiver Setup


        registerReceiver(connectivityReceiver, new IntentFilter("ConnectivityBroadCast"));



        // Initialize EMI View Components
        popularBanksGrid = (GridView) findViewById(ViewIds.popular_banks_grid);
        // Views for the bank step and for the error texts of each card field.
        bankSearchSpinner = (SearchableSpinner) findViewById(ViewIds.search_spinner);
        noInternetText = (TextView) findViewById(ViewIds.no_internet_text);
        selectedBankText = (TextView) findViewById(ViewIds.txt_selected_bank);
        emiErrorText = (TextView) findViewById(ViewIds.text_emi_option_error);
        cardNumberError = (TextView) findViewById(ViewIds.text_card_no_error);
        nameOnCardError = (TextView) findViewById(ViewIds.text_name_on_card_error);
        expiryMonthError = (TextView) findViewById(ViewIds.text_exp_month_error);
        expiryYearError = (TextView) findViewById(ViewIds.text_exp_year_error);
        cvvError = (TextView) findViewById(ViewIds.text_cvv_error);

        testNotificationHolder = (LinearLayout) findViewById(ViewIds.linear_test_notification_holder);
        emiBanksHolder = (LinearLayout) findViewById(ViewIds.linear_emi_banks_holder);
        emiPlansHolder = (LinearLayout) findViewById(ViewIds.linear_emi_plans_holder);
        emiCreditHolder = (LinearLayout) findViewById(ViewIds.linear_emi_credit_layout_holder);
        noEmiOptionsErrorHolder = (LinearLayout) findViewById(ViewIds.linear_no_emi_options_error);
        saveCardHolder = (LinearLayout)  findViewById(ViewIds.linear_check_save_card_holder);

        //Discount Code Section Start

        appliedDiscountHolder = (LinearLayout) findViewById(ViewIds.linear_applied_discount_code_holder_n);
        applyDiscountHolder = (LinearLayout) findViewById(ViewIds.linear_apply_discount_holder_n);
        // Both the holder and the arrow open the discount codes, and both are handled by the same
        // branch of onClick.
        applyDiscountHolder.setOnClickListener(this);
        applyDiscountHolderLineView = (View) findViewById(ViewIds.view_divider_discount_code);
        applyDiscountButton = (ImageView) findViewById(ViewIds.image_apply_discount_forward);
        availableDiscountCountText = (TextView) findViewById(ViewIds.text_available_discount_count);
        applyDiscountButton.setOnClickListener(this);
        appliedDiscountCodeText = (TextView) findViewById(ViewIds.text_applied_discount_code_n);
        appliedDiscountTypeText = (TextView) findViewById(ViewIds.text_applied_discount_type);
        discountAmountText = (TextView) findViewById(ViewIds.text_discount_amount);
        resetDiscountButton = (ImageView) findViewById(ViewIds.btn_reset_applied_discount_code_n);
        resetDiscountButton.setOnClickListener(this);
        discountCodeHolder = (LinearLayout) findViewById(ViewIds.linear_discount_code_holder);
        discountedAmountText = (TextView) findViewById(ViewIds.text_discounted_amount);
        discountedConvFeeText = (TextView) findViewById(ViewIds.text_discounted_conv_fee);
        discountedAmountHolder = (LinearLayout) findViewById(ViewIds.linear_discounted_amount_holder);
        discountedConvFeeHolder = (LinearLayout) findViewById(ViewIds.linear_discounted_conv_fee_holder);
        amountPayableLabel = (TextView) findViewById(ViewIds.text_amt_payable_label);
        //Discount Code Section End

        if (paymentSession.getPaymentMode().equals("test")) {
            // The test notice follows the same "test" payment mode that selected the host.
            testNotificationHolder.setVisibility(View.VISIBLE);
        } else {
            testNotificationHolder.setVisibility(View.GONE);
        }

        // EMI Plans RecyclerView Setup
        emiPlansLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        emiPlansList = (RecyclerView) findViewById(ViewIds.rv_emi_plans);
        emiPlansList.setLayoutManager(emiPlansLayoutManager);
        // Both lists only grow or shrink through their adapters, so a fixed size skips layout
        // passes.
        emiPlansList.setHasFixedSize(true);

        // Cancel Reasons RecyclerView Setup
        cancelReasonsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cancelReasonsList = (RecyclerView) findViewById(ViewIds.rvCancellationReasons);
        cancelReasonsList.setLayoutManager(cancelReasonsLayoutManager);
        cancelReasonsList.setHasFixedSize(true);

        // Action Buttons Setup
        continueTxnButton = (Button) findViewById(ViewIds.btn_continue_txn);
        continueTxnButton.setOnClickListener(this);
        abortTxnButton = (Button) findViewById(ViewIds.btn_abort_txn);
        abortTxnButton.setOnClickListener(this);

        nextEmiButton = (Button) findViewById(ViewIds.btn_next_emi);
        nextEmiButton.setOnClickListener(this);
        changeBankButton = (Button) findViewById(ViewIds.btn_change_bank);
        changeBankButton.setOnClickListener(this);
        changePlanButton = (Button) findViewById(ViewIds.btn_change_plan);
        changePlanButton.setOnClickListener(this);
        backToOptionsButton = (Button) findViewById(ViewIds.button_back_to_payment_option);
        backToOptionsButton.setOnClickListener(this);

        // Holder Views
        cancelReasonHolder = (LinearLayout) findViewById(ViewIds.linear_cancellation_reason_holder);
        emiHolder = (LinearLayout) findViewById(ViewIds.linear_emi_holder);
        otherReasonField = (EditText) findViewById(ViewIds.edit_other_reason);
        otherReasonHolder = (LinearLayout) findViewById(ViewIds.linear_other_reason_text_holder);
        // Stays hidden until the "Any other reason" path shows it.
        otherReasonHolder.setVisibility(View.GONE);

        // Initialize UI Listeners
        popularBanksGrid.setOnItemClickListener(new EmiBankItemClickListener(this));
        // The grid and the spinner are two ways of picking the same bank, each with its own
        // listener.
        bankSearchSpinner.setOnItemSelectedListener(new EmiSpinnerSelectListener(this));

        // Initialize Amount Displays
        payableAmountText = (TextView) findViewById(ViewIds.text_payble_amt_pay_options);
        convenienceFeeText = (TextView) findViewById(ViewIds.txt_conv_fee);
        totalPaymentAmountText = (TextView) findViewById(ViewIds.text_total_payment_amount);

        // Root Layout Setup
        rootLayout = (LinearLayout) findViewById(ViewIds.linear_root_pwenet);
        sessionProgressBar = (ProgressBar) findViewById(ViewIds.txn_session_progress_bar);

        // Cancel Transaction Button
        cancelTxnButton = (Button) findViewById(ViewIds.button_cancel_txn_pwe_net_banking);
        cancelTxnButton.setOnClickListener(this);

        // Reset Transaction Preferences
        SharedPreferences sharedPref = getSharedPreferences("txn_timeout_pref", 0);
        // Clears any expiry flag left by an earlier session; otherwise the check in onResume would
        // end this screen straight away.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("is_txn_session_expire", false);
        editor.commit();

        // Initialize Progress Dialog
        progressDialog = new ProgressDialog(this, StyleResIds.PweProgressDialogTheme);
        // Not cancellable, so a back press cannot dismiss it while a request is in flight.
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Date/Time Initialization
        Calendar calendar = Calendar.getInstance();
        // Read once, so the expiry checks use the date on which the screen opened.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1; // Calendar months are 0-indexed

        // Populate Year List (Current + 50 years)
        yearOptions.add("None");
        // From the current year Y to Y+50 inclusive: 51 years after "None", 52 entries in all.
        for (int i = currentYear; i <= currentYear + 50; i++) {
            yearOptions.add(Integer.toString(i));
        }

        // Populate Month List
        monthOptions.add("None");
        // Positions 1 to 12 equal the month numbers, which the Pay branch and validateCardDetails
        // depend on.
        monthOptions.add("Jan (01)");
        monthOptions.add("Feb (02)");
        monthOptions.add("Mar (03)");
        monthOptions.add("Apr (04)");
        monthOptions.add("May (05)");
        monthOptions.add("June (06)");
        monthOptions.add("July (07)");
        monthOptions.add("Aug (08)");
        monthOptions.add("Sep (09)");
        monthOptions.add("Oct (10)");
        monthOptions.add("Nov (11)");
        monthOptions.add("Dec (12)");

        // Initialize Credit Card Form Fields
        cvvField = (EditText) findViewById(ViewIds.edit_credit_cvv_number);
        nameOnCardField = (EditText) findViewById(ViewIds.edit_name_credit_card);
        cardNumberField = (EditText) findViewById(ViewIds.edit_credit_card_number);
        monthSpinner = (Spinner) findViewById(ViewIds.spinn_exp_month);
        yearSpinner = (Spinner) findViewById(ViewIds.spin_exp_yr);
        payCreditCardButton = (Button) findViewById(ViewIds.button_pay_credit_card_opt);
        totalEmiAmountText = (TextView) findViewById(ViewIds.txt_total_emi_amount);
        payCreditCardButton.setOnClickListener(this);

        // A cosmetic offset for the year drop-down.
        yearSpinner.setDropDownVerticalOffset(30);


            // Initialize Spinner Adapters
            yearAdapter = new PaymentSpinnerAdapter(this, yearOptions, "Year");
            // Each adapter receives its list and a label for the spinner.
            yearSpinner.setAdapter(yearAdapter);
            monthAdapter = new PaymentSpinnerAdapter(this, monthOptions, "Month");
            monthSpinner.setAdapter(monthAdapter);

            // Set Up Form Field Listeners
            cardNumberField.addTextChangedListener(new CardNumberWatcher(this));
            // These watchers react as the card number and CVV are typed.
            cvvField.addTextChangedListener(new CvvTextWatcher(this));

            // Initialize Card Types List
            int iconResId = DrawableIds.amex_icon;
            // Each entry holds a scheme name, a prefix regex, an icon and a flag. For example,
            // amex matches 34 or 37 followed by at least five more digits, so "3712345" matches
            // and "371234" does not. The flag is true for every scheme except unionpay. Schemes
            // can overlap; for instance "5019" fits both dankort's pattern and the first branch of
            // maestro's.
            ItemInfo amex = new ItemInfo("amex", "^3[47][0-9]{5,}$", iconResId, true);
            cardTypes.add(amex);

            iconResId = DrawableIds.debit_icon;
            ItemInfo visa = new ItemInfo("visa", "^4[0-9]{6,}$", iconResId, true);
            cardTypes.add(visa);

            iconResId = DrawableIds.ic_master_card_icon;
            ItemInfo mastercard = new ItemInfo("mastercard", "^(5[1-5]|2[2-7])[0-9]{5,}$", iconResId, true);
            cardTypes.add(mastercard);

            iconResId = DrawableIds.discover_icon;
            ItemInfo discover = new ItemInfo("discover", "^6(?:011|5[0-9]{2})[0-9]{3,}$", iconResId, true);
            cardTypes.add(discover);

            iconResId = DrawableIds.diners_club_icon;
            ItemInfo dinersClub = new ItemInfo("dinersclub", "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$", iconResId, true);
            cardTypes.add(dinersClub);

            iconResId = DrawableIds.maestro_icon;
            ItemInfo maestro = new ItemInfo("maestro", "^(5018|5020|5038|6304|6031|6220|6759|676[1-3])\\d*", iconResId, true);
            cardTypes.add(maestro);

            iconResId = DrawableIds.elo_icon;
            ItemInfo elo = new ItemInfo("elo", "^(4011|4312|4389|4514|4573|4576|5041|5066|5067|509|6362|6363|650|6516|6550)\\d*", iconResId, true);
            cardTypes.add(elo);

            iconResId = DrawableIds.visa_electron;
            ItemInfo visaElectron = new ItemInfo("visaelectron", "^(4026|417500|4405|4508|4844|4913|4917)\\d*", iconResId, true);
            cardTypes.add(visaElectron);

            iconResId = DrawableIds.elo_icon;
            ItemInfo forbrugsforeningen = new ItemInfo("forbrugsforeningen", "^(600)\\d*", iconResId, true);
            cardTypes.add(forbrugsforeningen);

            iconResId = DrawableIds.dankort_icon;
            ItemInfo dankort = new ItemInfo("dankort", "^(5019)\\d*", iconResId, true);
            cardTypes.add(dankort);

            iconResId = DrawableIds.rupay_icon;
            ItemInfo rupay = new ItemInfo("rupay", "^(508[5-9]|60(6|7)[0-9]|608[0-5]|65(2|3)[0-9])\\d*", iconResId, true);
            cardTypes.add(rupay);

            iconResId = DrawableIds.union_pay_icon;
            ItemInfo unionPay = new ItemInfo("unionpay", "^(62|88)\\d*", iconResId, false);
            cardTypes.add(unionPay);

            iconResId = DrawableIds.jcb_icon;
            ItemInfo jcb = new ItemInfo("jcb", "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$", iconResId, true);
            cardTypes.add(jcb);


        // UI Selection
        showBankSelection();
        // Quotes are removed from the stored reason text and it is split on commas, so a reason
        // that itself contains a comma becomes two entries. Each entry's id is its index: "a,b"
        // gives ids 0 and 1, and "Any other reason" gets id 2.
        if(paymentSession.getCReasonEnabled() == 1)
        {
            cancelEnabled = 1;
            String reasonsString = AppUtils.readCancelReasons(paymentSession,"[","","]","");
            reasonsString = reasonsString.replace("\"","");
            String[] res = reasonsString.split(",");

            cancelReasons = new ArrayList<>();
            int i=0;
            while(i<res.length){
                cancelReasons.add(new Result(i,res[i],false));
                i++;
            }
            cancelReasons.add(new Result(res.length,"Any other reason",false));

            // Set up the adapter
            cancelReasonAdapter = new CancelReasonAdapter(cancelReasons,getApplicationContext(),this);
            cancelReasonsList.setAdapter(cancelReasonAdapter);

            // Selections in the reasons list are reported through this listener.
            cancelReasonAdapter.listener = new EmiOptionSelectListener(this);
        }else{
            cancelEnabled = 0;
        }

        // Animate the no-internet notice
        Animation anim = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        // Restarts the animation from its beginning on the notice, whether or not the notice is
        // visible.
        anim.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(anim);

        Intent intent = getIntent();
        // Countdown values from the launching screen; if they are missing they default to 0.
        selectedCouponIds = intent.getStringArrayListExtra("selectedCouponIdList");
        remainingMinutes = intent.getIntExtra("rem_minutes", 0);
        remainingSeconds = intent.getIntExtra("rem_seconds", 0);
        currentProgress = intent.getIntExtra("current_progress", 0);
        savedCardFlag = intent.getIntExtra("saved_card_flag", 0);

        // The save-card option appears only when the caller passes saved_card_flag 1.
        if(savedCardFlag == 1){
            saveCardHolder.setVisibility(View.VISIBLE);
        }else{
            saveCardHolder.setVisibility(View.GONE);
        }

        // Static flags are reset so a previous instance cannot leak retry or continue state into
        // this one.
        retryDialogState = 0;
        continueSameTxn = 0;
        displayEnabled = 1;
        menuReady = 0;

        saveCardCheckBox.setOnCheckedChangeListener(
                new EmiCheckboxListener(this));

        // Started after the counters are restored from the intent, so the first tick already uses
        // them.
        startTimers();

        // Sets payableTotal, which the fetch below sends as the amount.
        refreshAmounts();

        // Starts the EMI-option fetch.
        new PaymentUpdateTask().execute();

    }

    @Override
    public void onPause() {
        SharedPreferences sharedPref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("is_app_minimize", true);
        editor.commit();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Allows Pay again after returning from the payment screen. If the session expired in the
        // meantime, the stored flag ends this screen at once.
        canStartPayment = true;
        SharedPreferences sharedPref = getSharedPreferences("txn_timeout_pref", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("is_app_minimize", false);
        editor.commit();

        boolean isTxnTimeOut = sharedPref.getBoolean("is_txn_session_expire", false);
        if (isTxnTimeOut)
            endOnSessionTimeout();

        super.onResume();
    }

    /**
     * doInBackground runs on a worker thread. It posts ShowProgressRunnable to the UI thread and
     * enqueues getEmiOptions with the access key and payableTotal converted by Double.toString,
     * for example 1500.0 becomes "1500.0". It returns null immediately, and the reply arrives
     * later in EmiFetchCallback rather than in onPostExecute.
     */
    public class PaymentUpdateTask extends AsyncTask<String, Void, String> {
        // The screen this task fetches for, as EmiFetchCallback and ShowProgressRunnable read it.
        public final PWEEmiActivity activity = PWEEmiActivity.this;


        public PaymentUpdateTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override

        public String doInBackground(String... urls) {


            runOnUiThread(new ShowProgressRunnable(this));

            accessKey = paymentSession.getMerchantAccessKey();

            // Unlike sendCancelRequest, this uses a plain Retrofit builder and does not get one
            // from AppUtils.
            Retrofit.Builder requestBuilder = new Retrofit.Builder();
            requestBuilder.baseUrl(baseUrl);
            PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
            String amount = Double.toString(payableTotal);
            api.getEmiOptions(accessKey, amount).enqueue(new EmiFetchCallback(this));

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Builds a new adapter over emiPlans each time it is called. showPlanSelection calls it, so
     * the plan list is rebuilt every time the plan step opens.
     */
    public void setupEmiPlanList() {
        emiPlanAdapter = new EmiPlanAdapter(emiPlans, this);
        emiPlansList.setAdapter(emiPlanAdapter);
        emiPlanAdapter.listener = new EmiPlanListener()
        {
        };
    }

    /**
     * The plan list's listener; EmiPlanAdapter stores the tapped plan in activity and shows its
     * total there.
     */
    public class EmiPlanListener implements EmiPlanClickListener {
        /**
         * The screen this listener belongs to.
         */
        public final PWEEmiActivity activity = PWEEmiActivity.this;
    }

    /**
     * Computes the amounts and shows them, then stores the final total in payableTotal. With no
     * coupon applied, the shown payable amount and the total both come from
     * getPayableAmount(paymentModeKey), and the fee from getConvenienceFee. With a coupon, the
     * original transaction amount is shown and the label becomes "Transaction Amount".
     */
    public final void refreshAmounts()
    {
        float convenienceAmount = 0;
        float payableAmount = discountManager.getPayableAmount(paymentModeKey);
        float discountAmount = 0;
        float discountedAmount = 0;
        float totalPaymentAmount = 0;
        float discountedConvFeeAmount = 0;
        String couponCode = "";
        String amountLabel = "Payable Amount";
        // Wraps the stored discount type in parentheses with a leading space, for example " (X)".
        String appliedDiscountType = AppUtils.newBuilder(" (").append(paymentSession.getAppliedDiscountType()).append(")").toString();
        boolean couponApplied = false;

        // onCreate leaves discountEnabled false, so unless it is changed, the else branch hides
        // the whole discount section.
        if(discountEnabled)
        {
            discountCodeHolder.setVisibility(View.VISIBLE);
            availableDiscountCountText.setText(AppUtils.newBuilder("").append(discountCodes.size()).append(" discount code available").toString());
            if(paymentSession.isDiscountCouponApplied())
            {
                appliedDiscountHolder.setVisibility(View.VISIBLE);
                discountedConvFeeHolder.setVisibility(View.VISIBLE);
                discountedAmountHolder.setVisibility(View.VISIBLE);
                applyDiscountHolder.setVisibility(View.GONE);
                // With a coupon, every figure is read with viewKey, and couponApplied keeps the
                // fallback below from overwriting them.
                payableAmount = discountManager.originalTransactionAmount;
                couponCode = paymentSession.getAppliedCouponCode()+" Applied";
                discountAmount = discountManager.getDiscountAmount(viewKey);
                discountedAmount = discountManager.getDiscountedAmount(viewKey);
                totalPaymentAmount = discountManager.getTotalAmount(viewKey);
                discountedConvFeeAmount = discountManager.getDiscountedConvFee(viewKey);
                amountLabel = "Transaction Amount";
                couponApplied = true;
            }
            else
            {
                appliedDiscountHolder.setVisibility(View.GONE);
                discountedConvFeeHolder.setVisibility(View.GONE);
                discountedAmountHolder.setVisibility(View.GONE);
                applyDiscountHolder.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            applyDiscountHolder.setVisibility(View.GONE);
            appliedDiscountHolder.setVisibility(View.GONE);
            discountCodeHolder.setVisibility(View.GONE);
            applyDiscountHolderLineView.setVisibility(View.GONE);
        }

        if(!couponApplied)
        {
            // Without an applied coupon the total is the original payable amount plus its fee
            totalPaymentAmount = discountManager.getPayableAmount(paymentModeKey);
            convenienceAmount = discountManager.getConvenienceFee(paymentModeKey);
        }


        // The same formatter handles every amount; only the prefix builder differs, such as " "
        // here and "- " for the discount.
        payableAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", payableAmount));
        //Set Conv Fee
        if(convenienceAmount == 0)
        {
            // Hidden when the fee is exactly 0, and the coupon path always leaves it at 0.
            convenienceFeeText.setVisibility(View.GONE);
        }
        else
        {
            convenienceFeeText.setVisibility(View.VISIBLE);
            StringBuilder feeText = AppUtils.newBuilder("");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, feeText, " ", convenienceAmount);
            AppUtils.appendAndSetText(feeText, " ( Convenience fee )", convenienceFeeText);
        }
        appliedDiscountCodeText.setText(couponCode);
        appliedDiscountTypeText.setText(appliedDiscountType);
        // Always written. Without a coupon it shows 0 inside a holder that is already hidden.
        discountAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder("- "), " ", discountAmount));
        // Without a coupon this stays 0, so the holder is hidden here even though the coupon
        // branch above may have made it visible.
        if(discountedConvFeeAmount == 0)
        {
            discountedConvFeeText.setVisibility(View.GONE);
            discountedConvFeeHolder.setVisibility(View.GONE);
        }
        else
        {
            discountedConvFeeText.setVisibility(View.VISIBLE);
            StringBuilder convFeeText = AppUtils.newBuilder("+ ");
            AppUtils.appendAmount(getApplicationContext(), StringResourceIds.rupees, convFeeText, " ", discountedConvFeeAmount);
            AppUtils.appendAndSetText(convFeeText, "", discountedConvFeeText);
        }
        discountedAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", discountedAmount));

        //Total Transaction Amount
        totalPaymentAmountText.setText(AppUtils.formatAmount(getApplicationContext(), StringResourceIds.rupees, AppUtils.newBuilder(" "), " ", totalPaymentAmount));
        // The button text is fixed and carries no amount.
        payCreditCardButton.setText(" Pay ");
        amountPayableLabel.setText(amountLabel);

        // Only this line changes payableTotal, so any later fetch sends the most recently computed
        // total.
        payableTotal = totalPaymentAmount;
    }

    /**
     * Ends the screen only while it is in the foreground. When the app is minimised, the expiry
     * flag that updateSessionTimer(true) already stored makes onResume end it instead.
     */
    public void handleSessionLapse() {
        SharedPreferences sharedPref = getSharedPreferences("txn_timeout_pref", 0);
        sharedPref.edit();

        boolean isMinimize = sharedPref.getBoolean("is_app_minimize", false);
        if (!isMinimize) {
            // Setting retryCount to 0 stops the session task from counting down any further.
            setTimerRunning(false);
            endOnSessionTimeout();
        }
    }

    /**
     * isFinish true stores the expiry flag and then calls handleSessionLapse. Otherwise the title
     * shows zero-padded time, so 4 minutes 7 seconds becomes " 04:07 ". Every menu access waits
     * for menuReady, because optionsMenu is null before the menu is created.
     */
    public final void updateSessionTimer(boolean isFinish) {
        MenuItem sessionItem = null;
        if (menuReady == 1)
            sessionItem = optionsMenu.findItem(ViewIds.menu_txn_session_time);

        if (isFinish) {
            if (menuReady == 1)
                sessionItem.setTitle("Session Expired !");

            SharedPreferences sharedPref = getSharedPreferences("txn_timeout_pref", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("is_txn_session_expire", true);
            editor.commit();
            handleSessionLapse();
        } else {
            String txtMinutes = Integer.toString(remainingMinutes);
            String txtSeconds = Integer.toString(remainingSeconds);
            if (txtMinutes.length() == 1)
                txtMinutes = AppUtils.concat("0", txtMinutes);
            if (txtSeconds.length() == 1)
                txtSeconds = AppUtils.concat("0", txtSeconds);
            if (menuReady == 1)
                sessionItem.setTitle(" " + txtMinutes + ":" + txtSeconds + " ");
        }
    }

    /**
     * Static entry point for callers that hold only the activity reference.
     */
    public static void showNoInternet(PWEEmiActivity activity){ activity.showInternetSnackbar(); }

    /**
     * Checks in this order: card number, name, expiry, then CVV, and returns false at the first
     * group that fails. In the expiry group, the year and month errors are evaluated together, so
     * both can show at once.
     */
    public boolean validateCardDetails() {
        if (cardNumberField.getText().toString().isEmpty()) {
            cardNumberError.setVisibility(View.VISIBLE);
            cardNumberError.setText("Enter card number");
            return false;
        } else {
            cardNumberError.setVisibility(View.GONE);
        }
        if (nameOnCardField.getText().toString().isEmpty()) {
            nameOnCardError.setText("Enter name");
            nameOnCardError.setVisibility(View.VISIBLE);
            return false;
        } else {
            nameOnCardError.setVisibility(View.GONE);
        }
        boolean v = false;
        int month = monthSpinner.getSelectedItemPosition();
        String yearText = yearSpinner.getSelectedItem().toString();
        // "None" as the year or position 0 as the month counts as no selection.
        if (yearText.equals("None") || month <= 0) {
            if (yearText.equals("None")) {
                expiryYearError.setText("Select expiry year");
                expiryYearError.setVisibility(View.VISIBLE);
            } else {
                expiryYearError.setVisibility(View.GONE);
            }
            if (month <= 0) {
                expiryMonthError.setText("Select expiry month");
                expiryMonthError.setVisibility(View.VISIBLE);
            } else {
                expiryMonthError.setVisibility(View.GONE);
            }
            v = false;
        } else {
            // parseInt is reached only when the text is not "None", so it is one of the generated
            // year strings.
            int year = Integer.parseInt(yearText);
            // A date in the current year is rejected only when its month is before the current
            // one. With current month 6 of year Y: (Y, 5) shows the month error, while (Y, 6) and
            // (Y+1, 1) pass.
            if (year <= currentYear && month < currentMonth) {
                if (year < currentYear) {
                    expiryYearError.setText("Select valid year");
                    expiryYearError.setVisibility(View.VISIBLE);
                } else {
                    expiryYearError.setVisibility(View.GONE);
                }
                expiryMonthError.setText("Select valid month");
                expiryMonthError.setVisibility(View.VISIBLE);
                v = false;
            } else {
                expiryYearError.setVisibility(View.GONE);
                expiryMonthError.setVisibility(View.GONE);
                v = true;
            }
        }
        if (!v) return v;
        // CVV is checked only when expiryRequired is not 0. It must contain a digit, must not be
        // empty and must be at least 3 characters.
        if (expiryRequired != 0) {
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(cvvField.getText().toString());
            if (matcher.find()) {
                cvvError.setVisibility(View.GONE);
            } else {
                cvvError.setText("Enter valid CVV number");
                cvvError.setVisibility(View.VISIBLE);
                return false;
            }
            if (cvvField.getText().toString().isEmpty()) {
                cvvError.setText("Enter CVV number");
                cvvError.setVisibility(View.VISIBLE);
                return false;
            } else if (cvvField.getText().toString().length() < 3) {
                cvvError.setText("Invalid CVV number");
                cvvError.setVisibility(View.VISIBLE);
                return false;
            } else {
                cvvError.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Passes at once when reasons are disabled. With "other reason" active, the typed text becomes
     * cancelReason and must be non-empty; otherwise cancelReason must already hold a selected
     * reason. Errors go to the field or to a toast respectively.
     */
    public boolean validateCancelReason() {

        if(paymentSession.getCReasonEnabled() == 1){
            boolean status = true;
            if(otherReasonEnabled){
                cancelReason = otherReasonField.getText().toString();
                if(cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    otherReasonField.setError("Please enter reason.");
                    status = false;
                }
            }else{
                if(cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                    status = false;
                }
            }
            return status;
        }else{
            return true;
        }
    }

    /**
     * Returns a JSON object with status, toast_error_message and text_error_message. Checks run in
     * order: no codes, empty card number, then a Luhn failure. The card-number error is hidden
     * only on success; on failure, onClick decides what to show.
     */
    public JSONObject buildDiscountValidation() {
        boolean status = false;
        String toast_message = "", sub_message = "";
        String cardNo = cardNumberField.getText().toString().replaceAll("-", "");
        JSONObject response = new JSONObject();
        if(discountCodes.size() < 1){
            toast_message = "Discount codes are not available for this payment mode";
        }else if(cardNo == null || cardNo.isEmpty() || cardNo.equals("")){
            toast_message = "Please enter card number before applying discount code";
            sub_message = "Enter card number";
        }else if(isValidCardNumber(cardNo) == false){
            toast_message = "Please enter valid card number before applying discount code";
            sub_message = "Invalid card number";
        }else{
            status = true;
        }
        if(status){
            cardNumberError.setVisibility(View.GONE);
        }

        try{
            response.put("status",status);
            response.put("toast_error_message",toast_message);
            response.put("text_error_message",sub_message);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * true shows the EMI layout and hides the reasons panel; false does the reverse.
     */
    public final void toggleCancellationView(boolean showEmiLayout) {
        if (showEmiLayout) {
            emiHolder.setVisibility(View.VISIBLE);
            cancelReasonHolder.setVisibility(View.GONE);
        } else {
            emiHolder.setVisibility(View.GONE);
            cancelReasonHolder.setVisibility(View.VISIBLE);
        }
    }

    // Luhn checksum
    public boolean isValidCardNumber(String cardNo) {
        // Every second digit from the right is doubled, and 10 to 18 become 1 to 9 through %10+1.
        // For "79927398713", the digits 1, 8, 3, 2, 9 become 2, 7, 6, 4, 9, the total is 70, and
        // 70 % 10 == 0 gives true. An empty string totals 0 and returns true, which is why callers
        // check for emptiness separately. Any non-digit makes parseInt throw, and that returns
        // false.
        try {
            int tot = 0;
            int[] cno = new int[cardNo.length()];
            for (int i = 0; i < cardNo.length(); i++) {
                cno[i] = Integer.parseInt(cardNo.substring(i, i + 1));
            }
            for (int i = cno.length - 2; i >= 0; i -= 2) {
                int temp = cno[i];
                temp = temp * 2;
                if (temp > 9) {
                    temp = (temp % 10) + 1;
                }
                cno[i] = temp;
            }

            for (int i = 0; i < cno.length; i++) {
                tot += cno[i];
            }
            return (tot % 10) == 0;
        } catch (Throwable ne) {
            return false;
        }
    }

    /**
     * Hides every step and its buttons, shows the message, and clears the bank, EMI total and
     * change-bank texts, so no stale selection stays visible.
     */
    public void showEmiError(String error){
        emiBanksHolder.setVisibility(View.GONE);
        emiCreditHolder.setVisibility(View.GONE);
        payCreditCardButton.setVisibility(View.GONE);
        changePlanButton.setVisibility(View.GONE);
        emiPlansHolder.setVisibility(View.GONE);
        changeBankButton.setVisibility(View.GONE);
        noEmiOptionsErrorHolder.setVisibility(View.VISIBLE);
        emiErrorText.setText(error);
        selectedBankText.setText("");
        totalEmiAmountText.setText("");
        changeBankButton.setText("");

    }

    /**
     * The session task counts down only while PaymentConfig.retryCount is 1, so this switch pauses
     * or resumes the countdown.
     */
    public void setTimerRunning(boolean isRunning)
    {
        if (isRunning)
            PaymentConfig.retryCount = 1;
        else
            PaymentConfig.retryCount = 0;
    }

    /**
     * Both tasks run on background Timer threads and only post to the main-thread handlers, so all
     * counter changes and view updates happen on the main thread.
     */
    public void startTimers() {
        // Session Timer
        sessionTimerTask = new TimerTask() {
            @Override
            public void run() { sessionHandler.post(new Runnable() {
                    @Override
                    public void run() { if(remainingMinutes == 0 && remainingSeconds == 0){
                        if(menuReady == 1)
                            optionsMenu.findItem(ViewIds.menu_txn_session_time).setTitle("Session cancelled");
                        sessionTimer.cancel();
                    }
                    // Each tick removes one second. With minutes at 0, the first decrement does
                    // it. Otherwise a non-zero second is decremented, or 0 seconds wraps, so 1:00
                    // becomes 0:59 and sessionTicks is incremented. Example: 0:01 becomes 0:00 and
                    // the finish path follows.
                    if(PaymentConfig.retryCount == 1 )
                    { if(remainingMinutes == 0 && PaymentConfig.retryCount == 1)
                        remainingSeconds--;
                        if(remainingSeconds >0 && remainingMinutes >0)
                            remainingSeconds--;
                        else if(remainingSeconds == 0 && remainingMinutes > 0){
                            remainingSeconds = 59;
                            remainingMinutes--;
                            sessionTicks++;
                        }
                        // When the countdown reaches 0:0, the finish path ends or defers the
                        // session; while displayEnabled is 0, only the Timer is cancelled.
                        if(remainingMinutes == 0 && remainingSeconds == 0){
                            if(displayEnabled == 1){
                                updateSessionTimer(true);
                            }
                            sessionTimer.cancel();
                        }
                        else {
                            if(displayEnabled == 1)
                                updateSessionTimer(false);

                        }
                    }
                    }
                });
            }
        };
        // The first tick runs immediately, then one follows every 1000 ms.
        sessionTimer.scheduleAtFixedRate(sessionTimerTask, 0, 1000);

        // Progress Bar Timer
        progressTimerTask = new TimerTask() {
            @Override
            public void run() { progressHandler.post(new Runnable() {
                    @Override public void run() {
                        // 105 is the stop marker written by saveAndResetProgress. The bar stops
                        // growing at 100, but the Timer keeps running until it is cancelled.
                        if(currentProgress == 105){
                            progressTimer.cancel();
                        }
                        if(currentProgress<=99){
                            sessionProgressBar.setProgress(currentProgress);
                            currentProgress++;
                        }
                    }
                });
            }
        };
        // The period in milliseconds is PaymentConfig.timeoutCentis; each tick moves the bar by
        // one step.
        progressTimer.scheduleAtFixedRate(progressTimerTask, 0, PaymentConfig.timeoutCentis);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            try {
                saveAndResetProgress();
                String result = data.getStringExtra("result");
                if (result.equals("invalid_input_data")) {
                    remainingMinutes = data.getIntExtra("rem_minutes", 0);
                    remainingSeconds = data.getIntExtra("rem_seconds", 0);
                    currentProgress = data.getIntExtra("rem_progress", 0);

                    continueSameTxn = 1;
                    // Counters that came back exhausted go straight to the finish path and do not
                    // start timers.
                    if(remainingMinutes <= 0 && remainingSeconds <= 0){
                        updateSessionTimer(true);
                    }
                    else {
                        displayEnabled = 1;
                        // The old timers are cancelled here, as the zeroed counters are restored
                        // before their next tick; cancelled Timers cannot be reused, so fresh ones
                        // are created before restarting.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResourceIds.menu_pwe_debit_atm_pin, menu);
        optionsMenu = menu;
        menuReady = 1;
        return true;
    }

    @Override
    public void onDestroy() {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        sessionTimer.cancel();
        // The dialog and the receiver are released here; the catch ignores any exception thrown
        // while doing so.
        progressTimer.cancel();
        try {
            if( progressDialog != null ) {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            if(connectivityReceiver != null)
                unregisterReceiver(connectivityReceiver);
        } catch (Exception ignored) { }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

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

    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 11;
        PaymentConfig.emiScreen = this;
        super.onStart();
    }

    /**
     * Builds new adapters over the current bank lists, then shows the bank step.
     */
    public final void showNetBankingOptions() {
        popularBankAdapter = new EmiPopularBankAdapter(this, netBankingItems);
        popularBanksGrid.setAdapter(popularBankAdapter);
        netBankingAdapter = new NetBankingAdapter(this,LayoutResIds.item_netbanking_child, netBankingChildItems);
        bankSearchSpinner.setAdapter(netBankingAdapter);
        showBankSelection();
    }

    /**
     * State 1 asks the user to retry the cancel request; Ok sends it again with the current
     * cancelType if the reason still validates, and state 1 is not reset here. State 2 is cleared
     * first, and its Ok ends the screen as user_cancelled with a connection error message.
     */
    public final void showRetryDialogs() {

        if (retryDialogState == 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PWEEmiActivity.this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Please retry ");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean isValid = validateCancelReason();

                    if (isValid){
                        sendCancelRequest(PWEEmiActivity.this);
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alertDialogBuilder.show();
        }


        if (retryDialogState == 2) {
            retryDialogState = 0;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PWEEmiActivity.this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Failed");
            alertDialogBuilder.setMessage("Please check your internet connection !");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject failure_resp = new JSONObject();
                    try {
                        failure_resp.put("error", "This transaction is dropped because weak internet connection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent respIntent = new Intent().putExtra("result", "user_cancelled");
                    respIntent.putExtra("payment_response", failure_resp.toString());

                    setResult(RESULT_CANCELED, respIntent);
                    finish();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Zeroes the counters so the timers stop, then returns "txn_session_timeout" with an error
     * body to the caller.
     */
    public void endOnSessionTimeout() {
        saveAndResetProgress();
        JSONObject body = new JSONObject();
        try {
            body.put("error", "Transaction timeout.");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent respIntent = new Intent().putExtra("result", "txn_session_timeout");
        respIntent.putExtra("payment_response", body.toString());
        setResult(RESULT_CANCELED, respIntent);
        finish();
    }

    /**
     * Resets to the first step, hides every later step and its buttons, and prompts for a bank.
     */
    public void showBankSelection() {
        emiCreditHolder.setVisibility(View.GONE);
        emiPlansHolder.setVisibility(View.GONE);
        payCreditCardButton.setVisibility(View.GONE);
        changeBankButton.setVisibility(View.GONE);
        changePlanButton.setVisibility(View.GONE);
        emiBanksHolder.setVisibility(View.VISIBLE);
        selectedBankText.setText("Select bank");
    }

    /**
     * Shows the plan step with a change-bank button, clears the previous EMI total, and rebuilds
     * the plan list.
     */
    public void showPlanSelection(){
        emiBanksHolder.setVisibility(View.GONE);
        emiCreditHolder.setVisibility(View.GONE);
        payCreditCardButton.setVisibility(View.GONE);
        changePlanButton.setVisibility(View.GONE);
        changeBankButton.setText("Change bank");
        emiPlansHolder.setVisibility(View.VISIBLE);
        changeBankButton.setVisibility(View.VISIBLE);
        AppUtils.appendAndSetText(AppUtils.newBuilder("Bank : "), selectedBankName, selectedBankText);
        totalEmiAmountText.setText("");
        setupEmiPlanList();
    }

    /**
     * Both callbacks are empty, so the snackbar only displays the message.
     */
    public final void showInternetSnackbar() {
        AppUtils.showSnackbar(rootLayout, "No Internet Connection !", 0, -1).addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

        });
    }

    /**
     * The dialog closes even when the reason check fails, so the user stays on the screen with the
     * reason error and can try again.
     */
    public final void showCancelConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you really want to cancel the transaction ?");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isValid = validateCancelReason();
                if (isValid) {
                    cancelType = 1;
                    sendCancelRequest(PWEEmiActivity.this);
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Example: at 3:25 with progress 40, the saved values become 3, 25 and 40, and the live values
     * become 0, 0 and 105. The next session tick sees 0:0 and cancels, and the next progress tick
     * sees 105 and cancels. A second call copies the zeroed values over the saved ones.
     */
    public void saveAndResetProgress() {
        displayEnabled = 0;
        savedMinutes = remainingMinutes;
        savedSeconds = remainingSeconds;
        savedProgress = currentProgress;

        remainingMinutes = 0;
        remainingSeconds = 0;
        currentProgress = 105;
    }

}
