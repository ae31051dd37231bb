/*
 * Binds the back-button toolbar layout, which other bindings include and run as a child. The
 * public constructor maps four slots: the root RelativeLayout in slot 0, then the back button, an
 * inner layout and a text view from the id table. These go to ImageLayoutBinding, which keeps only
 * the back button. The layout has no data expressions, so the dirty flag only records whether a
 * pass is due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.zalvavio.videotomp3converter.R;

public class BackToolbarBinding extends ImageLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_back_btn, 1);
        sViewsWithIds.put(R.id.hg, 2);
        sViewsWithIds.put(R.id.hh, 3);
    }
    private final android.widget.RelativeLayout mRoot;

    private long dirtyFlags = -1L;

    public BackToolbarBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BackToolbarBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0, (android.widget.RelativeLayout) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[1]);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.setRootTag(_root);
        // Sets the flag to 1 and requests a rebind; a parent's invalidateAll also calls this
        // method.
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;

        }
        this.requestRebind();
    }
}
