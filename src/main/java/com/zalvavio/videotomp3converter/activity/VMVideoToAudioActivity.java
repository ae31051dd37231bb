/*
 * Previews the video whose path arrives in the "FilePath" intent extra, lets the user choose
 * output format, bitrate, file name and tags, then queues a conversion request with JobManager and
 * opens VMProcessActivity. onCreate binds views, builds the ExoPlayer, wires listeners and reads
 * the path. Each onResume reloads the source and sets startPending, and the first STATE_READY
 * afterwards rewinds, matches the spinners to the source audio codec and fills in the output name.
 * While the player plays, a Handler loop refreshes the seek bar and time code. onPause pauses,
 * onStop stops and resets the UI, and onDestroy releases the player.
 */
package com.zalvavio.videotomp3converter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import app.media2.ExtractAudioCommand;
import app.media2.TimeFormatter;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.job.ConvertVideoToAudioRequest;

import jobs.JobManager;

import java.io.File;
import java.lang.ref.WeakReference;

import base.BaseActivity;

public class VMVideoToAudioActivity extends BaseActivity {

	private PlayerView playerView;
	private SeekBar seekBar;
	private TextView timeCodeView;
	private ImageView playPauseButton;
	private TextView convertButton;
	private ImageView backButton;
	private TextView tagButton;
	private Spinner formatSpinner;
	private Spinner bitrateSpinner;
	private EditText outputFileName;

	protected SimpleExoPlayer player;
	/**
	 * The handler holds the activity only through a WeakReference, so queued progress messages do
	 * not keep a finished activity reachable.
	 */
	private final Handler progressHandler = new ProgressHandler(this);

	private String filePath;
	private String cacheDirPath;

	/**
	 * Set by prepareSource and cleared on the first STATE_READY, so the one-time setup runs once
	 * per preparation and not after every seek.
	 */
	private boolean startPending;

	// Refreshes the progress roughly every 33 ms while the player is playing.
	private static class ProgressHandler extends Handler {
		private final WeakReference<VMVideoToAudioActivity> activityRef;

		public ProgressHandler(VMVideoToAudioActivity activity) {
			super();
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The loop reposts itself only while playing, so it ends on pause or end of media and
			// must be restarted through requestProgressUpdate.
			if (msg.what != 1234) {
				return;
			}

			VMVideoToAudioActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			activity.updateProgress();

			BasePlayer player = activity.player;
			if (player != null && player.isPlaying()) {
				sendMessageDelayed(obtainMessage(1234), 33);
			}
		}
	}

	private void pausePlayback() {
		player.pause();
		playPauseButton.setImageResource(R.drawable.button_play);
	}

	private void startPlayback() {
		player.play();
		playPauseButton.setImageResource(R.drawable.button_pause);
	}

	/**
	 * Used both when playback ends and when a freshly prepared source first becomes ready, leaving
	 * the player paused at position 0 with the play icon shown.
	 */
	private void onPlaybackStopped() {
		rewindToStart();
		updateProgress();
	}

	private String fileNameWithoutExtension(String location){
		// Example: "/sdcard/Movies/clip.mp4" gives end 19 and start 14, so the result is "clip". A
		// dot before the last slash, as in "/a.b/file", makes end the full length, giving "file".
		// With no slash, start is -1 and the name starts at index 0.
		int end = location.lastIndexOf(".");
		int start = location.lastIndexOf("/");
		if (end <= start) {
			end = location.length();
		}
		return location.substring(start+1, end);
	}

	private String buildOutputPath(int format, String fileBaseName) {
		return getCacheDirPath() + "/" + withFormatExtension(format, fileBaseName);
	}

	private String withFormatExtension(int format, String fileBaseName) {
		// The cases follow the format spinner positions: 0 gets ".mp3", 1 and 2 get ".m4a", and
		// any other value gets no extension.
		switch (format) {
			case 0:
				return fileBaseName + ".mp3";
			case 1:
			case 2:
				return fileBaseName + ".m4a";
			default:
				return fileBaseName;
		}
	}

