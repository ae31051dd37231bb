/*
 * Runs one media job handed over by the job manager, shows its progress and then offers actions on
 * the output file. onCreate binds views and listeners, registers on the event bus and calls
 * loadRequest, which takes the pending request, keeps it in the field for its type and queues an
 * FFmpegProcessJob. Events delivered on the main thread drive the screen: a progress event moves
 * the bar, an error shows a dialog that leaves the screen, and completion swaps the progress
 * section for share actions, stores a record of the output and, for audio outputs, loads a preview
 * player. The finished flag decides whether leaving first asks to cancel the job.
 */
package com.zalvavio.videotomp3converter.activity;

import android.content.DialogInterface;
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

import app.media2.DurationFormatter;
import app.media2.LogUtil;
import app.media2.MediaActions;
import app.media2.TimeFormatter;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.VApplication;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;
import com.zalvavio.videotomp3converter.job.CutAudioRequest;
import com.zalvavio.videotomp3converter.job.CutVideoRequest;
import com.zalvavio.videotomp3converter.job.Request;
import com.zalvavio.videotomp3converter.picker.Audio;
import com.zalvavio.videotomp3converter.service.FFmpegProcessJob;

import jobs.JobManager;
import event.ProcessEvent;
import app.callback.TaskCallback;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.AudioPlayer;

/**
 * VMProcessActivity manages post-process states, such as cancel, error, etc.
 */
public class VMProcessActivity extends AppCompatActivity {

    private ImageView backButton;
    private ImageView playPauseButton;
    private TextView titleText;
    private TextView detailText;
    private TextView progressPercentageText;
    private TextView cancelButton;
    private TextView previewTimeText;
    private TextView toolbarTitleText;

    private View progressSection;
    private View playerSection;
    private View shareSection;
    private View openButton;
    private View shareButton;
    private View ringtoneButton;
    private View homeButton;

    private SeekBar previewSeekBar;
    private ProgressBar progressBar;

    /**
     * The request taken in loadRequest; the methods below read its title, outputPath and
     * durationMs whatever its type.
     */
    private Request request;
    /**
     * loadRequest sets at most one of these three fields, so isConvertRequest, isCutVideoRequest
     * and startPostProcessing use their nullness as the request's type.
     */
    private ConvertVideoToAudioRequest convertRequest;
    private CutAudioRequest cutAudioRequest;
    private CutVideoRequest cutVideoRequest;

    private FFmpegProcessJob processJob;
    private AudioPlayer player;
    /**
     * Becomes true only on the completion event; while false, back, the toolbar arrow and the
     * cancel button all go through the cancel dialog.
     */
    private boolean finished;
    /**
     * Output size in bytes, filled by measureFileSize on completion and read by the detail text
     * and the stored record.
     */
    private long fileSize;

    @Override
    public void onBackPressed() {
        // While the job is still running, leaving would orphan it, so the user is asked whether to
        // cancel first.
        if (!finished) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        bindViews();
        bindListeners();
        // Registered for the whole life of the screen, so a job that ends while it is in the
        // background still updates it and stores its record.
        EventBus.getDefault().register(this);
        // Runs after registration, so the subscriber is already in place when the job is queued.
        loadRequest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProcessEvent event) {
        switch (event.type) {
            case 1: // finished
                // A cut video has no audio preview, so the player and ringtone action are hidden;
                // other outputs get the player, which startProgressTracking loads with the new
                // file.
                if (isCutVideoRequest()) {
                    showResultViews(false);
                    ringtoneButton.setVisibility(View.GONE);
                    toolbarTitleText.setText(R.string.video_saved);
                } else {
                    showResultViews(true);
                    updatePreviewTime(0);
                    startProgressTracking();
                    homeButton.setVisibility(View.VISIBLE);
                    toolbarTitleText.setText(R.string.audio_saved);
                }
                // Must run before updateDetailText and startPostProcessing, which both read
                // fileSize.
                measureFileSize();
                updateDetailText();
                startPostProcessing();
                homeButton.setVisibility(View.VISIBLE);
                // Set last, so back and the toolbar arrow now leave without the cancel dialog.
                finished = true;
                break;
            case 3: // error
                // Left false so that a back press while the error dialog is up still asks to
                // cancel rather than leaving directly.
                finished = false;
                showErrorDialog();
                break;
            case 4: // progress
                int progress = event.progress;
                progressBar.setProgress(progress);
                // A progress of 42 is shown as "42%".
                progressPercentageText.setText(String.format("%s%%", progress));
                break;
        }
    }

