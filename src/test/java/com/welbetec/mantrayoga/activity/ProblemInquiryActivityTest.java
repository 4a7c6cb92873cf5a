/*
 * Exercises the problem-inquiry form opened from the drawer. The birth date and time come from
 * picker dialogs and are written into their fields in day-month-year and hour:minute form.
 * Submitting a complete form stores the inquiry on the backend, opens the success screen and
 * finishes the form. An empty required field sets an error on that field, and nothing is sent or
 * started.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class ProblemInquiryActivityTest extends AppTestBase {

    @Test
    public void anInquiryFromTheDrawerIsStoredAndConfirmed() throws Exception {
        ProblemInquiryActivity inquiry = fromDrawer(launch(HomeActivity.class, null), "Problem Inquiry", ProblemInquiryActivity.class);
        fill(inquiry, "Ravi Kumar", "Pune", "Trouble sleeping");

        inquiry.dateField.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's maximum must be no later than now, so future birth dates cannot be
        // picked.
        assertTrue("no day after today", date.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePicker months start at 0, so 4 is May; the field shows 17-5-1990 with no zero
        // padding on day or month.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the work queued by the button click run before the field is read.
        idle();
        assertEquals("17-5-1990", inquiry.dateField.getText().toString());

        inquiry.timeField.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Minutes are padded to two digits, so minute 5 shows as 05.
        assertEquals("18:05", inquiry.timeField.getText().toString());

        tap(inquiry.getWindow().getDecorView(), "Submit");
        next(inquiry, ProblemInquirySuccessActivity.class);
        assertTrue(inquiry.isFinishing());
        synchronized (servers.backend) {
            JSONObject stored = servers.backend.state.getJSONArray("inquiries").getJSONObject(0);
            // Joining the fields into one string lets a single assertion report every stored value
            // at once.
            assertEquals("Ravi Kumar|17-5-1990|18:05|Pune|Trouble sleeping", stored.getString("name") + "|" + stored.getString("birth_date")
                    + "|" + stored.getString("birth_time") + "|" + stored.getString("birth_place") + "|" + stored.getString("problem"));
        }
    }

    @Test
    public void anEmptyRequiredFieldStopsTheInquiry() throws Exception {
        ProblemInquiryActivity inquiry = launch(ProblemInquiryActivity.class, null);
        // Only the place is left empty, and the date and time are typed directly to skip the
        // dialogs.
        fill(inquiry, "Ravi Kumar", "", "Trouble sleeping");
        inquiry.dateField.setText("17-5-1990");
        inquiry.timeField.setText("18:05");
        tap(inquiry.getWindow().getDecorView(), "Submit");
        assertEquals("Enter place of birth", String.valueOf(inquiry.placeField.getError()));
        assertNull(Shadows.shadowOf(inquiry).getNextStartedActivity());
        synchronized (servers.backend) {
            // An empty inquiries array shows that no request reached the backend.
            assertEquals(0, servers.backend.state.getJSONArray("inquiries").length());
        }
    }

    private static void fill(ProblemInquiryActivity inquiry, String name, String place, String problem) {
        inquiry.nameField.setText(name);
        inquiry.placeField.setText(place);
        inquiry.problemField.setText(problem);
    }
}
