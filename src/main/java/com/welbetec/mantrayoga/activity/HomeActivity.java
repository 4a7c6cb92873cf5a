/*
 * Runs the home screen: a self-advancing banner slider, a three-column grid of mantra categories
 * and a list of recently played audio. loadHomeData fetches sliders and categories from the server
 * and fills homeSliders and categories. It then builds the slider through setupSlider and
 * startSliderTimer and attaches the category adapter. A swipe-to-refresh repeats that fetch after
 * tearing down the old slider. loadAudioList reads the recent list from RecentAudioDatabase on
 * creation and again on each restart. The slider's Timer, Handler and Runnable are shared fields
 * that onDestroy and the refresh path stop together.
 */
package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.utils.WrapContentViewPager;

import app.util.AppUtils;
import app.adapter.BannerPagerAdapter;
import app.adapter.MantraAudioAdapter;
import app.adapter.MantraCategoryAdapter;
import app.callbacks.HomePageChangeListener;
import app.callbacks.HomeRefresher;
import app.model.Label;
import app.model.MantraAudioItem;
import app.model.MantraCategoryItem;
import app.storage.RecentAudioDatabase;
import app.util.RequestCallback;
import app.util.ScalePageTransformer;
import app.util.SessionManager;
import app.util.VolleyRequester;
import app.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the navigation drawer shell from MainActivity, whose setContentView override places
 * activity_home inside it.
 */
