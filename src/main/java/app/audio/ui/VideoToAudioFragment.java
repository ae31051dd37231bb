/*
 * Lists Media items from VideoToAudioViewModel and offers the same two row actions as the audio
 * browser. A play click opens a preview dialog driven by the AudioPlayer held in player, with the
 * total time taken from media.duration. A menu click stores the row in selectedVideo for a popup
 * with open, share, ringtone and delete choices. The player is created on the first preview and
 * released once the dialog is dismissed. Deletion runs DeleteMediaTask after confirmation,
 * clearing selectedVideo on success.
 */
package app.audio.ui;

import app.binding.VideoToAudioBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.adapter.VideoToAudioAdapter;
import app.listener.AudioMenuListener;
import app.listener.AudioPlayListener;
import app.media2.MediaActions;
import app.media2.TimeFormatter;
import app.mediadb.DeleteMediaTask;
import app.mediadb.Media;
import player.AudioPlayer;
import app.callback.TaskCallback;
import app.viewmodel.VideoToAudioViewModel;

import com.zalvavio.videotomp3converter.R;

import java.util.List;

public class VideoToAudioFragment extends Fragment {
    /**
     * Set in onCreateView, which runs before onActivityCreated reads it.
     */
    VideoToAudioBinding binding;
    /**
     * Nulled by releasePlayer, so each preview after a dismissal creates a new player.
     */
    AudioPlayer player;
    private VideoToAudioAdapter adapter;
    private Media selectedVideo;
    /**
     * Field initializers run during construction, so both listeners exist before onActivityCreated
     * hands them to the adapter.
     */
    private final AudioPlayListener onVideoSelect = new AudioPlayListener() {
        @Override
        public void onMediaSelected(Media video) {
            // Ignores selections below STARTED, so no preview dialog opens while the fragment is
            // stopped.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            showPlayerDialog(video);
        }
    };

