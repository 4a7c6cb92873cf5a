/*
 * Checks that both the home screen's View All link and the drawer open the category grid. A
 * pull-to-refresh reloads the grid from the backend, so renamed categories replace the old names.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;

public class MantraCategoryActivityTest extends AppTestBase {

    @Test
    public void viewAllAndDrawerOpenTheGridWhichPullingReloads() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.txtViewAll).performClick();
        // The View All click is checked only through the intent it started; the drawer path below
        // yields the screen itself.
        assertEquals(MantraCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        MantraCategoryActivity screen = fromDrawer(home, "Mantras", MantraCategoryActivity.class);
        waitUntil(() -> screenText(screen).contains("Morning Mantras\nShiva Mantra\n"));

        synchronized (servers.backend) {
            // Renaming category index 1 makes the reload visible in the screen text.
            servers.backend.state.getJSONArray("categories").getJSONObject(1).put("category", "Shiva Stotra");
        }
        pullDown(screen.swipeRefresh);
        waitUntil(() -> screenText(screen).contains("Morning Mantras\nShiva Stotra\n") && !screen.swipeRefresh.isRefreshing());
        // The old name must be gone, so the refresh replaced the list rather than appending to it.
        assertFalse(screenText(screen).contains("Shiva Mantra"));
    }
}
