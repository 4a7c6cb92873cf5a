/*
 * Keeps HomeActivity's slider indicator dots in step with the ViewPager's current page. When the
 * user starts dragging, it restarts the activity's automatic slide timer.
 */
package app.callbacks;

import android.support.v4.view.ViewPager;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.HomeActivity;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    public final HomeActivity homeActivity;

    public HomePageChangeListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Every dot from 0 to dotCount-1 is reset before the selected one is marked. With dotCount
        // 3 and position 1, dots 0 and 2 end unselected and dot 1 selected. position must be less
        // than the length of dotViews.
        for (int i = 0; i < homeActivity.dotCount; i++) {
            homeActivity.dotViews[i]
                    .setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_nonselected_dot));
        }
        homeActivity.dotViews[position]
                .setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_selected_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Called when the scroll state changes
        // If user is scrolling manually, resetting the timer
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // The pending slide callback is removed and the old timer cancelled before
            // startSliderTimer runs, so a queued automatic slide cannot follow the manual drag.
            homeActivity.sliderHandler.removeCallbacks(homeActivity.sliderRunnable);
            homeActivity.sliderTimer.cancel();
            homeActivity.startSliderTimer();
        }
    }

}
