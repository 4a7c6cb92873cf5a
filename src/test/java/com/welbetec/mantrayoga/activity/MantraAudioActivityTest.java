package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.storage.RecentAudioDatabase;
import app.util.SessionManager;

public class MantraAudioActivityTest extends AppTestBase {

    /** The category screen, then a tap on the category: its audio list once loaded. */
    static MantraAudioActivity open(String category) {
        MantraCategoryActivity categories = launch(MantraCategoryActivity.class, null);
        waitUntil(() -> screenText(categories).contains(category + "\n"));
        tap(categories.recyclerView, category);
        MantraAudioActivity list = next(categories, MantraAudioActivity.class);
        waitUntil(() -> list.adapter.a() > 0 && !list.progressDialog.isShowing());
        return list;
    }

    static void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
    }

    @Test
    public void lockedCategoryListsItsAudiosInOrderToUnlock() {
        MantraAudioActivity list = open("Shiva Mantra");
        assertEquals("Mantra List\nOm Namah Shivaya\nThe five-syllable mantra\nUnlock\n"
                + "Mahamrityunjaya Mantra\nFor health and peace\nUnlock\n", screenText(list));
    }

    @Test
    public void rowSaysListeningWhenTheCategoryIsUnlockedOrTheAudioIsFree() throws Exception {
        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("audios").getJSONObject(2).put("isPaid", "0");
        }
        assertTrue(screenText(open("Shiva Mantra")).endsWith("Om Namah Shivaya\nThe five-syllable mantra\nUnlock\n"
                + "Mahamrityunjaya Mantra\nFor health and peace\nListening\n"));

        signIn();
        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("orders").put(new JSONObject().put("userid", "1").put("category_id", "2"));
        }
        assertTrue(screenText(open("Shiva Mantra")).endsWith("Om Namah Shivaya\nThe five-syllable mantra\nListening\n"
                + "Mahamrityunjaya Mantra\nFor health and peace\nListening\n"));
    }

    @Test
    public void tapWhenSignedOutOpensLogin() {
        MantraAudioActivity list = open("Morning Mantras");
        tap(list.recyclerView, "Gayatri Mantra");
        assertEquals("audio", next(list, LoginActivity.class).getIntent().getStringExtra("from"));
        assertTrue(list.isFinishing());
        assertEquals(0, new RecentAudioDatabase(list).getRecentCount());
    }

    @Test
    public void tapWhenSignedInPlaysAFreeAudioAndSendsALockedOneToPayment() throws Exception {
        signIn();
        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("audios").getJSONObject(2).put("isPaid", "0");
        }
        MantraAudioActivity list = open("Shiva Mantra");

        tap(list.recyclerView, "Mahamrityunjaya Mantra");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Mahamrityunjaya Mantra|For health and peace|uploads/audio/13.wav", play.getStringExtra("title") + "|"
                + play.getStringExtra("description") + "|" + play.getStringExtra("audio_url"));
        assertTrue(new RecentAudioDatabase(list).containsAid("13"));
        assertFalse(list.isFinishing());

        tap(list.recyclerView, "Om Namah Shivaya");
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2|Shiva Mantra", pay.getStringExtra("cid") + "|" + pay.getStringExtra("cname"));
        assertTrue(pay.getStringExtra("payment_content").contains("Unlock all Shiva mantras"));
        assertTrue(list.isFinishing());
        assertFalse(new RecentAudioDatabase(list).containsAid("14"));
    }
}
