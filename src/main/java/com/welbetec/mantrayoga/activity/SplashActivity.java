package com.welbetec.mantrayoga.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v7.app.AlertController;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.b.d.v.w;
import c.b.h.a.l_2;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.RequestCallback;
import app.util.SessionManager;
import app.util.VolleyRequester;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    public Context context;
    public SessionManager session;
    public RelativeLayout rootLayout;

    public int versionCode;
    public int latestVersion;

    public final void showBlockedDialog() {
        l_2.a_2 alertDialog = new l_2.a_2(SplashActivity.this);
        // dialog parameters: not cancelable, title and message
        AlertController.b_2 params = alertDialog.a;
        params.r = false;
        params.f = "Blocked User";
        params.h = "You are blocked for some reason. Contact to our team.";
        // positive button text and listener
        params.l = "OK";
        params.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        finishAffinity();
                    }
                };
        l_2 alertDial = alertDialog.a();
        alertDial.show();
    }
    public final void showUpdateDialog() {
        l_2.a_2 alertDialog = new l_2.a_2(SplashActivity.this);
        // dialog parameters: not cancelable, title and message
        AlertController.b_2 params = alertDialog.a;
        params.r = false;
        params.f = "New Updation";
        params.h = "Update available for Calm Path.";
        // positive button text and listener
        params.l = "Update App";
        params.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        String appPackageName = context.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        finish();
                        startActivity(intent);
                    }
                };
        l_2 alertDial = alertDialog.a();
        alertDial.show();
    }

    public static void recheckVersion(SplashActivity activity) {
        activity.checkVersion();
    }

    public final void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "com.welbetec.mantrayoga");
        if(session.isLoggedIn()){
            params.put("userid", session.getUserDetails().get("userid"));
        }

        new VolleyRequester(context, "https://app-portal.example/mobileapp/checkVersion", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // -2: the snackbar stays until dismissed
                Snackbar snackbar = Snackbar.a(rootLayout, response, -2);
                snackbar.c(getResources().getColor(R.color.colorAccent));
                View.OnClickListener snackbarActionRecheckVersion = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recheckVersion(SplashActivity.this);
                    }
                };
                TextView textView = ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView();

                // RETRY action that checks the version again
                if(!TextUtils.isEmpty("RETRY")){
                    snackbar.n = true;
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("RETRY");
                    textView.setOnClickListener(new w(snackbar, snackbarActionRecheckVersion));
                }else{
                    textView.setVisibility(View.GONE);
                    textView.setOnClickListener(null);
                    snackbar.n = false;
                }
                snackbar.h();
            }

            @Override
            public void onError(String response) {

                latestVersion = Integer.parseInt(response);
                if(latestVersion == -1){
                    showBlockedDialog();
                }else if (latestVersion == -2){
                    session.logoutUser();
                }else{
                    if (latestVersion > versionCode) {
                        showUpdateDialog();
                    } else {
                        openHome();
                    }
                }
            }
        }).send();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        session = new SessionManager(context);
        rootLayout = findViewById(R.id.rlRoot);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PackageManager manager = this.getPackageManager();
        try {
           PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
           versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
         }


    }

    @Override
    public void onStart() {
        super.onStart();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                recheckVersion(SplashActivity.this);
            }
        }, 1000);
    }

    public final void openHome() {
        Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
        finish();
        startActivity(homeIntent);
    }
}
