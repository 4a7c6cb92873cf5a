package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ids.ViewIds;
import app.util.SessionManager;

public class PWECouponsActivityTest extends AppTestBase {

    /** A signed-in user's payment page for the paid category, once its price shows. */
    static PaymentActivity paymentPage() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
        PaymentActivity pay = launch(PaymentActivity.class, new Intent().putExtra("cid", "2").putExtra("cname", "Shiva Mantra").putExtra("payment_content", ""));
        waitUntil(() -> pay.totalPayView.length() > 0);
        return pay;
    }

    /** Pay Now: the kit's entry screen once the gateway has set the transaction up. */
    static PWECouponsActivity payNow(PaymentActivity pay) {
        tap(pay.rootLayout, "Pay Now");
        PWECouponsActivity coupons = next(pay, PWECouponsActivity.class);
        waitUntil(() -> coupons.couponAdapter != null);
        return coupons;
    }

    @Test
    public void payNowRunsTheKitToAnUnpaidAnswerBackAtThePaymentPage() throws Exception {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        String text = screenText(coupons);
        assertTrue(text, text.contains("Book Corner\nFlat 100 off on books\n"));
        assertEquals("initiated", servers.gateway.transaction(pay.txnId).getString("status"));
        tap(coupons.rootLayout, "Proceed to pay");
        PWEPaymentOptionActivity options = next(coupons, PWEPaymentOptionActivity.class);
        text = screenText(options);
        assertTrue(text, text.contains("Saved Cards\nCredit Card\nDebit Card\nNet Banking\nUPI\nWallets\nDebit Card + ATM PIN\nEMI\nOla Money\n"));
        shadowOf((AdapterView<?>) options.findViewById(ViewIds.list_payment_option)).clickFirstItemContainingText("Debit Card + ATM PIN");
        PWEDebitAtmPin atmPin = next(options, PWEDebitAtmPin.class);
        shadowOf((AdapterView<?>) atmPin.findViewById(ViewIds.list_atm_debit_pin_banks)).performItemClick(0);
        PWEProcessPaymentActivity process = next(atmPin, PWEProcessPaymentActivity.class);
        returnTo(atmPin, process);
        returnTo(options, atmPin);
        returnTo(coupons, options);
        returnTo(pay, coupons);
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("payment_failed", result.getStringExtra("result"));
        assertEquals("failure", new JSONObject(result.getStringExtra("payment_response")).getString("status"));
        assertEquals("failure", servers.gateway.transaction(pay.txnId).getString("status"));
    }
}