    private final AudioMenuListener onVideoMenu = new AudioMenuListener() {
        @Override
        public void onMediaMenu(Media video, View anchor) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            showItemMenu(anchor);
            // Stored after the menu is shown; item clicks arrive later and read it.
            selectedVideo = video;
        }
    };

    private PopupMenu popupMenu;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before observation begins, since the observer submits lists to
        // it.
        adapter = new VideoToAudioAdapter(onVideoSelect,onVideoMenu);
        binding.recyclerView.setAdapter(adapter);
        initViewModel();
    }
    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_video_to_audio, container, false);
        return binding.getRoot();
    }

    private void initViewModel() {
        VideoToAudioViewModel model = ViewModelProviders.of(this).get(VideoToAudioViewModel.class);
        observeVideoList(model);
    }

    private void observeVideoList(VideoToAudioViewModel model) {
        // The observer stops with the view lifecycle, so it does not write to the binding after
        // the view is destroyed.
        model.getItems().observe(getViewLifecycleOwner(), new Observer<List<Media>>() {
            @Override
            public void onChanged(List<Media> mediaList) {
                // A null list sets only isEmpty; a non-null list clears isEmpty and hasItems
                // follows its size, so three items give hasItems true and an empty list gives
                // false.
                if (mediaList != null){
                    binding.setIsEmpty(false);
                    binding.setHasItems(!mediaList.isEmpty());
                    adapter.submitList(mediaList);
                }
                else {
                    binding.setIsEmpty(true);
                }
                // Applies the new flags to the views immediately.
                binding.executePendingBindings();
            }
        });
    }

    private void onPreviewDismissed(DialogInterface d) {
        releasePlayer();
    }

    private void onPlayPauseClicked(View v) {
        // Only the dialog's playPauseBtn gets this listener, so the view is an ImageView.
        ImageView playPauseBtn = (ImageView) v;
        togglePlayback(playPauseBtn);
    }

    private void showItemMenu(View view) {
        popupMenu = new PopupMenu(getActivity(),view);
        popupMenu.setOnMenuItemClickListener(new VideoToAudioMenuListener());
        // Same menu resource as BrowseAudioFragment, handled by a listener with the same ids.
        popupMenu.inflate(R.menu.menu_action);
        popupMenu.show();
    }

    private class VideoToAudioMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Each handled id returns true; other ids return false and stay unconsumed.
            switch (item.getItemId()) {
                case R.id.menu_open:
                    MediaActions.openMedia(getActivity(),selectedVideo.path,true);
                    return true;
                case R.id.menu_share:
                    // code to share
                    MediaActions.shareMedia(getActivity(),selectedVideo.path);
                    return true;
                case R.id.menu_ringtone:
                    // Passes selectedVideo.duration where BrowseAudioFragment passes -1. The toast
                    // appears only when the call returns true.
                    if (MediaActions.setAsRingtone(getActivity(),selectedVideo.path,selectedVideo.duration)) {
                        Toast.makeText(getActivity(),
                                getText(R.string.set_ringtone_success), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case R.id.menu_delete:
                    // code to delete
                    showDeleteDialog();
                    return true;
                default:
                    return false;
            }
        }
    }

    private void showPlayerDialog(Media media) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(R.layout.include_player);
        // Dismissal releases the player, and since the dialog is cancelable a back press also
        // leads there.
        dialog.setOnDismissListener(this::onPreviewDismissed);
        dialog.setCancelable(true);

        AlertDialog dialogInstance = dialog.create();
        // The views are looked up after show(), because the dialog installs its layout while being
        // shown.
        dialogInstance.show();

        ImageView playPauseBtn = dialogInstance.findViewById(R.id.playPauseBtn);
        SeekBar seekBar = dialogInstance.findViewById(R.id.previewSeekBar);
        TextView timeCode = dialogInstance.findViewById(R.id.previewTimeCode);

        // A missing button skips the toggle wiring, but the preview still starts.
        if (playPauseBtn != null) {
            playPauseBtn.setOnClickListener(this::onPlayPauseClicked);
        }

        // media.duration is narrowed to int and used as the total for the initial and completion time
        // texts. onProgress uses the player's own total instead.
        startPreview(media.path, (int) media.duration, playPauseBtn, seekBar, timeCode);

    }

    private void startPreview(String path, int totalDuration, ImageView playPauseBtn, SeekBar seekBar, TextView timeCode) {
        // Shows position 0 against the media.duration total before playback starts.
        updateTimeText(0, totalDuration, timeCode);

        // Reuses the held player if there is one, otherwise creates it.
        if (player == null) player = new AudioPlayer();

        player.play(path, new AudioPlayer.PlaybackListener() {
            @Override
            public void onPrepared() {}

            @Override
            public void onProgress(int currentMs, int totalMs) {
                // No update while the total is zero or negative; this also guards the division
                // below.
                if (totalMs <= 0) return;
                // Per-thousand position: 45000 of 180000 ms gives 45000*1000/180000 = 250. The
                // long math keeps currentMs*1000 in range for positions above 2147483 ms.
                int progress = (int) (((long) currentMs * 1000) / totalMs);
                seekBar.setProgress(progress);
                updateTimeText(currentMs, totalMs, timeCode);
            }

            @Override
            public void onCompletion() {
                // Resets to position 0 with the media.duration total and sets c4, as pausing does.
                seekBar.setProgress(0);
                updateTimeText(0, totalDuration, timeCode);
                playPauseBtn.setImageResource(R.drawable.c4);
            }

            @Override
            public void onStopped() {}
        });
    }

    private void togglePlayback(ImageView btn) {
        // Pausing shows c4; the no-argument play shows c3.
        if (player.isPlaying()) {
            player.pause();
            btn.setImageResource(R.drawable.c4);
        } else {
            player.play();
            btn.setImageResource(R.drawable.c3);
        }
    }

    private void updateTimeText(int currentMs, int totalMs, TextView tv) {
        // Current and total, each passed through TimeFormatter, joined by a slash.
        tv.setText(TimeFormatter.formatTime(currentMs) + "/" + TimeFormatter.formatTime(totalMs));
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_dialog_message).setTitle(R.string.delete_dialog_title);
        // The positive button deletes; the negative button only dismisses.
        builder.setPositiveButton(R.string.dialog_delete, (dialog, id) -> confirmDelete(dialog,id));
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, id) -> cancelDialog(dialog,id));
        builder.create().show();
    }

    private void confirmDelete(DialogInterface dialog, int id) {
        deleteSelectedVideo();
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void deleteSelectedVideo() {
        // Does nothing without a selection.
        if (selectedVideo == null) return;
        new DeleteMediaTask(selectedVideo, new TaskCallback<Boolean>() {
            @Override
            public void onStart() {}
            @Override
            public void onComplete(Boolean success, String message) {
                // Success clears selectedVideo after the toast; failure keeps it and shows
                // nothing.
                if (success)  {
                    Toast.makeText(getActivity(),getString(R.string.message_delete_successfully),Toast.LENGTH_SHORT).show();
                    selectedVideo = null;
                }
            }
        }).execute();
    }

    private void releasePlayer() {
        // Repeat calls do nothing once the field is null.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
