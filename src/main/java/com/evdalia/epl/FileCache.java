package com.evdalia.epl;

import android.content.Context;

import java.io.File;

/**
 * Maps image URLs to files in the app's cache folder.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * The file is named from the URL's hash code; it need not exist yet.
     */
    public File getFile(String url) {
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
}
