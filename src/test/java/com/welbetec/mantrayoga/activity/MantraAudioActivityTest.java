/*
 * Checks how a category's audio list marks each audio, and that playing one records it as recent.
 * open launches the category screen, taps the named category and waits until the audio list has
 * items and its progress dialog is gone. Other test classes reuse open. Whether an audio reads
 * Unlock or Listening depends on its isPaid flag and on whether the backend holds an order for the
 * user and category.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import app.storage.RecentAudioDatabase;

public class MantraAudioActivityTest extends AppTestBase {

    /** The category screen, then a tap on the category: its audio list once loaded. */
    static MantraAudioActivity open(String category) {
        MantraCategoryActivity categories = launch(MantraCategoryActivity.class, null);
        // The trailing newline makes the match cover the whole line, so a longer name that begins
        // with this one does not end the wait.
        waitUntil(() -> screenText(categories).contains(category + "\n"));
        tap(categories.recyclerView, category);
        MantraAudioActivity list = next(categories, MantraAudioActivity.class);
        // Waiting for both an item and a closed dialog keeps callers from tapping while loading is
        // still in progress.
        waitUntil(() -> list.adapter.getItemCount() > 0 && !list.progressDialog.isShowing());
        return list;
    }

    @Test
    public void aCategoryListsItsAudiosInOrderEachSayingListeningOrUnlock() throws Exception {
        synchronized (servers.backend) {
            // Marking audio index 2 as free gives the locked category one audio that plays without
            // payment.
            servers.backend.state.getJSONArray("audios").getJSONObject(2).put("isPaid", "0");
        }
        // Signed out, the paid audio says Unlock while the freed one already says Listening.
        assertTrue(screenText(open("Shiva Mantra")).endsWith("Om Namah Shivaya\nThe five-syllable mantra\nUnlock\n"
                + "Mahamrityunjaya Mantra\nFor health and peace\nListening\n"));

        signIn();
        synchronized (servers.backend) {
            // An order for user 1 on category 2 unlocks the whole category, so both audios then
            // say Listening.
            servers.backend.state.getJSONArray("orders").put(new JSONObject().put("userid", "1").put("category_id", "2"));
        }
        assertTrue(screenText(open("Shiva Mantra")).endsWith("Om Namah Shivaya\nThe five-syllable mantra\nListening\n"
                + "Mahamrityunjaya Mantra\nFor health and peace\nListening\n"));
    }

    @Test
    public void aFreeAudioOfALockedCategoryPlaysAndIsRecent() throws Exception {
        signIn();
        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("audios").getJSONObject(2).put("isPaid", "0");
        }
        MantraAudioActivity list = open("Shiva Mantra");
        tap(list.recyclerView, "Mahamrityunjaya Mantra");
        AudioPlayerActivity player = next(list, AudioPlayerActivity.class);
        assertTrue(screenText(player).contains("Mahamrityunjaya Mantra\nFor health and peace\n"));
        // Playing an audio adds its id to the recent-audio database.
        assertTrue(new RecentAudioDatabase(list).containsAid("13"));
    }
}
