/*
 * Holds typed references to the views of the audio cutter screen, so callers reach them as fields
 * instead of looking them up by id. A subclass finds the views and passes them to the protected
 * constructor. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding, then copies fourteen of the views into public final fields. The fields are
 * final, so each keeps the view it was given for the life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.RangeSeekBar;

/**
 * Abstract, with no binding logic of its own; a concrete subclass supplies executeBindings,
 * hasPendingBindings and invalidateAll.
 */
public abstract class AudioCutterBaseBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView artistText;
    public final TextView cutterDuration;
    public final TextView durationText;
    public final androidx.appcompat.widget.AppCompatImageView playButton;
    public final android.widget.SeekBar audioSeeker;
    public final TextView timeCodeText;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final ImageView backButton;
    public final TextView cutterButton;
    public final TextView endTimeText;
    public final TextView extensionText;
    /**
     * The only editable view among the fields, so it is where callers read the output name typed
     * by the user.
     */
    public final android.widget.EditText outputFilename;
    public final com.jaygoo.widget.RangeSeekBar rangeSeekBar;
    public final TextView startTimeText;

    /**
     * adView, filenameLabel, playerSection and selectTitle are not stored.
     */
    protected AudioCutterBaseBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AdView adView,
            AppCompatTextView artist, TextView cutterDuration, TextView duration, AppCompatImageView playBtn, SeekBar seeker, TextView timeCode, AppCompatTextView title,
            ImageView backBtn, TextView cutBtn, TextView endTime, TextView extension,
            TextView filenameLabel, EditText outputName, RelativeLayout playerSection, RangeSeekBar rangeBar, TextView selectTitle, TextView start) {
        // ViewDataBinding must be built before any field is set; the assignments after it only
        // store references and touch no view state.
        super(_bindingComponent, _root, _localFieldCount);
        this.artistText = artist;
        this.cutterDuration = cutterDuration;
        this.durationText = duration;
        this.playButton = playBtn;
        this.audioSeeker = seeker;
        this.timeCodeText = timeCode;
        this.titleText = title;
        this.backButton = backBtn;
        this.cutterButton = cutBtn;
        this.endTimeText = endTime;
        this.extensionText = extension;
        this.outputFilename = outputName;
        this.rangeSeekBar = rangeBar;
        this.startTimeText = start;
    }

}
