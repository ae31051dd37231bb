/*
 * Binds one audio row without a menu button to an Audio and a select listener. Setters store a
 * value, set a dirty bit and request a rebind. executeBindings takes and clears the bits under the
 * object lock and refreshes the two texts only when the audio or a full invalidation is pending.
 * The single click handler reads the current audio and listener when the row is clicked.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.DurationFormatter;
import app.picker.viewmodel.AudioItemClickListener;
import app.picker.viewmodel.AudioSelectListener;
import com.zalvavio.videotomp3converter.R;
import com.zalvavio.videotomp3converter.picker.Audio;

public class AudioPickerItemBinding extends AbstractAudioItemBinding implements app.binding.generated.callback.ClickHandler.ClickHandlerListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings places the view with this id at index 3, and the constructor passes it on as
        // the thumbnail view.
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.cg, 3);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public AudioPickerItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AudioPickerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Index order: 0 row root, 1 info text, 2 title text, 3 the view found by id.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.itemRoot.setTag(null);
        this.titleText.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new app.binding.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is left set. It backs no property but lies in both the text mask 0xa
                // and the click mask 0x8, so the next pass sets both texts and attaches the row
                // listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter or invalidateAll call until executeBindings clears the
            // bits.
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
            // 0x2 is inside mask 0xa, so the texts follow a new audio on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable AudioSelectListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x4 is in neither mask, so nothing is redrawn, and the click reads mListener when it
            // happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Serves the single row handler, created with id 1, so sourceId is never checked. With no
     * listener the click does nothing, and the audio is passed on even when it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        app.picker.viewmodel.AudioSelectListener listener = mListener;
        // audio
        com.zalvavio.videotomp3converter.picker.Audio audio = mAudio;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {

            listener.onAudioSelected(audio);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock lets a setter called during this pass
        // schedule a fresh one.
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

        // Example: duration d and dateAdded t give titleText the audio_picker_info string
        // formatted with formatDate(t) then formatAmount(d), and give infoText the size text.
        if((dirtyFlags & 0xaL) != 0) {

                // A null audio leaves the size text null and both numbers at 0, and the formatters
                // still run on those zeros.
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
        // Only passes after invalidateAll have 0x8 set, so the row listener is attached once per
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemRoot.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, audioGetSizeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audioPickerInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): audio
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
    flag mapping end*/
	@Override
	public void setActionListener(AudioItemClickListener actionListener) {
	}
}
