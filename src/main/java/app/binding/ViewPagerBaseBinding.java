/*
 * Declares a screen with a ViewPager, a SlidingTabLayout strip and an included back toolbar, which
 * the constructor stores as final fields. The toolbar is itself a BackToolbarBinding, so a
 * subclass has to bind it alongside its own views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewPagerBaseBinding extends ViewDataBinding {
    public final androidx.viewpager.widget.ViewPager pager;
    public final com.zalvavio.videotomp3converter.widget.SlidingTabLayout slidingTabStrip;
    public final app.binding.BackToolbarBinding toolbarInclude;

    protected ViewPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager.widget.ViewPager pager, com.zalvavio.videotomp3converter.widget.SlidingTabLayout slidingTabStrip, app.binding.BackToolbarBinding _toolbarInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.slidingTabStrip = slidingTabStrip;
        this.toolbarInclude = _toolbarInclude;
    }
}
