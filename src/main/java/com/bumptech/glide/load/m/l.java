package com.bumptech.glide.load.m;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class l<T> implements d_2<T> {
    private final ContentResolver d;
    private T e;
    private final Uri c;

    protected abstract T a(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void a(T data) throws IOException;

    public l(ContentResolver contentResolver, Uri uri) {
        this.d = contentResolver;
        this.c = uri;
    }

    @Override // com.bumptech.glide.load.m.d_2
    public final void a(c.d.a.h priority, d_2.a_2<? super T> callback) {
        try {
            T data = a(this.c, this.d);
            this.e = data;
            callback.a(data);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", 3)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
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
