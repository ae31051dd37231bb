/*
 * Binds a toolbar layout with back and confirm buttons, mapped into five slots: the root in slot 0
 * and the id table's four views in slots 1 to 4. It hands them to ToolbarLayoutBinding, which
 * keeps the two buttons as fields. No data is bound, so executeBindings only clears the flag that
 * invalidateAll sets to 1, and hasPendingBindings reports whether the flag is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.zalvavio.videotomp3converter.R;

public class ConfirmToolbarBinding extends ToolbarLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_back_btn, 1);
        sViewsWithIds.put(R.id.hg, 2);
        sViewsWithIds.put(R.id.hh, 3);
        sViewsWithIds.put(R.id.toolbar_confirm_btn, 4);
    }

    /**
     * Starts with all bits set, so a pass is pending from construction on.
     */
    private long dirtyFlags = -1L;

    private final android.widget.RelativeLayout mRoot;

    public ConfirmToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ConfirmToolbarBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slot 4, toolbar_confirm_btn, becomes the confirm button and slot 1 the back button; the
        // argument order must follow the base constructor's parameters.
        super(_bindingComponent, _root, 0, (android.widget.RelativeLayout) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[4]);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.setRootTag(_root);
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
            this.dirtyFlags = 1;

        }
        this.requestRebind();
    }
}
