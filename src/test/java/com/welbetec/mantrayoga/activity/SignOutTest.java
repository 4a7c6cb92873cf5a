/*
 * Signs in, then picks Sign Out in the home drawer. The session must be cleared, and the reopened
 * drawer must offer Sign In without the signed-in items Sign Out, My Orders and My Profile.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;

import app.util.SessionManager;

public class SignOutTest extends AppTestBase {

    @Test
    public void signOutFromTheDrawerClearsTheSessionAndOffersSignInAgain() {
        signIn();
        HomeActivity after = fromDrawer(launch(HomeActivity.class, null), "Sign Out", HomeActivity.class);
        assertFalse(new SessionManager(after).isLoggedIn());
        // The drawer is opened again so its items are on screen and appear in the screen text.
        openDrawer(after);
        String menu = screenText(after);
        assertTrue(menu, menu.contains("Sign In"));
        assertFalse(menu, menu.contains("Sign Out") || menu.contains("My Orders") || menu.contains("My Profile"));
    }
}
