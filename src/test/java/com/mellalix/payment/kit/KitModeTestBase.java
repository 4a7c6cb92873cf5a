package com.mellalix.payment.kit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ids.ViewIds;

/**
 * A payment mode screen reached as the app reaches it: the kit entry started with PaymentActivity's
 * extras (its hash from the backend) sets the transaction up, then the option is tapped in the
 * payment options.
 */
public abstract class KitModeTestBase extends AppTestBase {

    protected String txnid;

    protected <T extends Activity> T open(String option, Class<T> type) throws Exception {
        return open(option, type, 499f, "9876543210");
    }

    protected <T extends Activity> T open(String option, Class<T> type, float amount, String phone) throws Exception {
        txnid = "" + System.currentTimeMillis();
        String product = RuntimeEnvironment.getApplication().getString(R.string.product_info);
        JSONObject hash = backend("getHashKeyForPayment", "appid=YOUR_APP_ID&txnid=" + txnid + "&amount=" + amount
                + "&productinfo=" + URLEncoder.encode(product, "UTF-8") + "&firstname=Test+User&email=test%40example.com");
        Intent intent = new Intent().putExtra("key", hash.getString("key")).putExtra("txnid", txnid).putExtra("amount", amount)
                .putExtra("productinfo", product).putExtra("firstname", "Test User").putExtra("email", "test@example.com")
                .putExtra("hash", hash.getString("hash_key")).putExtra("phone", phone).putExtra("unique_id", "1")
                .putExtra("pay_mode", RuntimeEnvironment.getApplication().getString(R.string.pay_mode));
        PWECouponsActivity coupons = launch(PWECouponsActivity.class, intent);
        waitUntil(() -> coupons.couponAdapter != null);
        tap(coupons.rootLayout, "Proceed to pay");
        PWEPaymentOptionActivity options = next(coupons, PWEPaymentOptionActivity.class);
        shadowOf((AdapterView<?>) options.findViewById(ViewIds.list_payment_option)).clickFirstItemContainingText(option);
        return next(options, type);
    }

    /** Waits for the screen to start the payment, hands the payment's result back, and returns the result the screen ends with. */
    protected static String pay(Activity screen) {
        returnTo(screen, next(screen, PWEProcessPaymentActivity.class));
        return result(screen);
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

    protected String status() throws Exception {
        return servers.gateway.transaction(txnid).getString("status");
    }

    private JSONObject backend(String call, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.url() + "/mobileapp/" + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
