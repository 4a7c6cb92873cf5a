/*
 * Drives the EMI screen. Its banks load from the backend, and tapping a popular bank lists that
 * bank's plans. A chosen plan sets the total amount and leads to a card form whose details are
 * checked before any activity is started. A refused payment keeps one pair of timers running until
 * the screen is destroyed, and a price under the EMI minimum shows an error instead of plans. The
 * plans and card helpers give each test the same starting point.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PWEEmiActivityTest extends KitModeTestBase {

    @Test
    public void aBanksPlanPaysByCard() throws Exception {
        PWEEmiActivity screen = plans();
        tap(screen.emiPlansList, "9.0@14.0%");
        assertEquals(" \u20B9 " + screen.emiPlans.get(1).totalAmount, screen.totalEmiAmountText.getText().toString());
        tap(screen.rootLayout, "Next");
        assertTrue(screenText(screen).contains("Bank : ICICI Bank\n"));
        card(screen, "4111111111111111");
        servers.gateway.approve(txnid);
        screen.payCreditCardButton.performClick();
        assertEquals("payment_successfull", pay(screen));
        assertEquals("emi", txn("mode"));
    }

    @Test
    public void aRefusedPaymentGoesOnWithOneSetOfTimersUntilTheScreenIsDestroyed() throws Exception {
        PWEEmiActivity screen = plans();
        tap(screen.emiPlansList, "3.0@12.0%");
        tap(screen.rootLayout, "Next");
        card(screen, "4111111111111111");
        payRefusedThenDestroy(screen, () -> new Timer[] {screen.sessionTimer, screen.progressTimer}, () -> screen.payCreditCardButton.performClick());
    }

    @Test
    public void aPlanAndAValidCardAreNeeded() throws Exception {
        PWEEmiActivity screen = plans();
        tap(screen.rootLayout, "Next");
        assertEquals("Please select plan", ShadowToast.getTextOfLatestToast());
        tap(screen.emiPlansList, "3.0@12.0%");
        tap(screen.rootLayout, "Next");
        // This number differs from the valid one only in its last digit. Pay must therefore stop
        // with the card error text set, and no activity may be started.
        card(screen, "4111111111111112");
        screen.payCreditCardButton.performClick();
        idle();
        assertEquals("Invalid card number", screen.cardNumberError.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAmountBelowTheEmiMinimumHasNoPlans() throws Exception {
        // A content price of 50 is below the minimum of 100 named in the error text, so no plans
        // appear.
        servers.backend.state.put("content_price", "50");
        PWEEmiActivity screen = open("EMI", PWEEmiActivity.class);
        waitUntil(() -> screen.noEmiOptionsErrorHolder.getVisibility() == View.VISIBLE);
        assertTrue(screenText(screen).contains("EMI is available on amounts of 100 or more\nBack to payment options\n"));
    }

    /** The EMI screen once its banks came from getEmiOptions, with ICICI Bank's plans shown. */
    private PWEEmiActivity plans() throws Exception {
        PWEEmiActivity screen = open("EMI", PWEEmiActivity.class);
        waitUntil(() -> screen.popularBankAdapter != null);
        assertTrue(screenText(screen).contains("HDFC Bank\nICICI Bank\n"));
        // Index 1 in the popular banks grid is ICICI Bank, the second name in the text checked
        // just above.
        shadowOf(screen.popularBanksGrid).performItemClick(1);
        assertTrue(screenText(screen).contains("3.0@12.0%\n" + screen.emiPlans.get(0).emiAmount + "\n"));
        return screen;
    }

    private static void card(PWEEmiActivity screen, String number) {
        screen.cardNumberField.setText(number);
        screen.nameOnCardField.setText("Test User");
        // The spinners are set by position; which month and year these positions mean depends on
        // their adapters.
        screen.monthSpinner.setSelection(12);
        screen.yearSpinner.setSelection(2);
        screen.cvvField.setText("123");
    }
}
