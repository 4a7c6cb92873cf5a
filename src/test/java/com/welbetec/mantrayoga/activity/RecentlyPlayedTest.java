/*
 * Checks the recently-played row on the home screen, which is filled from the recent-audio
 * database. Home is built through an ActivityController so the test can stop it while the audio
 * list is in front, then restart it. A second test plays five audios, one repeated, and checks
 * that three distinct entries remain, newest first.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.storage.RecentAudioDatabase;

public class RecentlyPlayedTest extends AppTestBase {

    @Test
    public void homeShowsWhatWasPlayedWhenItComesBack() {
        signIn();
        // Building through a controller rather than launch lets the test drive home's lifecycle
        // itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitUntil(() -> screenText(home).contains("Morning Mantras\n"));
        tap(home.categoryRecycler, "Morning Mantras");
        MantraAudioActivity list = next(home, MantraAudioActivity.class);
        // Stopping home mirrors it going to the background while the audio list covers it.
        controller.pause().stop();
        waitUntil(() -> list.adapter.getItemCount() > 0);
        tap(list.recyclerView, "Gayatri Mantra");
        // Home is not updated while it is stopped.
        assertFalse(screenText(home).contains("Gayatri Mantra"));

        // Restarting and resuming home is what makes it show the audio played meanwhile.
        controller.restart().resume();
        assertTrue(screenText(home).contains("Gayatri Mantra\nChant at sunrise\nListening\n"));
    }

    @Test
    public void keepsThreeWithoutRepeatsDroppingTheFirstAdded() throws Exception {
        signIn();
        synchronized (servers.backend) {
            // Reordering audio_ids shows all four audios in this category so they can be tapped in
            // turn.
            servers.backend.state.getJSONArray("categories").getJSONObject(0).put("audio_ids", new JSONArray("[11,12,14,13]"));
        }
        MantraAudioActivity list = MantraAudioActivityTest.open("Morning Mantras");
        for (String title : new String[]{"Gayatri Mantra", "Om Chanting", "Om Namah Shivaya", "Gayatri Mantra", "Mahamrityunjaya Mantra"}) {
            tap(list.recyclerView, title);
        }
        // Trace: Gayatri, Om Chanting and Om Namah Shivaya fill three slots. The repeated Gayatri
        // adds nothing. Mahamrityunjaya then pushes out the first added, Gayatri, leaving three.
        assertEquals(3, new RecentAudioDatabase(list).getRecentCount());

        HomeActivity home = launch(HomeActivity.class, null);
        assertTrue(screenText(home).contains("Mahamrityunjaya Mantra\nFor health and peace\nListening\n"
                + "Om Namah Shivaya\nThe five-syllable mantra\nListening\nOm Chanting\nEleven rounds of Om\nListening\n"));
        // Gayatri is dropped even though it was tapped again, so a repeat does not move an audio
        // to the front; otherwise Om Chanting would have been dropped.
        assertFalse(screenText(home).contains("Gayatri Mantra"));
    }
}
