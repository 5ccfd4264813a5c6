/*
 * Launches one screen of the app under Robolectric and prints the text of every visible TextView
 * on it, so a screen can be seen from the command line. Before launching, it fills in the system
 * properties that name the database, the user and the video catalogue. When no database is named,
 * it seeds a fresh copy of the sample. It also stores the YouTube API address the same way the
 * tests do.
 */
package com.welridex.vidview.video.promotion;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import youtube.DataApiServer;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows:
 * mvn -q test -Dtest=Start [-Dstart.activity=PublishVideo] [-Dfirebase.database=FILE -Dfirebase.uid=UID] [-Dyoutube.videos=FILE]
 * With no database given, a copy of stubs/sample-database.json under target/ is used, signed in as its sample-user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        if (System.getProperty("firebase.database") == null) {
            Path copy = Paths.get("target", "sample-database.json");
            // The copy is made again on every run and replaces the old one, so changes made while
            // running never reach stubs/sample-database.json.
            Files.copy(Paths.get("stubs", "sample-database.json"), copy, StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("firebase.database", copy.toString());
            // A uid given on the command line is kept. The sample-user default applies only here,
            // when no database file was named.
            System.setProperty("firebase.uid", System.getProperty("firebase.uid", "sample-user"));
        }
        System.setProperty("youtube.videos", System.getProperty("youtube.videos", "stubs/sample-videos.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("youTubeApiUrl", DataApiServer.start()).commit();

        Class<? extends Activity> launcher =
                "PublishVideo".equals(System.getProperty("start.activity")) ? PublishVideo.class : VideoList.class;
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // Lets one second of posted and delayed main-looper work run, so data loaded at start-up
        // is on screen before printing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
