package app.listener;

import android.view.View;

import app.mediadb.Media;

/**
 * Told which converted audio row's menu button was tapped, with the button to anchor the menu to.
 */
public interface AudioMenuListener {
    void onMediaMenu(Media media, View anchor);
}