    @Override
    protected void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onStop releases the player but keeps the object, so returning to a finished screen loads
        // the output into the same player again; before completion there is nothing to load.
        if (finished && player != null) {
            startProgressTracking();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onStop();
    }

    /**
     * After completion a conversion shows "size | codec", with the size from
     * DurationFormatter.formatAmount; other requests show only the size.
     */
    private void updateDetailText() {
        if (isConvertRequest()) {
            detailText.setText(String.format("%s | %s", DurationFormatter.formatAmount(fileSize), convertRequest.codec));
        } else {
            detailText.setText(DurationFormatter.formatAmount(fileSize));
        }
    }

    // Update title and detail below the process
    private void updateTitle() {
        // Shown before the job runs, so no size is known yet and the detail holds the codec for a
        // conversion, otherwise nothing.
        titleText.setText(request.title);
        if (isConvertRequest()) {
            detailText.setText(convertRequest.codec);
        } else {
            detailText.setText("");
        }
    }

    // Stores a record of the finished output
    private void startPostProcessing() {
        // Each request type is stored through its own insert task; the callbacks are empty, so the
        // outcome of the insert does not change the screen.
        if (isConvertRequest()) {
            Media media = buildConvertParams();
            new InsertMediaTask(media, new TaskCallback<Boolean>() {
                @Override public void onStart() {}
                @Override public void onComplete(Boolean result, String message) {}
            }).execute();
        } else if (cutAudioRequest != null) {
            Audio audio = buildPreviewAudio();
            new InsertAudioTask(audio, new TaskCallback<Boolean>() {
                @Override public void onStart() {}
                @Override public void onComplete(Boolean result, String message) {}
            }).execute();
        } else {
            CutVideo cutVideo = buildCutVideoParams();
            new InsertCutVideoTask(cutVideo, new TaskCallback<Boolean>() {
                @Override public void onStart() {}
                @Override public void onComplete(Boolean result, String message) {}
            }).execute();
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back_btn);
        titleText = (TextView) findViewById(R.id.title);
        detailText = (TextView) findViewById(R.id.detail);
        progressBar = (ProgressBar) findViewById(R.id.convert_progress);
        progressPercentageText = (TextView) findViewById(R.id.convert_progress_percentage);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        shareSection = findViewById(R.id.share);
        playerSection = findViewById(R.id.player);
        progressSection = findViewById(R.id.progress_section);
        openButton = findViewById(R.id.open_btn);
        shareButton = findViewById(R.id.share_btn);
        ringtoneButton = findViewById(R.id.ringtone_btn);
        playPauseButton = (ImageView) findViewById(R.id.playPauseBtn);
        homeButton = findViewById(R.id.home_btn);
        previewSeekBar = (SeekBar) findViewById(R.id.previewSeekBar);
        previewTimeText = (TextView) findViewById(R.id.previewTimeCode);
        toolbarTitleText = (TextView) findViewById(R.id.toolbar_title);
    }

    private void loadRequest() {
        finished = false;
        // The request is taken from the shared job manager instead of the intent, then the queue
        // size there is set to 0.
        request = JobManager.getInstance().takeRequest();
        JobManager.getInstance().setQueueSize(0);
        updateTitle();
        // If the request matches none of the three types, no job is queued and the screen stays in
        // its progress state.
        if (request instanceof ConvertVideoToAudioRequest) {
            startConvertJob((ConvertVideoToAudioRequest)request);
        } else if (request instanceof CutAudioRequest) {
            startCutAudioJob((CutAudioRequest)request);
        } else if (request instanceof CutVideoRequest) {
            startCutVideoJob((CutVideoRequest)request);
        }
    }

