/*
 * Runs one media job taken from the shared JobManager, shows its progress, and then turns the
 * screen into a result view for the produced file. loadRequest picks one of three paths by the
 * request's type: extract audio from video, cut audio, or cut video. Each path builds an FFmpeg
 * command and feeds the executor's progress messages through a ProgressParser into the progress
 * bar. On success the handler shows the share section, measures the output file, saves a database
 * record and, for audio results, loads a preview player driven by a 0..1000 seek bar. The
 * conversionDone flag decides whether back navigation asks before cancelling, and whether onResume
 * reloads the player that onStop released.
 */
package com.zalvavio.videotomp3converter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.mediadb.CutVideo;
import app.mediadb.InsertAudioTask;
import app.mediadb.InsertCutVideoTask;
import app.mediadb.InsertMediaTask;
import app.mediadb.Media;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;
import com.zalvavio.videotomp3converter.job.CutAudioRequest;
import com.zalvavio.videotomp3converter.job.CutVideoRequest;
import com.zalvavio.videotomp3converter.job.Request;
import com.zalvavio.videotomp3converter.picker.Audio;

import jobs.JobManager;

import app.callback.TaskCallback;

import executor.ExecuteResponseHandler;

import app.media2.CutAudioCommand;
import app.media2.CutVideoCommand;
import app.media2.ExtractAudioCommand;
import app.media2.FFmpegExecutor;
import media.FileSizeFormatter;
import app.media2.MediaActions;
import app.media2.ProgressParser;
import app.media2.TimeFormatter;

import java.io.File;

import player.AudioPlayer;

public class VMProcessAudioActivity extends AppCompatActivity {

    //toolbar
    private ImageView backButton;
    private TextView toolbarTitle;

    //views
    private TextView titleView;
    private TextView detailView;
    private ProgressBar convertProgress;
    private TextView convertProgressPercentage;
    private TextView cancelButton;
    private View shareSection;
    private View progressSection;
    private View playerSection;
    private View openButton;
    private View shareButton;
    private View ringtoneButton;
    private View homeButton;
    private ImageView playPauseButton;
    private SeekBar previewSeekBar;
    private TextView previewTimeCode;

    //media player
    private AudioPlayer mediaPlayer;

    //converter task
    private FFmpegExecutor converterTask;

    //params
    private Request currentRequest;
    /**
     * Only the field matching the runtime type of currentRequest gets assigned; the other two stay
     * null, and submitResultTask and the detail text rely on that to tell the job kinds apart.
     */
    private ConvertVideoToAudioRequest convertRequest;
    private CutAudioRequest cutAudioRequest;
    private CutVideoRequest cutVideoRequest;

    /**
     * Stays false until a job's onSuccess runs, so back presses during work or after a failure
     * open the cancel dialog instead of leaving.
     */
    private boolean conversionDone;

