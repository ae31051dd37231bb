/*
 * Base for a toolbar binding that exposes only its back button; the toolbar layout and text view
 * passed in are accepted but not kept, and the remaining arguments go to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageLayoutBinding extends ViewDataBinding {

    public final ImageView backButton;

    protected ImageLayoutBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout toolbarLayout, TextView toolbarText, ImageView backButton) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
    }
}
