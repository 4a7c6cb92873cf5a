/*
 * Follows the path from the app's payment page through the coupons screen to the payment options,
 * and checks how results travel back. A listed cancel reason reaches both the coupons screen, as
 * user_cancelled, and the gateway. Back from the options keeps the coupons session alive, while
 * back from the coupons screen ends the kit with the transaction still initiated.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.junit.Test;

public class PWEPaymentOptionActivityTest extends KitModeTestBase {

    @Test
    public void aCancelWithAListedReasonTravelsBackThroughTheEntry() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        PWEPaymentOptionActivity options = options(coupons);
        tap(options.rootLayout, "Cancel");
        tap(options.rootLayout, "Price is too high");
        confirmCancel(options.rootLayout);
        // returnTo waits for the options screen to finish and hands its result code and intent to
        // the coupons screen.
        returnTo(coupons, options);
        waitUntil(() -> result(coupons) != null);
        assertEquals("user_cancelled", result(coupons));
        assertEquals("Price is too high", servers.gateway.transaction(pay.txnId).getString("cancel_reason"));
    }

    @Test
    public void backFromTheOptionsKeepsTheSessionAndBackFromTheCouponsLeavesTheKit() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        PWEPaymentOptionActivity options = options(coupons);
        options.onBackPressed();
        returnTo(coupons, options);
        assertFalse(coupons.isFinishing());
        // A positive sessionMinutes shows that the coupons screen's session survived the return.
        assertTrue(coupons.sessionMinutes > 0);
        coupons.onBackPressed();
        waitUntil(() -> result(coupons) != null);
        assertEquals("back_pressed", result(coupons));
        assertEquals("initiated", servers.gateway.transaction(pay.txnId).getString("status"));
    }
}
