/*
 * Exercises the credit-card screen reached through the payment options. One test covers card-type
 * detection, number formatting and a discount code applied and then removed. The same test checks
 * what the pay button hands to the processing screen and what the gateway records. The others
 * cover the session timers after a refused payment, and a card number failing the checksum, which
 * is stopped before any processing screen starts.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Timer;

import org.json.JSONObject;
import org.junit.Test;

public class PWECreditCardActivityTest extends KitModeTestBase {

    @Test
    public void aCardPaysEncryptedThroughProcessPaymentAfterADiscountCodeIsAppliedAndRemoved() throws Exception {
        PWECreditCardActivity card = open("Credit Card", PWECreditCardActivity.class);
        card.cardNumberEdit.setText("6011000990139424");
        // The detected type follows the number as it is typed. The next number replaces this type.
        assertEquals("discover", card.cardTypeName);
        card.cardNumberEdit.setText("4111111111111111");
        // The field regroups the 16 digits into four dash-separated groups.
        assertEquals("4111-1111-1111-1111", card.cardNumberEdit.getText().toString());
        card.nameOnCardEdit.setText("Test User");
        // The spinners are set by position, not by value.
        card.monthSpinner.setSelection(12);
        card.yearSpinner.setSelection(2);
        card.cvvEdit.setText("123");
        tap(card.rootLayout, "Save this card for faster payments");

        applyCard50(card);
        assertTrue(screenText(card).contains("449.0"));
        // Removing the code brings back the "Apply discount code" entry. The gateway later records
        // an empty discount_code.
        card.resetDiscountIcon.performClick();
        assertTrue(screenText(card).contains("Apply discount code"));

        card.payButton.performClick();
        Intent sent = shadowOf(card).peekNextStartedActivity();
        // The three extras are joined so one assertion checks them all: "visa" from the number,
        // "true" from the save-card tap, and "off" for the CVV flag.
        assertEquals("visa|true|off", sent.getStringExtra("cardType") + "|" + sent.getStringExtra("flag_save_card") + "|" + sent.getStringExtra("iscvv"));
        // The screen finishes with "payment_failed". The gateway keeps the card number masked down
        // to its last four digits.
        assertEquals("payment_failed", pay(card));
        JSONObject txn = servers.gateway.transaction(txnid);
        assertEquals("failure|XXXX-XXXX-XXXX-1111|Test User|creditcard|", txn.getString("status") + "|" + txn.getString("card_no")
                + "|" + txn.getString("name_on_card") + "|" + txn.getString("mode") + "|" + txn.getString("discount_code"));
    }

    @Test
    public void aRefusedPaymentGoesOnWithOneSetOfTimersUntilTheScreenIsDestroyed() throws Exception {
        PWECreditCardActivity card = open("Credit Card", PWECreditCardActivity.class);
        card.cardNumberEdit.setText("4111111111111111");
        card.nameOnCardEdit.setText("Test User");
        card.monthSpinner.setSelection(12);
        card.yearSpinner.setSelection(2);
        card.cvvEdit.setText("123");
        // The timers are read through a supplier because the refused payment replaces them with
        // new Timer objects.
        payRefusedThenDestroy(card, () -> new Timer[] {card.timer, card.progressTimer}, () -> card.payButton.performClick());
    }

    @Test
    public void aCardNumberFailingTheChecksumIsRefused() throws Exception {
        PWECreditCardActivity card = open("Credit Card", PWECreditCardActivity.class);
        card.cardNumberEdit.setText("4111111111111112");
        tap(card.rootLayout, "Apply discount code");
        // The inline error already shows after the tap elsewhere, before any pay attempt.
        assertEquals("Invalid card number", card.cardNoErrorText.getText().toString());
        card.nameOnCardEdit.setText("Test User");
        card.monthSpinner.setSelection(12);
        card.yearSpinner.setSelection(2);
        card.cvvEdit.setText("123");
        card.payButton.performClick();
        assertTrue(screenText(card).contains("Invalid Card Number"));
        // Pay shows the error on screen and starts no activity, so the card never reaches the
        // processing screen.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
