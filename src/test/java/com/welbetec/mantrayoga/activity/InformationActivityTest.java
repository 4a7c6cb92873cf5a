/*
 * Opens each information page from the home drawer. For each page it checks that the toolbar shows
 * the drawer label, that the WebView ends with that page's HTML from the backend's information
 * object, and that the progress dialog is closed.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toolbar;

import com.welbetec.mantrayoga.AppTestBase;
import com.welbetec.mantrayoga.R;

import org.junit.Test;

public class InformationActivityTest extends AppTestBase {

    @Test
    public void eachDrawerItemShowsItsPageUnderItsTitle() throws Exception {
        // Each pair is a drawer label and the key in the backend's information object holding that
        // page's HTML.
        String[][] items = {{"Workshop", "workshop"}, {"How to Use", "how_use"}, {"About Us", "about_us"},
                {"Terms & Conditions", "terms_condition"}, {"Privacy Policy", "privacy_policy"},
                {"Return & Refund Policy", "refund_policy"}};
        HomeActivity home = launch(HomeActivity.class, null);
        for (String[] item : items) {
            InformationActivity page = fromDrawer(home, item[0], InformationActivity.class);
            // The page content arrives asynchronously, so the test waits for the WebView to be
            // loaded before checking it.
            waitUntil(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
            assertEquals(item[0], ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
            String html = servers.backend.state.getJSONObject("information").getString(item[1]);
            // endsWith allows other markup to come before the page HTML; item[1] names the failing
            // page in the assertion message.
            assertTrue(item[1], shadowOf(page.webView).getLastLoadDataWithBaseURL().data.endsWith(html));
            assertFalse(page.progressDialog.isShowing());
        }
    }
}
