/*
 * Drives the kit's entry screen through the payment page against the stub gateway. The tests check
 * that Pay Now initiates the transaction and offers the merchant's modes in order. They check that
 * coupon selection is capped and opens a detail screen, and that cancelling needs a reason which
 * the gateway stores. They also check that a zero timeout ends the session, and that the offline
 * banner follows connectivity broadcasts on every open kit screen.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.ids.ViewIds;
import app.payment.PaymentConfig;

public class PWECouponsActivityTest extends KitModeTestBase {

    @Test
    public void payNowSetsTheTransactionUpAndOffersTheMerchantsModes() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        // The coupon list is already shown when the entry screen opens, with each coupon's name on
        // a line followed by its offer.
        assertTrue(screenText(coupons).contains("Book Corner\nFlat 100 off on books\n"));
        waitUntil(() -> screenText(coupons).contains(" 14:"));
        // The gateway's record is already "initiated" as soon as Pay Now finishes, before any mode
        // is chosen.
        assertEquals("initiated", servers.gateway.transaction(pay.txnId).getString("status"));
        StringBuilder modes = new StringBuilder();
        options(coupons).paymentOptions.forEach(option -> modes.append(option.title).append(", "));
        // Titles are joined in list order, each followed by ", ", so the order is checked as well
        // as the content.
        assertEquals("Saved Cards, Credit Card, Debit Card, Net Banking, UPI, Wallets, Debit Card + ATM PIN, EMI, Ola Money, ", modes.toString());
    }

    @Test
    public void couponsAreSelectedWithinTheAllowedWorthAndShowTheirDetail() {
        PWECouponsActivity coupons = payNow(paymentPage());
        assertTrue(screenText(coupons).contains("Select coupons worth up to \u20B9 249.50\n"));
        tap(coupons.couponList, "Shoe Mart");
        tap(coupons.couponList, "Book Corner");
        // The second selection is refused with this toast while Shoe Mart is still selected.
        assertEquals("Sorry ! you can not select more coupons", ShadowToast.getTextOfLatestToast());
        tap(coupons.couponList, "Tea House");
        // Tapping Shoe Mart again deselects it. That is why only Tea House's 50.0 remains, and why
        // a single coupon id reaches the options screen.
        tap(coupons.couponList, "Shoe Mart");
        assertTrue(screenText(coupons).contains("Selected coupons worth\n 50.0\n"));

        ArrayList<View> found = new ArrayList<>();
        coupons.couponList.findViewsWithText(found, "Tea House", View.FIND_VIEWS_WITH_TEXT);
        View teaRow = found.get(0);
        // The matching text sits inside a coupon card. Climbing parents to the view with id
        // cardviewCoupons finds the card whose view-coupon icon belongs to Tea House.
        while (teaRow.getId() != ViewIds.cardviewCoupons) {
            teaRow = (View) teaRow.getParent();
        }
        teaRow.findViewById(ViewIds.image_view_view_coupon).performClick();
        PWECouponsDetailActivity detail = next(coupons, PWECouponsDetailActivity.class);
        assertTrue(screenText(detail).contains("Tea House\nFree cup of tea\n\u20B9 50.0\n"));

        // Opening the options carries the ids of the selected coupons in the
        // "selectedCouponIdList" extra.
        assertEquals(Arrays.asList("C2"), options(coupons).getIntent().getStringArrayListExtra("selectedCouponIdList"));
    }

    @Test
    public void aCancelWithTheOtherReasonSendsTheTypedText() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        tap(coupons.rootLayout, "Cancel");
        String reasons = screenText(coupons);
        assertTrue(reasons, reasons.contains("Changed my mind\nWant to use another payment method\nPrice is too high\nAny other reason\nContinue payment\n"));
        // "Any other reason" appears exactly once, so the tap below hits the reason option itself.
        assertEquals(reasons.indexOf("Any other reason"), reasons.lastIndexOf("Any other reason"));
        tap(coupons.rootLayout, "Any other reason");
        confirmCancel(coupons.rootLayout);
        // Confirming "Any other reason" with an empty text puts an error on the field and does not
        // cancel.
        assertEquals("Please enter reason.", coupons.otherReasonEdit.getError().toString());
        coupons.otherReasonEdit.setText("Paying later");
        confirmCancel(coupons.rootLayout);
        waitUntil(() -> result(coupons) != null);
        // The cancel finishes the screen with "user_cancelled" and a payment_response whose status
        // is "userCancelled". The gateway stores the typed text as cancel_reason.
        assertEquals("user_cancelled", result(coupons));
        assertEquals("userCancelled", new JSONObject(shadowOf(coupons).getResultIntent().getStringExtra("payment_response")).getString("status"));
        assertEquals("Paying later", servers.gateway.transaction(pay.txnId).getString("cancel_reason"));
    }

    @Test
    public void aCancelWithoutAReasonIsRefusedAndThePaymentGoesOn() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        tap(coupons.rootLayout, "Cancel");
        confirmCancel(coupons.rootLayout);
        // Without a chosen reason, confirming only shows this toast, and the screen stays on the
        // reasons panel.
        assertEquals("Please select cancellation reason", ShadowToast.getTextOfLatestToast());
        tap(coupons.rootLayout, "Continue payment");
        // "Continue payment" returns to the entry screen with the screen still open and the
        // transaction still "initiated".
        assertFalse(coupons.isFinishing());
        assertTrue(screenText(coupons).contains("Proceed to pay"));
        assertEquals("initiated", servers.gateway.transaction(pay.txnId).getString("status"));
    }

    @Test
    public void theSessionTimesOutWhenItsTimeRunsOut() {
        PaymentActivity pay = paymentPage();
        long minutes = PaymentConfig.timeoutMinutes;
        // timeoutMinutes is a static setting shared by all tests. Zero makes the session expire at
        // once, and the finally block restores the old value so later tests keep the normal
        // timeout.
        PaymentConfig.timeoutMinutes = 0;
        try {
            PWECouponsActivity coupons = payNow(pay);
            waitUntil(() -> result(coupons) != null);
            assertTrue(screenText(coupons).contains("Session Expired !"));
            // The expired session finishes the screen with "txn_session_timeout" after showing
            // "Session Expired !".
            assertEquals("txn_session_timeout", result(coupons));
        } finally {
            PaymentConfig.timeoutMinutes = minutes;
        }
    }

    @Test
    public void losingTheConnectionShowsTheBannerOnEveryKitScreen() {
        PWECouponsActivity coupons = payNow(paymentPage());
        PWEPaymentOptionActivity options = options(coupons);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Removing every network and then broadcasting CONNECTIVITY_ACTION is what prompts the
        // screens to re-check. idle lets their receivers run.
        shadowOf(connectivity).clearAllNetworks();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The entry screen is still alive beneath the options screen, and both show the banner.
        assertEquals(View.VISIBLE, coupons.noInternetText.getVisibility());
        assertEquals(View.VISIBLE, options.noInternetText.getVisibility());
        // A connected Wi-Fi network is added back. After the next broadcast the banner on the
        // options screen is hidden again.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, options.noInternetText.getVisibility());
    }
}
