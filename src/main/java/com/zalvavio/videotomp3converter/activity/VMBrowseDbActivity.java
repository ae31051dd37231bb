/*
 * Shows a tabbed pager of three browse screens under a sliding tab strip, with a back button in
 * the included toolbar. TabPagerAdapter builds each page's fragment and its title by position; the
 * strip reads those titles from the pager it is attached to and colours every tab's indicator
 * white through indicatorColor.
 */
package com.zalvavio.videotomp3converter.activity;

import app.binding.BackToolbarBinding;
import app.binding.ViewPagerBaseBinding;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.audio.ui.BrowseAudioFragment;
import app.audio.ui.BrowseVideoFragment;
import app.audio.ui.VideoToAudioFragment;

import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.widget.SlidingTabLayout;

import java.lang.ref.WeakReference;

public class VMBrowseDbActivity extends FragmentActivity {
    private ViewPagerBaseBinding binding;

    private TabPagerAdapter tabAdapter;

    private static int indicatorColor(int position) {
        return Color.WHITE;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_browse_db);

        // The adapter gets the activity as context only for resolving page titles.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = binding.pager;
        viewPager.setAdapter(tabAdapter);

        SlidingTabLayout slidingTabLayout = binding.slidingTabStrip;
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setSelectedIndicatorColors();
        // The colorizer is asked per tab position, and indicatorColor returns white for all of
        // them.
        slidingTabLayout.setCustomTabColorizer(position -> indicatorColor(position));

        BackToolbarBinding toolbarLayout = binding.toolbarInclude;
        // Back handling is wired only when the layout provides the toolbar include.
        if (toolbarLayout != null) {
            toolbarLayout.backButton.setOnClickListener(view -> onBackClicked(view));
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Held weakly; if the context has been collected, getPageTitle returns an empty title.
         */
        WeakReference<Context> contextRef;

        TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Context context = contextRef.get();
            if (context == null) {
                return "";
            }

            // The titles here have to stay in the same order as the fragments in getItem. Any position
            // past 2 gets the audio cutter title.
            switch (position) {
                case 0:
                    return context.getString(R.string.browse_video_to_audio_title);
                case 1:
                    return context.getString(R.string.browse_audio_cutter_title);
                case 2:
                    return context.getString(R.string.browse_video_cutter_title);
            }
            return context.getString(R.string.browse_audio_cutter_title);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the video-to-audio page, 1 the audio browser, and every other position
            // the video browser; getCount limits positions to 0–2.
            Fragment f;
            if (position == 0) {
                f = new VideoToAudioFragment();
            } else if (position == 1) {
                f = new BrowseAudioFragment();
            } else {
                f = new BrowseVideoFragment();
            }
            return f;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }
}
