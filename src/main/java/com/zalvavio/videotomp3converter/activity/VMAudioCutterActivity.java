/*
 * Edits an audio file chosen through the "AudioObj" intent extra: the user picks a start and end
 * on a range bar, previews playback and queues a cut job. The range bar and the playback seeker
 * both use a 0–1000 scale, and each value is turned into milliseconds as value × duration / 1000
 * once the player reports its duration. A player is built fresh in each onResume, paused in
 * onPause and released in onStop, so the range fields outlive each player and are put back on the
 * bar when it is prepared. Cutting checks the range and any existing output file, queues a
 * CutAudioRequest with JobManager, then opens VMProcessActivity.
 */
package com.zalvavio.videotomp3converter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import base.BaseActivity;
import app.binding.AudioCutterBaseBinding;
import app.media2.CacheDirectory;
import app.media2.FileUtils;
import app.media2.TimeFormatter;

import com.jaygoo.widget.RangeSeekBar;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.job.CutAudioRequest;
import com.zalvavio.videotomp3converter.picker.Audio;

import jobs.JobManager;
import player.AudioPlayer;

public class VMAudioCutterActivity extends BaseActivity {
    private AudioCutterBaseBinding binding;

    /**
     * Range thumbs in thousandths of the duration; the defaults 0 and 1000 select the whole file
     * and are the exact values isFullRange tests for.
     */
    private float rangeStart = 0f;
    private float rangeEnd = 1000f;

    private Audio audio;
    private long durationMs;
    private String audioPath;

    /**
     * Set when a drag starts so onRangeChanged knows which thumb moved, which time label to update
     * and where to seek.
     */
    private boolean leftThumbDragging = false;
    private AudioPlayer player;

    private boolean isFullRange() {
        return rangeStart == 0f && rangeEnd == 1000f;
    }

    private String getOutputName() {
        return String.format("%s%s", getOutputBaseName(), audio.getFileExtension());
    }

    /**
     * Same base name and extension as getOutputName, placed in the external cache directory that
     * getDefaultOutputName also uses for its name lookup.
     */
    private String getOutputPath() {
        return String.format("%s/%s%s",
                CacheDirectory.getExternalCacheDirPath(this),
                getOutputBaseName(), audio.getFileExtension());
    }

    private void showAudioInfo() {
        binding.titleText.setText(audio.getSizeText());
        binding.artistText.setText(audio.album);
        binding.endTimeText.setText(TimeFormatter.format(durationMs));
        binding.cutterDuration.setText(TimeFormatter.format(audio.dateAdded));
        binding.extensionText.setText(this.audio.getFileExtension());
    }

    /**
     * An empty name field falls back to the audio's file name without extension. The result is used
     * both for the output file name and for the overwrite check.
     */
    private String getOutputBaseName() {
        return binding.outputFilename.getText().toString().isEmpty()
                ? audio.getNameWithoutExtension()
                : binding.outputFilename.getText().toString();
    }

    /**
     * When the extra is absent the audio and path fields keep their previous values.
     */
    private void readIntentAudio() {
        Audio audio = getIntent().getParcelableExtra("AudioObj");
        if (audio != null) {
            this.audio = audio;
            this.audioPath = audio.path;
        }
    }

    private void onCutClicked(View view) {
        tryCut();
    }

