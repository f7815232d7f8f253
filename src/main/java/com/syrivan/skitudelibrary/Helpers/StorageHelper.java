package com.syrivan.skitudelibrary.Helpers;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    /**
     * The cache folder of the library on internal storage. It is a folder of its own inside the
     * app's cache dir, because the disk cache kept there deletes every file it cannot read as one
     * of its entries.
     */
    public static File getCacheInternalStorageDirectory(Context context) {
        return new File(context.getCacheDir(), "volley");
    }
}
