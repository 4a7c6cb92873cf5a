/*
 * Gives every subclass screen a common shell. setContentView inflates activity_main, places the
 * subclass layout in its activity_content frame, then wires the toolbar, version label, navigation
 * drawer and drawer toggle. onNavigationItemSelected routes drawer taps: it shares a store link,
 * logs out, or starts the matching screen, several of them InformationActivity with a title and
 * type. updateMenuVisibility shows either sign-in or the account items depending on the session's
 * login state, and runs on content setup and on each restart.
 */
package com.welbetec.mantrayoga.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.SessionManager;

/**
 * Subclasses such as HomeActivity call setContentView with their own layout in onCreate and get
 * the drawer through the override below.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public Toolbar toolbar;

    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Context appContext;
    public SessionManager session;

    /***********************************************************************************************/
    /*********************************** Activity Callbacks **************************************/
    /**********************************************************************************************/

    @Override
    public void setContentView(int layoutResId) {

        // Inflated with no parent because it becomes the root view itself below.
        DrawerLayout fullView = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_main, null);

        FrameLayout activityContainer = (FrameLayout) fullView.findViewById(R.id.activity_content);

        // attachToRoot is true, so the subclass layout goes straight into the content frame.
        getLayoutInflater().inflate(layoutResId, activityContainer, true);

        // Must run before the findViewById calls below, which search the shell installed here.
        super.setContentView(fullView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        /*Code for version */

        try {
            PackageManager manager = getPackageManager();
            // If the package lookup fails, the exception skips setText and the label keeps its
            // layout text.
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            final TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
            txtVersion.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        /*End code for version */

        navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.inflateHeaderView(R.layout.layout_nav_header);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon in its own colours instead of one shared tint.
        navigationView.setItemIconTintList(null);

        drawerToggle = new ActionBarDrawerToggle(this,fullView,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        fullView.setDrawerListener(drawerToggle);

        /* Sync the drawer indicator with the current drawer state */
        drawerToggle.syncState();

        // This is the field used later to close the drawer after a selection.
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_container);

        // Must be set before updateMenuVisibility, which builds its SessionManager from
        // appContext.
        appContext = this;

        updateMenuVisibility();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-checks login state on return, so a sign-in or sign-out done on another screen shows
        // in the menu.
        updateMenuVisibility();
    }

    /***********************************************************************************************/
    /***************************************** Nav Callbacks *************************************/
    /**********************************************************************************************/

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Stays null for items that open no screen, such as sign-out, so the start at the end is
        // skipped.
        Intent intent = null;

        int id = item.getItemId();
        if (id == R.id.nav_share) {
            // Sharing starts its own ACTION_SEND intent with a text built from this app's package
            // name and skips the switch below.
            final String appPackageName = getApplicationContext().getPackageName();
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Install Mantra Yoga App at: https://play.google.com/store/apps/details?id=" + appPackageName);
            intent.setType("text/plain");
            startActivity(intent);
        } else {

            switch (id) {
                case R.id.nav_mantra:
                    intent = new Intent(MainActivity.this,MantraCategoryActivity.class);
                    break;
                case R.id.nav_workshop:

                    // Every information item opens the same InformationActivity; only the title
                    // shown and the type sent to the server differ.
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","Workshop");
                    intent.putExtra("type","workshop");

                    break;
                case R.id.nav_how_use:
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","How to Use");
                    intent.putExtra("type","how_use");

                    break;
                case R.id.nav_about:
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","About Us");
                    intent.putExtra("type","about_us");

                    break;
                case R.id.nav_terms:
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","Terms & Conditions");
                    intent.putExtra("type","terms_condition");

                    break;
                case R.id.nav_privacy:
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","Privacy Policy");
                    intent.putExtra("type","privacy_policy");

                    break;
                case R.id.nav_refund:
                    intent = new Intent(MainActivity.this,InformationActivity.class);
                    intent.putExtra("title","Return & Refund Policy");
                    intent.putExtra("type","refund_policy");

                    break;
                case R.id.nav_blogs:

                    intent = new Intent(MainActivity.this,BlogActivity.class);

                    break;

                case R.id.nav_inquiry_problem:
                    intent = new Intent(MainActivity.this,ProblemInquiryActivity.class);
                    break;

                case R.id.nav_videos:
                    intent = new Intent(MainActivity.this,VideoActivity.class);
                    break;

                case R.id.nav_orders:
                    intent = new Intent(MainActivity.this,MyOrdersActivity.class);
                    break;

                case R.id.nav_profile:
                    intent = new Intent(MainActivity.this,MyProfileActivity.class);
                    break;

                case R.id.nav_signin:
                    intent = new Intent(MainActivity.this,LoginActivity.class);
                    // LoginActivity forwards this "from" value to sign-up or password recovery.
                    intent.putExtra("from","home");

                    break;

                case R.id.nav_signout:
                    // Sign-out leaves intent null, so nothing is started after logoutUser returns.
                    session.logoutUser();

                    break;
            }

            if(intent!= null) startActivity(intent);
        }


        // The drawer closes after every selection, including share and sign-out; returning true
        // marks the item as selected.
        drawerLayout.closeDrawer(Gravity.START);

        return true;

    }

    /**
     * Builds a new SessionManager from appContext on each call to read the current login state,
     * and keeps it in the field that sign-out uses later. Logged out, only sign-in shows among
     * these four items; logged in, sign-out, profile and orders show and sign-in is hidden.
     */
    public final void updateMenuVisibility(){

        Menu nav_Menu = navigationView.getMenu();

        session = new SessionManager(appContext);
        if (!session.isLoggedIn()) {
            nav_Menu.findItem(R.id.nav_signout).setVisible(false);
            nav_Menu.findItem(R.id.nav_profile).setVisible(false);
            nav_Menu.findItem(R.id.nav_orders).setVisible(false);
            nav_Menu.findItem(R.id.nav_signin).setVisible(true);

        } else {
            nav_Menu.findItem(R.id.nav_signout).setVisible(true);
            nav_Menu.findItem(R.id.nav_profile).setVisible(true);
            nav_Menu.findItem(R.id.nav_orders).setVisible(true);
            nav_Menu.findItem(R.id.nav_signin).setVisible(false);

        }

    }

    /***********************************************************************************************/
    /************************************* Nav Callbacks End *************************************/
    /**********************************************************************************************/

}
