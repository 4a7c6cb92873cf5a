package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import g.d.a.a.d0;

public class AudioPlayerActivityTest extends AppTestBase {

    @Test
    public void playsTheTappedAudioUntilTheScreenCloses() throws Exception {
        MantraAudioActivityTest.signIn();
        MantraAudioActivity list = MantraAudioActivityTest.open("Morning Mantras");
        tap(list.recyclerView, "Om Chanting");
        ActivityController<AudioPlayerActivity> controller =
                Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AudioPlayerActivity screen = controller.get();
        assertEquals("Om Chanting\nEleven rounds of Om\n", screenText(screen));

        d0 player = screen.player;
        assertSame(player, screen.playerView.player);
        assertTrue(player.prepared && player.playWhenReady);
        String url = player.source.uri.toString();
        assertEquals(servers.url() + "/uploads/audio/12.wav", url);
        HttpURLConnection audio = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, audio.getResponseCode());
        assertTrue(audio.getContentType().startsWith("audio/"));

        controller.pause().stop();
        assertTrue(player.released);
        assertNull(screen.player);
    }
}
