/*
 * Builds a Uri for a file that other apps can open: a content Uri from this FileProvider on API 24
 * and above, and a plain file Uri below that.
 */
package com.zalvavio.videotomp3converter.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import androidx.core.content.FileProvider;

public class MediaFileProvider extends FileProvider {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .provider.MediaFileProvider. It must match
            // the authority declared for this provider, or getUriForFile fails.
            String authority = context.getApplicationContext().getPackageName() + ".provider.MediaFileProvider";
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }
}
