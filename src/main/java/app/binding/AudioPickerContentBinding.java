/*
 * Shows or hides the picker's list, empty frame, search view, title and empty-store text from
 * three booleans, and hosts an included back toolbar. Each setter stores its flag, sets a dirty
 * bit (list 0x2, selection 0x4, search 0x8) and requests a rebind; invalidateAll sets 0x10 and
 * also invalidates the toolbar. executeBindings snapshots and clears the bits, derives each
 * visibility and applies it with BindingAdapters.bindVisibility only where the inputs changed,
 * then runs the toolbar's bindings. hasPendingBindings also counts the toolbar.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.adapters.BindingAdapters;

import com.zalvavio.videotomp3converter.R;

public class AudioPickerContentBinding extends AudioPickerBaseBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts mIncludes;
    private static final SparseIntArray mViewsWithIds;

    static {
        // The root (slot 0) includes the toolbar layout, which mapBindings places in slot 6 as a
        // BackToolbarBinding; the array has 8 slots, and slot 7 is taken by the id entry below.
        mIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        mIncludes.setIncludes(
                0,
                new String[]{"include_toolbar_audio_picker"},
                new int[]{6},
                new int[]{R.layout.include_toolbar_audio_picker});

        mViewsWithIds = new SparseIntArray();
        mViewsWithIds.put(R.id.empty_store_text, 7);
    }
    private final android.widget.LinearLayout mRoot;
    private final android.widget.FrameLayout emptyFrame;
    private long dirtyFlags = -1L;

    public AudioPickerContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, mIncludes, mViewsWithIds));
    }

    private AudioPickerContentBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Passes 1 as the local field count. Slot 7, the empty_store_text id, goes to the
        // emptyView parameter that the base does not keep, while the emptyStoreText field receives
        // slot 3.
        super(_bindingComponent, _root, 1, (androidx.recyclerview.widget.RecyclerView) bindings[4], (SearchView) bindings[1], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[5], (app.binding.BackToolbarBinding) bindings[6]);
        this.audioList.setTag(null);
        this.searchView.setTag(null);
        this.emptyStoreText.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.emptyFrame = (android.widget.FrameLayout) bindings[2];
        this.emptyFrame.setTag(null);
        this.titleText.setTag(null);
        // Makes the toolbar a child of this binding, so its rebind requests are handled through
        // this binding's pass.
        this.setContainedBinding(toolbarLayout);
        this.setRootTag(_root);
        invalidateAll();

    }

    @Override
    public void setListVisible(boolean listVisible) {
        this.mListVisible = listVisible;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setSearchVisible(boolean searchVisible) {
        this.mSearchVisible = searchVisible;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        this.mSelectionMode = selectionMode;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean listVisible = this.mListVisible;
        boolean selectionMode = this.mSelectionMode;
        boolean searchVisible = this.mSearchVisible;
        boolean audioListVisible = false;
        // Mask 0x14 means selection changed or a full invalidation; titleText is updated only
        // under the same mask, so the value is not used otherwise.
        boolean titleVisible = (dirtyFlags & 0x14L) != 0L ? !selectionMode : false;
        // The higher dirty-flag bits only record which branch each expression took.
        boolean searchHidden;
        // Mask 0x1e means any input changed. For example, with searchVisible false the branch sets
        // 0x2000 when 0x1c is dirty, then 0x40 and 0x400; the 0x40 bit is what lets listHidden be
        // computed below.
        if ((dirtyFlags & 0x1eL) != 0L) {
            if ((dirtyFlags & 0x1cL) != 0L) {
                dirtyFlags |= searchVisible ? 0x4000L : 0x2000L;
            }
            searchHidden = !searchVisible;
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= searchHidden ? 0x440L : 0x220L;
            }
        } else {
            searchHidden = false;
        }
        boolean listHidden;
        // In effect this tests 0x40, which is set only when search is hidden; in any other case
        // listHidden starts false.
        if ((dirtyFlags & 0x440L) != 0L && (dirtyFlags & 0x40L) != 0L) {
            listHidden = !listVisible;
        } else {
            listHidden = false;
        }
        // With these masks, the list shows only when search is hidden, the list flag is true and
        // selection mode is on. The frame needs the same conditions except that the list flag is
        // false.
        long changedMask = dirtyFlags & 0x1eL;
        boolean searchHiddenListVisible;
        if (changedMask != 0L) {
            if (!searchHidden) {
                listHidden = false;
            }
            searchHiddenListVisible = searchHidden ? listVisible : false;
            if (changedMask != 0L) {
                dirtyFlags |= listHidden ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= searchHiddenListVisible ? 0x100L : 0x80L;
            }
        } else {
            searchHiddenListVisible = false;
            listHidden = false;
        }
        long selectionMask = dirtyFlags & 0x1cL;
        // This reads as (changed and searchVisible) ? selectionMode : false, so the text shows
        // only when search is visible and selection mode is on.
        boolean emptyStoreTextVisible = selectionMask != 0L && searchVisible ? selectionMode : false;
        long visibilityMask = dirtyFlags & 0x1eL;
        boolean frameVisible = false;
        if (visibilityMask != 0L) {
            // Example: with searchVisible false, listVisible true and selectionMode true,
            // audioList is shown and the frame hidden; with listVisible false the two swap; with
            // selectionMode false both are hidden.
            audioListVisible = searchHiddenListVisible ? selectionMode : false;
            if (listHidden) {
                frameVisible = selectionMode;
            }
        }
        // The list and frame depend on all three flags, so any change rebinds them, while
        // searchView and titleText depend only on selection mode.
        if (visibilityMask != 0L) {
            BindingAdapters.bindVisibility(this.audioList, audioListVisible);
            BindingAdapters.bindVisibility(this.emptyFrame, frameVisible);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            BindingAdapters.bindVisibility(this.searchView, selectionMode);
            BindingAdapters.bindVisibility(this.titleText, titleVisible);
        }
        if (selectionMask != 0L) {
            BindingAdapters.bindVisibility(this.emptyStoreText, emptyStoreTextVisible);
        }
        // Runs after this binding's own views, so the included toolbar is bound in the same pass.
        ViewDataBinding.executeBindingsOn(toolbarLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this binding's lock; the toolbar guards its own flags.
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in every mask, so one full pass recomputes every view; the toolbar is
            // invalidated too so it rebinds in that pass.
            dirtyFlags = 0x10L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }
}
