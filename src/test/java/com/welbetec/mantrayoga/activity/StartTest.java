package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.storage.RecentAudioDatabase;
import app.util.SessionManager;
import stubserver.StubServers;

public class StartTest extends AppTestBase {

    @Test
    public void startOpensHomeWithSliderCategoriesAndRecentAudio() {
        new RecentAudioDatabase(RuntimeEnvironment.getApplication()).addRecent("11", "Gayatri Mantra", "Chant at sunrise",
                "uploads/audio/11.png", "uploads/audio/11.wav", "0");
        HomeActivity home = next(launch(SplashActivity.class, null), HomeActivity.class);
        waitUntil(() -> screenText(home).contains("Shiva Mantra"));
        String text = screenText(home);
        assertTrue(text, text.contains("Morning Mantras") && text.contains("Gayatri Mantra"));
        assertEquals(2, home.sliderDots.getChildCount());
    }

    @Test
    public void newerVersionAsksForTheUpdate() throws Exception {
        servers.backend.state.put("version_code", "2");
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("New Updation"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update App");
        Intent store = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.welbetec.mantrayoga", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blockedUserIsToldAndLeaves() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("2", "Blocked User", "9123456780", "blocked@example.com", "Engineer");
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("Blocked User"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unknownUserIsLoggedOut() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("99", "Gone", "9000000000", "gone@example.com", "None");
        next(launch(SplashActivity.class, null), HomeActivity.class);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void backendDownShowsRetryThatChecksAgain() throws Exception {
        servers.stop();
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> screenText(splash).contains("RETRY"));
        assertTrue(screenText(splash).contains("Please try again later"));
        servers = StubServers.start(0);
        System.setProperty("stubs.server", servers.url());
        tap(splash.getWindow().getDecorView(), "RETRY");
        next(splash, HomeActivity.class);
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        HomeActivity home = launch(HomeActivity.class, null);
        String menu = openDrawer(home);
        assertTrue(menu, menu.contains("Sign In") && !menu.contains("Sign Out") && !menu.contains("My Orders") && !menu.contains("My Profile"));
        assertStarts(home, "Mantras", MantraCategoryActivity.class);
        assertStarts(home, "Videos", VideoActivity.class);
        assertStarts(home, "Blogs", BlogActivity.class);
        assertStarts(home, "Problem Inquiry", ProblemInquiryActivity.class);
        assertEquals("home", assertStarts(home, "Sign In", LoginActivity.class).getStringExtra("from"));
        String[][] pages = {{"Workshop", "workshop"}, {"How to Use", "how_use"}, {"About Us", "about_us"},
                {"Terms & Conditions", "terms_condition"}, {"Privacy Policy", "privacy_policy"}, {"Return & Refund Policy", "refund_policy"}};
        for (String[] page : pages) {
            Intent intent = assertStarts(home, page[0], InformationActivity.class);
            assertEquals(page[0], intent.getStringExtra("title"));
            assertEquals(page[1], intent.getStringExtra("type"));
        }
        openDrawer(home);
        tap(home.navigationView, "Share App");
        Intent share = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Install Mantra Yoga App at: https://play.google.com/store/apps/details?id=com.welbetec.mantrayoga",
                share.getStringExtra(Intent.EXTRA_TEXT));

        SessionManager session = new SessionManager(home);
        session.createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
        HomeActivity signedIn = launch(HomeActivity.class, null);
        menu = openDrawer(signedIn);
        assertTrue(menu, !menu.contains("Sign In") && menu.contains("Sign Out"));
        assertStarts(signedIn, "My Orders", MyOrdersActivity.class);
        assertStarts(signedIn, "My Profile", MyProfileActivity.class);
        assertStarts(signedIn, "Sign Out", HomeActivity.class);
        assertFalse(session.isLoggedIn());
    }

    /** Opens the drawer with the toolbar's icon, unless it is open, and returns the screen's text. */
    private static String openDrawer(HomeActivity home) {
        ArrayList<View> icon = new ArrayList<>();
        home.toolbar.findViewsWithText(icon, home.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (!icon.isEmpty()) {
            icon.get(0).performClick();
        }
        return screenText(home);
    }

    /** Taps the drawer item and checks that it starts the screen, which the manifest declares. */
    private static Intent assertStarts(HomeActivity home, String item, Class<? extends Activity> screen) {
        openDrawer(home);
        tap(home.navigationView, item);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(item, screen.getName(), intent.getComponent().getClassName());
        assertTrue(item, home.getPackageManager().resolveActivity(intent, 0) != null);
        return intent;
    }
}
