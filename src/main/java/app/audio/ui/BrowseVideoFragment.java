/*
 * Lists cut videos from VideoViewModel in a RecyclerView and lets the user open, share or delete
 * one through a popup menu. VideoAdapter receives two callbacks built in the constructor; the menu
 * callback stores the row in selectedVideo, which the menu items then act on. Deletion asks for
 * confirmation and then runs DeleteCutVideoTask, clearing selectedVideo on success. Unlike the
 * audio list, no preview player is involved.
 */
package app.audio.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import app.adapter.VideoAdapter;
import app.binding.AbstractPickerListBinding;
import app.media2.MediaActions;
import app.mediadb.CutVideo;
import app.mediadb.DeleteCutVideoTask;
import app.callback.TaskCallback;
import app.viewmodel.VideoViewModel;

import com.zalvavio.videotomp3converter.R;

import java.util.List;

public class BrowseVideoFragment extends Fragment {
    private final VideoMenuRequestListener onVideoMenu;
    private final VideoSelectListener onVideoSelect;
    private PopupMenu popupMenu;
    private VideoAdapter adapter;
    AbstractPickerListBinding binding;
    private CutVideo selectedVideo;

    public BrowseVideoFragment() {
        // Method references adapt private methods to the two listener interfaces, whose parameter
        // lists they match.
        this.onVideoSelect = this::onVideoSelectionChanged;
        this.onVideoMenu = this::onVideoMenuClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_video_cutter, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before initViewModel so that onVideosLoaded always has one to
        // submit to.
        adapter = new VideoAdapter(onVideoSelect,onVideoMenu);
        binding.recyclerView.setAdapter(adapter);
        initViewModel();
    }

    private void onVideoSelectionChanged(CutVideo video) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
    }

    private void onVideoMenuClick(CutVideo video, View anchor) {
        // Menu requests are ignored below STARTED, leaving selectedVideo unchanged.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        showVideoMenu(anchor);
        selectedVideo = video;
    }

    private void initViewModel() {
        VideoViewModel model = ViewModelProviders.of(this).get(VideoViewModel.class);
        observeVideos(model);
    }

    private void observeVideos(VideoViewModel model) {
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        model.getItems().observe(getViewLifecycleOwner(), this::onVideosLoaded);
    }

    private void onVideosLoaded(List<CutVideo> videos) {
        // A null list sets only isEmpty; a non-null list clears isEmpty and sets hasItems from its
        // size, so an empty list gives isEmpty false and hasItems false.
        if (videos != null) {
            binding.setIsEmpty(false);
            binding.setHasItems(!videos.isEmpty());
            adapter.submitList(videos);
        } else {
            binding.setIsEmpty(true);
        }
        binding.executePendingBindings();
    }

    private void showVideoMenu(View anchor) {
        popupMenu = new PopupMenu(getActivity(),anchor);
        popupMenu.setOnMenuItemClickListener(new VideoMenuItemListener());
        // Uses its own menu resource; the listener below handles the open, share and delete ids.
        popupMenu.inflate(R.menu.menu_video_cut_action);
        popupMenu.show();
    }

    private class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_open:
                    // false is passed here, where the audio lists pass true to openMedia.
                    MediaActions.openMedia(getActivity(),selectedVideo.fullPath,false);
                    return true;
                case R.id.menu_share:
                    MediaActions.shareMedia(getActivity(),selectedVideo.fullPath);
                    return true;
                case R.id.menu_delete:
                    showDeleteDialog();
                    return true;
                // Unknown ids are not consumed.
                default:
                    return false;
            }
        }
    }
    private void showDeleteDialog() {
        // Without an activity there is no context for the builder, so no dialog is shown.
        if(getActivity() == null) return;
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_dialog_message).setTitle(R.string.delete_dialog_title);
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
        // Nothing happens if no video is selected or the last one was already deleted.
        if (selectedVideo == null) return;
        new DeleteCutVideoTask(selectedVideo, new TaskCallback<Boolean>() {
            @Override
            public void onStart() {}
            @Override
            public void onComplete(Boolean success, String message) {
                // Failure shows nothing and leaves selectedVideo set.
                if (success)  {
                    Toast.makeText(getActivity(),getString(R.string.message_delete_successfully),Toast.LENGTH_SHORT).show();
                    selectedVideo = null;
                }
            }
        }).execute();
    }
}
