/*
 * Exercises WatchVideo under Robolectric, where the main looper's clock moves only when play
 * advances it, so minutes of countdown pass at once. Each test seeds user u1 with 2 links and a
 * catalogue holding a 20-minute and a 3-minute video, then opens the screen with a video id and a
 * title in its Intent. It checks the reward shown, the countdown text, and the links added to the
 * database when the countdown ends.
 */
package com.welridex.vidview.video.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {
    @Before
    public void data() throws Exception {
        TestData.use("{'Users': {'u1': {'linksLeft': 2}}}",
                "{'long1': {'title': 'Twenty minutes', 'duration': 1200}, 'short1': {'title': 'Three minutes', 'duration': 180}}");
    }

    private static ActivityController<WatchVideo> screen(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchVideo.class)
                .putExtra("videoId", videoId).putExtra("videoTitle", "The title");
        // setup runs create, start and resume, so the screen is running when it is returned.
        ActivityController<WatchVideo> screen = Robolectric.buildActivity(WatchVideo.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static WatchVideo watch(String videoId) {
        return screen(videoId).get();
    }

    private static int linksLeft() throws Exception {
        return TestData.database().getJSONObject("Users").getJSONObject("u1").getInt("linksLeft");
    }

    private static String text(WatchVideo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void play(Duration time) {
        shadowOf(getMainLooper()).idleFor(time);
    }

    @Test
    public void watchingToTheEndAddsTheRewardToTheUsersLinksAndCloses() throws Exception {
        WatchVideo activity = watch("long1");
        assertEquals("The title", text(activity, R.id.video_title));
        // 1200 seconds is worth 3 points; the short-video test shows that 180 seconds is worth 1.
        assertEquals("3", text(activity, R.id.rewardPoints));
        assertEquals("00:20:00", text(activity, R.id.countDown));

        play(Duration.ofMinutes(20));

        // 2 links plus the reward of 3.
        assertEquals(5, linksLeft());
        assertEquals("Video watched! +3 publications added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortVideoIsStillWorthOnePoint() throws Exception {
        assertEquals("1", text(watch("short1"), R.id.rewardPoints));

        play(Duration.ofMinutes(3));

        // 2 links plus 1.
        assertEquals(3, linksLeft());
        assertEquals("Video watched! +1 publications added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenPausesTheCountdownAndBackBeforeTheEndGivesNothing() throws Exception {
        ActivityController<WatchVideo> screen = screen("long1");
        play(Duration.ofSeconds(10));

        // Paused after 10 s; the 30 s spent paused do not count, so 19:50 is left.
        screen.pause();
        play(Duration.ofSeconds(30));
        assertEquals("00:19:50", text(screen.get(), R.id.countDown));

        screen.resume();
        play(Duration.ofSeconds(5));
        assertEquals("00:19:45", text(screen.get(), R.id.countDown));

        // Torn down with 19:45 left; 20 more minutes afterwards add nothing, so u1 keeps 2 links.
        screen.pause().stop().destroy();
        play(Duration.ofMinutes(20));
        assertEquals(2, linksLeft());
    }

    @Test
    public void theCountdownPausesWhenThePlayerPausesAndGoesOnWhenItPlays() {
        WatchVideo activity = watch("long1");
        play(Duration.ofSeconds(10));
        assertEquals("00:19:50", text(activity, R.id.countDown));

        // Each click on the player toggles it: the countdown freezes after the first click and
        // moves again after the second.
        activity.playerView.performClick();
        play(Duration.ofSeconds(30));
        assertEquals("00:19:50", text(activity, R.id.countDown));

        activity.playerView.performClick();
        play(Duration.ofSeconds(5));
        assertEquals("00:19:45", text(activity, R.id.countDown));
    }

    @Test
    public void anUnknownVideoSaysItCannotBeLoadedAndCountsNothing() {
        WatchVideo activity = watch("gone1");

        assertEquals("The video could not be loaded", ShadowToast.getTextOfLatestToast());
        // No countdown text is set for a video that the catalogue lacks.
        assertEquals("", text(activity, R.id.countDown));
    }
}
