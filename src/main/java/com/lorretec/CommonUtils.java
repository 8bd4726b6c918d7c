/*
 * Small helpers: a check that external storage is mounted, and a thrower for properties used
 * before being set.
 */
package com.lorretec;

import android.os.Environment;

public final class CommonUtils {
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Always throws an IllegalStateException naming the property.
     */
    public static void throwUninitializedPropertyAccessException(String name) {
        throw new IllegalStateException(name + " is not initialized");
    }
}
