/*
 * File helpers for deleting, checking existence and picking an unused file name in a folder.
 */
package app.media2;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * A missing file counts as deleted, so true can also mean nothing was there.
     */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            return f.delete();
        }

        return true;
    }

    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        }

        File f = new File(path);
        return f.exists();
    }

    /**
     * Tries origName, then origName(1) up to origName(10), and returns the name without folder or
     * extension. Example: if a.mp3 and a(1).mp3 exist, the loop stops at a(2); after ten tries it
     * returns origName(10) whether or not that file exists.
     */
    public static String findUniqueName(String folder, String origName, String fileExt) {
        String newName;
        String uniqueName = origName;

        int i = 0;
        newName = String.format(Locale.US, "%s/%s%s", folder, origName, fileExt);
        while (fileExists(newName) && i < 10) {  // supports up to 10 files with duplicated/similar original names.
            ++i;
            newName = String.format(Locale.US, "%s/%s(%d)%s", folder, origName, i, fileExt);
            uniqueName = String.format(Locale.US, "%s(%d)", origName, i);
        }

        return uniqueName;
    }

}
