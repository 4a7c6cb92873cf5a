package com.welbetec.mantrayoga.activity;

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

import org.junit.Test;

import app.ids.ViewIds;

public class PaymentActivityTest extends AppTestBase {

    /** A locked audio of the paid category, tapped by a signed-in user: the payment page once its price shows. */
    static PaymentActivity openPayment() {
        MantraAudioActivityTest.signIn();
        MantraAudioActivity list = MantraAudioActivityTest.open("Shiva Mantra");
        tap(list.recyclerView, "Om Namah Shivaya");
        PaymentActivity pay = next(list, PaymentActivity.class);
        waitUntil(() -> !pay.progressDialog.isShowing() && pay.totalPayView.length() > 0);
        return pay;
    }

    /** Pay Now, then the kit's screens the simplest way (net banking, the first popular bank); the kit's result. */
    static String payByNetBanking(PaymentActivity pay) {
        tap(pay.rootLayout, "Pay Now");
        PWECouponsActivity coupons = next(pay, PWECouponsActivity.class);
        waitUntil(() -> coupons.couponAdapter != null);
        tap(coupons.rootLayout, "Proceed to pay");
        PWEPaymentOptionActivity options = next(coupons, PWEPaymentOptionActivity.class);
        shadowOf((AdapterView<?>) options.findViewById(ViewIds.list_payment_option)).clickFirstItemContainingText("Net Banking");
        PWENetBankingActivity netBanking = next(options, PWENetBankingActivity.class);
        shadowOf((AdapterView<?>) netBanking.findViewById(ViewIds.popular_banks_grid)).performItemClick(0);
        PWEProcessPaymentActivity process = next(netBanking, PWEProcessPaymentActivity.class);
        returnTo(netBanking, process);
        returnTo(options, netBanking);
        returnTo(coupons, options);
        returnTo(pay, coupons);
        return shadowOf(coupons).getResultIntent().getStringExtra("result");
    }

    @Test
    public void anApprovedPaymentSavesTheOrderAndUnlocksTheCategory() throws Exception {
        PaymentActivity pay = openPayment();
        assertTrue(shadowOf(pay.webView).getLastLoadDataWithBaseURL().data.contains("Unlock all Shiva mantras"));
        assertTrue(screenText(pay).contains("Price\n\u20B9 499.0\n"));
        assertTrue(screenText(pay).contains("Total to pay\n\u20B9 499.0\n"));

        servers.gateway.approve(null);
        assertEquals("payment_successfull", payByNetBanking(pay));
        ThankYouActivity thanks = next(pay, ThankYouActivity.class);
        assertTrue(pay.isFinishing());
        String easepayid = thanks.getIntent().getStringExtra("txnid");
        assertEquals("success", servers.gateway.transaction(easepayid).getString("status"));
        assertTrue(screenText(thanks).contains("Transaction ID : " + easepayid + "\n"));
        assertEquals(1, servers.backend.state.getJSONArray("orders").length());

        MantraAudioActivity list = MantraAudioActivityTest.open("Shiva Mantra");
        tap(list.recyclerView, "Om Namah Shivaya");
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        MyOrdersActivity orders = launch(MyOrdersActivity.class, null);
        waitUntil(() -> screenText(orders).contains("Shiva Mantra\n"));
        assertTrue(screenText(orders).contains("\u20B9 499.0\n"));
    }

    @Test
    public void anUnpaidAnswerStaysOnThePaymentPage() throws Exception {
        PaymentActivity pay = openPayment();
        assertEquals("payment_failed", payByNetBanking(pay));
        idle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, servers.backend.state.getJSONArray("orders").length());
    }

    @Test
    public void aCouponIsCheckedAndAppliedOnlyWhenKnownAndTheTotalIsHighEnough() {
        PaymentActivity pay = openPayment();
        apply(pay, "NOSUCH");
        waitUntil(() -> screenText(pay).contains("Coupon code is not available !"));
        apply(pay, "BIG200");
        waitUntil(() -> screenText(pay).contains("This coupon code is apply only on amount \u20B9 1000 or above"));
        assertEquals("", pay.couponCode);
        apply(pay, "SAVE100");
        waitUntil(() -> screenText(pay).contains("Coupon discount\n- \u20B9 100\n"));
        assertTrue(screenText(pay).contains("Total to pay\n\u20B9 399.0\n"));
        assertFalse(screenText(pay).contains("Apply"));
        assertEquals("SAVE100|100", pay.couponCode + "|" + pay.couponAmount);
    }

    private static void apply(PaymentActivity pay, String code) {
        ((EditText) pay.findViewById(R.id.etCouponCode)).setText(code);
        tap(pay.rootLayout, "Apply");
    }
}