    private void startCutAudioJob(CutAudioRequest request) {
        cutAudioRequest = request;
        // All three start methods differ only in which typed field they fill; the job is added in
        // the background and reports back through ProcessEvent.
        processJob = new FFmpegProcessJob(request, Long.MAX_VALUE);
        VApplication.getInstance().getJobManager().addJobInBackground(processJob);
    }

    private void startCutVideoJob(CutVideoRequest request) {
        cutVideoRequest = request;
        processJob = new FFmpegProcessJob(request, Long.MAX_VALUE);
        VApplication.getInstance().getJobManager().addJobInBackground(processJob);
    }

    private void startConvertJob(ConvertVideoToAudioRequest request) {
        convertRequest = request;
        processJob = new FFmpegProcessJob(request, Long.MAX_VALUE);
        VApplication.getInstance().getJobManager().addJobInBackground(processJob);
    }

    private void measureFileSize() {
        // File.length returns 0 when the file does not exist, so a missing output is recorded with
        // size 0.
        File file = new File(request.outputPath);
        fileSize = file.length();
    }

    private boolean isConvertRequest() {
        return convertRequest != null;
    }

    private boolean isCutVideoRequest() {
        return cutVideoRequest != null;
    }

    private Media buildConvertParams() {
        // The codec is stored as the mime type, the duration comes from the request rather than
        // the file, and the timestamp is the moment the record is built.
        Media mediaItem = new Media();
        mediaItem.path = convertRequest.outputPath;
        mediaItem.title = convertRequest.title;
        mediaItem.mimeType = convertRequest.codec;
        mediaItem.size = fileSize;
        mediaItem.duration = convertRequest.durationMs;
        mediaItem.timestamp = System.currentTimeMillis();
        return mediaItem;
    }

    private Audio buildPreviewAudio() {
        Audio audio = new Audio(
                "",
                cutAudioRequest.outputPath,
                cutAudioRequest.songTitle,
                cutAudioRequest.artistName,
                cutAudioRequest.albumName,
                cutAudioRequest.durationMs,
                fileSize,
                cutAudioRequest.format);
        // The modification date is set to now, since the file was just written by the job.
        audio.dateModified = System.currentTimeMillis();
        return audio;
    }

    private CutVideo buildCutVideoParams() {
        CutVideo video = new CutVideo();
        // The request title becomes the stored file name and the timestamp is the moment of
        // storing.
        video.fullPath = cutVideoRequest.outputPath;
        video.filename = cutVideoRequest.title;
        video.timestamp = System.currentTimeMillis();
        return video;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        openButton.setOnClickListener(this::onOpenClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        ringtoneButton.setOnClickListener(this::onRingtoneClicked);
        playPauseButton.setOnClickListener(this::onPlayPauseClicked);
        previewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the playback listener also land here; without this check
                // every playback tick would seek the player to its own position.
                if (!fromUser) return;
                if (player != null && player.isPrepared()) {
                    boolean wasPlaying = player.isPlaying();
                    // Playback pauses around the seek and resumes only if it was running before.
                    player.pause();
                    // progress is 0..1000
                    int targetMs = (int) ((progress * request.durationMs) / 1000L);
                    player.seekTo(targetMs);
                    if (wasPlaying) player.play();
                    updatePreviewTime(targetMs);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        homeButton.setOnClickListener(this::onHomeClicked);
    }

    private void onBackClicked(View view) {
        if (!finished) {
            showCancelDialog();
        } else {
            // Calls the superclass directly, because this class's onBackPressed would only show
            // the cancel dialog again.
            super.onBackPressed();
        }
    }

    private void onCancelClicked(View view) {
        showCancelDialog();
    }

    private void onOpenClicked(View view) {
        // The last argument is true for audio outputs and false for a cut video.
        MediaActions.openMedia(this, request.outputPath, !isCutVideoRequest());
    }

    private void onShareClicked(View view) {
        MediaActions.shareMedia(this, request.outputPath);
    }

    private void onRingtoneClicked(View view) {
        boolean success = MediaActions.setAsRingtone(this, request.outputPath, request.durationMs);
        // Only success is reported; a failed ringtone change shows nothing.
        if (success) {
            Toast.makeText(getApplicationContext(), getText(R.string.set_ringtone_success), Toast.LENGTH_SHORT).show();
        }
    }

    private void onPlayPauseClicked(View view) {
        togglePlayback();
    }

    private void onHomeClicked(View view) {
        Intent intent = new Intent(this, VMMainActivity.class);
        // If the main screen is already in the task, the activities above it, this one included,
        // are finished instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showCancelDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.cancel_dialog_message).setTitle(R.string.cancel_dialog_title);
        dialogBuilder.setPositiveButton(R.string.dialog_yes, this::onCancelConfirmed);
        dialogBuilder.setNegativeButton(R.string.dialog_no, VMProcessActivity::dismissDialog);
        dialogBuilder.create().show();
    }

    private void showErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.error_convert_dialog_message).setTitle(R.string.error_convert_title);
        dialogBuilder.setPositiveButton(R.string.dialog_ok, this::onErrorConfirmed);
        dialogBuilder.create().show();
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // Jobs are cancelled before leaving; super.onBackPressed skips this class's override,
        // which would reopen the dialog while finished is false.
        cancelJobs();
        super.onBackPressed();
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onErrorConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The failed job is not cancelled here; the screen just closes through the superclass,
        // bypassing the cancel dialog.
        super.onBackPressed();
    }

