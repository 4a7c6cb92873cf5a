/*
 * Tests the wallets screen. Searching narrows the cash card list, and the tapped wallet pays with
 * its bank code. A refused payment keeps one pair of timers until destroy, and cancelling with Any
 * other reason requires a typed reason, which the gateway then records.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Timer;

import org.junit.Test;

public class PWEWalletActivityTest extends KitModeTestBase {

    @Test
    public void aWalletFoundBySearchPays() throws Exception {
        PWEWalletActivity screen = open("Wallets", PWEWalletActivity.class);
        assertTrue(screenText(screen).contains("Wallet One\nCash Plus\n"));
        // The lowercase query still matches Cash Plus, so the search ignores case here.
        screen.searchEditText.setText("cash");
        idle();
        assertTrue(screenText(screen).contains("Cash Plus\n"));
        assertFalse(screenText(screen).contains("Wallet One"));
        servers.gateway.approve(txnid);
        // After filtering, position 0 is Cash Plus, so its code CASHPLUS is what the gateway
        // stores.
        shadowOf(screen.cashCardList).performItemClick(0);
        assertEquals("payment_successfull", pay(screen));
        assertEquals("CASHPLUS", txn("bank_code"));
    }

    @Test
    public void aRefusedPaymentGoesOnWithOneSetOfTimersUntilTheScreenIsDestroyed() throws Exception {
        PWEWalletActivity screen = open("Wallets", PWEWalletActivity.class);
        payRefusedThenDestroy(screen, () -> new Timer[] {screen.sessionTimer, screen.progressTimer}, () -> shadowOf(screen.cashCardList).performItemClick(0));
    }

    @Test
    public void anOtherReasonMustBeTyped() throws Exception {
        PWEWalletActivity screen = open("Wallets", PWEWalletActivity.class);
        tap(screen.rootLayout, "Cancel");
        tap(screen.rootLayout, "Any other reason");
        confirmCancel(screen.rootLayout);
        // With the field still empty, confirming sets an error on it and gives no result.
        assertEquals("Please enter reason", String.valueOf(screen.editOtherReason.getError()));
        assertNull(result(screen));
        screen.editOtherReason.setText("Too slow");
        confirmCancel(screen.rootLayout);
        waitUntil(() -> result(screen) != null);
        assertEquals("user_cancelled", result(screen));
        assertEquals("Too slow", txn("cancel_reason"));
    }
}
