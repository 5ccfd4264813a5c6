/*
 * Loads one asset from an AssetManager as a DataFetcher's data of type T, and leaves how to open
 * and close it to subclasses. loadData opens the asset through loadResource, keeps the result in a
 * field and passes it to the callback, or passes an IOException to onLoadFailed. cleanup later
 * closes that kept value, so it has to be called on the same instance after loadData.
 */
package com.bumptech.glide.load.m;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
    private final AssetManager assetManager;
    /**
     * Null until a load succeeds, so cleanup after a failed load closes nothing.
     */
    private T data;
    private final String assetPath;

    protected abstract T loadResource(AssetManager assetManager, String path) throws IOException;

    protected abstract void close(T data) throws IOException;

    public AssetPathFetcher(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.assetPath = path;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            data = loadResource(assetManager, assetPath);
            callback.onDataReady(data);
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data != null) {
            // An IOException from closing is dropped, so cleanup never reports one to its caller.
            try {
                close(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
