/*
 * Opens Videos from the home screen's drawer and waits for the list to load. It then taps one
 * entry and checks that the player loads that video's YouTube embed URL.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;

public class VideoActivityTest extends AppTestBase {

    @Test
    public void videosListAndPlayOne() {
        VideoActivity videos = fromDrawer(launch(HomeActivity.class, null), "Videos", VideoActivity.class);
        waitUntil(() -> screenText(videos).contains("Shiva mantra explained"));
        assertTrue(screenText(videos).contains("Morning chanting session"));

        tap(videos.videoList, "Shiva mantra explained");
        YoutubePlayerActivity player = next(videos, YoutubePlayerActivity.class);
        // The player view's shadow reports the last URL the view was told to load.
        assertEquals("https://www.youtube.com/embed/vid00000002", shadowOf(player.videoView).getLastLoadedUrl());
    }
}
