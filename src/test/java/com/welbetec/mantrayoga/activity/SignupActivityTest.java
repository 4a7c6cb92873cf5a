/*
 * Covers account creation. From login, a new mobile number creates the account, signs the user in
 * and opens home. A number the backend already has is refused with a message. A number that is not
 * ten digits fails on its field and sends no request. submit fills every field with fixed values
 * and varies only the mobile number.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import java.util.HashMap;

import org.junit.Test;

import app.util.SessionManager;

public class SignupActivityTest extends AppTestBase {

    @Test
    public void signUpFromLoginCreatesTheAccountAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from", "home"));
        login.findViewById(R.id.txtSignup).performClick();
        SignupActivity signup = next(login, SignupActivity.class);
        submit(signup, "9988776655");
        HomeActivity home = next(signup, HomeActivity.class);
        HashMap<String, String> user = new SessionManager(home).getUserDetails();
        // The userid is the one the stub backend assigns to the new account, and it is stored in
        // the session with the submitted details.
        assertEquals("4", user.get("userid"));
        assertEquals("9988776655", user.get("mobile"));
        assertEquals("New Person", user.get("name"));
    }

    @Test
    public void anExistingMobileNumberIsRefused() {
        SignupActivity signup = launch(SignupActivity.class, new Intent().putExtra("from", "home"));
        submit(signup, "9876543210");
        // 9876543210 already belongs to a backend user, so the signup is refused and no session is
        // created.
        waitUntil(() -> screenText(signup).contains("Already Created Account. Please Login Now."));
        assertFalse(signup.session.isLoggedIn());
    }

    @Test
    public void aMobileNumberThatIsNotTenDigitsIsNotSent() {
        SignupActivity signup = launch(SignupActivity.class, new Intent().putExtra("from", "home"));
        // Nine digits fail the length check before anything is sent.
        submit(signup, "987654321");
        assertEquals("Enter Valid Mobile Number", String.valueOf(signup.mobileField.getError()));
        // A closed progress dialog shows no request was started.
        assertFalse("a request went out", signup.progressDialog.isShowing());
    }

    private static void submit(SignupActivity signup, String mobile) {
        signup.nameField.setText("New Person");
        signup.mobileField.setText(mobile);
        signup.emailField.setText("new@example.com");
        signup.passwordField.setText("pass123");
        signup.professionField.setText("Doctor");
        signup.findViewById(R.id.btnSignup).performClick();
    }
}
