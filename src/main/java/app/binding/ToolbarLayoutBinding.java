/*
 * Base for a toolbar binding with back and confirm buttons, which it stores as public fields while
 * ignoring the layout and text view arguments. ConfirmToolbarBinding fills it, and
 * VideoTrimmerBinding exposes one as its toolbar.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    public final ImageView confirmButton;

    public final ImageView backButton;

    protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout toolbarLayout, TextView toolbarText, ImageView backButton, ImageView confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.backButton = backButton;
    }
}
