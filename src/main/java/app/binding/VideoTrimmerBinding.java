/*
 * Declares the views of the video trimming screen for code that drives playback and the trim
 * bounds. It holds the player view, the trimmer widget, a play button with its icon, time texts
 * for start, end, current position and duration, and increase and decrease buttons for each end,
 * grouped in two layouts. The toolbar is a nested ToolbarLayoutBinding, so its back and confirm
 * buttons are reached through it. A subclass finds the views and calls the protected constructor,
 * which copies them into final fields after ViewDataBinding is built.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalvavio.videotomp3converter.widget.VideoTrimmerView;

public abstract class VideoTrimmerBinding extends ViewDataBinding {

    public final AppCompatImageView playIcon;

    public final TextView startTimeText;

    public final TextView durationText;

    public final android.view.View startDecreaseBtn;

    public final View startIncreaseBtn;

    public final View endDecreaseBtn;

    public final View endIncreaseBtn;

    public final TextView endTimeText;

    public final android.widget.LinearLayout endButtonsLayout;

    public final FrameLayout playButton;

    public final TextView currentTimeText;

    public final android.widget.LinearLayout startButtonsLayout;

    public final VideoTrimmerView videoTrimmer;

    /**
     * Typed as the abstract base, so any binding that extends ToolbarLayoutBinding can be passed
     * in.
     */
    public final app.binding.ToolbarLayoutBinding toolbar;

    /**
     * A StyledPlayerView from the ExoPlayer UI library, the surface that shows the video being
     * trimmed.
     */
    public final com.google.android.exoplayer2.ui.StyledPlayerView playerView;

    /**
     * adView and adLayout are not stored. The field names are the ones VMVideoCutterActivity reads.
     */
    protected VideoTrimmerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.gms.ads.AdView adView, android.widget.RelativeLayout adLayout, AppCompatImageView playIcon, TextView startTimeText, TextView durationText, android.view.View startDecreaseBtn, View startIncreaseBtn, View endDecreaseBtn, View endIncreaseBtn, TextView endTimeText, android.widget.LinearLayout endButtonsLayout, FrameLayout playButton, TextView currentTimeText, android.widget.LinearLayout startButtonsLayout, VideoTrimmerView videoTrimmer, app.binding.ToolbarLayoutBinding toolbar, com.google.android.exoplayer2.ui.StyledPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.playIcon = playIcon;
        this.startTimeText = startTimeText;
        this.durationText = durationText;
        this.startDecreaseBtn = startDecreaseBtn;
        this.startIncreaseBtn = startIncreaseBtn;
        this.endDecreaseBtn = endDecreaseBtn;
        this.endIncreaseBtn = endIncreaseBtn;
        this.endTimeText = endTimeText;
        this.endButtonsLayout = endButtonsLayout;
        this.playButton = playButton;
        this.currentTimeText = currentTimeText;
        this.startButtonsLayout = startButtonsLayout;
        this.videoTrimmer = videoTrimmer;
        this.toolbar = toolbar;
        this.playerView = playerView;
    }
}
