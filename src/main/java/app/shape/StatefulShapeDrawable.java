package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.appearance.ShapedDrawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A Drawable that uses {@link MaterialShapeDrawable} to draw itself.
 */
public class StatefulShapeDrawable extends Drawable implements ShapedDrawable, TintAwareDrawable {

  /**
   * Shared state behind this drawable. Copies made from it get their own shape, so changing
   * one drawable's shape leaves the others alone.
   */
  static final class DrawableState extends ConstantState {

    MaterialShapeDrawable shape;
    // Whether the shape is drawn; follows the current drawable state.
    boolean shouldDraw;

    public DrawableState(MaterialShapeDrawable model) {
      shape = model;
      // Starts hidden; the shape is drawn only after a state change that DrawableStates.shouldDraw
      // accepts.
      shouldDraw = false;
    }

    public DrawableState(DrawableState orig) {
      // Builds a separate MaterialShapeDrawable from the original's constant state and mutates it, so
      // neither the instance nor its state is shared.
      shape = (MaterialShapeDrawable) orig.shape.getConstantState().newDrawable().mutate();
      this.shouldDraw = orig.shouldDraw;
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }

    @Override
    public StatefulShapeDrawable newDrawable() {
      return new StatefulShapeDrawable(new DrawableState(this));
    }
  }

  private DrawableState state;

  public StatefulShapeDrawable(ShapeAppearanceModel model) {
    this(new DrawableState(new MaterialShapeDrawable(model)));
  }

  private StatefulShapeDrawable(DrawableState state) {
    this.state = state;
  }

  @Override
  public ConstantState getConstantState() {
    return state;
  }

  @Override
  public StatefulShapeDrawable mutate() {
    // Every call swaps in a fresh copy of the state, so later changes no longer reach drawables
    // made from the previous state.
    state = new DrawableState(state);
    // The copied shape has no bounds yet; it takes this drawable's.
    state.shape.setBounds(getBounds());
    return this;
  }

  @Override
  public void draw(Canvas canvas) {
    if (state.shouldDraw) {
      state.shape.draw(canvas);
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    state.shape.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return state.shape.getOpacity();
  }

  @Override
  public boolean isStateful() {
    // Always stateful, so onStateChange runs and visibility can follow the drawable state.
    return true;
  }

  @Override
  protected boolean onStateChange(int[] state) {
    boolean changed = super.onStateChange(state);
    // The bitwise | makes sure the shape always receives the new state, even when super already
    // reported a change.
    changed = this.state.shape.setState(state) | changed;
    boolean shouldDraw = DrawableStates.shouldDraw(state);
    // A change in visibility alone still returns true so the drawable gets redrawn.
    if (this.state.shouldDraw == shouldDraw) {
      return changed;
    }
    this.state.shouldDraw = shouldDraw;
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    state.shape.setAlpha(alpha);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    state.shape.setBounds(bounds);
  }

  @Override
  public void setTint(int tint) {
    state.shape.setTint(tint);
  }

  @Override
  public void setTintList(ColorStateList tintList) {
    state.shape.setTintList(tintList);
  }

  @Override
  public void setTintMode(PorterDuff.Mode tintMode) {
    state.shape.setTintMode(tintMode);
  }

  public void setShapeAppearanceModel(ShapeAppearanceModel model) {
    state.shape.setShapeAppearanceModel(model);
  }
}
