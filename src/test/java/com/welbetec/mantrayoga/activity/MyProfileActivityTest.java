/*
 * Signs in and checks that My Profile, opened from the drawer, shows the user's name, mobile,
 * email and profession in that label-then-value order.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;

public class MyProfileActivityTest extends AppTestBase {

    @Test
    public void profileFromTheDrawerShowsTheSignedInUser() {
        signIn();
        MyProfileActivity profile = fromDrawer(launch(HomeActivity.class, null), "My Profile", MyProfileActivity.class);
        String text = screenText(profile);
        assertTrue(text, text.contains("Name\nTest User\nMobile\n9876543210\nEmail\ntest@example.com\nProfession\nTeacher\n"));
    }
}
