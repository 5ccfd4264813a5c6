package com.bumptech.glide.load.m;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class b_2<T> implements d_2<T> {
    private final AssetManager d;
    private T e;
    private final String c;

    protected abstract T a(AssetManager assetManager, String path) throws IOException;

    protected abstract void a(T data) throws IOException;

    public b_2(AssetManager assetManager, String path) {
        this.d = assetManager;
        this.c = path;
    }

    @Override // com.bumptech.glide.load.m.d_2
    public void a(c.d.a.h priority, d_2.a_2<? super T> callback) {
        try {
            T data = a(this.d, this.c);
            this.e = data;
            callback.a(data);
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", 3)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.a(e);
        }
    }

    @Override // com.bumptech.glide.load.m.d_2
    public void b() {
        T data = this.e;
        if (data != null) {
            try {
                a(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override // com.bumptech.glide.load.m.d_2
    public void cancel() {
    }

    @Override // com.bumptech.glide.load.m.d_2
    public com.bumptech.glide.load.a_2 c() {
        return com.bumptech.glide.load.a_2.LOCAL;
    }
}
