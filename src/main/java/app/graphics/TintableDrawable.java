package app.graphics;

import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * A drawable that takes a tint, tint list and tint mode (AndroidX's TintAwareDrawable).
 */
public interface TintableDrawable extends TintAwareDrawable {
}
