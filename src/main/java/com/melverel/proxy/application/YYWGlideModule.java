/*
 * Configures Glide. ViewTarget stores its request under R.id.glide_tag, and the memory cache and
 * bitmap pool get twice the sizes Glide computes for the device. The disk cache lives on external
 * storage with an Integer.MAX_VALUE size limit. registerComponents builds an OkHttpClient with
 * 15-second timeouts, once per module instance.
 */
package com.melverel.proxy.application;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.squareup.okhttp.OkHttpClient;
import com.melverel.proxy.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class YYWGlideModule implements GlideModule {

    private OkHttpClient client;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // With a resource id, Glide keeps its request in a keyed view tag, which leaves the view's
        // plain setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        final int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        final int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize * 2));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize * 2));
        // The factory runs when Glide first needs the disk cache, so the directory is created
        // then, not during applyOptions.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SampleApp/cache/");
                cacheDir.mkdirs();
                // An Integer.MAX_VALUE byte limit means entries are evicted only once about 2 GB
                // is reached.
                return DiskLruCacheWrapper.get(cacheDir, Integer.MAX_VALUE);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        if (client == null){
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(15, TimeUnit.SECONDS);
        }
    }
}
