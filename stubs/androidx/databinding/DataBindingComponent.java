// A local stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served here).
// This app has no instance binding adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
