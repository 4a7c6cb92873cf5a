package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.SessionManager;

public class SignOutTest extends AppTestBase {

    @Test
    public void signOutFromTheDrawerClearsTheSessionAndOffersSignInAgain() {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
        HomeActivity home = launch(HomeActivity.class, null);
        home.drawerLayout.openDrawer(Gravity.START);
        tap(home.navigationView, "Sign Out");
        HomeActivity after = next(home, HomeActivity.class);
        assertFalse(new SessionManager(after).isLoggedIn());
        after.drawerLayout.openDrawer(Gravity.START);
        String menu = screenText(after);
        assertTrue(menu, menu.contains("Sign In"));
        assertFalse(menu, menu.contains("Sign Out"));
    }
}
