/*
 * Signs in before each test, then exercises the change-password form. From the profile screen, a
 * correct current password rewrites the stored user's password on the stub backend and shows a
 * confirmation toast. A wrong current password shows an error text, closes the progress dialog and
 * raises no toast. submit fills both fields and clicks the update button.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    @Test
    public void theChangeFromMyProfileSetsTheNewPassword() throws Exception {
        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        tap(profile.getWindow().getDecorView(), "Change Password");
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        submit(change, "secret1", "fresh22");
        // String.valueOf turns "no toast yet" (null) into the text "null", so the comparison keeps
        // waiting instead of throwing.
        waitUntil(() -> "Your password is successfully updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        synchronized (servers.backend) {
            // The first backend user is expected to be the signed-in account, and its password
            // must now be the new one.
            assertEquals("fresh22", servers.backend.state.getJSONArray("users").getJSONObject(0).getString("password"));
        }
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        submit(change, "nope", "fresh22");
        waitUntil(() -> screenText(change).contains("Wrong current password"));
        assertFalse(change.progressDialog.isShowing());
        // Zero toasts shows the refused change did not also report a success.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void submit(ChangePasswordActivity change, String current, String fresh) {
        change.currentPasswordField.setText(current);
        change.newPasswordField.setText(fresh);
        change.findViewById(R.id.btnUpdate).performClick();
    }
}
