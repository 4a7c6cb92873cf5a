/*
 * Tests the Ola Money screen, whose eligibility check decides what it offers. The number
 * 9876543210 is eligible and pays with mode ola. A session holding another number is told why it
 * is refused and gets no pay button. A refused payment keeps one pair of timers until destroy, and
 * cancelling without a reason leaves the transaction initiated.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionManager;

public class PWEOlaActivityTest extends KitModeTestBase {

    @Test
    public void anEligibleCustomerPays() throws Exception {
        PWEOlaActivity screen = open("Ola Money", PWEOlaActivity.class);
        // The pay button becomes visible once the eligibility reply is in, so the test waits for
        // it before reading the text.
        waitUntil(() -> screen.payButton.getVisibility() == View.VISIBLE);
        assertTrue(screenText(screen).contains("You are eligible to pay from your wallet\n"
                + "We will proceed with the Mobile Number +91 9876543210\n Pay \n"));
        servers.gateway.approve(txnid);
        // The button text has a space on each side, and tap matches text exactly, so " Pay " must
        // keep its spaces.
        tap(screen.root, " Pay ");
        assertEquals("payment_successfull", pay(screen));
        assertEquals("ola", txn("mode"));
    }

    @Test
    public void aRefusedPaymentGoesOnWithOneSetOfTimersUntilTheScreenIsDestroyed() throws Exception {
        PWEOlaActivity screen = open("Ola Money", PWEOlaActivity.class);
        waitUntil(() -> screen.payButton.getVisibility() == View.VISIBLE);
        payRefusedThenDestroy(screen, () -> new Timer[] {screen.sessionTimer, screen.progressTimer}, () -> tap(screen.root, " Pay "));
    }

    @Test
    public void anIneligibleCustomerIsToldWhyAndCannotPay() throws Exception {
        // A session with the number 9000000000 is stored before the screen opens, so the
        // eligibility check runs on that number.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Test User", "9000000000", "test@example.com", "Teacher");
        PWEOlaActivity screen = open("Ola Money", PWEOlaActivity.class);
        waitUntil(() -> screen.img_refresh.getVisibility() == View.VISIBLE);
        assertTrue(screenText(screen).contains("This mobile number is not eligible for wallet payments\n"));
        assertEquals(View.GONE, screen.payButton.getVisibility());
        assertEquals(View.GONE, screen.text_ola_mobile_number_message.getVisibility());
    }

    @Test
    public void cancellingWithoutAReasonKeepsThePayment() throws Exception {
        PWEOlaActivity screen = open("Ola Money", PWEOlaActivity.class);
        tap(screen.root, "Cancel");
        confirmCancel(screen.root);
        assertEquals("Please select cancellation reason", ShadowToast.getTextOfLatestToast());
        tap(screen.root, "Continue payment");
        // Continue payment leaves the cancel choice and brings the payment view back into sight.
        assertEquals(View.VISIBLE, screen.debitCardViewHolder.getVisibility());
        assertNull(result(screen));
        assertEquals("initiated", txn("status"));
    }
}
