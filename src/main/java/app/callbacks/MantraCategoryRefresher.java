/*
 * A Runnable for MantraCategoryActivity. Running it clears the refreshing state of the activity's
 * swipeRefresh layout, which hides the pull-to-refresh spinner.
 */
package app.callbacks;

import com.welbetec.mantrayoga.activity.MantraCategoryActivity;

public class MantraCategoryRefresher implements Runnable {

    public final MantraCategoryActivity mantraCategoryActivity;

    public MantraCategoryRefresher(MantraCategoryActivity mantraCategoryActivity) {
        this.mantraCategoryActivity = mantraCategoryActivity;
    }

    @Override
    public void run() {
        mantraCategoryActivity.swipeRefresh.setRefreshing(false);
    }

}
