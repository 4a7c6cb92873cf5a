/*
 * Collects a debit card's number, name, expiry and CVV, checks them on the device and passes them
 * encrypted to the processing screen through startActivityForResult. onCreate finds the views,
 * fills the expiry spinners and registers the listeners. onClick runs validateCardForm, which uses
 * isValidCardNumber and showError, and then pay, which labels the card with cardType. The static
 * cvvEnabled flag decides both what is validated and what pay sends. canPay is cleared on a submit
 * and set again in onResume, so one tap sends one payment until this screen is back in front.
 */
package com.mellalix.payment.kit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapters.CancelReasonAdapter;
import app.adapters.PaymentSpinnerAdapter;
import app.ids.DebitCardSaveCardListener;
import app.ids.DebitCardResponseCallback;
import app.ids.DebitCardSelectionListener;
import app.ids.DebitCardSnackbarCallback;
import app.ids.DebitCardToggleListener;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.ViewIds;
import app.payment.PaymentConfig;
import app.payment.Result;
import app.util.ActivityHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The debit-card form: card number (Luhn), name, expiry and CVV (or "I don't have a CVV"),
 * optionally saved for later. The fields go encrypted to PWEProcessPaymentActivity as
 * "debitcardview", like the credit-card screen's.
 */
public class PWEDebitCardActivity extends PWEBaseActivity {

    /** Failed cancel requests: 1 offers a retry, 2 ends the screen. */
    public static int dialogType;
    /** 0 while "I don't have a CVV" is checked: then neither CVV nor expiry is asked. */
    public static int cvvEnabled = 1;
    /**
     * Cancel reason chosen so far; sendCancelRequest stores back whatever sendCancel returns for
     * it.
     */
    public static String cancelReason = "";
    public ProgressDialog loadingDialog;
    public List<Result> cancellationReasons = new ArrayList<>();
    public CancelReasonAdapter cancellationAdapter;
    public View otherReasonHolder;
    public boolean otherReasonSelected;
    public EditText cardNumberEdit, nameOnCardEdit;
    public View cvvInput, cvvError, expDateHolder;
    public TextView cardNoErrorText, nameOnCardErrorText, expMonthErrorText, expYearErrorText;
    public Spinner monthSpinner, yearSpinner;
    public CheckBox dontHaveCvvCheck, saveCardCheck;
    /**
     * Sent as flag_save_card by pay; this class itself only starts it empty.
     */
    public String savedCardFlagValue = "";
    /**
     * Blocks a second payment while the first is out; onClick clears it and onResume sets it
     * again.
     */
    public boolean canPay = true;

    public static void finishWithCancelResponse(PWEDebitCardActivity activity, String response) {
        activity.finishCancelled(response);
    }

    /**
     * Stores back the state showRetryDialogs returns, so the next call starts from the updated
     * state.
     */
    public void showRetryDialog() {
        dialogType = showRetryDialogs(dialogType);
    }

