/*
 * Lets the user drag a left thumb (index 0) and a right thumb (index 1) along a pixel track, and
 * maps their positions to values on a 0–maxValue scale of 1000. onMeasure stores the width, and
 * onSizeChanged rebuilds the thumbs and pixel limits from it. onTouchEvent moves the touched
 * thumb, clamps it and passes its new value through moveThumb to listeners as onSeek. Press and
 * release go out as onSeekStart and onSeekStop. Values and positions exist only after a layout has
 * run, because the thumbs list and maxPosition are created there.
 */
package com.zalvavio.videotomp3converter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvavio.videotomp3converter.R;

import java.util.ArrayList;
import java.util.List;

import rangeseekbar.RangeSeekBarListener;
import rangeseekbar.RangeThumb;
import androidx.core.content.ContextCompat;

public class RangeSeekBarView extends View {

  private List<RangeThumb> thumbs;

  /**
   * Top of the value scale; toValue and toPosition map the pixel span onto 0 to this value.
   */
  private float maxValue;

  /**
   * Widest allowed distance between the thumbs' positions, set by refreshRange; limitThumbs drags
   * the other thumb along so a drag never widens the range past it.
   */
  private float thumbGap = 0f;

  private float thumbWidth = 0f;

  /**
   * Thumb height, used as the bottom edge of the lower range strip.
   */
  private float lineY = 0f;

  private float minPosition;

  /**
   * Rightmost position of a thumb: the view width less one thumb width.
   */
  private float maxPosition;

  /**
   * Smallest pixel gap kept between the thumbs while dragging, set by setMinRangeValue.
   */
  private float minRange = 0f;

  private int measuredWidth;

  /**
   * Thumb chosen by the last ACTION_DOWN; MOVE and UP act on it.
   */
  private int activeIndex = 0;

  private final Paint paint = new Paint();

  private List<RangeSeekBarListener> listeners;

  /**
   * True until the first onSizeChanged seeds the thumbs at the two ends.
   */
  private boolean firstLayout;

  public RangeSeekBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {

    maxValue = 1000;

    setFocusable(true);
    setFocusableInTouchMode(true);

    firstLayout = true;

    int handleColor = ContextCompat.getColor(getContext(), R.color.handle);

    paint.setAntiAlias(true);
    paint.setColor(handleColor);
  }

  private void resetRange() {
    minPosition = 0f;
    maxPosition = measuredWidth - thumbWidth;
  }

  private void initBounds() {
    thumbs = RangeThumb.initThumbs(getResources());
    thumbWidth = RangeThumb.getThumbWidth(thumbs);
    lineY = RangeThumb.getThumbHeight(thumbs);
  }

  private void updateThumbPosition(int index) {
    if (index < thumbs.size() && !thumbs.isEmpty()) {
      RangeThumb thumb = thumbs.get(index);
      float position = toPosition(index, thumb.getValue());
      thumb.setPosition(position);
    }
  }

  private void updateValueFromPosition(int index) {
    if (index < thumbs.size() && !thumbs.isEmpty()) {
      RangeThumb thumb = thumbs.get(index);
      float value = toValue(index, thumb.getPosition());
      thumb.setValue(value);
      notifyChange(this, index, thumb.getValue());
    }
  }

  private void notifyStart(RangeSeekBarView bar, int index, float value) {
    if (listeners == null) return;
    for (RangeSeekBarListener rangeSeekbarListener : listeners) {
      rangeSeekbarListener.onCreate(bar, index, value);
    }
  }

  private void notifyChange(RangeSeekBarView bar, int index, float value) {
    if (listeners == null) return;
    for (RangeSeekBarListener rangeSeekbarListener : listeners) {
      rangeSeekbarListener.onSeek(bar, index, value);
    }
  }

  private void notifyPress(RangeSeekBarView bar, int index, float value) {
    if (listeners == null) return;
    for (RangeSeekBarListener rangeSeekbarListener : listeners) {
      rangeSeekbarListener.onSeekStart(bar, index, value);
    }
  }

  private void notifyRelease(RangeSeekBarView bar, int index, float value) {
    if (listeners == null) return;
    for (RangeSeekBarListener rangeSeekbarListener : listeners) {
      rangeSeekbarListener.onSeekStop(bar, index, value);
    }
  }

  /**
   * Sets the position, recomputes the value from it, sends onSeek and redraws; it does no
   * clamping, so callers pass a position that is already limited.
   */
  private void moveThumb(int index, float x) {
    RangeThumb thumb = thumbs.get(index);
    thumb.setPosition(x);
    updateValueFromPosition(index);
    invalidate();
  }

