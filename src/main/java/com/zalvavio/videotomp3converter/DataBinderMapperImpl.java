/*
 * Maps a layout resource id to the binding class that wraps a view inflated from it. getDataBinder
 * tests the id against each known layout in turn and builds the matching binding from the
 * component and view. Several layouts share one binding class, such as the three toolbars and the
 * three browse fragments, and any id not listed gets null.
 */
package com.zalvavio.videotomp3converter;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AudioCutterBinding;
import app.binding.AudioItemBinding;
import app.binding.AudioPickerBinding;
import app.binding.AudioPickerContentBinding;
import app.binding.AudioPickerItemBinding;
import app.binding.BackToolbarBinding;
import app.binding.ConfirmToolbarBinding;
import app.binding.CutVideoBinding;
import app.binding.VideoCutterBinding;
import app.binding.VideoItemBinding;
import app.binding.VideoPickerBinding;
import app.binding.VideoToAudioBinding;
import app.binding.ViewPagerContentBinding;

/**
 * The layout to binding-class table that the data binding compiler would generate for this app.
 * DataBindingUtil finds it as "<package>.DataBinderMapperImpl".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_video_picker) {
            return new VideoPickerBinding(component, view);
        } else if (layoutId == R.layout.video_item) {
            return new VideoItemBinding(component, view);
        } else if (layoutId == R.layout.audio_item) {
            return new AudioPickerItemBinding(component, view);
        } else if (layoutId == R.layout.activity_audio_picker) {
            return new AudioPickerContentBinding(component, view);
        } else if (layoutId == R.layout.include_toolbar_audio_picker
                || layoutId == R.layout.include_toolbar_video_picker
                || layoutId == R.layout.include_toolbar_output_folder_db) {
            // All three toolbar layouts map to BackToolbarBinding, so a change to that class
            // affects each of them.
            return new BackToolbarBinding(component, view);
        } else if (layoutId == R.layout.include_toolbar_video_cutter) {
            return new ConfirmToolbarBinding(component, view);
        } else if (layoutId == R.layout.activity_cutter) {
            return new AudioCutterBinding(component, view);
        } else if (layoutId == R.layout.activity_video_cutter) {
            return new VideoCutterBinding(component, view);
        } else if (layoutId == R.layout.activity_browse_db) {
            return new ViewPagerContentBinding(component, view);
        } else if (layoutId == R.layout.fragment_video_to_audio
                || layoutId == R.layout.fragment_browse_audio_cutter
                || layoutId == R.layout.fragment_browse_video_cutter) {
            // The three browse fragments all build VideoToAudioBinding, so that class has to fit
            // each of their layouts.
            return new VideoToAudioBinding(component, view);
        } else if (layoutId == R.layout.browse_media_item) {
            return new AudioItemBinding(component, view);
        } else if (layoutId == R.layout.browse_audio_item) {
            return new AudioPickerBinding(component, view);
        } else if (layoutId == R.layout.browse_video_item) {
            return new CutVideoBinding(component, view);
        }
        // Any other layout id yields null, so a new data-binding layout needs its own branch here.
        return null;
    }
}
