/*
 * Exercises the debit card screen. A card entered without CVV or expiry, with a discount code
 * applied, goes to the gateway, which stores only the masked number, the name, the card mode and
 * the discount. Destroying the screen cancels both of its timers.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import app.ids.ViewIds;

public class PWEDebitCardActivityTest extends KitModeTestBase {

    @Test
    public void aCardWithoutCvvAndADiscountCodePaysEncryptedThroughProcessPayment() throws Exception {
        PWEDebitCardActivity card = open("Debit Card", PWEDebitCardActivity.class);
        card.cardNumberEdit.setText("5555555555554444");
        card.nameOnCardEdit.setText("Test User");
        // Tapping the no-CVV option hides the expiry holder, which is checked before the discount
        // is applied.
        tap(card.rootLayout, "My card has no CVV and no expiry date");
        assertEquals(View.GONE, card.expDateHolder.getVisibility());
        applyCard50(card);

        card.findViewById(ViewIds.button_pay_debit_card_opt).performClick();
        Intent sent = shadowOf(card).peekNextStartedActivity();
        // The started intent carries the detected card type, mastercard for this 5555 number, and
        // iscvv set to "on" for the no-CVV option.
        assertEquals("mastercard|on", sent.getStringExtra("cardType") + "|" + sent.getStringExtra("iscvv"));
        assertEquals("payment_failed", pay(card));
        JSONObject txn = servers.gateway.transaction(txnid);
        assertEquals("failure|XXXX-XXXX-XXXX-4444|Test User|debitcard|CARD50", txn.getString("status") + "|" + txn.getString("card_no")
                + "|" + txn.getString("name_on_card") + "|" + txn.getString("mode") + "|" + txn.getString("discount_code"));
        assertEquals(50.0, txn.getDouble("discount_amount"), 0);
    }

    @Test
    public void destroyingTheScreenStopsItsTimers() {
        PWEDebitCardActivity card = open("Debit Card", PWEDebitCardActivity.class);
        destroy(card);
        // cancelled probes each Timer by scheduling a task on it, so both must refuse that task
        // for this to hold.
        assertTrue(cancelled(card.timer) && cancelled(card.progressTimer));
    }
}
