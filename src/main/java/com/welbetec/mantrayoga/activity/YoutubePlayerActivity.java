/*
 * Ties a WebView showing YouTube's embed page to the activity's lifecycle. The page is loaded once
 * in onCreate. The WebView is paused and resumed along with the activity, and it is destroyed
 * before the activity's own teardown.
 */
package com.welbetec.mantrayoga.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

/**
 * Plays the YouTube video whose id comes in the "video_id" extra, in YouTube's embed player.
 */
public class YoutubePlayerActivity extends BaseActivity {

    public WebView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = (WebView) findViewById(R.id.wvVideo);
        // YouTube's embed player runs on JavaScript, so the page cannot play without it.
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links the page navigates to load inside this WebView instead
        // of being handed to another app.
        videoView.setWebViewClient(new WebViewClient());
        // If the extra is missing, the id part of the URL becomes the text "null".
        videoView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the WebView, so its page processing does not keep running while
        // the screen is hidden.
        videoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. After this it must not be touched.
        videoView.destroy();
        super.onDestroy();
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