  /**
   * Maps a pixel position to a value over the span maxPosition - thumbWidth; the right thumb's
   * position is first reduced by one thumb width, so both thumbs share that span. Example: width
   * 1000 and thumbWidth 40 give maxPosition 960 and span 920; the right thumb at 960 gives (960 -
   * 40) * 1000 / 920 = 1000, and the left thumb at 460 gives 500. Right-thumb positions under one
   * thumb width give 0.
   */
  private float toValue(int index, float distance) {
    if (index == 0) {
      return distance * maxValue / (maxPosition - thumbWidth);
    } else {
      if (distance < thumbWidth) {
        return 0;
      }
      return (distance - thumbWidth) * maxValue / (maxPosition - thumbWidth);
    }
  }

  /**
   * Inverse of toValue: value 500 with span 920 gives position 460 for the left thumb and 500 for
   * the right.
   */
  private float toPosition(int index, float value) {
    float position = value * (maxPosition - thumbWidth) / maxValue;
    if (index == 0) {
      return position;
    } else {
      return position + thumbWidth;
    }
  }

  /**
   * Acts only when a drag would widen the range, meaning the left thumb moves left or the right
   * thumb moves right. If the new gap would exceed thumbGap, the other thumb is moved to stay
   * exactly thumbGap away, and its value goes out as onSeek through moveThumb. Example: thumbGap
   * 200, left at 300, right at 500 and dx -10 would make the gap 210, so the right thumb goes to
   * 490.
   */
  private void limitThumbs(
      final RangeThumb thumbAtLeft, final RangeThumb thumbAtRight, float dx, boolean areLeft) {
    if (areLeft && dx < 0) {
      float gap = thumbAtRight.getPosition() - (thumbAtLeft.getPosition() + dx);
      if (gap > thumbGap) {
        float pos = thumbAtLeft.getPosition() + dx + thumbGap;
        thumbAtRight.setPosition(pos);
        moveThumb(1, thumbAtRight.getPosition());
      }
      return;
    }

    if (!areLeft && dx > 0) {
      float gap = thumbAtRight.getPosition() + dx - thumbAtLeft.getPosition();
      if (gap > thumbGap) {
        float pos = thumbAtRight.getPosition() + dx - thumbGap;
        thumbAtLeft.setPosition(pos);
        moveThumb(0, thumbAtLeft.getPosition());
      }
    }
  }

  public void addListener(RangeSeekBarListener listener) {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add(listener);
  }

