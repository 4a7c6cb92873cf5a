/*
 * Tests the net banking screen. Popular banks appear in a grid and the full list in a spinner, and
 * each bank pays with its own bank code. A convenience fee is added to the payable amount. A
 * cancel needs a chosen reason before it ends the payment, and a refused payment keeps one set of
 * timers. The titles helper joins option titles one per line, so whole lists compare as one
 * string.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.payment.Option;

public class PWENetBankingActivityTest extends KitModeTestBase {

    @Test
    public void aPopularBankPaysThroughProcessPayment() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        assertEquals("HDFC Bank\nICICI Bank\nState Bank of India\nAxis Bank\n", titles(screen.popularBanksAdapter.options));
        // Child 3 is the fourth and last popular bank. Its top must lie below the grid's top and
        // its bottom within the grid's height, so all four are laid out in view.
        View lastBank = screen.popularBanksGrid.getChildAt(3);
        assertTrue(lastBank != null && lastBank.getTop() > 0 && lastBank.getBottom() <= screen.popularBanksGrid.getHeight());
        // The merchant's net banking fee, which the customer pays: 499 + 10.
        assertEquals("\u20B9 10.0 ( Convenience fee )", screen.convFeeText.getText().toString());
        assertEquals(" \u20B9 509.0", screen.payableAmountText.getText().toString());
        servers.gateway.approve(txnid);
        shadowOf(screen.popularBanksGrid).performItemClick(1);
        assertEquals("payment_successfull", pay(screen));
        assertEquals("ICICI", txn("bank_code"));
    }

    @Test
    public void anOtherBankIsPickedFromTheSpinner() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        assertEquals("Try Other Bank\nHDFC Bank\nICICI Bank\nState Bank of India\nAxis Bank\nKotak Mahindra Bank\nYes Bank\n",
                titles(screen.otherBanks));
        // Position 5 is Kotak Mahindra Bank because position 0 is the Try Other Bank prompt. Only
        // an idle follows before pay, so selecting the bank alone must start the payment.
        screen.otherBanksSpinner.setSelection(5);
        idle();
        assertEquals("payment_failed", pay(screen));
        assertEquals("KOTAK", txn("bank_code"));
    }

    @Test
    public void cancellingAsksForAReasonFirst() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        tap(screen.rootLayout, "Cancel");
        // Confirming with no reason picked only shows a toast, and the screen gives no result yet.
        confirmCancel(screen.rootLayout);
        assertEquals("Please select cancellation reason", ShadowToast.getTextOfLatestToast());
        assertNull(result(screen));
        tap(screen.rootLayout, "Price is too high");
        confirmCancel(screen.rootLayout);
        // The result arrives asynchronously, so it is polled with waitUntil before being read.
        waitUntil(() -> result(screen) != null);
        assertEquals("user_cancelled", result(screen));
        assertEquals("Price is too high", txn("cancel_reason"));
    }

    @Test
    public void aRefusedPaymentGoesOnWithOneSetOfTimersUntilTheScreenIsDestroyed() throws Exception {
        PWENetBankingActivity screen = open("Net Banking", PWENetBankingActivity.class);
        payRefusedThenDestroy(screen, () -> new Timer[] {screen.countdownTimer, screen.progressTimer}, () -> shadowOf(screen.popularBanksGrid).performItemClick(1));
    }

    private static String titles(List<Option> banks) {
        StringBuilder titles = new StringBuilder();
        for (Option bank : banks) {
            titles.append(bank.title).append('\n');
        }
        return titles.toString();
    }
}
