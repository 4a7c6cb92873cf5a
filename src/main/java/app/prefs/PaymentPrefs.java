/*
 * Reads and writes payment settings kept in the private "merchant_payment_info" preferences file.
 * Getters return a fixed default when a key is missing: 0 for the int flags, false for the
 * booleans, an empty string for most texts, null for the merchant access key and the payment mode,
 * and 0 for the amount. Setters write through the single editor made in the constructor and commit
 * right away, so each write is saved synchronously before returning. Four flags have setters.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PaymentPrefs {
    public Context context;
    public int mode = Context.MODE_PRIVATE;
    public SharedPreferences prefs;
    /**
     * Made once and reused by every setter; commit writes whatever changes are pending on it.
     */
    public SharedPreferences.Editor editor;

    public PaymentPrefs(Context context){
        this.context = context;
        // CouponSelectClickListener opens the same file name, so
        // both classes read the same stored values.
        this.prefs = context.getSharedPreferences("merchant_payment_info",mode);
        this.editor = prefs.edit();
    }

    /**
     * The int flags all read 0 when the key has never been stored.
     */
    public int getEmiEnable() {
        return prefs.getInt("is_emi_enable", 0);
    }

    public int getAtmPin() {
        return prefs.getInt("is_atm_pin", 0);
    }

    public int getCreditEnable() {
        return prefs.getInt("is_credit_enable", 0);
    }


    public int getUpiEnable() {
        return prefs.getInt("is_upi_enable", 0);
    }

    public void setUpiEnable(int upiEnable) {
        editor.putInt("is_upi_enable", upiEnable);
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    public int getSaveCardEnable() {
        return prefs.getInt("is_save_card_enable", 0);
    }

    public void setSaveCardEnable(int saveCardEnable) {
        editor.putInt("is_save_card_enable", saveCardEnable);
        editor.commit();
    }

    public int getCReasonEnabled() {
        return prefs.getInt("is_c_reason_enabled", 0);
    }

    public void setCReasonEnabled(int is_c_reason_enabled) {
        editor.putInt("is_c_reason_enabled", is_c_reason_enabled);
        editor.commit();
    }

    public String getCancelReasons() {
        return prefs.getString("cancel_reasons", "");
    }

    public int getCustomerSurcharge() {
        return prefs.getInt("is_customer_surcharge", 0);
    }

    public void setCustomerSurcharge(int customerSurcharge) {
        editor.putInt("is_customer_surcharge", customerSurcharge);
        editor.commit();
    }

    public int getDebitEnabled() {
        return prefs.getInt("is_debit_enabled", 0);
    }

    public String getDiscountedPaymentAmountDetails() {
           return prefs.getString("discounted_payment_amount_details", "");
       }

    public boolean isDiscountCouponApplied() {
        return prefs.getBoolean("is_discount_coupon_applied", false);
    }

    public boolean isDiscountCouponEnabled() {
        return prefs.getBoolean("is_discount_coupoon_enabled", false);
    }

    public int getEnableCashcard() {
        return prefs.getInt("is_enable_cashcard", 0);
    }

    public int getNetbankEnabled() {
        return prefs.getInt("is_netbank_enabled", 0);
    }

    public String getMerchantAccessKey() {
        // Returns null rather than an empty string when missing, so callers have to check for
        // null.
        return prefs.getString("merchant_access_key", null);
    }

    public String getMerchantName() {
        return prefs.getString("merchant_name", "");
    }

    public String getMerchantTxnId() {
        return prefs.getString("merchant_txn_id", "");
    }

    public Float getPaymentAmount() {
        // If a value of another type is stored under this key, getFloat throws ClassCastException.
        return prefs.getFloat("payment_amount", (float) 0.0);
    }

    public String getPaymentMode() {
        // Like the access key, this returns null when the key is missing.
        return prefs.getString("payment_mode", null);
    }

    public String getSavedCards() {
        return prefs.getString("saved_cards", "");
    }

    public String getAppliedDiscountType() {
        return prefs.getString("applied_discount_type", "");
    }

    public String getAppliedCouponCode() {
        return prefs.getString("applied_coupon_code", "");
    }

}
