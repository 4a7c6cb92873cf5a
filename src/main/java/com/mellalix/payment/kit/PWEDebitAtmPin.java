/*
 * onCreate reads the bank list that the coupons screen saved under "bank_code_pref", keeps the
 * "ATM Pin" entries and binds them to a filterable list, then sets up cancel reasons, amounts and
 * timers. makePayment builds the intent for the payment screen, and canPay is set back to true
 * when the device is offline and in onResume so a later tap can try again. Cancelling goes from
 * the cancel button through onCancelClicked to sendCancelRequest, which sends flag 1 with the
 * chosen reason.
 */
package com.mellalix.payment.kit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.adapters.BankListAdapter;
import app.adapters.CancelReasonAdapter;
import app.ids.DebitAtmPinCallback;
import app.ids.DebitAtmPinItemClickListener;
import app.ids.DebitAtmPinOptionListener;
import app.ids.DebitAtmPinSnackbarCallback;
import app.ids.DebitAtmPinTouchListener;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.ViewIds;
import app.listeners.SimpleTextWatcher;
import app.payment.PaymentConfig;
import app.payment.Result;
import app.payment.Summary;
import app.prefs.PaymentPrefs;
import app.util.ActivityHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Debit card + ATM PIN: the user picks a bank from the stored "ATM Pin" bank codes
 * (DebitAtmPinItemClickListener) and the payment goes to PWEProcessPaymentActivity as
 * "debitatmview"; the card and PIN are asked on the bank's side.
 */
public class PWEDebitAtmPin extends PWEBaseActivity {

    /** Failed cancel requests: 1 offers a retry, 2 ends the screen. */
    public static int retryCount;
    /**
     * The chosen cancel reason, replaced by the value sendCancel returns.
     */
    public static String selectedOption = "";
    public PaymentPrefs paymentSession;
    /** The banks shown; BankListAdapter filters this same list. */
    public ArrayList<Summary> banks = new ArrayList<>();
    public BankListAdapter bankAdapter;
    public EditText searchEdit;
    public String accessKey = "", paymentMode = "", bankCode = "", userAgent = "", device = "";
    public String cardNumber = "", cardHolderName = "", cardCvv = "", cardExpiryMonth = "", cardExpiryYear = "", cardType = "", cardToken = "";
    public int isMobile = 1;
    /** Cleared while the payment screen is being opened, so one tap opens one screen. */
    public boolean canPay = true;
    public List<Result> options = new ArrayList<>();
    public CancelReasonAdapter optionAdapter;
    public View otherOptionView;
    public boolean otherOptionSelected;

    public static void handleCancelResponse(PWEDebitAtmPin activity, String response) {
        activity.finishCancelled(response);
    }

    /**
     * After a failed cancel request: the retry dialog for retryCount.
     */
    public void showRetryDialog() {
        retryCount = showRetryDialogs(retryCount);
    }

    @Override
    public void sendCancelRequest() {
        // This screen always sends cancel flag 1, while the coupons screen sends its exitStatus.
        selectedOption = sendCancel(1, otherOptionSelected, selectedOption, new DebitAtmPinCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(LayoutResIds.activity_pwedebit_atm_pin, ViewIds.root_linear_debit_atm_pin, MenuResourceIds.menu_pwe_debit_atm_pin);
        applyMerchantSettings();
        // paymentSession refers to the same preferences object as paymentPrefs.
        paymentSession = paymentPrefs;
        // Static fields outlive the activity instance, so they are reset for each new screen.
        retryCount = 0;
        selectedOption = "";

        try {
            // A missing bank_codes key gives null, which makes the JSONArray constructor throw.
            // The catch then leaves the list empty.
            JSONArray bankCodes = new JSONArray(getSharedPreferences("bank_code_pref", MODE_PRIVATE).getString("bank_codes", null));
            // A bad entry stops the loop, but banks found before it stay in the list.
            for (int i = 0; i < bankCodes.length(); i++) {
                JSONObject bank = bankCodes.getJSONObject(i);
                // The category must match "ATM Pin" exactly, including case.
                if (bank.getString("category").equals("ATM Pin")) {
                    // The index stored is the position in the full bank_codes array, not in banks.
                    // For example, if only entry 3 matches, its Summary holds 3 even though it is
                    // row 0 on screen.
                    banks.add(new Summary(bank.getString("bank_name"), i, bank.getString("bank_id"), bank.getString("image")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bankAdapter = new BankListAdapter(this, banks);
        ListView bankList = findViewById(ViewIds.list_atm_debit_pin_banks);
        bankList.setAdapter(bankAdapter);
        bankList.setOnItemClickListener(new DebitAtmPinItemClickListener(this));

        searchEdit = findViewById(ViewIds.edit_searchview_atm_debit_pin);
        // Not focusable at first, so the keyboard does not open with the screen.
        searchEdit.setFocusable(false);
        searchEdit.setOnTouchListener(new DebitAtmPinTouchListener(this));
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every text change against the same banks list the adapter
                // holds.
                bankAdapter.filter(s.toString());
            }
        });
        findViewById(ViewIds.button_cancel_txn_cancel_debit_atm).setOnClickListener(this);

        options = readCancelReasons(ViewIds.linear_deb_atm_holder);
        optionAdapter = attachCancelReasons(options, new DebitAtmPinOptionListener(this));
        otherOptionView = findViewById(ViewIds.linear_other_reason_text_holder);

        setUpAmounts("debitatm", "debitatmview");
        startTimers();
    }

    /**
     * Opens the payment screen; there is no card form here, so the card fields go empty.
     */
    public void makePayment(String accessKey, String paymentMode, String bankCode, String cardNumber, String cardHolderName,
                            String cardCvv, String cardExpiryMonth, String cardExpiryYear, String cardType, String cardToken,
                            String userAgent, String device, int isMobile) {
        // canPay is set back to true so the user can tap again once the connection returns.
        if (!new ActivityHelper(this).isConnected()) {
            canPay = true;
            AppUtils.showSnackbar(rootLayout, "No Internet Connection", 0, -1).addCallback(new DebitAtmPinSnackbarCallback(this));
            return;
        }
        Intent intent = paymentIntent(accessKey, paymentMode, cardType, cardToken);
        intent.putExtra("bankname", bankCode);
        intent.putExtra("card_num", cardNumber);
        intent.putExtra("name_on_card", cardHolderName);
        intent.putExtra("cvv", cardCvv);
        // The expiry date is built only when a month is given, so "08" and "27" become "08/27". An
        // empty month gives "" without the slash.
        intent.putExtra("exp_date", cardExpiryMonth.isEmpty() ? "" : cardExpiryMonth + "/" + cardExpiryYear);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("device", device);
        intent.putExtra("ismobile", isMobile);
        // Request code 100 is used, as it is on the coupons screen.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View view) {
        // With no connection, the cancel button is also blocked and super.onClick is not reached.
        if (!new ActivityHelper(this).isConnected()) {
            AppUtils.showSnackbar(rootLayout, "No Internet Connection", 0, -1).addCallback(new DebitAtmPinSnackbarCallback(this));
            return;
        }
        if (view.getId() == ViewIds.button_cancel_txn_cancel_debit_atm) {
            onCancelClicked();
        }
        super.onClick(view);
    }

    @Override
    public void onResume() {
        // Returning to this screen allows a new payment tap.
        canPay = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 4;
        PaymentConfig.debitAtmPinScreen = this;
        super.onStart();
    }
}