    private void onPlayPauseClicked(View view) {
        if (player.isPlaying()) {
            player.pause();
            binding.playButton.setImageResource(R.drawable.button_play);
        } else {
            player.play();
            binding.playButton.setImageResource(R.drawable.button_pause);
        }
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void confirmCut(DialogInterface dialog, int which) {
        cutAndOpenProcess();
    }

    private static void dismissWarning(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Releases any previous player before building a new one, so each resume starts with one
     * freshly loaded player.
     */
    private void resumePlayback() {
        stopPlayback();
        initPlayer();
    }

    private void pausePlayback() {
        player.pause();
        binding.playButton.setImageResource(R.drawable.button_play);
    }

    private void initPlayer() {
        player = new AudioPlayer();
        player.load(audioPath, new AudioPlayer.PlaybackListener() {
            @Override
            public void onPrepared() {
                // Duration is known only from here on; any millisecond value computed before this
                // uses durationMs as 0.
                durationMs = player.getDuration();
                binding.durationText.setText(TimeFormatter.format(durationMs));
                binding.timeCodeText.setText(TimeFormatter.format(0L));
                binding.rangeSeekBar.setProgress(rangeStart, rangeEnd);
                // Example: rangeStart 250 with a 180000 ms file gives 250 × 180000 / 1000 = 45000
                // ms.
                binding.startTimeText.setText(TimeFormatter.format((long) (rangeStart * durationMs / 1000f)));
                binding.endTimeText.setText(TimeFormatter.format((long) (rangeEnd * durationMs / 1000f)));
            }

            @Override
            public void onProgress(int currentPosition, int duration) {
                if (duration <= 0) return;
                // Maps position onto the 0–1000 seeker scale; the long multiply keeps large
                // positions from overflowing int, e.g. 30000 of 120000 ms gives 250.
                int progress = (int) (currentPosition * 1000L / duration);
                binding.audioSeeker.setProgress(progress);
                binding.timeCodeText.setText(TimeFormatter.format(currentPosition));
            }

            @Override
            public void onCompletion() {
                // Playback finished, so the seeker, time code and button go back to the start
                // state.
                binding.audioSeeker.setProgress(0);
                binding.timeCodeText.setText(TimeFormatter.format(0L));
                binding.playButton.setImageResource(R.drawable.button_play);
            }

            @Override
            public void onStopped() {
            }
        });
    }

    /**
     * Builds the job from the current range, so it must run after the player has set durationMs.
     */
    private void startCutTask() {
        CutAudioRequest request = new CutAudioRequest();
        request.inputPath = audio.path;
        request.outputPath = getOutputPath();
        request.title = getOutputName();

        long startMs = (long) (rangeStart * durationMs / 1000f);
        long endMs = (long) (rangeEnd * durationMs / 1000f);
        request.startMs = startMs;
        request.endMs = endMs;
        // Example: 250 and 750 of a 120000 ms file give 30000 to 90000 ms and a length of 60000
        // ms.
        request.durationMs = endMs - startMs;

        // Populate metadata from current audio
        request.songTitle = audio.album;
        request.artistName = audio.artist;
        request.albumName = audio.displayName;
        request.format = audio.duration;

        JobManager.getInstance().addRequest(request);
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(String.format(getString(R.string.confirm_dialog_message), getOutputName()))
                .setTitle(R.string.confirm_dialog_title);

        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismissDialog(dialog, which));
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> confirmCut(dialog, which));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showSameRangeWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(R.string.warn_dialog_audio_cut_same_range_message)
                .setTitle(R.string.warn_dialog_audio_cut_title);

        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> dismissWarning(dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A whole-file range only shows a warning; otherwise an existing file at the output path asks
     * for confirmation first, and a new path cuts at once.
     */
    private void tryCut() {
        if (isFullRange()) {
            showSameRangeWarning();
        } else {
            if (FileUtils.fileExists(getOutputPath())) {
                showConfirmDialog();
            } else {
                cutAndOpenProcess();
            }
        }
    }

    /**
     * The request is queued before the progress screen opens.
     */
    private void cutAndOpenProcess() {
        startCutTask();
        Intent intent = new Intent(this, VMProcessActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cutter);

        readIntentAudio();
        RangeSeekBar rangeSeekBar = binding.rangeSeekBar;
        // Matches the 0–1000 scale that every millisecond conversion in this class divides by.
        rangeSeekBar.setRange(0f, 1000f);
        rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
                leftThumbDragging = isLeft;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }

            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Programmatic range changes, such as restoring the range once the player is
                // prepared, must not move the seeker or seek playback.
                if (!isFromUser) return;

                rangeStart = leftValue;
                rangeEnd = rightValue;

                // The thumb value is used directly as seeker progress since both share the 0–1000
                // scale; this programmatic change reaches the seeker listener with fromUser false,
                // so it updates the time code without seeking.
                binding.audioSeeker.setProgress(leftThumbDragging ? (int) leftValue : (int) rightValue);

                long startMs = (long) (rangeStart * durationMs / 1000f);
                long endMs = (long) (rangeEnd * durationMs / 1000f);

                if (leftThumbDragging) {
                    binding.startTimeText.setText(TimeFormatter.format(startMs));
                    // Seeking is skipped until the player is prepared; the label still updates.
                    if (player.isPrepared()) {
                        player.seekTo((int) startMs);
                    }
                } else {
                    binding.endTimeText.setText(TimeFormatter.format(endMs));
                    if (player.isPrepared()) {
                        player.seekTo((int) endMs);
                    }
                }
                // Length of the selection, e.g. 45000 to 90000 ms shows 45000 ms.
                binding.cutterDuration.setText(TimeFormatter.format(endMs - startMs));
            }
        });

        binding.audioSeeker.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (player == null || !player.isPrepared()) return;

                // Inverse of the onProgress mapping: progress 500 of a 120000 ms file gives 60000
                // ms.
                int positionMs = (int) (progress * durationMs / 1000L);
                binding.timeCodeText.setText(TimeFormatter.format(positionMs));

                if (fromUser) {
                    // Playback is paused around the seek and resumed only if it was running, so a
                    // user seek never starts a stopped player.
                    boolean wasPlaying = player.isPlaying();
                    player.pause();
                    player.seekTo(positionMs);
                    if (wasPlaying) {
                        player.play();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            }
        });

        binding.cutterButton.setOnClickListener(this::onCutClicked);
        binding.playButton.setOnClickListener(this::onPlayPauseClicked);
        binding.backButton.setOnClickListener(this::onCloseClicked);

        // Prefills the name field with the cursor placed at its end; onCreate needs the audio from
        // readIntentAudio before this.
        String defaultName = getDefaultOutputName();
        binding.outputFilename.setText(defaultName);
        binding.outputFilename.setSelection(defaultName.length());

        showAudioInfo();
    }

    /**
     * Looks up the name with FileUtils.findUniqueName in the same cache directory that
     * getOutputPath writes into.
     */
    private String getDefaultOutputName() {
        return FileUtils.findUniqueName(
                CacheDirectory.getExternalCacheDirPath(this),
                audio.getNameWithoutExtension(),
                audio.getFileExtension());
    }

    @Override
    public void onPause() {
        // Relies on onResume having created the player before any pause.
        pausePlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Recreates the player, whose onPrepared puts the saved range back on the bar.
        resumePlayback();
        super.onResume();
    }

    @Override
    public void onStop() {
        stopPlayback();
        super.onStop();
    }

    /**
     * Releases the player and shows the play icon; onResume builds a new player afterwards.
     */
    private void stopPlayback() {
        if (player != null) {
            player.release();
        }
        if (binding.playButton != null) {
            binding.playButton.setImageResource(R.drawable.button_play);
        }
    }
}
