package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionManager;

public class ChangePasswordActivityTest extends AppTestBase {

    @Before
    public void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
    }

    @Test
    public void afterAChangeOnlyTheNewPasswordLogsIn() {
        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        tap(profile.getWindow().getDecorView(), "Change Password");
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        submit(change, "secret1", "fresh22");
        waitUntil(() -> "Your password is successfully updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from", "home"));
        login.mobileInput.setText("9876543210");
        login.passwordInput.setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> screenText(login).contains("Wrong Mobile No. Or Password."));
        login.passwordInput.setText("fresh22");
        login.findViewById(R.id.btnLogin).performClick();
        next(login, HomeActivity.class);
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        submit(change, "nope", "fresh22");
        waitUntil(() -> screenText(change).contains("Wrong current password"));
        assertFalse(change.progressDialog.isShowing());
        synchronized (servers.backend) {
            assertEquals("secret1", servers.backend.state.getJSONArray("users").getJSONObject(0).getString("password"));
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void submit(ChangePasswordActivity change, String current, String fresh) {
        change.currentPasswordField.setText(current);
        change.newPasswordField.setText(fresh);
        change.findViewById(R.id.btnUpdate).performClick();
    }
}
