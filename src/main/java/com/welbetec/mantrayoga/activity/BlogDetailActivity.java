/*
 * Shows one blog post from intent extras: a title, a header image loaded from the content host,
 * and up to three WebViews holding an embedded video and two HTML description blocks. Each HTML
 * extra is wrapped in a small style block that scales images or iframes to the view width, then
 * loaded as inline data. A view whose extra is an empty string is hidden instead.
 */
package com.welbetec.mantrayoga.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.utils.WrapContentDraweeView;

public class BlogDetailActivity extends BaseActivity {

    public AppCompatTextView titleView;
    public WrapContentDraweeView imageView;
    public WebView description1View, description2View, videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Blog");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = (AppCompatTextView) findViewById(R.id.txtTitle);
        imageView = (WrapContentDraweeView) findViewById(R.id.imgBlog);
        description1View = (WebView) findViewById(R.id.wvDescription1);
        description2View = (WebView) findViewById(R.id.wvDescription2);
        videoView = (WebView) findViewById(R.id.wvVideo);

        titleView.setText(getIntent().getStringExtra("title"));
        imageView.setImageURI(Uri.parse(new StringBuilder("http://content-host.example/").append(getIntent().getStringExtra("image")).toString()));

        // Script is enabled so that the supplied HTML, including embedded players, can run in
        // these views.
        description1View.getSettings().setJavaScriptEnabled(true);
        description2View.getSettings().setJavaScriptEnabled(true);

        videoView = (WebView) findViewById(R.id.wvVideo);
        videoView.getSettings().setJavaScriptEnabled(true);
        // Returning false keeps link navigation inside the video WebView instead of handing it to
        // another app.
        videoView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // let the WebView load the URL itself
            }
        });

        // The video_link, description1 and description2 extras must all be present because each is
        // dereferenced; an empty string hides the matching view.
        if (!getIntent().getStringExtra("video_link").equalsIgnoreCase("")) {
            final String mimeType = "text/html";
            final String encoding = "utf-8";

            // The video extra is treated as HTML markup, such as an iframe embed, and is placed in
            // a body whose style keeps iframes within 100% of the view width.
            String videoHTML = new StringBuilder("<style>iframe{display: inline;height: auto;max-width: 100%;}</style><html><body>")
                    .append(getIntent().getStringExtra("video_link"))
                    .append("</body></html>")
                    .toString();
            // A null base URL makes the page default to about:blank, so relative links in the
            // markup have no host to resolve against.
            videoView.loadDataWithBaseURL(null, videoHTML, mimeType, encoding, null);
        } else {
            videoView.setVisibility(View.GONE);
        }

        if (!getIntent().getStringExtra("description1").equalsIgnoreCase("")) {
            final String mimeType = "text/html";
            final String encoding = "utf-8";

            // Unlike the video block there is no html or body wrapper; the style caps images at
            // the view width, and height auto keeps their aspect ratio.
            String description1HTML = new StringBuilder("<style>img{display: inline;height: auto;max-width: 100%;}</style>")
                    .append(getIntent().getStringExtra("description1"))
                    .toString();
            description1View.loadDataWithBaseURL(null, description1HTML, mimeType, encoding, null);
        } else {
            description1View.setVisibility(View.GONE);
        }

        if (!getIntent().getStringExtra("description2").equalsIgnoreCase("")) {
            final String mimeType = "text/html";
            final String encoding = "utf-8";

            String description2HTML = new StringBuilder("<style>img{display: inline;height: auto;max-width: 100%;}</style>")
                    .append(getIntent().getStringExtra("description2"))
                    .toString();
            description2View.loadDataWithBaseURL(null, description2HTML, mimeType, encoding, null);
        } else {
            description2View.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back, and the event still goes to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
