package app.listener;

import app.mediadb.Media;

/**
 * Told which converted audio row was tapped, to preview it.
 */
public interface AudioPlayListener {
    void onMediaSelected(Media media);
}
