/*
 * A Runnable that, when run, stops the blog screen's pull-to-refresh spinner by setting
 * refreshLayout to not refreshing.
 */
package app.callbacks;

import com.welbetec.mantrayoga.activity.BlogActivity;

public class BlogRefresher implements Runnable {

    public final BlogActivity blogActivity;

    public BlogRefresher(BlogActivity blogActivity) {
        this.blogActivity = blogActivity;
    }

    @Override
    public void run() {
        blogActivity.refreshLayout.setRefreshing(false);
    }

}