    private void cancelJobs() {
        // Cancels every job tagged with the process job group, not only the one this screen
        // queued; the result is just logged.
        VApplication.getInstance().getJobManager().cancelJobsInBackground(VMProcessActivity::logCancelResult, TagConstraint.ANY, FFmpegProcessJob.GROUP_ID);
    }

    private static void logCancelResult(CancelResult cancelResult) {
        LogUtil.verbose("JOBS", "cancel : " + cancelResult.toString());
    }

    private void showResultViews(boolean showPlayer) {
        // INVISIBLE keeps the cancel button's space in the layout, while the progress section is
        // removed entirely with GONE.
        cancelButton.setVisibility(View.INVISIBLE);
        shareSection.setVisibility(View.VISIBLE);
        progressSection.setVisibility(View.GONE);
        playerSection.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
    }

    private void startProgressTracking() {
        // The player is created once and reused; later calls only load the output file again.
        if (player == null) {
            player = new AudioPlayer();
        }
        player.load(request.outputPath, new AudioPlayer.PlaybackListener() {
            @Override public void onPrepared() {}
            @Override public void onStopped() {}
            @Override public void onCompletion() {
                // On completion the seek bar, time text and button icon go back to their starting
                // state so playback can begin again from zero.
                previewSeekBar.setProgress(0);
                updatePreviewTime(0);
                playPauseButton.setImageResource(R.drawable.c4);
            }

            @Override public void onProgress(int currentPosition, int totalDuration) {
                // Guards the division below when the duration is not yet known.
                if (totalDuration <= 0) return;
                // Scales to the seek bar's 0 to 1000 range in long arithmetic, so long positions
                // cannot overflow an int; 30000 ms of 120000 ms gives 250.
                int p = (int) ((currentPosition * 1000L) / totalDuration);
                previewSeekBar.setProgress(p);
                updatePreviewTime(currentPosition);
            }
        });
    }

    private void updatePreviewTime(int currentMs) {
        // Shows "current/total", with the total taken from the request's durationMs rather than
        // from the player.
        String text = TimeFormatter.format(currentMs) + "/" + TimeFormatter.format(request.durationMs);
        previewTimeText.setText(text);
    }

    private void togglePlayback() {
        // Assumes the player exists, which only holds once the completion event has loaded it; the
        // button sits in the player section shown at that point.
        if (player.isPlaying()) {
            player.pause();
            playPauseButton.setImageResource(R.drawable.c4);
        } else {
            player.play();
            playPauseButton.setImageResource(R.drawable.c3);
        }
    }
}
