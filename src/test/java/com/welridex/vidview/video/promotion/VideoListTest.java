/*
 * Starts VideoList under Robolectric with a database seeded through TestData and checks the videos
 * it lists: the loading state, the titles, search filtering and the screen that a tapped row
 * opens. titles reads the title TextView of each row the RecyclerView has laid out and sorts them,
 * so the checks do not depend on the order of the rows.
 */
package com.welridex.vidview.video.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * A URI for a drawable of the Android platform itself, so each thumbnail can be loaded without
     * the network.
     */
    private static final String THUMBNAIL = "android.resource://android/drawable/ic_media_play";
    /**
     * Two titles hold "bread" in different cases, which the search test relies on.
     */
    private static final String THREE_VIDEOS = "{'Videos': {"
            + "'VideoNum0': {'VideoId': 'id0', 'Title': 'Baking Bread', 'Thumbnail': '" + THUMBNAIL + "'},"
            + "'VideoNum1': {'VideoId': 'id1', 'Title': 'Fixing a bike', 'Thumbnail': '" + THUMBNAIL + "'},"
            + "'VideoNum2': {'VideoId': 'id2', 'Title': 'bread and butter', 'Thumbnail': '" + THUMBNAIL + "'}}}";

    private VideoList start(String database) throws Exception {
        // An empty video catalogue is enough for this screen.
        TestData.use(database, "{}");
        VideoList activity = Robolectric.buildActivity(VideoList.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper by 100 ms, so posted work and work delayed by a short time has
        // run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> titles(VideoList activity) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        List<String> titles = new ArrayList<>();
        // Counts only the rows attached to the RecyclerView, not items that the adapter holds off
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.selection)).getText().toString());
        }
        // String order puts capitals first: "Baking Bread", "Fixing a bike", then "bread and
        // butter".
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void listsEveryVideoWithItsThumbnailOnceTheyArrive() throws Exception {
        VideoList activity = start(THREE_VIDEOS);

        assertEquals(View.GONE, activity.findViewById(R.id.loadingScreen).getVisibility());
        assertEquals(Arrays.asList("Baking Bread", "Fixing a bike", "bread and butter"), titles(activity));
        View row = ((RecyclerView) activity.findViewById(R.id.recycleView)).getChildAt(0);
        // A Glide target tag on the thumbnail shows that Glide was asked to load it.
        assertNotNull(row.findViewById(R.id.thumbnail).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void keepsLoadingWhileThereAreNoVideos() throws Exception {
        VideoList activity = start("{}");

        // With no Videos key the loading screen stays visible and no rows show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingScreen).getVisibility());
        assertEquals(Collections.emptyList(), titles(activity));
    }

    @Test
    public void searchKeepsTheTitlesThatHoldTheTextIgnoringCase() throws Exception {
        VideoList activity = start(THREE_VIDEOS);
        SearchView search = activity.findViewById(R.id.searchVideos);

        // "BREAD" keeps "Baking Bread" and "bread and butter" and drops "Fixing a bike", which
        // shows that case is ignored.
        search.setQuery("BREAD", false);
        idle();
        assertEquals(Arrays.asList("Baking Bread", "bread and butter"), titles(activity));

        search.setQuery("kayak", false);
        idle();
        assertEquals(Collections.emptyList(), titles(activity));

        // An empty query brings back all three rows.
        search.setQuery("", false);
        idle();
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void tappingARowOpensItInWatchVideo() throws Exception {
        VideoList activity = start(THREE_VIDEOS);
        View row = ((RecyclerView) activity.findViewById(R.id.recycleView)).getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.selection)).getText().toString();

        row.performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchVideo.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("videoTitle"));
        // Rows can come in any order, so the expected id is rebuilt from the title: "Fixing a
        // bike" is at index 1 of the seed list, which gives id1.
        assertEquals("id" + Arrays.asList("Baking Bread", "Fixing a bike", "bread and butter").indexOf(title),
                started.getStringExtra("videoId"));
    }
}
