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
     * This is the nested binding for the included toolbar layout.
     */
    public final app.binding.ToolbarLayoutBinding toolbar;

    public final com.google.android.exoplayer2.ui.StyledPlayerView playerView;

    /**
     * adView and adLayout are not stored. The field names are the ones VMVideoCutterActivity reads.
     */
    protected VideoTrimmerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.gms.ads.AdView adView, android.widget.RelativeLayout adLayout, AppCompatImageView appCompatImageView2, TextView titleText, TextView textView, android.view.View topBar, View bottomBar, View handleStart, View handleEnd, TextView timeTextView, android.widget.LinearLayout controlLayout, FrameLayout videoContent, TextView cuttingProgress, android.widget.LinearLayout cutTrimLayout, VideoTrimmerView trimmerContainer, app.binding.ToolbarLayoutBinding _toolbarLayout, com.google.android.exoplayer2.ui.StyledPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.playIcon = appCompatImageView2;
        this.startTimeText = titleText;
        this.durationText = textView;
        this.startDecreaseBtn = topBar;
        this.startIncreaseBtn = bottomBar;
        this.endDecreaseBtn = handleStart;
        this.endIncreaseBtn = handleEnd;
        this.endTimeText = timeTextView;
        this.endButtonsLayout = controlLayout;
        this.playButton = videoContent;
        this.currentTimeText = cuttingProgress;
        this.startButtonsLayout = cutTrimLayout;
        this.videoTrimmer = trimmerContainer;
        this.toolbar = _toolbarLayout;
        this.playerView = playerView;
    }
}
