/*
 * Binds one audio row with a menu button to an Audio and two listeners. Each setter stores its
 * value, sets one dirty bit and requests a rebind; executeBindings later takes and clears the bits
 * under the object lock and only touches the views whose inputs changed. Both click handlers read
 * the current audio and listeners when the click happens, so changing a listener needs no view
 * update.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.DurationFormatter;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.Audio;

public class AudioPickerBinding extends AbstractAudioPickerBinding implements app.binding.generated.callback.ClickHandler.ClickHandlerListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The one entry makes mapBindings put the view with this id at index 4, which the
        // constructor passes on as the thumbnail view.
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.cg, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 serves the row root and mCallback2 the menu button; both are created once and
     * attached on passes that follow invalidateAll.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public AudioPickerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AudioPickerBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Index order from mapBindings: 0 row root, 1 info text, 2 title text, 3 menu button, 4
        // the view found by id.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.itemRoot.setTag(null);
        this.titleText.setTag(null);
        this.menuButton.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.binding.generated.callback.ClickHandler(this, 1);
        // Ids 1 and 2 are the sourceId values that _internalCallbackOnClick switches on: 1 for the
        // row, 2 for the menu button.
        mCallback2 = new app.binding.generated.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 remains set. It backs no property but sits in both the text mask 0xa
                // and the click mask 0x8, so the next pass fills both texts and attaches both
                // click listeners.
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
    public void setAudio(@Nullable Audio Audio) {
        this.mAudio = Audio;
        synchronized(this) {
            // 0x2 lies inside mask 0xa, so a new audio refreshes both texts on the next pass and
            // leaves the click listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable AudioSelectListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x4 is in neither mask, so this redraws nothing; the row click simply reads
            // mListener when it happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActionListener(@Nullable AudioItemClickListener ActionListener) {
        this.mActionListener = ActionListener;
        synchronized(this) {
            // 0x1 is also outside both masks; the menu click reads mActionListener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // In both cases a missing listener makes the click a no-op. The audio is passed on
        // unchecked, so it may be null, and only the menu click also hands over the clicked view.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                app.picker.viewmodel.AudioSelectListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // audio
                com.zalvavio.videotomp3converter.picker.Audio audio = mAudio;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onAudioSelected(audio);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // audio
                com.zalvavio.videotomp3converter.picker.Audio audio = mAudio;
                // actionListener
                app.picker.viewmodel.AudioItemClickListener actionListener = mActionListener;
                // actionListener != null
                boolean actionListenerJavaLangObjectNull = false;

                actionListenerJavaLangObjectNull = (actionListener) != (null);
                if (actionListenerJavaLangObjectNull) {

                    actionListener.onAudioItemClick(audio, callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the bits in one locked step means a setter that runs during this
        // pass sets fresh bits and gets a later pass of its own.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // audio.getSizeText()
        String audioGetSizeText = null;
        // audio.duration
        long audioDuration = 0L;
        // audio
        com.zalvavio.videotomp3converter.picker.Audio audio = mAudio;
        // DurationFormatter.formatAmount(audio.duration)
        String formattedAmount = null;
        // audio.dateAdded
        long audioDateAdded = 0L;
        // DurationFormatter.formatDate(audio.dateAdded)
        String formattedDate = null;
        // titleText.resources.getString(R.string.audio_picker_info, DurationFormatter.formatDate(audio.dateAdded), DurationFormatter.formatAmount(audio.duration))
        java.lang.String audioPickerInfo = null;

        // Example: with duration d and dateAdded t, titleText shows audio_picker_info with
        // formatDate(t) as its first argument and formatAmount(d) as its second, while infoText
        // gets getSizeText().
        if((dirtyFlags & 0xaL) != 0) {

                // With a null audio, the size text stays null and both numbers stay 0. The
                // formatters still run on 0, so titleText still gets a formatted string while
                // infoText is given null.
                if (audio != null) {
                    // read audio.getSizeText()
                    audioGetSizeText = audio.getSizeText();
                    // read audio.duration
                    audioDuration = audio.duration;
                    // read audio.dateAdded
                    audioDateAdded = audio.dateAdded;
                }

                // read DurationFormatter.formatAmount(audio.duration)
                formattedAmount = DurationFormatter.formatAmount(audioDuration);
                // read DurationFormatter.formatDate(audio.dateAdded)
                formattedDate = DurationFormatter.formatDate(audioDateAdded);

            // read titleText.resources.getString(R.string.audio_picker_info, DurationFormatter.formatDate(audio.dateAdded), DurationFormatter.formatAmount(audio.duration))
            audioPickerInfo = titleText.getResources().getString(R.string.audio_picker_info, formattedDate, formattedAmount);

        }
        // No setter sets 0x8, so the listeners are attached only on passes after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemRoot.setOnClickListener(mCallback1);
            this.menuButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, audioGetSizeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audioPickerInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionListener
        flag 1 (0x2L): audio
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
    flag mapping end*/
}
