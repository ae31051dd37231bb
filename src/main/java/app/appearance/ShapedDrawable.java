package app.appearance;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A drawable whose outline follows a Material shape appearance.
 */
public interface ShapedDrawable {
    void setShapeAppearanceModel(ShapeAppearanceModel model);
}
