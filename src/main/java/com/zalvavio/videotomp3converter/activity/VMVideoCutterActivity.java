/*
 * Plays the video named by the "FilePath" intent extra in ExoPlayer, lets the user pick a start
 * and end time, and queues a cut job for that range. onCreate binds the views, builds the player
 * and reads the extras. onResume then prepares the player, and the first READY state reads the
 * duration and sets the range to the whole video. Trimmer callbacks and four step buttons change
 * startPosition and endPosition in milliseconds, while the trimmer itself works on a 0..1000
 * progress scale. One Handler runs both the progress refresh during playback and the step buttons'
 * auto-repeat. The confirm dialog sets the output name and mode, submits a CutVideoRequest to
 * JobManager and opens VMProcessActivity.
 */
package com.zalvavio.videotomp3converter.activity;

import app.binding.VideoTrimmerBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.Player;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.job.CutVideoRequest;
import com.zalvavio.videotomp3converter.widget.VideoTrimmerView;

import app.media2.DurationFormatter;
import app.media2.TimeFormatter;

import jobs.JobManager;

import java.io.File;
import java.lang.ref.WeakReference;

import com.google.android.exoplayer2.audio.AudioAttributes;

import base.BaseActivity;

public class VMVideoCutterActivity extends BaseActivity {

    /**
     * The only message what-code PlaybackHandler reacts to; any other message is ignored.
     */
    private static final int UPDATE_PROGRESS_MESSAGE_ID = 1234;
    /**
     * Delay in milliseconds between auto-repeated steps while a step button is held; each step
     * moves a position by 100 ms.
     */
    private static final int STEP_DELAY = 100;

    private VideoTrimmerBinding binding;

    private StyledPlayerView playerView;
    protected SimpleExoPlayer player;
    private View playButton;
    private ImageView playIcon;
    private VideoTrimmerView trimmerView;

    private String filePath;
    private String outputFileName;
    private String fileExtension;

    private String cacheDirPath;

    protected WeakReference<androidx.appcompat.app.AlertDialog> confirmDialogRef;

    /**
     * Trim start in milliseconds, kept between 0 and endPosition by the step methods.
     */
    private long startPosition = 0;
    private long endPosition = 0;
    /**
     * Last position sent to the player or computed from the trimmer, shown by updateSeekLabel.
     */
    private long seekPosition = 0;
    /**
     * Stays 0 until the player first reports READY and is reset to 0 in onDestroy;
     * updateTrimmerRange does nothing while it is 0.
     */
    private long videoDuration = 0;
    /**
     * 0 when the fast-convert radio button was checked, 1 otherwise; submitCutRequest passes it as
     * outputWidth.
     */
    private int convertMode = 0;

    /**
     * True from preparePlayer until the first READY callback, so duration and range are set only
     * once per preparation.
     */
    protected boolean preparing;

    /**
     * Shared by the progress loop and the four step repeats, so removeCallbacksAndMessages(null)
     * on a button release stops both.
     */
    private final Handler handler = new PlaybackHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * reachable; a message arriving after it is collected does nothing.
     */
    private static class PlaybackHandler extends Handler {

        private final WeakReference<VMVideoCutterActivity> activityRef;

        PlaybackHandler(VMVideoCutterActivity activity) {
            activityRef = new WeakReference<VMVideoCutterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != UPDATE_PROGRESS_MESSAGE_ID) {
                return;
            }

            VMVideoCutterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.updatePlaybackProgress();

            // Re-posts itself about every 33 ms only while playing; once playback stops the loop
            // ends until sendUpdateMessage starts it again.
            if (activity.playerView != null && activity.isPlaying()) {
                sendMessageDelayed(obtainMessage(UPDATE_PROGRESS_MESSAGE_ID), 33);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is created before bindViews(), which reads every view from it.
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_video_cutter);

        bindViews();
        initPlayer();
        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayerAndIcon();
    }

    @Override
    public void onPause() {
        // Playback is paused before the superclass handles the pause.
        pausePlayback();

        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume; preparePlayer's own guard keeps a second resume from reloading the
        // video.
        preparePlayer();

        super.onResume();
    }

    /**
     * Always 0; submitCutRequest stores it as outputHeight.
     */
    private int getOutputType() {
        return 0;
    }

