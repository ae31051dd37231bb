/*
 * Binds one video grid cell to a Video and a select listener. Setters store a value, set a dirty
 * bit and request a rebind. executeBindings takes and clears the bits under the object lock and
 * sets the two texts only when the video or a full invalidation is pending. Clicking the cell's
 * frame passes the current video to whichever listener is set at that moment.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.DurationFormatter;
import com.zalvavio.videotomp3converter.R;

public class VideoItemBinding extends VideoItemBaseBinding implements app.binding.generated.callback.ClickHandler.ClickHandlerListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These two ids place their views at slots 3 and 4; slots 0 to 2 are the views whose tags
        // the constructor clears.
        sViewsWithIds.put(R.id.video_snapshot, 3);
        sViewsWithIds.put(R.id.video_info, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public VideoItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VideoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot order: 0 frame, 1 duration text, 2 name text, 3 snapshot view, 4 info layout.
        super(bindingComponent, root, 0
            , (com.zalvavio.videotomp3converter.widget.SquareFrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.zalvavio.videotomp3converter.widget.SquareImageView) bindings[3]
            );
        this.frameLayout.setTag(null);
        this.durationText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.binding.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 stays set. It backs no property but lies in both the text mask 0x5 and
                // the click mask 0x4, so the next pass sets both texts and attaches the frame's
                // listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItemModel(@Nullable app.picker.viewmodel.VideoSelectListener ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            // 0x2 is in neither mask, so a new listener changes no view; the click reads
            // mItemModel when it happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable com.zalvavio.videotomp3converter.picker.Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            // 0x1 is in mask 0x5, so the texts follow a new video on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * There is only one handler, so sourceId is not checked. Without a listener the click does
     * nothing, and a null video is passed on as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // itemModel
        app.picker.viewmodel.VideoSelectListener itemModel = mItemModel;
        // itemModel != null
        boolean itemModelJavaLangObjectNull = false;
        // video
        com.zalvavio.videotomp3converter.picker.Video video = mVideo;

        itemModelJavaLangObjectNull = (itemModel) != (null);
        if (itemModelJavaLangObjectNull) {

            itemModel.onVideoSelected(video);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock lets a setter called during this pass
        // schedule a new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // video
        com.zalvavio.videotomp3converter.picker.Video video = mVideo;
        // video.duration
        long videoDuration = 0L;
        // video.dateAdded
        long videoDateAdded = 0L;
        // DurationFormatter.formatAmount(video.duration)
        String formattedAmount = null;
        // DurationFormatter.formatDate(video.dateAdded)
        String formattedDate = null;

        if((dirtyFlags & 0x5L) != 0) {
            // A null video leaves duration and dateAdded at 0, and both formatters still run on
            // those zeros.
            if (video != null) {

                videoDuration = video.duration;
                videoDateAdded = video.dateAdded;
            }

            formattedAmount = DurationFormatter.formatAmount(videoDuration);
            formattedDate = DurationFormatter.formatDate(videoDateAdded);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.frameLayout.setOnClickListener(mCallback1);
        }
        // Example: duration d and dateAdded t put formatDate(t) in durationText and
        // formatAmount(d) in nameText.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, formattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, formattedAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): itemModel
        flag 2 (0x4L): null
    flag mapping end*/
}
