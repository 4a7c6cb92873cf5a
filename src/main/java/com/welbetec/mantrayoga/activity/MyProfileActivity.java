package com.welbetec.mantrayoga.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.SessionManager;

/******************************************************
 *
 * This activity is responsible for showing user profile
 *
 ******************************************************/

public class MyProfileActivity extends BaseActivity {

    public Context context;
    public SessionManager session;

    public String userName, userMobile, userEmail, userProfession;

    public AppCompatTextView nameView, mobileView, emailView, professionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the view
        setContentView(R.layout.activity_my_profile);

        // Set the layout toolbar, action bar and back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize context and variables
        context = MyProfileActivity.this;
        session = new SessionManager(context);

        // Initialize the user profile view
        nameView = (AppCompatTextView) findViewById(R.id.txtName);
        mobileView = (AppCompatTextView) findViewById(R.id.txtMobile);
        emailView = (AppCompatTextView) findViewById(R.id.txtEmail);
        professionView = (AppCompatTextView) findViewById(R.id.txtProfession);

        // Load the profile details
        loadProfile();

        // If user clicks update profile button redirect the user to Update Profile Activity
        findViewById(R.id.btnUpdateProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, UpdateProfileActivity.class);
                startActivity(intent);
            }
        });

        // If user clicks change password button redirect the user to Change Password Activity
        findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Retrieve and load the session details from SessionManager
    public final void loadProfile() {
        userName = session.getUserDetails().get("name");
        userMobile = session.getUserDetails().get("mobile");
        userEmail = session.getUserDetails().get("email");
        userProfession = session.getUserDetails().get("profession");

        nameView.setText(userName);
        mobileView.setText(userMobile);
        emailView.setText(userEmail);
        professionView.setText(userProfession);
    }

    // Reload the session details when the activity is restarted, e.g. after returning from Update Profile Activity
    @Override
    public void onRestart() {
        super.onRestart();
        loadProfile();
    }
}
