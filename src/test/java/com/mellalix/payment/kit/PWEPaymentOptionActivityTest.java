package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.activity.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;

public class PWEPaymentOptionActivityTest extends AppTestBase {

    @Test
    public void aCancelWithAListedReasonEndsThePaymentForTheApp() throws Exception {
        PaymentActivity pay = PWECouponsActivityTest.paymentPage();
        PWECouponsActivity coupons = PWECouponsActivityTest.payNow(pay);
        tap(coupons.rootLayout, "Proceed to pay");
        PWEPaymentOptionActivity options = next(coupons, PWEPaymentOptionActivity.class);
        tap(options.rootLayout, "Cancel");
        tap(options.rootLayout, "Price is too high");
        tap(options.rootLayout, "Cancel payment");
        PWECouponsActivityTest.confirm();
        returnTo(coupons, options);
        returnTo(pay, coupons);
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("user_cancelled", result.getStringExtra("result"));
        assertEquals("userCancelled", new JSONObject(result.getStringExtra("payment_response")).getString("status"));
        assertEquals("Price is too high", servers.gateway.transaction(pay.txnId).getString("cancel_reason"));
    }

    @Test
    public void backFromTheOptionsKeepsTheSessionAndBackFromTheCouponsLeavesTheKit() throws Exception {
        PaymentActivity pay = PWECouponsActivityTest.paymentPage();
        PWECouponsActivity coupons = PWECouponsActivityTest.payNow(pay);
        tap(coupons.rootLayout, "Proceed to pay");
        PWEPaymentOptionActivity options = next(coupons, PWEPaymentOptionActivity.class);
        options.onBackPressed();
        returnTo(coupons, options);
        assertFalse(coupons.isFinishing());
        assertTrue(coupons.sessionMinutes > 0);
        coupons.onBackPressed();
        returnTo(pay, coupons);
        assertEquals("back_pressed", shadowOf(coupons).getResultIntent().getStringExtra("result"));
        assertEquals("initiated", servers.gateway.transaction(pay.txnId).getString("status"));
    }
}
