package com.welridex.vidview.video.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Points the stand-ins at a database and a catalogue of each test's own, written with ' for ". */
final class TestData {
    private static Path database;

    static void use(String databaseJson, String videosJson) throws Exception {
        database = write("database", databaseJson);
        System.setProperty("firebase.database", database.toString());
        System.setProperty("youtube.videos", write("videos", videosJson).toString());
        System.setProperty("firebase.uid", "u1");
    }

    private static Path write(String name, String json) throws Exception {
        Path file = Files.createTempFile(name, ".json");
        file.toFile().deleteOnExit();
        return Files.write(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject database() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(database), StandardCharsets.UTF_8));
    }

    /** Runs the main looper, waiting for other threads too, until a toast has shown the text. */
    static void toast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no toast " + text + ", the latest: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }
}
