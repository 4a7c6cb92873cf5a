package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.SessionManager;

public class MyProfileActivityTest extends AppTestBase {

    @Test
    public void profileFromTheDrawerShowsTheUserAndLeadsToUpdateAndChangePassword() {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
        HomeActivity home = launch(HomeActivity.class, null);
        home.drawerLayout.openDrawer(Gravity.START);
        tap(home.navigationView, "My Profile");
        MyProfileActivity profile = next(home, MyProfileActivity.class);
        String text = screenText(profile);
        assertTrue(text, text.contains("Name\nTest User\nMobile\n9876543210\nEmail\ntest@example.com\nProfession\nTeacher\n"));

        tap(profile.getWindow().getDecorView(), "Update Profile");
        next(profile, UpdateProfileActivity.class);
        tap(profile.getWindow().getDecorView(), "Change Password");
        next(profile, ChangePasswordActivity.class);
    }
}
