/*
 * Lets a logged-in user edit name, email and profession: the fields are prefilled from the stored
 * session details, validated on the update click with the same rules as signup, and sent with the
 * user id to the profile edit endpoint. The progress dialog is shown before sending, and reply
 * handling is passed to a handler built from this activity.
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

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.callbacks.UpdateProfileResponseHandler;
import app.util.MessageHelper;
import app.util.SessionManager;
import app.util.VolleyRequester;

import java.util.HashMap;

public class UpdateProfileActivity extends BaseActivity {

    public RelativeLayout rootLayout;

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;
    public SessionManager session;

    public AppCompatEditText nameField, emailField, professionField;
    public String name, email, profession;
    /**
     * Same patterns as signup: letters and spaces for names and professions, and an email needing
     * a local part, an @ and a dotted domain.
     */
    public String namePattern = "^[a-zA-Z ]+$", emailPattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        messenger = new MessageHelper();
        rootLayout = findViewById(R.id.rlRoot);
        session = new SessionManager(context);

        nameField = findViewById(R.id.etName);
        emailField = findViewById(R.id.etEmail);
        professionField = findViewById(R.id.etProfession);

        // The stored values prefill the form so the user edits them instead of retyping them.
        name = session.getUserDetails().get("name");
        email = session.getUserDetails().get("email");
        profession = session.getUserDetails().get("profession");

        nameField.setText(name);
        emailField.setText(email);
        professionField.setText(profession);

        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = nameField.getText().toString();
                email = emailField.getText().toString();
                profession = professionField.getText().toString();

                // The first failing check sets its error and focus and stops: name of up to 25
                // letters or spaces, email of up to 50 characters matching the pattern, profession
                // non-empty letters and spaces.
                if (!name.isEmpty() && name.length() <= 25 && name.matches(namePattern)) {
                    if (!email.isEmpty() && email.length() <= 50 && email.matches(emailPattern)){
                        if(!profession.isEmpty() && profession.matches(namePattern)) {
                            progressDialog.show();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("appid", "com.welbetec.mantrayoga");
                            // "status" is sent with the value "profile" beside the edited values;
                            // the user id comes from the session, not from the form.
                            params.put("status", "profile");
                            params.put("userid", session.getUserDetails().get("userid"));
                            params.put("name", name);
                            params.put("email", email);
                            params.put("profession", profession);

                            VolleyRequester requester = new VolleyRequester(context, "http://app-portal.example/mobileapp/editProfile", params, new UpdateProfileResponseHandler(UpdateProfileActivity.this));
                            requester.send();

                        }else{
                            professionField.setError("Enter Your Profession");
                            professionField.requestFocus();
                        }
                    }else{
                        emailField.setError("Enter Valid Email ID");
                        emailField.requestFocus();
                    }
                }else{
                    nameField.setError("Enter Your Name");
                    nameField.requestFocus();
                }
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves as Back, then the superclass result is returned.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



}
