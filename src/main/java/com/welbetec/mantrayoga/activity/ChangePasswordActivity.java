/*
 * Lets a signed-in user change their password. The update button checks that both fields are
 * filled, then posts the current and new passwords with the session's user id to the editProfile
 * endpoint. The reply goes to ChangePasswordResponseHandler, which is given this activity and so
 * can reach its fields. The progress dialog is handed to the base parameter builder before each
 * request.
 */
package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import app.callbacks.ChangePasswordResponseHandler;
import app.util.MessageHelper;
import app.util.SessionManager;
import app.util.VolleyRequester;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.AppUtils;
import app.util.ProgressDialogHelper;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity {

    public Context context;
    public SessionManager session;
    public MessageHelper helper;

    public RelativeLayout rootLayout;
    public AppCompatEditText currentPasswordField, newPasswordField;

    /**
     * These hold the values from the latest click and are read fresh from the fields on every
     * button press.
     */
    public String currentPassword, newPassword;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        helper = new MessageHelper();
        session = new SessionManager(context);

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        currentPasswordField = (AppCompatEditText) findViewById(R.id.etCurrentPassword);
        newPasswordField = (AppCompatEditText) findViewById(R.id.etNewPassword);

        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPassword = currentPasswordField.getText().toString();
                newPassword = newPasswordField.getText().toString();

                // Checks run in order, so with both fields empty only the current password field
                // shows an error and takes focus; no length or match rule is applied here.
                if (currentPassword.isEmpty()) {
                    currentPasswordField.setError("Enter Current Password");
                    currentPasswordField.requestFocus();
                } else if (newPassword.isEmpty()) {
                    newPasswordField.setError("Enter New Password");
                    newPasswordField.requestFocus();
                } else {
                    String url = "https://content-host.example/mobileapp/editProfile";
                    HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");

                    // The user id comes from the stored session details, and status "password" is
                    // sent in the same request as both password fields.
                    params.put("userid", session.getUserDetails().get("userid"));
                    params.put("status", "password");
                    params.put("current_password", currentPassword);
                    params.put("new_password", newPassword);

                    new VolleyRequester(context, url, params,
                            new ChangePasswordResponseHandler(ChangePasswordActivity.this)).send();
                }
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
