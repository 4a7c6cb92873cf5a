package com.mellalix.payment.kit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.activity.PaymentActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.function.Supplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ids.ViewIds;
import stubserver.StubServers;

/**
 * The kit reached as the app reaches it: a signed-in user's payment page, Pay Now (the kit's entry
 * sets the transaction up with the gateway), Proceed to pay, then a mode in the payment options.
 */
public abstract class KitModeTestBase extends AppTestBase {

    protected String txnid;

    @Before
    public void signInFirst() {
        signIn();
    }

    /** The signed-in user's payment page for the paid category, once its price shows. */
    public static PaymentActivity paymentPage() {
        PaymentActivity pay = launch(PaymentActivity.class, new Intent().putExtra("cid", "2").putExtra("cname", "Shiva Mantra").putExtra("payment_content", ""));
        waitUntil(() -> pay.totalPayView.length() > 0);
        return pay;
    }

    /** Pay Now: the kit's entry screen once the gateway has set the transaction up. */
    public static PWECouponsActivity payNow(PaymentActivity pay) {
        tap(pay.rootLayout, "Pay Now");
        PWECouponsActivity coupons = next(pay, PWECouponsActivity.class);
        waitUntil(() -> coupons.couponAdapter != null);
        return coupons;
    }

    /** Proceed to pay: the payment options. */
    public static PWEPaymentOptionActivity options(PWECouponsActivity coupons) {
        tap(coupons.rootLayout, "Proceed to pay");
        return next(coupons, PWEPaymentOptionActivity.class);
    }

    /** The option tapped in the payment options: its screen. */
    public static <T extends Activity> T mode(PWEPaymentOptionActivity options, String option, Class<T> type) {
        shadowOf((AdapterView<?>) options.findViewById(ViewIds.list_payment_option)).clickFirstItemContainingText(option);
        return next(options, type);
    }

    protected <T extends Activity> T open(String option, Class<T> type) {
        PaymentActivity pay = paymentPage();
        PWECouponsActivity coupons = payNow(pay);
        txnid = pay.txnId;
        return mode(options(coupons), option, type);
    }

    /** Waits for the screen to start the payment, hands the payment's result back, and returns the result the screen ends with. */
    protected static String pay(Activity screen) {
        returnTo(screen, next(screen, PWEProcessPaymentActivity.class));
        return result(screen);
    }

    /** The gateway starts afresh and no longer knows the transaction: it refuses its payment as invalid input. */
    protected void gatewayForgetsTheTransaction() throws IOException {
        servers.stop();
        servers = StubServers.start(0);
        System.setProperty("stubs.server", servers.url());
    }

    /**
     * Pays once the gateway has forgotten the transaction: the refused payment leaves the screen open
     * with new session timers in place of the old ones, and those run until the screen is destroyed.
     */
    protected void payRefusedThenDestroy(Activity screen, Supplier<Timer[]> timers, Runnable startPayment) throws IOException {
        Timer[] before = timers.get();
        gatewayForgetsTheTransaction();
        startPayment.run();
        assertNull(pay(screen));
        assertTrue(cancelled(before[0]) && cancelled(before[1]));
        Timer[] after = timers.get();
        assertFalse(cancelled(after[0]) || cancelled(after[1]));
        destroy(screen);
        assertTrue(cancelled(after[0]) && cancelled(after[1]));
    }

    /** The "result" the screen finished with, or null while it is open. */
    protected static String result(Activity screen) {
        return screen.isFinishing() ? shadowOf(screen).getResultIntent().getStringExtra("result") : null;
    }

    /** "Cancel payment" on the reasons panel, then Ok in the dialog that asks. */
    protected static void confirmCancel(View root) {
        tap(root, "Cancel payment");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** "Apply discount code", then Apply on CARD50 in the list of codes. */
    protected static void applyCard50(Activity screen) {
        tap(screen.getWindow().getDecorView(), "Apply discount code");
        ListView codes = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        shadowOf(codes).populateItems();
        tap(codes, "Apply");
        waitUntil(() -> screenText(screen).contains("CARD50 Applied"));
    }

    /** A field of the opened transaction as the gateway keeps it. */
    protected String txn(String field) throws Exception {
        return servers.gateway.transaction(txnid).getString(field);
    }
}
