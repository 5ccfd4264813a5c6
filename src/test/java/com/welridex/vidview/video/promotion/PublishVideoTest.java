/*
 * Drives the PublishVideo screen under Robolectric against a database and a video catalogue that
 * each test writes through TestData, with the YouTube API address set to what DataApiServer.start
 * returns. open seeds the data and starts the screen. add enters a link and waits for a toast, and
 * submit presses the submit button and then answers the dialog. The tests read the database file
 * back to check what publishing wrote, or that it stayed unchanged.
 */
package com.welridex.vidview.video.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import youtube.DataApiServer;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
    /**
     * Durations are in seconds: the title test shows that 600 gives 10 minutes, so short1 lasts 2
     * minutes.
     */
    private static final String VIDEOS = "{'long1': {'title': 'Ten minutes', 'duration': 600},"
            + " 'short1': {'title': 'Two minutes', 'duration': 120}, 'taken': {'title': 'Taken', 'duration': 600}}";

    private static PublishVideo open(int totalVideos) throws Exception {
        // User u1, the user TestData signs in, has 2 links and u0 has none, and "taken" is already
        // published as VideoNum0. TotalVideos is the slot the next publish fills: 4 gives
        // VideoNum4.
        TestData.use("{'TotalVideos': " + totalVideos + ", 'Users': {'u1': {'linksLeft': 2}, 'u0': {'linksLeft': 0}},"
                + " 'Videos': {'VideoNum0': {'VideoId': 'taken', 'Title': 'Taken', 'Thumbnail': 'x'}}}", VIDEOS);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("youTubeApiUrl", DataApiServer.start()).commit();
        PublishVideo activity = Robolectric.buildActivity(PublishVideo.class).setup().get();
        // Runs the main-looper work posted during start-up before the test touches the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Adds the link and waits for the video's title, or for the toast that comes instead. */
    private static PublishVideo add(String videoId, int totalVideos, String toast) throws Exception {
        PublishVideo activity = open(totalVideos);
        activity.videoUrlInput.setText("https://youtu.be/" + videoId);
        activity.addVideoButton.performClick();
        TestData.toast(toast);
        return activity;
    }

    /** Submits, answering the dialog with the button. */
    private static void submit(PublishVideo activity, int button) {
        activity.submitLinkButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addingALinkPlaysTheVideoAndShowsItsTitle() throws Exception {
        PublishVideo activity = add("long1", 4, "Title: Ten minutes");

        // 600 seconds gives exactly 10 minutes; the delta of 0 allows no rounding.
        assertEquals(10, activity.videoDurationMinutes, 0);
    }

    @Test
    public void aVideoAlreadyPublishedIsSaidAndTheScreenStartsAgain() throws Exception {
        PublishVideo activity = add("taken", 4, "This video is already published");

        assertTrue(activity.isFinishing());
        // The screen starts over: it finishes itself and launches a fresh PublishVideo.
        assertEquals(PublishVideo.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownVideoSaysItCannotBeLoaded() throws Exception {
        add("gone1", 4, "The video could not be loaded");
    }

    @Test
    public void submitPublishesTheVideoAndTakesOneOfTheUsersLinks() throws Exception {
        PublishVideo activity = add("long1", 4, "Title: Ten minutes");

        submit(activity, DialogInterface.BUTTON_POSITIVE);

        JSONObject database = TestData.database();
        // With TotalVideos 4 the video lands in VideoNum4, the counter moves to 5 and u1's links
        // drop from 2 to 1.
        JSONObject video = database.getJSONObject("Videos").getJSONObject("VideoNum4");
        assertEquals("long1", video.getString("VideoId"));
        assertEquals("Ten minutes", video.getString("Title"));
        // The thumbnail URL is built from the video id; the catalogue has no thumbnail field.
        assertEquals("https://img.youtube.com/vi/long1/0.jpg", video.getString("Thumbnail"));
        assertEquals(5, database.getInt("TotalVideos"));
        assertEquals(1, database.getJSONObject("Users").getJSONObject("u1").getInt("linksLeft"));
        TestData.toast("Video published");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUserWithNoLinksLeftCannotPublish() throws Exception {
        PublishVideo activity = add("long1", 4, "Title: Ten minutes");
        // Signs in as u0, who has 0 links, before the submit.
        System.setProperty("firebase.uid", "u0");
        String before = TestData.database().toString();

        submit(activity, DialogInterface.BUTTON_POSITIVE);

        TestData.toast("You have no links left: watch videos to earn more");
        // Comparing the whole file as text shows that the refused submit wrote nothing.
        assertEquals(before, TestData.database().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVideoCounterGoesBackToZeroAfter299() throws Exception {
        // Starting from TotalVideos 299, the video fills VideoNum299 and the counter wraps to 0
        // instead of going to 300.
        submit(add("long1", 299, "Title: Ten minutes"), DialogInterface.BUTTON_POSITIVE);

        JSONObject database = TestData.database();
        assertEquals("long1", database.getJSONObject("Videos").getJSONObject("VideoNum299").getString("VideoId"));
        assertEquals(0, database.getInt("TotalVideos"));
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        PublishVideo activity = add("long1", 4, "Title: Ten minutes");
        String before = TestData.database().toString();

        // Declining the dialog leaves the database unchanged and keeps the screen open.
        submit(activity, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(before, TestData.database().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVideoUnderThreeMinutesIsRefused() throws Exception {
        PublishVideo activity = add("short1", 4, "Title: Two minutes");

        activity.submitLinkButton.performClick();

        TestData.toast("Videos must be at least 3 minutes long");
        // A 120-second video is refused before any confirmation dialog opens.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void whenTheAdMobBannerFailsTheFacebookBannerTakesItsPlaceOnce() throws Exception {
        PublishVideo activity = open(4);
        ((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        shadowOf(getMainLooper()).idle();

        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
