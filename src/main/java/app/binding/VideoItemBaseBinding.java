/*
 * Declares the views of one square video grid item and the two values a subclass binds to them, a
 * Video and a VideoSelectListener. The constructor stores the frame, duration text, name text and
 * thumbnail; the info LinearLayout is accepted but not stored. Values arrive through the abstract
 * setters, which keep them in the protected fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.picker.viewmodel.VideoSelectListener;

import com.zalvavio.videotomp3converter.picker.Video;
import com.zalvavio.videotomp3converter.widget.SquareFrameLayout;
import com.zalvavio.videotomp3converter.widget.SquareImageView;

public abstract class VideoItemBaseBinding extends ViewDataBinding {

    public final SquareFrameLayout frameLayout;

    public final TextView durationText;

    public final TextView nameText;

    public final SquareImageView thumbnail;

    protected VideoSelectListener mItemModel;
    protected Video mVideo;

    public abstract void setItemModel(VideoSelectListener listener);

    protected VideoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, SquareFrameLayout squareFrameLayout, TextView durationText, android.widget.LinearLayout videoInfo, TextView nameText, SquareImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = squareFrameLayout;
        this.durationText = durationText;
        this.nameText = nameText;
        this.thumbnail = thumbnail;
    }

    public abstract void setVideo(Video video);
}
