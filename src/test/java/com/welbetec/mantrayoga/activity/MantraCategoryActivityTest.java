package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;

public class MantraCategoryActivityTest extends AppTestBase {

    @Test
    public void viewAllAndDrawerOpenTheGridWhichPullingReloads() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.txtViewAll).performClick();
        assertEquals(MantraCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.drawerLayout.openDrawer(Gravity.START);
        tap(home.navigationView, "Mantras");
        MantraCategoryActivity screen = next(home, MantraCategoryActivity.class);
        waitUntil(() -> screenText(screen).contains("Morning Mantras\nShiva Mantra\n"));

        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("categories").getJSONObject(1).put("category", "Shiva Stotra");
        }
        pullDown(screen.swipeRefresh);
        waitUntil(() -> screenText(screen).contains("Morning Mantras\nShiva Stotra\n") && !screen.swipeRefresh.c());
        assertFalse(screenText(screen).contains("Shiva Mantra"));
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
