/*
 * Shows a confirmation screen under a toolbar titled "Inquiry", whose up arrow is handled as the
 * back key.
 */
package com.welbetec.mantrayoga.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

/******************************************************
 *
 * This activity tells the user that the inquiry was sent
 *
 ******************************************************/

public class ProblemInquirySuccessActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_inquiry_success);

        // The toolbar has to be installed as the support action bar first, because the two calls
        // below act on whatever getSupportActionBar() returns.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Inquiry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like the back key. The super call still runs afterwards, and its
        // result is what gets returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