public class HomeActivity extends MainActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public SessionManager userSession;
    public RelativeLayout rootLayout;

    public SwipeRefreshLayout swipeRefresh;

    public RecentAudioDatabase audioStore;

    public WrapContentViewPager sliderPager;
    public LinearLayout sliderDots;
    public Handler sliderHandler;
    public Runnable sliderRunnable;
    public Timer sliderTimer;
    /**
     * Index of the page the next slider tick will show; reset to 0 on refresh and wrapped back to
     * 0 after the last slide.
     */
    public int sliderPosition = 0;

    public ArrayList<Label> homeSliders;
    public ArrayList<MantraCategoryItem> categories;

    /**
     * One indicator dot per slider page, created in setupSlider; index 0 starts with the selected
     * drawable.
     */
    public AppCompatImageView[] dotViews;
    public int dotCount;

    public RecyclerView categoryRecycler;
    public RecyclerView.LayoutManager categoryLayoutManager;
    public MantraCategoryAdapter categoryAdapter;

    public RecyclerView audioRecycler;
    public RecyclerView.LayoutManager audioLayoutManager;
    public MantraAudioAdapter audioAdapter;
    /**
     * Handed to audioAdapter by reference, so loadAudioList clears and refills this same list
     * rather than making a new one.
     */
    public ArrayList<MantraAudioItem> audioList;

    /* Slider Runnable Params */
    public int initialSliderDelay = 5 * 1000;

    /* Slider Timer Params */
    public int timerInitialDelay = 5 * 1000;      /* Initial delay: 5 seconds */
    public int sliderPeriod = 5 * 1000;    /* Slider Period: 5 seconds */

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits.
     */
    public boolean exitPending = false;


    /***********************************************************************************************/
    /***************************************** Activity Callbacks *********************************/
    /**********************************************************************************************/

    @Override
    public void onBackPressed() {
        if (exitPending) {
            // finishAffinity closes this activity and any below it in the task with the same
            // affinity, so the app is left rather than returning to an earlier screen.
            finishAffinity();
        } else {
            exitPending = true;
            Toast.makeText(HomeActivity.this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5
            // s only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2 * 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Set before anything below, because the progress dialog, session, database and adapters
        // are all built from it.
        context = this;

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        userSession = new SessionManager(context);

        audioStore = new RecentAudioDatabase(context);

            /* Set Refresh Layout */
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

             /* Slider Items */
        homeSliders = new ArrayList<>();

        /* Set Mantra Category */
            /* Set Recycler View */
        categories = new ArrayList<>();
        categoryRecycler = (RecyclerView) findViewById(R.id.rvMantraCategory);
        categoryRecycler.setNestedScrollingEnabled(false);
            /* Set Layout Manager*/
        categoryLayoutManager = new GridLayoutManager(context, 3);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
            /* Create Adapter */
        categoryAdapter = new MantraCategoryAdapter(context, R.layout.custom_home_mantra_category);

       // ***********************  Recent Audio List  ***********************/
        audioList = new ArrayList<>();
        audioRecycler = (RecyclerView) findViewById(R.id.rvMantraAudio);
        audioRecycler.setNestedScrollingEnabled(false);
        audioLayoutManager = new LinearLayoutManager(context);
        audioRecycler.setLayoutManager(audioLayoutManager);
        // Likewise attached only after loadAudioList has read at least one entry.
        audioAdapter = new MantraAudioAdapter(context, "", "", "", "1");

        // A pull-to-refresh reloads only sliders and categories; the recent audio list is
        // refreshed on restart instead.
        swipeRefresh.setOnRefreshListener (
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadHomeData();
                    }
                }
        );

        // Both loads start on creation: the server fetch answers later through a callback, while
        // loadAudioList reads local storage directly.
        loadHomeData();
        loadAudioList();

        findViewById(R.id.txtViewAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MantraCategoryActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the recent list when the user comes back, so audio played elsewhere shows up;
        // super.onRestart also refreshes the drawer menu in MainActivity.
        loadAudioList();
    }

    @Override
    public void onDestroy() {
        /* Stop the slider, which otherwise runs on after the screen is gone */
        if (sliderTimer != null) {
            // sliderHandler and sliderRunnable are assigned together with sliderTimer in
            // startSliderTimer, so the timer check covers all three.
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderTimer.cancel();
        }
        super.onDestroy();
    }

    /***********************************************************************************************/
    /************************************ Activity Callbacks End **********************************/
    /**********************************************************************************************/

    /***********************************************************************************************/
    /************************************* Activity Methods ***************************************/
    /**********************************************************************************************/
    public static void setupSlider(HomeActivity homeActivity){

        // Takes the activity explicitly and reads its homeSliders, so it must run after the
        // sliders are parsed; loadHomeData calls it only when at least one exists, which keeps
        // dotViews[0] below in range.
        homeActivity.sliderPager = (WrapContentViewPager) homeActivity.findViewById(R.id.viewPager);
        homeActivity.sliderDots = (LinearLayout) homeActivity.findViewById(R.id.llSliderDots);

            /* Attach Adapter */
        BannerPagerAdapter sliderAdapter = new BannerPagerAdapter(homeActivity.context);
        // The adapter is given the activity's own homeSliders list, so clearing that list on
        // refresh empties the adapter too.
        sliderAdapter.items = homeActivity.homeSliders;

            /* Page Transformer */
        homeActivity.sliderPager.setPageTransformer(true, new ScalePageTransformer(true));
            /* Adapter */
        homeActivity.sliderPager.setAdapter(sliderAdapter);
            /* Offscreen Page Limit */
        homeActivity.sliderPager.setOffscreenPageLimit(3);
        // Turning off clipping lets neighbouring pages draw beside the current one. The offscreen
        // limit keeps three pages on each side loaded while the scale transformer animates them.
        homeActivity.sliderPager.setClipChildren(false);
            /* Page Change Listener */
        homeActivity.sliderPager.addOnPageChangeListener(new HomePageChangeListener(homeActivity));

            /* Set Dots */
        homeActivity.dotCount = sliderAdapter.getCount();
        homeActivity.dotViews = new AppCompatImageView[homeActivity.dotCount];
        for (int index = 0; index < homeActivity.dotCount; index++) {

            homeActivity.dotViews[index] = new AppCompatImageView(homeActivity.context);
            homeActivity.dotViews[index].setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_nonselected_dot));

            /* Set Layout */
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 5 on the left and right of each dot, none above or below.
            layoutParams.setMargins(5, 0, 5, 0);

            homeActivity.sliderDots.addView(homeActivity.dotViews[index], layoutParams);
        }
        // Marks the first dot as selected to match the pager's initial page 0.
        homeActivity.dotViews[0].setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_selected_dot));

            /* Setup Runnable and Timer */
        homeActivity.startSliderTimer();

    }
    /**
     * Sends the home request with the app id and the session's user id. Both outcomes post a
     * HomeRefresher to swipeRefresh and dismiss progressDialog, so the dialog is cleared on error
     * as well as on success.
     */
    public final void loadHomeData(){

        /* Make API Call */
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("userid", userSession.getUserDetails().get("userid"));

        VolleyRequester volley = new VolleyRequester(context, "https://app-backend.example/mobileapp/getHomeData", params, new RequestCallback() {
            @Override
            public void onError(String message) {
                swipeRefresh.post(new HomeRefresher(HomeActivity.this));
                progressDialog.dismiss();
                /* Show the message */
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String message) {
                /* Check if there is Swipe Refresh Call */
                if (swipeRefresh.isRefreshing()) {
                    /* Slider only exists once it has been set up */
                    if (sliderTimer != null) {
                        // On a refresh the old slider is torn down before parsing. Its dots are
                        // removed so setupSlider does not add a second row, and its timer and
                        // pending runnable are stopped so the old timer does not keep running
                        // beside the new one.
                        sliderDots.removeAllViews();
                        sliderHandler.removeCallbacks(sliderRunnable);
                        sliderTimer.cancel();
                    }
                    sliderPosition = 0;

                    // Clearing only on refresh means the first load fills empty lists, while a
                    // refresh replaces their contents instead of appending duplicates.
                    homeSliders.clear();
                    categories.clear();
                }

                try {
                    // Parsing expects a "slider" array and a "category" array with string fields;
                    // any missing key throws and lands in the catch below.
                    JSONObject response = new JSONObject(message);

                    /* Extract Sliders */
                    JSONArray slidersArray = response.getJSONArray("slider");

                    for (int index = 0; index < slidersArray.length(); index++) {
                        JSONObject sliderObject = slidersArray.getJSONObject(index);

                        Label label = new Label(sliderObject.getString("id"),
                                sliderObject.getString("image"));

                        homeSliders.add(label);
                    }

                    /* Set Slider Items */
                    if (homeSliders.size() > 0){
                        HomeActivity.setupSlider(HomeActivity.this);
                    }

                    /* Extract Category Items */
                    JSONArray categoryArray = response.getJSONArray("category");

                    for (int index = 0; index < categoryArray.length(); index++) {
                        JSONObject categoryObject = categoryArray.getJSONObject(index);

                        MantraCategoryItem categoryItem = new MantraCategoryItem(
                                categoryObject.getString("c_id"),
                                categoryObject.getString("category"),
                                categoryObject.getString("image"),
                                categoryObject.getString("payment_content"),
                                categoryObject.getString("audio_file"),
                                categoryObject.getString("unlock"));

                        categories.add(categoryItem);
                    }

                    /* Set Mantra Categories */
                    if (categories.size() > 0) {
                        // categoryAdapter.items is the same categories list, so it sees refreshed
                        // contents; setting the adapter again makes the recycler rebind.
                        categoryAdapter.items = categories;
                        categoryRecycler.setAdapter(categoryAdapter);
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, and whatever was built before it stays. For
                    // example, if "category" is missing, the sliders are already set up and the
                    // categories stay empty.
                    e.printStackTrace();
                }

                swipeRefresh.post(new HomeRefresher(HomeActivity.this));
                progressDialog.dismiss();

            }
        });
        // The request goes out here; the callbacks above run when the server answers.
        volley.send();

    }
    /**
     * Rebuilds audioList from the local recent-audio store, turning each stored JSON entry into a
     * MantraAudioItem; the adapter is attached only if at least one entry was read.
     */
    public final void loadAudioList() {
        // Clearing first keeps the repeated calls from onRestart from stacking duplicates.
        audioList.clear();
        try {
            JSONArray response = audioStore.getRecentList();

            for (int index = 0; index < response.length(); index++) {

                JSONObject mantraObject = response.getJSONObject(index);

                MantraAudioItem audioItem = new MantraAudioItem(  mantraObject.getString("id"),
                        mantraObject.getString("title"),
                        mantraObject.getString("description"),
                        mantraObject.getString("image"),
                        mantraObject.getString("audio_file"),
                        mantraObject.getString("isPaid")
                );

                audioList.add(audioItem);
            }

            if (audioList.size() > 0) {
                audioAdapter.items = audioList;
                audioRecycler.setAdapter(audioAdapter);
            }

        } catch (JSONException e) {
            // A malformed entry ends the loop early. Entries read before it stay in audioList, but
            // the adapter is not attached, since that step comes after the loop.
            e.printStackTrace();
        }
    }

    /**
     * Auto-advance has two sources feeding the same runnable. A one-off post fires after
     * initialSliderDelay, and a Timer fires first after timerInitialDelay and then every
     * sliderPeriod ms.
     */
    public final void startSliderTimer(){
        /* Setup Runnable */
        sliderHandler = new Handler();
        sliderRunnable = new Runnable() {
            @Override
            public void run() {
                    /* Change to page */
                sliderPager.setCurrentItem(sliderPosition, true);
                    /* Increase Position */
                sliderPosition++;

                    /* Wrap around after the last slide */
                if(sliderPosition >= homeSliders.size()){
                    sliderPosition = 0;
                }
            }
        };
            /* Post Runnable with delay */
        sliderHandler.postDelayed(sliderRunnable, initialSliderDelay);

            /* Create Timer */
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so it hands the page
                // change to sliderHandler instead of touching the pager there.
                sliderHandler.post(sliderRunnable);
            }
        }, timerInitialDelay, sliderPeriod);

    }

    /***********************************************************************************************/
    /*********************************** Activity Methods End *************************************/
    /**********************************************************************************************/

}
