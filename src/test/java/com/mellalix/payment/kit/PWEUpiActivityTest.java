/*
 * Tests the UPI screen. The address is checked on the screen for emptiness and form, then by the
 * gateway. An accepted address sends a request whose status is polled until the gateway answers,
 * and a pending request can be cancelled. An approval that lands after a failed cancel still pays,
 * and destroying the screen cancels both countdown timers. The pendingRequest helper makes the
 * gateway keep answering pending, and pay types an address and taps once.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PWEUpiActivityTest extends KitModeTestBase {

    @Test
    public void theAddressIsCheckedHereAndByTheGateway() throws Exception {
        PWEUpiActivity screen = open("UPI", PWEUpiActivity.class);
        // An empty address, and then one with nothing after the @, are each rejected on the
        // screen, so no dialog is ever created.
        pay(screen, "");
        assertEquals("Please enter UPI address", screen.text_upi_address_error.getText().toString());
        pay(screen, "name@");
        assertEquals("Please enter valid UPI address", screen.text_upi_address_error.getText().toString());
        assertNull(screen.upi_dialog);
        // This address passes the screen's check, so the dialog shows until the gateway rejects it
        // with a toast, and the transaction stays initiated.
        pay(screen, "name@nobank");
        waitUntil(() -> !screen.upi_dialog.isShowing());
        assertEquals("Invalid UPI address", ShadowToast.getTextOfLatestToast());
        assertEquals("initiated", txn("status"));
    }

    @Test
    public void theStatusIsPolledUntilTheGatewayAnswers() throws Exception {
        PWEUpiActivity screen = open("UPI", PWEUpiActivity.class);
        servers.gateway.approve(txnid);
        pay(screen, "test@ybl");
        waitUntil(() -> screen.upi_request_flag);
        assertEquals("Payment request sent to test@ybl. Approve it in your UPI app.", screen.txt_upi_status.getText().toString());
        waitUntil(() -> result(screen) != null);
        assertEquals("payment_successfull", result(screen));
    }

    @Test
    public void aPendingRequestCanBeCancelled() throws Exception {
        PWEUpiActivity screen = pendingRequest();
        tap(screen.upi_dialog.getWindow().getDecorView(), "Cancel request");
        waitUntil(() -> result(screen) != null);
        assertEquals("payment_failed", result(screen));
        // The gateway records userCancelled, while the screen's own result is payment_failed.
        assertEquals("userCancelled", txn("status"));
        assertFalse(screen.upi_dialog.isShowing());
    }

    @Test
    public void anApprovalAfterAFailedCancelStillPays() throws Exception {
        PWEUpiActivity screen = pendingRequest();
        // the connection drops while the cancel is sent
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        tap(screen.upi_dialog.getWindow().getDecorView(), "Cancel request");
        waitUntil(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The real address is restored before the gateway is changed, so later polls reach it
        // again.
        System.setProperty("stubs.server", servers.url());
        // Both changes are made while holding the gateway's monitor, so any server code that locks
        // the gateway sees them together.
        synchronized (servers.gateway) {
            servers.gateway.config.getJSONObject("upi").put("pending_polls", "0");
            servers.gateway.approve(txnid);
        }
        waitUntil(() -> result(screen) != null);
        assertEquals("payment_successfull", result(screen));
    }

    @Test
    public void destroyingTheScreenStopsItsTimers() {
        PWEUpiActivity screen = open("UPI", PWEUpiActivity.class);
        destroy(screen);
        assertTrue(cancelled(screen.update_min) && cancelled(screen.update_sec));
    }

    /** A request sent to test@ybl that stays pending however often it is polled, so only a cancel can end it. */
    private PWEUpiActivity pendingRequest() throws Exception {
        servers.gateway.config.getJSONObject("upi").put("pending_polls", "1000");
        PWEUpiActivity screen = open("UPI", PWEUpiActivity.class);
        pay(screen, "test@ybl");
        waitUntil(() -> screen.upi_request_flag);
        return screen;
    }

    private static void pay(PWEUpiActivity screen, String address) {
        screen.edit_upi_address.setText(address);
        screen.payUpi.performClick();
        idle();
    }
}
