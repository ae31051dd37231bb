package app.media2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.zalvavio.videotomp3converter.provider.MediaFileProvider;

import java.io.File;

/**
 * What the app does with an output file: open it in another app, share it, or make it the phone's
 * ringtone.
 */
public class MediaActions {

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Opens path in a viewer app, as audio or as video, through the app's file provider.
     */
    public static void openMedia(Context context, String path, boolean isAudio) {
        Uri uri = MediaFileProvider.getFileUri(context, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, isAudio ? "audio/*" : "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void shareMedia(Context context, String path) {
        Uri uri = MediaFileProvider.getFileUri(context, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Adds path to the media store as a ringtone and makes it the default one. Without the right
     * to write system settings, asks the user for it and returns false. durationMs is stored only
     * when positive.
     */
    public static boolean setAsRingtone(Context context, String path, long durationMs) {
        if (isMarshmallowOrAbove() && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            return false;
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase()));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        if (durationMs > 0) values.put(MediaStore.Audio.AudioColumns.DURATION, durationMs);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
            if (uri == null) return false;
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (Exception e) {
            LogUtil.debug("MediaActions", "cannot set ringtone: " + e);
            return false;
        }
    }
}
