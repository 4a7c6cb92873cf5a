/*
 * Logs a user in by mobile number and password. The login button checks both fields, builds the
 * request parameters and sends them, and the reply goes to a LoginResponseHandler that is given
 * this activity. The sign-up and forgot-password links forward the caller's "from" extra and close
 * this screen first.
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

import app.util.AppUtils;
import app.callbacks.LoginResponseHandler;
import app.util.MessageHelper;
import app.util.SessionManager;
import app.util.VolleyRequester;
import app.util.ProgressDialogHelper;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    public RelativeLayout rootLayout;
    public Context loginContext;

    public AppCompatEditText mobileInput;
    public AppCompatEditText passwordInput;

    public String mobileNumber;
    public String password;

    /**
     * Accepts an optional +91 prefix with an optional dash or space, an optional leading 0, then a
     * first digit from 6 to 9 and nine more digits.
     */
    public String mobilePattern = "^(\\+91[\\-\\s]?)?[0]?[6789]\\d{9}$";
    public SessionManager session;

    public ProgressDialog progressDialog;
    public MessageHelper loginHelper;


    /***********************************************************************************************/
    /********************************** Activity Callbacks ****************************************/
    /*********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginContext = this;

        progressDialog = ProgressDialogHelper.createProgressDialog(loginContext);
        loginHelper = new MessageHelper();

        rootLayout = (RelativeLayout)findViewById(R.id.rlRoot);
        session = new SessionManager(loginContext);


        mobileInput = (AppCompatEditText)findViewById(R.id.etMobile);
        passwordInput = (AppCompatEditText)findViewById(R.id.etPassword);


        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileInput.getText().toString();
                password = passwordInput.getText().toString();

                // Combined with the length check, only a bare 10-digit number passes. "9876543210"
                // is accepted, "+919876543210" matches the pattern but fails the length test, and
                // "5876543210" fails the pattern.
                if(mobileNumber.isEmpty() || mobileNumber.length() != 10 || !mobileNumber.matches(mobilePattern)){
                    mobileInput.setError("Enter Valid Mobile Number");
                    mobileInput.requestFocus();
                }
                else if(password.isEmpty()){
                    // The password is only checked for being non-empty; no length or format rule
                    // applies.
                    passwordInput.setError("Enter Password");
                    passwordInput.requestFocus();
                }
                else{

                    /* Make API Call */
                    HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");

                    // Both values are sent as typed, once the checks above have passed.
                    params.put("mobile_no", mobileNumber);
                    params.put("password", password);

                    VolleyRequester volley = new VolleyRequester(loginContext, "https://app-backend.example/mobileapp/loginUser", params, new LoginResponseHandler(LoginActivity.this));
                    volley.send();

                }
            }
        });

        findViewById(R.id.txtSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                // The "from" extra, such as "home" from the drawer's sign-in item, is forwarded
                // unchanged. Finishing before starting takes the login screen off the back stack,
                // so back from sign-up does not return here.
                intent.putExtra("from", getIntent().getStringExtra("from"));
                LoginActivity.this.finish();
                startActivity(intent);
            }
        });

        findViewById(R.id.txtForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                // Same hand-off as sign-up: "from" goes on to ForgotActivity and this screen is
                // closed.
                LoginActivity.this.finish();
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is treated as a back press.
        if(item.getItemId() == android.R.id.home) this.onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /***********************************************************************************************/
    /************************************* Activity Callbacks ************************************/
    /*********************************************************************************************/

}
