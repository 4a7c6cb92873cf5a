/*
 * Covers app start and the home drawer. The splash screen checks the stub backend and leads home,
 * or else shows an update prompt, a blocked-user dialog or a retry screen. Home shows the slider
 * and categories, and destroying home cancels the slider timer. The tests also cover the slider
 * page transformer with scaling off and the drawer's share item.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.util.ScalePageTransformer;
import app.util.SessionManager;
import stubserver.StubServers;

public class StartTest extends AppTestBase {

    @Test
    public void startOpensHomeWithSliderAndCategories() {
        // The splash screen is expected to open home by itself, without any tap.
        HomeActivity home = next(launch(SplashActivity.class, null), HomeActivity.class);
        waitUntil(() -> screenText(home).contains("Shiva Mantra"));
        assertTrue(screenText(home).contains("Morning Mantras"));
        // Two slider dots are expected for the stub's slider data.
        assertEquals(2, home.sliderDots.getChildCount());
        destroy(home);
        // Destroying home must cancel the slider timer.
        assertTrue(cancelled(home.sliderTimer));
    }

    @Test
    public void anUnscaledSliderPageStaysOpaque() {
        View page = new View(RuntimeEnvironment.getApplication());
        // With scaling off, a page halfway off screen keeps full opacity.
        new ScalePageTransformer(false).transformPage(page, 0.5f);
        assertEquals(1f, page.getAlpha(), 0);
    }

    @Test
    public void newerVersionAsksForTheUpdate() throws Exception {
        // A backend version code of 2 counts as newer than the app's, so splash shows the update
        // dialog.
        servers.backend.state.put("version_code", "2");
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("New Updation"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update App");
        Intent store = Shadows.shadowOf(splash).getNextStartedActivity();
        // The Update App button opens the app's store page and finishes the splash screen.
        assertEquals("https://play.google.com/store/apps/details?id=com.welbetec.mantrayoga", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blockedUserIsToldAndLeaves() {
        // A session for user 2, whom the backend reports as blocked, makes splash show a dialog
        // with the user's name.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("2", "Blocked User", "9123456780", "blocked@example.com", "Engineer");
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("Blocked User"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unknownUserIsLoggedOut() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Id 99 is not a backend user, so splash clears the session and still goes home.
        session.createLoginSession("99", "Gone", "9000000000", "gone@example.com", "None");
        next(launch(SplashActivity.class, null), HomeActivity.class);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void backendDownShowsRetryThatChecksAgain() throws Exception {
        // With the backend stopped, splash shows the error text and a RETRY control.
        servers.stop();
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("RETRY"));
        assertTrue(screenText(splash).contains("Please try again later"));
        servers = StubServers.start(0);
        // The restarted servers may listen on another port, so the URL the app reads is updated
        // before retrying.
        System.setProperty("stubs.server", servers.url());
        tap(splash.getWindow().getDecorView(), "RETRY");
        next(splash, HomeActivity.class);
    }

    @Test
    public void shareInTheDrawerSendsTheAppsLink() {
        HomeActivity home = launch(HomeActivity.class, null);
        openDrawer(home);
        // Share App starts an ACTION_SEND intent whose text carries the app's store link.
        tap(home.navigationView, "Share App");
        Intent share = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Install Mantra Yoga App at: https://play.google.com/store/apps/details?id=com.welbetec.mantrayoga",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