    //file info
    private long fileLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached, and loadRequest comes last because it
        // writes the title and starts a job whose callbacks touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        bindViews();
        setupListeners();
        loadRequest();
    }

    private void setupListeners() {

        backButton.setOnClickListener(this::onBackClick);

        cancelButton.setOnClickListener(this::onCancelClick);

        openButton.setOnClickListener(this::onOpenClick);

        shareButton.setOnClickListener(this::onShareClick);

        ringtoneButton.setOnClickListener(this::onRingtoneClick);

        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        previewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes made in code, such as the player's own onProgress moving the
                // bar, so playback does not seek back onto itself.
                if (!fromUser) return;
                // Seeking is skipped until the player reports it is prepared, which never happens
                // for video results because no player is created for them.
                if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                    boolean isPlaying = mediaPlayer.isPlaying();
                    // Pauses first, then seeks, then resumes only if audio was playing before the
                    // drag. Example: progress 250 on a 200000 ms request gives 250 * 200000 / 1000
                    // = 50000 ms.
                    mediaPlayer.pause();
                    // seek bar range is 0..1000
                    int requestPos = (int) (progress * currentRequest.durationMs / 1000L);
                    mediaPlayer.seekTo(requestPos);
                    if (isPlaying) {
                        mediaPlayer.play();
                    }
                    updateTimeText(requestPos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        homeButton.setOnClickListener(this::onHomeClick);
    }

    private void bindViews() {
        backButton = findViewById(R.id.toolbar_back_btn);
        titleView = findViewById(R.id.title);
        detailView = findViewById(R.id.detail);
        convertProgress = findViewById(R.id.convert_progress);
        convertProgressPercentage = findViewById(R.id.convert_progress_percentage);
        cancelButton = findViewById(R.id.cancel_btn);
        shareSection = findViewById(R.id.share);
        playerSection = findViewById(R.id.player);
        progressSection = findViewById(R.id.progress_section);
        openButton = findViewById(R.id.open_btn);
        shareButton = findViewById(R.id.share_btn);
        ringtoneButton = findViewById(R.id.ringtone_btn);
        playPauseButton = findViewById(R.id.playPauseBtn);
        homeButton = findViewById(R.id.home_btn);
        previewSeekBar = findViewById(R.id.previewSeekBar);
        previewTimeCode = findViewById(R.id.previewTimeCode);
        toolbarTitle = findViewById(R.id.toolbar_title);
    }

    private void loadRequest() {
        conversionDone = false;
        // Takes the pending request out of the manager and resets its queue size to zero.
        currentRequest = JobManager.getInstance().takeRequest();
        JobManager.getInstance().setQueueSize(0);
        updateTitleText();
        // A request of any other type starts no job, and the screen stays on its progress section.
        if (currentRequest instanceof ConvertVideoToAudioRequest)
            startConvertVideo((ConvertVideoToAudioRequest) currentRequest);
        else if (currentRequest instanceof CutAudioRequest)
            startCutAudio((CutAudioRequest) currentRequest);
        else if (currentRequest instanceof CutVideoRequest)
            startCutVideo((CutVideoRequest) currentRequest);
    }

    private void startConvertVideo(ConvertVideoToAudioRequest request) {
        this.convertRequest = request;
        int format = convertRequest.format;
        int bitRate = convertRequest.bitrate;
        // The parser is given the request's duration so it can turn FFmpeg progress lines into the
        // value shown on the bar and as a percentage.
        ProgressParser parser = new ProgressParser(request.durationMs);
        ExtractAudioCommand cmd = new ExtractAudioCommand(format, bitRate, -1, request.inputPath, request.outputPath);
        // Writes the title, artist, album and genre chosen in the request into the output file's
        // tags.
        cmd.setMetadata(convertRequest.songTitle, convertRequest.artistName, convertRequest.albumName, convertRequest.genreIndex);
        converterTask = new FFmpegExecutor();
        converterTask.runCommand(asContext(), cmd, new ExecuteResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(String message) {
                // Each progress message updates both the bar and its label, for example "42%".
                int progress = parser.parseProgress(message);
                convertProgress.setProgress(progress);
                convertProgressPercentage.setText(String.format("%s%%", progress));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message) {
                // Order matters: updateFileLength must run before updateDetailText and
                // submitResultTask because both read fileLength. conversionDone is set last, once
                // the result screen is ready.
                showConversionDone(true);
                updateTimeText(0);
                attachPlayerListener();
                updateFileLength();
                updateDetailText();
                submitResultTask();
                homeButton.setVisibility(View.VISIBLE);
                toolbarTitle.setText(R.string.audio_saved);
                conversionDone = true;
            }

            @Override
            public void onFailure(String error) {
                // After a failure the error dialog's OK button leaves the screen.
                conversionDone = false;
                showErrorDialog();
            }
        });
    }

    private void startCutAudio(CutAudioRequest request) {
        this.cutAudioRequest = request;
        // Progress is measured against the request's own duration, the length of the cut, which is
        // the same value the time label later shows as the total.
        ProgressParser parser = new ProgressParser(request.durationMs);
        CutAudioCommand cmd = new CutAudioCommand(
                cutAudioRequest.startMs,
                cutAudioRequest.endMs,
                cutAudioRequest.inputPath,
                cutAudioRequest.outputPath);
        converterTask = new FFmpegExecutor();
        converterTask.runCommand(asContext(),cmd, new ExecuteResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(String message) {
                int progress = parser.parseProgress(message);
                convertProgress.setProgress(progress);
                convertProgressPercentage.setText(String.format("%s%%", progress));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message) {
                // Same completion sequence as the conversion path, so the cut audio also gets a
                // preview player, a size label and a saved record.
                showConversionDone(true);
                updateTimeText(0);
                attachPlayerListener();
                updateFileLength();
                updateDetailText();
                submitResultTask();
                homeButton.setVisibility(View.VISIBLE);
                toolbarTitle.setText(R.string.audio_saved);
                conversionDone = true;
            }

            @Override
            public void onFailure(String error) {
                conversionDone = false;
                showErrorDialog();
            }
        });
    }

    private void startCutVideo(CutVideoRequest request) {
        this.cutVideoRequest = request;
        // Cut video reports progress the same way as the two audio paths.
        ProgressParser parser = new ProgressParser(request.durationMs);
        CutVideoCommand cmd = new CutVideoCommand(
                cutVideoRequest.startMs,
                cutVideoRequest.endMs,
                cutVideoRequest.outputWidth,
                cutVideoRequest.outputHeight,
                cutVideoRequest.inputPath,
                cutVideoRequest.outputPath
        );
        converterTask = new FFmpegExecutor();
        converterTask.runCommand(asContext(),cmd, new ExecuteResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(String message) {
                int progress = parser.parseProgress(message);
                convertProgress.setProgress(progress);
                convertProgressPercentage.setText(String.format("%s%%", progress));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message) {
                // Passing false hides the player section and attachPlayerListener is never called,
                // so mediaPlayer stays null for video results. The ringtone button is hidden
                // because the output is a video.
                showConversionDone(false);
                updateFileLength();
                updateDetailText();
                submitResultTask();
                ringtoneButton.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                toolbarTitle.setText(R.string.video_saved);
                conversionDone = true;
            }

            @Override
            public void onFailure(String error) {
                conversionDone = false;
                showErrorDialog();
            }
        });
    }

    private void updateTitleText() {
        // Before the job ends, only a conversion shows extra detail: its codec. Cut jobs start
        // with an empty detail line.
        titleView.setText(currentRequest.title);
        if (hasConvertRequest()) {
            detailView.setText(convertRequest.codec);
        } else
            detailView.setText("");
    }

    private void updateDetailText() {
        if (hasConvertRequest()) {
            // For a conversion, the formatted size and the codec are joined with " | "; cut jobs
            // show the size alone.
            String text = String.format("%s | %s", FileSizeFormatter.format(fileLength), convertRequest.codec);
            detailView.setText(text);
        } else {
            detailView.setText(FileSizeFormatter.format(fileLength));
        }
    }

    private void updateFileLength() {
        // File.length returns 0 when the output file does not exist, so a missing file shows and
        // stores a size of zero.
        fileLength = new File(currentRequest.outputPath).length();
    }

    private void showConversionDone(boolean showPlayer) {
        // INVISIBLE keeps the cancel button's space in the layout, while the progress section is
        // removed with GONE.
        cancelButton.setVisibility(View.INVISIBLE);
        shareSection.setVisibility(View.VISIBLE);
        progressSection.setVisibility(View.GONE);
        playerSection.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
    }

    private void submitResultTask() {
        // Picks the record type from which request field is set: conversion gives a Media row, cut
        // audio gives an Audio row, and anything else gives a CutVideo row. The callbacks are
        // empty, so a failed insert is not reported.
        if (hasConvertRequest()) {
            Media media = buildConvertRecord();
            new InsertMediaTask(media, new TaskCallback<Boolean>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Boolean value, String errorMessage) {

                }
            }).execute();
        } else if (cutAudioRequest != null) {
            Audio audio = buildAudioRecord();
            new InsertAudioTask(audio, new TaskCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Boolean value, String errorMessage) {

                }
            }).execute();
        } else {
            CutVideo cutVideo = buildCutVideoRecord();
            new InsertCutVideoTask(cutVideo, new TaskCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Boolean value, String errorMessage) {

                }
            }).execute();

        }
    }

    private Media buildConvertRecord() {
        Media media = new Media();
        media.path = convertRequest.outputPath;
        media.title = convertRequest.title;
        media.mimeType = convertRequest.codec;
        media.duration = convertRequest.durationMs;
        media.size = fileLength;
        // The timestamp is the moment the result is saved, not the file's modification time.
        media.timestamp = System.currentTimeMillis();
        return media;
    }

    private Audio buildAudioRecord() {
        // Fills the audio entry from the cut request's tags, duration and format, plus the size
        // measured from the output file.
        Audio audio = new Audio("", cutAudioRequest.outputPath, cutAudioRequest.songTitle, cutAudioRequest.artistName, cutAudioRequest.albumName, cutAudioRequest.durationMs, fileLength, cutAudioRequest.format);
        audio.dateModified = System.currentTimeMillis();
        return audio;
    }

    private CutVideo buildCutVideoRecord() {
        CutVideo video = new CutVideo();
        video.fullPath = cutVideoRequest.outputPath;
        // The stored filename is the request's title, not a name read from the output path.
        video.filename = cutVideoRequest.title;
        video.timestamp = System.currentTimeMillis();
        return video;
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(R.string.cancel_dialog_message)
                .setTitle(R.string.cancel_dialog_title);
        builder.setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
            // Yes cancels the running command and leaves through the superclass handler, which
            // skips this class's conversionDone check. If no task exists the dialog only closes.
            if (converterTask != null) {
                converterTask.cancel(asContext());
                super.onBackPressed();
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.dialog_no, (dialog, which) -> dialog.dismiss());
        Dialog dialog = builder.create();
        dialog.show();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.error_convert_dialog_message)
                .setTitle(R.string.error_convert_title);
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            dialog.dismiss();
            // Calls the superclass directly because the overridden onBackPressed would open the
            // cancel dialog again while conversionDone is false.
            super.onBackPressed();
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While a job is running or after it failed, back asks for confirmation; once done it
        // leaves normally.
        if (!conversionDone) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The toolbar back arrow follows the same rule as the system back key.
     */
    private void onBackClick(View v) {
        if (!conversionDone) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The cancel button always asks, whatever the job's state.
     */
    private void onCancelClick(View view) {
        showCancelDialog();
    }

    private void onOpenClick(View view) {
        MediaActions.openMedia(this, currentRequest.outputPath, true);
    }

    private void onShareClick(View view) {
        MediaActions.shareMedia(this, currentRequest.outputPath);
    }

    private void onRingtoneClick(View view) {
        // The toast appears only when setAsRingtone returns true; a false result shows nothing.
        if (MediaActions.setAsRingtone(this, currentRequest.outputPath, currentRequest.durationMs))
            Toast.makeText(getApplicationContext(), getText(R.string.set_ringtone_success),
                    Toast.LENGTH_SHORT).show();
    }

    private void attachPlayerListener() {
        // Reuses an existing player, so onResume can load the file again into the object that
        // onStop released.
        if (mediaPlayer == null) mediaPlayer = new AudioPlayer();

        mediaPlayer.load(currentRequest.outputPath, new AudioPlayer.PlaybackListener() {
            @Override
            public void onCompletion() {
                // On completion the bar and time label return to the start, and the icon goes back
                // to the one togglePlayback shows while paused.
                previewSeekBar.setProgress(0);
                updateTimeText(0);
                playPauseButton.setImageResource(R.drawable.c4);
            }

            @Override
            public void onProgress(int currentMs, int durationMs) {
                // Guards the division below against a zero or unknown duration.
                if (durationMs <= 0) {
                    return;
                }
                // Maps playback position to the 0..1000 bar range. Example: 30000 ms of 120000 ms
                // gives 1000 * 30000 / 120000 = 250. The long literal keeps 1000 * currentMs from
                // overflowing int past about 35 minutes.
                int progress = (int) (1000L * currentMs / durationMs);
                previewSeekBar.setProgress(progress);
                updateTimeText(currentMs);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStopped() {

            }
        });
    }

    private void onPlayPauseClick(View view) {
        togglePlayback();
    }

    private void togglePlayback() {
        // Flips between playing and paused, with c3 shown while playing and c4 while paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.drawable.c4);
        } else {
            mediaPlayer.play();
            playPauseButton.setImageResource(R.drawable.c3);
        }
    }

    private void onHomeClick(View view) {
        Intent startMain = new Intent(this, VMMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing main activity in the task instead of
        // stacking a new copy on top.
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }

    private boolean hasConvertRequest() {
        return convertRequest != null;
    }

    private void updateTimeText(int currentMs) {
        // Shows elapsed time over the request's total duration, for example 0 ms over the full
        // length right after success.
        String curTimeCode = TimeFormatter.formatTime(currentMs) +
                "/" +
                TimeFormatter.formatTime(currentRequest.durationMs);
        previewTimeCode.setText(curTimeCode);
    }

    @Override
    protected void onResume() {
        // Reloads the output only after a finished job whose player exists, because onStop
        // released it. Video results have no player and are skipped.
        if (conversionDone) {
            if(mediaPlayer != null)
                attachPlayerListener();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever the activity leaves the foreground.
        if (mediaPlayer != null)
            mediaPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops and releases the player but keeps the object, so attachPlayerListener can load it
        // again on return.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onStop();
    }

    /**
     * Returns the activity itself for calls made inside anonymous handlers, where this would refer
     * to the handler.
     */
    private Context asContext() {
        return this;
    }

}
