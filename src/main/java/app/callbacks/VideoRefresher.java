/*
 * A Runnable that, when run, sets VideoActivity's refreshLayout to not refreshing, which stops its
 * pull-to-refresh spinner.
 */
package app.callbacks;

import com.welbetec.mantrayoga.activity.VideoActivity;

public class VideoRefresher implements Runnable {

    public final VideoActivity videoActivity;

    public VideoRefresher(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void run() {
        videoActivity.refreshLayout.setRefreshing(false);
    }

}
