/*
 * Runs the net-banking step of a payment flow. It reads a cached bank list, shows popular banks in
 * a grid and all banks in a searchable spinner, and hands the chosen bank, the coupon ids and the
 * remaining session time to PWEProcessPaymentActivity. A one-second countdown in the toolbar and a
 * progress bar run on java.util.Timer threads, and each tick is posted back to the main thread.
 * The live time sits in static fields, and saveTimerState snapshots it before zeroing it. The
 * "txn_timeout_pref" flags written in onPause, onResume and updateTimeoutDisplay decide whether a
 * timeout ends the screen at once or waits until it returns to the foreground. Cancelling can
 * require a reason and sends a cancel request, and every exit reports to the caller through
 * setResult with a "result" extra.
 */
package com.mellalix.payment.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.OtherBankAdapter;
import app.adapters.CancelReasonAdapter;
import app.adapters.PopularBankAdapter;

import app.api.PaymentApi;

import app.util.AppUtils;

import app.ids.AnimationResIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.NetBankingCallback;
import app.ids.NetBankingSelectListener;
import app.ids.NetBankingSnackbarCallback;
import app.ids.StringResourceIds;
import app.ids.StyleResIds;
import app.ids.ViewIds;

import app.payment.Credential;
import app.payment.Group;
import app.payment.Option;
import app.payment.PaymentConfig;
import app.payment.Result;

import app.prefs.PaymentPrefs;

import app.payment.AmountCalculator;
import app.payment.DiscountCodeHelper;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import listfilter.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A single onClick serves every clickable view that initView wires to this, and it dispatches on
 * the view id.
 */
