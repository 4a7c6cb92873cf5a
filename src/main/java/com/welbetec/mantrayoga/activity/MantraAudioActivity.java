package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.util.AppUtils;
import app.callbacks.MantraAudioRefresher;
import app.adapter.MantraAudioAdapter;
import app.model.MantraAudioItem;
import app.util.MessageHelper;
import app.util.RequestCallback;
import app.util.VolleyRequester;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 *
 * This activity is responsible for showing the list of the mantra audios of a category
 *
 ******************************************************/

public class MantraAudioActivity extends BaseActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public MessageHelper messenger;
    public RelativeLayout rootLayout;
    public SwipeRefreshLayout swipeRefresh;

    public ArrayList<MantraAudioItem> audioList;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public MantraAudioAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the view
        setContentView(R.layout.activity_mantra_audio);

        // Set the layout toolbar, action bar and back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mantra List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize context and variables
        context = MantraAudioActivity.this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        messenger = new MessageHelper();
        SharedPreferences pref = context.getSharedPreferences("mantra_yoga_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.apply();

        // Assign the layout to the rootLayout View and initialize the Swipe Refresh Layout
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        audioList = new ArrayList<>();

        // Initialize the recycler view and create the mantra audio adapter
        recyclerView = (RecyclerView) findViewById(R.id.rvMantraAudio);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MantraAudioAdapter(context, getIntent().getStringExtra("c_id"), getIntent().getStringExtra("c_name"), getIntent().getStringExtra("payment_content"), getIntent().getStringExtra("unlock")); // Its responsible for handling some action of the list

        // While refreshing call the refreshAudioList (which internally calls the loadAudioList method)
        // loadAudioList makes a Network Request to get the list of the mantra audios
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAudioList(MantraAudioActivity.this);
            }
        });

    // Call the loadAudioList method
    loadAudioList();
    }

    // This method internally calls the loadAudioList method to refresh the mantra audio list
    public static void refreshAudioList(MantraAudioActivity context) {
        context.loadAudioList();
    }

    // This method makes a Network Request to get the list of the mantra audios
    public final void loadAudioList() {
        // Make a request with the url and the required parameter
        // getMantraAudio url returns a JSONObject
        // containing the list of the requested mantra audios
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("audio_ids", getIntent().getStringExtra("audio_ids"));
        VolleyRequester requester = new VolleyRequester(context, "http://backend.example/mobileapp/getMantraAudio", params, new RequestCallback() {
            @Override
            public void onError(String message) {
                swipeRefresh.post(new MantraAudioRefresher(MantraAudioActivity.this));
                progressDialog.dismiss();
                messenger.showSnackbar(rootLayout, message);
            }

            @Override
            public void onSuccess(String json_object_string) {

                audioList.clear();

                try {

                    JSONObject response_object = new JSONObject(json_object_string);
                    JSONArray jsonArray = null;
                    jsonArray = response_object.getJSONArray("audio");
                    JSONObject jsonObject;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        MantraAudioItem audioItem = new MantraAudioItem(
                                jsonObject.getString("id"),
                                jsonObject.getString("title"),
                                jsonObject.getString("description"),
                                jsonObject.getString("image"),
                                jsonObject.getString("audio_file"),
                                jsonObject.getString("isPaid")
                        );

                        // Add the audio item to the list
                        audioList.add(audioItem);

                    }

                    if (audioList.size() > 0) {
                        // If the audioList contains items then set the audioList to the adapter and then the adapter to the recycler view
                        adapter.items = audioList;
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After parsing the json, stop the refreshing and dismiss the progress dialog
                swipeRefresh.post(new MantraAudioRefresher(MantraAudioActivity.this));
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
