/*
 * Contract for being notified when the user picks a video.
 */
package app.picker.viewmodel;

import com.zalvavio.videotomp3converter.picker.Video;

public interface VideoSelectListener {
    void onVideoSelected(Video video);
}
