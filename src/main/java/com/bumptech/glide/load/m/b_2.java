package com.bumptech.glide.load.m;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public abstract class b_2<T> implements DataFetcher<T> {
    private final AssetManager d;
    private T e;
    private final String c;

    protected abstract T a(AssetManager assetManager, String path) throws IOException;

    protected abstract void a(T data) throws IOException;

    public b_2(AssetManager assetManager, String path) {
        this.d = assetManager;
        this.c = path;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            T data = a(this.d, this.c);
            this.e = data;
            callback.onDataReady(data);
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", 3)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
        T data = this.e;
        if (data != null) {
            try {
                a(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
