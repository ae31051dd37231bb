/*
 * Lists audio items in a RecyclerView fed by AudioViewModel's LiveData, and reacts to two per-row
 * callbacks handed to AudioAdapter. A play click opens a dialog that previews the audio with the
 * AudioPlayer held in player. A menu click records the row in selectedAudio and shows a popup
 * whose choices open, share, set as ringtone or delete that item. The player is created on the
 * first preview and released when the preview dialog is dismissed. Deletion asks for confirmation,
 * then runs DeleteAudioTask, which clears selectedAudio on success.
 */
package app.audio.ui;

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

import app.adapter.AudioAdapter;
import app.binding.AbstractPickerListBinding;
import app.media2.MediaActions;
import app.media2.TimeFormatter;
import app.mediadb.DeleteAudioTask;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import player.AudioPlayer;
import app.callback.TaskCallback;
import app.viewmodel.AudioViewModel;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.Audio;

import java.util.List;

public class BrowseAudioFragment extends Fragment {
    /**
     * Both listeners are final and set in the constructor, so they exist before onActivityCreated
     * passes them to AudioAdapter.
     */
    private final AudioSelectListener onPlayClick;
    private final AudioItemClickListener onItemAction;
    private PopupMenu popupMenu;
    /**
     * Null until the first preview and again after the preview dialog is dismissed; startPreview
     * and releasePlayer are the only methods that change it.
     */
    private AudioPlayer player;
    private AudioAdapter adapter;
    /**
     * Row whose menu was opened last; every menu action reads it, and only a successful delete
     * clears it.
     */
    private Audio selectedAudio;
    AbstractPickerListBinding binding;

