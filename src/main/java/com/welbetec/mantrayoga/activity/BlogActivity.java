/*
 * Fetches the blog list from the content server and shows it in a RecyclerView with
 * pull-to-refresh. onCreate binds views and triggers the first loadBlogs, and each swipe calls it
 * again through the static refresh. The response is parsed into BlogItem objects collected in the
 * blogs list, which is handed to BlogAdapter by reference. Both the success path and the error
 * path post a BlogRefresher to the refresh layout and dismiss the progress dialog. Errors appear
 * as a snackbar on the root layout.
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

import app.adapter.BlogAdapter;
import app.callbacks.BlogRefresher;
import app.model.BlogItem;
import app.util.MessageHelper;
import app.util.RequestCallback;
import app.util.VolleyRequester;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.AppUtils;
import app.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogActivity extends BaseActivity {

    public Context context;
    public MessageHelper responseHelper;

    public RelativeLayout rootLayout;
    public SwipeRefreshLayout refreshLayout;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView blogList;
    /**
     * Reused across loads and assigned to the adapter's items by reference, so clearing it also
     * empties what the adapter holds.
     */
    public ArrayList<BlogItem> blogs;

    public BlogAdapter blogAdapter;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Blogs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        progressDialog = ProgressDialogHelper.createProgressDialog(context);

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        responseHelper = new MessageHelper();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        blogs = new ArrayList<>();
        blogList = (RecyclerView) findViewById(R.id.rvBlogs);
        // Stops the list from taking part in nested scrolling with its parent layouts.
        blogList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        blogList.setLayoutManager(layoutManager);
        // Created once with no items; it is attached to the list only after a load returns at
        // least one blog.
        blogAdapter = new BlogAdapter(context);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BlogActivity.refresh(BlogActivity.this);
            }
        });

        loadBlogs();
    }

    // Reloads the blog list when the user swipes to refresh
    public static void refresh(BlogActivity activity) {
        activity.loadBlogs();
    }

    public final void loadBlogs() {

        String url = "http://content-host.example/mobileapp/getBlogs";
        // Only the app id is passed here; no user data is added for this request.
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");

        new VolleyRequester(context, url, params,
                new RequestCallback() {
                    @Override
                    public void onError(String response) {
                        // The same BlogRefresher post and dialog dismissal happen on success too,
                        // so both outcomes end the load the same way; the error text then goes to
                        // a snackbar.
                        refreshLayout.post(new BlogRefresher(BlogActivity.this));
                        progressDialog.dismiss();
                        responseHelper.showSnackbar(rootLayout, response);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Cleared before parsing so that a refresh replaces the list instead of
                        // appending to it; the adapter shares this same list.
                        blogs.clear();

                        try {
                            JSONObject json = new JSONObject(response);

                            JSONArray blogsJSON = json.getJSONArray("blogs");
                            // Each entry needs all six keys; getString throws on a missing one,
                            // which aborts the loop and leaves only the items parsed before it.
                            for (int i = 0; i < blogsJSON.length(); i++) {
                                JSONObject blogObject = blogsJSON.getJSONObject(i);

                                BlogItem blog = new BlogItem(
                                        blogObject.getString("id"),
                                        blogObject.getString("blog_title"),
                                        blogObject.getString("image"),
                                        blogObject.getString("blog_description"),
                                        blogObject.getString("blog_description2"),
                                        blogObject.getString("video_link"));

                                blogs.add(blog);
                            }

                            // An empty array leaves the adapter unattached on this load; for three
                            // blogs the adapter gets the three-item list and is set on the list
                            // again.
                            if (blogs.size() > 0) {
                                blogAdapter.items = blogs;
                                blogList.setAdapter(blogAdapter);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the refresher post and dialog
                            // dismissal below still run.
                            e.printStackTrace();
                        }

                        refreshLayout.post(new BlogRefresher(BlogActivity.this));
                        progressDialog.dismiss();
                    }
                }).send();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like the back button, and the event is still passed to super
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
