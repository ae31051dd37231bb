/*
 * Callback taking a CutVideo and the view a popup menu anchors to.
 */
package app.audio.ui;

import android.view.View;

import app.mediadb.CutVideo;

public interface VideoMenuRequestListener {
    void onVideoMenuRequested(CutVideo video, View anchor);

}
