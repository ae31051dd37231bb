/*
 * Chooses which parts of a searchable video picker are visible, based on three flags. Each setter
 * stores its flag, sets one dirty bit and requests a rebind. executeBindings snapshots and clears
 * the bits, then recomputes only the groups whose masks they hit: 0x1c for the empty-store text,
 * 0x1e for the frame and the list, and 0x14 for the title and the search view. The included
 * toolbar binding is invalidated, checked and rebound along with this one.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapters.BindingAdapters;

public class VideoPickerBinding extends AbstractVideoPickerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eight slots, and the toolbar layout, included under the root at slot 0, takes
        // slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar_video_picker"},
            new int[] {6},
            new int[] {com.zalvavio.videotomp3converter.R.layout.include_toolbar_video_picker});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.empty_store_text, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This is the frame at slot 2, flagged visible only while searching, with a non-empty store
     * and no items.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public VideoPickerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VideoPickerBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot order: 0 root, 1 search view, 2 frame, 3 empty-store text, 4 list, 5 title, 6
        // toolbar, 7 the view found by id.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (app.binding.BackToolbarBinding) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.SearchView) bindings[1]
            );
        this.emptyStoreText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.titleText.setTag(null);
        // Ties the toolbar's binding to this one; invalidateAll, hasPendingBindings and
        // executeBindings each reach into it as well.
        setContainedBinding(this.toolbar);
        this.recyclerView.setTag(null);
        this.searchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 stays set. It backs no property but is in all three masks, so the next
                // pass recomputes every visibility.
                mDirtyFlags = 0x10L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setHasItems(boolean HasItems) {
        this.mHasItems = HasItems;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x1e. Changing hasItems therefore never touches
            // emptyStoreText, titleText or searchView.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIsEmpty(boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            // 0x8 is in 0x1c and 0x1e but not 0x14, so isEmpty can change the empty-store text,
            // frame and list, but never the title or search view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setIsSearching(boolean IsSearching) {
        this.mIsSearching = IsSearching;
        synchronized(this) {
            // 0x4 is in all three masks, so isSearching affects every view group.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under the lock, and the bits ORed in below only mark
            // this local copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // hasItems
        boolean hasItems = mHasItems;
        // isSearching
        boolean isSearching = mIsSearching;
        // isEmpty
        boolean isEmpty = mIsEmpty;
        // Becomes true only when the store is not empty, there are no items and isSearching is
        // true.
        boolean frameFlag = false;
        // !isSearching
        boolean notSearching = (dirtyFlags & 0x14L) != 0 ? !isSearching : false;
        // !isEmpty
        boolean notEmpty;

        if((dirtyFlags & 0x1eL) != 0) {
            if((dirtyFlags & 0x1cL) != 0) {
                    if (isEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
            }
            notEmpty = !isEmpty;
            // Bit 0x40 on the local copy records that the store is not empty, and the noItems test
            // below depends on it.
            if((dirtyFlags & 0x1eL) != 0) {
                    if (notEmpty) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
            }
        } else {
            notEmpty = false;
        }
        // !hasItems, only while !isEmpty
        boolean noItems;
        // 0x440 holds whenever 0x40 does, so noItems is !hasItems exactly when some flag was dirty
        // and the store is not empty.
        if ((dirtyFlags & 0x440L) != 0 && (dirtyFlags & 0x40L) != 0) {
            noItems = !hasItems;
        } else {
            noItems = false;
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // An empty store forces noItems and hasItems to false, so neither the frame nor the
            // list can be flagged while isEmpty is true.
            if (!notEmpty) {
                noItems = false;
            }
            if (!notEmpty) {
                hasItems = false;
            }
            if((dirtyFlags & 0x1eL) != 0) {
                    if (noItems) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                    if (hasItems) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
            }
        } else {
            hasItems = false;
            noItems = false;
        }
        // isEmpty && isSearching
        boolean emptyStoreTextFlag = (dirtyFlags & 0x1cL) != 0 && isEmpty ? isSearching : false;
        boolean recyclerViewFlag;
        // Example: isEmpty=false, hasItems=false, isSearching=true gives noItems=true, so
        // frameFlag=true and recyclerViewFlag=false. Setting hasItems=true swaps the two, and
        // isSearching=false leaves both false.
        if ((dirtyFlags & 0x1eL) != 0) {
            boolean searchingWithItems = hasItems ? isSearching : false;
            if (noItems) {
                frameFlag = isSearching;
            }
            recyclerViewFlag = searchingWithItems;
        } else {
            recyclerViewFlag = false;
        }
        // emptyStoreText is flagged only when isEmpty and isSearching are both true; for example,
        // isEmpty=true with isSearching=false gives false.
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingAdapters.bindVisibility(this.emptyStoreText, emptyStoreTextFlag);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            BindingAdapters.bindVisibility(this.mboundView2, frameFlag);
            BindingAdapters.bindVisibility(this.recyclerView, recyclerViewFlag);
        }
        // titleText and searchView are refreshed together and always get opposite visibility.
        // The search view is shown while searching, and the title text otherwise.
        if ((dirtyFlags & 0x14L) != 0) {

            BindingAdapters.bindVisibility(this.titleText, notSearching);
            BindingAdapters.bindVisibility(this.searchView, isSearching);
        }
        // This line is reached on every pass, after this binding's own views, whichever bits were
        // set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): hasItems
        flag 2 (0x4L): isSearching
        flag 3 (0x8L): isEmpty
        flag 4 (0x10L): null
    flag mapping end*/
}
