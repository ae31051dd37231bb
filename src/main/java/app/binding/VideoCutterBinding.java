/*
 * Binds a screen whose only bound content is an included toolbar. The constructor collects
 * eighteen slots, most of them found by id, and hands them to the parent binding. Every later pass
 * just clears this binding's bits and rebinds the toolbar. invalidateAll and hasPendingBindings
 * also reach into the toolbar, so the outer and inner bindings are invalidated and checked
 * together.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoCutterBinding extends VideoTrimmerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eighteen slots in all, and the toolbar layout included under the root (slot 0)
        // takes slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar_video_cutter"},
            new int[] {1},
            new int[] {com.zalvavio.videotomp3converter.R.layout.include_toolbar_video_cutter});
        // The sixteen ids fill slots 2 to 17, one each, so slot 0 (the root) and slot 1 (the
        // include) are the only ones not found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.adView, 2);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.player, 3);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.video_view, 4);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.button_play_pause, 5);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.seek_time_code, 6);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.adjust_sec, 7);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.start_adj, 8);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.dx, 9);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.end_adj, 10);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.dq, 11);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.dr, 12);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.ds, 13);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.dt, 14);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.du, 15);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.dv, 16);
        sViewsWithIds.put(com.zalvavio.videotomp3converter.R.id.timeline_view, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VideoCutterBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills the eighteen-slot array from the inflated root, using the include and
        // id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private VideoCutterBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are handed to the parent in its parameter order, not in slot order, while the root
        // at slot 0 is kept here as mboundView0.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalvavio.videotomp3converter.widget.VideoTrimmerView) bindings[17]
            , (app.binding.ToolbarLayoutBinding) bindings[1]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar as a contained binding of this one before the root is tagged and
        // the first invalidation runs.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 stays set, and it backs no property. executeBindings never tests
                // individual bits, so any pending value means one pass that rebinds the toolbar.
                mDirtyFlags = 0x2L;
        }
        // The toolbar binding is invalidated too, before this binding requests its own rebind.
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
        // This binding's bits are checked first, then the toolbar's, so a change inside the
        // toolbar alone still counts as pending.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is all this binding's own pass does, since no bit decides any view
        // here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
