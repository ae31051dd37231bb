/*
 * Binds one audio row to a Media item and routes row and menu clicks to listeners. Each setter
 * stores a value, sets a bit in dirtyFlags and requests a rebind. executeBindings takes and clears
 * the bits under the lock and updates only the views those bits cover. The item bit (0x2) and the
 * full-invalidation bit (0x8) redraw the two text views, while only 0x8 attaches the click
 * handlers. Clicks go through _internalCallbackOnClick, which reads the item and listener fields
 * at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.generated.callback.ClickHandler;
import app.listener.AudioMenuListener;
import app.listener.AudioPlayListener;
import app.media2.DurationFormatter;
import app.mediadb.Media;

import com.zalvavio.videotomp3converter.R;

public class AudioItemBinding extends AudioItemBaseBinding implements ClickHandler.ClickHandlerListener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cg view has an id entry, in slot 4; slots 0 to 3 come from the layout's own
        // tags, so mapBindings is given a count of 5.
        sViewsWithIds.put(R.id.cg, 4);
    }
    private long dirtyFlags = -1L;
    /**
     * Handler id 1 is for the play layout and id 2 is for the menu button, matching the cases in
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public AudioItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AudioItemBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slot 4, the cg view, goes to the base's thumbnail parameter, which is not kept; slot 0,
        // the root, serves as the play layout.
        super(_bindingComponent, _root, 0, (AppCompatImageView) bindings[4], (LinearLayout) bindings[0], (TextView) bindings[2], (AppCompatImageView) bindings[3], (TextView) bindings[1]);
        this.playLayout.setTag(null);
        this.titleText.setTag(null);
        this.menuButton.setTag(null);
        this.artistText.setTag(null);
        this.setRootTag(_root);
        // Each handler is built with this binding and a source id that _internalCallbackOnClick
        // switches on; both are created once and reused on every pass.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback1 = new ClickHandler(this, 1);

        // Sets 0x8, so the first pass both fills the texts and attaches the handlers.
        invalidateAll();

    }

    @Override
    public void setAudioItem(Media audioItem) {
        this.audioItem = audioItem;
        synchronized (this) {
            // 0x2 falls inside the 0xa mask in executeBindings, so a new item refreshes only the
            // two texts.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPlayListener(AudioPlayListener listener) {
        // The listener bits match no mask in executeBindings(), because the click handlers read the fields when
        // a click happens.
        this.playListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setMenuListener(AudioMenuListener listener) {
        this.menuListener = listener;
        synchronized (this) {
            // As with the play listener, 0x1 falls in no executeBindings mask.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                Media audioItem = this.audioItem;
                AudioPlayListener playListener = this.playListener;
                // With no listener the click is dropped; when a listener is set, the item is
                // passed on even if it is null.
                boolean hasListener = playListener != null;
                if (hasListener) {
                    playListener.onMediaSelected(audioItem);
                }
                break;
            }
            case 2: {
                AudioMenuListener menuListener = this.menuListener;
                Media audioItem = this.audioItem;
                boolean hasListener = menuListener != null;
                if (hasListener) {
                    menuListener.onMediaMenu(audioItem, view);
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Media audioItem = this.audioItem;
        java.lang.String audioTitle = null;
        java.lang.String mimeType = null;
        long duration = 0L;
        java.lang.String formattedDuration = null;
        java.lang.String formatInfo = null;
        // 0x2 and 0x8 share the mask 0xa. With a null item, duration stays 0 and mimeType stays
        // null, but both are still passed to DurationFormatter.format and to the audio_info
        // string.
        if ((dirtyFlags & 0xaL) != 0) {
            if (audioItem != null) {
                audioTitle = audioItem.title;

                mimeType = audioItem.mimeType;
                duration = audioItem.duration;

            }
            formattedDuration = DurationFormatter.format(
                    duration
            );
            // titleText is used here only to reach Resources; the string takes the formatted
            // duration and the mime type as its two arguments.
            formatInfo = this.titleText.getResources().getString(
                    R.string.audio_info, formattedDuration, mimeType
            );
        }
        // The handlers never change, so they are set only on a full invalidation, after
        // construction or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.playLayout.setOnClickListener(this.mCallback1);
            this.menuButton.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // titleText receives the combined duration and type string, and artistText receives
            // the item's title, which is null when there is no item.
            TextViewBindingAdapter.setText(this.titleText, formatInfo);
            TextViewBindingAdapter.setText(this.artistText, audioTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because the 0x8 bit alone lies in every mask that updates a
            // view.
            this.dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }
}
