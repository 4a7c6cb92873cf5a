/*
 * Shows a full-screen splash, then asks the server which app version is current, also sending the
 * user id when a session is logged in. The reply decides the next step: -1 shows a blocked dialog
 * that cannot be cancelled and closes the task, -2 logs the session out, a number above the
 * installed version code shows an update dialog, and anything else opens the home screen. Network
 * errors show an indefinite snackbar whose RETRY action repeats the check. The check is scheduled
 * one second after every onStart.
 */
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
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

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

    /**
     * Installed version code, read in onCreate; it stays 0 if the package lookup fails, in which
     * case any positive server version counts as newer.
     */
    public int versionCode;
    public int latestVersion;

    /**
     * Cannot be cancelled; OK calls finishAffinity, which finishes this activity and those below
     * it in the same task.
     */
    public final void showBlockedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Blocked User");
        alertDialog.setMessage("You are blocked for some reason. Contact to our team.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        finishAffinity();
                    }
                });
        AlertDialog alertDial = alertDialog.create();
        alertDial.show();
    }
    public final void showUpdateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("New Updation");
        alertDialog.setMessage("Update available for Calm Path.");
        // The only button opens the store page for this package and finishes the splash, so
        // returning to the app starts it again from launch.
        alertDialog.setPositiveButton("Update App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        String appPackageName = context.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        finish();
                        startActivity(intent);
                    }
                });
        AlertDialog alertDial = alertDialog.create();
        alertDial.show();
    }

    /**
     * Static bridge used by the retry action and the delayed start runnable to reach checkVersion
     * on a given activity.
     */
    public static void recheckVersion(SplashActivity activity) {
        activity.checkVersion();
    }

    public final void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "com.welbetec.mantrayoga");
        // The user id is added only for a logged-in session, so other checks carry only the app
        // id.
        if(session.isLoggedIn()){
            params.put("userid", session.getUserDetails().get("userid"));
        }

        new VolleyRequester(context, "https://app-portal.example/mobileapp/checkVersion", params, new RequestCallback() {
            @Override
            public void onError(String response) {
                // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or RETRY is
                // tapped.
                Snackbar snackbar = Snackbar.make(rootLayout, response, Snackbar.LENGTH_INDEFINITE);
                snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                View.OnClickListener snackbarActionRecheckVersion = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recheckVersion(SplashActivity.this);
                    }
                };

                // RETRY action that checks the version again
                snackbar.setAction("RETRY", snackbarActionRecheckVersion);
                snackbar.show();
            }

            @Override
            public void onSuccess(String response) {

                // The body is read as a bare integer; Integer.parseInt throws
                // NumberFormatException for any other text.
                latestVersion = Integer.parseInt(response);
                if(latestVersion == -1){
                    showBlockedDialog();
                }else if (latestVersion == -2){
                    // In this branch only the session is logged out; no dialog or screen change is
                    // started here.
                    session.logoutUser();
                }else{
                    // Example: installed 12 and server 13 show the update dialog; server 12 or 11
                    // opens home.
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

        // The Handler is created on the main thread, so the delayed check runs there a second
        // later; because this is onStart, coming back to the splash schedules another check.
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
        // Finishing before starting home keeps the splash off the back stack.
        finish();
        startActivity(homeIntent);
    }
}
