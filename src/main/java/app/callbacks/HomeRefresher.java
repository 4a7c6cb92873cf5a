/*
 * A Runnable that, when run, ends HomeActivity's swipe-to-refresh animation by setting
 * swipeRefresh to not refreshing.
 */
package app.callbacks;

import com.welbetec.mantrayoga.activity.HomeActivity;

public class HomeRefresher implements Runnable {

    public final HomeActivity homeActivity;

    public HomeRefresher(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        homeActivity.swipeRefresh.setRefreshing(false);
    }

}
