package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalvavio.videotomp3converter.widget.VideoTrimmerView;

public abstract class VideoTrimmerBinding extends ViewDataBinding {

    public final AppCompatImageView backButton;

    public final TextView titleText;

    public final TextView durationText;

    public final android.view.View topPanel;

    public final View bottomPanel;

    public final View startHandle;

    public final View endHandle;

    public final TextView timeText;

    public final android.widget.LinearLayout controlsLayout;

    public final FrameLayout playerFrame;

    public final TextView cutText;

    public final android.widget.LinearLayout trimLayout;

    public final VideoTrimmerView trimmerView;

    /**
     * This is the nested binding for the included toolbar layout.
     */
    public final app.binding.ToolbarLayoutBinding toolbarLayout;

    public final com.google.android.exoplayer2.ui.StyledPlayerView playerView;

    /**
     * adView and adLayout are not stored. textView becomes durationText, cuttingProgress becomes
     * cutText, videoContent becomes playerFrame and trimmerContainer becomes trimmerView.
     */
    protected VideoTrimmerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.gms.ads.AdView adView, android.widget.RelativeLayout adLayout, AppCompatImageView appCompatImageView2, TextView titleText, TextView textView, android.view.View topBar, View bottomBar, View handleStart, View handleEnd, TextView timeTextView, android.widget.LinearLayout controlLayout, FrameLayout videoContent, TextView cuttingProgress, android.widget.LinearLayout cutTrimLayout, VideoTrimmerView trimmerContainer, app.binding.ToolbarLayoutBinding _toolbarLayout, com.google.android.exoplayer2.ui.StyledPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.backButton = appCompatImageView2;
        this.titleText = titleText;
        this.durationText = textView;
        this.topPanel = topBar;
        this.bottomPanel = bottomBar;
        this.startHandle = handleStart;
        this.endHandle = handleEnd;
        this.timeText = timeTextView;
        this.controlsLayout = controlLayout;
        this.playerFrame = videoContent;
        this.cutText = cuttingProgress;
        this.trimLayout = cutTrimLayout;
        this.trimmerView = trimmerContainer;
        this.toolbarLayout = _toolbarLayout;
        this.playerView = playerView;
    }
}
