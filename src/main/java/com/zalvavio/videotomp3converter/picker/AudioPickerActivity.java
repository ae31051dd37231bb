/*
 * Shows a searchable list of device audio files and opens the cutter screen for a chosen one.
 * onCreate sets the layout, then either asks for storage permission or builds the view at once.
 * The permission result builds the view on grant; on denial it makes the title text ask again.
 * setupView creates the adapter with both listeners, wires the search box and only then creates
 * the view model. Each list the view model emits updates the adapter and the visibility flags.
 */
package com.zalvavio.videotomp3converter.picker;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import app.media.AudioAdapter;
import base.BaseActivity;
import app.binding.AudioPickerBaseBinding;
import app.media2.MediaActions;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import app.picker.viewmodel.AudioViewModel;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.activity.VMAudioCutterActivity;

import java.util.List;

public class AudioPickerActivity extends BaseActivity {

    private AudioPickerBaseBinding binding;
    private AudioAdapter adapter;
    private AudioViewModel viewModel;
    /**
     * Both listeners are built once in the constructor and handed to the adapter in setupView.
     */
    private final AudioSelectListener audioSelectListener;
    private final AudioItemClickListener audioClickListener;

    public AudioPickerActivity() {
        audioSelectListener = this::openAudioCutter;
        audioClickListener = (audio, itemView) -> onAudioItemClicked(audio, itemView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_picker);
        // The view, adapter and view model exist only after permission is confirmed, here or in
        // onRequestPermissionsResult.
        checkPermissionAndLoad();
    }

    private void checkPermissionAndLoad() {
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            setupView();
        }
    }

    private void openAudioCutter(final Audio audio) {
        // Selections that arrive while the screen is below STARTED are dropped, so no activity is
        // launched from a stopped screen.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            Intent intent = new Intent(this, VMAudioCutterActivity.class);
            // The Audio travels as a Parcelable extra under the key AudioObj.
            intent.putExtra("AudioObj", audio);
            startActivity(intent);
        }
    }

    private void onAudioItemClicked(final Audio audio, final View itemView) {
    }

    private void onRequestPermissionClick(View view) {
        requestStoragePermission();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void updateAudioList(List<Audio> audios) {
        // In the layout's binding, selectionMode shows the search view and the list, and
        // searchVisible shows the loading text in their place.
        if (audios != null) {
            binding.setSearchVisible(false);
            // An empty, non-null result hides the list while the loading text also stays hidden.
            binding.setListVisible(!audios.isEmpty());
            adapter.submitList(audios);
        } else {
            binding.setSearchVisible(true);
        }
        // Applies the changed flags now rather than on the next frame.
        binding.executePendingBindings();
    }

    private void initViewModel() {
        // ViewModelProviders returns the same AudioViewModel for this activity across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(AudioViewModel.class);
        observeAudioList();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasStoragePermission() {
        // When isMarshmallowOrAbove is false, the check passes without a runtime query. TargetApi
        // covers checkSelfPermission, which is only reached on the other branch.
        return !MediaActions.isMarshmallowOrAbove() || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 100 is not checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    private void setupView() {
        binding.setSelectionMode(true);
        adapter = new AudioAdapter(audioSelectListener, audioClickListener);
        binding.audioList.setAdapter(adapter);

        binding.toolbarLayout.backButton.setOnClickListener(this::onBackClick);
        binding.searchView.setIconifiedByDefault(true);

        binding.searchView.onActionViewExpanded();
        // remove searchview and cursor focus.
        binding.searchView.setFocusable(false);
        binding.searchView.clearFocus();
        binding.searchView.requestFocusFromTouch();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // viewModel is still null until initViewModel runs at the end of setupView, so
                // early text changes are ignored.
                if (viewModel != null) {
                    viewModel.searchAudios(query);
                }
                // Returning false leaves the SearchView to its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }
        });
        // Runs last because updateAudioList uses the adapter, which must already exist when the
        // first list arrives.
        initViewModel();
    }

    private void observeAudioList() {
        // Tied to this lifecycle, so updates arrive only while the activity is started and stop
        // when it is destroyed.
        viewModel.getAudios().observe(this, this::updateAudioList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since exactly one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupView();
        } else {
            binding.titleText.setOnClickListener(this::onRequestPermissionClick);
        }
    }
}
