package com.zalvavio.videotomp3converter.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import y.b_2;

public class MediaFileProvider extends b_2 {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = context.getApplicationContext().getPackageName() + ".provider.MediaFileProvider";
            return b_2.e(context, authority, file);
        }
        return Uri.fromFile(file);
    }
}
