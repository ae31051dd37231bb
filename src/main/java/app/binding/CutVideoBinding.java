/*
 * Binds one row to a CutVideo and two listeners. The row click reports selection, and the menu
 * button reports a menu request with the clicked view. Setters store a value, set a dirty bit and
 * request a rebind; executeBindings takes and clears the bits under the object lock and refreshes
 * the name and info texts only when the video or a full invalidation is pending. Listener changes
 * redraw nothing, since both click paths read the current fields at click time.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.ui.VideoSelectListener;
import app.audio.ui.VideoMenuRequestListener;
import app.media2.DurationFormatter;
import app.mediadb.CutVideo;
import com.zalvavio.videotomp3converter.R;

public class CutVideoBinding extends AbstractCutVideoBinding implements app.binding.generated.callback.ClickHandler.ClickHandlerListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings puts the view with this id at index 4, and the constructor passes it on as
        // the snapshot view.
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.cg, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 is attached to the row root and mCallback2 to the menu button, once per
     * invalidation.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public CutVideoBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CutVideoBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Index order: 0 row root, 1 name text, 2 duration text, 3 menu button, 4 the view found
        // by id.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.itemRoot.setTag(null);
        this.durationText.setTag(null);
        this.menuButton.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.binding.generated.callback.ClickHandler(this, 1);
        // Ids 1 and 2 are the sourceId cases in _internalCallbackOnClick: 1 reports row selection,
        // and 2 reports a menu request.
        mCallback2 = new app.binding.generated.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 stays set. It backs no property but lies in both the text mask 0x9 and
                // the click mask 0x8, so the next pass fills both texts and attaches both
                // listeners.
                mDirtyFlags = 0x8L;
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
    public void setSelectListener(@Nullable VideoSelectListener SelectListener) {
        this.mSelectListener = SelectListener;
        synchronized(this) {
            // 0x4 is in neither 0x9 nor 0x8, so a new select listener changes no view; the row
            // click reads it when it happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setCutVideo(@Nullable CutVideo CutVideo) {
        this.mCutVideo = CutVideo;
        synchronized(this) {
            // 0x1 is in mask 0x9, so a new video refreshes both texts on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setActionListener(@Nullable VideoMenuRequestListener ActionListener) {
        this.mActionListener = ActionListener;
        synchronized(this) {
            // 0x2 is outside both masks as well; the menu click reads mActionListener at click
            // time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A click with no matching listener does nothing. The video is passed on unchecked, so a
        // listener may receive null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // selectListener
                app.audio.ui.VideoSelectListener selectListener = mSelectListener;
                // selectListener != null
                boolean selectListenerJavaLangObjectNull = false;
                // cutVideo
                app.mediadb.CutVideo cutVideo = mCutVideo;

                selectListenerJavaLangObjectNull = (selectListener) != (null);
                if (selectListenerJavaLangObjectNull) {

                    selectListener.onVideoSelected(cutVideo);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // actionListener
                app.audio.ui.VideoMenuRequestListener actionListener = mActionListener;
                // cutVideo
                app.mediadb.CutVideo cutVideo = mCutVideo;
                // actionListener != null
                boolean actionListenerJavaLangObjectNull = false;

                actionListenerJavaLangObjectNull = (actionListener) != (null);
                if (actionListenerJavaLangObjectNull) {

                    actionListener.onVideoMenuRequested(cutVideo, callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step lets a setter that runs during this
            // pass schedule a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // cutVideo.getFileSize()
        long cutVideoGetFileSize = 0L;
        // cutVideo != null
        boolean cutVideoJavaLangObjectNull = false;
        // DurationFormatter.formatAmount(cutVideo.getFileSize())
        String formattedAmount = null;
        // cutVideo
        app.mediadb.CutVideo cutVideo = mCutVideo;
        // cutVideo.getDisplayName()
        String cutVideoGetDisplayName = null;
        // durationText.resources.getString(R.string.cut_video_info, DurationFormatter.formatAmount(cutVideo.getFileSize()))
        java.lang.String cutVideoInfo = null;

        // Example: a video with file size s and display name n gives durationText the
        // cut_video_info string formatted with formatAmount(s), and gives nameText the name n.
        if((dirtyFlags & 0x9L) != 0) {

                // read cutVideo != null
                cutVideoJavaLangObjectNull = (cutVideo) != (null);

                // With a null video, the name stays null and the size stays 0. formatAmount still
                // runs on that 0, so durationText still gets a formatted string.
                if (cutVideoJavaLangObjectNull) {
                    // read cutVideo.getFileSize()
                    cutVideoGetFileSize = cutVideo.getFileSize();
                    // read cutVideo.getDisplayName()
                    cutVideoGetDisplayName = cutVideo.getDisplayName();
                }

                // read DurationFormatter.formatAmount(cutVideo.getFileSize())
                formattedAmount = DurationFormatter.formatAmount(cutVideoGetFileSize);

            // read durationText.resources.getString(R.string.cut_video_info, DurationFormatter.formatAmount(cutVideo.getFileSize()))
            cutVideoInfo = durationText.getResources().getString(R.string.cut_video_info, formattedAmount);

        }
        // No setter sets 0x8, so the listeners are attached only on passes after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemRoot.setOnClickListener(mCallback1);
            this.menuButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, cutVideoInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, cutVideoGetDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cutVideo
        flag 1 (0x2L): actionListener
        flag 2 (0x4L): selectListener
        flag 3 (0x8L): null
    flag mapping end*/
}