public class PWENetBankingActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Preference wrapper read for the merchant key and name, the payment mode, the cancel-reason
     * settings and the discount state. It is created in onCreate before initializeVars and
     * initView, which both read it.
     */
    public PaymentPrefs session;

    /**
     * Coupon ids from the starting intent. launchPaymentActivity passes them on to the processing
     * screen.
     */
    public ArrayList<String> selectedCouponIds;

    /**
     * Runs the one-second countdown started in startTimers. It is cancelled when the time reaches
     * zero and in onDestroy.
     */
    public Timer countdownTimer = new Timer();

    /**
     * Advances progressBar. It cancels itself once currentProgress is 105, a value only
     * saveTimerState sets.
     */
    public Timer progressTimer = new Timer();

    public TextView convFeeText, payableAmountText;

    public Button cancelTxnButton;

    public Button continueButton;

    public ProgressBar progressBar;

    public Button abortButton;

    public ProgressDialog progressDialog;

    public RecyclerView cancellationReasonsList;

    public LinearLayoutManager layoutManager;

    public CancelReasonAdapter reasonAdapter;

    public LinearLayout cancellationReasonHolder;

    public LinearLayout netBankingViewHolder;

    public LinearLayout otherReasonHolder;

    /**
     * Set to 1 in onCreate when cancel reasons are enabled. The cancel button then opens the
     * reason list instead of going straight to the confirmation dialog.
     */
    public int reasonMode;

    /**
     * When true, validateCancelReason takes the reason from the free-text field instead of
     * cancelReason.
     */
    public boolean isOtherReason;

    public EditText otherReasonInput;

    /**
     * Static and reset to empty in every onCreate. validateCancelReason requires it to be
     * non-empty when reasons are enabled, and submitRequest sends it.
     */
    public static String cancelReason = "";

    /**
     * Spinner contents: a placeholder at index 0, then the options of every category, so popular
     * banks appear here as well.
     */
    public ArrayList<Option> otherBanks;

    public SearchableSpinner otherBanksSpinner;

    public TextView noInternetText;

    public String selectedBankCode = null;

    public String accessKey = null;

    public String paymentType = null;

    /**
     * Sent as the bank name. A grid pick sends the bank's code, and a spinner pick sends the
     * literal "otherbank", with the real code moved to otherBankName.
     */
    public String bankCode = null;

    public String cardNumber = null;

    public String name = null;

    public String cardType = null;

    public String expiryDate = null;

    public String otherBankName = null;

    public String cvvNumber = null;

    public String userAgent = null;

    public String device = null;

    public int isMobile = 1;

    public List<Result> cancellationReasons = new ArrayList<>();

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread. Runnables posted from the timer threads therefore run where views may be changed.
     */
    public final Handler timerHandler = new Handler();

    public TimerTask countdownTask;

    public final Handler progressHandler = new Handler();

    public TimerTask progressTask;

    /**
     * Static, so the values outlive this instance and static helpers can reach them. remMinutes
     * and remSeconds hold the live countdown and currentProgress the bar position, all seeded from
     * the intent in onCreate.
     */
    public static int remMinutes, remSeconds, currentProgress;

    public int elapsedMinutes;

    /**
     * 1 while countdown ticks may update the toolbar and trigger the timeout. saveTimerState sets
     * it to 0, so later ticks stay quiet.
     */
    public int sessionActive = 1;

    /**
     * Stays 0 until the options menu exists. Ticks skip the toolbar title while menu is still
     * null.
     */
    public int menuReady = 0;

    public Menu menu;

    public LinearLayout appliedDiscountHolder;

    public LinearLayout applyDiscountHolder;

    public TextView appliedDiscountCodeText;

    public TextView appliedDiscountTypeText;

    public TextView discountAmountText;

    public TextView discountedAmountText;

    public TextView discountedConvFeeText;

    public TextView totalPaymentAmountText;

    public TextView amountPayableLabel;

    public LinearLayout discountCodeHolder;

    public LinearLayout discountedAmountHolder;

    public LinearLayout discountedConvFeeHolder;

    public ImageView applyDiscountForward;

    public TextView availableDiscountCount;

    public ImageView resetDiscountButton;

    public View discountDivider;

    public LinearLayout testNotificationHolder;

    public AmountCalculator amountCalculator;

    public PopularBankAdapter popularBanksAdapter;

    public ArrayList<Group> bankCategories=new ArrayList<>();

    /**
     * Key for the payable amount and fee lookups. Discount lookups use viewType instead.
     */
    public String paymentOption = "netbanking";

    /**
     * Sent as the payment type to the processing screen and used as the key for discount lookups.
     */
    public String viewType = "netbankingview";

    /**
     * Switches updateAmountDisplay between the plain amount view and the discount views.
     * initializeVars sets it to false.
     */
    public boolean hasDiscount = false;

    public ArrayList<Credential> discountCodes = new ArrayList<>();

    public DiscountCodeHelper discountCodeLoader;

    /**
     * Chosen in onCreate from the payment mode. submitRequest builds its client on it.
     */
    public String baseUrl = "";

    /**
     * Launch guard that lets one tap or selection open the processing screen only once. It is
     * re-armed in onResume and whenever a pick fails the connectivity check.
     */
    public boolean canStartPayment = true;

    public ArrayList<String> couponIdList;

    public LinearLayout rootLayout;

    public GridView popularBanksGrid;

    /**
     * Sent as the second argument of the cancel request. showCancelConfirmation sets it to 1 just
     * before submitting.
     */
    public static int cancelRequested;

    /**
     * Snapshot of the live timer values that saveTimerState takes before zeroing them.
     * onBackPressed returns these.
     */
    public static int savedRemMinutes, savedRemSeconds, savedProgress;

    /**
     * Selects the dialog in showFailureDialogs: 1 offers to retry the cancel request and 2 ends
     * the transaction.
     */
    public static int failureState;

    /**
     * Returned on back press. onActivityResult sets it to 1 when the processing screen reports
     * invalid_input_data and this screen stays open, and onCreate resets it to 0.
     */
    public static int continueSameTxn;

    /**
     * Stops the timers, then returns RESULT_CANCELED with "back_pressed" and the saved remaining
     * time and progress, so the caller can carry on with the same countdown.
     */
    @Override
    public void onBackPressed()
    {

        // Must run before the extras below, because it fills the saved fields they read.
        saveTimerState();

        Intent resultIntent = new Intent();

        resultIntent.putExtra("result", "back_pressed");

        resultIntent.putExtra("rem_minutes", savedRemMinutes);

        resultIntent.putExtra("rem_seconds", savedRemSeconds);

        resultIntent.putExtra("rem_progress", savedProgress);

        resultIntent.putExtra("continue_same_txn", continueSameTxn);

        setResult(Activity.RESULT_CANCELED, resultIntent);

        finish();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResIds.activity_pwenet_banking);

        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new PaymentPrefs(PWENetBankingActivity.this);

        amountCalculator = new AmountCalculator(PWENetBankingActivity.this);

        // Must follow the line above, since initializeVars clears the applied discount through
        // amountCalculator.
        initializeVars();

        // Only the value "test" selects the test host; any other mode uses the live host.
        if (session.getPaymentMode().equals("test"))
        {
            baseUrl = "https://test.checkout.example" + "/webservice/";
        }
        else
        {
            baseUrl = "https://checkout.example" + "/webservice/";
        }

        try
        {
            // A blank name, or any exception while reading it, gives the default title.
            if (!session.getMerchantName().isEmpty() && !session.getMerchantName().equals("") && session.getMerchantName() != null)
            {
                getSupportActionBar().setTitle(session.getMerchantName());
            }
            else
            {
                getSupportActionBar().setTitle("Pay with PayKit");
            }
        }
        catch (Exception e)
        {
            getSupportActionBar().setTitle("Pay with PayKit");
        }


        PaymentConfig.paymentStatus = 0;

        cancelReason = "";

        // Receiver callbacks are delivered on the main thread, so none can run until this onCreate
        // returns, by which time initView has found noInternetText.
        registerReceiver(connectivityReceiver, new IntentFilter("ConnectivityBroadCast"));

        // Must come before the reason setup and updateAmountDisplay below, which use the views it
        // looks up.
        initView();

        if (session.getCReasonEnabled() == 1)
        {
            reasonMode = 1;
            String replaceString = session.getCancelReasons();
            // The stored reasons are stripped of brackets and quotes and then split on commas, so
            // every comma starts a new entry. For example, ["Too slow","Changed mind"] becomes
            // "Too slow,Changed mind", which gives two reasons with ids 0 and 1.
            String[] reasonTexts = replaceString.replace("[", "").replace("]", "").replace("\"", "").split(",");
            cancellationReasons = new ArrayList<>();
            for (int i = 0; i < reasonTexts.length; i++)
            {
                cancellationReasons.add(new Result(i, reasonTexts[i], false));
            }
            // The free-text option always comes last, with an id equal to the parsed count (2 in
            // the example above).
            cancellationReasons.add(new Result(reasonTexts.length, "Any other reason", false));
            reasonAdapter = new CancelReasonAdapter(cancellationReasons, getApplicationContext(), PWENetBankingActivity.this);
            cancellationReasonsList.setAdapter(reasonAdapter);
            reasonAdapter.listener = new NetBankingSelectListener(PWENetBankingActivity.this);
        }
        else
        {
            reasonMode = 0;
        }

        // Starts the flashing animation on the offline banner. The receiver only toggles the
        // banner's visibility.
        Animation flash = AnimationUtils.loadAnimation(this, AnimationResIds.no_internet);
        flash.reset();
        noInternetText.clearAnimation();
        noInternetText.startAnimation(flash);

        Intent iin = getIntent();
        selectedCouponIds = iin.getStringArrayListExtra("selectedCouponIdList");
        // Each value defaults to 0 when the caller did not send it.
        remMinutes = iin.getIntExtra("rem_minutes", 0);
        remSeconds = iin.getIntExtra("rem_seconds", 0);
        currentProgress = iin.getIntExtra("current_progress", 0);

        // Resets shared static flags that an earlier instance may have left set.
        sessionActive = 1;

        failureState = 0;

        continueSameTxn = 0;

        menuReady = 0;
        // Must follow the intent reads above, because each timer's first tick runs immediately
        // with no delay.
        startTimers();

        updateAmountDisplay();

        popularBanksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id)
            {

                Context c = PWENetBankingActivity.this;

                // Grid items are the Option objects given to popularBanksAdapter, and their
                // bankCode is sent unchanged as the bank name.
                Option bank = (Option) l.getItemAtPosition(position);

                selectedBankCode = bank.bankCode;

                // Counts as connected if any network reports CONNECTED. The spinner listener below
                // uses the same check.
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

                boolean connected = false;

                for (Network network : cm.getAllNetworks())
                {
                    NetworkInfo info = cm.getNetworkInfo(network);
                    if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED))
                    {
                        connected = true;
                        break;
                    }
                }

                if (connected)
                {

                    accessKey = session.getMerchantAccessKey();
                    paymentType = viewType;
                    bankCode = selectedBankCode;
                    userAgent = "android";
                    device = "mobile";
                    isMobile = 1;
                    couponIdList = selectedCouponIds;
                    // Cleared before launching, so a second tap while the processing screen opens
                    // is ignored until onResume re-arms it.
                    if (canStartPayment)
                    {
                        canStartPayment = false;
                        launchPaymentActivity(accessKey, paymentType, bankCode, cardNumber, name, cardType, expiryDate, couponIdList, otherBankName, cvvNumber, userAgent, device, isMobile);
                    }
                }
                else
                {
                    canStartPayment = true;
                    showNoInternetMessage(PWENetBankingActivity.this);
                }
            }
        });

        otherBanksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                boolean connected = false;

                for (Network network : cm.getAllNetworks())
                {
                    NetworkInfo info = cm.getNetworkInfo(network);
                    if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED))
                    {
                        connected = true;
                        break;
                    }
                }

                if (connected)
                {
                    // Index 0 is the "Try Other Bank" placeholder, and selecting it does nothing.
                    if (position != 0)
                    {
                        Option bank = otherBanks.get(position);
                        selectedBankCode = bank.bankCode;
                        accessKey = session.getMerchantAccessKey();
                        paymentType = viewType;
                        // Spinner picks always go out as the literal "otherbank", with the real
                        // code sent under otherBankName.
                        bankCode = "otherbank";
                        otherBankName = selectedBankCode;
                        userAgent = "android";
                        device = "mobile";
                        isMobile = 1;
                        couponIdList = selectedCouponIds;

                        if (canStartPayment)
                        {
                            canStartPayment = false;
                            launchPaymentActivity(accessKey, paymentType, bankCode, cardNumber, name, cardType, expiryDate, couponIdList, otherBankName, cvvNumber, userAgent, device, isMobile);
                        }
                    }
                }
                else
                {
                    canStartPayment = true;
                    showNoInternetMessage(PWENetBankingActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

    }

    @Override
    public void onPause()
    {
        // The flag tells checkSessionExpired that the screen is in the background, so a timeout at
        // that moment waits for onResume instead of finishing the screen. commit writes it
        // synchronously, before any later tick reads it.
        SharedPreferences preference = getSharedPreferences("txn_timeout_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preference.edit();

        editor.putBoolean("is_app_minimize", true);

        editor.commit();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Re-arms the launch guard after returning from the processing screen or from the
        // background.
        canStartPayment = true;

        SharedPreferences preference = getSharedPreferences("txn_timeout_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preference.edit();

        editor.putBoolean("is_app_minimize", false);

        editor.commit();

        // updateTimeoutDisplay sets this when the countdown reached zero. If the screen was
        // backgrounded at that moment, the timeout result is delivered here.
        boolean isFlagSessionExpire = preference.getBoolean("is_txn_session_expire", false);

        if (isFlagSessionExpire)
        {
            handleSessionTimeout();
        }

        super.onResume();
    }

    /**
     * Chooses between three layouts: no discount codes, codes available but none applied, and a
     * coupon applied. With a coupon applied, the header shows the original transaction amount
     * under "Transaction Amount", and the total row shows the calculator's total after the
     * discount and the discounted fee. paymentChargesAmount stays 0 in that case, so the plain fee
     * row is hidden and the discounted-fee row is used instead.
     */
    public final void updateAmountDisplay()
    {

        float paymentChargesAmount = 0.0f;
        // Header amount for both no-coupon cases. Only an applied coupon replaces it with the
        // original amount.
        float totalPaymentAmount = amountCalculator.getPayableAmount(paymentOption);
        String couponAppliedText = "";

        // Built in every case but shown only inside the applied-discount holder.
        String discountType = " (" + session.getAppliedDiscountType() + ")";

        float discountAmount = 0.0f, discountedAmount = 0.0f, discountedConvFee = 0.0f, totalDiscountAmount = 0.0f;

        String amtPayableLabelVal = "Payable Amount";

        if (hasDiscount)
        {
            discountCodeHolder.setVisibility(View.VISIBLE);
            availableDiscountCount.setText("" + discountCodes.size() + " discount code available");

            if (session.isDiscountCouponApplied())
            {
                totalPaymentAmount = amountCalculator.originalTransactionAmount;
                appliedDiscountHolder.setVisibility(View.VISIBLE);
                discountedConvFeeHolder.setVisibility(View.VISIBLE);
                discountedAmountHolder.setVisibility(View.VISIBLE);
                applyDiscountHolder.setVisibility(View.GONE);
                couponAppliedText = session.getAppliedCouponCode() + " Applied";
                amtPayableLabelVal = "Transaction Amount";
                // These four lookups are keyed by viewType ("netbankingview"), while the payable
                // and fee lookups use paymentOption ("netbanking").
                discountAmount = amountCalculator.getDiscountAmount(viewType);
                discountedAmount = amountCalculator.getDiscountedAmount(viewType);
                discountedConvFee = amountCalculator.getDiscountedConvFee(viewType);
                totalDiscountAmount = amountCalculator.getTotalAmount(viewType);
            }
            else
            {
                appliedDiscountHolder.setVisibility(View.GONE);
                discountedConvFeeHolder.setVisibility(View.GONE);
                discountedAmountHolder.setVisibility(View.GONE);
                applyDiscountHolder.setVisibility(View.VISIBLE);
                totalDiscountAmount = amountCalculator.getPayableAmount(paymentOption);
                paymentChargesAmount = amountCalculator.getConvenienceFee(paymentOption);
            }
        }
        else
        {
            applyDiscountHolder.setVisibility(View.GONE);
            appliedDiscountHolder.setVisibility(View.GONE);
            discountCodeHolder.setVisibility(View.GONE);
            discountDivider.setVisibility(View.GONE);
            totalDiscountAmount = amountCalculator.getPayableAmount(paymentOption);
            paymentChargesAmount = amountCalculator.getConvenienceFee(paymentOption);
            discountedAmount = 0.0f;
            discountAmount = 0.0f;
            discountedConvFee = 0.0f;
        }

        // The float is appended with its default string form, so 250 shows as "250.0".
        payableAmountText.setText(" " + getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + totalPaymentAmount);

        // Exact comparison with zero: the fee row appears for any nonzero fee.
        if (paymentChargesAmount == 0.0)
        {
            convFeeText.setVisibility(View.GONE);
        }
        else
        {
            convFeeText.setVisibility(View.VISIBLE);
            convFeeText.setText(getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + paymentChargesAmount + " " + "( Convenience fee )");
        }

        appliedDiscountCodeText.setText(couponAppliedText);
        appliedDiscountTypeText.setText(discountType);
        discountAmountText.setText("- " + getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + discountAmount);

        // Also hides the holder, overriding the VISIBLE set in the applied branch whenever the
        // discounted fee is zero.
        if (discountedConvFee == 0.0)
        {
            discountedConvFeeText.setVisibility(View.GONE);
            discountedConvFeeHolder.setVisibility(View.GONE);
        }
        else
        {
            discountedConvFeeText.setVisibility(View.VISIBLE);
            discountedConvFeeText.setText("+ " + getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + discountedConvFee + "");
        }

        discountedAmountText.setText(" " + getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + discountedAmount);
        totalPaymentAmountText.setText(" " + getApplicationContext().getResources().getString(StringResourceIds.rupees) + " " + totalDiscountAmount);

        amountPayableLabel.setText(amtPayableLabelVal);
    }

    /**
     * In the foreground it pauses the countdown and finishes with the timeout result. In the
     * background it does nothing, and the expiry flag already written lets onResume finish later.
     */
    public void checkSessionExpired()
    {
        SharedPreferences preference = getSharedPreferences("txn_timeout_pref", Context.MODE_PRIVATE);

        preference.edit();

        // Counts as eligible when the minimize flag was never written.
        boolean isEligibleToTimeout = !preference.getBoolean("is_app_minimize", false);

        if (isEligibleToTimeout)
        {
            setTimerRunning(false);
            handleSessionTimeout();
        }
    }

    /**
     * With isSessionEnded true, it shows "Session Expired !", records the expiry and lets
     * checkSessionExpired decide whether to finish now. Otherwise it writes the remaining time as
     * the menu title.
     */
    public final void updateTimeoutDisplay(boolean isSessionEnded)
    {
        MenuItem menuItem = null;

        if (menuReady == 1)
        {
            // menuItem stays null until the menu exists, and every use below sits behind the same
            // menuReady check.
            menuItem = menu.findItem(ViewIds.menu_txn_session_time);
        }

        if (isSessionEnded)
        {
            if (menuReady == 1)
            {
                menuItem.setTitle("Session Expired !");
            }

            SharedPreferences preference = getSharedPreferences("txn_timeout_pref", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preference.edit();

            // Written before checkSessionExpired, so onResume still sees the expiry if the screen
            // is backgrounded.
            editor.putBoolean("is_txn_session_expire", true);

            editor.commit();

            checkSessionExpired();

        }
        else
        {
            // Pads each part to two digits, so 4 minutes 7 seconds shows as " 04:07 ".
            String minStr = Integer.toString(remMinutes);

            String secStr = Integer.toString(remSeconds);

            if (minStr.length() == 1)
            {
                minStr = "0" + minStr;
            }

            if (secStr.length() == 1)
            {
                secStr = "0" + secStr;
            }

            if (menuReady == 1)
            {
                menuItem.setTitle(" " + minStr + ":" + secStr + " ");
            }
        }

    }

    /**
     * Stops the timers and closes the given activity with RESULT_CANCELED, "user_cancelled" and
     * the server's "final_response" value. If the text is not JSON or lacks that key, the
     * exception is printed and payment_response is null.
     */
    public static void handleCancelResponse(PWENetBankingActivity netBankingActivity, String responseText)
    {
        netBankingActivity.saveTimerState();

        JSONObject responseJson;

        String finalResponse = null;
        try
        {
            responseJson = new JSONObject(responseText);
            finalResponse = responseJson.getString("final_response");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Intent resultIntent = new Intent();

        resultIntent.putExtra("result", "user_cancelled");
        resultIntent.putExtra("payment_response", finalResponse);


        netBankingActivity.setResult(Activity.RESULT_CANCELED, resultIntent);
        netBankingActivity.finish();
    }

    /**
     * Opens the processing screen with request code 100, which onActivityResult matches, and
     * passes the remaining countdown and progress so the next screen continues them. The coupon
     * ids go out twice: the parameter under "selected_coupon" and the field under
     * "selectedCouponIdList".
     */
    public final void launchPaymentActivity(String accessKey, String paymentType, String bankCode, String cardNumber, String name, String cardType, String expiryDate, ArrayList<String> couponIdList, String otherBankName, String cvvNumber, String userAgent, String device, int isMobile)
    {
        Intent intent = new Intent(PWENetBankingActivity.this, PWEProcessPaymentActivity.class);
        intent.putExtra("rem_minutes", remMinutes);
        intent.putExtra("rem_seconds", remSeconds);
        intent.putExtra("current_progress", currentProgress);
        intent.putExtra("access_key", accessKey);
        intent.putExtra("paymentoption", paymentType);
        intent.putExtra("bankname", bankCode);
        intent.putExtra("card_num", cardNumber);
        intent.putExtra("name_on_card", name);
        intent.putExtra("cardType", cardType);
        intent.putExtra("exp_date", expiryDate);
        intent.putExtra("selected_coupon", couponIdList);
        intent.putExtra("otherbankname", otherBankName);
        intent.putExtra("cvv", cvvNumber);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("device", device);
        intent.putExtra("ismobile", isMobile);

        // The saved-card extras go out as empty strings on this path.
        intent.putExtra("flag_save_card", "");
        intent.putExtra("saved_card_cvv", "");
        intent.putExtra("card_id", "");

        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIds);
        startActivityForResult(intent, 100);
    }

    /**
     * With true, the bank picker is shown and the reason list hidden; with false, the reverse.
     */
    public final void setReasonViewVisible(boolean status)
    {
        if (status)
        {
            netBankingViewHolder.setVisibility(View.VISIBLE);
            cancellationReasonHolder.setVisibility(View.GONE);
        }
        else
        {
            netBankingViewHolder.setVisibility(View.GONE);
            cancellationReasonHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A countdown tick only advances while the static PaymentConfig.retryCount is 1, so writing 1
     * or 0 here resumes or pauses every countdown that reads it.
     */
    public void setTimerRunning(boolean status)
    {
        if (status)
        {
            PaymentConfig.retryCount = 1;
        }
        else
        {
            PaymentConfig.retryCount = 0;
        }
    }

    /**
     * Starts two fixed-rate timers whose ticks post to main-thread handlers, so the static time
     * fields and the views are only touched on the main thread.
     */
    public void startTimers()
    {

        countdownTask = new TimerTask()
        {
            @Override
            public void run()
            {
                timerHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Catches zero time set from outside, such as by saveTimerState, and stops
                        // this timer.
                        if (remMinutes == 0 && remSeconds == 0)
                        {
                            if (menuReady == 1)
                            {
                                menu.findItem(ViewIds.menu_txn_session_time).setTitle("Session cancelled");
                            }
                            countdownTimer.cancel();
                        }

                        // The time only moves while retryCount is 1 (see setTimerRunning).
                        // Otherwise ticks pass without changing it.
                        if (PaymentConfig.retryCount == 1)
                        {

                            // Counts the seconds during the last minute. The branch below needs
                            // minutes above zero, so no tick subtracts twice. Starting from 1:00,
                            // the rollover gives 0:59 and this branch then counts 0:58 down to
                            // 0:00.
                            if (remMinutes == 0 && PaymentConfig.retryCount == 1)
                            {
                                remSeconds--;
                            }

                            if (remSeconds > 0 && remMinutes > 0)
                            {
                                remSeconds--;
                            }

                            // This is the minute rollover, on the tick after the seconds reached
                            // 0. Seconds are reset to 59 and one minute is taken off. For example,
                            // 2 minutes 0 seconds becomes 1 minute 59 seconds.
                            else if (remSeconds == 0 && remMinutes > 0)
                            {
                                remSeconds = 59;
                                remMinutes--;
                                elapsedMinutes++;
                            }
                            // Reaching 0:00 reports the end once and stops the timer. When
                            // sessionActive is 0, both the display and the timeout are skipped.
                            if (remMinutes == 0 && remSeconds == 0)
                            {
                                if (sessionActive == 1)
                                {
                                    updateTimeoutDisplay(true);
                                }

                                countdownTimer.cancel();
                            }
                            else
                            {
                                if (sessionActive == 1)
                                {
                                    updateTimeoutDisplay(false);
                                }
                            }
                        }
                    }
                });
            }
        };

        // The first tick runs at once, then one runs every 1000 ms.
        countdownTimer.scheduleAtFixedRate(countdownTask, 0L, 1000L);

        progressTask = new TimerTask()
        {
            @Override
            public void run()
            {
                progressHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // 105 only comes from saveTimerState. A normal run stops changing at 100
                        // without cancelling.
                        if (currentProgress == 105)
                        {
                            progressTimer.cancel();
                        }

                        // Sets the bar before incrementing. Starting from 0, ticks show 0 through
                        // 99 and leave currentProgress at 100, after which ticks change nothing.
                        if (currentProgress <= 99)
                        {
                            progressBar.setProgress(currentProgress);
                            currentProgress++;
                        }
                    }
                });
            }
        };

        // The tick rate of the progress bar comes from PaymentConfig.timeoutCentis, not from
        // the countdown.
        progressTimer.scheduleAtFixedRate(progressTask, 0L, PaymentConfig.timeoutCentis);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only the processing screen's request code. "invalid_input_data" keeps this
        // screen open and restarts the timers from the returned remaining time, and any other
        // result is forwarded to the caller and closes the screen. Exceptions inside are
        // swallowed.
        if (requestCode == 100)
        {
            try
            {
                // Zeroing first stops the old timers from updating while the result is handled.
                saveTimerState();

                String responseCode = data.getStringExtra("result");

                if (responseCode.equals("invalid_input_data"))
                {
                    continueSameTxn = 1;

                    remMinutes = data.getIntExtra("rem_minutes", 0);
                    remSeconds = data.getIntExtra("rem_seconds", 0);
                    currentProgress = data.getIntExtra("rem_progress", 0);

                    // With no time left, the session ends through the timeout path instead of
                    // restarting the timers.
                    if (remMinutes > 0 || remSeconds > 0)
                    {
                        sessionActive = 1;
                        // The old timers are cancelled here: saveTimerState's zeroes are restored
                        // before their next tick, so they never cancel themselves. A cancelled
                        // java.util.Timer cannot be scheduled again, so fresh ones are made.
                        countdownTimer.cancel();
                        progressTimer.cancel();
                        countdownTimer = new Timer();
                        progressTimer = new Timer();
                        startTimers();
                    }
                    else
                    {
                        updateTimeoutDisplay(true);
                    }

                }
                else
                {
                    // Forwards the processing screen's result code and data unchanged.
                    setResult(resultCode, data);
                    finish();
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    @Override
    public void onClick(View v)
    {

        // Each id is tested separately, not as an else-if chain.
        if (v.getId() == ViewIds.button_cancel_txn_pwe_net_banking)
        {
            // With reasons enabled, the cancel button first shows the reason list, where the abort
            // button asks for confirmation.
            if (reasonMode == 1)
            {
                setReasonViewVisible(false);
            }
            else
            {
                showCancelConfirmation();
            }
        }

        if (v.getId() == ViewIds.btn_continue_txn)
        {
            // Continue goes back from the reason list to the bank picker.
            if (reasonMode == 1)
            {
                setReasonViewVisible(true);
            }
        }

        if (v.getId() == ViewIds.btn_abort_txn)
        {
            showCancelConfirmation();
        }

        //applied discount
        if (v.getId() == ViewIds.image_apply_discount_forward || v.getId() == ViewIds.text_applied_discount_code_n || v.getId() == ViewIds.linear_apply_discount_holder_n)
        {
            // Opens the discount list only when codes exist; otherwise the helper shows the
            // message.
            JSONObject status = buildDiscountStatus();

            try
            {
                if (status.getBoolean("status"))
                {
                    discountCodeLoader.showDiscountCodes(PWENetBankingActivity.this);
                }
                else
                {
                    discountCodeLoader.showMessage(status.getString("error_message"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if (v.getId() == ViewIds.btn_reset_applied_discount_code_n)
        {
            // Clears the applied coupon through the calculator and then redraws, so the full
            // amounts reappear.
            amountCalculator.setAppliedDiscount(false, "", "", "");
            updateAmountDisplay();
        }
    }

    /**
     * Stores the menu and flags it ready, so timer ticks can write the session time into its
     * title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuResourceIds.menu_pwe_debit_atm_pin, menu);
        this.menu = menu;
        menuReady = 1;
        return true;
    }

    @Override
    public void onDestroy()
    {
        // The session timers would otherwise run on, and a recreated screen starts its own.
        countdownTimer.cancel();
        progressTimer.cancel();
        // Dismissing a dialog that is still showing avoids leaking its window. The unregister has
        // its own try because unregistering a receiver that is not registered throws.
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if (connectivityReceiver != null)
            {
                try
                {
                    unregisterReceiver(connectivityReceiver);
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow behaves like back and returns the remaining time.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Refreshes the stored reference each time the menu is prepared.
        this.menu = menu;
        menuReady = 1;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart()
    {
        // Each start writes 3 to PaymentConfig.paymentMode and registers this instance as the
        // net-banking screen.
        PaymentConfig.paymentMode = 3;
        PaymentConfig.netBankingScreen = this;
        super.onStart();
    }

    /**
     * Looks up and wires the views, builds the "Popular Bank" and "Other Bank" groups from the
     * cached bank list and fills the grid and spinner. It also clears the expiry flag and prepares
     * the progress dialog, and it must run before any use of these view fields.
     */
    private void initView()
    {
        popularBanksGrid = (GridView) findViewById(ViewIds.popular_banks_grid);
        otherBanksSpinner = (SearchableSpinner) findViewById(ViewIds.search_spinner);
        noInternetText = (TextView) findViewById(ViewIds.no_internet_text);

        appliedDiscountHolder = (LinearLayout) findViewById(ViewIds.linear_applied_discount_code_holder_n);
        applyDiscountHolder = (LinearLayout) findViewById(ViewIds.linear_apply_discount_holder_n);
        applyDiscountHolder.setOnClickListener(this);

        discountDivider = (View) findViewById(ViewIds.view_divider_discount_code);
        applyDiscountForward = (ImageView) findViewById(ViewIds.image_apply_discount_forward);
        availableDiscountCount = (TextView) findViewById(ViewIds.text_available_discount_count);
        applyDiscountForward.setOnClickListener(this);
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

        testNotificationHolder = (LinearLayout) findViewById(ViewIds.linear_test_notification_holder);

        // The test banner shows only in "test" mode.
        if (session.getPaymentMode().equals("test"))
        {
            testNotificationHolder.setVisibility(View.VISIBLE);
        }
        else
        {
            testNotificationHolder.setVisibility(View.GONE);
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cancellationReasonsList = (RecyclerView) findViewById(ViewIds.rvCancellationReasons);
        cancellationReasonsList.setLayoutManager(layoutManager);
        cancellationReasonsList.setHasFixedSize(true);

        continueButton = (Button) findViewById(ViewIds.btn_continue_txn);
        continueButton.setOnClickListener(this);
        abortButton = (Button) findViewById(ViewIds.btn_abort_txn);
        abortButton.setOnClickListener(this);
        cancellationReasonHolder = (LinearLayout) findViewById(ViewIds.linear_cancellation_reason_holder);
        netBankingViewHolder = (LinearLayout) findViewById(ViewIds.linear_nb_view_holder);
        otherReasonInput = (EditText) findViewById(ViewIds.edit_other_reason);
        otherReasonHolder = (LinearLayout) findViewById(ViewIds.linear_other_reason_text_holder);
        otherReasonHolder.setVisibility(View.GONE);

        String[] mainCategories = {"Popular Bank", "Other Bank"};

        // fetch bank codes
        SharedPreferences pref;

        pref = getSharedPreferences("bank_code_pref", Context.MODE_PRIVATE);

        String repsoneData = pref.getString("bank_codes", null);

        ArrayList<Group> categories = new ArrayList<>();

        try
        {
            // Any exception while parsing is printed and leaves categories empty, because groups
            // are only added after the loop. The grid and spinner then get no adapters.
            JSONArray bankAopsArray = new JSONArray(repsoneData);
            ArrayList<String> nbOtherBanksLabels = new ArrayList<>(), nbPopBanksLabels = new ArrayList<>();
            ArrayList<String> nbOtherBankIds = new ArrayList<>(), nbPopBankIds = new ArrayList<>();
            ArrayList<String> nbOtherBankImageUrls = new ArrayList<>(), nbPopBankImageUrls = new ArrayList<>();
            int nbPopBanksCount = 0;

            for (int i = 0; i < bankAopsArray.length(); i++)
            {
                JSONObject temp = bankAopsArray.getJSONObject(i);

                String category = temp.getString("category");

                // Only "Net Banking" entries are kept. Those with eb_category "major" go to the
                // popular lists in array order, and the rest to the other lists.
                if (category.equals("Net Banking"))
                {
                    if (temp.getString("eb_category").equals("major"))
                    {
                        nbPopBanksLabels.add(temp.getString("bank_name"));
                        nbPopBankImageUrls.add(temp.getString("image"));
                        nbPopBankIds.add(temp.getString("bank_id"));
                        nbPopBanksCount++;
                    }
                    else
                    {
                        nbOtherBanksLabels.add(temp.getString("bank_name"));
                        nbOtherBankImageUrls.add(temp.getString("image"));
                        nbOtherBankIds.add(temp.getString("bank_id"));
                    }
                }

            }

            // Appending keeps the three lists index-aligned, with popular banks at indices 0 to
            // count-1 and the others after them.
            nbPopBanksLabels.addAll(nbOtherBanksLabels);
            nbPopBankIds.addAll(nbOtherBankIds);
            nbPopBankImageUrls.addAll(nbOtherBankImageUrls);

            int tempCounter = 0;

            // The first category is filled up to the popular bank count, the second with the rest
            for (String string : mainCategories)
            {
                Group groupObj = new Group();

                groupObj.title = string;

                ArrayList<Option> tempLabels = new ArrayList<>();

                // tempCounter carries over between the two passes. With 3 major and 5 other banks,
                // the first pass puts indices 0 to 2 in "Popular Bank", the count then becomes 8,
                // and the second pass puts 3 to 7 in "Other Bank".
                for (; tempCounter < nbPopBanksCount; tempCounter++)
                {
                    Option bankDetails = new Option();

                    bankDetails.title = nbPopBanksLabels.get(tempCounter);
                    bankDetails.bankCode = nbPopBankIds.get(tempCounter);
                    bankDetails.image = nbPopBankImageUrls.get(tempCounter);

                    tempLabels.add(bankDetails);
                }

                groupObj.options = tempLabels;

                categories.add(groupObj);

                nbPopBanksCount = nbPopBanksLabels.size();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        bankCategories = categories;

        ArrayList<Option> tempOptions = new ArrayList<>();
        otherBanks = new ArrayList<>();

        // Empty when parsing failed, in which case neither adapter is set.
        if (bankCategories.size() != 0)
        {
            for (int i = 0; i < bankCategories.size(); i++)
            {
                // Only the popular group feeds the grid, while every group feeds the spinner list.
                if (bankCategories.get(i).title.equals("Popular Bank"))
                {
                    tempOptions.addAll(bankCategories.get(i).options);
                }
                otherBanks.addAll(bankCategories.get(i).options);
            }

            Option OTHER_BANKS = new Option();
            OTHER_BANKS.title = "Try Other Bank";
            // The placeholder at index 0 shifts the real banks to positions 1 and up, matching the
            // position check in the spinner listener.
            otherBanks.add(0, OTHER_BANKS);

            popularBanksAdapter = new PopularBankAdapter(PWENetBankingActivity.this, tempOptions);
            popularBanksGrid.setAdapter(popularBanksAdapter);

            OtherBankAdapter otherBanksAdapter = new OtherBankAdapter(PWENetBankingActivity.this, LayoutResIds.item_netbanking_child, otherBanks);
            otherBanksSpinner.setAdapter(otherBanksAdapter);
        }

        convFeeText = (TextView) findViewById(ViewIds.txt_conv_fee);
        payableAmountText = (TextView) findViewById(ViewIds.text_payble_amt_pay_options);
        totalPaymentAmountText = (TextView) findViewById(ViewIds.text_total_payment_amount);
        rootLayout = (LinearLayout) findViewById(ViewIds.linear_root_pwenet);
        progressBar = (ProgressBar) findViewById(ViewIds.txn_session_progress_bar);
        cancelTxnButton = (Button) findViewById(ViewIds.button_cancel_txn_pwe_net_banking);

        cancelTxnButton.setOnClickListener(PWENetBankingActivity.this);
        // Clears any expiry left from an earlier session, so onResume does not end this screen at
        // once.
        SharedPreferences timeoutPref = getSharedPreferences("txn_timeout_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = timeoutPref.edit();
        preferenceEditor.putBoolean("is_txn_session_expire", false);
        preferenceEditor.commit();

        // Passed to the request builder in submitRequest and dismissed in onDestroy if it is
        // showing.
        progressDialog = new ProgressDialog(PWENetBankingActivity.this, StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    private void initializeVars()
    {
        // Starts with no coupon applied and the discount views off, and loads the codes for this
        // view through the helper.
        paymentOption = "netbanking";
        canStartPayment = true;
        discountCodeLoader = new DiscountCodeHelper(PWENetBankingActivity.this, viewType, paymentOption);
        hasDiscount = false;
        amountCalculator.setAppliedDiscount(false, "", "", "");
        discountCodes = discountCodeLoader.getDiscountCodes(viewType);
    }

    public static void showNoInternetMessage(PWENetBankingActivity netBankingActivity)
    {
        // Shows the offline snackbar on rootLayout, with a callback that holds this activity.
        AppUtils.showSnackbar(netBankingActivity.rootLayout, "No Internet Connection", 0, -1).addCallback(new NetBankingSnackbarCallback(netBankingActivity));
    }

    public final void showFailureDialogs()
    {
        // Shows nothing for failureState values other than 1 or 2.
        if (failureState == 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(PWENetBankingActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Please retry ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (validateCancelReason())
                    {
                        // Resubmits using whatever cancelRequested currently holds.
                        submitRequest(PWENetBankingActivity.this);
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        if (failureState == 2)
        {

            // Cleared before showing, so a later call does not open this dialog again.
            failureState = 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(PWENetBankingActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Failed");
            builder.setMessage("Please check your internet connection !");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                    // Ok returns "user_cancelled" with a JSON error body and closes the screen.
                    JSONObject failedResponse = new JSONObject();

                    try
                    {
                        failedResponse.put("error", "This transaction is dropped because weak internet connection.");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", "user_cancelled");
                    resultIntent.putExtra("payment_response", failedResponse.toString());


                    setResult(Activity.RESULT_CANCELED, resultIntent);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    public final void showCancelConfirmation()
    {
        AlertDialog.Builder confirmCancelDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        confirmCancelDialog.setCancelable(false);
        confirmCancelDialog.setMessage("Do you really want to cancel the transaction ?");
        confirmCancelDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // An invalid reason leaves the user on the current view with its error shown,
                // since the dialog closes either way.
                if (validateCancelReason())
                {
                    cancelRequested = 1;
                    submitRequest(PWENetBankingActivity.this);
                }
                dialog.dismiss();
            }
        });
        confirmCancelDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        confirmCancelDialog.show();
    }

    public static void submitRequest(PWENetBankingActivity netBankingActivity)
    {
        // Re-reads the access key, builds a new client on baseUrl with the scalars converter so
        // the body arrives as a plain string, and sends the cancel request asynchronously to
        // NetBankingCallback.
        netBankingActivity.accessKey = netBankingActivity.session.getMerchantAccessKey();

        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(netBankingActivity.progressDialog);
        requestBuilder.baseUrl(netBankingActivity.baseUrl);
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.cancelTransaction(netBankingActivity.accessKey, cancelRequested, cancelReason).enqueue(new NetBankingCallback(netBankingActivity));
    }

    public void handleSessionTimeout()
    {

        // Stops the timers and returns RESULT_CANCELED with "txn_session_timeout" and a JSON error
        // body.
        saveTimerState();

        JSONObject timeoutResponse = new JSONObject();
        try
        {
            timeoutResponse.put("error", "Transaction timeout.");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("result", "txn_session_timeout");
        intent.putExtra("payment_response", timeoutResponse.toString());

        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public void saveTimerState()
    {
        // Copies the live values into the saved fields and then zeroes them, so the next tick of
        // each timer hits its cancel check, and the countdown stops updating the display. For
        // example, at 3:20 with progress 40, the saved values become 3, 20 and 40 and the live
        // ones 0, 0 and 105.
        sessionActive = 0;
        savedRemMinutes = remMinutes;
        savedRemSeconds = remSeconds;
        savedProgress = currentProgress;
        remMinutes = 0;
        remSeconds = 0;
        currentProgress = 105;
    }

    public boolean validateCancelReason()
    {
        boolean status = true;

        // Always valid when reasons are disabled. Otherwise the free-text path flags the field,
        // and the list path shows a toast when nothing was chosen.
        if (session.getCReasonEnabled() == 1)
        {
            if (isOtherReason)
            {
                // Copies the free text into the static cancelReason, so submitRequest sends it.
                cancelReason = otherReasonInput.getText().toString();

                if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty())
                {
                    otherReasonInput.setError("Please enter reason");
                    status = false;
                }
            }
            else
            {
                if (cancelReason == null || cancelReason.equals("") || cancelReason.isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please select cancellation reason", Toast.LENGTH_LONG).show();
                    status = false;
                }
            }
        }

        return status;
    }

    public JSONObject buildDiscountStatus()
    {
        // Returns {status, error_message}, which onClick reads. status is false only when there
        // are no discount codes.
        JSONObject status = new JSONObject();
        boolean showDiscounts = true;
        String message = "";

        if (discountCodes.size() < 1)
        {
            showDiscounts = false;
            message = "Discount codes are not available for this payment mode";
        }

        try
        {
            status.put("status", showDiscounts);
            status.put("error_message", message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Receives the app's "ConnectivityBroadCast", registered in onCreate and unregistered in
     * onDestroy. Its "is_connected" extra toggles the offline banner, while bank picks still run
     * their own connectivity check.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            boolean status = intent.getExtras().getBoolean("is_connected");

            if (status)
            {
                noInternetText.setVisibility(View.GONE);
            }
            else
            {
                noInternetText.setVisibility(View.VISIBLE);
            }
        }
    };
}
