package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;

public class MyProfileActivityTest extends AppTestBase {

    @Test
    public void profileFromTheDrawerShowsTheSignedInUser() {
        signIn();
        HomeActivity home = launch(HomeActivity.class, null);
        openDrawer(home);
        tap(home.navigationView, "My Profile");
        MyProfileActivity profile = next(home, MyProfileActivity.class);
        String text = screenText(profile);
        assertTrue(text, text.contains("Name\nTest User\nMobile\n9876543210\nEmail\ntest@example.com\nProfession\nTeacher\n"));
    }
}