    /**
     * Holding a step button works as auto-repeat. ACTION_DOWN takes one step, and that step
     * re-posts itself every STEP_DELAY. ACTION_UP restores the idle background level, cancels all
     * pending handler work, sends a new progress update and seeks to the new start.
     */
    private boolean onStartDecrementTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                stepStartBackward();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Back to the released level.
                binding.startButtonsLayout.getBackground().setLevel(1);
                binding.startTimeText.setText(TimeFormatter.format(startPosition));

                // Cancel message; the progress update is sent again and repeats while playing.
                handler.removeCallbacksAndMessages(null);
                sendUpdateMessage();

                // Moves the preview to the new start so the frame shown matches the chosen start.
                seekPlayerTo((int)startPosition);
                // The touch listener returns true and consumes the event, so the click is reported
                // here instead.
                view.performClick();
            }
            break;
        }
        return true;
    }

    private boolean onStartIncrementTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                stepStartForward();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Back to the released level.
                binding.startButtonsLayout.getBackground().setLevel(1);
                binding.startTimeText.setText(TimeFormatter.format(startPosition));

                // Cancel message; the progress update is sent again and repeats while playing.
                handler.removeCallbacksAndMessages(null);
                sendUpdateMessage();

                seekPlayerTo((int) startPosition);
                view.performClick();
            }
            break;
        }
        return true;
    }

    /**
     * Same pattern as the start buttons, but releasing an end button does not seek the player.
     */
    private boolean onEndDecrementTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                stepEndBackward();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Back to the released level.
                binding.endButtonsLayout.getBackground().setLevel(1);
                binding.endTimeText.setText(TimeFormatter.format(endPosition));

                // Cancel message; the progress update is sent again and repeats while playing.
                handler.removeCallbacksAndMessages(null);
                sendUpdateMessage();

                view.performClick();
            }
            break;
        }
        return true;
    }

    private boolean onEndIncrementTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                stepEndForward();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Back to the released level.
                binding.endButtonsLayout.getBackground().setLevel(1);
                binding.endTimeText.setText(TimeFormatter.format(endPosition));

                // Cancel message; the progress update is sent again and repeats while playing.
                handler.removeCallbacksAndMessages(null);
                sendUpdateMessage();

                view.performClick();
            }
            break;
        }
        return true;
    }

    private void onBackButtonClick(final View view) {
        onBackPressed();
    }

    /**
     * Starting playback also restarts the progress loop; pausing needs no cancel, because the loop
     * stops at its next tick once isPlaying() is false.
     */
    private void onPlayButtonClick(final View view) {
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
            sendUpdateMessage();
        }
    }

    private void onCutButtonClick(final View view) {
        showConfirmDialog();
    }

    private static void dismissDialog(final androidx.appcompat.app.AlertDialog dialog, final View v) {
        dialog.dismiss();
    }

    /**
     * Runs from the dialog's convert button; the request is submitted before the dialog is
     * dismissed.
     */
    private void onConfirmConvert(final TextInputEditText textInputEditText, final androidx.appcompat.app.AlertDialog dialog, final View v) {

        // Get output filename.
        if (textInputEditText != null) {
            final String filename = textInputEditText.getText().toString();
            // An empty field keeps the previous name, which is at first the input file's name
            // without its extension.
            if (filename.length() > 0) {
                outputFileName = filename;
            }
        }

        RadioGroup radioGroup = dialog.findViewById(R.id.convert_mode);
        if (radioGroup != null) {
            // Any checked id other than the fast button gives 1, including no selection.
            convertMode = radioGroup.getCheckedRadioButtonId() == R.id.radio_fast_convert_btn ? 0 : 1;
        }

        startConvertAndOpenProcess();

        dialog.dismiss();
    }

    private void setupDialogViews() {
        // The dialog is held weakly, so it must still be reachable here for its buttons to be
        // wired.
        if (confirmDialogRef != null && confirmDialogRef.get() != null) {

            final androidx.appcompat.app.AlertDialog dialog = confirmDialogRef.get();
            TextInputEditText textInputEditText = dialog.findViewById(R.id.output_filename);
            if (textInputEditText != null) {
                textInputEditText.setText(outputFileName);
                // Puts the cursor after the prefilled name.
                textInputEditText.setSelection(outputFileName.length());
            }

            View view = dialog.findViewById(R.id.cancel_btn);
            if (view != null) {
                view.setOnClickListener(v -> dismissDialog(dialog, v));
            }

            view = dialog.findViewById(R.id.convert_btn);
            if (view != null) {
                view.setOnClickListener(v -> onConfirmConvert(textInputEditText, dialog, v));
            }

        }
    }

    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        // The second argument lets the player handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        playerView.setPlayer(player);
    }

    private void preparePlayer() {
        // Skipped while the player is loading or already holds the video, so a resume does not
        // set the media item again and the chosen range stays.
        if (isPlayerLoading() || player.getMediaItemCount() > 0) {
            return;
        }

        // filePath comes from readIntentExtras, which onCreate runs before the first onResume.
        final Uri uri = Uri.parse(filePath);
        final MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (preparing && playbackState == Player.STATE_READY) {
                    videoDuration = player.getDuration();
                    if (videoDuration > 0) {
                        // Minimum range of one second on the trimmer's 0..1000 scale; for example,
                        // a 50000 ms video gives 1000*1000/50000 = 20.
                        trimmerView.setMinDuration(1000 * 1000 / videoDuration);
                    }
                    // Resets the range to the whole video on each new preparation.
                    initTrimRange();
                    preparing = false;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean enabled) {
            }
        });
        // Set before player.prepare() starts preparing, so the first ready callback is recognised.
        preparing = true;

        player.prepare();
        // The trimmer is given the same URI as the player.
        trimmerView.setVideoURI(uri);
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        String path = intent.getStringExtra("FilePath");
        // Without the extra, filePath, outputFileName and fileExtension stay null.
        if (path != null) {
            filePath = path;
            outputFileName = DurationFormatter.getNameWithoutExtension(filePath);
            fileExtension = DurationFormatter.getExtension(filePath);
        }
    }

    private void bindViews() {
        playerView = binding.playerView;
        playIcon = binding.playIcon;
        playButton = binding.playButton;

        trimmerView = binding.videoTrimmer;
        trimmerView.setSeekListener(new VideoTrimmerView.SeekListener() {
            @Override
            public void onEndChanged(long progress, long max, boolean isStart) {
                // Maps trimmer progress to milliseconds; for example, progress 250 of max 1000 on
                // a 60000 ms video gives 15000.
                endPosition = videoDuration * progress / max;
                // Passing false updates the labels without seeking to the end; the seek happens
                // only through onTrimSeek when isStart is false.
                updateEndLabel(false);

                if (!isStart) {
                    onTrimSeek(progress, max, true, true);
                }
            }

            @Override
            public void onProgressSeek(long progress, long max, boolean isStart) {
                // Always moves the trimmer's progress mark, but seeks the player only when isStart
                // is false.
                onTrimSeek(progress, max, !isStart, true);
            }

            @Override
            public void onStartChanged(long progress, long max, boolean isStart) {
                startPosition = videoDuration * progress / max;
                // Passing true seeks the player to the new start on every call; when isStart is
                // false, onTrimSeek seeks once more to the same position.
                updateStartLabel(true);

                if (!isStart) {
                    onTrimSeek(progress, max, true, true);
                }
            }
        });

        // Set default level for buttons.
        ((LevelListDrawable) binding.startButtonsLayout.getBackground()).setLevel(1);
        ((LevelListDrawable) binding.endButtonsLayout.getBackground()).setLevel(1);

        binding.startDecreaseBtn.setOnTouchListener((view, motionEvent) -> {
            return onStartDecrementTouch(view, motionEvent);
        });

        binding.startIncreaseBtn.setOnTouchListener((view, motionEvent) -> {
            return onStartIncrementTouch(view, motionEvent);
        });

        binding.endDecreaseBtn.setOnTouchListener((view, motionEvent) -> {
            return onEndDecrementTouch(view, motionEvent);
        });

        binding.endIncreaseBtn.setOnTouchListener((view, motionEvent) -> {
            return onEndIncrementTouch(view, motionEvent);
        });

        binding.toolbar.backButton.setOnClickListener((View view) -> onBackButtonClick(view));

        playButton.setOnClickListener(view -> onPlayButtonClick(view));

        binding.toolbar.confirmButton.setOnClickListener(view -> onCutButtonClick(view));
    }

    /**
     * Called from the first READY callback. At this point videoDuration - startPosition equals
     * endPosition, so the duration label shows the full length.
     */
    private void initTrimRange() {
        startPosition = 0;
        endPosition = videoDuration;

        binding.durationText.setText(TimeFormatter.format(videoDuration - startPosition));
        binding.startTimeText.setText(TimeFormatter.format(startPosition));
        binding.endTimeText.setText(TimeFormatter.format(endPosition));
    }

    private void stepEndBackward() {
        // End never goes below start; for example, start 2000 and end 2050 gives end 2000, and the
        // repeat stops because end is no longer after start.
        if (endPosition < startPosition + 100) {
            endPosition = startPosition;
        } else {
            endPosition -= 100;
        }

        // Button state
        binding.endButtonsLayout.getBackground().setLevel(2);
        binding.endTimeText.setText(TimeFormatter.format(endPosition));
        updateDurationLabel();
        updateTrimmerRange();

        if (endPosition > startPosition) {
            repeatStepEndBackward();
        }
    }

    private void stepStartBackward() {
        // Start is clamped at 0, for example 60 becomes 0, and the repeat stops there.
        if (startPosition < 100) {
            startPosition = 0;
        } else {
            startPosition -= 100;
        }

        // Button state
        binding.startButtonsLayout.getBackground().setLevel(2);
        binding.startTimeText.setText(TimeFormatter.format(startPosition));
        updateDurationLabel();
        updateTrimmerRange();

        if (startPosition > 0) {
            repeatStepStartBackward();
        }
    }

    private void stepEndForward() {
        // End is clamped at videoDuration; before the player is ready that is 0, so end becomes 0.
        if (endPosition > videoDuration - 100) {
            endPosition = videoDuration;
        } else {
            endPosition += 100;
        }

        // Button state
        binding.endButtonsLayout.getBackground().setLevel(3);
        binding.endTimeText.setText(TimeFormatter.format(endPosition));
        updateDurationLabel();
        updateTrimmerRange();

        if (endPosition < videoDuration) {
            repeatStepEndForward();
        }
    }

    private void stepStartForward() {
        // Start never goes past end. For example, end 3000 and start 2950 gives start 3000, and
        // the repeat stops because start is no longer before end.
        if (startPosition > endPosition - 100) {
            startPosition = endPosition;
        } else {
            startPosition += 100;
        }

        // Button state
        binding.startButtonsLayout.getBackground().setLevel(3);
        binding.startTimeText.setText(TimeFormatter.format(startPosition));
        updateDurationLabel();
        updateTrimmerRange();

        if (startPosition < endPosition) {
            repeatStepStartForward();
        }
    }

    private void repeatStepEndBackward() {
        // Each repeat re-runs the step, which posts the next repeat until a bound is reached or
        // the release clears the handler.
        handler.postDelayed(() -> stepEndBackward(), STEP_DELAY);
    }

    private void repeatStepStartBackward() {
        handler.postDelayed(() -> stepStartBackward(), STEP_DELAY);
    }

    private void repeatStepEndForward() {
        handler.postDelayed(() -> stepEndForward(), STEP_DELAY);
    }

    private void repeatStepStartForward() {
        handler.postDelayed(() -> stepStartForward(), STEP_DELAY);
    }

    private boolean isPlaying() {
        return player.isPlaying();
    }

    private boolean isPlayerLoading() {
        return player.isLoading();
    }

    private void showConfirmDialog() {
        // setupDialogViews runs only after show(), once the dialog's layout views can be found.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.DarkDialogTheme);
        builder.setView(R.layout.dialog_video_trim_confirm);
        builder.setCancelable(true);
        builder.setTitle(R.string.bu);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        confirmDialogRef = new WeakReference<>(dialog);

        setupDialogViews();
    }

    private void resetDuration() {
        videoDuration = 0;
    }

    private void releasePlayerAndIcon() {
        // Releases the player only when views were bound; the duration is reset either way.
        if (playerView != null) {
            player.release();
        }

        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }

        resetDuration();
    }

    private void pausePlayback() {
        player.pause();
        playIcon.setVisibility(View.VISIBLE);
    }

    private void resumePlayback() {
        player.play();
        playIcon.setVisibility(View.GONE);
    }

    private void sendUpdateMessage() {
        handler.sendEmptyMessage(UPDATE_PROGRESS_MESSAGE_ID);
    }

    private void updatePlaybackProgress() {
        if (playerView == null) {
            return;
        }

        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();

        if (trimmerView != null && duration > 0) {
            // Converts playback time to the trimmer scale; for example, 15000 ms of 60000 ms gives
            // 250.
            long position = (long) (currentPosition * 1000f / duration);
            Log.d("SEEK", "playback : " + currentPosition + ", progress: " + position);

            trimmerView.setProgress((int) position);
        }

        // Skipped while the duration is unknown, so the label does not show a position before the
        // player is ready.
        if (binding.currentTimeText != null && duration > 0) {
            binding.currentTimeText.setText(TimeFormatter.format(currentPosition));
        }
    }

    private void onTrimSeek(long progress, long max, boolean seekPlayer, boolean updateTrimmer) {
        // Float math turns progress back into milliseconds; for example, progress 500 of 1000 on a
        // 60000 ms video gives 30000.
        seekPosition = (long) (videoDuration * (float) progress / max);

        Log.d("SEEK", "user : " + seekPosition + ", progress: " + progress);
        if (seekPlayer) {
            seekPlayerTo((int) seekPosition);
        }
        updateSeekLabel();
        if (updateTrimmer) {
            trimmerView.setProgress(progress);
        }
    }

    /**
     * When isStart is true the player is moved to the new start; bindViews always passes true.
     */
    private void updateStartLabel(boolean isStart) {
        binding.startTimeText.setText(TimeFormatter.format(startPosition));
        if (isStart) {
            seekPlayerTo((int) startPosition);
        }
        updateDurationLabel();
    }

    private void updateDurationLabel() {
        binding.durationText.setText(TimeFormatter.format(endPosition - startPosition));
    }

    /**
     * bindViews passes false here, so moving the end does not seek to the end.
     */
    private void updateEndLabel(boolean isStart) {
        binding.endTimeText.setText(TimeFormatter.format(endPosition));
        if (isStart) {
            seekPlayerTo((int) endPosition);
        }
        updateDurationLabel();
    }

    /**
     * Cached after the first success; if no external cache dir is available the field stays null
     * and the lookup runs again on the next call.
     */
    private String getCacheDirPath() {
        if (cacheDirPath == null) {
            final File fileCacheDir = getActivityContext().getExternalCacheDir();
            if (fileCacheDir != null) {
                cacheDirPath = fileCacheDir.getAbsolutePath();
            }
        }
        return cacheDirPath;
    }

    private Context getActivityContext() {
        return this;
    }

    private String getOutputFileName() {
        return outputFileName;
    }

    private String buildOutputPath(String outputFileName) {
        // The output goes into the external cache dir, named outputFileName + "." + fileExtension,
        // so it keeps the input's extension.
        return getCacheDirPath() + "/" + buildOutputName(outputFileName);
    }

    private String buildOutputName(String outputFileName) {
        return outputFileName + "." + fileExtension;
    }

    private void startConvertAndOpenProcess() {
        submitCutRequest();
        Intent intent = new Intent(VMVideoCutterActivity.this, VMProcessActivity.class);
        startActivity(intent);
    }

    private void submitCutRequest() {
        CutVideoRequest request = new CutVideoRequest();
        // The request carries the full duration from the player and the chosen range in
        // milliseconds from startPosition and endPosition.
        request.durationMs = player.getDuration();
        request.outputHeight = getOutputType();
        request.outputWidth = convertMode;
        request.inputPath = filePath;
        request.outputPath = buildOutputPath(getOutputFileName());
        request.title = buildOutputName(getOutputFileName());
        request.startMs = startPosition;
        request.endMs = endPosition;
        // The job is queued on the JobManager singleton; startConvertAndOpenProcess opens
        // VMProcessActivity after this returns.
        JobManager.getInstance().addRequest(request);
    }

    private void seekPlayerTo(int seekPosition) {
        // Recording the target here lets updateSeekLabel show it right away.
        this.seekPosition = seekPosition;
        player.seekTo(seekPosition);
    }

    private void updateSeekLabel() {
        binding.currentTimeText.setText(TimeFormatter.format(seekPosition));
    }

    private void updateTrimmerRange() {
        if (videoDuration <= 0) {
            return;
        }

        // Converts milliseconds to the trimmer's 0..1000 scale; for example, start 15000 and end
        // 60000 of 60000 give 250 and 1000.
        long leftProgress = startPosition * 1000 / videoDuration;
        long rightProgress = endPosition * 1000 / videoDuration;

        trimmerView.setRangeValues(leftProgress, rightProgress);
    }
}
