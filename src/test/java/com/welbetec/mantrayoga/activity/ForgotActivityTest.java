/*
 * Checks the forgot-password screen, which takes a mobile number and answers according to the stub
 * backend's user records. A known number swaps the form panel for a sent panel whose login button
 * opens LoginActivity. An unregistered or a blocked number instead shows an error and leaves the
 * form in place. verify types the number and clicks the verify button.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;

public class ForgotActivityTest extends AppTestBase {

    @Test
    public void aResetFromLoginShowsTheSentPanelWhoseButtonLeadsToLogin() {
        // The "from" extra given to login must survive the trip through ForgotActivity and back to
        // a new login screen.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from", "audio"));
        login.findViewById(R.id.txtForgot).performClick();
        ForgotActivity forgot = next(login, ForgotActivity.class);
        verify(forgot, "9876543210");
        waitUntil(() -> forgot.verifiedMobileLayout.getVisibility() == View.VISIBLE);
        // The form panel is hidden once the sent panel shows, so the two are swapped rather than
        // stacked.
        assertEquals(View.GONE, forgot.verifyMobileLayout.getVisibility());
        forgot.findViewById(R.id.btnLogin).performClick();
        assertEquals("audio", next(forgot, LoginActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void unregisteredAndBlockedNumbersAreAnswered() {
        ForgotActivity forgot = launch(ForgotActivity.class, new Intent().putExtra("from", "home"));
        verify(forgot, "9000000001");
        waitUntil(() -> screenText(forgot).contains("You are not registered with this mobile number."));
        // The same screen is reused after the first error, so the form must still accept a second
        // number.
        verify(forgot, "9123456780");
        waitUntil(() -> screenText(forgot).contains("Your account is blocked. Contact to our team."));
        assertEquals(View.VISIBLE, forgot.verifyMobileLayout.getVisibility());
    }

    private static void verify(ForgotActivity forgot, String mobile) {
        forgot.mobileField.setText(mobile);
        forgot.findViewById(R.id.btnVerify).performClick();
    }
}
