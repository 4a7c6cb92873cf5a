/*
 * Covers the payment screen for a locked category. payByNetBanking clicks Pay Now and walks the
 * payment kit's screens: coupons, payment options, then net banking with the first popular bank.
 * It then hands each screen's result back down the stack and returns the kit's result string. An
 * approved payment leads to the thank-you screen and unlocks the category. An unapproved one
 * leaves the payment page open. Coupons are checked against the backend before they change the
 * total.
 */
package com.welbetec.mantrayoga.activity;

import static com.mellalix.payment.kit.KitModeTestBase.mode;
import static com.mellalix.payment.kit.KitModeTestBase.options;
import static com.mellalix.payment.kit.KitModeTestBase.payNow;
import static com.mellalix.payment.kit.KitModeTestBase.paymentPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.EditText;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.mellalix.payment.kit.PWENetBankingActivity;
import com.mellalix.payment.kit.PWEPaymentOptionActivity;
import com.mellalix.payment.kit.PWEProcessPaymentActivity;
import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Before;
import org.junit.Test;

import app.ids.ViewIds;

public class PaymentActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** Pay Now, then the kit's screens the simplest way (net banking, the first popular bank); the kit's result. */
    static String payByNetBanking(PaymentActivity pay) {
        PWECouponsActivity coupons = payNow(pay);
        PWEPaymentOptionActivity options = options(coupons);
        PWENetBankingActivity netBanking = mode(options, "Net Banking", PWENetBankingActivity.class);
        // Clicking the first popular bank starts the processing screen.
        shadowOf((AdapterView<?>) netBanking.findViewById(ViewIds.popular_banks_grid)).performItemClick(0);
        // Results are returned innermost first, the reverse of the order the screens were opened
        // in, so each result reaches the screen that started the one returning it.
        returnTo(netBanking, next(netBanking, PWEProcessPaymentActivity.class));
        returnTo(options, netBanking);
        returnTo(coupons, options);
        returnTo(pay, coupons);
        // The coupons screen is the one PaymentActivity started, so its result intent carries the
        // kit's answer.
        return shadowOf(coupons).getResultIntent().getStringExtra("result");
    }

    @Test
    public void anApprovedPaymentSavesTheOrderAndUnlocksTheCategory() throws Exception {
        MantraAudioActivity list = MantraAudioActivityTest.open("Shiva Mantra");
        tap(list.recyclerView, "Om Namah Shivaya");
        PaymentActivity pay = next(list, PaymentActivity.class);
        // A non-empty total means the price has loaded and the page can be checked.
        waitUntil(() -> pay.totalPayView.length() > 0);
        assertTrue(shadowOf(pay.webView).getLastLoadDataWithBaseURL().data.contains("Unlock all Shiva mantras"));
        assertTrue(screenText(pay).contains("Price\n\u20B9 499.0\n"));

        // The gateway stub is told to approve before paying; the unpaid test skips this and gets
        // payment_failed.
        servers.gateway.approve(null);
        assertEquals("payment_successfull", payByNetBanking(pay));
        ThankYouActivity thanks = next(pay, ThankYouActivity.class);
        // The transaction ID shown must be the one the gateway recorded for this screen's txnId.
        assertTrue(screenText(thanks).contains("Transaction ID : " + servers.gateway.transaction(pay.txnId).getString("easepayid") + "\n"));

        // Reopening the category shows the order took effect: the same audio now opens the player
        // instead of payment.
        MantraAudioActivity unlocked = MantraAudioActivityTest.open("Shiva Mantra");
        tap(unlocked.recyclerView, "Om Namah Shivaya");
        next(unlocked, AudioPlayerActivity.class);
    }

    @Test
    public void anUnpaidAnswerStaysOnThePaymentPage() {
        PaymentActivity pay = paymentPage();
        assertEquals("payment_failed", payByNetBanking(pay));
        assertFalse(pay.isFinishing());
        // A failed payment neither finishes the page nor starts another screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aCouponIsCheckedAndAppliedOnlyWhenKnownAndTheTotalIsHighEnough() {
        PaymentActivity pay = paymentPage();
        apply(pay, "NOSUCH");
        waitUntil(() -> screenText(pay).contains("Coupon code is not available !"));
        apply(pay, "BIG200");
        waitUntil(() -> screenText(pay).contains("This coupon code is apply only on amount \u20B9 1000 or above"));
        // A refused coupon leaves couponCode empty.
        assertEquals("", pay.couponCode);
        apply(pay, "SAVE100");
        // The price of 499.0 less the 100 discount gives the total of 399.0 checked next.
        waitUntil(() -> screenText(pay).contains("Coupon discount\n- \u20B9 100\n"));
        assertTrue(screenText(pay).contains("Total to pay\n\u20B9 399.0\n"));
        // Once a coupon is applied, the Apply button is no longer on screen.
        assertFalse(screenText(pay).contains("Apply"));
        assertEquals("SAVE100|100", pay.couponCode + "|" + pay.couponAmount);
    }

    private static void apply(PaymentActivity pay, String code) {
        ((EditText) pay.findViewById(R.id.etCouponCode)).setText(code);
        // tap finds the Apply control by its text within the root layout.
        tap(pay.rootLayout, "Apply");
    }
}
