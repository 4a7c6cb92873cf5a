/*
 * A Runnable that, once run, stops the swipe-to-refresh spinner on MantraAudioActivity by setting
 * its swipeRefresh to not refreshing.
 */
package app.callbacks;

import com.welbetec.mantrayoga.activity.MantraAudioActivity;

public class MantraAudioRefresher implements Runnable {

    public final MantraAudioActivity mantraAudioActivity;

    public MantraAudioRefresher(MantraAudioActivity mantraAudioActivity) {
        this.mantraAudioActivity = mantraAudioActivity;
    }

    @Override
    public void run() {
        mantraAudioActivity.swipeRefresh.setRefreshing(false);
    }

}
