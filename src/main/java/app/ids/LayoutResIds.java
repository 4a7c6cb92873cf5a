/*
 * Gives the payment kit's code the app's generated layout ids under its own names, so adapters and
 * screens refer to app.ids.LayoutResIds rather than to the app's R class; each field just copies
 * its R.layout value.
 */
package app.ids;

import com.welbetec.mantrayoga.R;

/**
 * Layout resource ids of the payment kit, under {@code res/layout/}.
 */
public final class LayoutResIds {

    public static final int activity_pwe_emi = R.layout.activity_pwe_emi;
    public static final int activity_pwe_olamoney = R.layout.activity_pwe_olamoney;
    public static final int activity_pwecoupons = R.layout.activity_pwecoupons;
    public static final int activity_pwecoupons_detail = R.layout.activity_pwecoupons_detail;
    public static final int activity_pwecredit_card = R.layout.activity_pwecredit_card;
    public static final int activity_pwedebit_atm_pin = R.layout.activity_pwedebit_atm_pin;
    public static final int activity_pwedebit_card = R.layout.activity_pwedebit_card;
    public static final int activity_pweerror = R.layout.activity_pweerror;
    public static final int activity_pwenet_banking = R.layout.activity_pwenet_banking;
    public static final int activity_pwepayment_option = R.layout.activity_pwepayment_option;
    public static final int activity_pweprocess_payment = R.layout.activity_pweprocess_payment;
    public static final int activity_pwewallet = R.layout.activity_pwewallet;
    public static final int activity_saved_card = R.layout.activity_saved_card;
    public static final int activity_upi_layout = R.layout.activity_upi_layout;
    public static final int bottom_sheet_upi = R.layout.bottom_sheet_upi;
    public static final int custom_coupon = R.layout.custom_coupon;
    public static final int item_cancellation_reason = R.layout.item_cancellation_reason;
    public static final int item_debit_atm_pin = R.layout.item_debit_atm_pin;
    public static final int item_discount_code = R.layout.item_discount_code;
    public static final int item_emi_plan = R.layout.item_emi_plan;
    /**
     * OtherBankAdapter inflates this row only when it gets no recycled view, and looks up the
     * views netbaning_bank_name and netbaning_bank_logo in it.
     */
    public static final int item_netbanking_child = R.layout.item_netbanking_child;
    /**
     * PopularBankAdapter and EmiPopularBankAdapter pass this layout to ArrayAdapter and inflate it
     * again for every row, reading text_payment_option and img_payment_option from it, so both
     * depend on those two views being in it.
     */
    public static final int item_payment_option = R.layout.item_payment_option;
    public static final int item_saved_card = R.layout.item_saved_card;
    public static final int item_wallet_cashcard = R.layout.item_wallet_cashcard;
}
