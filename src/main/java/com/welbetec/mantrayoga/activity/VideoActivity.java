/*
 * Lists videos fetched from the server, once when the screen is created and again on each pull to
 * refresh. loadVideos sends the request with VolleyRequester. On success it rebuilds the shared
 * videos list from the JSON "videos" array and attaches the adapter. Both the success and error
 * paths post a VideoRefresher to the refresh layout and dismiss the progress dialog. Errors also
 * appear as a snackbar on the root layout.
 */
package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import app.adapter.VideoAdapter;
import app.callbacks.VideoRefresher;
import app.model.KeyValue;
import app.util.AppUtils;
import app.util.MessageHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestCallback;
import app.util.VolleyRequester;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    public Context context;
    public MessageHelper responseHelper;

    public RelativeLayout rootLayout;
    public SwipeRefreshLayout refreshLayout;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView videoList;
    /**
     * The same list object is reused for every load. Each success clears it before refilling, and
     * the adapter is handed this very list.
     */
    public ArrayList<KeyValue> videos;

    public VideoAdapter videoAdapter;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        // Created before the first load, because loadVideos passes it to AppUtils.getBaseParams
        // and both callbacks dismiss it.
        progressDialog = ProgressDialogHelper.createProgressDialog(context);

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        responseHelper = new MessageHelper();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        videos = new ArrayList<>();
        videoList = (RecyclerView) findViewById(R.id.rvVideos);
        videoList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        videoList.setLayoutManager(layoutManager);
        // The adapter is not attached here. The list stays empty until a load returns at least one
        // video.
        videoAdapter = new VideoAdapter(context);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // The first load. Later loads come only from the swipe listener above.
        loadVideos();
    }

    public final void loadVideos() {

        String url = "http://content-host.example/mobileapp/getVideos";
        // Besides the app id pair, the progress dialog goes to getBaseParams. Both callbacks below
        // dismiss that dialog.
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");

        new VolleyRequester(context, url, params,
                new RequestCallback() {
                    @Override
                    public void onError(String response) {
                        // On error, videos is left untouched, so the list keeps showing whatever
                        // the last successful load put in it.
                        refreshLayout.post(new VideoRefresher(VideoActivity.this));
                        progressDialog.dismiss();
                        responseHelper.showSnackbar(rootLayout, response);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Once an earlier load has attached the adapter, the adapter's items are
                        // this same list object, so clearing it also empties what the adapter
                        // holds.
                        videos.clear();

                        try {
                            JSONObject json = new JSONObject(response);

                            // Each video's title is shown and its YouTube id plays it.
                            JSONArray videosJSON = json.getJSONArray("videos");
                            for (int i = 0; i < videosJSON.length(); i++) {
                                JSONObject videoObject = videosJSON.getJSONObject(i);

                                // Each entry becomes a KeyValue of id, title, an empty third field
                                // and the video id. For example,
                                // {"id":"3","title":"Om","video_id":"abc"} becomes
                                // KeyValue("3","Om","","abc"). A missing key throws JSONException,
                                // which ends the loop and skips the adapter step below.
                                KeyValue video = new KeyValue(
                                        videoObject.getString("id"),
                                        videoObject.getString("title"),
                                        "",
                                        videoObject.getString("video_id"));

                                videos.add(video);
                            }

                            // For an empty array the adapter is not set again. An adapter attached
                            // earlier still holds the list, which is now empty.
                            if (videos.size() > 0) {
                                videoAdapter.items = videos;
                                videoList.setAdapter(videoAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached both after a normal parse and after a caught JSONException.
                        refreshLayout.post(new VideoRefresher(VideoActivity.this));
                        progressDialog.dismiss();
                    }
                }).send();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
