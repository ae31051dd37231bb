/*
 * Home screen with four buttons: two open the output browser and the audio picker directly, two
 * start the video picker for a result under request codes 10112 (convert) and 10113 (cut). When
 * the picker returns a Video, its path is passed as "FilePath" to the conversion or the cutter
 * activity that matches the request code.
 */
package com.zalvavio.videotomp3converter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.AudioPickerActivity;
import com.zalvavio.videotomp3converter.picker.Video;
import com.zalvavio.videotomp3converter.picker.VideoPickerActivity;

public class VMMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.video_to_audio).setOnClickListener(this::onVideoToAudioClicked);
        findViewById(R.id.browse_output).setOnClickListener(this::onBrowseOutputClicked);
        findViewById(R.id.audio_cutter).setOnClickListener(this::onAudioCutterClicked);
        findViewById(R.id.video_cutter).setOnClickListener(this::onVideoCutterClicked);
    }

    private void onVideoToAudioClicked(View v) {
        pickVideoForConvert();
    }

    private void onBrowseOutputClicked(View v) {
        openBrowseDb();
    }

    private void onAudioCutterClicked(View v) {
        openAudioPicker();
    }

    private void onVideoCutterClicked(View v) {
        pickVideoForCut();
    }

    private void openBrowseDb() {
        Intent intent = new Intent(this, VMBrowseDbActivity.class);
        startActivity(intent);
    }

    private void openAudioPicker() {
        Intent i = new Intent(this, AudioPickerActivity.class);
        startActivity(i);
    }

    private void pickVideoForCut() {
        Intent videoIntent = new Intent(this, VideoPickerActivity.class);
        // The request code 10113 sends the picked video to VMVideoCutterActivity in
        // onActivityResult.
        startActivityForResult(videoIntent, 10113);
    }

    private void pickVideoForConvert() {
        Intent videoIntent = new Intent(this, VideoPickerActivity.class);
        // The request code 10112 sends the picked video to VMVideoToAudioActivity in
        // onActivityResult.
        startActivityForResult(videoIntent, 10112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing opens when the picker returns no data or no Video under
        // "videopickeractivity.result".
        if (data == null) {
            return;
        }

        Video video = data.getParcelableExtra("videopickeractivity.result");
        if (video == null) {
            return;
        }

        // Any request code other than 10113 ends up at VMVideoToAudioActivity, since this default
        // is only replaced for 10113.
        Intent i = new Intent(VMMainActivity.this, VMVideoToAudioActivity.class);
        if (requestCode == 10112) {
            i = new Intent(VMMainActivity.this, VMVideoToAudioActivity.class);
        } else if (requestCode == 10113) {
            i = new Intent(VMMainActivity.this, VMVideoCutterActivity.class);
        }

        i.putExtra("FilePath", video.getPath());
        startActivity(i);
    }
}
