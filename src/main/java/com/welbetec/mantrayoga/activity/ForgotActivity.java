/*
 * Starts password recovery for a mobile number. The verify button validates the entered number and
 * posts it to the forgotPassword endpoint, with ForgotPasswordResponseHandler, given this
 * activity, handling the reply. The login button replaces this screen with LoginActivity and
 * passes along the "from" extra this screen was started with.
 */
package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.callbacks.ForgotPasswordResponseHandler;
import app.util.MessageHelper;
import app.util.VolleyRequester;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.AppUtils;
import app.util.ProgressDialogHelper;

import java.util.HashMap;

public class ForgotActivity extends BaseActivity {

    public Context context;
    public MessageHelper helper;

    public RelativeLayout rootLayout;

    /**
     * Accepts an optional +91 prefix followed by an optional dash or space, an optional leading 0,
     * then a digit from 6 to 9 and nine more digits.
     */
    public String mobilePattern = "^(\\+91[\\-\\s]?)?[0]?[6789]\\d{9}$";
    public String mobile;
    public AppCompatEditText mobileField;

    public LinearLayout verifyMobileLayout, verifiedMobileLayout;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        helper = new MessageHelper();

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        verifyMobileLayout = (LinearLayout) findViewById(R.id.llVerifyMobile);
        verifiedMobileLayout = (LinearLayout) findViewById(R.id.llVerifiedMobile);
        mobileField = (AppCompatEditText) findViewById(R.id.etMobile);

        findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobileField.getText().toString();
                // Combined with the exact length of 10, only bare ten-digit numbers pass:
                // "9876543210" is accepted, "09876543210" fails on length, and "5876543210" fails
                // the pattern because it starts with 5.
                if (mobile.isEmpty() || mobile.length() != 10 || !mobile.matches(mobilePattern)) {
                    mobileField.setError("Enter Valid Mobile Number");
                    mobileField.requestFocus();
                } else {
                    String url = "https://content-host.example/mobileapp/forgotPassword";
                    HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");

                    // Only the validated ten-digit number is added to the base parameters.
                    params.put("mobile_no", mobile);

                    new VolleyRequester(context, url, params,
                            new ForgotPasswordResponseHandler(ForgotActivity.this)).send();

                }
            }
        });

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotActivity.this, LoginActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                // Finishing before starting the login screen removes this screen from the back
                // stack, so pressing back from login does not return here.
                finish();
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back, and the event still goes to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
