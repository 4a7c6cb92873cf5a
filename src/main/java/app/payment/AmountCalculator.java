package app.payment;

import android.content.Context;

import app.prefs.PaymentPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The amounts a payment screen shows, from the stored payment info ("merchant_payment_info"): the
 * transaction amount, the convenience fee of a payment mode ("creditcard", "upi", ...) when the
 * customer pays it, and, while a discount code is applied, the discounted figures of a payment
 * view ("creditcardview", "upiview", ...).
 */
public class AmountCalculator {
    public final PaymentPrefs prefs;
    /**
     * The transaction amount before any discount.
     */
    public float originalTransactionAmount;

    public AmountCalculator(Context context) {
        this.prefs = new PaymentPrefs(context);
        this.originalTransactionAmount = prefs.getPaymentAmount();
    }

    /**
     * Stores whether a code is applied, its type and code, and the amount details of the view it
     * was applied for ({"<view>":{"discount_amount","payable_amount","conv_fee"}} as text);
     * (false, "", "", "") clears it.
     */
    public void setAppliedDiscount(boolean applied, String discountType, String couponCode, String amountDetails) {
        prefs.editor.putBoolean("is_discount_coupon_applied", applied);
        prefs.editor.putString("applied_discount_type", discountType);
        prefs.editor.putString("applied_coupon_code", couponCode);
        prefs.editor.putString("discounted_payment_amount_details", amountDetails);
        prefs.editor.commit();
    }

    /**
     * The mode's convenience fee: the "convenience_fees" entry ({"<mode>": fee} as text) when the
     * customer pays it (is_customer_surcharge 1), else 0.
     */
    public float getConvenienceFee(String mode) {
        if (prefs.getCustomerSurcharge() != 1) {
            return 0;
        }
        try {
            return (float) new JSONObject(prefs.prefs.getString("convenience_fees", "{}")).optDouble(mode, 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * The transaction amount plus the mode's convenience fee.
     */
    public float getPayableAmount(String mode) {
        return prefs.getPaymentAmount() + getConvenienceFee(mode);
    }

    public float getDiscountAmount(String view) {
        return (float) details(view).optDouble("discount_amount", 0);
    }

    /**
     * The transaction amount after the discount.
     */
    public float getDiscountedAmount(String view) {
        return (float) details(view).optDouble("payable_amount", originalTransactionAmount - getDiscountAmount(view));
    }

    /**
     * The convenience fee due with the discounted amount.
     */
    public float getDiscountedConvFee(String view) {
        return (float) details(view).optDouble("conv_fee", 0);
    }

    /**
     * What is paid with the discount applied: the discounted amount plus its convenience fee.
     */
    public float getTotalAmount(String view) {
        return getDiscountedAmount(view) + getDiscountedConvFee(view);
    }

    private JSONObject details(String view) {
        JSONObject viewDetails = null;
        if (prefs.isDiscountCouponApplied()) {
            try {
                viewDetails = new JSONObject(prefs.getDiscountedPaymentAmountDetails()).optJSONObject(view);
            } catch (JSONException e) {
                viewDetails = null;
            }
        }
        return viewDetails == null ? new JSONObject() : viewDetails;
    }
}
