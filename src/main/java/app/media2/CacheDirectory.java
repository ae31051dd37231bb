/*
 * Returns the absolute path of the app's external cache directory, or null when the context is
 * null or the system reports no such directory.
 */
package app.media2;

import android.content.Context;

import java.io.File;

public class CacheDirectory {

    public static String getExternalCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        } else {
            return null;
        }
    }
}
