package com.dorvotia.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application. It sets up Universal Image Loader once and gives the display options used
 * for team logos, user pictures and food pictures.
 */
public class DorvoTia extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any screen calls ImageLoader, which refuses display calls until init.
        // Application.onCreate runs before any activity starts.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Options for team logos.
     */
    public static DisplayImageOptions getProductImageDisplayOption(Context context) {
        return cachedOptions();
    }

    /**
     * Options for user and player pictures.
     */
    public static DisplayImageOptions getUserPicture(Context context) {
        return cachedOptions();
    }

    /**
     * Options for food pictures.
     */
    public static DisplayImageOptions getFoodPicture(Context context) {
        return cachedOptions();
    }

    /**
     * Builds a new options object per call. All three image kinds share memory and disk caching
     * and differ in nothing else.
     */
    private static DisplayImageOptions cachedOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
