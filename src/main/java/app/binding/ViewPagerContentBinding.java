/*
 * Binds the view-pager screen: the root LinearLayout, a tab strip, a pager and an included back
 * toolbar. mapBindings fills four slots, putting the include in slot 1 and the tab strip and pager
 * in slots 2 and 3 from the id table. The screen has no expressions of its own, so a pass clears
 * the local flag and then runs the toolbar's bindings. invalidateAll and hasPendingBindings
 * likewise cover both this binding and the toolbar.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.zalvavio.videotomp3converter.R;

public class ViewPagerContentBinding extends ViewPagerBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
                0,
                new String[]{"include_toolbar_output_folder_db"},
                new int[]{1},
                new int[]{R.layout.include_toolbar_output_folder_db});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sliding_tab_strip, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    private final android.widget.LinearLayout mRoot;
    private long dirtyFlags = -1L;

    public ViewPagerContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewPagerContentBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 1, (androidx.viewpager.widget.ViewPager) bindings[3], (com.zalvavio.videotomp3converter.widget.SlidingTabLayout) bindings[2], (app.binding.BackToolbarBinding) bindings[1]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Making the toolbar a child routes its rebind requests through this binding.
        this.setContainedBinding(toolbarInclude);
        this.setRootTag(_root);
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(toolbarInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar is checked only when the local flag is clear, outside this binding's lock.
        return toolbarInclude.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only zero versus nonzero is ever tested, so the value 0x2 just marks a pass as due.
            dirtyFlags = 0x2L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }
}
