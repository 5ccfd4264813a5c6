/*
 * Checks under Robolectric that both fetcher bases pass what they open to the callback and close
 * it on cleanup. It also checks that a failed open reaches onLoadFailed and that nothing is closed
 * afterwards. Each case uses an InputStream subclass of AssetPathFetcher and of LocalUriFetcher
 * whose close records the stream in the shared closed list, together with a Callback that keeps
 * whatever was delivered.
 */
package com.bumptech.glide.load.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetcherTest {
    /**
     * Streams in the order close was called. JUnit builds a new test instance for each test, so
     * every test starts with this list empty.
     */
    private final List<InputStream> closed = new ArrayList<>();

    private class AssetStreamFetcher extends AssetPathFetcher<InputStream> {
        AssetStreamFetcher(String path) {
            super(RuntimeEnvironment.getApplication().getAssets(), path);
        }

        @Override
        protected InputStream loadResource(AssetManager assetManager, String path) throws IOException {
            return assetManager.open(path);
        }

        @Override
        protected void close(InputStream data) throws IOException {
            closed.add(data);
            data.close();
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }

    private class UriStreamFetcher extends LocalUriFetcher<InputStream> {
        UriStreamFetcher(File file) {
            super(RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(file));
        }

        @Override
        protected InputStream loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
            return contentResolver.openInputStream(uri);
        }

        @Override
        protected void close(InputStream data) throws IOException {
            closed.add(data);
            data.close();
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }

    /**
     * Keeps what was delivered; a field stays null when its callback method never ran.
     */
    private static class Callback implements DataFetcher.DataCallback<InputStream> {
        InputStream data;
        Exception failure;

        @Override
        public void onDataReady(InputStream data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception e) {
            failure = e;
        }
    }

    /**
     * Both fetchers call the callback before loadData returns, so the returned callback already
     * holds the outcome.
     */
    private static Callback load(DataFetcher<InputStream> fetcher) {
        Callback callback = new Callback();
        fetcher.loadData(Priority.NORMAL, callback);
        return callback;
    }

    @Test
    public void eachFetcherHandsOverWhatItOpensAndClosesItOnCleanup() throws Exception {
        File file = File.createTempFile("fetched", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "hello".getBytes());

        AssetStreamFetcher assetFetcher = new AssetStreamFetcher("images/android-logo-mask.png");
        UriStreamFetcher uriFetcher = new UriStreamFetcher(file);
        Callback asset = load(assetFetcher);
        Callback uri = load(uriFetcher);
        // Reading the first byte shows that each stream is open on the right content: the asset is
        // expected to start with 0x89 and the temp file starts with "hello".
        assertEquals(0x89, asset.data.read());
        assertEquals('h', uri.data.read());

        assetFetcher.cleanup();
        uriFetcher.cleanup();
        // Order matters here: the asset fetcher was cleaned up first, so its stream has to come
        // first in closed.
        assertEquals(Arrays.asList(asset.data, uri.data), closed);
    }

    @Test
    public void eachFetcherHandsAFailedOpenToTheCallbackAndClosesNothing() {
        AssetStreamFetcher assetFetcher = new AssetStreamFetcher("images/missing.png");
        // A relative path that is expected not to exist, so openInputStream throws
        // FileNotFoundException.
        UriStreamFetcher uriFetcher = new UriStreamFetcher(new File("missing.txt"));
        Callback asset = load(assetFetcher);
        Callback uri = load(uriFetcher);
        assetFetcher.cleanup();
        uriFetcher.cleanup();

        // A missing asset comes back as an IOException and a missing file as a
        // FileNotFoundException, which matches what each base class catches.
        assertTrue(asset.failure instanceof IOException);
        assertTrue(uri.failure instanceof FileNotFoundException);
        assertNull(asset.data);
        // No data was stored, so both cleanup calls skipped close.
        assertTrue(closed.isEmpty());
    }
}