    @Override
    public void sendCancelRequest() {
        // Cancel flag 1, with the reason kept in the static cancelReason.
        cancelReason = sendCancel(1, otherReasonSelected, cancelReason, new DebitCardResponseCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(LayoutResIds.activity_pwedebit_card, ViewIds.root_linear_debit_card, MenuResourceIds.menu_pwe_debit_card);
        applyMerchantSettings();
        loadingDialog = progressDialog;
        // These statics outlive any one instance, so each new screen resets them; otherwise a new
        // payment would start with the last one's CVV choice, cancel reason or retry state.
        dialogType = 0;
        cvvEnabled = 1;
        cancelReason = "";

        cardNumberEdit = findViewById(ViewIds.edit_debit_card_number);
        nameOnCardEdit = findViewById(ViewIds.edit_name_on_card);
        cvvInput = findViewById(ViewIds.edit_cvv_number);
        cvvError = findViewById(ViewIds.text_cvv_error);
        expDateHolder = findViewById(ViewIds.linear_exp_date_holder_dc);
        cardNoErrorText = findViewById(ViewIds.text_card_no_error);
        nameOnCardErrorText = findViewById(ViewIds.text_name_on_card_error);
        expMonthErrorText = findViewById(ViewIds.text_exp_month_error);
        expYearErrorText = findViewById(ViewIds.text_exp_year_error);

        // Position 0 is "None", so for positions 1 to 12 the selected position equals the month
        // number, e.g. position 3 shows "03"; validateCardForm and pay rely on this.
        ArrayList<String> monthList = new ArrayList<>();
        monthList.add("None");
        for (int month = 1; month <= 12; month++) {
            monthList.add(String.format(Locale.US, "%02d", month));
        }
        ArrayList<String> yearList = new ArrayList<>();
        yearList.add("None");
        // Offers the current year and the 50 after it, 51 entries after "None".
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = currentYear; year <= currentYear + 50; year++) {
            yearList.add(Integer.toString(year));
        }
        monthSpinner = findViewById(ViewIds.spin_deb_exp_month);
        monthSpinner.setAdapter(new PaymentSpinnerAdapter(this, monthList, "Month"));
        yearSpinner = findViewById(ViewIds.spin_deb_exp_yr);
        yearSpinner.setAdapter(new PaymentSpinnerAdapter(this, yearList, "Year"));

        dontHaveCvvCheck = findViewById(ViewIds.check_dont_have_cvv);
        dontHaveCvvCheck.setOnCheckedChangeListener(new DebitCardToggleListener(this));
        saveCardCheck = findViewById(ViewIds.check_save_card);
        saveCardCheck.setOnCheckedChangeListener(new DebitCardSaveCardListener(this));
        // The save-card option appears only when the caller passed saved_card_flag 1; a missing
        // extra counts as 0.
        findViewById(ViewIds.linear_check_save_card_holder).setVisibility(getIntent().getIntExtra("saved_card_flag", 0) == 1 ? View.VISIBLE : View.GONE);

        findViewById(ViewIds.button_pay_debit_card_opt).setOnClickListener(this);
        findViewById(ViewIds.button_cancel_trxn_debit).setOnClickListener(this);

        cancellationReasons = readCancelReasons(ViewIds.linear_dc_view_holder);
        cancellationAdapter = attachCancelReasons(cancellationReasons, new DebitCardSelectionListener(this));
        otherReasonHolder = findViewById(ViewIds.linear_other_reason_text_holder);

        setUpAmounts("debitcard", "debitcardview");
        startTimers();
    }

    @Override
    public void onClick(View view) {
        // Offline, nothing else runs: neither pay nor cancel, and super.onClick is skipped too.
        if (!new ActivityHelper(this).isConnected()) {
            AppUtils.showSnackbar(rootLayout, "No Internet Connection", 0, -1).addCallback(new DebitCardSnackbarCallback(this));
            return;
        }
        if (view.getId() == ViewIds.button_pay_debit_card_opt) {
            // Dashes are stripped, so a number typed in dash-separated groups is validated and
            // sent as one digit string.
            String cardNumber = cardNumberEdit.getText().toString().replaceAll("-", "");
            // Validation runs first so its errors show even while a payment is pending; canPay is
            // cleared before pay so further taps do nothing until onResume.
            if (validateCardForm(cardNumber) && canPay) {
                canPay = false;
                pay(cardNumber);
            }
        }
        if (view.getId() == ViewIds.button_cancel_trxn_debit) {
            onCancelClicked();
        }
        super.onClick(view);
    }

    /**
     * Shows the first problem of each field; with "I don't have a CVV" neither expiry nor CVV is
     * checked.
     */
    public boolean validateCardForm(String cardNumber) {
        // Every check runs, because &= does not short-circuit, so all field errors show at once;
        // each field shows only its first failing rule, e.g. an empty number reads "Enter Card
        // Number", never "Invalid Card Number".
        boolean valid = showError(cardNoErrorText, cardNumber.isEmpty() ? "Enter Card Number" : !isValidCardNumber(cardNumber) ? "Invalid Card Number" : null);
        valid &= showError(nameOnCardErrorText, nameOnCardEdit.getText().toString().trim().isEmpty() ? "Enter Name" : null);
        if (cvvEnabled == 1) {
            Calendar now = Calendar.getInstance();
            int month = monthSpinner.getSelectedItemPosition();
            // Position 0 ("None") maps to 0; any other item's text is the year itself.
            int year = yearSpinner.getSelectedItemPosition() == 0 ? 0 : Integer.parseInt(yearSpinner.getSelectedItem().toString());
            valid &= showError(expYearErrorText, year == 0 ? "Select expiry year" : null);
            // Calendar.MONTH is 0-based, hence the +1: in March of the current year (MONTH 2)
            // choosing 02 gives 2 < 3 and is refused while 03 passes; later years accept any
            // month.
            valid &= showError(expMonthErrorText, month == 0 ? "Select expiry month"
                    : year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1 ? "Select valid month" : null);
            // Only three or four digits pass.
            valid &= showError((TextView) cvvError, ((EditText) cvvInput).getText().toString().matches("[0-9]{3,4}") ? null : "Enter valid CVV number");
        }
        return valid;
    }

