/*
 * Shows an information page chosen by the caller. It sets the "title" extra as the toolbar title
 * and requests the page for the "type" extra from the server. The response goes to an
 * InformationResponseHandler, which is given this activity.
 */
package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.AppUtils;
import app.callbacks.InformationResponseHandler;
import app.util.VolleyRequester;
import app.util.ProgressDialogHelper;

import java.util.HashMap;

public class InformationActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public WebView webView;
    public Context activityContext;
    public RelativeLayout rootLayout;
    public  String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activityContext = this;

        progressDialog = ProgressDialogHelper.createProgressDialog(activityContext);
        rootLayout = (RelativeLayout)findViewById(R.id.rlRoot);
        webView = (WebView)findViewById(R.id.wvInfo);
        // JavaScript is turned on before any content reaches the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        // The drawer in MainActivity sends values such as workshop or about_us here; the value is
        // passed straight through as the request's type parameter.
        type = getIntent().getStringExtra("type");

        /* Make API Call */

        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("type", type);

        VolleyRequester volley = new VolleyRequester(activityContext, "http://app-backend.example/mobileapp/getInformation", params, new InformationResponseHandler(this));
        volley.send();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home) this.onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
