package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.util.AppUtils;
import app.callbacks.MantraCategoryRefresher;
import app.adapter.MantraCategoryAdapter;
import app.model.MantraCategoryItem;
import app.util.MessageHelper;
import app.util.RequestCallback;
import app.util.SessionManager;
import app.util.VolleyRequester;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 *
 * This activity is responsible for showing the list of all the mantra categories
 *
 ******************************************************/

public class MantraCategoryActivity extends BaseActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;
    public SessionManager session;
    public RelativeLayout rootLayout;
    public SwipeRefreshLayout swipeRefresh;

    public ArrayList<MantraCategoryItem> categoryList;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public MantraCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the view
        setContentView(R.layout.activity_mantra_category);

        // Set the layout toolbar, action bar and back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mantra");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize context and variables
        context = MantraCategoryActivity.this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        messenger = new MessageHelper();
        session = new SessionManager(context);

        // Assign the layout to the rootLayout View and initialize the Swipe Refresh Layout
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        categoryList = new ArrayList<>();

        // Initialize the recycler view and create the mantra category adapter
        recyclerView = (RecyclerView) findViewById(R.id.rvMantraCategory);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MantraCategoryAdapter(context, R.layout.custom_home_mantra_category); // Its responsible for handling some action of the list

        // While refreshing call the refreshCategories (which internally calls the loadCategories method)
        // loadCategories makes a Network Request to get the list of all the mantra category
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCategories(MantraCategoryActivity.this);
            }
        });

    // Call the loadCategories method
    loadCategories();
    }

    // This method internally calls the loadCategories method to refresh the mantra category list
    public static void refreshCategories(MantraCategoryActivity context) {
        context.loadCategories();
    }

    // This method makes a Network Request to get the list of all the mantra categories
    public final void loadCategories() {
        // Make a request with the url and the required parameter
        // getMantraCategory url returns a JSONObject
        // containing the list of all the mantra categories
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("userid", session.getUserDetails().get("userid"));
        VolleyRequester requester = new VolleyRequester(context, "http://backend.example/mobileapp/getMantraCategory", params, new RequestCallback() {
            @Override
            public void onError(String message) {
                swipeRefresh.post(new MantraCategoryRefresher(MantraCategoryActivity.this));
                progressDialog.dismiss();
                messenger.showSnackbar(rootLayout, message);
            }

            @Override
            public void onSuccess(String json_object_string) {

                categoryList.clear();

                try {

                    JSONObject response_object = new JSONObject(json_object_string);
                    JSONArray jsonArray = null;
                    jsonArray = response_object.getJSONArray("category");
                    JSONObject jsonObject;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        MantraCategoryItem categoryItem = new MantraCategoryItem(
                                jsonObject.getString("c_id"),
                                jsonObject.getString("category"),
                                jsonObject.getString("image"),
                                jsonObject.getString("payment_content"),
                                jsonObject.getString("audio_file"),
                                jsonObject.getString("unlock")
                        );

                        // Add the category item to the list
                        categoryList.add(categoryItem);

                    }

                    if (categoryList.size() > 0) {
                        // If the categoryList contains items then set the categoryList to the adapter and then the adapter to the recycler view
                        adapter.items = categoryList;
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After parsing the json, stop the refreshing and dismiss the progress dialog
                swipeRefresh.post(new MantraCategoryRefresher(MantraCategoryActivity.this));
                progressDialog.dismiss();
            }
        });
        requester.send();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
