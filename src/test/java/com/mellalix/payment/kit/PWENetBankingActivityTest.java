package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.payment.Option;

public class PWENetBankingActivityTest extends KitModeTestBase {

    @Test
    public void aPopularBankPaysThroughProcessPayment() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        assertTrue(screenText(screen).contains("HDFC Bank\nICICI Bank\nState Bank of India\nAxis Bank\n"));
        assertFalse(screenText(screen).contains("Kotak"));
        servers.gateway.approve(txnid);
        shadowOf(screen.popularBanksGrid).performItemClick(1);
        assertEquals("payment_successfull", pay(screen));
        assertEquals("success", status());
        assertEquals("ICICI", servers.gateway.transaction(txnid).getString("bank_code"));
    }

    @Test
    public void anOtherBankIsPickedFromTheSpinner() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        StringBuilder names = new StringBuilder();
        for (Option bank : screen.otherBanks) {
            names.append(bank.title).append('\n');
        }
        assertEquals("Try Other Bank\nHDFC Bank\nICICI Bank\nState Bank of India\nAxis Bank\nKotak Mahindra Bank\nYes Bank\n", names.toString());
        screen.otherBanksSpinner.setSelection(5);
        idle();
        assertEquals("payment_failed", pay(screen));
        assertEquals("failure", status());
        assertEquals("KOTAK", servers.gateway.transaction(txnid).getString("bank_code"));
    }

    @Test
    public void cancellingAsksForAReasonFirst() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        tap(screen.linearLayout, "Cancel");
        confirmCancel(screen.linearLayout);
        assertEquals("Please select cancellation reason", ShadowToast.getTextOfLatestToast());
        assertNull(result(screen));
        tap(screen.linearLayout, "Price is too high");
        confirmCancel(screen.linearLayout);
        waitUntil(() -> result(screen) != null);
        assertEquals("user_cancelled", result(screen));
        assertEquals("userCancelled", status());
        assertEquals("Price is too high", servers.gateway.transaction(txnid).getString("cancel_reason"));
    }
}
