/*
 * Collects a person's name, birth date, birth time, birth place and problem text, checks that each
 * one is filled in, and posts them as form parameters to a server endpoint. One click handler
 * serves the submit button and the date and time fields; the date and time fields open pickers
 * that write formatted text back into them. The string fields are filled from the inputs during
 * the submit click, so submitInquiry must only run after that step has read them. A response whose
 * "result" is "1" replaces this screen with the success screen; anything else shows a toast.
 */
package com.welbetec.mantrayoga.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import android.support.v7.app.AppCompatActivity;

import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import shared.picker.time.TimeDialog;
import app.util.MessageHelper;
import app.util.RequestCallback;
import app.util.VolleyRequester;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemInquiryActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;

    public RelativeLayout rootLayout;
    public AppCompatEditText nameField;
    public AppCompatEditText placeField;
    public AppCompatEditText problemField;
    public AppCompatEditText dateField;
    public AppCompatEditText timeField;

    public AppCompatButton submitButton;
    /**
     * Copies of the input texts taken at submit time; submitInquiry reads these rather than the
     * views.
     */
    public String name;
    public String birthDate, birthTime;
    public String birthPlace, problem;
    /**
     * Today's date, read when the date field is clicked and used as the picker's starting
     * selection.
     */
    public int year;
    public int month;
    public int dayOfMonth;

    public DatePickerDialog datePicker;
    /**
     * Current time of day, read when the time field is clicked and handed to the time dialog as
     * its starting value.
     */
    public int hour,minute,second;

    public void submitInquiry(){
        // The app id is passed to the shared helper together with the progress dialog; the five
        // inquiry values are then added under the server's key names.
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "com.welbetec.mantrayoga");
        params.put("name", name);
        params.put("birth_date", birthDate);
        params.put("birth_time", birthTime);
        params.put("birth_place", birthPlace);
        params.put("problem", problem);

        VolleyRequester requester = new VolleyRequester(ProblemInquiryActivity.this, "http://app-portal.example/mobileapp/saveProblemInquiry", params, new RequestCallback() {
            @Override
            public void onError(String response) {
                // On failure the dialog is closed and the message text from the requester is shown
                // in a snackbar on the root layout.
                progressDialog.dismiss();
                messenger.showSnackbar(rootLayout, response);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The body is parsed as JSON; a missing "result" key or a body that is not
                    // JSON throws JSONException and ends in the same toast as a non-"1" result.
                    JSONObject resJson = new JSONObject(response);
                    if (resJson.getString("result").equals("1")) {
                        Intent inquiryintent = new Intent(ProblemInquiryActivity.this,ProblemInquirySuccessActivity.class);
                        // Finishing before starting the success screen takes this form off the
                        // back stack, so Back from the success screen does not return to a filled
                        // form.
                        finish();
                        startActivity(inquiryintent);
                    } else {
                        messenger.showLongToast(context, "Something went wrong.");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    messenger.showLongToast(context, "Something went wrong.");
                }
                // Runs after either branch and after the catch, so the dialog closes whatever the
                // body held.
                progressDialog.dismiss();
            }
        });

        requester.send();
    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity; the three checks are separate ifs, but a click comes
        // from one view, so at most one branch does work.
        if(view==submitButton) {
            name = nameField.getText().toString();
            birthDate = dateField.getText().toString();
            birthTime = timeField.getText().toString();
            birthPlace = placeField.getText().toString();
            problem = problemField.getText().toString();

            // Fields are checked in the order name, date, time, place, problem; the first empty
            // one gets an error message and focus and the rest are not checked, so only a fully
            // filled form reaches submitInquiry. Text of only spaces counts as filled because
            // isEmpty does not trim.
            if (!name.isEmpty()) {
                if(!birthDate.isEmpty()) {
                    if(!birthTime.isEmpty()) {
                        if (!birthPlace.isEmpty()) {
                            if (!problem.isEmpty()) {
                                      submitInquiry();
                            } else {
                                problemField.setError("Enter Your Problem");
                                problemField.requestFocus();
                            }
                        } else {
                            placeField.setError("Enter place of birth");
                            placeField.requestFocus();
                        }
                    }else{
                        timeField.setError("Enter time of birth");
                        timeField.requestFocus();
                    }
                }else{
                    dateField.setError("Enter Date of Birth");
                    dateField.requestFocus();
                }
            }else{
                nameField.setError("Enter name");
                nameField.requestFocus();
            }
        }

        if (view == dateField) {
            Calendar mcurrentDate = Calendar.getInstance();
             year = mcurrentDate.get(Calendar.YEAR);
             month = mcurrentDate.get(Calendar.MONTH);
             dayOfMonth = mcurrentDate.get(Calendar.DAY_OF_MONTH);
             datePicker = new DatePickerDialog(ProblemInquiryActivity.this, new DatePickerDialog.OnDateSetListener() {
                 @Override
                 public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                     // DatePicker months start at 0, hence the +1; picking 5 March 1990 gives
                     // month 2 and writes "5-3-1990", with no zero padding.
                     dateField.setText(day + "-" + (month + 1) + "-" + year);

                 }
             }, year, month, dayOfMonth);
            // Caps the selectable date at the moment of the click, so a birth date in the future
            // cannot be picked.
            datePicker.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
            datePicker.show();
        }


       if (view == timeField) {
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            second = c.get(Calendar.SECOND);
           TimeDialog timeDialog =new TimeDialog(ProblemInquiryActivity.this, new TimeDialog.TimeSetListener() {
                @Override
                public void onTimeSet(boolean status, String timeString) {
                    // Only a confirmed selection is considered; its text is written into the field
                    // only if it parses as HH:mm.
                    if (status) {
                        try {
                            new SimpleDateFormat("HH:mm").parse(timeString);
                            timeField.setText(timeString);
                        }
                        catch (ParseException e) {
                            // text that is not a valid time is ignored
                        }
                    }
                }
            },hour, minute, second, false);
           timeDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_inquiry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Inquiry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        messenger = new MessageHelper();

        rootLayout = findViewById(R.id.rlRoot);
        nameField = findViewById(R.id.et_name);
        placeField = findViewById(R.id.et_place);
        problemField = findViewById(R.id.et_problem);
        dateField = findViewById(R.id.et_date);
        timeField = findViewById(R.id.et_time);

        submitButton = findViewById(R.id.button_submit);
        // Tapping the date or time field opens its picker; the button runs validation and submit.
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The toolbar's up arrow acts like Back; the superclass result is still returned
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