    /**
     * Null hides the message; the return says whether the field passed, so callers can AND the
     * results.
     */
    public boolean showError(TextView errorText, String error) {
        errorText.setText(error);
        errorText.setVisibility(error == null ? View.GONE : View.VISIBLE);
        return error == null;
    }

    /**
     * Luhn checksum over the digits; anything but digits fails.
     */
    public boolean isValidCardNumber(String cardNumber) {
        // Also bounds the length to 12–19 digits, so the loop below only ever sees digits.
        if (!cardNumber.matches("[0-9]{12,19}")) {
            return false;
        }
        // Walks from the rightmost digit; every second one (odd i) is doubled and, above 9,
        // reduced by 9, e.g. 7 becomes 14 and then 5. The number passes when the total is a
        // multiple of 10.
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public String cardType(String cardNumber) {
        // The \\d* tail makes matches require the whole string to be digits. E.g. a number
        // starting 5085 is rupay, 5018 maestro, 51 mastercard and 4 visa; anything else yields an
        // empty type.
        if (cardNumber.matches("^(508[5-9]|60(6|7)[0-9]|608[0-5]|65(2|3)[0-9])\\d*")) {
            return "rupay";
        }
        if (cardNumber.matches("^(5018|5020|5038|6304|6759|676[1-3])\\d*")) {
            return "maestro";
        }
        if (cardNumber.matches("^(5[1-5]|2[2-7])\\d*")) {
            return "mastercard";
        }
        return cardNumber.startsWith("4") ? "visa" : "";
    }

    public void pay(String cardNumber) {
        // With no CVV the fixed values "00/0000" and "0" are encrypted and sent, and iscvv marks
        // which case applies.
        String expiryDate = "00/0000";
        String cvv = "0";
        if (cvvEnabled == 1) {
            // E.g. month position 3 and year item Y give "03/Y".
            expiryDate = String.format(Locale.US, "%02d/%s", monthSpinner.getSelectedItemPosition(), yearSpinner.getSelectedItem());
            cvv = ((EditText) cvvInput).getText().toString();
        }
        Intent intent = paymentIntent(paymentPrefs.getMerchantAccessKey(), "debitcardview", cardType(cardNumber), "");
        intent.putExtra("card_num", encrypt(cardNumber));
        intent.putExtra("name_on_card", encrypt(nameOnCardEdit.getText().toString().trim()));
        intent.putExtra("exp_date", encrypt(expiryDate));
        intent.putExtra("cvv", encrypt(cvv));
        // "off" when the CVV was entered, "on" when the user has none.
        intent.putExtra("iscvv", cvvEnabled == 1 ? "off" : "on");
        intent.putExtra("flag_save_card", savedCardFlagValue);
        intent.putExtra("saved_card_cvv", "");
        startActivityForResult(intent, 100);
    }

    /**
     * A discount code is checked against the card's number (bin_number).
     */
    @Override
    public JSONObject checkDiscountInput() {
        // Same stripping and Luhn check as the pay path; only a valid number is encrypted and
        // sent.
        String cardNumber = cardNumberEdit.getText().toString().replaceAll("-", "");
        String error = cardNumber.isEmpty() ? "Enter card number" : !isValidCardNumber(cardNumber) ? "Enter valid card number" : null;
        return discountCheck(error, error == null ? encrypt(cardNumber) : "", "");
    }

    @Override
    public void onResume() {
        // Re-arms the pay button each time this screen returns to the front, e.g. after the
        // processing screen finishes.
        canPay = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        // Before super.onStart, records mode 2 and this instance in the shared PaymentConfig.
        PaymentConfig.paymentMode = 2;
        PaymentConfig.debitCardScreen = this;
        super.onStart();
    }
}
