/*
 * Drives the profile edit flow under Robolectric. A signed-in user opens the update screen from
 * the profile screen, and an invalid email is rejected without changing the stored session. A
 * valid update then reaches the test backend and shows on the profile screen once it resumes.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionManager;

public class UpdateProfileActivityTest extends AppTestBase {

    @Test
    public void aValidUpdateIsSavedAndMyProfileShowsIt() throws Exception {
        signIn();
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = controller.get();
        tap(profile.getWindow().getDecorView(), "Update Profile");
        UpdateProfileActivity update = next(profile, UpdateProfileActivity.class);
        // The profile screen is paused and stopped as when another activity covers it, so that
        // restart().resume() at the end replays its return to the foreground.
        controller.pause().stop();
        assertEquals("Test User", update.nameField.getText().toString());

        update.nameField.setText("Asha Rao");
        update.emailField.setText("asha@example");
        update.professionField.setText("Singer");
        update.findViewById(R.id.btnUpdate).performClick();
        idle();
        // A bad email only sets the field error and saves nothing, so the session still holds the
        // signed-in user's name.
        assertEquals("Enter Valid Email ID", String.valueOf(update.emailField.getError()));
        assertEquals("Test User", new SessionManager(update).getUserDetails().get("name"));

        update.emailField.setText("asha@example.com");
        update.findViewById(R.id.btnUpdate).performClick();
        waitUntil(() -> "Your profile is successfully updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reads the backend's state while holding the backend object's lock, so the read cannot
        // interleave with other code synchronized on it.
        synchronized (servers.backend) {
            assertEquals("Asha Rao", servers.backend.state.getJSONArray("users").getJSONObject(0).getString("name"));
        }

        controller.restart().resume();
        String text = screenText(profile);
        assertTrue(text, text.contains("Name\nAsha Rao\nMobile\n9876543210\nEmail\nasha@example.com\nProfession\nSinger\n"));
    }
}