  /**
   * Records the current distance between the thumbs as thumbGap, which then caps how wide a drag
   * can make the range. It reports both values as onSeekStop, right thumb first, and needs the
   * thumbs built by onSizeChanged.
   */
  public void refreshRange() {
    thumbGap = thumbs.get(1).getPosition() - thumbs.get(0).getPosition();

    notifyRelease(this, 1, thumbs.get(1).getValue());
    notifyRelease(this, 0, thumbs.get(0).getValue());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    drawRangeLine(canvas);
    drawThumbs(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Width falls back to padding plus the suggested minimum; height is padding only, so the
    // view's real height comes from the layout spec.
    int viewWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();

    measuredWidth = resolveSizeAndState(viewWidth, widthMeasureSpec, 1);

    int viewHeight = getPaddingBottom() + getPaddingTop();
    int measureSizeAndState = resolveSizeAndState(viewHeight, heightMeasureSpec, 1);
    setMeasuredDimension(measuredWidth, measureSizeAndState);
  }

  /**
   * Thumbs are rebuilt on each size change. Only the first layout seeds them at value 0/maxValue
   * and position 0/maxPosition; a later one keeps their values and places them for the new width.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The old list is kept before initBounds replaces it, so that the later branch can copy its
    // values by index.
    List<RangeThumb> previous = thumbs;
    initBounds();
    resetRange();

    if (firstLayout) {
      for (int i = 0; i < thumbs.size(); i++) {
        RangeThumb thumb = thumbs.get(i);
        thumb.setValue(i * maxValue);
        thumb.setPosition(i * maxPosition);
      }
      notifyStart(this, activeIndex, getThumbValue(activeIndex));
      firstLayout = false;
    } else {
      for (int i = 0; i < thumbs.size(); i++) {
        thumbs.get(i).setValue(previous.get(i).getValue());
        updateThumbPosition(i);
      }
    }
    // Runs after both branches, so thumbGap becomes maxPosition on the first layout, and listeners
    // get onSeekStop for each thumb after every size change.
    refreshRange();
  }

  private void drawRangeLine(Canvas canvas) {
    if (!thumbs.isEmpty()) {
      float thumbPos1 = thumbs.get(0).getPosition();
      float thumbPos2 = thumbs.get(1).getPosition();
      // line: 4px strips along the top and bottom edges of the selected range
      canvas.drawRect(
          new Rect(
              (int) (thumbPos1 + thumbWidth),
              0,
              (int) (thumbPos2 + 4f),
              4),
          paint);
      canvas.drawRect(
          new Rect(
              (int) (thumbPos1 + thumbWidth),
              (int) lineY - 4,
              (int) (thumbPos2 + 4f),
              (int) lineY),
          paint);
    }
  }

  private void drawThumbs(Canvas canvas) {
    if (!thumbs.isEmpty()) {
      for (RangeThumb thumb : thumbs) {
        if (thumb.getIndex() == 0) {
          // Padding shifts only the drawn bitmaps, inward on each side; positions and values
          // ignore it.
          canvas.drawBitmap(thumb.getBitmap(), thumb.getPosition() + getPaddingLeft(), getPaddingTop(), null);
        } else {
          canvas.drawBitmap(thumb.getBitmap(), thumb.getPosition() - getPaddingRight(), getPaddingTop(), null);
        }
      }
    }
  }

  private int getThumbIndexAt(final float touchX) {
    int index = -1;
    if (!thumbs.isEmpty()) {
      // the last thumb under the touch wins
      for (int i = 0; i < thumbs.size(); i++) {
        float endThumbX = thumbs.get(i).getPosition() + thumbWidth;
        if (touchX >= thumbs.get(i).getPosition() && touchX <= endThumbX) {
          index = thumbs.get(i).getIndex();
        }
      }
    }
    return index;
  }

  private float getThumbValue(int index) {
    return thumbs.get(index).getValue();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    float mScrollPos;
    float mScrollLimit;
    float x = ev.getX();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Returning false on a miss means the rest of this gesture is not delivered to the view,
        // so MOVE and UP run only with a thumb chosen.
        activeIndex = getThumbIndexAt(x);
        if (activeIndex == -1) {
          return false;
        }

        final RangeThumb activeThumb = thumbs.get(activeIndex);

        activeThumb.setLastTouchX(x);
        notifyPress(this, activeIndex, activeThumb.getValue());

        return true;

      case MotionEvent.ACTION_MOVE:
        {
          final RangeThumb activeThumb1 = thumbs.get(activeIndex);
          final RangeThumb inactiveThumb = thumbs.get((activeIndex == 0) ? 1 : 0);

          // Horizontal travel since the last recorded touch point, added to the thumb's position
          // to get the proposed new position.
          mScrollLimit = x - activeThumb1.getLastTouchX();
          mScrollPos = activeThumb1.getPosition() + mScrollLimit;

          if (activeIndex == 0) {
            // The left thumb's right edge is held minRange pixels short of the right thumb, and
            // the thumb is held at minPosition on the other side. In these clamped branches
            // lastTouchX stays unchanged, so later moves are measured from the last unclamped
            // point.
            if (mScrollPos + activeThumb1.getWidth() >= inactiveThumb.getPosition() - minRange) {
              mScrollPos = inactiveThumb.getPosition() - minRange - activeThumb1.getWidth();
              activeThumb1.setPosition(mScrollPos);
            } else if (mScrollPos <= minPosition) {
              mScrollPos = minPosition;
              activeThumb1.setPosition(mScrollPos);
            } else {
              // Free move: the right thumb may be pulled along first, then the left one moves by
              // dx and the touch point is recorded.
              limitThumbs(activeThumb1, inactiveThumb, mScrollLimit, true);
              mScrollPos = activeThumb1.getPosition() + mScrollLimit;
              activeThumb1.setPosition(mScrollPos);
              activeThumb1.setLastTouchX(x);
            }
          } else {
            // Within the left thumb's width plus minRange of it, or past maxPosition, the right
            // thumb is clamped; as on the left, clamping leaves lastTouchX unchanged.
            if (mScrollPos <= inactiveThumb.getPosition() + inactiveThumb.getWidth() + minRange) {
              mScrollPos = inactiveThumb.getPosition() + activeThumb1.getWidth() + minRange;
              activeThumb1.setPosition(mScrollPos);
            } else if (mScrollPos >= maxPosition) {
              mScrollPos = maxPosition;
              activeThumb1.setPosition(mScrollPos);
            } else {
              limitThumbs(inactiveThumb, activeThumb1, mScrollLimit, false);
              mScrollPos = activeThumb1.getPosition() + mScrollLimit;
              activeThumb1.setPosition(mScrollPos);
              activeThumb1.setLastTouchX(x);
            }
          }
          // Turns the final position into a value and sends it as onSeek.
          moveThumb(activeIndex, activeThumb1.getPosition());
          invalidate();
          return true;
        }
      case MotionEvent.ACTION_UP:
        if (activeIndex == -1) {
          return false;
        }
        notifyRelease(this, activeIndex, thumbs.get(activeIndex).getValue());
        return true;
    }
    return false;
  }

  /**
   * Converts a value on the 0–1000 scale into pixels; for example, 100 with maxPosition 960 gives
   * 96. maxPosition is 0 before the first onSizeChanged, so a call before layout sets minRange to
   * 0, and the result is not recomputed when the width changes later.
   */
  public void setMinRangeValue(float min) {
    this.minRange = min * maxPosition / 1000;
  }

  /**
   * Moves a thumb to a value without notifying listeners and without clamping against the other
   * thumb or minRange. Needs the thumbs created by onSizeChanged.
   */
  public void setThumbValue(int index, float value) {
    thumbs.get(index).setValue(value);
    updateThumbPosition(index);
    invalidate();
  }
}
