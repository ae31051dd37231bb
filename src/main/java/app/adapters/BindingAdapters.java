package app.adapters;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class BindingAdapters {
    /** Shows the view when visible is true, otherwise removes it from the layout. */
    @BindingAdapter("visibleGone")
    public static void bindVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
