package app.listeners;

import app.payment.Credential;

import org.json.JSONObject;

/**
 * A payment screen's side of the discount-code picker (DiscountCodeHelper, DiscountCodeAdapter).
 */
public interface DiscountCodeListener {
    /**
     * A row's apply button was tapped.
     */
    void onDiscountCodeSelected(Credential code, int position);

    /**
     * A code was applied or removed; the screen redraws its amounts.
     */
    void onDiscountChanged();

    /**
     * Checks the screen's input before code is sent. The reply holds status (boolean),
     * error_message, and the card fields bin_number, bank_wallet_name and card_id sent with it.
     */
    JSONObject validateDiscountCode(String discountCode);
}
