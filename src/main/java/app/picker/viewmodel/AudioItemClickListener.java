/*
 * Contract for reacting to a tap on an audio item and its view.
 */
package app.picker.viewmodel;

import android.view.View;

import com.zalvavio.videotomp3converter.picker.Audio;

public interface AudioItemClickListener {
    void onAudioItemClick(Audio audio, View view);
}
