/*
 * Builds the list of payment modes from the merchant settings in paymentPrefs and shows it under
 * the payable amount; taps go to PaymentOptionClickListener. The static countdown fields,
 * refreshed by onSessionTick, hold the latest session time for that listener, and active keeps one
 * tap to one screen until onResume. Cancelling goes through confirmCancel, whose dialog listeners
 * lead to exitPayment, sending exitStatus and the chosen reason. onCreate resets the statics,
 * since they outlive earlier instances.
 */
package com.mellalix.payment.kit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.adapters.CancelReasonAdapter;
import app.adapters.PaymentIconAdapter;
import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.PaymentOptionClickListener;
import app.ids.PaymentOptionDialogCancelListener;
import app.ids.PaymentOptionExitDialogListener;
import app.ids.PaymentOptionCancelReasonListener;
import app.ids.PaymentOptionResponseCallback;
import app.ids.ViewIds;
import app.payment.PaymentConfig;
import app.payment.PaymentOption;
import app.payment.Result;
import app.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the payment modes the merchant settings enable. A tap opens that mode's screen
 * (PaymentOptionClickListener); its result comes back here and is passed up, except back press
 * and invalid input, which return to this list.
 */
public class PWEPaymentOptionActivity extends PWEBaseActivity {

    /** The session countdown as PaymentOptionClickListener sends it to the mode screens. */
    public static int remMinutes, remSeconds, progress;
    /**
     * Save-card setting from paymentPrefs; with 1 and at least one stored card the Saved Cards row
     * appears.
     */
    public static int savedCardFlag;
    /** The cancel flag sent by exitPayment (3, set by PaymentOptionExitDialogListener). */
    public static int exitStatus;
    /** Failed cancel requests: 1 offers a retry, 2 ends the screen. */
    public static int retryState;
    /**
     * Cancel reason chosen so far; exitPayment stores back what sendCancel returns.
     */
    public static String selectedOption = "";
    public ArrayList<PaymentOption> paymentOptions = new ArrayList<>();
    /** Cleared while a mode screen is being opened, so one tap opens one screen. */
    public boolean active = true;
    public String savedCards;
    public List<Result> options = new ArrayList<>();
    public CancelReasonAdapter optionAdapter;
    public View otherOptionView;
    public boolean otherOptionSelected;

    public static void finishWithResponse(PWEPaymentOptionActivity activity, String response) {
        activity.finishCancelled(response);
    }

    /**
     * Sends the exit request with exitStatus and the chosen reason once the reason is valid.
     */
    public static void exitPayment(PWEPaymentOptionActivity activity) {
        // The mode screens send cancel flag 1; here the flag comes from exitStatus.
        selectedOption = activity.sendCancel(exitStatus, activity.otherOptionSelected, selectedOption, new PaymentOptionResponseCallback(activity));
    }

    public boolean isConnected() {
        return new ActivityHelper(this).isConnected();
    }

    public void showRetryDialog() {
        retryState = showRetryDialogs(retryState);
    }

    @Override
    public void sendCancelRequest() {
        exitPayment(this);
    }

    @Override
    public void confirmCancel() {
        showCancelDialog(new PaymentOptionExitDialogListener(this), new PaymentOptionDialogCancelListener(this));
    }

    @Override
    public void onSessionTick() {
        // Copies the base class's countdown into the statics on each tick, so they are current
        // whenever a mode screen is opened.
        remMinutes = sessionMinutes;
        remSeconds = sessionSeconds;
        progress = sessionProgress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(LayoutResIds.activity_pwepayment_option, ViewIds.root_linear_pwe_payment_option, MenuResourceIds.menu_pwe_pay_opt);
        applyMerchantSettings();
        // Statics outlive earlier instances, so each new list starts from a clean cancel state.
        exitStatus = 0;
        retryState = 0;
        selectedOption = "";
        savedCards = paymentPrefs.getSavedCards();
        savedCardFlag = paymentPrefs.getSaveCardEnable();

        showAmount(ViewIds.text_payble_amt_pay_options, "", paymentPrefs.getPaymentAmount());

        // A missing or malformed saved_cards string leaves the count at 0, which hides the Saved
        // Cards row instead of failing the screen.
        int savedCardCount = 0;
        try {
            savedCardCount = new JSONArray(savedCards).length();
        } catch (Exception e) {
        }
        // Rows appear in call order, so this order is the on-screen order; each row is added only
        // when its setting is 1.
        addOption(savedCardFlag == 1 && savedCardCount > 0, "Saved Cards", DrawableIds.ic_saved_card_new, "saved_card");
        addOption(paymentPrefs.getCreditEnable() == 1, "Credit Card", DrawableIds.ic_credit_card_new, "credit_card");
        addOption(paymentPrefs.getDebitEnabled() == 1, "Debit Card", DrawableIds.ic_debit_card_new, "debit_card");
        addOption(paymentPrefs.getNetbankEnabled() == 1, "Net Banking", DrawableIds.ic_netbanking_new, "net_bank");
        addOption(paymentPrefs.getUpiEnable() == 1, "UPI", DrawableIds.ic_upi_new, "upi");
        addOption(paymentPrefs.getEnableCashcard() == 1, "Wallets", DrawableIds.ic_wallet_new, "wallet_card");
        addOption(paymentPrefs.getAtmPin() == 1, "Debit Card + ATM PIN", DrawableIds.ic_debit_atm_new, "debit_atm");
        addOption(paymentPrefs.getEmiEnable() == 1, "EMI", DrawableIds.ic_emi_option, "emi");
        // Ola Money has no getter and reads the raw preference, defaulting to 0 (hidden).
        addOption(paymentPrefs.prefs.getInt("is_ola_enable", 0) == 1, "Ola Money", DrawableIds.ic_ola_money, "ola_money");

        ListView optionList = findViewById(ViewIds.list_payment_option);
        optionList.setAdapter(new PaymentIconAdapter(this, paymentOptions));
        optionList.setOnItemClickListener(new PaymentOptionClickListener(this, new ActivityHelper(this)));
        findViewById(ViewIds.button_cancel_txn_payment_option).setOnClickListener(this);

        options = readCancelReasons(ViewIds.linear_payopt_view_holder);
        optionAdapter = attachCancelReasons(options, new PaymentOptionCancelReasonListener(this));
        otherOptionView = findViewById(ViewIds.linear_other_reason_text_holder);

        startTimers();
    }

    public void addOption(boolean enabled, String title, int image, String type) {
        if (enabled) {
            paymentOptions.add(new PaymentOption(title, image, type));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.button_cancel_txn_payment_option) {
            // After the cancel flow starts, the click still goes to super.onClick.
            onCancelClicked();
        }
        super.onClick(view);
    }

    @Override
    public void onResume() {
        // Re-enables taps on the list when a mode screen returns here.
        active = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        // Before super.onStart, records mode 8 and this instance in PaymentConfig.
        PaymentConfig.paymentMode = 8;
        PaymentConfig.paymentOptionScreen = this;
        super.onStart();
    }
}
