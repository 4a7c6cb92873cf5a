/*
 * Registers a new account: reads six inputs, validates them in a fixed order against length limits
 * and regular expressions, and sends them to the signup endpoint with a response handler built
 * from this activity. The first invalid field gets an error message and focus and stops the chain,
 * so nothing is sent until every check passes. A separate link leaves for the login screen,
 * carrying over the caller's "from" extra.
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
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.callbacks.SignupResponseHandler;
import app.util.MessageHelper;
import app.util.SessionManager;
import app.util.VolleyRequester;
import app.util.AppUtils;

import java.util.HashMap;

public class SignupActivity extends BaseActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;
    public SessionManager session;

    public AppCompatEditText nameField, mobileField, emailField, passwordField, professionField, referralField;
    public RelativeLayout rootLayout;
    /**
     * Snapshots of the input texts, refreshed on each signup click before validation.
     */
    public String name, mobile, email, password, profession, referral;
    public String mobilePattern = "^(\\+91[\\-\\s]?)?[0]?[6789]\\d{9}$", namePattern = "^[a-zA-Z ]+$", referralPattern = "^[a-zA-Z0-9 ]+$",
            emailPattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign Up");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        messenger = new MessageHelper();

        rootLayout = findViewById(R.id.rlRoot);
        session = new SessionManager(context);

        nameField = findViewById(R.id.etName);
        mobileField = findViewById(R.id.etMobile);
        emailField = findViewById(R.id.etEmail);
        passwordField = findViewById(R.id.etPassword);
        professionField = findViewById(R.id.etProfession);
        referralField = findViewById(R.id.etReferal);

        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = nameField.getText().toString();
                mobile = mobileField.getText().toString();
                email = emailField.getText().toString();
                password = passwordField.getText().toString();
                profession = professionField.getText().toString();
                referral = referralField.getText().toString();

                // Names are limited to 25 characters of letters and spaces, so "Anna Maria" passes
                // and "Anna2" fails.
                if (!name.isEmpty() && name.length() <= 25 && name.matches(namePattern)) {
                    // Combined with the exact length of 10, only a bare ten-digit number such as
                    // 9876543210 can pass; a leading 0 or a +91 prefix makes the text longer than
                    // 10.
                    if(!mobile.isEmpty() && mobile.length() == 10 && mobile.matches(mobilePattern)) {
                        // Emails over 50 characters are rejected even where the pattern alone
                        // would allow them.
                        if (!email.isEmpty() && email.length() <= 50 && email.matches(emailPattern)){
                            // Passwords are only checked for being non-empty; there is no length
                            // or character rule.
                            if (!password.isEmpty()) {
                                if (!profession.isEmpty() && profession.matches(namePattern)) {
                                    // The referral code is optional: an empty field passes and is
                                    // sent as an empty string under "referal".
                                    if(referral.isEmpty() || referral.matches(referralPattern)){

                                        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "com.welbetec.mantrayoga");
                                        params.put("name", name);
                                        params.put("email", email);
                                        params.put("mobile_no", mobile);
                                        params.put("password", password);
                                        params.put("profession", profession);
                                        params.put("referal", referral);


                                        // Reply handling is delegated to the handler, which is
                                        // given this activity.
                                        VolleyRequester requester = new VolleyRequester(context, "https://app-portal.example/mobileapp/signupUser", params, new SignupResponseHandler(SignupActivity.this));
                                        requester.send();
                                    }else{
                                        referralField.setError("Referal code can take only alphabets and digits.");
                                        referralField.requestFocus();
                                    }
                                }else{
                                    professionField.setError("Enter Your Profession");
                                    professionField.requestFocus();
                                }
                            }else{
                                passwordField.setError("Enter Password");
                                passwordField.requestFocus();
                            }
                        }else{
                            emailField.setError("Enter Valid Email ID");
                            emailField.requestFocus();
                        }
                    }else{
                        mobileField.setError("Enter Valid Mobile Number");
                        mobileField.requestFocus();
                    }
                }else{
                    nameField.setError("Enter Your Name");
                    nameField.requestFocus();
                }
            }
        });

        findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SignupActivity.this, LoginActivity.class);
                // getStringExtra returns null when the current intent has no "from" extra, in
                // which case the login intent carries a null value for it.
                loginIntent.putExtra("from", getIntent().getStringExtra("from"));
                // Finishing first means Back from the login screen will not return here.
                finish();
                startActivity(loginIntent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The up arrow behaves as Back; the superclass result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
