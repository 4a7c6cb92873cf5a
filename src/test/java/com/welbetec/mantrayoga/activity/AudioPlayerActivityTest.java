/*
 * Checks the audio player opened from a mantra list. It shows the track's title and description,
 * then prepares the player with the file's URL on the stub server and starts playing. When the
 * screen pauses and stops, it releases the player and drops its reference.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class AudioPlayerActivityTest extends AppTestBase {

    @Test
    public void playsTheTappedAudioUntilTheScreenCloses() {
        signIn();
        MantraAudioActivity list = MantraAudioActivityTest.open("Morning Mantras");
        tap(list.recyclerView, "Om Chanting");
        // The player is built directly from the intent the list started. Its controller is kept so
        // the screen can be paused and stopped below.
        ActivityController<AudioPlayerActivity> controller =
                Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AudioPlayerActivity screen = controller.get();
        assertEquals("Om Chanting\nEleven rounds of Om\n", screenText(screen));

        SimpleExoPlayer player = screen.player;
        assertTrue(player.prepared && player.playWhenReady);
        assertEquals(servers.url() + "/uploads/audio/12.wav", player.source.uri.toString());

        controller.pause().stop();
        assertTrue(player.released);
        assertNull(screen.player);
    }
}
