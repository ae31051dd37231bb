/*
 * Contract for being notified when the user picks an audio item.
 */
package app.picker.viewmodel;

import com.zalvavio.videotomp3converter.picker.Audio;

public interface AudioSelectListener {
    void onAudioSelected(Audio audio);
}
