package app.callbacks;

import c.b.g.j.q;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.HomeActivity;

public class HomePageChangeListener implements q.j_2 {

    public final HomeActivity homeActivity;

    public HomePageChangeListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {

        // Every dot is reset first, so only the dot at position ends up selected. dotCount must
        // not exceed dotViews.length.
        for (int i = 0; i < homeActivity.dotCount; i++) {
            homeActivity.dotViews[i]
                    .setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_nonselected_dot));
        }
        // position must be below dotViews.length or this throws ArrayIndexOutOfBoundsException.
        homeActivity.dotViews[position]
                .setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.custom_selected_dot));
    }

    @Override
    public void a(int state) {
        //Called when the scroll state changes
        // If user is scrolling manually, resetting the timer
        if (state == 1) {
            // Removes the queued sliderRunnable and cancels the timer before startSliderTimer, so
            // no stale slide fires.
            homeActivity.sliderHandler.removeCallbacks(homeActivity.sliderRunnable);
            homeActivity.sliderTimer.cancel();
            homeActivity.startSliderTimer();
        }
    }

}