	private String tagTitle ;
	private String tagArtist;
	private String tagAlbum;
	private int genreIndex = -1;
	protected WeakReference<AlertDialog> tagDialog;

	/**
	 * Values in bits per second, read by nearestBitrateIndex and matched by position to the
	 * bitrate spinner entries.
	 */
	int[] bitrates = {64000, 128000, 192000, 256000, 320000};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_to_audio);
		bindViews();
		initPlayer();
		setupListeners();
		readFilePathExtra();
	}

	private void bindViews() {
		playerView = findViewById(R.id.video_view);
		seekBar = findViewById(R.id.seeker);
		timeCodeView = findViewById(R.id.time_code);
		playPauseButton = findViewById(R.id.button_play_pause);
		convertButton = findViewById(R.id.convert_button);
		backButton = findViewById(R.id.back_btn);
		outputFileName = findViewById(R.id.output_filename);
		tagButton = findViewById(R.id.tag_btn);
		setupSpinners();
	}

	private void setupSpinners() {
		formatSpinner = findViewById(R.id.spinner_audio_format);
		ArrayAdapter<CharSequence> formatAdapter = ArrayAdapter.createFromResource(this, R.array.audio_format_array, android.R.layout.simple_spinner_item);
		formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(formatAdapter);
		bitrateSpinner = findViewById(R.id.spinner_audio_bitrate);
		ArrayAdapter<CharSequence> bitrateAdapter = ArrayAdapter.createFromResource(this, R.array.audio_bitrate_array, android.R.layout.simple_spinner_item);
		bitrateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bitrateSpinner.setAdapter(bitrateAdapter);
	}

	private void setupListeners() {
		convertButton.setOnClickListener(this::onConvertClicked);
		backButton.setOnClickListener(this::onBackClicked);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (player == null || !fromUser) {
					return;
				}
				boolean isPlaying = player.isPlaying();
				player.pause();
				// The seek bar works in thousandths of the duration, as written by updateProgress.
				// For example, progress 250 of a 60000 ms video seeks to 15000 ms. Playback is
				// paused for the seek and resumed, with the polling restarted, only if it was
				// playing before.
				long newPos = (progress * player.getDuration()) / 1000L;
				player.seekTo(newPos);
				if (isPlaying) {
					player.play();
					requestProgressUpdate();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		playPauseButton.setOnClickListener(this::onPlayPauseClicked);
		player.addListener(new Player.Listener() {
			@Override
			public void onPlaybackStateChanged(int playbackState) {
				// STATE_READY also fires after seeks and rebuffering, which is why the setup is
				// guarded by startPending.
				if (playbackState == Player.STATE_READY) {
					if (startPending) {
						onPlaybackStopped();
						syncFormatSelection();
						fillOutputFileName();
						startPending = false;
					}
				} else if (playbackState == Player.STATE_ENDED) {
					onPlaybackStopped();
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				showPreviewError();
			}

		});
		formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (bitrateSpinner == null) {
					return;
				}
				// Position 2 is also the format syncFormatSelection picks for an mp4a source.
				bitrateSpinner.setEnabled(i != 2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		tagButton.setOnClickListener(this::onTagClicked);
	}

	private void initPlayer() {
		player = new SimpleExoPlayer.Builder(this)
				.build();
		player.setAudioAttributes(AudioAttributes.DEFAULT, true);
		// Playback would start at once, but the first ready callback pauses and rewinds through
		// onPlaybackStopped.
		player.setPlayWhenReady(true);
		playerView.setPlayer(player);
	}

	private boolean isPlaying() {
		return player.isPlaying();
	}

	private String getCacheDirPath() {
		// The path is cached once it is found. While getExternalCacheDir returns null the field
		// stays null and the lookup is tried again on the next call.
		if (cacheDirPath == null) {
			File path = getExternalCacheDir();
			if (path != null) {
				cacheDirPath = path.getAbsolutePath();
			}
		}
		return cacheDirPath;
	}

	// Action Handle
	private void onPlayPauseClicked(View v) {
		if (isPlaying()) {
			pausePlayback();
		} else {
			startPlayback();
		}
		requestProgressUpdate();
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	private void onConvertClicked(View view) {
		// The request is queued before VMProcessActivity starts.
		submitConversion();
		Intent intent = new Intent(this, VMProcessActivity.class);
		startActivity(intent);
	}

	private void submitConversion() {
		ConvertVideoToAudioRequest request = new ConvertVideoToAudioRequest();
		// For an ArrayAdapter the item id equals the position, so format and bitrate hold spinner
		// positions. The bitrate position is turned into the codec label.
		request.format = (int) formatSpinner.getSelectedItemId();
		request.bitrate = (int) bitrateSpinner.getSelectedItemId();
		request.codec = ExtractAudioCommand.getBitrateLabel(request.bitrate);
		request.durationMs = player.getDuration();
		request.inputPath = filePath;
		// The output name is read twice, once for the path and once for the title. Both use the
		// same text field, falling back to the source name when it is empty.
		request.outputPath = buildOutputPath(request.format, getOutputName());
		request.title = withFormatExtension(request.format, getOutputName());
		request.songTitle = tagTitle;
		request.artistName = tagArtist;
		request.albumName = tagAlbum;
		request.genreIndex = genreIndex;
		JobManager.getInstance().addRequest(request);
	}

	private void onTagClicked(View v) {
		showTagDialog();
	}

	private static void onTagDialogCancel(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void onTagDialogConfirm(DialogInterface dialog, int which) {
		saveTagFields();
		dialog.dismiss();
	}

	private void onPreviewErrorConfirm(DialogInterface dialog, int which) {
		dialog.dismiss();
		onBackPressed();
	}

	// Data Handle

	private void prepareSource() {
		// Resets the UI and player first. startPending is set before prepare so the coming
		// STATE_READY sees it.
		stopPlayback();
		MediaItem source = MediaItem.fromUri(Uri.parse(filePath));
		player.setMediaItem(source);
		startPending = true;
		player.prepare();
	}

	private void readFilePathExtra() {
		String file = getIntent().getStringExtra("FilePath");
		// Without the extra, filePath keeps its earlier value.
		if (file != null) {
			filePath = file;
		}
	}

	// UI Handle
	private void updateProgress() {
		if (player == null) {
			return;
		}
		long current = player.getCurrentPosition();
		long duration = player.getDuration();
		// The duration > 0 check avoids division by zero while the duration is unknown. Example:
		// 30000 ms into 120000 ms gives progress 250.
		if (seekBar != null && duration > 0) {
			seekBar.setProgress((int) (1000L * current / duration));
		}

		if (timeCodeView != null && duration > 0) {
			timeCodeView.setText(String.format("%s/%s", TimeFormatter.formatTime(current), TimeFormatter.formatTime(duration)));
		}
	}

	private void stopPlayback() {
		if (player != null) {
			player.stop();
		}
		if (playPauseButton != null) {
			playPauseButton.setImageResource(R.drawable.button_play);
		}
		resetProgress();
	}

	private void rewindToStart() {
		player.pause();
		player.seekTo(0);
		playPauseButton.setImageResource(R.drawable.button_play);
	}

	private void resetProgress() {
		seekBar.setProgress(0);
		timeCodeView.setText(String.format("%s/%s", TimeFormatter.formatTime(0), TimeFormatter.formatTime(0)));
	}

	private void requestProgressUpdate() {
		progressHandler.sendEmptyMessage(1234);
	}

	private void syncFormatSelection() {
		Format format = player.getAudioFormat();
		// The audio format stays null until the tracks are known, and in that case the spinners
		// keep their current choice.
		if (format == null || format.codecs == null) {
			return;
		}
		if (format.codecs.toLowerCase().contains("mp4a")) {
			formatSpinner.setSelection(2);
			// The nearest index is used directly as a bitrate spinner position. This requires
			// the bitrates array to follow the same order as the bitrate spinner entries.
			bitrateSpinner.setSelection(nearestBitrateIndex(format.bitrate));
		} else if (format.codecs.toLowerCase().contains("mp3")) {
			formatSpinner.setSelection(0);
		}
	}

	// Index of the entry in bitrates closest to the given bitrate.
	private int nearestBitrateIndex(long bitrate) {
		// The comparison is strict, so a tie keeps the lower index. Example: 130000 gives deltas
		// 66000 and then 2000 at index 1, so it returns 1. A bitrate of -1 is closest to 64000 and
		// gives 0.
		int bestIndex = 1;
		int bestDelta = Integer.MAX_VALUE;
		for (int i = 0; i < bitrates.length; i++) {
			if (Math.abs(bitrate - bitrates[i]) < bestDelta) {
				bestIndex = i;
				bestDelta = (int) Math.abs(bitrate - bitrates[i]);
			}
		}
		return bestIndex;
	}

	private void fillOutputFileName() {
		String baseName = fileNameWithoutExtension(filePath);
		outputFileName.setText(baseName);
		outputFileName.setSelection(baseName.length());
	}

	private String getOutputName() {
		// An empty field falls back to the source file's base name.
		return outputFileName.getText().toString().isEmpty() ? fileNameWithoutExtension(filePath) : outputFileName.getText().toString();
	}

	private void showTagDialog() {

		// setup the alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(R.layout.dialog_edit_tag);
		builder.setCancelable(true);
		builder.setTitle(R.string.tag);
		builder
				.setNegativeButton(R.string.dialog_cancel, VMVideoToAudioActivity::onTagDialogCancel)
				.setPositiveButton(R.string.dialog_ok, this::onTagDialogConfirm);

		// create and show the alert dialog
		AlertDialog dialog = builder.create();
		dialog.show();
		// The reference lets saveTagFields read this dialog's fields back when the user confirms.
		tagDialog = new WeakReference<>(dialog);

		// Fields are looked up after show(), once the dialog's layout has been inflated. They are
		// prefilled with tags saved earlier.
		TextInputEditText title = dialog.findViewById(R.id.dialog_title);
		title.setText(tagTitle);
		TextInputEditText artist = dialog.findViewById(R.id.dialog_artist);
		artist.setText(tagArtist);
		TextInputEditText album = dialog.findViewById(R.id.dialog_album);
		album.setText(tagAlbum);
		AppCompatSpinner spinner = dialog.findViewById(R.id.dialog_genre);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.genre_array, android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// -1 means no genre was saved yet, so the first entry is shown.
		spinner.setSelection(genreIndex == -1 ? 0 : genreIndex);
	}

	private void showPreviewError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(R.string.error_preview_dialog_message)
				.setTitle(R.string.error_preview_title)
				.setPositiveButton(R.string.dialog_ok, this::onPreviewErrorConfirm);
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	private void saveTagFields() {
		// If the dialog is no longer reachable, the previously saved tags are kept.
		if (tagDialog == null || tagDialog.get() == null) {
			return;
		}
		AlertDialog dialog = tagDialog.get();
		TextInputEditText title = dialog.findViewById(R.id.dialog_title);
		tagTitle = title.getEditableText().toString();
		TextInputEditText artist = dialog.findViewById(R.id.dialog_artist);
		tagArtist = artist.getEditableText().toString();
		TextInputEditText album = dialog.findViewById(R.id.dialog_album);
		tagAlbum = album.getEditableText().toString();
		AppCompatSpinner spinner = dialog.findViewById(R.id.dialog_genre);
		// After the first confirm this holds a spinner position, so it is no longer -1.
		genreIndex = spinner.getSelectedItemPosition();
	}

	@Override
	public void onPause() {
		pausePlayback();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning after onStop reloads the source and again triggers
		// the one-time ready setup from position 0.
		prepareSource();
		super.onResume();
	}

	@Override
	public void onStop() {
		stopPlayback();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The player is not used after release. onStop has already stopped it.
		player.release();
		super.onDestroy();
	}
}
