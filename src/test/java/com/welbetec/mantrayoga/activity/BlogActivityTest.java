/*
 * Drives the blog list and detail screens against the stub backend. The list loads from the
 * backend's blogs array, and a pull-to-refresh picks up a post added to that array. Each tapped
 * post opens a detail screen whose title, image and WebViews are checked. volleyThreads counts
 * live threads whose names start with "volley" before and after the refresh, so a refresh that
 * built a second request queue would change the count. html returns what a WebView was last given
 * through loadDataWithBaseURL, but only after asserting the view is visible.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

public class BlogActivityTest extends AppTestBase {

    @Test
    public void blogsListRefreshAndOpenDetail() throws Exception {
        BlogActivity blogs = fromDrawer(launch(HomeActivity.class, null), "Blogs", BlogActivity.class);
        waitUntil(() -> screenText(blogs).contains("Breathing before mantra"));
        assertTrue(screenText(blogs).contains("Why chant in the morning"));

        // a new post on the server shows after pulling the list down
        synchronized (servers.backend) {
            // The post is added under the backend's lock because the stub server reads this state
            // while answering requests. The post only appears once the list is fetched again.
            servers.backend.state.getJSONArray("blogs").put(new JSONObject().put("id", "3").put("blog_title", "Chanting with beads")
                    .put("image", "uploads/blog/1.png").put("blog_description", "<p>Count 108.</p>").put("blog_description2", "")
                    .put("video_link", ""));
        }
        // Counted before the pull so that the count taken after the refresh has something to
        // match.
        long volleyThreads = volleyThreads();
        pullDown(blogs.refreshLayout);
        // Also waiting for isRefreshing to turn false checks that the spinner was stopped, not
        // only that the new text arrived.
        waitUntil(() -> screenText(blogs).contains("Chanting with beads") && !blogs.refreshLayout.isRefreshing());
        assertEquals("the refresh reuses the running request queue", volleyThreads, volleyThreads());

        tap(blogs.blogList, "Why chant in the morning");
        BlogDetailActivity full = next(blogs, BlogDetailActivity.class);
        assertEquals("Why chant in the morning", full.titleView.getText().toString());
        waitUntil(() -> full.imageView.getDrawable() != null);
        assertTrue(html(full.description1View).contains("<p>The mind is quiet at dawn.</p>"));
        assertTrue(html(full.description2View).contains("<p>Start with five minutes a day.</p>"));
        assertTrue(html(full.videoView).contains("https://www.youtube.com/embed/vid00000001"));

        // a post without a second description or a video hides those views
        tap(blogs.blogList, "Breathing before mantra");
        // The second tap is made on the same list, so this detail is the one that tap started.
        // Empty description2 and video_link fields are expected to produce GONE views here.
        BlogDetailActivity bare = next(blogs, BlogDetailActivity.class);
        assertTrue(html(bare.description1View).contains("<p>Three slow breaths settle the body.</p>"));
        assertEquals(View.GONE, bare.description2View.getVisibility());
        assertEquals(View.GONE, bare.videoView.getVisibility());
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("volley")).count();
    }

    private static String html(WebView view) {
        // Asserting VISIBLE first means a hidden view fails here instead of returning the data it
        // was loaded with earlier.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotNull(shadowOf(view).getLastLoadDataWithBaseURL());
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