    public BrowseAudioFragment() {
        this.onPlayClick = this::onAudioSelected;
        this.onItemAction = new AudioItemClickListener() {
            @Override
            public void onAudioItemClick(Audio audio, View view) {
                // Clicks that arrive while the fragment is below STARTED are dropped, so no popup
                // is shown and the selection is left unchanged.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
                showItemMenu(view);
                // Set after the menu is shown, but item clicks are delivered after this handler
                // returns, so the menu actions see this row.
                selectedAudio = audio;
            }
        };
    }
    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_browse_audio_cutter, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initViewModel starts observing, because the observer calls
        // adapter.submitList; binding is already set because onCreateView runs before this
        // callback.
        adapter = new AudioAdapter(onPlayClick,onItemAction);
        binding.recyclerView.setAdapter(adapter);
        initViewModel();
    }

    private void initViewModel() {
        AudioViewModel model = ViewModelProviders.of(this).get(AudioViewModel.class);
        observeAudioList(model);
    }

    private void observeAudioList(AudioViewModel model) {
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // onChanged does not write to a binding whose view is gone.
        model.getItems().observe(getViewLifecycleOwner(), new Observer<List<Audio>>() {
            @Override
            public void onChanged(List<Audio> audios) {
                // A null list sets only isEmpty and leaves hasItems as it was; a non-null list,
                // even an empty one, clears isEmpty, so an empty list gives isEmpty false and
                // hasItems false.
                if (audios != null){
                    binding.setIsEmpty(false);
                    binding.setHasItems(!audios.isEmpty());
                    adapter.submitList(audios);
                }
                else {
                    binding.setIsEmpty(true);
                }
                // Applies the new flags to the views right away instead of waiting for the next
                // frame.
                binding.executePendingBindings();
            }
        });
    }
    private void onAudioSelected(Audio media) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        showPlayerDialog(media);
    }

    private void onPlayPauseClicked(View v) {
        // The cast holds because only the preview dialog's playPauseBtn, an ImageView, is given
        // this listener.
        ImageView playPauseBtn = (ImageView) v;
        togglePlayback(playPauseBtn);
    }


    private void showItemMenu(View view) {
        popupMenu = new PopupMenu(getActivity(),view);
        popupMenu.setOnMenuItemClickListener(new AudioMenuItemListener());
        popupMenu.inflate(R.menu.menu_action);
        popupMenu.show();
    }

    private class AudioMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Handled ids return true to consume the click; unknown ids return false.
            switch (item.getItemId()) {
                case R.id.menu_open:
                    MediaActions.openMedia(getActivity(),selectedAudio.path,true);
                    return true;
                case R.id.menu_share:
                    // code to share
                    MediaActions.shareMedia(getActivity(),selectedAudio.path);
                    return true;
                case R.id.menu_ringtone:
                    // A toast appears only when setAsRingtone returns true; a false result shows
                    // nothing, but the click is still consumed.
                    if (MediaActions.setAsRingtone(getActivity(),selectedAudio.path,-1)) {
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

    private void showPlayerDialog(Audio media) {
        // No dialog is built when getActivity() returns null.
        if (getActivity() == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(R.layout.include_player);
        // Every dismissal, including a cancel by the back key since the dialog is cancelable,
        // releases the player through onPreviewDismissed.
        dialog.setOnDismissListener(this::onPreviewDismissed);
        dialog.setCancelable(true);

        AlertDialog dialogInstance = dialog.create();
        // The views are looked up only after show(), because the dialog installs the layout given
        // by id while it is being shown.
        dialogInstance.show();

        ImageView playPauseBtn = dialogInstance.findViewById(R.id.playPauseBtn);
        SeekBar seekBar = dialogInstance.findViewById(R.id.previewSeekBar);
        TextView timeCode = dialogInstance.findViewById(R.id.previewTimeCode);

        // Without a button no play/pause toggling is wired, but the preview still starts.
        if (playPauseBtn != null) {
            playPauseBtn.setOnClickListener(this::onPlayPauseClicked);
        }

        // A total of 0 is passed, so the first time text and the one after completion show 0 as
        // the total; during playback onProgress shows the player's own total.
        startPreview(media.path, 0, playPauseBtn, seekBar, timeCode);

    }

    private void startPreview(String path, int totalDuration, ImageView playPauseBtn, SeekBar seekBar, TextView timeCode) {
        // Writes the time text for position 0 before playback begins.
        updateTimeText(0, totalDuration, timeCode);

        // Reuses a player that is still held, otherwise creates one; releasePlayer nulls the
        // field, so the next preview builds a fresh player.
        if (player == null) player = new AudioPlayer();

        player.play(path, new AudioPlayer.PlaybackListener() {
            @Override
            public void onPrepared() {}

            @Override
            public void onProgress(int currentMs, int totalMs) {
                // Skips updates while the total is zero or negative, which also keeps the division
                // below from dividing by zero.
                if (totalMs <= 0) return;
                // Scales the position to parts per thousand of the total: 30000 ms of 120000 ms
                // gives 30000*1000/120000 = 250. The long cast keeps currentMs*1000 from
                // overflowing int for positions above 2147483 ms.
                int progress = (int) (((long) currentMs * 1000) / totalMs);
                seekBar.setProgress(progress);
                updateTimeText(currentMs, totalMs, timeCode);
            }

            @Override
            public void onCompletion() {
                // Resets the bar and text to the start and sets the c4 image, the same one
                // togglePlayback sets on pause.
                seekBar.setProgress(0);
                updateTimeText(0, totalDuration, timeCode);
                playPauseBtn.setImageResource(R.drawable.c4);
            }

            @Override
            public void onStopped() {}
        });
    }

    private void togglePlayback(ImageView btn) {
        // Chooses by the player's current state: pausing sets c4, and the no-argument play sets
        // c3.
        if (player.isPlaying()) {
            player.pause();
            btn.setImageResource(R.drawable.c4);
        } else {
            player.play();
            btn.setImageResource(R.drawable.c3);
        }
    }

    private void updateTimeText(int currentMs, int totalMs, TextView tv) {
        // Produces current and total, each passed through TimeFormatter, joined by a slash.
        tv.setText(TimeFormatter.formatTime(currentMs) + "/" + TimeFormatter.formatTime(totalMs));
    }

    private void onPreviewDismissed(DialogInterface d) {
        releasePlayer();
    }

    private void showDeleteDialog() {
        if(getActivity() == null) return;
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_dialog_message).setTitle(R.string.delete_dialog_title);
        // Only the positive button leads to deletion; the negative button just dismisses.
        builder.setPositiveButton(R.string.dialog_delete, (dialog, id) -> confirmDelete(dialog,id));
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, id) -> cancelDialog(dialog,id));
        builder.create().show();
    }

    private void confirmDelete(DialogInterface dialog, int id) {
        // The delete task is started first and the dialog is dismissed after.
        deleteSelectedAudio();
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void deleteSelectedAudio() {
        // Does nothing when no row is selected, as after an earlier successful delete cleared it.
        if (selectedAudio == null) return;
        new DeleteAudioTask(selectedAudio, new TaskCallback<Boolean>() {
            @Override
            public void onStart() {}
            @Override
            public void onComplete(Boolean success, String message) {
                // On failure nothing is shown and selectedAudio stays set.
                if (success)  {
                    Toast.makeText(getActivity(),getString(R.string.message_delete_successfully),Toast.LENGTH_SHORT).show();
                    selectedAudio = null;
                }
            }
        }).execute();

    }

    private void releasePlayer() {
        // A second call does nothing, since the field is already null.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
