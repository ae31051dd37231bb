/*
 * Callback reporting which CutVideo the user selected in a list.
 */
package app.audio.ui;

import app.mediadb.CutVideo;

public interface VideoSelectListener {
    void onVideoSelected(CutVideo video);

}
