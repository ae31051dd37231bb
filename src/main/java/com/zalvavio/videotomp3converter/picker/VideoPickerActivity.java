/*
 * Lets the user pick one device video and returns it to the calling activity. After storage
 * permission is confirmed or granted, setupView builds the adapter, wires search to the view
 * model, creates the view model and attaches a thumbnail preloader. Each video list the view model
 * emits sets the isEmpty and hasItems flags and refreshes the adapter. A tap goes through
 * onVideoSelected to returnResult, which sets RESULT_OK with the Video and closes the picker.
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

import app.media.VideoAdapter;
import base.BaseActivity;
import app.binding.AbstractVideoPickerBinding;
import app.media2.MediaActions;
import app.picker.viewmodel.VideoSelectListener;
import app.picker.viewmodel.VideoViewModel;

import com.bumptech.glide.Glide;
import com.zalvavio.videotomp3converter.R;

import java.util.List;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;

public class VideoPickerActivity extends BaseActivity {

    private AbstractVideoPickerBinding binding;
    private VideoAdapter adapter;
    private VideoViewModel viewModel;
    /**
     * Built in the constructor so it can be final and given to the adapter in setupView.
     */
    private final VideoSelectListener videoSelectListener;


    public VideoPickerActivity() {
        videoSelectListener = video -> onVideoSelected(video);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_picker);
        checkPermissionAndLoad();
    }

    private void checkPermissionAndLoad() {
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            setupView();
        }
    }

    private void onVideoSelected(Video video) {
        // A selection made while the screen is below STARTED is ignored, so no result is set from
        // a stopped screen.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            returnResult(video);
        }
    }

    private void onRequestPermissionClick(View view) {
        requestStoragePermission();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void updateVideoList(List<Video> videos) {
        // A null list sets isEmpty and leaves the adapter untouched. Any non-null list, even an
        // empty one, clears isEmpty and sets hasItems from its size.
        if (videos != null) {
            binding.setIsEmpty(false);
            binding.setHasItems(!videos.isEmpty());
            adapter.submitList(videos);
        } else {
            binding.setIsEmpty(true);
        }
        // Pushes the flag changes to the views immediately.
        binding.executePendingBindings();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        observeVideoList();
    }

    private void returnResult(Video video) {
        final Intent data = new Intent();
        // The caller reads the picked Video from this extra key.
        data.putExtra("videopickeractivity.result", video);
        setResult(RESULT_OK, data);
        // Finishing delivers RESULT_OK and the data to the caller's onActivityResult.
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasStoragePermission() {
        // Passes without a runtime query when isMarshmallowOrAbove is false.
        return !MediaActions.isMarshmallowOrAbove() || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 100 is not compared when the result comes back.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    private void setupView() {
        // isSearching is set before the list exists, so the search state is already on when data
        // arrives.
        binding.setIsSearching(true);
        adapter = new VideoAdapter(this, videoSelectListener);
        binding.recyclerView.setAdapter(adapter);

        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
        binding.searchView.setIconifiedByDefault(true);

        binding.searchView.onActionViewExpanded();
        // remove searchview and cursor focus.
        binding.searchView.setFocusable(false);
        binding.searchView.clearFocus();
        binding.searchView.requestFocusFromTouch();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Text changes before initViewModel runs are ignored because viewModel is still
                // null.
                if (viewModel != null) {
                    viewModel.searchVideos(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }
        });
        // Comes after the adapter is set, because updateVideoList calls submitList on it.
        initViewModel();

        // preloads thumbnails of upcoming items while scrolling
        FixedPreloadSizeProvider<Video> sizeProvider = new FixedPreloadSizeProvider<>(128, 128);
        // Glide preloads images for up to 6 items past the visible ones, at 128 by 128 pixels. The
        // adapter acts as the preload model provider, so it supplies the Video models and the
        // requests.
        RecyclerViewPreloader<Video> preloader = new RecyclerViewPreloader<>(Glide.with(this), adapter, sizeProvider, 6);
        binding.recyclerView.addOnScrollListener(preloader);
    }

    private void observeVideoList() {
        viewModel.getVideos().observe(this, this::updateVideoList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result matters, since only one permission is requested. On denial,
        // a tap on the title text asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupView();
        } else {
            binding.titleText.setOnClickListener(this::onRequestPermissionClick);
        }
    }

}
