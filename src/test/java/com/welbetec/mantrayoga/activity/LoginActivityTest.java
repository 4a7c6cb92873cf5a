/*
 * Covers sign-in against the stub backend. A drawer sign-in stores the user in the session and
 * returns to home. A sign-in forced by tapping an audio while signed out continues to the mantra
 * categories. A wrong password and a blocked account only show messages. submit fills the mobile
 * and password fields and clicks the login button.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;
import org.robolectric.Shadows;

import app.util.SessionManager;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void signInFromTheDrawerStoresTheSessionAndGoesHome() {
        LoginActivity login = fromDrawer(launch(HomeActivity.class, null), "Sign In", LoginActivity.class);
        submit(login, "9876543210", "secret1");
        HomeActivity after = next(login, HomeActivity.class);
        // A new SessionManager built on the home activity shows the session outlives the login
        // screen that created it.
        assertEquals("Test User", new SessionManager(after).getUserDetails().get("name"));
        assertEquals("1", new SessionManager(after).getUserDetails().get("userid"));
    }

    @Test
    public void anAudioTappedSignedOutAsksForLoginWhichGoesToTheCategories() {
        // Signed out, tapping an audio in the list is expected to open the login screen.
        MantraAudioActivity audio = MantraAudioActivityTest.open("Morning Mantras");
        tap(audio.recyclerView, "Gayatri Mantra");
        LoginActivity login = next(audio, LoginActivity.class);
        submit(login, "9876543210", "secret1");
        // Where login goes afterwards depends on what opened it: this sign-in leads to the
        // categories, while the drawer sign-in leads home.
        next(login, MantraCategoryActivity.class);
        assertEquals("1", login.session.getUserDetails().get("userid"));
    }

    @Test
    public void aWrongPasswordAndABlockedAccountAreRefused() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("from", "home"));
        submit(login, "9876543210", "wrong");
        waitUntil(() -> screenText(login).contains("Wrong Mobile No. Or Password."));
        // The blocked account is refused even with its own password.
        submit(login, "9123456780", "secret2");
        waitUntil(() -> screenText(login).contains("Your account is blocked. Contact to our team."));
        assertFalse(login.session.isLoggedIn());
        // No started activity confirms that neither refusal left the login screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static void submit(LoginActivity login, String mobile, String password) {
        login.mobileInput.setText(mobile);
        login.passwordInput.setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
