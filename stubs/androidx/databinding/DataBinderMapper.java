// A local stand-in for androidx.databinding.DataBinderMapper (databinding-runtime is not served here).
// The app's own table (what the data binding compiler would generate) is the class
// "<application package>.DataBinderMapperImpl", which extends this one.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding for the inflated layout layoutId whose root is view, or null if it is not bound. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
